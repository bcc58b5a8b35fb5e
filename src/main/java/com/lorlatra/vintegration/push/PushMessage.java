/*
 * Serializable holder for one push: its text content, an optional link and a time; time has a
 * setter but no getter.
 */
package com.lorlatra.vintegration.push;

import java.io.Serializable;

public class PushMessage implements Serializable {

	private String content;

	private String time;

	private String link;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
