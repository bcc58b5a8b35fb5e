/*
 * Shows the floating date once the scroll offset passes the banner's height and hides it
 * otherwise.
 */
package com.lorlatra.vintegration.biz.rebatedetail;

import android.view.View;

import com.lorlatra.vintegration.view.ObservableScrollView;
import com.lorlatra.vintegration.view.OnScrollChangedListener;

/**
 * ScrollView滚动时控制浮动日期显示与否
 */
class ScrollTitleListener implements OnScrollChangedListener {
	final RebateDetailActivity activity;

	ScrollTitleListener(RebateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldX, int oldY) {
		int bannerHeight = activity.bannerImage.getHeight();

		// The height is read on each call. With a 300 px banner, y 301 shows the date and y 300
		// hides it.
		if (y > bannerHeight) {
			activity.floatDateText.setVisibility(View.VISIBLE);
		} else {
			activity.floatDateText.setVisibility(View.GONE);
		}
	}

}
