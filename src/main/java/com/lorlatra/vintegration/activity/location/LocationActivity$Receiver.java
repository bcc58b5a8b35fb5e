package com.lorlatra.vintegration.activity.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorlatra.vintegration.config.AppConfig;

/**
 * 广播接收者
 */
public class LocationActivity$Receiver extends BroadcastReceiver {

	final LocationActivity activity;

	public LocationActivity$Receiver(LocationActivity locationactivity) {
		super();
		activity = locationactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The progress dialog may never have been created, hence the null check.
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		String city = intent.getStringExtra("city");
		activity.locCityText.setText(city);
		Toast.makeText(activity.getApplicationContext(), "城市定位在" + city, Toast.LENGTH_SHORT).show();
		// The received city becomes the app-wide current city, then this screen closes.
		AppConfig.currentCity = city;
		activity.finish();
	}
}
