/*
 * ViewPager that, on its first page, declines to intercept horizontal drags in its upper area so
 * that a list inside can handle them. Each gesture resets its totals and down point on
 * ACTION_DOWN. Each move then adds its absolute distance from that down point. Every other event,
 * and any move that fails the test, goes to the normal ViewPager interception.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ParentViewPager extends ViewPager {
	PointF downPoint = new PointF();
	PointF curPoint = new PointF();
	private float totalDx;
	private float totalDy;
	private float edgeThreshold; //ViewPager内的listview可滑动的边界值
	
	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThreshold();
	}
	
	/**
	 * 按屏幕密度计算边界值，适用于多分辨率下的展示
	 */
	private void initThreshold() {
		// 247 dp converted to pixels; for example, density 2.0 gives 494 px.
		edgeThreshold = 247 * getContext().getResources().getDisplayMetrics().density;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean istouch = false;
		curPoint.x = event.getX();
		curPoint.y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				totalDy = 0;
				totalDx = 0;
				downPoint.x = event.getX();
				downPoint.y = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Adds the distance from the down point, not the step since the last move. Moves
				// at +6 and +12 px give a total of 18.
				totalDx += Math.abs(curPoint.x - downPoint.x);
				totalDy += Math.abs(curPoint.y - downPoint.y);
				// Returning false keeps the event with the child. This happens only on page 0,
				// above edgeThreshold, and when the drag is either short (10 to 80 px) or more
				// horizontal than vertical.
				if(this.getCurrentItem() == 0 && ((totalDx > 10 && totalDx < 80 && event.getY() < edgeThreshold) ||
						(totalDx > totalDy && event.getY() < edgeThreshold)))
					return istouch;
				break;
		}
		istouch = super.onInterceptTouchEvent(event);
		return istouch;
	}
}
