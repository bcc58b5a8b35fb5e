/*
 * Turns countdown messages into label updates for the registration screen. Message 2 shows the
 * remaining seconds. Message 3 restores the send-code label, makes it clickable, and resets
 * countdown to 300000.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {

	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// Seconds are zero-padded to three digits, so 120000 ms shows 120.
			activity.sendCodeView.setText("验证码("
					+ String.format("%03d", activity.countdown / 1000) + ")");
			break;

		case 3:
			activity.countdown = 300000;
			activity.sendCodeView.setText("获取验证码");
			activity.sendCodeView.setClickable(true);
			break;

		default:
			break;
		}
	}
}
