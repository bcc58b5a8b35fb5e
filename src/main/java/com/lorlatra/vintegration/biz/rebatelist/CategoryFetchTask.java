/*
 * Runs on a worker thread started by getRebateTypes and requests up to 50 rebate categories with
 * the categoryList command. It takes reply.objList from a reply whose result code and businessCode
 * are both 0. A non-empty list is stored as update-flag row F010, stamped with the current
 * rebate_classification_udeconfig value, then sent to the handler as message 4 under typeJson.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ValidateUtil;

/**
 * 接口调用，获取返利分类信息
 */
class CategoryFetchTask implements Runnable {
	final RebateListRepository repository;
	
	CategoryFetchTask(RebateListRepository rlr) {
		this.repository = rlr;
	}

	@Override
	public void run() {
		HttpRequester requester = new HttpRequester();
		
		CommandInfo command = new CommandInfo();
		command.setCount("50");
		command.setCurrentPage("0");
		String respJson = requester.postWithLoading("http://api.example/interface/categoryLibraryInfo/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson("categoryList", command)), false);
		String objList = "";
		if(!ValidateUtil.isEmpty(respJson)) {
			JSONObject resultJson = JSON.parseObject(respJson);
			if(resultJson != null && resultJson.containsKey("result") && resultJson.containsKey("reply")) {
				JSONObject resultObj = resultJson.getJSONObject("result");
				JSONObject replyObj = resultJson.getJSONObject("reply");
				if(resultObj != null && replyObj != null) {
					int code = resultObj.getIntValue("code");
					int businessCode = resultObj.getIntValue("businessCode");
					
					if(code == 0 && businessCode == 0) {
						objList = replyObj.getString("objList");
					}
				}
			}
		}
		
		// An empty or missing objList, a failed request or a non-zero code leaves the cache
		// untouched and posts no message.
		if(!ValidateUtil.isEmpty(objList)){
			//缓存更新标记（返利分类数据）
			repository.saveUpdateFlag("F010", objList, "rebate_classification_udeconfig");

			//通知数据显示
			if(repository.handler != null) {
				// The handler is optional; without it the data is still cached for the next read.
				Message msg = new Message();
				msg.what = 4;
				Bundle bd = new Bundle();
				bd.putString("typeJson", objList);
				msg.setData(bd);
				repository.handler.sendMessage(msg);
			}
		}
	}
}
