/*
 * Write-only values added to AuthParam's. Both ints start at 0, so an unset drawType means normal,
 * and an unset transTyp is neither of the listed values.
 */
package com.rd.zjwl.vo;

/**
 * Query of the withdrawal page (invest/tonewcash.html) opened with AppTools.getWebUrl.
 * drawType: 0 normal, 1 with fee; transTyp: 1 tender account, 2 borrow account.
 */
public class WithdrawalBean extends AuthParam {
	private String money;
	private int drawType;
	private int transTyp;

	public void setMoney(String money) {
		this.money = money;
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	public void setTransTyp(int transTyp) {
		this.transTyp = transTyp;
	}
}
