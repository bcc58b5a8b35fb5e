/*
 * Plain, non-serializable holder for an account name and password pair, with getters and setters
 * and no checks.
 */
package com.lorlatra.vintegration.bean.request;

/**
 * 请求API信息（接口级协议）
 */
public class InterfacePro {

	private String username; // 授权账号
	private String password; // 授权密码

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
