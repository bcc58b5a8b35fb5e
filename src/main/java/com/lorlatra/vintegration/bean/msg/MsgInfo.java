/*
 * A serializable holder of a message's title, content and send time. All three are kept as
 * unchecked strings with no format enforced on the time.
 */
package com.lorlatra.vintegration.bean.msg;

import java.io.Serializable;

public class MsgInfo implements Serializable{
	/**
	 * Pins the serialized form. Changing this value breaks reading instances that were written
	 * earlier.
	 */
	private static final long serialVersionUID = -4156446578881030259L;
	private String messagetitle;
	private String messagecontent;
	private String sendtime;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getMessagecontent() {
		return messagecontent;
	}
	public String getMessagetitle() {
		return messagetitle;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setMessagecontent(String messagecontent) {
		this.messagecontent = messagecontent;
	}
	public void setMessagetitle(String messagetitle) {
		this.messagetitle = messagetitle;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
}
