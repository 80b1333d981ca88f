/*
 * Read-only pair; the code is a string too, so it is matched as text, not as a number.
 */
package com.rd.zjwl.vo;

/**
 * A reply that carries only res_code and res_msg.
 */
public class CommonParam {
	private String res_code;
	private String res_msg;

	public String getRes_code() {
		return res_code;
	}

	public String getRes_msg() {
		return res_msg;
	}
}
