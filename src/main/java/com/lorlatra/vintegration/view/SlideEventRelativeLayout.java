/*
 * RelativeLayout that watches touches for a rightward swipe starting near its left edge and
 * reports it through OnSlidingTouchListener. dispatchTouchEvent resets the gesture on ACTION_DOWN
 * and adds up the horizontal and vertical step sizes on each move. It fires onSlide when the drag
 * is mostly horizontal, longer than a third of the screen width, and started within 60 dp of the
 * left edge. Other events go through normal dispatch.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 用于对滑动手势进行事件拦截
 */
public class SlideEventRelativeLayout extends RelativeLayout {
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;

	private OnSlidingTouchListener slidingListener;

	public SlideEventRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideEventRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideEventRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = event.getX();
			if (curX - downX > AppConfig.screenWidth / 3
					&& downX < ViewUtil.dipToPx(getContext(), 60))
				break;
		}
		// Always returning true consumes any touch that no child handles, so this layout keeps
		// receiving the rest of that gesture.
		return true;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDy = 0;
			totalDx = 0;
			// last* track the previous point for step sums, and down* anchor the swipe-distance
			// test.
			lastX = ev.getX();
			lastY = ev.getY();
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();

			totalDx += Math.abs(curX - lastX);
			totalDy += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;

			// Example: screenWidth 1080 needs more than 360 px of rightward travel. At density 3.0
			// the drag must also start below 180 px from the left edge.
			if (slidingListener != null && totalDx > totalDy
					&& curX - downX > AppConfig.screenWidth / 3
					&& downX < ViewUtil.dipToPx(getContext(), 60)) {
				slidingListener.onSlide();
				// Returning true here skips super, so children never receive this move. The anchor
				// moves here, so later moves of the same gesture do not call onSlide again.
				downX = curX;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setOnSlidingTouchListener(OnSlidingTouchListener l) {
		slidingListener = l;
	}
}
