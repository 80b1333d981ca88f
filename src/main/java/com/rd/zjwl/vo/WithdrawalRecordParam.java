/*
 * Read-only row. status holds its digits as a string and addtime is a long.
 */
package com.rd.zjwl.vo;

/**
 * A withdrawal. status 0 waiting, 1 success, 2 failure, 3 cancelled.
 */
public class WithdrawalRecordParam {
	private String total;
	private long addtime;
	private String status;

	public String getTotal() {
		return total;
	}

	public long getAddtime() {
		return addtime;
	}

	public String getStatus() {
		return status;
	}
}
