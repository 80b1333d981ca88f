/*
 * Holds one loan or tender record with title, dates, amounts, rate, term, period counts and
 * status, filled field by field through setters after the empty constructor. Until a field is set,
 * numeric fields read 0 and String fields null, so a missing value looks the same as a real zero.
 */
package com.rd.zjwl.vo;

public class InvestInfoVo {

	/**
	 * type==3 投标记录的借款人信息类
	 * account 金额
	 * addtime 时间
	 * verify_time
	 * isday 按天还是按月
	 * verifyBorrowNo 借款编号 type ==3
	 * time_limit 借款期限
	 * repaymentAccount 还款总额
	 * collectinterst 利息
	 * collectTotal 总期数
	 * collectYes 已还期数
	 * status 状态
	 */

	private String res_code;
	private String title;
	private int time_limit;// 期限
	private String addtime;
	private String verifyBorrowNo;// 借款编号
	private String verify_time;
	private int biao_type;
	/**
	 * The rate is a double, so a value such as 8.5 can be stored, unlike the int rate in
	 * InvestListParam.
	 */
	private double interest;// 推荐年化率 type ==3
	/**
	 * The borrowed amount is an int and holds whole numbers only, while the interest and repayment
	 * totals are doubles.
	 */
	private int account;// 借款金额 type ==3
	private int status;
	private double collectinterst;// 利息
	/**
	 * The by-day flag is an int, not a boolean, so its meaning rests on which numbers readers
	 * compare it with.
	 */
	private int isday;// 是不是按天
	private int time_limit_day;
	/**
	 * collectTotal and collectYes are separate counts; nothing here keeps collectYes at or below
	 * collectTotal.
	 */
	private int collectTotal;
	private int collectYes;
	private double repaymentAccount;

	/**
	 * Empty constructor, so an instance can be made first and filled afterwards through the
	 * setters.
	 */
	public InvestInfoVo() {
	}

	public int getAccount() {
		return account;
	}

	public void setAccount(int account) {
		this.account = account;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public int getCollectTotal() {
		return collectTotal;
	}

	public void setCollectTotal(int collectTotal) {
		this.collectTotal = collectTotal;
	}

	public int getCollectYes() {
		return collectYes;
	}

	public void setCollectYes(int collectYes) {
		this.collectYes = collectYes;
	}

	public double getCollectinterst() {
		return collectinterst;
	}

	public void setCollectinterst(double collectinterst) {
		this.collectinterst = collectinterst;
	}

	public double getInterest() {
		return interest;
	}

	public void setInterest(double interest) {
		this.interest = interest;
	}

	public int getIsday() {
		return isday;
	}

	public void setIsday(int isday) {
		this.isday = isday;
	}

	public double getRepaymentAccount() {
		return repaymentAccount;
	}

	public void setRepaymentAccount(double repaymentAccount) {
		this.repaymentAccount = repaymentAccount;
	}

	public String getRes_code() {
		return res_code;
	}

	public void setRes_code(String res_code) {
		this.res_code = res_code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(int time_limit) {
		this.time_limit = time_limit;
	}

	public int getTime_limit_day() {
		return time_limit_day;
	}

	public void setTime_limit_day(int time_limit_day) {
		this.time_limit_day = time_limit_day;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVerifyBorrowNo() {
		return verifyBorrowNo;
	}

	public void setVerifyBorrowNo(String verifyBorrowNo) {
		this.verifyBorrowNo = verifyBorrowNo;
	}

	public int getBiao_type() {
		return biao_type;
	}

	public void setBiao_type(int biao_type) {
		this.biao_type = biao_type;
	}

	public String getVerify_time() {
		return verify_time;
	}

	public void setVerify_time(String verify_time) {
		this.verify_time = verify_time;
	}
}
