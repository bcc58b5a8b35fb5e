/*
 * Runs when the password-change success dialog is confirmed. It clears stored login data, opens
 * LoginActivity, closes the password screen and logs the event, reaching the screen through the
 * task's activity field.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.content.DialogInterface;

import com.lorlatra.vintegration.biz.mine.LoginActivity;

class LogoutClickListener implements DialogInterface.OnClickListener {

	final ChangePwdTask task;

	LogoutClickListener(ChangePwdTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 清除用户登录口令
		LoginActivity.clearLoginInfo(this.task.activity);
		this.task.activity.startActivity(LoginActivity.class);
		this.task.activity.finish();
		this.task.activity.logService.logEventWithExtend("E002", "P03", "");
	}

}
