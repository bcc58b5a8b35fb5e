/*
 * Handles each location report for MainService, and coordinates always go into AppConfig. Only a
 * report with a city is saved to preferences and broadcast, and may start reverse geocoding. Such
 * a report also stops the client and marks location as resolved.
 */
package com.lorlatra.vintegration.pushnotification;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorlatra.vintegration.activity.location.ReverseGeocodeTask;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;

class ServiceLocationListener implements BDLocationListener {

	final MainService service;

	ServiceLocationListener(MainService service) {
		this.service = service;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		AppConfig.location = location;
		AppConfig.radius = location.getRadius();
		AppConfig.longitude = location.getLongitude();
		AppConfig.latitude = location.getLatitude();
		// A report without a city leaves the client running, so it reports again after the
		// 30-minute scan span.
		if (!ValidateUtil.isEmpty(location.getCity())) {
			String province = location.getProvince();
			String city = location.getCity();
			String district = location.getDistrict();
			AppConfig.city = city;
			// 保存定位城市，并通知正在定位的选择城市页和首页
			service.getSharedPreferences("cityLocation", Context.MODE_PRIVATE).edit().putString("locCity", city).commit();
			service.sendBroadcast(new Intent("com.lorlatra.vintegration.activity.mime.LoginActivity").putExtra("city", city));
			service.sendBroadcast(new Intent("com.lorlatra.vintegration.activity.ObjectActivity").putExtra("city", city));
			if (AppConfig.loggedIn) {
				// AppConfig.city was just set to a non-empty city, so in practice only an empty
				// province starts the task.
				if (ValidateUtil.isEmpty(AppConfig.province)
						|| ValidateUtil.isEmpty(AppConfig.city)) {
					String[] addressArr = new String[3];
					addressArr[0] = province;
					addressArr[1] = city;
					addressArr[2] = district;
					new ReverseGeocodeTask().execute(addressArr);
				}
			}
			service.locationClient.stop();
			service.locationResolved = true;
			service.stopIfDone();
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
