/*
 * Stores the client's edition, language and platform identifiers. Each starts as an empty string,
 * so a getter returns "" rather than null until a setter stores another value.
 */
package com.lorlatra.vintegration.bean.request;

public class ClientInfo{

	
	private String editionId = ""; //软件版本
	
	private String softLanguage = ""; //语言
	
	private String platformId = ""; //平台ID
	
	public String getEditionId() {
		return editionId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public String getSoftLanguage() {
		return softLanguage;
	}

	public void setEditionId(String editionId) {
		this.editionId = editionId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public void setSoftLanguage(String softLanguage) {
		this.softLanguage = softLanguage;
	}

}
