/*
 * Background task that reports a shared present to the gift service. ShareMenuActivity runs it
 * with the key cut from the share URL, and doInBackground posts that key as a sendPresentBag
 * command.
 */
package com.lorlatra.vintegration.activity.scan;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.net.HttpRequester;

/**
 * 礼赠分享时发送礼包请求
 */
class PresentSendTask extends AsyncTask<String, String, String> {

	// 页面会话对象
	final ShareMenuActivity activity;

	// 提交查询条件
	PresentSendTask(ShareMenuActivity activity) {
		this.activity = activity;
	}

	// 同步任务执行
	@Override
	protected String doInBackground(String... params) {
		HttpRequester request = new HttpRequester();
		CommandInfo reqObject = new CommandInfo();
		// params[0] must hold the present key; executing with no argument throws
		// ArrayIndexOutOfBoundsException here.
		reqObject.setPresentkey(params[0]);

		// 封装请求数据
		return request.postWithLoading(
				"http://gift.service.example/gift/vpsGiftspackUserPresentInfo/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson(
						"sendPresentBag", reqObject)),
				false);
	}

}
