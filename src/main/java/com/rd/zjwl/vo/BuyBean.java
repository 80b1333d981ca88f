/*
 * Write-only: adds id, money, SMS code, app type and password to the inherited token, uid,
 * ackAppkey and ackToken, all set through setters.
 */
package com.rd.zjwl.vo;

/**
 * Query of the buy page (invest/toinvest.html) opened with AppTools.getWebUrl.
 */
public class BuyBean extends RealNameBean {
	private String id;
	private String money;
	private String smsCode;
	private String appType;
	private String pwd;

	public void setId(String id) {
		this.id = id;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
