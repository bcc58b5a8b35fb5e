/*
 * Holds a title and an info text as two nullable strings with getters and setters; it is not
 * Serializable.
 */
package com.lorlatra.vintegration.bean.wallet;

public class Detail {

	private String detailinfo;
	
	private String detailtitle;

	public String getDetailinfo() {
		return detailinfo;
	}

	public String getDetailtitle() {
		return detailtitle;
	}

	public void setDetailinfo(String detailinfo) {
		this.detailinfo = detailinfo;
	}

	public void setDetailtitle(String detailtitle) {
		this.detailtitle = detailtitle;
	}
	
}
