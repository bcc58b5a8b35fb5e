/*
 * CmmLogM subclass that adds platform, device, screen and channel fields for upload. Its copy
 * constructor clones most columns of a stored log and adds values read from AppConfig at upload
 * time. Because AppConfig is read when the item is built, platform, osVersion, deviceId, appKey,
 * screen and carrier values describe the device during upload, not when the event occurred.
 * appversion is also overwritten with the current AppConfig.appVersion rather than the stored
 * value. The two channel fields are left empty here; LogUploadTask fills them from manifest
 * metadata.
 */
package com.lorlatra.vintegration.log;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.tables.CmmLogM;
import com.lorlatra.vintegration.utils.StringUtils;

/**
 * 封装上传的日志的数据，增加平台信息
 *
 */
public class LogUploadItem extends CmmLogM {
	private String logType;
	private String platform;
	private String channelCode;
	private String channelSuffix;
	private String osVersion;
	private String deviceId;
	private String statusCode;
	private String appKey;
	private String screenResolution;
	private String screenSize;
	private String carrier;

	public LogUploadItem() {
		super();
	}
	
	
	/**
	 * A null source gives an item with every field unset. logkey is not copied, and logType and
	 * statusCode are always the constants "1" and "200".
	 */
	public LogUploadItem(CmmLogM cmmLogM) {
		super();
		if(cmmLogM != null){
			setVisittime(cmmLogM.getVisittime());
			setCid(cmmLogM.getCid());
			setCopid(cmmLogM.getCopid());
			setFid(cmmLogM.getFid());
			setNid(cmmLogM.getNid());
			setThirdkey(cmmLogM.getThirdkey());
			setThirdkeyname(cmmLogM.getThirdkeyname());
			setViip(cmmLogM.getViip());
			setLogType("1");
			setOptype(cmmLogM.getOptype());
			
			setPlatform(AppConfig.platform);
			setSessionid(cmmLogM.getSessionid());
			setApprunid(cmmLogM.getApprunid());
			setUserkey(cmmLogM.getUserkey());
			setOsVersion(AppConfig.osVersion);
			// A null deviceId becomes an empty string, and spaces are stripped. For example, "ab
			// cd" becomes "abcd".
			setDeviceId(StringUtils.nullToEmpty(AppConfig.deviceId).replace(" ", ""));
			setStatusCode("200");
			setAppKey(AppConfig.appKey);
			setAppversion(AppConfig.appVersion);
			// Width and height are joined with "*", for example 1080 and 1920 give "1080*1920".
			setScreenResolution(AppConfig.screenWidth+"*"+AppConfig.screenHeight);
			setScreenSize(AppConfig.screenSize);
			
			setApn(cmmLogM.getApn());
			setCarrier(AppConfig.carrierName);
			
			setPageloadtime(cmmLogM.getPageloadtime());
			setCoordinate(cmmLogM.getCoordinate());
			setLongitude(cmmLogM.getLongitude());
			setLatitude(cmmLogM.getLatitude());
			
			setLastruntime(cmmLogM.getLastruntime());
			setIspush(cmmLogM.getIspush());
			setPagename(cmmLogM.getPagename());
			setExtend(cmmLogM.getExtend());
		}
	}
	
	
	public void setLogType(String logType) {
		this.logType = logType;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	/**
	 * Channel code and suffix are not set by the copy constructor; callers split the manifest
	 * channel into them.
	 */
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public void setChannelSuffix(String channelSuffix) {
		this.channelSuffix = channelSuffix;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public void setScreenResolution(String screenResolution) {
		this.screenResolution = screenResolution;
	}
	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	// fastjson只序列化有getter的字段
	public String getLogType() {
		return logType;
	}
	public String getPlatform() {
		return platform;
	}
	public String getChannelCode() {
		return channelCode;
	}
	public String getChannelSuffix() {
		return channelSuffix;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public String getAppKey() {
		return appKey;
	}
	public String getScreenResolution() {
		return screenResolution;
	}
	public String getScreenSize() {
		return screenSize;
	}
	public String getCarrier() {
		return carrier;
	}
	
}
