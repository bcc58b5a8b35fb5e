/*
 * Groups the app, GPS and mobile details that travel together as one serializable value; the three
 * references start as null and change only through the setters, which make no checks.
 */
package com.lorlatra.vintegration.bean;

import com.lorlatra.vintegration.bean.request.AppInfo;
import com.lorlatra.vintegration.bean.request.GpsInfo;
import com.lorlatra.vintegration.bean.request.MobileInfo;

import java.io.Serializable;

public class WebCommonParam implements Serializable {
	private static final long serialVersionUID = -202164941321916190L;
	private AppInfo appInfo;
	private GpsInfo gpsInfo;
	private MobileInfo mobileInfo;

	/**
	 * Static accessor for the serialization version constant; it needs no instance and returns the
	 * same fixed number to every caller.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}
	public GpsInfo getGpsInfo() {
		return gpsInfo;
	}
	public MobileInfo getMobileInfo() {
		return mobileInfo;
	}
	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}
	public void setGpsInfo(GpsInfo gpsInfo) {
		this.gpsInfo = gpsInfo;
	}
	public void setMobileInfo(MobileInfo mobileInfo) {
		this.mobileInfo = mobileInfo;
	}
	 
}
