/*
 * A mutable holder for one advert record with ten fields, read and written through plain getters
 * and setters. None of the setters validate their input. Ids are boxed Longs, and the status,
 * platform and both times are free text. Nothing checks that the begin time precedes the end time.
 * Replay collects these records in a list, and toString renders every field for logging.
 */
package com.lorlatra.vintegration.bean.homeactivity;

public class PictureParse {
	/**
	 * A boxed Long that stays null until it is set, so unboxing it without a check can throw a
	 * NullPointerException.
	 */
	private Long operAdvertId;
	private String operAdvertName; // 广告名称
	private String operAdvertPiclocation; // 图片位置
	private String operAdvertPiccomment;
	private String operAdvertPichref;
	private Long operAdvertAdsid;
	private String operAdvertStatus;
	/**
	 * The begin and end times are stored as raw strings. Ordering them or comparing them to the
	 * current time needs parsing elsewhere.
	 */
	private String operAdvertBegintime;
	private String operAdvertEndtime;
	/**
	 * Any string is accepted here, because no set of allowed platform values is enforced.
	 */
	private String operAdvertTargetplatform;

	public Long getOperAdvertAdsid() {
		return operAdvertAdsid;
	}

	public String getOperAdvertBegintime() {
		return operAdvertBegintime;
	}

	public String getOperAdvertEndtime() {
		return operAdvertEndtime;
	}

	public Long getOperAdvertId() {
		return operAdvertId;
	}

	public String getOperAdvertName() {
		return operAdvertName;
	}

	public String getOperAdvertPiccomment() {
		return operAdvertPiccomment;
	}

	public String getOperAdvertPichref() {
		return operAdvertPichref;
	}

	public String getOperAdvertPiclocation() {
		return operAdvertPiclocation;
	}

	public String getOperAdvertStatus() {
		return operAdvertStatus;
	}

	public String getOperAdvertTargetplatform() {
		return operAdvertTargetplatform;
	}

	public void setOperAdvertAdsid(Long operAdvertAdsid) {
		this.operAdvertAdsid = operAdvertAdsid;
	}

	public void setOperAdvertBegintime(String operAdvertBegintime) {
		this.operAdvertBegintime = operAdvertBegintime;
	}

	public void setOperAdvertEndtime(String operAdvertEndtime) {
		this.operAdvertEndtime = operAdvertEndtime;
	}

	public void setOperAdvertId(Long operAdvertId) {
		this.operAdvertId = operAdvertId;
	}

	public void setOperAdvertName(String operAdvertName) {
		this.operAdvertName = operAdvertName;
	}

	public void setOperAdvertPiccomment(String operAdvertPiccomment) {
		this.operAdvertPiccomment = operAdvertPiccomment;
	}

	public void setOperAdvertPichref(String operAdvertPichref) {
		this.operAdvertPichref = operAdvertPichref;
	}

	public void setOperAdvertPiclocation(String operAdvertPiclocation) {
		this.operAdvertPiclocation = operAdvertPiclocation;
	}

	public void setOperAdvertStatus(String operAdvertStatus) {
		this.operAdvertStatus = operAdvertStatus;
	}

	public void setOperAdvertTargetplatform(String operAdvertTargetplatform) {
		this.operAdvertTargetplatform = operAdvertTargetplatform;
	}

	@Override
	public String toString() {
		// Lists all ten fields in declaration order, and string concatenation prints unset fields
		// as "null". For example, a fresh instance gives "PictureParse [operAdvertId=null,
		// operAdvertName=null, ...]".
		return "PictureParse [operAdvertId=" + operAdvertId
				+ ", operAdvertName=" + operAdvertName
				+ ", operAdvertPiclocation=" + operAdvertPiclocation
				+ ", operAdvertPiccomment=" + operAdvertPiccomment
				+ ", operAdvertPichref=" + operAdvertPichref
				+ ", operAdvertAdsid=" + operAdvertAdsid
				+ ", operAdvertStatus=" + operAdvertStatus
				+ ", operAdvertBegintime=" + operAdvertBegintime
				+ ", operAdvertEndtime=" + operAdvertEndtime
				+ ", operAdvertTargetplatform=" + operAdvertTargetplatform + "]";
	}
}
