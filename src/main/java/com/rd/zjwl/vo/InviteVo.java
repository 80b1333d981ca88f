/*
 * Read-only record of one invited friend: user name, phone and join time, all strings.
 */
package com.rd.zjwl.vo;

/**
 * An invited friend (account/invite.html list).
 */
public class InviteVo {
	private String username;
	private String phone;
	private String addtime;

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddtime() {
		return addtime;
	}
}
