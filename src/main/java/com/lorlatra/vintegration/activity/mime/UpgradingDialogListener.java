/*
 * Button listener for the dialog shown for business code 8. It keeps the task that showed the
 * dialog and takes no action on click.
 */
package com.lorlatra.vintegration.activity.mime;

import android.content.DialogInterface;

class UpgradingDialogListener implements DialogInterface.OnClickListener {
	final ExchangeRequestTask task;

	UpgradingDialogListener(ExchangeRequestTask exchangeRequestTask) {
		task=exchangeRequestTask;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
