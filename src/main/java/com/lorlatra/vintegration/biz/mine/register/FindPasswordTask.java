/*
 * Posts a findBackPwd request built from the activity's mobile, verification code and new password
 * fields, then maps the server's result object to one toast. On success it logs event E003 for
 * page P03 and closes the activity. Every other outcome leaves the screen open so the user can try
 * again.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

class FindPasswordTask extends AsyncTask<String, String, String> {

	final FindoutPasswordActivity activity;

	FindPasswordTask(FindoutPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// The EditText contents are read on the worker thread. The mobile and code are trimmed,
		// but the password is sent exactly as typed.
		HttpRequester requester = new HttpRequester();
		CommandInfo cmd = new CommandInfo();
		cmd.setUsername(activity.mobileEdit.getText().toString().trim());
		cmd.setVericode(activity.verifyCodeEdit.getText().toString().trim());
		cmd.setNewpassword(activity.newPwdEdit.getText().toString());
		Object requestJson = JsonSealingUtil.initCommonRequJson("findBackPwd", cmd);
		String commandJson = JSON.toJSONString(requestJson);
		return requester.post("https://i.points.example/interface/appUser/index.do", commandJson);
	}

	@Override
	protected void onPostExecute(String result) {
		// This default message survives only when code is not 1 and businessCode is 1 or 4; every
		// other path overwrites it.
		int resultId = R.string.tips_regist_verification;
		super.onPostExecute(result);
		if (!ValidateUtil.isEmpty(result)) {
			JSONObject jsonObject = JSON.parseObject(result);
			if (jsonObject != null) {
				JSONObject baseResultJsonObj = jsonObject.getJSONObject("result");
				// Both keys are required, because fastjson's getIntValue yields 0 for a missing
				// key, and a businessCode of 0 would be read as success.
				if (baseResultJsonObj != null && baseResultJsonObj.containsKey("code")
						&& baseResultJsonObj.containsKey("businessCode")) {
					int code = baseResultJsonObj.getIntValue("code");
					int businessCode = baseResultJsonObj.getIntValue("businessCode");

					// code is checked before businessCode and overrides it. For example, code 1
					// with businessCode 0 still shows the server-error message.
					if (code == 1) {
						resultId = R.string.tips_common_servererror;
					} else {
						switch (businessCode) {
						case 0:
							resultId = R.string.tips_fidpwd_findsuccess;
							break;

						case 1:
							// keeps the default message
							break;

						case 2:
							resultId = R.string.tips_fidpwd_invalidverification;
							break;

						case 3:
							resultId = R.string.tips_regist_noneverification;
							break;

						case 4:
							// keeps the default message
							break;

						default:
							resultId = R.string.tips_fidpwd_findfail;
							break;
						}
					}
				} else {
					resultId = R.string.tips_fidpwd_findfail;
				}
			} else {
				resultId = R.string.tips_fidpwd_findfail;
			}
		} else {
			resultId = R.string.tips_fidpwd_findfail;
		}
		ToastUtil.showToast(activity, resultId);
		// Success is detected from the chosen message id, so logging and finishing happen only
		// through case 0.
		if (resultId == R.string.tips_fidpwd_findsuccess) {
			activity.logService.logEventWithExtend("E003", "P03", "");
			activity.finish();
		}
	}
}
