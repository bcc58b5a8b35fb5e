/*
 * Sends the province, city and county found by location to the server as an "improveAppUser"
 * command. No UI is involved: doInBackground posts the command, and onPostExecute passes the reply
 * to handleResult. handleResult saves province and city into AppConfig only when code and
 * businessCode are both zero, and marks the city as located rather than picked by hand.
 */
package com.lorlatra.vintegration.activity.location;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

/**
 * 城市反向地理编码异步更新任务
 * 
 */
public class ReverseGeocodeTask extends
		AsyncTask<String, Integer, String> {

	/**
	 * Kept from the request so handleResult can save what was sent.
	 */
	private String province;
	private String city;

	/**
	 * 向服务器提交定位得到的省、市、县
	 * 
	 * @param params
	 *            省、市、县
	 * @return 服务器返回的json字符串
	 */
	protected String reverseGeocode(String... params) {

		// params must hold province, city and county at indexes 0, 1 and 2, or an index exception
		// is thrown.
		province = params[0];
		city = params[1];
		HttpRequester requester = new HttpRequester();
		String result = null;
		
		// With no user key nothing is posted and the null result leaves AppConfig unchanged.
		if (TextUtils.isEmpty(AppConfig.userKey)) {
			result = null;
		} else {
			CommandInfo command = new CommandInfo();
			command.setUserkey(AppConfig.userKey);
			command.setProvince(params[0]);
			command.setCity(params[1]);
			command.setCounty(params[2]);
			result = requester.postWithLoading("https://api.example/appinterface/appUser/index.do",
					JSON.toJSONString(JsonSealingUtil
							.initCommonRequJson("improveAppUser",
									command)), false);
		}
		return result;

	}

	/**
	 * 处理服务器的返回数据
	 * 
	 * @param jsonString
	 *            服务器返回的jsong字符串
	 */
	protected void handleResult(String jsonString) {

		super.onPostExecute(jsonString);
		JSONObject jsonObject = JSON.parseObject(jsonString);
		
		if (jsonObject == null) {
			// 网络不给力，或者服务器出错
		} else {
			JSONObject resultObject = jsonObject
					.getJSONObject("result");
			if (resultObject == null) {
				// 网络不给力，或者服务器出错
			} else {
				int code = resultObject.getInteger("code");
				int businessCode = resultObject
						.getIntValue("businessCode");
				// Both codes must be zero here. For example, code 0 with businessCode 1 leaves
				// AppConfig untouched.
				if (code == 0 && businessCode == 0) {
					// 更新成功
					AppConfig.province = this.province;
					AppConfig.city = this.city;
					// false marks the city as found by location, as opposed to the true set by the
					// city pick tasks.
					AppConfig.manualCitySelected = false;
				}
			}

		}
		
	}

	@Override
	protected String doInBackground(String... params) {

		return reverseGeocode(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
