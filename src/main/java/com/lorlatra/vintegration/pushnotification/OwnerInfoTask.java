/*
 * Asks the server for the logged-in user's details in the background and applies the reply to the
 * login state afterwards. The request carries AppConfig.userKey and loginToken under the
 * "queryOwerInfo" command. The outcome can mark the service's ownerInfoLoaded step done, which may
 * stop the service.
 */
package com.lorlatra.vintegration.pushnotification;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

class OwnerInfoTask extends AsyncTask<String, Integer, String> {

	final MainService service;

	OwnerInfoTask(MainService service) {
		this.service = service;
	}

	/**
	 * 查询用户信息
	 */
	protected String queryOwnerInfo(String... params) {
		HttpRequester requester = new HttpRequester();
		// 构造请求报文
		CommandInfo info = new CommandInfo();
		info.setUserkey(AppConfig.userKey);
		info.setLogintoken(AppConfig.loginToken);
		Object object = JsonSealingUtil.initCommonRequJson(
				"queryOwerInfo", info);
		String commJsonStr = JSON.toJSONString(object);
		// 发送Post请求
		return requester.postWithLoading("https://api.app.example/interface/appUser/index.do", commJsonStr,
				false);
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);

		if (!ValidateUtil.isEmpty(result)) {
			// 转换json对象
			JSONObject jsonObject = JSON.parseObject(result);
			if (jsonObject != null) {

				JSONObject resultObject = jsonObject.getJSONObject("result");
				if (resultObject != null) {
					// Code 0 with businessCode 0 and a reply saves the login. Code 0 with any
					// other businessCode clears it. A nonzero code changes nothing but still
					// completes the step.
					int code = resultObject.getInteger("code");
					int businessCode = resultObject.getIntValue("businessCode");
					if (code == 0) {
						if (businessCode == 0) {
							JSONObject object = jsonObject.getJSONObject("reply");
							if (object == null) {
								// Returning here leaves ownerInfoLoaded false, as does an empty
								// result or one without a result object. The service then keeps
								// running, and the connectivity receiver may run loadUserSession
								// again.
								return;
							}
							AppConfig.loggedIn = true;
							AppConfig.loginTime = StringUtils.currentTime();
							LoginActivity.saveLoginInfo(
									service.getApplicationContext(), object, true);
						} else {
							LoginActivity
									.clearLoginInfo(service.getApplicationContext());
						}
					}
					service.ownerInfoLoaded = true;
					service.stopIfDone();
				}
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {

		return queryOwnerInfo(params);
	}

	@Override
	protected void onPostExecute(String result) {

		handleResult(result);
	}
}
