/*
 * Requests a type 2 verification code for the number in the forgot-password mobile field and
 * reports the outcome. The request goes through HttpRequester.postWithLoading with false as its
 * third argument. Only code not 1 with businessCode 0 logs E002, keeps the send-code link
 * disabled, and starts a CountdownThread that reaches the activity through this task.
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

class SendCodeTask extends AsyncTask<String, String, String> {

	final FindoutPasswordActivity activity;

	SendCodeTask(FindoutPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpRequester requester = new HttpRequester();
		CommandInfo cmd = new CommandInfo();
		// Sent as typed, without trimming; onClick starts this task only after checkMobile accepts
		// the same field.
		cmd.setMobile(activity.mobileEdit.getText().toString());
		cmd.setVeritype("2");
		Object requestJson = JsonSealingUtil.initCommonRequJson("getVeriCode", cmd);
		String commandJson = JSON.toJSONString(requestJson);
		return requester.postWithLoading("https://i.points.example/interface/appUser/index.do", commandJson, false);
	}

	@Override
	protected void onPostExecute(String result) {
		// The server-error message remains when parsing yields null or the result object is
		// absent.
		int verifyRes = R.string.tips_common_servererror;
		super.onPostExecute(result);

		JSONObject jsonObject = JSON.parseObject(result);
		if (jsonObject != null) {
			JSONObject baseResultJsonObj = jsonObject.getJSONObject("result");
			if (baseResultJsonObj != null) {
				int code = baseResultJsonObj.getIntValue("code");
				int businessCode = baseResultJsonObj.getIntValue("businessCode");
				// code 1 overrides businessCode. Otherwise, businessCode 0 means sent, 3 shows the
				// unknown-account message, and any other value shows the generic failure.
				if (code == 1) {
					verifyRes = R.string.tips_common_servererror;
				} else {
					switch (businessCode) {
					case 0:
						// 记录E002
						activity.logService.logEventWithExtend("E002", "", "");
						verifyRes = R.string.tips_regist_getverification;
						activity.sendCodeView.setClickable(false);
						// The thread reads and lowers activity.countdown through this task's
						// activity field.
						new CountdownThread(this).start();
						break;

					case 3:
						verifyRes = R.string.tips_findpwd_inexistence;
						break;

					default:
						verifyRes = R.string.tips_regist_getverificationfail;
						break;
					}
				}
			}
		}

		// Every outcome other than success re-enables the link that onClick disabled, so the user
		// can retry at once.
		if (verifyRes != R.string.tips_regist_getverification) {
			activity.sendCodeView.setClickable(true);
		}
		ToastUtil.showToast(activity, verifyRes);
	}
}
