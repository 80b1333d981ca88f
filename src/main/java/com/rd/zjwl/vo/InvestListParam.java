/*
 * Holds the values for one row of a loan list: a title, two Boolean flags, three int values and a
 * period string, all set by the seven-argument constructor and changeable later through setters.
 */
package com.rd.zjwl.vo;

/**
 * 标详情
 */

public class InvestListParam {

	/**
	 * The two flags use the Boolean wrapper, so they can be null; using a null one as an if
	 * condition unboxes it and throws NullPointerException.
	 */
	private Boolean list_ada_iv_xinyong;
	private String list_ada_tv_titlle;
	private int list_ada_jiekuanjine;
	/**
	 * The annual rate is an int and holds whole numbers only: 8.5 cannot be stored, only 8 or 9.
	 */
	private int list_ada_nianlilv;
	private String list_ada_xiangmuqixian;
	private int list_add_pb;
	private Boolean list_ada_xinyonghu;

	/**
	 * The two Boolean parameters come first and last, and the ints fill positions 3, 4 and 6, so
	 * swapping two values of the same type compiles without error.
	 */
	public InvestListParam(Boolean list_ada_iv_xinyong, String list_ada_tv_titlle, int list_ada_jiekuanjine,
			int list_ada_nianlilv, String list_ada_xiangmuqixian, int list_add_pb, Boolean list_ada_xinyonghu) {
		super();
		this.list_ada_iv_xinyong = list_ada_iv_xinyong;
		this.list_ada_tv_titlle = list_ada_tv_titlle;
		this.list_ada_jiekuanjine = list_ada_jiekuanjine;
		this.list_ada_nianlilv = list_ada_nianlilv;
		this.list_ada_xiangmuqixian = list_ada_xiangmuqixian;
		this.list_add_pb = list_add_pb;
		this.list_ada_xinyonghu = list_ada_xinyonghu;
	}

	public Boolean getList_ada_iv_xinyong() {
		return list_ada_iv_xinyong;
	}

	public void setList_ada_iv_xinyong(Boolean list_ada_iv_xinyong) {
		this.list_ada_iv_xinyong = list_ada_iv_xinyong;
	}

	public String getList_ada_tv_titlle() {
		return list_ada_tv_titlle;
	}

	public void setList_ada_tv_titlle(String list_ada_tv_titlle) {
		this.list_ada_tv_titlle = list_ada_tv_titlle;
	}

	public int getList_ada_jiekuanjine() {
		return list_ada_jiekuanjine;
	}

	public void setList_ada_jiekuanjine(int list_ada_jiekuanjine) {
		this.list_ada_jiekuanjine = list_ada_jiekuanjine;
	}

	public int getList_ada_nianlilv() {
		return list_ada_nianlilv;
	}

	public void setList_ada_nianlilv(int list_ada_nianlilv) {
		this.list_ada_nianlilv = list_ada_nianlilv;
	}

	public String getList_ada_xiangmuqixian() {
		return list_ada_xiangmuqixian;
	}

	public void setList_ada_xiangmuqixian(String list_ada_xiangmuqixian) {
		this.list_ada_xiangmuqixian = list_ada_xiangmuqixian;
	}

	public int getList_add_pb() {
		return list_add_pb;
	}

	public void setList_add_pb(int list_add_pb) {
		this.list_add_pb = list_add_pb;
	}

	public Boolean getList_ada_xinyonghu() {
		return list_ada_xinyonghu;
	}

	public void setList_ada_xinyonghu(Boolean list_ada_xinyonghu) {
		this.list_ada_xinyonghu = list_ada_xinyonghu;
	}

}
