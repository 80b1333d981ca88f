/*
 * Read-only: name, order, capital, interest and repay time are strings, and status is an int that
 * stays 0 unless set.
 */
package com.rd.zjwl.vo;

/**
 * One collection of an investment.
 */
public class CollectedVo {
	private String borrow_name;
	private String order;
	private String capital;
	private String interest;
	private String repay_time;
	private int status;

	public String getBorrow_name() {
		return borrow_name;
	}

	public String getOrder() {
		return order;
	}

	public String getCapital() {
		return capital;
	}

	public String getInterest() {
		return interest;
	}

	public String getRepay_time() {
		return repay_time;
	}

	public int getStatus() {
		return status;
	}
}
