/*
 * Reply fields are read-only. Only choose has a setter, since it is screen state and starts false
 * for every parsed item.
 */
package com.rd.zjwl.vo;

/**
 * A red packet (packets list). status 0 unused, 1 used, -1 expired; choose is the screen's selection.
 */
public class HongbaoVo {
	private String id;
	/**
	 * The amount is a whole int here, unlike the string amounts of most other records.
	 */
	private int amount;
	private String name;
	private String addtime;
	private String endtime;
	private int status;
	private boolean choose;

	public String getId() {
		return id;
	}

	public int getAmount() {
		return amount;
	}

	public String getName() {
		return name;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getStatus() {
		return status;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
