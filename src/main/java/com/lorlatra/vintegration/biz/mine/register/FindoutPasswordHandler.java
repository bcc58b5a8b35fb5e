/*
 * Turns CountdownThread's messages into label updates for the forgot-password screen. Message 2
 * shows the remaining seconds. Message 3 restores the send-code label, makes it clickable, and
 * resets countdown to 300000 for the next request.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.os.Handler;
import android.os.Message;

class FindoutPasswordHandler extends Handler {

	final FindoutPasswordActivity activity;

	FindoutPasswordHandler(FindoutPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// Seconds are zero-padded to three digits, so 299000 ms shows 299 and 5000 ms shows
			// 005.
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
