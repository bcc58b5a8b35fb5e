/*
 * Turns ShareMenuActivity's share callbacks into UI work: what values 0, 1 and 2 mean cancelled,
 * succeeded and failed. Each of them shows its toast and closes the share window.
 */
package com.lorlatra.vintegration.activity.scan;

import android.os.Handler;
import android.os.Message;

import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 分享结果处理句柄.
 */
class ShareResultHandler extends Handler {

	// 分享会话对象
	final ShareMenuActivity activity;

	// 处理结果
	ShareResultHandler(ShareMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs for every message, including an unknown what value, which shows nothing and closes
		// nothing.
		ViewUtil.resetLastView();

		switch (msg.what) {
			// 分享取消
			case 0 : {
				ToastUtil.showToast(activity.getApplicationContext(), "取消分享");
				activity.finishActivity(true);
				break;
			}
			// 分享成功
			case 1 : {
				ToastUtil.showToast(activity.getApplicationContext(), "分享成功");
				activity.finishActivity(true);
				break;
			}
			// 分享失败
			case 2 : {
				ToastUtil.showToast(activity.getApplicationContext(), "分享失败");
				activity.finishActivity(true);
				break;
			}
		}
	}

}
