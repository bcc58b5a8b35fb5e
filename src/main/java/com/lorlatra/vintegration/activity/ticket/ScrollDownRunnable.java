/*
 * When run, scrolls TicketActivity's previewScroll to its bottom with fullScroll(FOCUS_DOWN),
 * reading the view only at that moment.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.widget.ScrollView;

/**
 * 自动滚动
 *
 */
class ScrollDownRunnable implements Runnable{

    final TicketActivity activity;

    ScrollDownRunnable(TicketActivity ticketActivity) {
        activity = ticketActivity;
    }

    @Override
    public void run() {
        activity.previewScroll.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
