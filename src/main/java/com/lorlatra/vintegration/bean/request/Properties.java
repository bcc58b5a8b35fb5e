/*
 * Holds member login values (uuid, username, password and stauts) as strings that start empty. The
 * instance that BaseRequestReport's constructor creates therefore returns "" from every getter
 * until a setter changes it.
 */
package com.lorlatra.vintegration.bean.request;

public class Properties {
	private String uuid = ""; //会员Id
	
	private String username = ""; //用户名
	
	private String password = ""; //密码
	
	private String stauts = "";

	public String getPassword() {
		return password;
	}

	public String getStauts() {
		return stauts;
	}

	public String getUsername() {
		return username;
	}

	public String getUuid() {
		return uuid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStauts(String stauts) {
		this.stauts = stauts;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
}
