/*
 * Serializable holder for one location (province, city, county, street address and coordinates),
 * all kept as strings with plain getters and setters.
 */
package com.lorlatra.vintegration.bean.request;

import java.io.Serializable;

/**
 * 定位信息
 */
public class GpsInfo implements Serializable {

	/**
	 * An explicit serialVersionUID fixes the serialized version, so the runtime does not compute
	 * one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String province; // 省份
	private String city; // 城市
	private String county; // 区县
	private String address; // 详细地址
	/**
	 * Longitude and latitude are strings, so any numeric parsing or range check happens in the
	 * code that reads them.
	 */
	private String longitude; // 经度
	private String latitude; // 纬度

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
