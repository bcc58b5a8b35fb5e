/*
 * Sends a city tapped in LocationActivity to the server as an "improveAppUser" command, with no
 * progress dialog of its own. doInBackground posts it, and onPostExecute hands the reply to
 * handleResult. There the city is saved into AppConfig as a manual choice and the activity closes
 * when code + businessCode is zero, and a toast appears otherwise. The city list is always made
 * clickable again, undoing CityListItemClickListener's lock.
 */
package com.lorlatra.vintegration.activity.location;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

/**
 * 城市异步更新任务
 * 
 */
class CityUpdateTask extends AsyncTask<String, Integer, String> {
	
	final LocationActivity activity;
	
	/**
	 * Written in updateCity on the worker thread and read in handleResult on the main thread.
	 */
	private String cityName;
	
	CityUpdateTask(LocationActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 向服务器提交所选城市
	 * 
	 * @param params
	 *            城市名
	 * @return 服务器返回的json字符串
	 */
	protected String updateCity(String... params) {

		cityName = params[0];
		HttpRequester requester = new HttpRequester();
		String result = null;
		
		// With no user key nothing is posted and the result is null.
		if (TextUtils.isEmpty(AppConfig.userKey)) {
			result = null;
		} else {
			CommandInfo command = new CommandInfo();
			command.setUserkey(AppConfig.userKey);
			command.setCity(params[0]);
			result = requester.postWithLoading("https://api.example/appinterface/appUser/index.do",
					JSON.toJSONString(JsonSealingUtil
							.initCommonRequJson("improveAppUser",
									command)), false);
			System.err.println(result);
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
		// When the parse gives null or the reply has no result object, json stays null and nothing
		// is shown.
		JSONObject resultJsonObject = JSON.parseObject(jsonString);
		
		JSONObject json = resultJsonObject == null ? null : resultJsonObject.getJSONObject("result");
		
		if (json == null) {
			// 网络不给力，或者服务器出错
		} else {
			int code = json.getInteger("code");
			int businessCode = json.getIntValue("businessCode");
			// For example, code 0 with businessCode 3 sums to 3, so the failure toast appears and
			// the activity stays open.
			if (code+ businessCode != 0) {
				// 服务器返回失败？
				Toast.makeText(activity, "更新城市信息失败",
						Toast.LENGTH_LONG).show();
			} else {
				// 更新成功
				AppConfig.city = cityName;
				AppConfig.manualCitySelected = true;
				activity.finish();
			}
		}
		// Runs on every outcome so the list does not stay locked after a failed or empty reply.
		if (activity.cityListView != null) {
			activity.cityListView.setClickable(true);
		}
		
	}

	@Override
	protected String doInBackground(String... params) {

		return updateCity(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
