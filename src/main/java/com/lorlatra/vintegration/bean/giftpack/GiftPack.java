/*
 * Mutable holder of eleven string values plus one nested AwardsruleInfo, each with a plain getter
 * and setter. Flags, dates and times are all raw strings, so callers must parse and compare them
 * themselves; no setter validates or converts its input.
 */
package com.lorlatra.vintegration.bean.giftpack;

public class GiftPack {
	
	private String awardskey;
	
	/**
	 * Starts null, unlike the eagerly built nested objects in the homeactivity beans, so
	 * getAwardsruleInfo returns null until a value is set.
	 */
	private AwardsruleInfo awardsruleInfo;
	private String candonate;
	/**
	 * Kept in whatever text format the source supplies; nothing here parses it.
	 */
	private String expdate;
	/**
	 * The if-prefixed fields are strings rather than booleans, so null, empty and any spelling are
	 * all accepted.
	 */
	private String ifconvert;
	private String ifexpire;
	private String ifreceived;
	private String operatestatus;
	private String operatetime;
	private String presentkey;
	private String receiveuser;
	private String sequencenum;
	
	public String getAwardskey() {
		return awardskey;
	}
	public AwardsruleInfo getAwardsruleInfo() {
		return awardsruleInfo;
	}
	public String getCandonate() {
		return candonate;
	}
	public String getExpdate() {
		return expdate;
	}
	public String getIfconvert() {
		return ifconvert;
	}
	public String getIfexpire() {
		return ifexpire;
	}
	public String getIfreceived() {
		return ifreceived;
	}
	public String getOperatestatus() {
		return operatestatus;
	}
	public String getOperatetime() {
		return operatetime;
	}
	public String getPresentkey() {
		return presentkey;
	}
	public String getReceiveuser() {
		return receiveuser;
	}
	public String getSequencenum() {
		return sequencenum;
	}
	public void setAwardskey(String awardskey) {
		this.awardskey = awardskey;
	}
	public void setAwardsruleInfo(AwardsruleInfo awardsruleInfo) {
		// Stores the reference itself, so later changes to the passed object show through this
		// GiftPack.
		this.awardsruleInfo = awardsruleInfo;
	}
	public void setCandonate(String candonate) {
		this.candonate = candonate;
	}
	public void setExpdate(String expdate) {
		this.expdate = expdate;
	}
	public void setIfconvert(String ifconvert) {
		this.ifconvert = ifconvert;
	}
	public void setIfexpire(String ifexpire) {
		this.ifexpire = ifexpire;
	}
	public void setIfreceived(String ifreceived) {
		this.ifreceived = ifreceived;
	}
	public void setOperatestatus(String operatestatus) {
		this.operatestatus = operatestatus;
	}
	public void setOperatetime(String operatetime) {
		this.operatetime = operatetime;
	}
	public void setPresentkey(String presentkey) {
		this.presentkey = presentkey;
	}
	public void setReceiveuser(String receiveuser) {
		this.receiveuser = receiveuser;
	}
	public void setSequencenum(String sequencenum) {
		this.sequencenum = sequencenum;
	}	

}
