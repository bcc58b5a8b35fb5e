/*
 * When the progress dialog is cancelled, this cancels the running CitySearchTask and passes true
 * so its background thread may be interrupted.
 */
package com.lorlatra.vintegration.activity.location;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final CitySearchTask task;

	CancelListener(CitySearchTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
