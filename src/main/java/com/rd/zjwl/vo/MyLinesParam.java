/*
 * Read-only application row. addtime is a millisecond count held as a string, so it needs parsing
 * to a long before any date use.
 */
package com.rd.zjwl.vo;

/**
 * A credit-line application (account/credit.html applyList); addtime is in milliseconds.
 */
public class MyLinesParam {
	private String addtime;
	private String type;
	private String account;
	private String status;

	public String getAddtime() {
		return addtime;
	}

	public String getType() {
		return type;
	}

	public String getAccount() {
		return account;
	}

	public String getStatus() {
		return status;
	}
}
