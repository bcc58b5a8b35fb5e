/*
 * Fills AppConfig with device, network, session and location data on each start, then stops
 * itself. Three results arrive asynchronously, and each has its own flag. configLoaded covers app
 * config, ownerInfoLoaded covers the user session check, and locationResolved covers the first
 * location that has a city. stopIfDone ends the service only when all three flags are true. While
 * the app is in the foreground, a connectivity receiver restarts whichever of these is still
 * pending when the network comes back.
 */
package com.lorlatra.vintegration.pushnotification;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.DeviceUtil;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

public class MainService extends Service {
	
	private MainServiceReceiver receiver;
	private ShutdownReceiver exitReceiver;

	String count;
	private final int scanInterval = 1800000;
	
	boolean configLoaded = false;
	boolean ownerInfoLoaded = false;
	boolean locationResolved = false;
	
	/**
	 * loadUserSession, OwnerInfoTask and ServiceLocationListener call this after setting their
	 * flag; the first call that finds all three true stops the service.
	 */
	final void stopIfDone() {
		if(configLoaded && ownerInfoLoaded && locationResolved) {
			stopSelf();
		}
	}
	
	/**
	 * Cleared by MainServiceReceiver on any broadcast it does not act on, starting with the first
	 * one it receives.
	 */
	boolean startupPending = true;
	
	final void loadUserSession() {
		String userStatus = PrefsUtil.getString(this, "UserStatus", "");
		if(!"".equals(userStatus)) {
			JSONObject jsonObj = JSON.parseObject(userStatus);
			LoginActivity.saveLoginInfo(getApplicationContext(),jsonObj,false);
		}
		if (!ValidateUtil.isEmpty(AppConfig.userKey)) {
			// "SessionDate" holds "start,days", and the session ends days * 86,400,000 ms after
			// start. Example: "1000,2" gives 1000 + 172,800,000 = 172,801,000. The default "0,0"
			// gives 0, which is already past, so the login is cleared. Both parts must parse as
			// longs.
			String rlf = PrefsUtil.getString(this, "SessionDate", "0,0");
			String[] sd = rlf.split(",");
			long dl = Long.parseLong(sd[0]) + (Long.parseLong(sd[1])*24*60*60*1000);
			if (dl >= System.currentTimeMillis()) {
				AppConfig.sessionValid = true;
				// Returns without setting ownerInfoLoaded; OwnerInfoTask sets it when the reply is
				// handled.
				new OwnerInfoTask(this).execute();
				return;
			}
			// 会话过期，退出登录
			LoginActivity.clearLoginInfo(getApplicationContext());
		}
		// With no valid session, the owner-info step counts as done at once.
		ownerInfoLoaded = true;
		AppConfig.sessionValid = false;
		stopIfDone();
	}

	LocationClient locationClient;

	public void startLocation() {

		// 定位功能（再次启动时先停掉上一个定位客户端）
		if (locationClient != null) {
			// Stops the earlier client so that two clients do not both keep reporting to separate
			// listeners.
			locationClient.stop();
		}
		locationClient = new LocationClient(getApplicationContext());
		// 选择城市页的定位按钮重启的也是这个定位客户端
		AppConfig.locationClient = locationClient;

		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.GpsFirst);
		option.setProdName("VIntegration");
		option.setScanSpan(scanInterval);// 设置发起定位请求的间隔时间为30分钟
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new ServiceLocationListener(this));
		if (locationClient.isStarted()) {
			locationClient.stop();
		} else {
			locationClient.start();
		}
	}

	/**
	 * 获取设备信息
	 */
	@SuppressLint("DefaultLocale")
	public void collectDeviceInfo() {
		// 获取App配置信息
		new TransferDataTask(MainService.this).execute();
		
		loadUserSession();

		// 获取网络IP
		AppConfig.ipAddress = NetworkUtils.getIpAddress();
		Log.i("MainService", "当前IP:" + StringUtils.nullToEmpty(AppConfig.ipAddress));

		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager WM = (WindowManager) getApplicationContext()
				.getSystemService(Service.WINDOW_SERVICE);
		Display display = WM.getDefaultDisplay();
		display.getMetrics(dm);
		AppConfig.screenWidth = dm.widthPixels;// 屏幕宽度
		AppConfig.screenHeight = dm.heightPixels;// 屏幕高度

		// 获取屏幕尺寸
		double diagonalPixels = Math.sqrt((dm.widthPixels * dm.widthPixels)
				+ (dm.heightPixels * dm.heightPixels));
		// Diagonal pixels divided by DPI gives inches. Example: 1080 x 1920 at 480 dpi gives
		// sqrt(4,852,800) ≈ 2202.9 px, and 2202.9 / 480 ≈ 4.59, formatted as "4.6". String.format
		// uses the default locale, so the decimal separator can be a comma.
		double screenSize = diagonalPixels / dm.densityDpi;
		AppConfig.screenSize = String.format("%.1f", screenSize);// 屏幕尺寸
		Log.i("MainService", "宽度:" + AppConfig.screenWidth);
		Log.i("MainService", "高度:" + AppConfig.screenHeight);
		Log.i("MainService", "尺寸:" + AppConfig.screenSize);
		Log.i("MainService", "DPI:" + dm.density);
		Log.i("MainService", "DPI:" + dm.densityDpi);
		Log.i("MainService", "density:" + dm.density);

		// 获取手机型号
		AppConfig.phoneModel = Build.MODEL; // 手机型号
		AppConfig.osVersion = Build.VERSION.RELEASE; // 操作系统版本
		AppConfig.cpuAbi = Build.CPU_ABI;
		Log.i("MainService", "手机型号:" + AppConfig.phoneModel);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		AppConfig.appDeviceId = DeviceUtil.getDeviceId(getApplicationContext());
		// TelephonyManager may return null for these values, which is why the log lines wrap them
		// in nullToEmpty.
		AppConfig.deviceId = tm.getDeviceId();// 设备编号

		AppConfig.subscriberId = tm.getSubscriberId();
		Log.i("MainService", "DEVICE_ID:" + StringUtils.nullToEmpty(AppConfig.appDeviceId));
		AppConfig.phoneNumber = tm.getLine1Number();// 获取当前用户手机号码
		Log.i("MainService", "当前用户手机号:" + StringUtils.nullToEmpty(AppConfig.phoneNumber));
		// The carrier name comes from the leading digits of the subscriber ID. An unlisted prefix
		// gives the unknown label, and an empty ID leaves carrierName as it was.
		if (!ValidateUtil.isEmpty(AppConfig.subscriberId)) {
			if (AppConfig.subscriberId.startsWith("46000") || AppConfig.subscriberId.startsWith("46002")) {
				AppConfig.carrierName = "中国移动";
			} else if (AppConfig.subscriberId.startsWith("46001")) {
				AppConfig.carrierName = "中国联通";
			} else if (AppConfig.subscriberId.startsWith("46003")) {
				AppConfig.carrierName = "中国电信";
			} else {
				AppConfig.carrierName = "未知";
			}
		}

		try {
			AppConfig.appVersion = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure appVersion keeps whatever value it held before.
			Log.e("MainService", "获取程序版本号失败", e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 
     * Service被创建时调用 
     */  
	@Override
	public void onCreate() {
		super.onCreate();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new MainServiceReceiver(this);
		// Registered in code, so connectivity changes are seen only while the service is alive;
		// onDestroy unregisters it.
		registerReceiver(receiver, filter);
		
		IntentFilter sdFilter = new IntentFilter("com.lorlatra.vintegration.utils.ExitApplication");
		exitReceiver = new ShutdownReceiver(this);
		registerReceiver(exitReceiver, sdFilter);
		count = PrefsUtil.getString(getApplicationContext(), "COUNT", "100");
		AppConfig.count = StringUtils.toInt(count);
	}

	/** 
     * Service被销毁时调用 
     */  
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(exitReceiver != null) {
			unregisterReceiver(exitReceiver);
		}
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
		
		if(locationClient!=null){
			locationClient.stop();
		}
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// 获取设备信息
		collectDeviceInfo();

		// 定位及获取地理信息
		startLocation();
		// Every start command redoes the collection and restarts location; the IP-based location
		// task runs only when a network is available.
		if (NetworkUtils.isNetworkAvailable(this)) {
			new IpLocationTask(MainService.this).execute();
		}

		return super.onStartCommand(intent, START_FLAG_RETRY, startId);
	}

	public static class MainServiceReceiver extends BroadcastReceiver {
	
		final MainService service;

		public MainServiceReceiver(MainService service) {
			super();
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			// Because startupPending starts true, the first broadcast always takes the else branch
			// and is ignored. Later broadcasts are acted on only while the app is in the
			// foreground and ignored otherwise.
			if(DeviceUtil.isAppInForeground(context) 
					&& !service.startupPending) { // 检查是否是第一次启动service
			
				String action = intent.getAction();
	
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
	
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					NetworkInfo info = connectivityManager.getActiveNetworkInfo();
					if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
	
						AppConfig.ipAddress = NetworkUtils.getIpAddress();
	
						// A session judged valid whose owner info never arrived is checked again.
						if (AppConfig.sessionValid && !service.ownerInfoLoaded) {
							service.loadUserSession();
						}
					
						if(!service.configLoaded) {
							new TransferDataTask(service).execute();
						}
	
						// Restarts location only while no report with a city has arrived yet.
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
}
