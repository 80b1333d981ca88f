/*
 * Write-only: there are setters but no getters, so the values leave only through reflection over
 * the fields, which subclasses inherit.
 */
package com.rd.zjwl.vo;

/**
 * Login of the user whose web page (authorisation) opens: query of AppTools.getWebUrl.
 */
public class AuthParam {
	private String oauth_token;
	private String uid;

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
