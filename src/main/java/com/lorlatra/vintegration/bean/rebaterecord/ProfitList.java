/*
 * A mutable record of one rebate detail line with four strings and a SkuInfo reference.
 * MarketRebateMsgList holds a list of these. Counts, profits and the total are text, so nothing
 * here relates them or checks that they agree.
 */
package com.lorlatra.vintegration.bean.rebaterecord;

import com.lorlatra.vintegration.bean.brand.SkuInfo;

/**
 * @Usage 返利明细
 */
public class ProfitList {
	private String earncounts;
	private String earnprofits;
	private String totalmoney;
	/**
	 * A path string that is stored as given. Nothing checks that it resolves to anything.
	 */
	private String filepath;
	/**
	 * Null until set, so reading through it without a check can throw a NullPointerException.
	 */
	private SkuInfo skuInfo;
	
	public String getEarncounts() {
		return earncounts;
	}
	public String getEarnprofits() {
		return earnprofits;
	}
	public String getFilepath() {
		return filepath;
	}
	public SkuInfo getSkuInfo() {
		return skuInfo;
	}
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setEarncounts(String earncounts) {
		this.earncounts = earncounts;
	}
	public void setEarnprofits(String earnprofits) {
		this.earnprofits = earnprofits;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public void setSkuInfo(SkuInfo skuInfo) {
		this.skuInfo = skuInfo;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
}
