/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one position as LocationClient found
 * it, from Android's LocationManager, and its address from Android's Geocoder (null without one).
 * Latitude and longitude are the ones Android reports; they are not turned into Baidu coordinates.
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;

/**
 * Only the getters the app reads exist here; the SDK's getLocType, getTime and getSpeed are
 * missing.
 */
public class BDLocation {

	private final float radius;
	private final double latitude;
	private final double longitude;
	private String province;
	private String city;
	private String district;
	private String addrStr;

	BDLocation(Location fix, Address address) {
		radius = fix.getAccuracy();
		latitude = fix.getLatitude();
		longitude = fix.getLongitude();
		if (address != null) {
			province = address.getAdminArea();
			city = address.getLocality();
			district = address.getSubLocality();
			if (address.getMaxAddressLineIndex() >= 0) {
				addrStr = address.getAddressLine(0);
			}
		}
	}

	public float getRadius() {
		return radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
