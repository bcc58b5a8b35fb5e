/*
 * ORMLite entity for table VJF_REBATELIST_INFO, one row per activitykey. It keeps the start and
 * end dates as plain strings and a sorting number. A category key, a list type and a json text
 * column are stored as given, with no parsing here.
 */
package com.lorlatra.vintegration.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "VJF_REBATELIST_INFO")
public class RebateListInfo implements Serializable{
	private static final long serialVersionUID = -2092179513378137672L;

	/**
	 * id = true makes activitykey the primary key, so ORMLite's queryForId and deleteById look
	 * rows up by this string.
	 */
	@DatabaseField(id = true,canBeNull = false)  
	private String activitykey;
	@DatabaseField
	private String startdate;
	@DatabaseField
	private String enddate;
	/**
	 * A primitive int, so a row whose sorting was never set holds 0 rather than null.
	 */
	@DatabaseField
	private int sorting;
	@DatabaseField
	private String categorykey;
	@DatabaseField
	private String listType;
	@DatabaseField
	private String json;
	/**
	 * Static accessor for the fixed serialVersionUID. Serialized instances stay readable across
	 * builds as long as this value is unchanged.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getActivitykey() {
		return activitykey;
	}
	public String getCategorykey() {
		return categorykey;
	}
	public String getEnddate() {
		return enddate;
	}
	public String getJson() {
		return json;
	}
	public String getListType() {
		return listType;
	}
	public int getSorting() {
		return sorting;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setActivitykey(String activitykey) {
		this.activitykey = activitykey;
	}
	public void setCategorykey(String categorykey) {
		this.categorykey = categorykey;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public void setJson(String json) {
		this.json = json;
	}
	public void setListType(String listType) {
		this.listType = listType;
	}
	public void setSorting(int sorting) {
		this.sorting = sorting;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	

}
