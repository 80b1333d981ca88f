/*
 * Three constructors: an empty one for parsing, a name-only one for entries built on screen that
 * leaves bank_nid and id null, and one that sets all three values.
 */
package com.rd.zjwl.vo;

/**
 * A province, city or area (common/arealist.html), or a loan term that the screen makes itself.
 */
public class RegionParam {
	private String bank_nid;
	private String id;
	private String name;

	public RegionParam() {
	}

	public RegionParam(String name) {
		this.name = name;
	}

	public RegionParam(String bank_nid, String id, String name) {
		this.bank_nid = bank_nid;
		this.id = id;
		this.name = name;
	}

	public String getBank_nid() {
		return bank_nid;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
