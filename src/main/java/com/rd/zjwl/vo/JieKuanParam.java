/*
 * Read-only loan row: id, name, term, amount and rate are all strings, so sorting or sums need
 * parsing first.
 */
package com.rd.zjwl.vo;

/**
 * One of my loans (the sitelog loan lists).
 */
public class JieKuanParam {
	private String bid;
	private String name;
	private String timeLimit;
	private String account;
	private String apr;

	public String getBid() {
		return bid;
	}

	public String getName() {
		return name;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public String getAccount() {
		return account;
	}

	public String getApr() {
		return apr;
	}
}
