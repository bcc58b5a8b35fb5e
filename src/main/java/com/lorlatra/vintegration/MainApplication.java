/*
 * Sets up process-wide services when the app starts. onCreate stores the instance, copies the
 * bundled database before anything opens it, records the device id and runs the version check. It
 * then starts the log service, the network and image caches, the ExitApplication context and the
 * share SDK, and finally starts the push service.
 */
package com.lorlatra.vintegration;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.SystemClock;

import cn.sharesdk.framework.ShareSDK;

import com.lorlatra.vintegration.utils.ExitApplication;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.d.CacheType;
import com.lorlatra.vintegration.d.ImageLoaderManager;
import com.lorlatra.vintegration.log.LogService;
import com.lorlatra.vintegration.pushnotification.MainService;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.SdcardUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.volley.VolleyHolder;

import java.io.File;

public class MainApplication extends Application {

	private static MainApplication instance;
	private static Bitmap.CompressFormat imageCompressFormat = Bitmap.CompressFormat.PNG;
	private static int imageQuality = 100;
	
	/**
	 * Returns the instance that onCreate stored. Before onCreate has run, it builds a bare object
	 * with new, and that object has no base context.
	 */
	public static MainApplication getInstance() {
		if (instance == null) {
			instance = new MainApplication();
		}
		return instance;
	}

	private void initComponents() {
		VolleyHolder.init(this);
		initImageCache();
	}

	/**
	 * The image cache uses the "dbt/cache" path with PNG at quality 100. It is kept on disk when
	 * an SD card is mounted and in memory otherwise.
	 */
	private void initImageCache() {
		if (SdcardUtil.isSdcardMounted()) {
			ImageLoaderManager.getInstance().init(this, "dbt" + File.separator + "cache",
					imageCompressFormat, imageQuality, CacheType.DISK);
		} else {
			ImageLoaderManager.getInstance().init(this, "dbt" + File.separator + "cache",
					imageCompressFormat, imageQuality, CacheType.MEMORY);
		}
	}

	private void initShareSdk(){
		ShareSDK.initSDK(getApplicationContext());
	}

    /**
     * 检测软件是否升级
     */
    private void checkVersionUpgrade() {
    	// Version names are compared as strings with compareTo, so "1.2.0" against a stored
    	// "1.1.9" counts as newer. If the package lookup fails, currVersion stays "", and only an
    	// empty stored version then triggers the reset.
    	String oldVersion = PrefsUtil.getString(this, "Version_Curr", "");
    	String currVersion = "";
		try {
			currVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		
		// A first run or a newer version clears the login data and stores the new version name. It
		// also removes ShowGuideBln, which WelcomeHandler reads as true by default, so the guide
		// shows again.
		if (ValidateUtil.isEmpty(oldVersion) || currVersion.compareTo(oldVersion) > 0) {
			LoginActivity.clearLoginInfo(this);
			PrefsUtil.putValue(this, "Version_Curr", currVersion);
			// 你在此处可以写版本升级需要清除的参数
			PrefsUtil.remove(this, "ShowGuideBln");
			PrefsUtil.remove(this, "REBATELIST_FLOATING");
			PrefsUtil.remove(this, "MINE_FLOATING");

			if ("1.2.0".equals(currVersion)) PrefsUtil.putValue(this, "rebate_list_udeconfig", String.valueOf(SystemClock.currentThreadTimeMillis()));
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 导入assets中的数据库，须在MainService等任何地方打开数据库之前
		WelcomeActivity.copyDatabase(this);
		// 初始化设备ID
		AppConfig.deviceId = StringUtils.getDeviceId();
		// 升级判断处理
		checkVersionUpgrade();
		LogService.getInstance(getApplicationContext());
		initComponents();
		ExitApplication.getInstance().setContext(getApplicationContext());
		initShareSdk();

		//开启消息推送
		startService(new Intent(this, MainService.class));

	}

}
