/*
 * A mutable record of one rebate entry with four string fields and a nested list of ProfitList
 * details. The read flag, key, amount and approval time are unchecked strings. The detail list is
 * not initialised, so it is null until setProfitList is called.
 */
package com.lorlatra.vintegration.bean.rebaterecord;

import java.util.List;

/**
 * @Usage 市场拓展 返利详情内容
 */
public class MarketRebateMsgList {
	/**
	 * Stored as a string, so any read/unread test has to compare text, and no allowed values are
	 * enforced.
	 */
	private String ifread;
	private String receiptskey;
	private String totalmoney;
	private String approvaltime;
	/**
	 * Unlike Replay, there is no default empty list here. Callers should null-check it before
	 * iterating.
	 */
	private List<ProfitList> profitList;
	
	public String getApprovaltime() {
		return approvaltime;
	}
	public String getIfread() {
		return ifread;
	}
	public List<ProfitList> getProfitList() {
		return profitList;
	}
	public String getReceiptskey() {
		return receiptskey;
	}
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setApprovaltime(String approvaltime) {
		this.approvaltime = approvaltime;
	}
	public void setIfread(String ifread) {
		this.ifread = ifread;
	}
	public void setProfitList(List<ProfitList> profitList) {
		// Stores the caller's list reference directly, so later changes to that list are visible
		// through getProfitList.
		this.profitList = profitList;
	}
	public void setReceiptskey(String receiptskey) {
		this.receiptskey = receiptskey;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
}
