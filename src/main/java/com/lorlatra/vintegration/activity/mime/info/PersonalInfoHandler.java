/*
 * Handles messages for the personal info screen. what 1, sent by SaveProfileThread once the reply
 * is stored, calls handleSaveResult; any other code is ignored.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.os.Handler;
import android.os.Message;

/**
 * 个人信息消息处理
 */
class PersonalInfoHandler extends Handler {

	final PersonalInfoActivity activity;

	PersonalInfoHandler(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 保存个人信息
			this.activity.handleSaveResult();
			break;
		default:
			break;
		}
	}

}
