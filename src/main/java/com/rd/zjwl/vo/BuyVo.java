/*
 * Carries, as plain strings, the values for one purchase or transfer request: an action tag, a
 * JSON list of loans, an audit flag, a notify address, the platform's account number, an RSA key
 * pair and a signature, plus a transfer action and type. Each field is read and written only
 * through its own getter and setter, with no checks.
 */
package com.rd.zjwl.vo;

/**
 * 第三个传递的对象
 * 
 */
public class BuyVo {
	/**
	 * 唯一标识(可空)
	 */
	private String Action;
	/**
	 * 放款列表 json串
	 */
	private String LoanJsonList;
	/**
	 * 是否需要审核(可空) true 需要 false 直接自动投标 支付成功后对应的标需要审核或者直接给借款人放款
	 */
	private String NeedAudit;
	/**
	 * 第三方网站通知网址(可空) 支持投标对应返回结果查询 返回字段参考投标结果返回
	 */
	private String NotifyURL;
	/**
	 * 平台商在双乾唯一编号
	 */
	private String PlatformMoneymoremore;
	/**
	 * RSA私钥 平台私钥 RSA签名私钥
	 */
	private String PrivateKey;
	/**
	 * RSA公钥 平台公钥 RSA加密公钥 RSA签名公钥
	 */
	private String PublicKey;

	/**
	 * 签名信息
	 **/
	private String SingInfo;
	/**
	 * 唯一标识(全部转让为空,部分转让传Transfer)
	 */
	private String TransferAction;
	/**
	 * 格式：3 此为普通转让分享传3(2为直投标分享)
	 */
	private String TransferType;

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getLoanJsonList() {
		return LoanJsonList;
	}

	/**
	 * Stores the loan list as raw JSON text; nothing here parses or validates it.
	 */
	public void setLoanJsonList(String loanJsonList) {
		LoanJsonList = loanJsonList;
	}

	public String getNeedAudit() {
		return NeedAudit;
	}

	/**
	 * The audit flag is held as text rather than a boolean, so a value such as "true" is kept
	 * exactly as given, with no check.
	 */
	public void setNeedAudit(String needAudit) {
		NeedAudit = needAudit;
	}

	public String getNotifyURL() {
		return NotifyURL;
	}

	public void setNotifyURL(String notifyURL) {
		NotifyURL = notifyURL;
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

	public String getPublicKey() {
		return PublicKey;
	}

	public void setPublicKey(String publicKey) {
		PublicKey = publicKey;
	}

	public String getSingInfo() {
		return SingInfo;
	}

	public void setSingInfo(String singInfo) {
		SingInfo = singInfo;
	}

	public String getTransferAction() {
		return TransferAction;
	}

	public void setTransferAction(String transferAction) {
		TransferAction = transferAction;
	}

	public String getTransferType() {
		return TransferType;
	}

	/**
	 * Kept as given; nothing limits it to the 3 or 2 values the field comment mentions.
	 */
	public void setTransferType(String transferType) {
		TransferType = transferType;
	}

}
