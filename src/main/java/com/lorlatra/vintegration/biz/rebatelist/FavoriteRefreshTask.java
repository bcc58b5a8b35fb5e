/*
 * Refreshes the locally saved favorite products from the server on a worker thread started by
 * requestFavoriteUpdates. It posts the followgoodslist command with the favorites' sku keys and
 * stores the reply's period name, which isInRebatePeriod reads. The returned rebates go to
 * FavoriteBatchWriter through the favorites DAO's batch call. Message 9 then tells the handler
 * that the period's data has been processed.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.j256.ormlite.dao.Dao;

import java.util.List;

class FavoriteRefreshTask implements Runnable {
	final RebateListRepository repository;
	final List skuKeys;
	
	FavoriteRefreshTask(RebateListRepository rlr, List skuKeys) {
		this.repository = rlr;
		this.skuKeys = skuKeys;
	}

	@Override
	public void run() {
		HttpRequester requester = new HttpRequester();
		
		CommandInfo command = new CommandInfo();
		command.setCurrentPage("1");	//获取所有
		// Page 1 with a count of Integer.MAX_VALUE asks for every matching product in a single
		// page.
		command.setCount(Integer.MAX_VALUE+"");
		command.setRequestType("0");
		command.setPlatformtype("1");
		command.setSkuKeyArray(skuKeys);
		
		String respJson = requester.postWithLoading("http://api.example/interface/rebateReceiptsActivity/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson("followgoodslist", command)), false);
		if(!ValidateUtil.isEmpty(respJson)) {
			JSONObject resultJson = JSON.parseObject(respJson);
			if(resultJson != null && resultJson.containsKey("result") && resultJson.containsKey("reply")) {
				JSONObject resultObj = resultJson.getJSONObject("result");
				JSONObject replyObj = resultJson.getJSONObject("reply");
				if(resultObj != null && replyObj != null) {
					int code = resultObj.getIntValue("code");
					int businessCode = resultObj.getIntValue("businessCode");
					
					if(code == 0 && businessCode == 0) {
						String periodName = replyObj.getString("periodname");
						if(!ValidateUtil.isEmpty(periodName)) {
							//保存心仪商品参与的返利活动期
							PrefsUtil.putValue(repository.context, "Rebate_PeriodName", periodName);
							// The period name holds two dash-separated dates in the yyyy年MM月dd日
							// form. The start date is shifted back one day and reformatted, and
							// that string becomes the periodEnd the batch writer keeps.
							String arr[] = periodName.split("-");
							arr[0] = StringUtils.formatDate(StringUtils.addDays(StringUtils.parseDate(arr[0], "yyyy年MM月dd日"), -1), "yyyy年MM月dd日");
							
							//返利商品列表json数组
							String replyObjList = replyObj.getString("rebateList");
							// A missing rebate list skips the database step, but message 9 is
							// still sent below whenever the period name is non-empty.
							if(!ValidateUtil.isEmpty(replyObjList)) {
								final List rebates = JSON.parseArray(replyObjList, RebateList.class);
								try {
									final Dao<FavoriteProducts, String> dao = repository.dbHelper.getDao(FavoriteProducts.class);
									dao.callBatchTasks(new FavoriteBatchWriter(this, dao, arr[0], rebates));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}						
							
							//活动期数据处理结束，发送通知数据显示
							if(repository.handler != null)
								repository.handler.sendEmptyMessage(9);
						}
					}
				}
			}
		}
	}
}
