/*
 * Any touch on the view it is attached to clears MainActivity.autoRefresh. Returning false leaves
 * the event unconsumed, so the view still handles scrolling and clicks.
 */
package com.lorlatra.vintegration.activity;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    MainTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.autoRefresh = false;
        return false;
    }
}
