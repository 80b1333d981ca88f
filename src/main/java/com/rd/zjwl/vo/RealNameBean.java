/*
 * Adds two write-only values to AuthParam's token and uid; like its parent, it has setters but no
 * getters.
 */
package com.rd.zjwl.vo;

/**
 * Query of the real-name and card pages opened with AppTools.getWebUrl.
 */
public class RealNameBean extends AuthParam {
	private String ackAppkey;
	private String ackToken;

	public void setAckAppkey(String ackAppkey) {
		this.ackAppkey = ackAppkey;
	}

	public void setAckToken(String ackToken) {
		this.ackToken = ackToken;
	}
}
