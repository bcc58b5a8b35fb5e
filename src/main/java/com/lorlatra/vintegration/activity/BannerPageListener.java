/*
 * Keeps the banner indicator dots in step with the pager. On each page selection the virtual page
 * index is folded onto the number of dots, that dot is enabled, and the previously current dot is
 * disabled.
 */
package com.lorlatra.vintegration.activity;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    BannerPageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // For example, page 10 with 4 dots gives dot 2. currentDot is used as a child index, so it
        // must already point at an existing dot.
        activity.pageIndex = arg0 % activity.pointGroup.getChildCount();
        activity.pointGroup.getChildAt(activity.pageIndex).setEnabled(true);
        if (activity.pageIndex != activity.currentDot) {
            activity.pointGroup.getChildAt(activity.currentDot).setEnabled(false);
            activity.currentDot = activity.pageIndex;
        }
    }
}
