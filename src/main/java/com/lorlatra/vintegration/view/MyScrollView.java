/*
 * ScrollView that sums the absolute x and y steps of each gesture since ACTION_DOWN. It returns
 * false from interception while the horizontal sum leads, and otherwise lets ScrollView decide.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that does not intercept mostly horizontal gestures
 * */
public class MyScrollView extends ScrollView {
	private float sumDx;
	private float sumDy;
	private float lastY;
	private float lastX;

	public MyScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		float x;
		float y;
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				sumDy = 0;
				sumDx = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				x = ev.getX();
				y = ev.getY();
				// Example: steps of (4,2) then (1,6) give totals 4/2, returning false, then 5/8,
				// handing the decision back to ScrollView.
				sumDx += Math.abs(x - lastX);
				sumDy += Math.abs(y - lastY);
				lastX = x;
				lastY = y;
				if(sumDx > sumDy){
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
