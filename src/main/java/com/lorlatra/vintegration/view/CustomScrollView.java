/*
 * ScrollView that handles vertical drags itself. It claims a gesture only when the finger has gone
 * more than 5 px vertically and at most 15 px horizontally from the down point. It then scrolls by
 * the finger's vertical steps instead of using ScrollView's drag handling. Other gestures are left
 * to the children, since interception never defers to ScrollView.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    String tag = "CustomScrollView";
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();
    PointF lastMoveY = new PointF();
    /**
     * Public so callers can change the thresholds: x is the horizontal limit and y the vertical
     * minimum.
     */
    public PointF touchSlop = new PointF();

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop.x = 15;
        touchSlop.y = 5;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns only this test's result and never calls super, so ScrollView's own interception
        // never runs.
        boolean flag = false;
        int action = ev.getAction();
        movePoint.x = ev.getX();
        movePoint.y = ev.getY();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getX();

                // 0 marks that no move has been handled yet in this gesture.
                lastMoveY.y = 0;
                downPoint.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(Math.abs(movePoint.y - downPoint.y) > touchSlop.y
                        && Math.abs(movePoint.x - downPoint.x) <= touchSlop.x) {
                    flag = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(Math.abs(movePoint.y - downPoint.y) > touchSlop.y
                        && Math.abs(movePoint.x - downPoint.x) <= touchSlop.x) {
                    flag = true;
                }
                break;
        }

        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMoveY.y = 0;
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                break;
        }

        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            // movePoint is written only in onInterceptTouchEvent, so this test uses the position
            // of the last intercepted event, not ev.
            if (Math.abs(movePoint.y - downPoint.y) > touchSlop.y
                    && Math.abs(movePoint.x - downPoint.x) <= touchSlop.x) {
                Log.e(tag, "onTouchEvent action:ACTION_MOVE-截断");
                // Moves the content with the finger. Example: down at y=100 and a move to y=120
                // gives scrollBy(0, -20), and a next move to 130 gives -10 from the stored 120.
                scrollBy(0, (int) -(ev.getY() - (lastMoveY.y != 0 ? lastMoveY.y : downPoint.y)));
                lastMoveY.y = ev.getY();
                return true;//已经处理 return true
            } else {
                // Keeps lastMoveY current even when the move isn't handled here, so a later
                // handled move steps from it.
                lastMoveY.y = ev.getY();
            }
        }

        return super.onTouchEvent(ev);
    }
}
