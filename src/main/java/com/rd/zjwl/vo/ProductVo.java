/*
 * Holds one loan product's listing data as a serializable bean: amounts, rate, status codes,
 * times, images and borrower details, each kept in a private field with a getter and setter.
 * Callers fill an instance through the setters and read it back through the getters, and no call
 * order is required. Only two members add behaviour: getAward_account reports "0" for a missing
 * value, and isAssignment starts as an empty string instead of null. Every other field starts at
 * the Java default, which is null, 0 or 0L. Nothing is synchronized, so one instance should not be
 * written from several threads at once.
 */
package com.rd.zjwl.vo;

import java.io.Serializable;

/**
 * 产品的模型bean
 */
public class ProductVo implements Serializable {

	/**
	 * Declaring the serial version explicitly stops the JVM from deriving one from the class
	 * shape. A stream written before a field was added can still be read back, and the new field
	 * gets its default value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 借款账号
	 */
	private String account;
	/**
	 * 借款额度
	 */
	private int accountUseMoney;
	/**
	 * 已借款额度
	 */
	private String accountYes;
	/**
	 * 已经筹款金额
	 */
	private int already_flow;
	/**
	 * 年利率
	 */
	private String apr;
	/**
	 * 提成金额
	 */
	private String award;
	/**
	 * 奖励方式标准
	 */
	private String award_account;
	/**
	 * 标介种类
	 */
	private int biao_type;
	/**
	 * 项目描述
	 */
	private String borrowDesc;
	/**
	 * 内容描述
	 */
	private String content;
	/**
	 * 结束时间
	 */
	private String end_time;

	/**
	 * 预告标发标时间
	 */
	private long foreshow_time;


	/**
	 * 已收总额
	 */
	private int hasCollectInterestTotal;
	/**
	 * 项目ID
	 */
	private int id;
	/**
	 * 项目图片数组
	 */
	private String[] img_array;
	
	/**
	 * Has no comment of its own. Like img_array, it is stored and returned as the same array
	 * reference, so callers share its elements.
	 */
	private String[] img_array2;
	/**
	 * 是否是收益或者利息 14-收益型 15-到期型
	 */
	private int invest_type;
	/**
	 * 是否担保
	 */
	private String is_cooperate;
	/**
	 * 是否是为满标
	 */
	private int is_mb;

	/**
	 * Plain int with a getter and setter. Nothing in this class reads it or limits its range, and
	 * it is 0 until set.
	 */
	private int isday;
	/**
	 * 是否债权
	 */
	private String isAssignment = "";
	/**
	 * 剩余金额
	 */
	private int lave_flow;
	/**
	 * 剩余时间
	 */
	private long lave_time;
	/**
	 * 最小投标金额
	 */
	private int lowest_account;
	/**
	 * 投资的最低金额
	 */
	private String min_flow_money;
	/**
	 * 最高投资金额
	 */
	private int most_account;
	/**
	 * 老借款用户ID
	 */
	private int old_borrow_userId;
	/**
	 * 其他
	 */
	private int other;
	/**
	 * 图片
	 */
	private String pic;
	/**
	 * 推荐状态
	 */
	private int recommend_status;
	/**
	 * 还款时间
	 */
	private String repay_time;
	
	/**
	 * Plain int that is 0 until set. Nothing here checks or derives it.
	 */
	private int reserve_count;
	/**
	 * 比例
	 */
	private String scale;
	
	/**
	 * 标状态 未审核（0）;初审通过(1);初审未通过(2);复审通过(3);复审未通过(4);管理员流标(5);回款中(6);流标中(7);正常已还款(8);网站垫付(9);逾期(10);申请提前还款(11);申请提前还款未同意(12);同意提前还款标(13) ;
	 */
	private int status;
	/**
	 * 有限期限
	 */
	private int time_limit;
	/**
	 * 有限期限时间天数 scale_day
	 */
	private String time_limit_day;
	/**
	 * 文章标题
	 */
	private String title;
	/**
	 * 当前投标人数
	 */
	private String tender_times;
	/**
	 * 借钱用途
	 */
	private String use;
	/**
	 * 借款人
	 */
	private String username;
	/**
	 * 标上架时间为宝添加时间
	 */
	private String verify_time;
	/**
	 * 担保公司
	 */
	private String warrant;
	
	/**
	 * Plain int that is 0 until set. Nothing in this class interprets it.
	 */
	private int yy_status;
	
	
	public String getBorrowDesc() {
		return borrowDesc;
	}
	
	public String getAccountYes() {
		return accountYes;
	}

	public void setAccountYes(String accountYes) {
		this.accountYes = accountYes;
	}

	public void setBorrowDesc(String borrowDesc) {
		this.borrowDesc = borrowDesc;
	}

	public int getRecommend_status() {
		return recommend_status;
	}


	public void setRecommend_status(int recommend_status) {
		this.recommend_status = recommend_status;
	}

	public String getScale() {
		return scale;
	}

	public int getOld_borrow_userId() {
		return old_borrow_userId;
	}

	public void setOld_borrow_userId(int old_borrow_userId) {
		this.old_borrow_userId = old_borrow_userId;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRepay_time() {
		return repay_time;
	}

	public void setRepay_time(String repay_time) {
		this.repay_time = repay_time;
	}

	/**
	 * Static, so it reads the class constant 1L without an instance and is not tied to any
	 * object's state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	/**
	 * Returns the stored array itself, not a copy, so changing an element through the result
	 * changes this object too.
	 */
	public String[] getImg_array() {
		return img_array;
	}

	/**
	 * Keeps the caller's array reference, so later edits the caller makes to that array show
	 * through getImg_array.
	 */
	public void setImg_array(String[] img_array) {
		this.img_array = img_array;
	}

	public int getReserve_count() {
		return reserve_count;
	}

	public void setReserve_count(int reserve_count) {
		this.reserve_count = reserve_count;
	}

	public int getIsday() {
		return isday;
	}

	public void setIsday(int isday) {
		this.isday = isday;
	}

	public int getYy_status() {
		return yy_status;
	}

	public void setYy_status(int yy_status) {
		this.yy_status = yy_status;
	}

	public String getTender_times() {
		return tender_times;
	}

	public void setTender_times(String tender_times) {
		this.tender_times = tender_times;
	}
	public int getMost_account() {
		return most_account;
	}
	public void setMost_account(int most_account) {
		this.most_account = most_account;
	}
	public long getLave_time() {
		return lave_time;
	}
	public void setLave_time(long lave_time) {
		this.lave_time = lave_time;
	}
	public int getLowest_account() {
		return lowest_account;
	}
	public void setLowest_account(int lowest_account) {
		this.lowest_account = lowest_account;
	}
	public int getOther() {
		return other;
	}
	public void setOther(int other) {
		this.other = other;
	}
	public String getUse() {
		return use;
	}
	public void setUse(String use) {
		this.use = use;
	}
	public String getIs_cooperate() {
		return is_cooperate;
	}
	public void setIs_cooperate(String is_cooperate) {
		this.is_cooperate = is_cooperate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	/**
	 * already_flow and lave_flow are independent ints. Setting one never updates the other, so any
	 * sum rule between them is the caller's to keep.
	 */
	public int getAlready_flow() {
		return already_flow;
	}
	public void setAlready_flow(int already_flow) {
		this.already_flow = already_flow;
	}
	public String getApr() {
		return apr;
	}
	public void setApr(String apr) {
		this.apr = apr;
	}
	public String getAward() {
		return award;
	}
	public void setAward(String award) {
		this.award = award;
	}
	public String getAward_account() {
		// A missing value is reported as "0". For example, after setAward_account(null) or
		// setAward_account(""), this returns "0", while " " or "1.5" come back unchanged.
		return award_account == null || award_account.equals("")?"0":award_account;
	}
	/**
	 * Stores the value as given, so the field itself may hold null or "" even though the getter
	 * reports "0".
	 */
	public void setAward_account(String award_account) {
		this.award_account = award_account;
	}
	public int getBiao_type() {
		return biao_type;
	}
	public void setBiao_type(int biao_type) {
		this.biao_type = biao_type;
	}
	public long getForeshow_time() {
		return foreshow_time;
	}
	public void setForeshow_time(long foreshow_time) {
		this.foreshow_time = foreshow_time;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The field comment names 14 and 15, but this setter accepts any int without checking.
	 */
	public int getInvest_type() {
		return invest_type;
	}
	public void setInvest_type(int invest_type) {
		this.invest_type = invest_type;
	}
	public int getIs_mb() {
		return is_mb;
	}
	public void setIs_mb(int is_mb) {
		this.is_mb = is_mb;
	}
	public int getLave_flow() {
		return lave_flow;
	}
	public void setLave_flow(int lave_flow) {
		this.lave_flow = lave_flow;
	}
	public String getMin_flow_money() {
		return min_flow_money;
	}
	public void setMin_flow_money(String min_flow_money) {
		this.min_flow_money = min_flow_money;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * Stores any int. The status codes listed on the field are not enforced here.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	public int getTime_limit() {
		return time_limit;
	}
	public void setTime_limit(int time_limit) {
		this.time_limit = time_limit;
	}
	public String getTime_limit_day() {
		return time_limit_day;
	}
	public void setTime_limit_day(String time_limit_day) {
		this.time_limit_day = time_limit_day;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getVerify_time() {
		return verify_time;
	}
	public void setVerify_time(String verify_time) {
		this.verify_time = verify_time;
	}
	public String getWarrant() {
		return warrant;
	}
	public void setWarrant(String warrant) {
		this.warrant = warrant;
	}
	public String[] getImg_array2() {
		return img_array2;
	}

	public void setImg_array2(String[] img_array2) {
		this.img_array2 = img_array2;
	}
	/**
	 * accountUseMoney is an int while accountYes is a String, so callers comparing the two must
	 * convert one of them themselves.
	 */
	public int getAccountUseMoney() {
		return accountUseMoney;
	}
	public void setAccountUseMoney(int accountUseMoney) {
		this.accountUseMoney = accountUseMoney;
	}

	public int getHasCollectInterestTotal() {
		return hasCollectInterestTotal;
	}

	public void setHasCollectInterestTotal(int hasCollectInterestTotal) {
		this.hasCollectInterestTotal = hasCollectInterestTotal;
	}

	/**
	 * Returns "" rather than null until a setter replaces it. Calling setIsAssignment(null) makes
	 * it null again.
	 */
	public String getIsAssignment() {
		return isAssignment;
	}

	public void setIsAssignment(String isAssignment) {
		this.isAssignment = isAssignment;
	}
	
}
