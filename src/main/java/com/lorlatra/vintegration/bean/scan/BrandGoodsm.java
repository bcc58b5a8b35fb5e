/*
 * Carries brand and goods data in one of three shapes, chosen by the constructor that builds it.
 * The eight-argument form fills the non-promotion and point-gift fields, the twelve-argument form
 * fills the lottery goods fields, and the no-argument form leaves everything to setters. Fields
 * the chosen constructor does not set stay null, and businessCode stays 0.
 */
package com.lorlatra.vintegration.bean.scan;

public class BrandGoodsm {
	//扫非促销
	private String brandname;
	private String logoPath;
	private String point;
	private String optionType;
	/**
	 * The one non-String field is a primitive int, so it reads 0 rather than null when no
	 * constructor or setter assigned it.
	 */
	private int businessCode;
	private String resMsg;
	//赠送积分
	private String presentkey;
	private String awardscount;
	//抽奖
	private String goodsname;
	private String imagePath;
	private String integration;
	/**
	 * Price, integration and point are strings, and nothing here checks that they hold numbers.
	 */
	private String price;
	private String goodsno;
	private String belongs;
	private String activename;
	private String orderKey;
	
	public BrandGoodsm() {
		super();
	}

	/**
	 * Fills the shared brand fields and the point-gift fields, leaving every lottery field null.
	 * optionType is the fourth argument here but the last in the twelve-argument form. Both
	 * constructors take only Strings around it, so the compiler won't catch a mixed-up order.
	 */
	public BrandGoodsm(String brandname, String logoPath, String point,
			String optionType, int businessCode, String resMsg,
			String presentkey, String awardscount) {
		super();
		this.brandname = brandname;
		this.logoPath = logoPath;
		this.point = point;
		this.optionType = optionType;
		this.businessCode = businessCode;
		this.resMsg = resMsg;
		this.presentkey = presentkey;
		this.awardscount = awardscount;
	}

	/**
	 * Fills the shared brand fields and the lottery fields. businessCode remains 0 and resMsg,
	 * presentkey and awardscount remain null, so readers see 0 and null for objects built this
	 * way.
	 */
	public BrandGoodsm(String brandname, String logoPath, String point,
			String goodsname, String imagePath, String integration,
			String price, String goodsno, String belongs, String activename,
			String orderKey, String optionType) {
		super();
		this.brandname = brandname;
		this.logoPath = logoPath;
		this.point = point;
		this.goodsname = goodsname;
		this.imagePath = imagePath;
		this.integration = integration;
		this.price = price;
		this.goodsno = goodsno;
		this.belongs = belongs;
		this.activename = activename;
		this.orderKey = orderKey;
		this.optionType = optionType;
	}

	public String getActivename() {
		return activename;
	}

	public String getAwardscount() {
		return awardscount;
	}

	public String getBelongs() {
		return belongs;
	}

	public String getBrandname() {
		return brandname;
	}

	public int getBusinessCode() {
		return businessCode;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getGoodsno() {
		return goodsno;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getIntegration() {
		return integration;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public String getOptionType() {
		return optionType;
	}

	public String getOrderKey() {
		return orderKey;
	}

	public String getPoint() {
		return point;
	}

	public String getPresentkey() {
		return presentkey;
	}

	public String getPrice() {
		return price;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setActivename(String activename) {
		this.activename = activename;
	}

	public void setAwardscount(String awardscount) {
		this.awardscount = awardscount;
	}

	public void setBelongs(String belongs) {
		this.belongs = belongs;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public void setBusinessCode(int businessCode) {
		this.businessCode = businessCode;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodsno(String goodsno) {
		this.goodsno = goodsno;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setIntegration(String integration) {
		this.integration = integration;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setPresentkey(String presentkey) {
		this.presentkey = presentkey;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}
}
