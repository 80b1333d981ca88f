/*
 * Adds the submit address and two more gateway values to WithdrawalVo. With getters only, the
 * fields can be set only by reflection, as JSON mappers do.
 */
package com.rd.zjwl.vo;

/**
 * Card-binding form of the payment gateway: the reply of invest/addBankNew.html.
 * The gateway fields it shares with the withdrawal form come from WithdrawalVo.
 */
public class AddBankCardaParam extends WithdrawalVo {
	private String submitUrl;
	private String MoneymoremoreId;
	private String Action;

	public String getSubmitUrl() {
		return submitUrl;
	}

	public String getMoneymoremoreId() {
		return MoneymoremoreId;
	}

	public String getAction() {
		return Action;
	}
}
