/*
 * Negative button of the location-settings prompt from LocateClickListener. It only closes the
 * dialog and leaves location services as they are.
 */
package com.lorlatra.vintegration.activity.location;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final LocateClickListener locateListener;
	DismissListener(LocateClickListener locateListener) {
		this.locateListener = locateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
