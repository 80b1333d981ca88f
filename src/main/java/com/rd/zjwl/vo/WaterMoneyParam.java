/*
 * Reply fields are read-only. point alone has a setter, because the screen works it out after
 * loading. addtime is a long.
 */
package com.rd.zjwl.vo;

/**
 * A cash-log entry (sitelog/log.html cashlog_list); point marks the first row of a month on screen.
 */
public class WaterMoneyParam {
	private long addtime;
	private String type;
	private String symbol;
	private String money;
	private int point;

	public long getAddtime() {
		return addtime;
	}

	public String getType() {
		return type;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getMoney() {
		return money;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
