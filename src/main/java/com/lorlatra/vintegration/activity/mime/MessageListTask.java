/*
 * Fetches one page of the user's messages and merges it into the activity's list. The request
 * sends the activity's pageNo, AppConfig.pageSize and startDate. pageNo advances only after a
 * nonempty page arrives, so a failed or empty fetch asks for the same page again. An empty first
 * result replaces the view with a DisconnectingFragment carrying a no-messages note, and a short
 * page stops further pull-to-refresh.
 */
package com.lorlatra.vintegration.activity.mime;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.msg.MsgInfo;
import com.lorlatra.vintegration.activity.DisconnectingFragment;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

class MessageListTask extends AsyncTask<String, Void, String> {
	final MimeInfomationActivity activity;

	MessageListTask(MimeInfomationActivity mimeInfomationActivity) {
		activity = mimeInfomationActivity;
	}

	protected String doInBackground(String... params) {
		HttpRequester httpRequester = new HttpRequester();
		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setUserkey(AppConfig.userKey); // 用户key
		commandInfo.setCurrentPage(String.valueOf(activity.pageNo)); // 当前页
		commandInfo.setCount(String.valueOf(AppConfig.pageSize)); // 当前页的条数
		commandInfo.setRequesttime(activity.startDate); // 请求时间
		
		// Runs on the worker thread and logs the page number about to be requested.
		activity.logService.logUserAction("E002", String.valueOf(activity.pageNo));
		return httpRequester.post("http://api.points.example/interface/vpsPushMessageRecordInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("app_mymessage_list",commandInfo))); // 请求数据
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// errMsg stays at the server-error string unless the code is 0. There -1 marks success,
		// and the toast at the end is skipped.
		int errMsg = R.string.tips_common_servererror;
		
		JSONObject json = JSON.parseObject(result);
		if (json != null) {
			JSONObject res = json.getJSONObject("result");
			int code = res.getInteger("code");

			if (code == 0) {
				errMsg = -1;
				JSONObject jsonObject = json.getJSONObject("reply");
				List<MsgInfo> msgListTmp = new ArrayList<MsgInfo>();
				// Only a reply carrying objList changes the list or the refresh state.
				if(jsonObject != null && jsonObject.containsKey("objList")) {
					JSONArray messageArray = jsonObject.getJSONArray("objList");
					if (messageArray != null) {
						msgListTmp = JSON.parseArray(messageArray.toJSONString(), MsgInfo.class);
					}
					if (!ValidateUtil.isEmpty(msgListTmp)) {
						activity.pageNo++;
						activity.msgList.addAll(msgListTmp);
					} else {
						// The empty-state fragment is shown only when no message has loaded yet.
						// Later empty pages fall through to the no-more check below.
						if(ValidateUtil.isEmpty(activity.msgList)) {
							activity.listView.setPullToRefreshEnabled(false);
							activity.frameLayout.getChildAt(0).setVisibility(View.GONE);
							
							activity.fragment = new DisconnectingFragment();
							activity.fragmentManager = activity.getSupportFragmentManager();
						    FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
						    Bundle bundle = new Bundle();
						    bundle.putString("description", "您暂时还没有消息记录");
						    activity.fragment.setArguments(bundle);
						    transaction.add(R.id.frame, activity.fragment);
						    transaction.commit();
						}
					}
					// Refreshes the rows and ends the pull gesture for every objList reply, empty
					// or not.
					activity.msgAdapter.notifyDataSetChanged();
					activity.listView.onRefreshComplete();
					if (!ValidateUtil.isEmpty(activity.msgList)) {
						// A page shorter than pageSize is treated as the last one. For example,
						// with pageSize 10, a reply of 7 messages shows the no-more toast and
						// disables further pulls.
						if(msgListTmp == null || msgListTmp.size() < AppConfig.pageSize) {
							ToastUtil.showToast(activity, R.string.tips_common_nomore);
							activity.listView.setPullToRefreshEnabled(false);
						}
					}
				}
			}

		}
		// Every failure path, including a reply that does not parse, ends the refresh and shows
		// the server-error toast.
		if (errMsg != -1) {
			activity.listView.onRefreshComplete();
			ToastUtil.showToast(activity, errMsg);
		}
	}
}
