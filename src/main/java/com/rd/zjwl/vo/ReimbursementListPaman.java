/*
 * A read-only record of one repayment period. Every field is a string, status included. Being
 * Serializable, one instance can be put into an Intent or Bundle as a whole object.
 */
package com.rd.zjwl.vo;

import java.io.Serializable;

/**
 * One repayment period of a loan (sitelog/repayDetail.html list). status "0" pending, "1" repaid.
 */
public class ReimbursementListPaman implements Serializable {
	/**
	 * Fixed at 1 so a serialized copy stays readable across compatible field changes instead of
	 * failing on a computed ID mismatch.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String period;
	private String repaymentTime;
	private String account;
	private String interest;
	private String lateInterest;
	private String lateDays;
	private String status;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPeriod() {
		return period;
	}

	public String getRepaymentTime() {
		return repaymentTime;
	}

	public String getAccount() {
		return account;
	}

	public String getInterest() {
		return interest;
	}

	public String getLateInterest() {
		return lateInterest;
	}

	public String getLateDays() {
		return lateDays;
	}

	public String getStatus() {
		return status;
	}
}
