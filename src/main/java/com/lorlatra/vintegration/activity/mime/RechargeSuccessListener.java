/*
 * Handles the confirm button of the recharge-success dialog. When the exchange's loadingFlag is
 * set, it logs the recharge with the mobile and amount through logService, then closes the
 * exchange screen.
 */
package com.lorlatra.vintegration.activity.mime;

import android.content.DialogInterface;

class RechargeSuccessListener implements DialogInterface.OnClickListener {
	final ExchangeRequestTask task;
	
	RechargeSuccessListener(ExchangeRequestTask exchangeRequestTask) {
		task=exchangeRequestTask;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(task.exchange.loadingFlag) {
			// 充值日志记录
			task.exchange.logService.logOperation("2", "E002", "P02", task.exchange.mobile, "充值", task.exchange.amount);
			
			task.exchange.finish();
		}
	}
}
