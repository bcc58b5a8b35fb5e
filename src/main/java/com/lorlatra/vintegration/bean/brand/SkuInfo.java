/*
 * Describes one product item by key, name, barcode, image path, brand key, description and
 * category key, and defines value equality over all seven of those fields. hashCode and equals
 * visit the fields in the same order and treat null the same way, so instances that are equal also
 * hash the same while their fields are unchanged.
 */
package com.lorlatra.vintegration.bean.brand;

import java.io.Serializable;

public class SkuInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String skukey;
	private String skuname;
	private String skubarcode;	//sku编号
	private String logopath;	//图片路径
	private String brandkey;	//	品牌主键
	private String skudesc;	//描述
	private String categorykey;	//商品类型主键
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	public String getSkukey()
	{
		return this.skukey;
	}
	public void setSkukey(String skukey)
	{
		this.skukey = skukey;
	}
	public String getSkuname()
	{
		return this.skuname;
	}
	public void setSkuname(String skuname)
	{
		this.skuname = skuname;
	}
	public String getSkubarcode()
	{
		return this.skubarcode;
	}
	public void setSkubarcode(String skubarcode)
	{
		this.skubarcode = skubarcode;
	}
	public String getLogopath()
	{
		return this.logopath;
	}
	public void setLogopath(String logopath)
	{
		this.logopath = logopath;
	}
	public String getBrandkey()
	{
		return this.brandkey;
	}
	public void setBrandkey(String brandkey)
	{
		this.brandkey = brandkey;
	}
	public String getSkudesc()
	{
		return this.skudesc;
	}
	public void setSkudesc(String skudesc)
	{
		this.skudesc = skudesc;
	}
	public String getCategorykey()
	{
		return this.categorykey;
	}
	public void setCategorykey(String categorykey)
	{
		this.categorykey = categorykey;
	}
	@Override
	public int hashCode()
	{
		// Starts at 1 and folds in each field with the multiplier 31, a null field adding 0. With
		// every field null the result is 31 to the 7th power, 27512614111, which wraps in int
		// arithmetic to 1742810335.
		int result = 1;
		result = 31 * result + (this.brandkey == null ? 0 : this.brandkey.hashCode());
		result = 31 * result + (this.categorykey == null ? 0 : this.categorykey.hashCode());
		result = 31 * result + (this.logopath == null ? 0 : this.logopath.hashCode());
		result = 31 * result + (this.skubarcode == null ? 0 : this.skubarcode.hashCode());
		result = 31 * result + (this.skudesc == null ? 0 : this.skudesc.hashCode());
		result = 31 * result + (this.skukey == null ? 0 : this.skukey.hashCode());
		result = 31 * result + (this.skuname == null ? 0 : this.skuname.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares exact runtime classes, so a subclass instance is never equal to a plain
		// SkuInfo, even when every field matches.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SkuInfo other = (SkuInfo)obj;
		// Each field follows the same pattern: both null counts as a match, exactly one null
		// fails, and otherwise String.equals decides. The first mismatch returns false without
		// checking the later fields.
		if (this.brandkey == null)
		{
			if (other.brandkey != null) {
				return false;
			}
		}
		else if (!this.brandkey.equals(other.brandkey)) {
			return false;
		}
		if (this.categorykey == null)
		{
			if (other.categorykey != null) {
				return false;
			}
		}
		else if (!this.categorykey.equals(other.categorykey)) {
			return false;
		}
		if (this.logopath == null)
		{
			if (other.logopath != null) {
				return false;
			}
		}
		else if (!this.logopath.equals(other.logopath)) {
			return false;
		}
		if (this.skubarcode == null)
		{
			if (other.skubarcode != null) {
				return false;
			}
		}
		else if (!this.skubarcode.equals(other.skubarcode)) {
			return false;
		}
		if (this.skudesc == null)
		{
			if (other.skudesc != null) {
				return false;
			}
		}
		else if (!this.skudesc.equals(other.skudesc)) {
			return false;
		}
		if (this.skukey == null)
		{
			if (other.skukey != null) {
				return false;
			}
		}
		else if (!this.skukey.equals(other.skukey)) {
			return false;
		}
		if (this.skuname == null)
		{
			if (other.skuname != null) {
				return false;
			}
		}
		else if (!this.skuname.equals(other.skuname)) {
			return false;
		}
		// Reached only when all seven fields matched.
		return true;
	}
}
