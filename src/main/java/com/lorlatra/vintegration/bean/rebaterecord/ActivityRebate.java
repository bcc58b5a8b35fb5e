/*
 * A mutable holder of four strings. Money and points are stored as text, so any arithmetic or
 * comparison needs parsing by the caller. No field is validated or defaulted, and each stays null
 * until it is set.
 */
package com.lorlatra.vintegration.bean.rebaterecord;

/**
 * @Usage 优惠券消息
 */
public class ActivityRebate {
	/**
	 * A string rather than a number, so values such as "12.50" keep whatever formatting the sender
	 * used.
	 */
	private String totalmoney;
	private String activityName;
	private String reducePoints;
	private String reduceTime;
	public String getActivityName() {
		return activityName;
	}
	public String getReducePoints() {
		return reducePoints;
	}
	public String getReduceTime() {
		return reduceTime;
	}
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public void setReducePoints(String reducePoints) {
		this.reducePoints = reducePoints;
	}
	public void setReduceTime(String reduceTime) {
		this.reduceTime = reduceTime;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
}
