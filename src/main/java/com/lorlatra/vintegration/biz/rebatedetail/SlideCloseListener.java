/*
 * Treats a slide gesture as closing the detail page, through the same finishWithResult path the
 * back button uses.
 */
package com.lorlatra.vintegration.biz.rebatedetail;

import com.lorlatra.vintegration.view.OnSlidingTouchListener;

/**
 * 滑动关闭事件监听器
 */
class SlideCloseListener implements OnSlidingTouchListener {
	final RebateDetailActivity activity;

	SlideCloseListener(RebateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSlide() {
		activity.finishWithResult();
	}

}
