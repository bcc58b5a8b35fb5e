/*
 * Sends an "updateMyUnreadMsgCont" command in the background when the gift list opens. It carries
 * the user key and type "5" and shows no loading indicator. The response is parsed down to its
 * code and business code. No branch changes any state, so the request itself is the task's whole
 * effect.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

/**
 * 未读消息更新
 * 
 */
class UnreadMessageTask extends AsyncTask<Void, Void, String> {
    final GiftpackActivity activity;

    UnreadMessageTask(GiftpackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	protected String doInBackground(Void... params) {
		return requestUnread(params);
	}

	protected String requestUnread(Void... params) {
		HttpRequester requester = new HttpRequester();
		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setUserkey(AppConfig.userKey);
		commandInfo.setType("5");

		// The final false asks postWithLoading not to show a loading indicator.
		String result = requester.postWithLoading(
				"http://i.points.example/Vinterface/vpsPushMessageUnreadInfo/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson(
						"updateMyUnreadMsgCont", commandInfo)),false);
		System.out.println("updateMyUnreadMsgCont-----------------------"
				+ result);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		handleUnread(result);
	}

	protected void handleUnread(String responseJson) {
		super.onPostExecute(responseJson);
		// A null response is skipped, and so is text that parses to null.
		if (null != responseJson) {
			JSONObject json = JSON.parseObject(responseJson);
			if (json != null) {
				JSONObject resultJson = json.getJSONObject("result");
				if (null != resultJson) {
					// Only code 0 is examined. Business codes 0 and 1 are told apart, but both
					// branches are empty.
					int code = resultJson.getInteger("code");
					int businessCode = resultJson.getIntValue("businessCode");
					switch (code) {
					case 0:
						switch (businessCode) {
						case 0:
							// 未读消息更新成功
							break;
						case 1:
							// 未读消息更新失败
							break;
						}
						break;
					}
				}
			}
		}
	}
}
