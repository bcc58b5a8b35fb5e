/*
 * Sends an update-unread-count request of type "2" for the current user in the background. On
 * completion it ends the pull indicator of the shared list and toasts a server error when the
 * reply reports failure. Null replies, unparsable replies and replies without a result object end
 * without any message.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

class VCodeUnreadTask extends AsyncTask<Void, Integer, String>{

	final VCodeActivity activity;
	
	VCodeUnreadTask(VCodeActivity activity) {
		this.activity = activity;
	}
	@Override
	protected String doInBackground(Void... params) {
		HttpRequester requester = new HttpRequester();
		CommandInfo bodyInfo = new CommandInfo();
		bodyInfo.setUserkey(AppConfig.userKey);
		bodyInfo.setType("2");
		// Passes false as the last argument to postWithLoading, as RebateUnreadTask does.
		String response = requester.postWithLoading("https://api.rewards.example/apiservice/vpsPushMessageUnreadInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("updateMyUnreadMsgCont", bodyInfo)),false);
		return response;
	}
	
	/**当异步任务执行完成时向Activity发送处理信息*/
	@Override
	protected void onPostExecute(String result){
		super.onPostExecute(result);
		// Resets the list's refreshing state even though this task loads no rows, so it runs
		// whether this task or the page task finishes first.
		activity.refreshListView.onRefreshComplete();
		if (result != null) {
			JSONObject resJson = JSON.parseObject(result);
			if (resJson == null) return;
			JSONObject resultObj = resJson.getJSONObject("result");
			if (resultObj != null) {
				int code = resultObj.getInteger("code");
				int businessCode = resultObj.getIntValue("businessCode");
				// Success needs both codes at zero, tested through their sum; for example, code 0
				// with businessCode 1 gives 1 and shows the toast.
				if(code+businessCode != 0){
					//其它错误
					//操作失败！如:网络异常等
					Toast.makeText(activity, activity.getResources().getString(R.string.tips_common_servererror), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
