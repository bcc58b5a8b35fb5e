/*
 * Sends the feedback typed into UseResponseActivity to the server off the main thread and reports
 * the outcome back on it. doInBackground reads the two text fields, wraps them in a
 * questionFeedback request and returns the raw response. onPostExecute parses that response,
 * re-enables the submit button that the activity disabled before execute, shows a toast, and
 * closes the activity on success.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

class FeedbackTask extends AsyncTask<String, Void, String>{
	final UseResponseActivity activity;
	FeedbackTask(UseResponseActivity activity){
		this.activity=activity;
	}
	@Override
	protected String doInBackground(String... params) {
		return submitFeedback(params) ;
	}
	@Override
	protected void onPostExecute(String result) {
		showResult(result) ;
	}
	
	protected String submitFeedback(String... params){
		HttpRequester hr = new HttpRequester();
		CommandInfo command = new CommandInfo();
		command.setQuestioncontent(StringUtils.valueOrDefault(activity.contentEdit.getText(), "").trim());
		command.setContent(StringUtils.valueOrDefault(activity.mobileEdit.getText(), "").trim());
		// 已登录时使用用户信息
		if(!ValidateUtil.isEmpty(AppConfig.userKey)){
			// When the user is logged in, the user key is sent and the stored mobile replaces
			// whatever was typed in the contact field, which the activity hides in that case.
			command.setUserkey(AppConfig.userKey);
			command.setContent(AppConfig.mobile);
		}
		String url = "http://api.example/interface/vgnQuestionInfo/index.do";
		return hr.post(url, JSON.toJSONString(JsonSealingUtil.initCommonRequJson("questionFeedback",command)));
	}

	protected void showResult(String result){
		super.onPostExecute(result);
		activity.submitButton.setClickable(true);
		int toastId = R.string.tips_response_fail;
		JSONObject jsonObject = JSON.parseObject(result);
		if (jsonObject != null) {
			JSONObject resultJson = jsonObject.getJSONObject("result");
			if (resultJson != null) {
				int code = resultJson.getIntValue("code");
				int businessCode = resultJson.getIntValue("businessCode");
				// Success needs both codes to be 0; a null response or a missing result object
				// keeps the failure toast and leaves the page open.
				if (code == 0 && businessCode == 0) {
					toastId = R.string.tips_response_success;
				}
			}
		}
		ToastUtil.showToast(activity, toastId);
		if(toastId==R.string.tips_response_success){
			activity.finish();
		}
	}
}
