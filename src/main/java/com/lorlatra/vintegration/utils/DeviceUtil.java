/*
 * Answers device questions from system services: whether this app's own process is shown to the
 * user, a stable hashed device identifier, and whether a package is installed. getDeviceId reads
 * the telephony id first, then falls back in turn to the serial, ANDROID_ID or a random UUID kept
 * in PrefsUtil under DEVICEID_UUID, so the stored value is reused on later calls.
 */
package com.lorlatra.vintegration.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

public class DeviceUtil {
	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list reads as not in foreground.
		if (appProcesses == null) {
			return false;
		}
		// Only the process named exactly like the package counts, so other processes of this app
		// with different names never make this true.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND 
					|| appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 *  获取设备ID
	 * @return 获取设备ID（适用于各个版本）
	 */
	@SuppressLint("NewApi")
	public static String getDeviceId(Context context) {
		String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// On API 9+, a null or all-zero id such as "000000000000000" becomes Build.SERIAL. Any
		// other non-blank id becomes ANDROID_ID. An id still empty then gets a stored random UUID.
		if (Build.VERSION.SDK_INT >= 9 && (deviceId == null || deviceId.replace("0", "").length() == 0)) {//API（9）={Android 2.3}
			deviceId = Build.SERIAL;
		} else if (!ValidateUtil.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		}
		// On API below 9 a null id skips both branches and lands here; once a UUID is saved, every
		// later call returns it from preferences instead of making a new one.
		if (ValidateUtil.isEmpty(deviceId)) {
			deviceId = PrefsUtil.getString(context, "DEVICEID_UUID");
			if (ValidateUtil.isEmpty(deviceId)) {
				deviceId = StringUtils.randomUuid();
				PrefsUtil.putValue(context, "DEVICEID_UUID", deviceId);
			}
		}
		return StringUtils.hashDeviceId(deviceId, true);
	}

	/**
	 *  检测应用是否安装
	 * @param mContext
	 *            应用上下文
	 * @param packageName
	 *            应用包名
	 */
	public static boolean isPackageInstalled(Context mContext, String packageName) {
		PackageManager packageManager = mContext.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		boolean installed = false;
		for (PackageInfo info : packageInfos) {
			// The match is exact and case-sensitive, and a null packageName never matches.
			if (info.packageName.equals(packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}
}
