/*
 * Runnable that requests one page of rebates for a category by posting a combinereceiptscodelist
 * command with the page number and page size, then parses the reply with fastjson. It stores the
 * period name and a per-category boolean flag in PrefsUtil, caches the parsed rebates through the
 * owner, and reports to the owner's handler with message codes 6, 7 and 8.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

/**
 * 抓取返利列表线程
 */
class RebateListFetcher implements Runnable {
	final RebateListRepository owner;
	final int pageNum;
	final int count;
	final String categoryKey;

	RebateListFetcher(RebateListRepository owner, int pageNum, int count,
			String categoryKey) {
		this.owner = owner;
		this.pageNum = pageNum;
		this.count = count;
		this.categoryKey = categoryKey;
	}

	@Override
	public void run() {

		// rebateJson stays empty unless code and businessCode are both 0, so message 6 at the end
		// is sent only for such a reply.
		String retJson = "";
		String rebateJson = "";

		HttpRequester httpRequester = new HttpRequester();

		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setPlatformtype("1");
		commandInfo.setCurrentPage(String.valueOf(pageNum));
		commandInfo.setCount(String.valueOf(count));
		commandInfo.setRequestType("0");
		commandInfo.setCategorykey(categoryKey);

		retJson = httpRequester.postWithLoading(
				"http://rebate.example/api/rebateReceiptsActivity/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson(
						"combinereceiptscodelist", commandInfo)), false);

		// An empty or non-JSON response (an error page) sends message 8. A parsed response without
		// both "result" and "reply" sends nothing.
		if (!ValidateUtil.isEmpty(retJson)) {

			JSONObject root = null;
			try {
				root = JSON.parseObject(retJson);
			} catch (JSONException e) {
				owner.handler.sendEmptyMessage(8);
			}

			if (root != null && root.containsKey("result")
					&& root.containsKey("reply")) {

				JSONObject result = root.getJSONObject("result");
				JSONObject reply = root.getJSONObject("reply");

				if (result != null && reply != null) {

					int code = result.getIntValue("code");
					int businessCode = result.getIntValue("businessCode");

					// With count 20, a reply of 12 rebates sets the flag true, sends 7 and caches
					// them, while exactly 20 sets it false and sends nothing here. Message 6
					// follows at the end in both cases, so 7 arrives before 6.
					if (code == 0 && businessCode == 0) {

						PrefsUtil.putValue(owner.context,
								"Rebate_PeriodName",
								reply.getString("periodname"));

						rebateJson = reply.getString("rebateList");

						List<RebateList> rebateList = JSON.parseArray(
								rebateJson, RebateList.class);

						if (ValidateUtil.isEmpty(rebateList)
								|| rebateList.size() < count) {
							PrefsUtil.putValue(owner.context,
									"RebateList_Request_Flage"
											+ categoryKey, true);
							owner.handler
									.sendEmptyMessage(7);
						} else {
							PrefsUtil.putValue(owner.context,
									"RebateList_Request_Flage"
											+ categoryKey, false);
						}
						// An empty list is not cached, but if rebateJson still holds text such as
						// "[]", message 6 is sent anyway.
						if (!ValidateUtil.isEmpty(rebateList)) {
							owner.cacheRebateList(categoryKey, rebateList);
						}
					}

					// code 0 with businessCode 1 sends 7 without touching the flag, the cache or
					// rebateJson.
					if (code == 0 && businessCode == 1) {
						owner.handler
								.sendEmptyMessage(7);
					}

					// Any non-zero code sends 8, whatever businessCode is.
					if (code != 0) {
						owner.handler
								.sendEmptyMessage(8);
					}
				}
			}
		} else {
			owner.handler
					.sendEmptyMessage(8);
		}

		if (!ValidateUtil.isEmpty(rebateJson)) {
			// The bundle gives the handler the raw list text together with the category and page
			// it came from.
			Message msg = new Message();
			msg.what = 6;
			Bundle dataBundle = new Bundle();
			dataBundle.putString("rebateJson", rebateJson);
			dataBundle.putString("categorykey", categoryKey);
			dataBundle.putInt("pageNum", pageNum);
			msg.setData(dataBundle);
			owner.handler.sendMessage(msg);

		}
	}

}
