/*
 * Keeps the row of indicator dots in pointLayout in step with the banner pager, lighting the dot
 * for the selected page and dimming the one lit before.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.support.v4.view.ViewPager;

/**
 * ViewPager事件监听类，实现banner指示器的跟随状态
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final RebateListActivity activity;

    BannerPageChangeListener(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each dot is one child of pointLayout, so a raw position maps to position % childCount: with
     * 4 dots, position 9 lights dot 1. pointIndex remembers the lit dot so that only it is dimmed.
     */
    @Override
    public void onPageSelected(int position) {
        // 当前position没有取余处理
        activity.bannerPage = position % activity.pointLayout.getChildCount();
        // 点亮当前下标对应的指示点
        activity.pointLayout.getChildAt(activity.bannerPage).setEnabled(true);
        // 熄灭上一个指示点
        if (activity.bannerPage != activity.pointIndex) { // 已经切换
            activity.pointLayout.getChildAt(activity.pointIndex).setEnabled(false);
            activity.pointIndex = activity.bannerPage;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
