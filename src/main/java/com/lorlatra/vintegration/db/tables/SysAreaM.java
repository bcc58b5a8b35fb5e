/*
 * ORMLite entity for table SYS_AREA_M, one row per areaCode. It keeps version, naming, postal and
 * phone codes, ordering and audit columns. Every column except version is a String, so ORMLite
 * stores dates and numbers here as text with no conversion.
 */
package com.lorlatra.vintegration.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SYS_AREA_M")
public class SysAreaM implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized area objects compatible while the field set does
	 * not change incompatibly.
	 */
	private static final long serialVersionUID = 5216502636152754906L;

	/**
	 * Primary key for ORMLite id lookups. Because canBeNull is false, a row cannot be stored
	 * without it.
	 */
	@DatabaseField(id = true,canBeNull = false)  
	private String areaCode;//区域表 主键",
	/**
	 * A primitive int, so an unset version reads back as 0, never null.
	 */
	@DatabaseField
	private int version;//版本号",
	@DatabaseField
	private String parentCode;//上级区域代码",
	/**
	 * Stored as text, so any comparison of levels is a string comparison.
	 */
	@DatabaseField
	private String level;//行政级别",
	@DatabaseField
	private String areaName;//区域名称",
	@DatabaseField
	private String areaExplan;//区域描述",
	@DatabaseField
	private String postCode;//邮政编码",
	@DatabaseField
	private String telCode;//区号/电话代码",
	/**
	 * Because sequenceNo is a String, ordering by it is lexical: "10" sorts before "9". Pad values
	 * to a common width if numeric order is needed.
	 */
	@DatabaseField
	private String sequenceNo;//排序号",
	@DatabaseField
	private String updateUser;//更新人员ID",
	/**
	 * Update and creation times are plain strings, so their format is whatever the writer
	 * supplied. Sorting by them is only chronological if that format is fixed-width and
	 * big-endian.
	 */
	@DatabaseField
	private String updateTime;//更新时间",
	@DatabaseField
	private String creUser;//创建人员ID",
	@DatabaseField
	private String creDate;//创建时间",
	/**
	 * No explicit constructor is declared, so the implicit no-arg one is what ORMLite uses to
	 * build rows when reading.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getAreaCode() {
		return areaCode;
	}
	public String getAreaExplan() {
		return areaExplan;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getCreDate() {
		return creDate;
	}
	public String getCreUser() {
		return creUser;
	}
	public String getLevel() {
		return level;
	}
	public String getParentCode() {
		return parentCode;
	}
	public String getPostCode() {
		return postCode;
	}
	public String getSequenceNo() {
		return sequenceNo;
	}
	public String getTelCode() {
		return telCode;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public String getUpdateUser() {
		return updateUser;
	}
	public int getVersion() {
		return version;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setAreaExplan(String areaExplan) {
		this.areaExplan = areaExplan;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setCreDate(String creDate) {
		this.creDate = creDate;
	}
	public void setCreUser(String creUser) {
		this.creUser = creUser;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public void setSequenceNo(String sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
	public void setTelCode(String telCode) {
		this.telCode = telCode;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	public void setVersion(int version) {
		this.version = version;
	}

}
