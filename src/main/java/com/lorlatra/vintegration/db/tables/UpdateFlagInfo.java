/*
 * ORMLite key/value row for table VJF_UPDATEFLAG__INFO, keyed by infokey, with flag and value text
 * columns. LogService reads the row keyed "F007" and uses its flag as the log upload URL.
 */
package com.lorlatra.vintegration.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 更新标识表
 */
@DatabaseTable(tableName = "VJF_UPDATEFLAG__INFO")
public class UpdateFlagInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true,canBeNull = false)
	private String infokey;
	@DatabaseField
	private String flag;
	@DatabaseField
	private String value;


	/**
	 * ORMLite needs this no-arg constructor to instantiate rows when reading query results.
	 */
	public UpdateFlagInfo() {
		super();
	}
	/**
	 * Builds a key-only instance; flag and value stay null until set.
	 */
	public UpdateFlagInfo(String infokey) {
		super();
		this.infokey = infokey;
	}
	public UpdateFlagInfo(String infokey, String flag, String value) {
		super();
		this.infokey = infokey;
		this.flag = flag;
		this.value = value;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getFlag() {
		return flag;
	}
	public String getInfokey() {
		return infokey;
	}


	public String getValue() {
		return value;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setInfokey(String infokey) {
		this.infokey = infokey;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
