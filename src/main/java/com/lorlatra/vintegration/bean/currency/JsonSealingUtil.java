/*
 * Builds the request envelope sent to the server. Each call creates fresh mobile, access-property,
 * interface and client sections, fills them from static AppConfig fields and fixed constants,
 * attaches a command section and returns the assembled BigPictureRequest. AppConfig is read at
 * call time, so its device and version fields must be populated before either method runs, or the
 * envelope carries whatever those fields hold at that moment. initCommonRequJson takes a command
 * section built by the caller and logs the whole request as JSON. initRequJson builds the command
 * section from login-style arguments and logs only the command type.
 */
package com.lorlatra.vintegration.bean.currency;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.homeactivity.BigPictureRequest;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.request.ClientInfo;
import com.lorlatra.vintegration.bean.request.InterfacePro;
import com.lorlatra.vintegration.bean.request.MobileInfo;
import com.lorlatra.vintegration.bean.request.Properties;
import com.lorlatra.vintegration.config.AppConfig;

public class JsonSealingUtil {

	/**
	 * 初始化封装参数
	 * 
	 * @param commandType
	 * @param commandInfo
	 * @return request
	 */
	public static BigPictureRequest initCommonRequJson(String commandType, CommandInfo commandInfo) {
		// 手机信息
		MobileInfo mobileInfo = new MobileInfo();
		mobileInfo.setModel(AppConfig.phoneModel);// 手机型号
		mobileInfo.setApn(AppConfig.apn);// 接入点名称
		mobileInfo.setImei(AppConfig.deviceId);// 国际移动设备标识
		mobileInfo.setSmsCenter("0");// 短信息服务中心号码
		mobileInfo.setImsi(AppConfig.subscriberId);
		// Concatenating with an empty string turns the screen dimensions into text, so a height of
		// 1920 is sent as the string 1920.
		mobileInfo.setHeight(AppConfig.screenHeight + "");// 设备屏幕高度
		mobileInfo.setWidth(AppConfig.screenWidth + "");// 设备屏幕宽度
		mobileInfo.setCountry("86");// 中国的国家代码为86
		mobileInfo.setCpu(AppConfig.cpuAbi);// 手机CPU信息
		// Unlike initRequJson, which sends an empty device token and an empty uuid, this path
		// sends AppConfig.devToken and the uuid 1.
		mobileInfo.setDevToken(AppConfig.devToken);// 设备令牌
		// 拨许接入标识
		Properties properties = new Properties();
		properties.setPassword("");// 授权密码
		properties.setUsername("");// 授权账号
		properties.setUuid("1");
		properties.setStauts("0");
		// 请求API信息
		InterfacePro interfacePro = new InterfacePro();
		interfacePro.setPassword("");
		interfacePro.setUsername("");
		// 客户端信息
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setEditionId(AppConfig.appVersion);// 版本号
		clientInfo.setSoftLanguage("86");// 语言
		clientInfo.setPlatformId("200");// 平台
		// 普通命令信息
		if (commandInfo != null) {
			// The caller's object is changed in place, so a CommandInfo reused later keeps these
			// two values. A null commandInfo skips this step, and the request then carries a null
			// command section.
			commandInfo.setApplicationtype("1");
			commandInfo.setPlatformtype("1");
		}
		// 请求包
		BigPictureRequest request = new BigPictureRequest();
		request.setCommandType(commandType);// 命令类型
		request.setRequestTime("");// 请求时间
		request.setProtocol("1.0.0");// 协议版本
		request.setCommandInfo(commandInfo);// 命令信息
		request.setMobileInfo(mobileInfo);// 手机信息
		request.setProperties(properties);// 拨许接入标识
		request.setInterfacePro(interfacePro);// 请求API信息
		request.setClientInfo(clientInfo);// 客户端信息
		// Writes the full request, including the device identifiers, to standard output through
		// fastjson.
		System.out.println("request:" + commandType + "*****" + JSON.toJSONString(request));
		return request;
	}

	/**
	 * 初始化封装参数
	 * 
	 * @param vericode
	 * @param commandType
	 * @param email
	 * @param password
	 * @param mobile
	 * @return request
	 */
	public static BigPictureRequest initRequJson(String vericode, String commandType, String email, String password, String mobile) {
		// 手机信息
		MobileInfo mobileInfo = new MobileInfo();
		mobileInfo.setModel(AppConfig.phoneModel);// 手机型号
		mobileInfo.setApn(AppConfig.apn);// 接入点名称
		mobileInfo.setImei(AppConfig.deviceId);// 国际移动设备标识
		mobileInfo.setSmsCenter("0");// 短信息服务中心号码
		mobileInfo.setImsi(AppConfig.subscriberId);
		mobileInfo.setHeight(AppConfig.screenHeight + "");// 设备屏幕高度
		mobileInfo.setWidth(AppConfig.screenWidth + "");// 设备屏幕宽度
		mobileInfo.setCountry("86");// 中国的国家代码为86
		mobileInfo.setCpu(AppConfig.cpuAbi);// 手机CPU信息
		mobileInfo.setDevToken("");// 设备令牌
		// 拨许接入标识
		Properties properties = new Properties();
		properties.setPassword("");// 授权密码
		properties.setUsername("");// 授权账号
		properties.setUuid("");
		properties.setStauts("0");
		// 请求API信息
		InterfacePro interfacePro = new InterfacePro();
		interfacePro.setPassword("");
		interfacePro.setUsername("");
		// 客户端信息
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setEditionId(AppConfig.appVersion);// 版本号
		clientInfo.setSoftLanguage("86");// 语言
		clientInfo.setPlatformId("200");// 平台

		// 命令信息
		CommandInfo commandInfo = new CommandInfo();
		// Only non-null arguments are set, so a caller can pass null for the parts it lacks and
		// those fields of the new CommandInfo are left untouched.
		if (mobile != null) {
			commandInfo.setMobile(mobile);
		}
		if (email != null) {
			commandInfo.setEmail(email);
		}
		if (password != null) {
			commandInfo.setPassword(password);
		}
		if (vericode != null) {
			commandInfo.setVericode(vericode);
		}

		// 请求包
		BigPictureRequest request = new BigPictureRequest();
		request.setCommandType(commandType);// 命令类型
		request.setRequestTime("");// 请求时间
		request.setProtocol("1.0.0");// 协议版本
		request.setClientInfo(clientInfo);// 客户端信息
		request.setCommandInfo(commandInfo);// 命令信息
		request.setMobileInfo(mobileInfo);// 手机信息
		request.setProperties(properties);// 拨许接入标识
		request.setInterfacePro(interfacePro);// 请求API信息
		request.setClientInfo(clientInfo);// 客户端信息
		// 请求中含有密码，不输出请求内容
		System.out.println("request:" + commandType);
		return request;
	}

}
