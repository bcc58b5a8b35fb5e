/*
 * Sends the current and new passwords from the activity's fields to the server in the background,
 * then maps the reply to a tip. Success shows a confirm dialog whose button runs
 * LogoutClickListener; every other outcome shows a toast.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.view.ConfirmDialog;

class ChangePwdTask extends AsyncTask<String, Void, String> {

	final ChangePwdActivity activity;

	ChangePwdTask(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpRequester request = new HttpRequester();

		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setUserkey(AppConfig.userKey);
		commandInfo.setUsername(AppConfig.userName);
		commandInfo.setPassword(this.activity.currentPwdEdit.getText().toString());
		commandInfo.setNewpassword(this.activity.newPwdEdit.getText().toString());

		return request.post("https://api.points.example/interface/appUser/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson("changepassword", commandInfo)));
	}

	@Override
	protected void onPostExecute(String responseBody) {
		super.onPostExecute(responseBody);

		// The fail tip is the default. An empty body, non-JSON text, or a result lacking code or
		// businessCode all end as a plain failure.
		int msgId = R.string.tips_changepwd_fail;
		if (!ValidateUtil.isEmpty(responseBody)) {
			JSONObject jsonObj = null;
			try {
				jsonObj = JSON.parseObject(responseBody);
			} catch (JSONException e) {
				// Not JSON, such as an HTML error page: the fail tip stays.
			}
			if (jsonObj != null) {
				JSONObject result = jsonObj.getJSONObject("result");
				if (result != null && result.containsKey("code") && result.containsKey("businessCode")) {
					int respCode = result.getIntValue("code");
					int businessCode = result.getIntValue("businessCode");
					// code is checked first: code 1 means server error whatever businessCode says.
					// Otherwise businessCode 0 is success and 1 means the current password was
					// wrong. Any other value keeps the fail tip; for example, code 0 with
					// businessCode 2 shows tips_changepwd_fail.
					if (respCode == 1) {
						msgId = R.string.tips_common_servererror;
					} else if (businessCode == 0) {
						msgId = R.string.tips_changepwd_success;
					} else if (businessCode == 1) {
						msgId = R.string.tips_changepwd_currpwdfail;
					}
				}
			}
		}

		if (msgId == R.string.tips_changepwd_success) {
			// 更换密码成功
			ConfirmDialog.showDialog(this.activity, "密码修改成功！", "确定", "", new LogoutClickListener(this), null, false);
		} else {
			// 更换密码失败
			ToastUtil.showToast(this.activity, msgId);
		}
	}

}
