/*
 * Holds the display values for one borrowing option: six text values and one int image value, all
 * supplied at construction and replaceable later through setters.
 */
package com.rd.zjwl.vo;

/**
 * 我要借款的实体类
 * */

public class IWantToBorrowBeen {

	private String tv_biao_type;
	private String tv_biao_tedian;
	private String tv_biao_time;
	private String tv_biao_edu;
	private String tv_biao_tiaojianOne;
	private String tv_biao_tiaojianTwo;
	private int biao_img;

	/**
	 * All six String parameters are positional and share one type, so swapping two of them still
	 * compiles; the order is tv_biao_type, tv_biao_tedian, tv_biao_time, tv_biao_edu,
	 * tv_biao_tiaojianOne and tv_biao_tiaojianTwo, then the int biao_img.
	 */
	public IWantToBorrowBeen(String tv_biao_type, String tv_biao_tedian, String tv_biao_time, String tv_biao_edu,
			String tv_biao_tiaojianOne, String tv_biao_tiaojianTwo, int biao_img) {
		super();
		this.tv_biao_type = tv_biao_type;
		this.tv_biao_tedian = tv_biao_tedian;
		this.tv_biao_time = tv_biao_time;
		this.tv_biao_edu = tv_biao_edu;
		this.tv_biao_tiaojianOne = tv_biao_tiaojianOne;
		this.tv_biao_tiaojianTwo = tv_biao_tiaojianTwo;
		this.biao_img = biao_img;
	}

	public String getTv_biao_type() {
		return tv_biao_type;
	}

	public void setTv_biao_type(String tv_biao_type) {
		this.tv_biao_type = tv_biao_type;
	}

	public String getTv_biao_tedian() {
		return tv_biao_tedian;
	}

	public void setTv_biao_tedian(String tv_biao_tedian) {
		this.tv_biao_tedian = tv_biao_tedian;
	}

	public String getTv_biao_time() {
		return tv_biao_time;
	}

	public void setTv_biao_time(String tv_biao_time) {
		this.tv_biao_time = tv_biao_time;
	}

	public String getTv_biao_edu() {
		return tv_biao_edu;
	}

	public void setTv_biao_edu(String tv_biao_edu) {
		this.tv_biao_edu = tv_biao_edu;
	}

	public String getTv_biao_tiaojianOne() {
		return tv_biao_tiaojianOne;
	}

	public void setTv_biao_tiaojianOne(String tv_biao_tiaojianOne) {
		this.tv_biao_tiaojianOne = tv_biao_tiaojianOne;
	}

	public String getTv_biao_tiaojianTwo() {
		return tv_biao_tiaojianTwo;
	}

	public void setTv_biao_tiaojianTwo(String tv_biao_tiaojianTwo) {
		this.tv_biao_tiaojianTwo = tv_biao_tiaojianTwo;
	}

	public int getBiao_img() {
		return biao_img;
	}

	/**
	 * Stores whatever int is passed; nothing checks the value.
	 */
	public void setBiao_img(int biao_img) {
		this.biao_img = biao_img;
	}

}
