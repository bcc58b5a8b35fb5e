/*
 * Posts a request body to a URL through a new HttpUtil and returns its response text. The string
 * form can bracket the call with loading messages sent to the shared AppConfig.handler, while the
 * byte form sends none.
 */
package com.lorlatra.vintegration.net;

import android.os.Bundle;
import android.os.Message;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.http.HttpUtil;

/**
 * Http请求
 */
public class HttpRequester {
	/**
	 * 同步提交，显示loading
	 * 
	 * @param url
	 * @param body
	 * @return
	 */
	public String post(String url, String body) {
		// Defaults to showing loading, so a caller that needs a silent request must call
		// postWithLoading with false.
		return postWithLoading(url, body, true);
	}

	/**
	 * 同步提交，是否显示loading
	 * 
	 * @param url
	 * @param body
	 * @param showLoading
	 * @return
	 */
	public String postWithLoading(String url, String body, boolean showLoading) {
		// Loading开始前
		if (AppConfig.handler != null && showLoading) {
			// Sent only when a handler is registered and loading is wanted. This message (what
			// 120) and the one sent after the call (what 121) both carry
			// AppConfig.loadingHandlerFlag under the key loadingHandlerFlag.
			Message msg = new Message();
			msg.what = 120;
			Bundle data = new Bundle();
			msg.setData(data);
			data.putString("loadingHandlerFlag", AppConfig.loadingHandlerFlag);
			AppConfig.handler.sendMessage(msg);
		}

		HttpUtil httpUtil = new HttpUtil();
		String response = httpUtil.postString(url, body);

		// Loading结束后
		if (AppConfig.handler != null && showLoading) {
			Message msg = new Message();
			msg.what = 121;
			Bundle data = new Bundle();
			msg.setData(data);
			data.putString("loadingHandlerFlag", AppConfig.loadingHandlerFlag);
			AppConfig.handler.sendMessage(msg);
		}

		return response;
	}

	public String postBytes(String url, byte[] body) {
		HttpUtil httpUtil = new HttpUtil();
		return httpUtil.postBytes(url, body);
	}
}
