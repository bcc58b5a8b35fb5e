/*
 * Sends the address at the head of the activity's list to the server as the new default. It
 * reports message 3 to the handler on success and 4 on failure. It does nothing unless
 * defaultChanged is set and the list is non-empty, and it relies on the chosen address already
 * being at index 0.
 */
package com.lorlatra.vintegration.activity.mime.info;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.address.AddressInfo;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ValidateUtil;

class DefaultAddressThread extends Thread {

	final AddressHomeActivity activity;

	DefaultAddressThread(AddressHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		if (this.activity.defaultChanged && !ValidateUtil.isEmpty(this.activity.addressList)) {
			HttpRequester request = new HttpRequester();
			CommandInfo commandInfo = new CommandInfo();

			AddressInfo newDefaultItem = this.activity.addressList.get(0);
			// The global default is replaced before the request is sent, so it holds the new
			// address even when the update then fails.
			AppConfig.defaultAddress = newDefaultItem;

			commandInfo.setUserkey(AppConfig.userKey);
			commandInfo.setUsername(newDefaultItem.getUsername());
			commandInfo.setMobile(newDefaultItem.getMobile());
			// The area codes are sent here, not the display names shown in the list.
			commandInfo.setProvince(newDefaultItem.getProvincecode());
			commandInfo.setCity(newDefaultItem.getCitycode());
			commandInfo.setCounty(newDefaultItem.getCountycode());
			commandInfo.setAddress(newDefaultItem.getAddress());
			commandInfo.setPostcode(newDefaultItem.getPostcode());
			commandInfo.setIsdfault("1");
			commandInfo.setAddresskey(newDefaultItem.getAddresskey());

			String responseBody = request.postWithLoading("http://api.points.example/interface/addressInfo/index.do",
					JSON.toJSONString(JsonSealingUtil.initCommonRequJson("updateAdderss", commandInfo)), false);
			JSONObject responseObj = JSON.parseObject(responseBody);
			if (responseObj != null && responseObj.containsKey("result")) {
				JSONObject result = responseObj.getJSONObject("result");
				int respCode = result.getIntValue("code");
				int businessCode = result.getIntValue("businessCode");

				// Only code 0 with businessCode 0 clears defaultChanged. Any other reply, or one
				// without result, leaves the flag set and falls through to message 4.
				if (respCode == 0 && businessCode == 0) {
					this.activity.defaultChanged = false;
					this.activity.handler.sendEmptyMessage(3);
					return;
				}
			}

			// 更新失败
			this.activity.handler.sendEmptyMessage(4);
		}
	}

}
