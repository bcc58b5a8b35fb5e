/*
 * A serializable holder of five promotion strings. It is built either empty, through the no-arg
 * constructor plus setters, or fully in one call through the five-argument constructor. Fields
 * stay null until assigned, and no value is checked.
 */
package com.lorlatra.vintegration.bean.homeactivity;

import java.io.Serializable;

public class PromotionStc implements Serializable{
	/**
	 * A fixed serialization id. Changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -3355989566702385281L;
	private String promotionkey;
	private String promotionname;
	private String promotiondetail;
	private String filepath;
	private String targeturl;
	public PromotionStc(){}
	/**
	 * The arguments are assigned in field order. Because all five are Strings, swapping two of
	 * them at a call site still compiles and silently stores the values in the wrong fields.
	 */
	public PromotionStc(String promotionkey, String promotionname,
			String promotiondetail, String filepath, String targeturl) {
		this.promotionkey = promotionkey;
		this.promotionname = promotionname;
		this.promotiondetail = promotiondetail;
		this.filepath = filepath;
		this.targeturl = targeturl;
	}
	
	/**
	 * A static accessor for the serialization constant. It takes no part in serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getFilepath() {
		return filepath;
	}
	public String getPromotiondetail() {
		return promotiondetail;
	}
	public String getPromotionkey() {
		return promotionkey;
	}
	public String getPromotionname() {
		return promotionname;
	}
	public String getTargeturl() {
		return targeturl;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public void setPromotiondetail(String promotiondetail) {
		this.promotiondetail = promotiondetail;
	}
	public void setPromotionkey(String promotionkey) {
		this.promotionkey = promotionkey;
	}
	public void setPromotionname(String promotionname) {
		this.promotionname = promotionname;
	}
	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}
}
