/*
 * Ties the floating type bar and the type menu to list scrolling. The floating bar shows once the
 * header row leaves the top, and an open type menu closes when a drag starts, during a fling, or
 * when the list comes to rest at the top.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.view.View;
import android.widget.AbsListView;

import com.lorlatra.vintegration.R;

/**
 * 返利列表滚动监听器
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final RebateListActivity activity;

    ListScrollListener(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem counts the header as row 0.
        if (firstVisibleItem >= 1)
            activity.floatTabLayout.setVisibility(View.VISIBLE);
        else if (firstVisibleItem == 0)
            activity.floatTabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 回到顶部时收起类型菜单并选中返利类型页签
                if (activity.rebateListView.getFirstVisiblePosition() == 0 && activity.typeContentLayout.getVisibility() == View.VISIBLE) {
                    activity.typeContentLayout.setVisibility(View.GONE);
                    activity.onTabSelected(R.id.rebatelist_rl_rebatetype);
                }

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // 列表触摸滚动开始；getVisibility()为0表示显示出类型菜单详细
                activity.typeMenuVisibility = activity.typeContentLayout.getVisibility();
                if (activity.typeMenuVisibility == View.VISIBLE) {
                    // 如果是显示的状态 - 设置为隐藏，并重新记录状态
                    activity.typeContentLayout.setVisibility(View.GONE);
                    activity.typeMenuVisibility = activity.typeContentLayout.getVisibility();
                }

                break;
            // The fling case checks that recorded value, not the current visibility.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // 手指抬起后，处于滑动状态
                if (activity.typeMenuVisibility == View.VISIBLE)
                    activity.typeContentLayout.setVisibility(View.GONE);

                break;
        }
    }
}
