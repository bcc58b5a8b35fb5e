/*
 * Loads the user's addresses on a background thread, asking for page 1 with up to 100 entries. It
 * stores the raw response on the activity and sends message 2, so the activity's handler deals
 * with the reply.
 */
package com.lorlatra.vintegration.activity.mime.info;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

class AddressListLoadThread extends Thread {

	final AddressHomeActivity activity;

	AddressListLoadThread(AddressHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpRequester request = new HttpRequester();
		// 构造请求数据
		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setUserkey(AppConfig.userKey);
		commandInfo.setCurrentPage("1");
		commandInfo.setCount("100");

		// 调用后台服务
		this.activity.addressListResponse = request
				.post("http://api.points.example/interface/addressInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("myAdderssList", commandInfo)));
		this.activity.handler.sendEmptyMessage(2);
	}
}
