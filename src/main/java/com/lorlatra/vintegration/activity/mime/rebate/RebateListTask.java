/*
 * Fetches one page of activity-rebate records off the main thread and hands the raw JSON reply to
 * ActivityRebateActivity, which parses it. The parameters are the page number and then the page
 * size. Both are sent as strings in the request body alongside the user key.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

class RebateListTask extends AsyncTask<Integer, Integer, String> {

	final ActivityRebateActivity activity;
	
	RebateListTask(ActivityRebateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Integer... params) {
		HttpRequester requester = new HttpRequester();
		CommandInfo bodyInfo = new CommandInfo();
		bodyInfo.setCurrentPage(String.valueOf(params[0]));
		bodyInfo.setCount(String.valueOf(params[1]));
		bodyInfo.setUserkey(AppConfig.userKey);
		String response = requester.post("https://api.rewards.example/apiservice/vpsNewuserTaskInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("newappactivityrebate", bodyInfo)));
		// Logs the user action with the requested page number after the request returns, whatever
		// the outcome.
		activity.logService.logUserAction("E002", String.valueOf(params[0]));
		return response;
	}
	
	@Override
	protected void onPostExecute(String result){
		super.onPostExecute(result);
		// Ends the pull indicator before the null check, so a failed request does not leave the
		// list stuck in its refreshing state.
		activity.pullListView.onRefreshComplete();
		// A null result leaves the no-data layout and the list untouched.
		if (result != null) {
			activity.noDataLayout.setVisibility(View.GONE);
			activity.handleListResponse(result);
		}
	}
}
