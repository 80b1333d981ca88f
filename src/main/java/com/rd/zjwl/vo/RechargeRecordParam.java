/*
 * Read-only row. addtime is a long, unlike the string times elsewhere, and status is an int that
 * reads 0, waiting, when unset.
 */
package com.rd.zjwl.vo;

/**
 * A recharge (sitelog/rechargelist.html recharge_list). status 0 waiting, 1 success, 2 failure.
 */
public class RechargeRecordParam {
	private String remark;
	private long addtime;
	private String money;
	private int status;

	public String getRemark() {
		return remark;
	}

	public long getAddtime() {
		return addtime;
	}

	public String getMoney() {
		return money;
	}

	public int getStatus() {
		return status;
	}
}
