/*
 * Mutable holder of four string values, each with a plain getter and setter and no checks;
 * GiftPack keeps one of these as a nested object.
 */
package com.lorlatra.vintegration.bean.giftpack;

public class AwardsruleInfo {
	
	/**
	 * Kept as text only; nothing here checks that the path exists or is well formed.
	 */
	private String awardsimagepath;
	private String awardsname;
	private String awardstype;
	private String rulekey;
	
	public String getAwardsimagepath() {
		return awardsimagepath;
	}
	public String getAwardsname() {
		return awardsname;
	}
	public String getAwardstype() {
		return awardstype;
	}
	public String getRulekey() {
		return rulekey;
	}
	public void setAwardsimagepath(String awardsimagepath) {
		this.awardsimagepath = awardsimagepath;
	}
	public void setAwardsname(String awardsname) {
		this.awardsname = awardsname;
	}
	public void setAwardstype(String awardstype) {
		this.awardstype = awardstype;
	}
	public void setRulekey(String rulekey) {
		this.rulekey = rulekey;
	}

}
