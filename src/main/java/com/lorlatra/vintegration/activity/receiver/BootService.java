/*
 * Runs as a start-only service whose job is to launch the push connection thread while the shared
 * AppConfig.mqConnected flag is false. When destroyed, it asks for a new start of itself so that
 * the connection is tried again.
 */
package com.lorlatra.vintegration.activity.receiver;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.push.MqPushThread;
import com.lorlatra.vintegration.utils.DeviceUtil;

/**
 * 手机启动自动运行的服务
 */
public class BootService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The restart is requested before the flag is cleared, so the next onStartCommand sees
		// mqConnected as false and builds a fresh MqPushThread.
		Intent service = new Intent(this, BootService.class);
		startService(service);
		AppConfig.mqConnected = false;
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 如果推送没有注册，则进行注册
		if (!AppConfig.mqConnected) {
			// Each start that finds the flag false builds one more MqPushThread, with the client
			// id "UID" followed by the device id.
			String deviceID = DeviceUtil.getDeviceId(getApplicationContext());
			new MqPushThread(this, "UID" + deviceID, new String[] { deviceID })
					.start();
		}

		return super.onStartCommand(intent, START_STICKY, startId);
	}

}
