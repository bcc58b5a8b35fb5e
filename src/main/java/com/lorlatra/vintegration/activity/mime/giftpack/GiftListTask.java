/*
 * Fetches one page of the user's gift packs off the UI thread. params[0] is the page number and
 * params[1] the page size, and both are sent with the user key in a "my_get_giftpacks_list"
 * command. The page is kept in a field so that onPostExecute can pass the raw JSON and page to
 * GiftpackActivity.handleResponse. On an empty result it only updates the list's load-finished
 * state.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ValidateUtil;

/**
 * 请求信息列表
 */
class GiftListTask extends AsyncTask<Integer, Void, String> {
	/**
	 * Written in requestList on the background thread and read in handleResult on the UI thread.
	 * AsyncTask orders doInBackground before onPostExecute.
	 */
	private int page;
	final GiftpackActivity activity;

	GiftListTask(GiftpackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... params) {
		return requestList(params);
	}

	protected String requestList(Integer... params) {
		HttpRequester requester = new HttpRequester();
		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setReceiveuser(AppConfig.userKey);
		commandInfo.setApplicationtype("1");
		// 当前页
		page = params[0];
		commandInfo.setCurrentPage(String.valueOf(params[0]));
		// 每页加载数量
		commandInfo.setCount(String.valueOf(params[1]));
		// 是否转圈
		boolean isLoad = false;
		// The loading indicator is requested only for page one, so later pages load quietly.
		if (page == 1) {
			isLoad = true;
		} else {
			isLoad = false;
		}

		String result = requester.postWithLoading(
				"http://gift.points.example/QGift//vpsGiftspackAwardsInfo/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson(
						"my_get_giftpacks_list", commandInfo)),isLoad);
		System.out.println("goodslist-----------------------" + result);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		// An empty result marks loading finished with true for page one and with false for later
		// pages.
		if (ValidateUtil.isEmpty(result)) {
			if (page == 1) {
				activity.listView.setLoadFinished(true);
			} else {
				activity.listView.setLoadFinished(false);
			}
			cancel(true);
		} else {
			// Turns load-more back on, since handleResponse switches it off when the server
			// reports no data.
			activity.listView.setEnable(true);
			activity.handleResponse(result, page);
		}
	}
}
