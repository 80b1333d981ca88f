/*
 * Read-only row: id and biao_type are ints, account is a double, and the two repayment amounts are
 * strings, so the amounts mix numeric and text forms.
 */
package com.rd.zjwl.vo;

/**
 * A tender that can be transferred (assign/assignmentList.html invest_list).
 */
public class TransferVo {
	private int id;
	private int biao_type;
	private String title;
	private double account;
	private String repaymentYesaccount;
	private String repaymentAccount;

	public int getId() {
		return id;
	}

	public int getBiao_type() {
		return biao_type;
	}

	public String getTitle() {
		return title;
	}

	public double getAccount() {
		return account;
	}

	public String getRepaymentYesaccount() {
		return repaymentYesaccount;
	}

	public String getRepaymentAccount() {
		return repaymentAccount;
	}
}
