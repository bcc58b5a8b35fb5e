package com.lorlatra.vintegration.activity.mime.info;

import android.content.DialogInterface;

import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.PrefsUtil;

class LogoutClickListener implements DialogInterface.OnClickListener {

	final ChangePwdTask task;

	LogoutClickListener(ChangePwdTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 清除用户登录口令
		AppConfig.userKey = "";
		PrefsUtil.putValue(this.task.activity, "UserKey", "", "");
		this.task.activity.startActivity(LoginActivity.class);
		this.task.activity.finish();
		this.task.activity.logService.logEventWithExtend("E002", "P03", "");
	}

}
