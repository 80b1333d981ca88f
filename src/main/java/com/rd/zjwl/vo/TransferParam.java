package com.rd.zjwl.vo;

/**
 * 转账参数bean
 */
public class TransferParam {
	/**
	 * 转账
	 */
	private String Action;
	/***
	 * LoanJsonList LoanJsonList(放款明细json串) 格式:[{}] 说明:放款明细 数组串格式 示例:[{
	 *            "LoanOutMoneymoremore":"5456156456546541321321", //放款人平台账户的乾多多账户
	 *            "LoanInMoneymoremore":"4535146541321321564", //收款人平台
	 *            账户的乾多多账户 "Amount":"12.00", //收款金额项 "Remark":"", //备注
	 *            }] 放款人、收款人、金额、备注 LoanInMoneymoremore 否(string) 收款人平台的乾多多帐号
	 *            LoanOutMoneymoremore
	 *            否(string) 放款人平台的乾多多账户，需要放款人开通免密授权。 Amount 否(decimal) 放款金额
	 *            LoanNo 否(string) 放款唯一标记，平台内不能重复
	 *            ,该值由版本号+FullAmount组成,如版本号是1.0,则为1.0FullAmount。此参数暂时无意义，平台传入即可。
	 *            FullAmount 否(number) 标的金额 现改为将放款内部ID号传过来 Name 否(string)
	 *            标的名称，代扣项目此处传入被代扣账户用户名 String(64) 收款人签名
	 *            LoanInPwdType 地址类型 收款人签名格式 1：乾多多页面 2：个人直接传值 3:投标授权过自动投标
	 */
	private String LoanJsonList;
	/**
	 * 异步返回地址
	 */
	private String NotifyURL;
	/**
	 * 商户的乾多多平台账号
	 */
	private String PlatformMoneymoremore;
	/**
	 * 热点乾多乾账户私钥
	 */
	private String PrivateKey;
	/**
	 * 商户p端外网公钥
	 */
	private String PublicKey;
	/**
	 * 转让类型 自动转让
	 */
	private String TransferAction;
	/**
	 * 转让类型 即时转让
	 */
	private String TransferType;
	/**
	 * 返回地址 同步返回
	 */
	private String ReturnURL;
	
	/**
	 * 投标和自动投标签名 页面传过来
	 */
	private String Signinfo;
	
	/**
	 * 投标和自动投标用户类型 0 投资人 1转让人
	 */
	private String Remark1;

	/**
	 * Fields start with a capital letter, but the accessors follow bean naming, so the property is
	 * action while the field is Action. The setters need no this. because the parameter differs
	 * from the field in case.
	 */
	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	/**
	 * Raw JSON array text, passed through as-is. Nothing here parses it or checks it against the
	 * format in the field comment.
	 */
	public String getLoanJsonList() {
		return LoanJsonList;
	}

	public void setLoanJsonList(String loanJsonList) {
		LoanJsonList = loanJsonList;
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

	public String getTransferAction() {
		return TransferAction;
	}

	public void setTransferAction(String transferAction) {
		TransferAction = transferAction;
	}

	public String getTransferType() {
		return TransferType;
	}

	public void setTransferType(String transferType) {
		TransferType = transferType;
	}

	public String getReturnURL() {
		return ReturnURL;
	}

	public void setReturnURL(String returnURL) {
		ReturnURL = returnURL;
	}

	/**
	 * Spelled Signinfo here, which gives the property signinfo. WithdrawalVo uses SignInfo, which
	 * gives the property signInfo.
	 */
	public String getSigninfo() {
		return Signinfo;
	}

	public void setSigninfo(String signinfo) {
		Signinfo = signinfo;
	}

	/**
	 * Per the field comment this is "0" or "1" as a String, but any other text is accepted.
	 */
	public String getRemark1() {
		return Remark1;
	}

	public void setRemark1(String remark1) {
		Remark1 = remark1;
	}

}
