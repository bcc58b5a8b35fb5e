/*
 * Positive button of the location-settings prompt from LocateClickListener. It opens the system
 * location-source settings screen using the activity held by that listener.
 */
package com.lorlatra.vintegration.activity.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GoSettingsListener implements DialogInterface.OnClickListener {

	final LocateClickListener locateListener;

	GoSettingsListener(LocateClickListener locateListener) {
		this.locateListener = locateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The dialog is not dismissed here, and it was built with false as its last argument.
		locateListener.activity.startActivity(intent);
	}

}
