package com.lorlatra.vintegration.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.DeviceUtil;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

public class MainService$MainServiceReceiver extends BroadcastReceiver {
	
	final MainService service;

	public MainService$MainServiceReceiver(MainService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if(DeviceUtil.isAppInForeground(context) 
				&& !service.startupPending) { // 检查是否是第一次启动service
			
			String action = intent.getAction();
	
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
	
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
	
					AppConfig.ipAddress = NetworkUtils.getIpAddress();
	
					if (AppConfig.sessionValid && !service.ownerInfoLoaded) {
						service.loadUserSession();
					}
					
					if(!service.configLoaded) {
						new TransferDataTask(service).execute();
					}
	
					if (service.locationClient != null && !service.locationResolved) {
						if (service.locationClient.isStarted()) {
							service.locationClient.stop();
						}
						service.locationClient.start();
					}
	
					if (ValidateUtil.isEmpty(AppConfig.ipCity)) {
						new IpLocationTask(service).execute();
					}
				}
			}	
			
		} else {
			service.startupPending = false;
		}
	}
}
