/*
 * Adds an int status to RegionParam's three strings; status stays 0 unless it is set.
 */
package com.rd.zjwl.vo;

/**
 * A bank or an area to choose from (invest/initaddbank.html, common/arealist.html). status 1 greys the row.
 */
public class BankParam extends RegionParam {
	private int status;

	public int getStatus() {
		return status;
	}
}
