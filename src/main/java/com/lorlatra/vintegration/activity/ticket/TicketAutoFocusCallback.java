/*
 * Autofocus callback for tap-to-focus on the receipt camera; onAutoFocus ignores both the result
 * and the camera, so a focus has no follow-up action.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.hardware.Camera;

/** 对焦回调 */
class TicketAutoFocusCallback implements Camera.AutoFocusCallback {
	final TicketActivity activity;

	TicketAutoFocusCallback(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
	}
}
