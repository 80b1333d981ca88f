/*
 * Set from the login reply. Only the token, refresh token and uid have setters, so only those
 * three can change after login, while res_code, expires_in and username stay as received.
 * expires_in is a string.
 */
package com.rd.zjwl.vo;

/**
 * Login token: the reply of oauth/oauth_token.html, kept by MyApplication.
 */
public class LandParam {
	private String res_code;
	private String oauth_token;
	private String refresh_token;
	private String expires_in;
	private String uid;
	private String username;

	public String getRes_code() {
		return res_code;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
