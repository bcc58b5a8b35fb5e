/*
 * Closes the amount popup on any touch of its container view.
 */
package com.lorlatra.vintegration.activity.mime;

import android.view.MotionEvent;
import android.view.View;

/**
 * popupWindow触摸事件
 */
class ExchangeTouchListener implements View.OnTouchListener {
	final IntegrationExchange exchange;
	ExchangeTouchListener(IntegrationExchange exchange){
		this.exchange = exchange;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		exchange.popupWindow.setFocusable(false);
		exchange.popupWindow.dismiss();
		// Returns false so the touch still reaches other handlers.
		return false;
	}
}
