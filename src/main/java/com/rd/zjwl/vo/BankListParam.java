/*
 * A read-only card record with an int id and the bank's name, account and code as strings. It has
 * no setters.
 */
package com.rd.zjwl.vo;

/**
 * A bound bank card (bank_list, banklist).
 */
public class BankListParam {
	private int id;
	private String bank_name;
	private String bank_account;
	private String bank_code;

	public int getId() {
		return id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getBank_account() {
		return bank_account;
	}

	public String getBank_code() {
		return bank_code;
	}
}
