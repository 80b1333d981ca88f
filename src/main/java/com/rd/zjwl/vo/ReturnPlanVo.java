/*
 * Read-only plan row: loan name, capital, interest and time are strings, and late days is an int
 * that stays 0 when unset.
 */
package com.rd.zjwl.vo;

/**
 * One collection of the repayment plan (sitelog/collectionlist.html collection_list).
 */
public class ReturnPlanVo {
	private String borrow_name;
	private String capital;
	private String interest;
	private String repayTime;
	private int late_days;

	public String getBorrow_name() {
		return borrow_name;
	}

	public String getCapital() {
		return capital;
	}

	public String getInterest() {
		return interest;
	}

	public String getRepayTime() {
		return repayTime;
	}

	public int getLate_days() {
		return late_days;
	}
}
