/*
 * Callback that SlideEventRelativeLayout calls when it detects a rightward swipe starting near the
 * left edge.
 */
package com.lorlatra.vintegration.view;

public interface OnSlidingTouchListener {

	public void onSlide();
}
