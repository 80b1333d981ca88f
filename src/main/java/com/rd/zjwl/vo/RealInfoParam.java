/*
 * Read-only status record. The three statuses are ints, and realname, card_id, phone and
 * email_other are strings.
 */
package com.rd.zjwl.vo;

/**
 * Real-name and phone status: real_info of account/realinfo.html. The statuses are 1 when done.
 */
public class RealInfoParam {
	/**
	 * 0 both when the step is not done and when the reply leaves it out, so the two cases look the
	 * same.
	 */
	private int name_status;
	private int phone_status;
	private int authorizeStatus;
	private String realname;
	private String card_id;
	private String phone;
	private String email_other;

	public int getName_status() {
		return name_status;
	}

	public int getPhone_status() {
		return phone_status;
	}

	public int getAuthorizeStatus() {
		return authorizeStatus;
	}

	public String getRealname() {
		return realname;
	}

	public String getCard_id() {
		return card_id;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail_other() {
		return email_other;
	}
}
