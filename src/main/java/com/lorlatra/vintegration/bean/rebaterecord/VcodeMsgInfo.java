/*
 * A mutable holder of three strings covering an amount, a use date and a SKU name. Nothing is
 * validated, formatted or defaulted, and each field stays null until it is set.
 */
package com.lorlatra.vintegration.bean.rebaterecord;

/**
 * @Usage 验证码返利详情
 */
public class VcodeMsgInfo {
	private String totalmoney;
	/**
	 * The date is free text, so comparing or sorting by it needs an agreed format or parsing
	 * elsewhere.
	 */
	private String usedate;
	private String skuname;
	public String getSkuname() {
		return skuname;
	}
	public String getTotalmoney() {
		return totalmoney;
	}
	public String getUsedate() {
		return usedate;
	}
	public void setSkuname(String skuname) {
		this.skuname = skuname;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
	public void setUsedate(String usedate) {
		this.usedate = usedate;
	}
}
