/*
 * A read-only view of the summary. Money amounts stay as the strings that were sent, counts are
 * ints, and name, avatar and risk level are plain strings. AssetInfoVo inherits every field
 * unchanged.
 */
package com.rd.zjwl.vo;

/**
 * Account summary: the reply of account/basic.html. Amounts are numeric strings.
 */
public class AssetDetailsParam {
	/**
	 * Money values are text, so any sum, comparison or formatting must parse them first, and a
	 * missing value is null rather than zero.
	 */
	private String acc_total;
	private String acc_usemoney;
	private String acc_nousemoney;
	private String acc_collection;
	private String acc_collectInterest;
	private String acc_yesinterest;
	private String investTotal;
	private String acc_repaytotal;
	private String acc_tenderApiUseMoney;
	/**
	 * Counts stay at Java's default 0 for any value the reply does not set, so an absent count
	 * looks the same as zero.
	 */
	private int bank_num;
	private int tendering_count;
	private int wait_collect_count;
	private int late_total;
	private int borrow_times;
	/**
	 * An int count of unread items; it is 0 both when there are none and when the reply leaves it
	 * out.
	 */
	private int unRead;
	private String username;
	private String avatar_url;
	private String riskLevel;

	public String getAcc_total() {
		return acc_total;
	}

	public String getAcc_usemoney() {
		return acc_usemoney;
	}

	public String getAcc_nousemoney() {
		return acc_nousemoney;
	}

	public String getAcc_collection() {
		return acc_collection;
	}

	public String getAcc_collectInterest() {
		return acc_collectInterest;
	}

	public String getAcc_yesinterest() {
		return acc_yesinterest;
	}

	public String getInvestTotal() {
		return investTotal;
	}

	public String getAcc_repaytotal() {
		return acc_repaytotal;
	}

	public String getAcc_tenderApiUseMoney() {
		return acc_tenderApiUseMoney;
	}

	public int getBank_num() {
		return bank_num;
	}

	public int getTendering_count() {
		return tendering_count;
	}

	public int getWait_collect_count() {
		return wait_collect_count;
	}

	public int getLate_total() {
		return late_total;
	}

	public int getBorrow_times() {
		return borrow_times;
	}

	public int getUnRead() {
		return unRead;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getRiskLevel() {
		return riskLevel;
	}
}
