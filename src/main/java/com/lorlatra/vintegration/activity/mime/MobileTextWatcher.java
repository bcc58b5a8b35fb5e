/*
 * Watches the phone-number field and starts operator lookups through ExchangeRequestTask as the
 * number is typed. Lookups are keyed on the first three digits. Reaching three digits sends that
 * prefix. Dropping below three clears the cost display and selection, then queries with no mobile.
 * A full eleven-digit entry queries again only when its prefix differs from the last one looked
 * up.
 */
package com.lorlatra.vintegration.activity.mime;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class MobileTextWatcher implements TextWatcher {
	/**
	 * The latest lookup task, kept so it can be cancelled when the input shrinks.
	 */
	private ExchangeRequestTask requestTask ;
	final IntegrationExchange exchange;
	
	public MobileTextWatcher(IntegrationExchange integrationExchange) {
		exchange = integrationExchange;
		requestTask = new ExchangeRequestTask(exchange);
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		
		// Lengths are measured after trimming. Lengths 4 to 10 and those above 11 trigger nothing.
		if(s.toString().trim().length() == 3) { //输入手机号前3位
			exchange.operatorCode = s.toString().trim();
			exchange.mobile = exchange.operatorCode;
			ExchangeRequestTask task = requestTask = new ExchangeRequestTask(exchange);
			task.setOperation("checkOperators") ;
			task.setUrl("https://api.points.example/interface/exchange/exchange.do") ;
			task.execute() ;
		} else if(s.toString().trim().length() < 3){
			exchange.operator = "";
			// Cancelling skips the old task's onPostExecute, so its reply cannot refill the fields
			// cleared below.
			requestTask.cancel(true) ;
			if(s.toString().trim().length() == 0) {
				exchange.mobileEdit.setHint("支持移动、联通、电信") ;
			}
			exchange.cashCostText.setText("");
			exchange.costInteText.setTextColor(Color.parseColor("#bfbfbf")) ;
			exchange.lineImage.setVisibility(View.VISIBLE);
			exchange.costInteText.setText("所需V积分");
			exchange.amount = null ;
			exchange.mobile = null ;
			// The lookup still runs with no prefix, so the denomination list loads. Because mobile
			// is null, ExchangeRequestTask does not preselect an amount.
			ExchangeRequestTask task = requestTask = new ExchangeRequestTask(exchange) ;
			task.setOperation("checkOperators") ;
			task.setUrl("https://api.points.example/interface/exchange/exchange.do") ;
			task.execute() ;
		} else if(s.toString().trim().length() == 11 ){ //输入手机号完整11位
			String updatePhone = s.toString().trim().substring(0, 3) ;
			//如果输入新的前3位才去查询
			if(!updatePhone.equals(exchange.operatorCode)) {
				exchange.mobile = updatePhone;
				exchange.operatorCode = updatePhone ;
				ExchangeRequestTask task = requestTask = new ExchangeRequestTask(exchange) ;
				task.setOperation("checkOperators") ;
				task.setUrl("https://api.points.example/interface/exchange/exchange.do") ;
				task.execute() ;
			}
		}
	}
}
