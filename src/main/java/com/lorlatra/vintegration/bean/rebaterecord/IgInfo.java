/*
 * A mutable holder of three strings. The amount and the date are not parsed or validated, and each
 * field stays null until it is set.
 */
package com.lorlatra.vintegration.bean.rebaterecord;

/**
 * @Usage 进货 返利信息具体内容
 */
public class IgInfo {
	private String totalmoney;
	/**
	 * The date is stored as an arbitrary string, so sorting these records by it sorts lexically
	 * unless the format is fixed.
	 */
	private String occurdate;
	private String skuname;
	public String getOccurdate() {
		return occurdate;
	}
	public String getSkuname() {
		return skuname;
	}
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setOccurdate(String occurdate) {
		this.occurdate = occurdate;
	}
	public void setSkuname(String skuname) {
		this.skuname = skuname;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
}
