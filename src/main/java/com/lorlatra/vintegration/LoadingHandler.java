/*
 * Drives one BaseActivity's loading dialog. Message 120 shows it. Message 121 lowers threadNum,
 * and at zero or below it schedules message 122 300 ms later, which dismisses the dialog. With
 * threadNum at 2, two 121 messages are needed before the dialog closes. Messages whose data names
 * a different page in loadingHandlerFlag are dropped.
 */
package com.lorlatra.vintegration;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;

class LoadingHandler extends Handler {

	final BaseActivity activity;

	LoadingHandler(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive once the activity is finishing are ignored.
		if (activity.isFinishing()) return;

		Bundle dataBundle = msg.getData();
		if (dataBundle != null) {
			String showFlag = dataBundle.getString("loadingHandlerFlag");
			if (!ValidateUtil.isEmpty(showFlag) && !showFlag.equalsIgnoreCase(AppConfig.loadingHandlerFlag)) {
				return;
			}
		}
		
		switch (msg.what) {
		case 120: // 显示
			if (activity.loadingFlag && activity.loadingDlg!=null && !activity.loadingDlg.isShowing()) activity.loadingDlg.show();
			break;
		case 121: // 隐藏
			--activity.threadNum;
			if (activity.threadNum <= 0) {
				activity.loadingHandler.sendEmptyMessageDelayed(122, 300);
			}
			break;
		case 122: {
			if (activity.loadingDlg!=null && activity.loadingDlg.isShowing()) activity.loadingDlg.dismiss();
			break;
		}
		default : break;
		}
	}
}
