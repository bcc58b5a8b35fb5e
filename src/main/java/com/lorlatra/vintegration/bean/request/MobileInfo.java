/*
 * Serializable bag of device and network details (model, identifiers, screen metrics, IP and OS),
 * each stored as a string with plain accessors and no validation. Callers set only the fields they
 * have, and any field never set stays null.
 */
package com.lorlatra.vintegration.bean.request;

import java.io.Serializable;

/**
 * 手机信息
 */
public class MobileInfo implements Serializable {

	/**
	 * An explicit version id keeps the serialized form from depending on a runtime-computed one,
	 * which would change with edits to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String model; // 手机型号
	private String apn; // 接入点名称
	private String imei; // 国际移动设备标识
	private String smsCenter; // 短信息服务中心号码
	private String imsi;
	/**
	 * Height and width are strings, not numbers, so callers convert pixel values before setting
	 * them.
	 */
	private String height; // 设备屏幕高度
	private String width; // 设备屏幕宽度
	private String country; // 国家代码
	private String cpu; // 手机CPU信息
	private String devToken; // 设备令牌
	private String ip; // 网络IP
	/**
	 * Screen size is stored apart from height and width, so setting one never updates the others.
	 */
	private String screenSize; // 屏幕尺寸
	private String osType; // 操作系统类型
	private String osVersion; // 操作系统版本

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSmsCenter() {
		return smsCenter;
	}

	public void setSmsCenter(String smsCenter) {
		this.smsCenter = smsCenter;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getDevToken() {
		return devToken;
	}

	public void setDevToken(String devToken) {
		this.devToken = devToken;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
}
