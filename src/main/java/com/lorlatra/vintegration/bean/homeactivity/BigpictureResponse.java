/*
 * Mutable holder of two strings plus nested Replay and Result objects, with getters, setters and a
 * toString that joins all four into one line.
 */
package com.lorlatra.vintegration.bean.homeactivity;

public class BigpictureResponse  {
	
	private String protocol;
	/**
	 * Created eagerly so getReplay and getResult return an object on a fresh instance; the setters
	 * can still store null.
	 */
	private Replay replay = new Replay();
	private String replyTime;
	private Result result = new Result();
	
	public String getProtocol() {
		return protocol;
	}
	public Replay getReplay() {
		return replay;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public Result getResult() {
		return result;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public void setReplay(Replay replay) {
		this.replay = replay;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public void setResult(Result result) {
		this.result = result;
	}
	
	@Override
	public String toString() {
		return "BigpictureResponse [protocol=" + protocol + ", replay="
				+ replay + ", replyTime=" + replyTime + ", result=" + result
				+ "]";
	}
	
	
	
	
}
