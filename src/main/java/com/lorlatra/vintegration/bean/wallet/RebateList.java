/*
 * Describes one rebate entry: amounts, counts, limits, sharing text, a Period, SKU details and
 * display flags, mostly held as strings that no code here parses. Identity rests on activitykey
 * alone, because equals and hashCode ignore every other field. Sets or maps of these therefore
 * merge entries that share a key even when their prices or periods differ.
 */
package com.lorlatra.vintegration.bean.wallet;

import com.lorlatra.vintegration.bean.brand.SkuInfo;

import java.io.Serializable;

/**
 * 返利列表
 */
public class RebateList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String amountofmoney; // 返利金额

	private String activitykey; // 行动计划

	private String contentfilepath; // app内的HTML文件路径

	private String rebatecounts; // 返利次数

	private String rebatelimit; // 每人返利次数限制

	private String rebatepoints; // 返利积分

	private String sharetitle; // 分享标题

	private String shareurl; // 分享URL

	/**
	 * Period's own equality ignores its name, but here the Period plays no part in RebateList
	 * equality at all.
	 */
	private Period period; // 期间

	private String listType;

	private String price; // 实际价格

	private String slestatus; // 状态

	private String virtualrebatecounts; // 假返利次数

	private String filepath; // 路径

	private String description; // 描述

	/**
	 * An int, so an instance that never had it set reads 0 rather than null.
	 */
	private int expired; // 是否可购买

	private String remarks; // 备注

	/**
	 * Held by reference; this type comes from the brand package and takes no part in equals or
	 * hashCode.
	 */
	private SkuInfo skuInfo; // SKU信息

	private String ifshowprice; // 是否显示价格

	/**
	 * Stored as text, so ordering by it with String.compareTo puts "10" before "9".
	 */
	private String sorting; // 展示顺序

	/**
	 * Returns the serialization constant only; its value is 1, as in Period.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Compares activitykey null-safely, so two entries that never received a key are equal to each
	 * other. The getClass check keeps subclass instances unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		RebateList other = (RebateList) obj;

		if (activitykey == null) {
			if (other.activitykey != null) {
				return false;
			}

		} else if (!activitykey.equals(other.activitykey)) {
			return false;
		}

		return true;
	}

	public String getActivitykey() {
		return activitykey;
	}

	public String getAmountofmoney() {
		return amountofmoney;
	}

	public String getContentfilepath() {
		return contentfilepath;
	}

	public String getDescription() {
		return description;
	}

	public int getExpired() {
		return expired;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getIfshowprice() {
		return ifshowprice;
	}

	public String getListType() {
		return listType;
	}

	public Period getPeriod() {
		return period;
	}

	public String getPrice() {
		return price;
	}

	public String getRebatecounts() {
		return rebatecounts;
	}

	public String getRebatelimit() {
		return rebatelimit;
	}

	public String getRebatepoints() {
		return rebatepoints;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public String getShareurl() {
		return shareurl;
	}

	public SkuInfo getSkuInfo() {
		return skuInfo;
	}

	public String getSlestatus() {
		return slestatus;
	}

	public String getSorting() {
		return sorting;
	}

	public String getVirtualrebatecounts() {
		return virtualrebatecounts;
	}

	/**
	 * Derived from activitykey only, matching equals; a null key gives 31*1+0 = 31. Changing the
	 * key while the object sits in a HashSet or HashMap leaves it filed under the old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + ((activitykey == null) ? 0 : activitykey.hashCode());
		return result;
	}

	public void setActivitykey(String activitykey) {
		this.activitykey = activitykey;
	}

	public void setAmountofmoney(String amountofmoney) {
		this.amountofmoney = amountofmoney;
	}

	public void setContentfilepath(String contentfilepath) {
		this.contentfilepath = contentfilepath;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpired(int expired) {
		this.expired = expired;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setIfshowprice(String ifshowprice) {
		this.ifshowprice = ifshowprice;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRebatecounts(String rebatecounts) {
		this.rebatecounts = rebatecounts;
	}

	public void setRebatelimit(String rebatelimit) {
		this.rebatelimit = rebatelimit;
	}

	public void setRebatepoints(String rebatepoints) {
		this.rebatepoints = rebatepoints;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public void setSkuInfo(SkuInfo skuInfo) {
		this.skuInfo = skuInfo;
	}

	public void setSlestatus(String slestatus) {
		this.slestatus = slestatus;
	}

	public void setSorting(String sorting) {
		this.sorting = sorting;
	}

	public void setVirtualrebatecounts(String virtualrebatecounts) {
		this.virtualrebatecounts = virtualrebatecounts;
	}

}
