/*
 * Requests the user's rebate totals in the background and, on the main thread, passes a non-null
 * reply to ActivityRebateActivity.handleTotalResponse. The body carries only the user key. The
 * command name wrapped by JsonSealingUtil selects the statistics call.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

class RebateStatisticsTask extends AsyncTask<Void, Integer, String>{
	
	final ActivityRebateActivity activity;

	RebateStatisticsTask(ActivityRebateActivity activity) {
		this.activity = activity;
	}
	@Override
	protected String doInBackground(Void... arg0) {
		HttpRequester requester = new HttpRequester();
		CommandInfo bodyInfo = new CommandInfo();
		bodyInfo.setUserkey(AppConfig.userKey);
		// Posts to the same endpoint as RebateListTask; only the command name in the common
		// request envelope tells the two calls apart.
		String response = requester.post("https://api.rewards.example/apiservice/vpsNewuserTaskInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("appmarketrebatestatistics", bodyInfo)));
		System.out.println("amount-----------------------"+response);
		return response;
	}
	
	/**当异步任务执行完成时向Activity发送处理信息*/
	@Override
	protected void onPostExecute(String result){
		super.onPostExecute(result);
		// A null reply is dropped without feedback, leaving the totals as they were.
		if (result != null) {
			activity.handleTotalResponse(result);
		}
		
	}
}
