/*
 * Loads dictionary values for a single id: doInBackground posts a sysdicvalue command with args[0]
 * as the id, and onPostExecute parses the reply on the main thread. Unlike SysDicListTask, the
 * callback is called only when the reply parses and carries an objList array; on every other
 * outcome this task returns without calling it.
 */
package com.lorlatra.vintegration.utils;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.SysDicValue;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SysDicValueTask extends AsyncTask<String, Void, String> {
	
	/**
	 * Set through setCallback before execute; parseResult reads it on success.
	 */
	SysDicCallback callback;
	
	protected String fetchDicValue(String... args) {
		
		HttpRequester requester = new HttpRequester();
		
		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setDataid(args[0]);
		
		String url = "http://i.points.example/api/sysdatadicm/index.do";
		
		String content = JSON.toJSONString(JsonSealingUtil.initCommonRequJson("sysdicvalue", commandInfo));
		
		return requester.postWithLoading(url, content, false);
	}
	
	public void setCallback(SysDicCallback callback) {
		this.callback = callback;
	}
	
	protected void parseResult(String result) {
		super.onPostExecute(result);
		List<SysDicValue> sysDicValueList = new ArrayList<SysDicValue>();
		
		JSONObject jsonObject = null;
		try {
			jsonObject = JSON.parseObject(result);
		} catch (JSONException e) {
			// A non-JSON body, such as an error page, counts as a failure.
		}
		if (jsonObject != null) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			JSONObject replyObject = jsonObject.getJSONObject("reply");
			if (resultObject != null) {
				// The two codes are summed, and a sum of 0 takes the success branch, e.g. code 0
				// and businessCode 0.
				int flag = resultObject.getInteger("code") + resultObject.getIntValue("businessCode");
				switch (flag) {
				case 0://无异常情况
					if(replyObject!=null){
						// A missing reply or objList ends parsing without calling back.
						JSONArray jsonArray = replyObject.getJSONArray("objList");
						if(jsonArray!=null){
							List<SysDicValue> parseArray = JSON.parseArray(jsonArray.toJSONString(), SysDicValue.class);	
							callback.onLoaded(parseArray);
						}
					}
					break;
				default://异常情况请自行定义

					break;
				}
			}
		}
	}
	
	@Override
	protected String doInBackground(String[] params) {
		return fetchDicValue(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		parseResult(result);
	}
}
