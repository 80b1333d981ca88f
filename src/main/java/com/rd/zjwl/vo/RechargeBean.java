/*
 * Adds the amount, as a string, to AuthParam's write-only token and uid.
 */
package com.rd.zjwl.vo;

/**
 * Query of the recharge page (invest/torecharge.html) opened with AppTools.getWebUrl.
 */
public class RechargeBean extends AuthParam {
	private String money;

	public void setMoney(String money) {
		this.money = money;
	}
}
