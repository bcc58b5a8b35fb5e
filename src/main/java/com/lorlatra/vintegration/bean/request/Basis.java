/*
 * Holds a member's nickname, gender, province, city, county and file path as nullable strings with
 * getters and setters. It is Serializable with a fixed version number.
 */
package com.lorlatra.vintegration.bean.request;

import java.io.Serializable;

public class Basis implements Serializable {
	
	private static final long serialVersionUID = 9163077296385470932L;
	
	private String nikename;
	
	private String gender;
	
	private String province;
	
	private String city;
	
	private String county;
	
	private String filepath;

	/**
	 * Only returns the serialization version constant as a static value; it has no effect on
	 * serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCity() {
		return city;
	}

	public String getCounty() {
		return county;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getGender() {
		return gender;
	}

	public String getNikename() {
		return nikename;
	}

	public String getProvince() {
		return province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public void setProvince(String province) {
		this.province = province;
	}
	
	
}
