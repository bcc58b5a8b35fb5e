/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient. The
 * stand-in uses the scan span and whether an address is wanted; it always asks GPS first and keeps
 * Android's coordinates whatever the coordinate type.
 */
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;

	String coorType;
	int priority = GpsFirst;
	String prodName;
	/** milliseconds between reports; under 1000 reports once */
	int scanSpan;
	boolean isNeedAddress;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * The product name is stored, but nothing reads it.
	 */
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
