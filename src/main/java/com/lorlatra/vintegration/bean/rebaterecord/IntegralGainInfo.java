/*
 * A mutable pair of totals, one of money and one of points. Both are kept as strings, are
 * unchecked, and start null.
 */
package com.lorlatra.vintegration.bean.rebaterecord;

/**
 * @Usage 累计获得积分金额
 */
public class IntegralGainInfo {
	private String totalmoney;
	private String totalpoint;
	
	public String getTotalmoney() {
		return totalmoney;
	}
	public String getTotalpoint() {
		return totalpoint;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
	public void setTotalpoint(String totalpoint) {
		this.totalpoint = totalpoint;
	}
}
