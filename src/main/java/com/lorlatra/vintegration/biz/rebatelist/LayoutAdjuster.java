/*
 * Sizes the banner area and places the floating heart button and the empty-favourites hint from
 * measured view heights. Run it after layout, since getHeight returns 0 before views are measured.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.widget.RelativeLayout;

import com.lorlatra.vintegration.utils.ImageManager;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 动态调整浮动层元素正确位置
 * 计算Banner图高度并设置到layoutParam
 * 计算Banner和新手任务区高度，以确定浮动层在展开时的正确位置。
 * 根据列表高度和Banner等控件的高度，调整提示布局的尺寸和位置
 */
class LayoutAdjuster implements Runnable {
    final RebateListActivity activity;

    LayoutAdjuster(RebateListActivity context) {
        this.activity = context;
    }

    @Override
    public void run() {
        int titleHeight = activity.titleLayout.getHeight();
        // The banner height comes from ImageManager's scaled height for "M001" and is used for
        // both the pager and the top overlay.
        int bannerHeight = (int) ImageManager.getScaledHeight(activity.getApplicationContext(), "M001");
        activity.floatingTopIcon.getLayoutParams().height = titleHeight + bannerHeight;
        activity.bannerPager.getLayoutParams().height = bannerHeight;

        // 根据屏幕高度调整收藏按钮的位置
        int paddingSize = activity.getResources().getDisplayMetrics().heightPixels > 1024 ? 110 : 20;
        // Screens taller than 1024 px get a 110 dp gap and others 20 dp. When the novice area is
        // hidden or not yet laid out, 60 dp stands in for it, so a small screen gets the type bar
        // plus 80 dp.
        int floatViewMotherHeight;
        if (activity.noviceLayout.getHeight() <= 0) {
            floatViewMotherHeight = activity.rebateTypeLayout.getHeight() + ViewUtil.dipToPx(activity.getApplicationContext(), 60 + paddingSize);
        } else {
            floatViewMotherHeight = activity.noviceLayout.getHeight() + activity.rebateTypeLayout.getHeight() + ViewUtil.dipToPx(activity.getApplicationContext(), paddingSize);
        }

        // 设置收藏按钮位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.floatingHeartIcon.getLayoutParams();
        params.setMargins(0, floatViewMotherHeight, ViewUtil.dipToPx(activity.getApplicationContext(), 5), 0);
        activity.floatingHeartIcon.setLayoutParams(params);


        // 调整提示布局的位置
        RelativeLayout.LayoutParams heartEmptyParam = (RelativeLayout.LayoutParams) activity.heartRebateEmptyLayout.getLayoutParams();
        heartEmptyParam.setMargins(0, bannerHeight + activity.rebateTypeLayout.getHeight(), 0, 0);
        // The hint starts just below the banner and the type bar, and its height is the list
        // height less the banner and a 50 dp gap.
        heartEmptyParam.height = activity.rebateListView.getHeight()
                - bannerHeight // Banner高度
                - ViewUtil.dipToPx(activity.getApplicationContext(), 50); // 空白区高度
        activity.heartRebateEmptyLayout.setLayoutParams(heartEmptyParam);
    }
}
