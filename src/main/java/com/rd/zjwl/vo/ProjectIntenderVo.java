/*
 * Read-only investment row. interest is a double while capital is a string, period and allperiod
 * are strings, and lateDays is an int that stays 0 unless set.
 */
package com.rd.zjwl.vo;

/**
 * One of my investments (account/hastender.html invest_list).
 */
public class ProjectIntenderVo {
	private String borrow_id;
	private String title;
	private String capital;
	/**
	 * Unlike capital, interest is a double, so it needs formatting before display to avoid long
	 * binary-fraction tails.
	 */
	private double interest;
	private String period;
	private String allperiod;
	private String repayTime;
	private String addtime;
	private int lateDays;

	public String getBorrow_id() {
		return borrow_id;
	}

	public String getTitle() {
		return title;
	}

	public String getCapital() {
		return capital;
	}

	public double getInterest() {
		return interest;
	}

	public String getPeriod() {
		return period;
	}

	public String getAllperiod() {
		return allperiod;
	}

	public String getRepayTime() {
		return repayTime;
	}

	public String getAddtime() {
		return addtime;
	}

	public int getLateDays() {
		return lateDays;
	}
}
