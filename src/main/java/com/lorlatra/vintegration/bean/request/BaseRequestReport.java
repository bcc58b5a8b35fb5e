/*
 * Forms the common envelope of a request report: three header strings that start empty, plus four
 * nested info objects. The constructor creates each nested object with its no-argument
 * constructor, so callers can fill them through the getters without null checks. The fields are
 * protected, so subclasses and classes in this package can reach them directly.
 */
package com.lorlatra.vintegration.bean.request;

public class BaseRequestReport {

	protected String protocol = "";// 协议编号
	protected String commandType = ""; // 请求类型
	protected String requestTime = ""; // 时间戳

	protected MobileInfo mobileInfo; // 手机信息
	protected ClientInfo clientInfo; // 客户端信息
	protected InterfacePro interfacePro; // 接口级协议
	/**
	 * Refers to the Properties class of this package, not java.util.Properties, because java.util
	 * is not imported.
	 */
	protected Properties properties;// 会员信息（登陆）

	public BaseRequestReport() {
		super();
		mobileInfo = new MobileInfo();
		clientInfo = new ClientInfo();
		interfacePro = new InterfacePro();
		properties = new Properties();
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public String getCommandType() {
		return commandType;
	}

	public InterfacePro getInterfacePro() {
		return interfacePro;
	}

	public MobileInfo getMobileInfo() {
		return mobileInfo;
	}

	public Properties getProperties() {
		return properties;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}

	public void setInterfacePro(InterfacePro interfacePro) {
		this.interfacePro = interfacePro;
	}

	public void setMobileInfo(MobileInfo mobileInfo) {
		this.mobileInfo = mobileInfo;
	}

	/**
	 * Each setter replaces the reference. Passing null undoes the constructor's guarantee, and the
	 * matching getter then returns null.
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

}
