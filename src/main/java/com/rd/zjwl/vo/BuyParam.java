/*
 * Read-only: who tendered, when, and the amount, all kept as strings.
 */
package com.rd.zjwl.vo;

/**
 * One tender of a product (invest/tenderlist.html tender_list).
 */
public class BuyParam {
	private String username;
	private String addtime;
	private String money;

	public String getUsername() {
		return username;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getMoney() {
		return money;
	}
}
