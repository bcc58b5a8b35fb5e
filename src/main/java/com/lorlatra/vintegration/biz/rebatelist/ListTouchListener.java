/*
 * Pauses the banner auto-scroll for one tick on any touch by clearing autoScrollEnabled, which
 * AutoScrollTask sets back.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时关闭自动轮播状态位，下次定时任务跳过一次滚动
 */
class ListTouchListener implements View.OnTouchListener {
    final RebateListActivity activity;

    ListTouchListener(RebateListActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.autoScrollEnabled = false;
        // Returning false leaves the event unconsumed, so the list still scrolls and takes clicks.
        return false;
    }
}
