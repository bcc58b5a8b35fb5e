/*
 * Turns the numbered messages from the worker threads into UI work on VersionUpdater, on the
 * looper it was created with: 0 failure, 1 progress, 2 install, 3 update prompt, 4 notice.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.os.Handler;
import android.os.Message;

import com.lorlatra.vintegration.utils.ToastUtil;

class UpdateHandler extends Handler{
	final VersionUpdater owner;
	UpdateHandler(VersionUpdater owner){
		this.owner=owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 操作失败
			// Toasts for messages 0 and 4 depend on notifyUser, so silent checks stay quiet; the
			// progress dialog is dismissed either way.
			if (owner.notifyUser){
				ToastUtil.showToast(owner.activity,owner.message);
			}
			if (owner.progressDialog != null && owner.progressDialog.isShowing()){
				owner.progressDialog.dismiss();
			}
			break;
		case 1:// 下载中
			owner.progressBar.setProgress(owner.progress);
			break;
		case 2:// 下载完成，进行安装
			owner.installApk();
			break;
		case 3:// 发现新版本，提示用户更新
			owner.showUpdateDialog();
			break;
		case 4:
			if (owner.notifyUser){
				ToastUtil.showToast(owner.activity,owner.message);
			}
		}
	}
}
