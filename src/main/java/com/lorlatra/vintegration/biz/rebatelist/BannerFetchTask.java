/*
 * Runs on a worker thread started by RebateListRepository.getBanners. It posts the homeRoundAdv
 * command to the home page endpoint and, from a successful reply, takes the banner JSON array and
 * a novice flag. A non-empty array is cached as update-flag row F004 before the handler gets
 * message 2, so a later getBanners call can serve it from the database.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ValidateUtil;

/**
 * 广告获取任务
 */
class BannerFetchTask implements Runnable {
	final RebateListRepository repository;
	
	BannerFetchTask(RebateListRepository rlr) {
		this.repository = rlr;
	}

	@Override
	public void run() {
		HttpRequester requester = new HttpRequester();
		
		CommandInfo command = new CommandInfo();
		command.setUserkey(AppConfig.userKey);
		command.setDevmodel("200");
		String respJson = requester.postWithLoading("http://api.example/interface/home/homePage.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson("homeRoundAdv", command)), false);
		
		// Stays true when the request fails; a success reply replaces it with reply.args, which
		// fastjson reads as false when that key is absent.
		boolean noviceFlag = true;
		String objList = "";
		if(!ValidateUtil.isEmpty(respJson)) {
			JSONObject resultJson = JSON.parseObject(respJson);
			if(resultJson != null && resultJson.containsKey("result") && resultJson.containsKey("reply")) {
				JSONObject resultObj = resultJson.getJSONObject("result");
				JSONObject replyObj = resultJson.getJSONObject("reply");
				if(resultObj != null && replyObj != null) {
					int code = resultObj.getIntValue("code");
					int businessCode = resultObj.getIntValue("businessCode");
					
					// Both codes must be zero; fastjson's getIntValue yields 0 for a missing key,
					// so a result without them also counts as success.
					if(code == 0 && businessCode == 0) {
						objList = replyObj.getString("objList");
						noviceFlag = replyObj.getBooleanValue("args");
					}
				}
			}
		}
		
		if(!ValidateUtil.isEmpty(objList)){
			//缓存更新标记（广告数据）
			repository.saveUpdateFlag("F004", objList, "banner_advert_udeconfig");

			//通知数据显示
			if(repository.handler != null) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bd = new Bundle();
				bd.putString("bannerJson", objList);
				bd.putBoolean("noviceFlag", noviceFlag);
				msg.setData(bd);
				repository.handler.sendMessage(msg);
			}
		}
	}
}
