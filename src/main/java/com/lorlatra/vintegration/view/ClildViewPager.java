/*
 * ViewPager that takes a touch gesture away from its children once the summed horizontal offsets
 * from the down point exceed the summed vertical ones; otherwise ViewPager decides.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ClildViewPager extends ViewPager {
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();
    private float sumDx;
    private float sumDy;

    public ClildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    // Intercepts the gesture when it is more horizontal than vertical
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        movePoint.x = event.getX();
        movePoint.y = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                sumDy = 0;
                sumDx = 0;
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds its whole offset from the down point, not the step since the last
                // move. Example: down at (0,0) with moves to (1,3), (6,4) and (10,5) gives sums
                // 1/3, 7/7 and 17/12, so only the third move is taken, since ties don't count.
                sumDx += Math.abs(movePoint.x - downPoint.x);
                sumDy += Math.abs(movePoint.y - downPoint.y);

                if(sumDx > sumDy) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
