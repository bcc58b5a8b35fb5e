/*
 * Runs one background request for the phone-recharge screen and applies the reply to
 * IntegrationExchange's fields and views. Callers must set the operation and url before execute,
 * because doInBackground reads both. A "checkOperators" reply updates the operator, the
 * service-availability hint and the denomination list, caching the list in preferences and falling
 * back to the cache when the reply has none. A "new_recharge" reply shows a dialog chosen by
 * businessCode. The request body takes the exchange's current mobile, amount and selectedId, so
 * these must hold the user's choice when the task starts.
 */
package com.lorlatra.vintegration.activity.mime;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.exchange.ExchangeAmount;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.view.ConfirmDialog;

class ExchangeRequestTask extends AsyncTask<String, Void, String> {
	
	//带参数
	String operation;
	/**
	 * Endpoint for the post; it must be set through setUrl before execute.
	 */
	String url;
	final IntegrationExchange exchange;
	
	ExchangeRequestTask(IntegrationExchange integrationExchange) {
		this.exchange=integrationExchange;
	}
	protected String doInBackground(String... params) {
		HttpRequester httpRequester = new HttpRequester();
		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setUserkey(AppConfig.userKey);
		commandInfo.setCurrentmobile(exchange.mobile);
		commandInfo.setRechargemoney(exchange.amount);
		commandInfo.setApplicationtype("1");//应用标识
		commandInfo.setLongitude(String.valueOf(AppConfig.longitude));
		commandInfo.setLatitude(String.valueOf(AppConfig.latitude));
		commandInfo.setPrecisions(String.valueOf(AppConfig.radius));
		commandInfo.setDataid(exchange.selectedId);
		// Only a recharge passes true as the last postWithLoading argument; operator lookups pass
		// false.
		boolean isRecharge = "new_recharge".equals(operation);
		return httpRequester.postWithLoading(url, JSON.toJSONString(JsonSealingUtil.initCommonRequJson(operation, commandInfo)), isRecharge);
	}
	
	public void setOperation(String operation) {
		this.operation = operation;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		exchange.getString(R.string.tips_exchange_fali);
		
		JSONObject resultjson = JSON.parseObject(result);
		// A reply that fails to parse goes straight to the denomination refresh below, which can
		// still load the cached list for a checkOperators request.
		if(resultjson != null) {
			JSONObject resultObj = resultjson.getJSONObject("result");
			// With no result object the method returns without updating anything, including the
			// denomination list.
			if(resultObj == null) {
				return;
			}
			int resultCode = resultObj.getInteger("code");
			int businessCode = resultObj.getIntValue("businessCode");
		
			// A nonzero code shows the server-error toast and returns before the denomination
			// refresh.
			if(resultCode == 0) {
				if("new_recharge".equals(operation)) {
					String msg = resultjson.getJSONObject("result").getString("msg");
					switch (businessCode) {
					case 0:
						
						// RechargeSuccessListener checks loadingFlag to decide whether to log the
						// recharge and close the screen.
						exchange.loadingFlag=true;
						// Deducts the cost shown in costInteText from the global point balance.
						// For example, a balance of "12000" and a cost of "5000" leave "7000".
						// Both strings must parse as plain integers.
						AppConfig.integration = String.valueOf(Integer.parseInt(AppConfig.integration) - Integer.parseInt(exchange.costInteText.getText().toString().trim()));
						ConfirmDialog.showDialogWithTitle(exchange, "充值成功！", msg, "确定", "", new RechargeSuccessListener(this), null, false);
						break;
					// Business codes 2 to 5 get the same failure dialog with the server's message.
					// Codes not listed here show nothing.
					case 2:
					case 3:
					case 4:
					case 5:
						ConfirmDialog.showDialogWithTitle(exchange, "充值失败！", msg, "确定", "", new RechargeFailListener(this), null, false);
						break;
					// Code 8 also disables submitting and shows the maintenance hint. A
					// checkOperators reply with datavalue "0" produces the same state.
					case 8: //充值正在升级中
						ConfirmDialog.showDialogWithTitle(exchange, "充值失败！", msg, "确定", "", new UpgradingDialogListener(this), null, false);
						exchange.submitButton.setEnabled(false);
						exchange.hintText.setVisibility(View.VISIBLE);
						exchange.vserverText.setVisibility(View.VISIBLE);
						exchange.hintText.setText("充值服务商正在升级维护中，请稍后再兑换。");
						break;
					default:
						break;
					}
				} else if("checkOperators".equals(operation)) {
					
					if(resultCode == 0) {
						
						JSONObject replyJson = resultjson.getJSONObject("reply");
						if(replyJson != null) {
							// args holds the operator name. The unknown-operator value resets the
							// cost display and clears selectedId and amount, so no earlier
							// selection carries over.
							exchange.operator = replyJson.getString("args");
							if(!ValidateUtil.isEmpty(exchange.operator)) {
								if(exchange.operator.equals("未知运营商")) {
									exchange.costInteText.setTextColor(Color.parseColor("#bfbfbf")) ;
									exchange.costInteText.setText("所需V积分");
									exchange.cashCostText.setText("");
									exchange.lineImage.setVisibility(View.VISIBLE);
									exchange.selectedId = null ;
									exchange.amount = null ;
								}
							}
							
							JSONObject obj = replyJson.getJSONObject("obj");
							// appTips is stored globally even when empty, which replaces any
							// earlier tip.
							AppConfig.appTips = replyJson.getString("appTips");
							
							if(obj != null) {
								String datavalue = obj.getString("datavalue");
								// datavalue works as a switch. "0" disables submitting and shows
								// the maintenance hint. "1" enables submitting and shows appTips
								// if there are any. Any other value leaves the button unchanged.
								if(!ValidateUtil.isEmpty(datavalue) && datavalue.equals("0")) {
									exchange.submitButton.setEnabled(false);
									exchange.hintText.setVisibility(View.VISIBLE);
									exchange.vserverText.setVisibility(View.VISIBLE);
									exchange.hintText.setText("充值服务商正在升级维护中，请稍后再兑换。");
								} else if(!ValidateUtil.isEmpty(datavalue) && datavalue.equals("1")) {
									exchange.submitButton.setEnabled(true);
									if(!ValidateUtil.isEmpty(AppConfig.appTips)) {
										exchange.hintText.setVisibility(View.VISIBLE);
										exchange.vserverText.setVisibility(View.VISIBLE);
										exchange.hintText.setText(AppConfig.appTips);
									}
								}
								
							}
							
							JSONArray costMoneys = replyJson.getJSONArray("vpssysdatadicmlist") ;
							
							if(costMoneys != null) {
								// amountList is replaced only when the reply carries the array;
								// otherwise the previous list stays and is used below.
								exchange.amountList = JSON.parseArray(costMoneys.toString(), ExchangeAmount.class) ;
							}
						}
					}
				}
			} else {
				ToastUtil.showToast(exchange, R.string.tips_common_servererror);
				return;
			}
		}
		
		//请求完营运商后更新面额选择器
		if("checkOperators".equals(operation)) {
			//缓存面额数据
			if(!ValidateUtil.isEmpty(exchange.amountList)) {
				PrefsUtil.putValue(exchange, "RECHARGERANGE", JSON.toJSONString(exchange.amountList), "");
			} else {
				String jsonStr = PrefsUtil.getString(exchange, "RECHARGERANGE", "");
				if(!ValidateUtil.isEmpty(jsonStr)) {
					exchange.amountList = JSON.parseArray(jsonStr, ExchangeAmount.class);
				}
			}
			
			// Repopulates in clear, add, notify order so the picker shows exactly the current
			// list.
			if(!ValidateUtil.isEmpty(exchange.amountList)) {
				exchange.adapter.clear();
				exchange.adapter.addAmounts(exchange.amountList);
				exchange.adapter.notifyDataSetChanged();
				exchange.arrowImage.setVisibility(View.VISIBLE);
				
				// Once a prefix is entered, the first denomination is preselected unless the
				// operator is the unknown one. For example, datavalue "30,3000" sets amount "30"
				// and shows a cost of "3000".
				if(!ValidateUtil.isEmpty(exchange.mobile)) {
					if((!ValidateUtil.isEmpty(exchange.amountList.get(0).getDatavalue())) 
							&& (ValidateUtil.isEmpty(exchange.operator) || !exchange.operator.equals("未知运营商"))) {
						String[] amount = exchange.amountList.get(0).getDatavalue().split(",");
						exchange.cashCostText.setText(amount[0] + "元");
						exchange.costInteText.setText(amount[1]);
						exchange.costInteText.setTextColor(Color.parseColor("#313131")) ;
						exchange.amount = amount[0] ;
						exchange.selectedId = exchange.amountList.get(0).getDataid() ;
						exchange.lineImage.setVisibility(View.GONE);
					}
				}
			} else {
				// Neither the reply nor the cache supplied any denominations.
				ToastUtil.showToast(exchange, R.string.tips_exchange_moneylstfali);
			}
		}
	}
}
