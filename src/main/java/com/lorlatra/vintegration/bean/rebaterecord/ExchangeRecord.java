/*
 * A mutable holder of three strings covering a mobile number, a recharge amount and a submit time.
 * No format or range is checked, and unset fields stay null.
 */
package com.lorlatra.vintegration.bean.rebaterecord;

public class ExchangeRecord {
	private String currentmobile;
	/**
	 * Kept as text, so summing or comparing amounts requires converting them first.
	 */
	private String rechargemoney;
	private String submittime;
	public String getCurrentmobile() {
		return currentmobile;
	}
	public String getRechargemoney() {
		return rechargemoney;
	}
	public String getSubmittime() {
		return submittime;
	}
	public void setCurrentmobile(String currentmobile) {
		this.currentmobile = currentmobile;
	}
	public void setRechargemoney(String rechargemoney) {
		this.rechargemoney = rechargemoney;
	}
	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}
}
