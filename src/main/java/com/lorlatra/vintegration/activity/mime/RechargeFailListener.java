/*
 * Button listener for the failure dialog shown for business codes 2 to 5. It keeps the task that
 * showed the dialog and takes no action on click.
 */
package com.lorlatra.vintegration.activity.mime;

import android.content.DialogInterface;

class RechargeFailListener implements DialogInterface.OnClickListener {
	final ExchangeRequestTask task;
	
	RechargeFailListener(ExchangeRequestTask exchangeRequestTask) {
		task=exchangeRequestTask;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
