/*
 * Caches one page of rebate goods as a json string in VJF_REBATEGOODS_INFO, keyed by pagenum, with
 * updatetime and dayline kept alongside as text.
 */
package com.lorlatra.vintegration.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 返利信息实体类
 */
@DatabaseTable(tableName = "VJF_REBATEGOODS_INFO")
public class RebateGoodsInfo implements Serializable { 

	private static final long serialVersionUID = 1L;
	/**
	 * pagenum
	 */
	@DatabaseField(canBeNull = false, id = true)
	private String pagenum;
	
	/**
	 * updatetime
	 */
	@DatabaseField
	private String updatetime;
	
	/**
	 * dayline
	 */
	@DatabaseField
	private String dayline;

	/**
	 * json
	 */
	@DatabaseField
	private String json;

	/**
	 * 空构造函数
	 */
	public RebateGoodsInfo(){
		
	}
	
	/**
	 * 构造函数
	 */
	public RebateGoodsInfo(String pagenum){
		this.pagenum = pagenum;
	}
	
	/**
	 * 构造函数
	 */
	public RebateGoodsInfo(String pagenum, String updatetime, String json) {
		// Takes no dayline: for example, new RebateGoodsInfo("1", t, j) leaves dayline null until
		// setDayline is called.
		super();
		this.pagenum = pagenum;
		this.updatetime = updatetime;
		this.json = json;
	}

	/** serialVersionUID */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/** pagenum */
	public String getPagenum() {
		return pagenum;
	}

	/** pagenum */
	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	/** updatetime */
	public String getUpdatetime() {
		return updatetime;
	}

	/** updatetime */
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	/** json */
	public String getJson() {
		return json;
	}

	/** json */
	public void setJson(String json) {
		this.json = json;
	}
	
	/** dayline */
	public String getDayline() {
		// Null for objects built with either key constructor, unless setDayline was called or the
		// row was loaded from the table.
		return dayline;
	}

	/** dayline */
	public void setDayline(String dayline) {
		this.dayline = dayline;
	}
}
