/*
 * A mutable pair of strings, a receipt statistic and a total amount. Neither is parsed or
 * validated, and both start null.
 */
package com.lorlatra.vintegration.bean.rebaterecord;

/**
 * @Usage 返利信息中返回的统计一次性返利和总金额
 */
public class MarketStatistic {
	/**
	 * Text only, so any count or sum it represents has to be converted before arithmetic.
	 */
	private String statisreceipt;
	private String totalmoney;
	
	public String getStatisreceipt() {
		return statisreceipt;
	}
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setStatisreceipt(String statisreceipt) {
		this.statisreceipt = statisreceipt;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
}
