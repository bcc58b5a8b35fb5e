/*
 * Mutable holder of three string values, each with a plain getter and setter; nothing is validated
 * or converted, and every field stays null until set.
 */
package com.lorlatra.vintegration.bean.exchange;

public class ExchangeAmount {
	
	
	
	
	private String dataid;
	private String datavalue;
	private String sequenceNum;
	public String getDataid() {
		return dataid;
	}
	public String getDatavalue() {
		return datavalue;
	}
	public String getSequenceNum() {
		return sequenceNum;
	}
	public void setDataid(String dataid) {
		this.dataid = dataid;
	}
	public void setDatavalue(String datavalue) {
		this.datavalue = datavalue;
	}
	public void setSequenceNum(String sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
	

}
