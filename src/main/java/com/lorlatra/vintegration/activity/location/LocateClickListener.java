/*
 * Handles the manual locate button on LocationActivity. When GPS is required, no location has been
 * found yet, and both the network and GPS providers are off, it asks the user to open location
 * settings. Otherwise, when a network is available, it toggles AppConfig.locationClient and shows
 * a cancelable spinner, which it stores in the activity's progressDialog. With no network it only
 * shows a toast.
 */
package com.lorlatra.vintegration.activity.location;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.View;
import android.widget.Toast;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.view.ConfirmDialog;

/**
 * 手动定位点击监听器
 * */
class LocateClickListener implements View.OnClickListener {

	final LocationActivity activity;

	/**
	 * Enables the settings prompt. When false, disabled providers never block a locate attempt.
	 */
	final boolean gpsRequired;
	final LocationManager locationManager;

	/** 初始化定位点击监听器 */
	LocateClickListener(LocationActivity activity, boolean gpsRequired,
			LocationManager locationManager) {
		this.activity = activity;
		this.gpsRequired = gpsRequired;
		this.locationManager = locationManager;
	}

	@Override
	public void onClick(View view) {

		if (ViewUtil.isRepeatedClick(view.getId())) {
			return;
		}
		// All four conditions must hold for the prompt, so an already found location or either
		// provider being on skips it.
		if (gpsRequired && !activity.locationFound
				&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				&& !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			DialogInterface.OnClickListener onGoSettingsListener = new GoSettingsListener(this);
			DialogInterface.OnClickListener onNotGoSettingsListener = new DismissListener(this);
			ConfirmDialog
					.showDialogWithTitle(
							activity,
							"提示",
							"现在无法定位您的位置。请到系统‘设置’中为‘V积分’开启位置服务",
							"去设置", "好", onGoSettingsListener,
							onNotGoSettingsListener, false);
		} else {
			if ((NetworkUtils.isNetworkAvailable(activity))) {

				if (AppConfig.locationClient != null) {
					// A click while the client runs stops it, and a click while it is stopped
					// starts it again.
					if (AppConfig.locationClient.isStarted()) {
						AppConfig.locationClient.stop();
					} else {
						// The cached "locCity" is removed before starting, so an old city value is
						// not mistaken for a fresh result. commit writes it synchronously.
						SharedPreferences.Editor editor = activity.prefs.edit();
						editor.remove("locCity");
						editor.commit();
						AppConfig.locationClient.start();
					}
				}
				// The spinner is set up whether the client was started, stopped or absent.
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setMessage("正在定位城市......");
				// Cancelable, so the back key closes the spinner.
				activity.progressDialog.setCancelable(true);
				activity.progressDialog.show();
			} else {
				Toast.makeText(activity.getApplicationContext(), "请连接网络",
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
