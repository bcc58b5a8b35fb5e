/*
 * Pairs an activity key with a product key as a serializable value with plain getters and setters;
 * it adds no validation and defines no equality beyond identity.
 */
package com.lorlatra.vintegration.bean.cameraticket;

import java.io.Serializable;

public class Receipt  implements Serializable{
	private static final long serialVersionUID = 1953937265471250682L;
	private String activitykey;	//活动主键
	private String skukey;	//商品主键
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	public String getActivitykey()
	{
		return this.activitykey;
	}
	public void setActivitykey(String activitykey)
	{
		this.activitykey = activitykey;
	}
	public String getSkukey()
	{
		return this.skukey;
	}
	public void setSkukey(String skukey)
	{
		this.skukey = skukey;
	}
}
