/*
 * Carries one client's app version, user key, profile data and channel numbers as plain strings
 * that callers set and read through paired accessors. Nothing is checked or converted, and every
 * field starts as null because no constructor or initializer assigns it.
 */
package com.lorlatra.vintegration.bean.request;

import java.io.Serializable;

public class AppInfo implements Serializable {
	
	/**
	 * A fixed value, so serialized instances stay readable after fields are added or removed.
	 * Changing it makes data serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8247382906874200183L;
	
	private String appVersion; //客户端版本
	
	private String userKey;//用户KEY
	
	private String username;//用户名
	
	private String nikename;//昵称
	
	private String mobile;//手机
	
	private String email;//邮箱
	
	private String filepath;//用户头像路径
	
	private String gender;//性别
	
	/**
	 * Held as free text, so the date format is whatever the sender supplies; nothing here parses
	 * it.
	 */
	private String birthday;//出生日期
	
	private String mainChannel;//主渠道编号
	
	private String minorChannel;//次渠道编号

	public String getAppVersion() {
		return appVersion;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEmail() {
		return email;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getGender() {
		return gender;
	}

	public String getMainChannel() {
		return mainChannel;
	}

	public String getMinorChannel() {
		return minorChannel;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNikename() {
		return nikename;
	}

	public String getUserKey() {
		return userKey;
	}

	public String getUsername() {
		return username;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMainChannel(String mainChannel) {
		this.mainChannel = mainChannel;
	}

	public void setMinorChannel(String minorChannel) {
		this.minorChannel = minorChannel;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	
	
	
}
