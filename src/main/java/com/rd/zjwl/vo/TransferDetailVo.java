/*
 * Holds the figures for one debt transfer as a plain bean: remaining amount, rate, commission,
 * ids, cumulative funds and limits. Each field is only stored and returned, and no rule links the
 * amounts to their limits. Unlike ProductVo it is not Serializable.
 */
package com.rd.zjwl.vo;

/**
 * 债权转让详情
 */
public class TransferDetailVo {
	
	/**
	 * 表示最终显示剩余可抢债权金额  
	 */
	private int acount;
	
	/**
	 * 利率
	 */
	private String apr;
	
	/**
	 * 提成
	 */
	private int award;
	
	/**
	 * 规划ID
	 */
	private int borrowId;
	
	/**
	 * 累计出借金额
	 */
	private int funds;
	
	/**
	 * 累计出借金额上限
	 */
	private double funds_limit_apr;
	
	/**
	 * 累计出借金额下限
	 */
	private double funds_limit_low;
	
	/**
	 * 是否债权
	 */
	private int isAssignment;
	
	/**
	 * 规划名字
	 */
	private String name;
	
	/**
	 * 已转让的数量
	 */
	private int partAccount;
	
	/**
	 * 账户累计金额的上限
	 */
	private double partAccount_limit;
	
	/**
	 * res_code and tenderId have no comments. They start as null and 0 and are only stored and
	 * returned.
	 */
	private String res_code;
	private int tenderId;
	
	/**
	 * 当前账号剩余累计出借转让债权的金额
	 */
	private int waitAccount;

	/**
	 * Reads the field named acount, so bean tools that go through the accessors see the property
	 * as "account", not "acount".
	 */
	public int getAccount() {
		return acount;
	}

	public void setAccount(int account) {
		this.acount = account;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}
	
	

	public int getAward() {
		return award;
	}

	public void setAward(int award) {
		this.award = award;
	}

	public int getBorrowId() {
		return borrowId;
	}

	public void setBorrowId(int borrowId) {
		this.borrowId = borrowId;
	}

	public int getFunds() {
		return funds;
	}

	public void setFunds(int funds) {
		this.funds = funds;
	}

	/**
	 * The limits are doubles while funds is an int. No comparison between them happens here, so
	 * keeping funds within funds_limit_low and funds_limit_apr is up to callers.
	 */
	public double getFunds_limit_apr() {
		return funds_limit_apr;
	}

	public void setFunds_limit_apr(double funds_limit_apr) {
		this.funds_limit_apr = funds_limit_apr;
	}

	public double getFunds_limit_low() {
		return funds_limit_low;
	}

	public void setFunds_limit_low(double funds_limit_low) {
		this.funds_limit_low = funds_limit_low;
	}

	public int getIsAssignment() {
		return isAssignment;
	}

	public void setIsAssignment(int isAssignment) {
		this.isAssignment = isAssignment;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPartAccount() {
		return partAccount;
	}

	public void setPartAccount(int partAccount) {
		this.partAccount = partAccount;
	}

	public double getPartAccount_limit() {
		return partAccount_limit;
	}

	public void setPartAccount_limit(double partAccount_limit) {
		this.partAccount_limit = partAccount_limit;
	}

	public String getRes_code() {
		return res_code;
	}

	public void setRes_code(String res_code) {
		this.res_code = res_code;
	}

	public int getTenderId() {
		return tenderId;
	}

	public void setTenderId(int tenderId) {
		this.tenderId = tenderId;
	}

	public int getWaitAccount() {
		return waitAccount;
	}

	public void setWaitAccount(int waitAccount) {
		this.waitAccount = waitAccount;
	}
	
}
