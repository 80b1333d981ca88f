/*
 * Collects the request fields for one withdrawal, such as amount, bank card, location, fees, order
 * number, keys and signature, as Strings behind getters and setters. No field is computed, checked
 * or derived from another, so callers must fill every value, including SignInfo, themselves.
 */
package com.rd.zjwl.vo;

/**
 * 资金墙提现
 */
public class WithdrawalVo {
	/**
	 * 提现金额
	 */
	private String Amount;
	/**
	 * 银行代码(建设银行：CCB 农业银行：ABC 交通银行：BCCB 招商银行：CMB 中国银行：BOC
	 * 工商银行：ICBC 华夏银行：HXB 兴业银行：CIB 民生银行：CMBC 中信银行：CITIC 邮储银行：PSBC
	 * 深圳发展银行：SDB 上海浦东发展银行：SPDB 广发银行：GDB 上海银行：BOSC 北京银行：BCCB 中国光大银行：CEB)
	 **/
	private String BankCode;
	/**
	 * 卡号
	 */
	private String CardNo;
	/**
	 * 卡类型 (借记卡 DEBIT)(ocek)
	 */
	private String CardType;
	/**
	 * 地市
	 */
	private String City;
	/**
	 * 手续费百分比
	 */
	private String FeePercent;
	/**
	 * 异步通知地址
	 */
	private String NotifyURL;
	/**
	 * 商户订单号
	 */
	private String OrderNo;
	/**
	 * 商户的乾多多平台账号，也即乾多多会员标识
	 */
	private String PlatformMoneymoremore;
	/**
	 * 商户的RSA 私钥
	 */
	private String PrivateKey;
	/**
	 * 省份
	 */
	private String Province;

	/**
	 * 商户的RSA 公钥
	 */
	private String PublicKey;
	/**
	 * 普通提现加签数据
	 * (平台编号PlatformMoneymoremore,
	 * 会员标记WithdrawMoneymoremore,
	 * 银行代码BankCode, 卡号CardNo, 卡类型CardType,
	 * 提现金额Amount, 手续费百分比FeePercent,
	 * 手续费封顶FeeQuota, 提现成功返回地址ReturnURL,
	 * 提现失败返回地址NotifyURL, 开户行省份Province,
	 * 开户行地市City)只需加签以上数据
	 */
	private String SignInfo;
	/**
	 * 提现用户的乾多多标识
	 */
	private String WithdrawMoneymoremore;

	/**
	 * 封顶金额
	 */
	private String FeeQuota;

	/**
	 * The amount is a String and is never parsed here. Its text is kept exactly as set, for
	 * example "12.00" stays "12.00".
	 */
	public String getAmount() {
		return Amount;
	}

	/**
	 * The parameter is lower camel case and the field is capitalized. Because Java names are
	 * case-sensitive, the bare assignment reaches the field without needing this.
	 */
	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getBankCode() {
		return BankCode;
	}

	public void setBankCode(String bankCode) {
		BankCode = bankCode;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getFeePercent() {
		return FeePercent;
	}

	public void setFeePercent(String feePercent) {
		FeePercent = feePercent;
	}

	public String getNotifyURL() {
		return NotifyURL;
	}

	public void setNotifyURL(String notifyURL) {
		NotifyURL = notifyURL;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getPlatformMoneymoremore() {
		return PlatformMoneymoremore;
	}

	public void setPlatformMoneymoremore(String platformMoneymoremore) {
		PlatformMoneymoremore = platformMoneymoremore;
	}

	public String getPrivateKey() {
		return PrivateKey;
	}

	public void setPrivateKey(String privateKey) {
		PrivateKey = privateKey;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getPublicKey() {
		return PublicKey;
	}

	public void setPublicKey(String publicKey) {
		PublicKey = publicKey;
	}

	/**
	 * Returns whatever signature text was set. Because nothing recomputes it, changing Amount or
	 * CardNo after setSignInfo leaves this value unchanged.
	 */
	public String getSignInfo() {
		return SignInfo;
	}

	public void setSignInfo(String signInfo) {
		SignInfo = signInfo;
	}

	public String getWithdrawMoneymoremore() {
		return WithdrawMoneymoremore;
	}

	public void setWithdrawMoneymoremore(String withdrawMoneymoremore) {
		WithdrawMoneymoremore = withdrawMoneymoremore;
	}

	/**
	 * FeeQuota and FeePercent are separate Strings with no link between them in this class.
	 */
	public String getFeeQuota() {
		return FeeQuota;
	}

	public void setFeeQuota(String feeQuota) {
		FeeQuota = feeQuota;
	}


}
