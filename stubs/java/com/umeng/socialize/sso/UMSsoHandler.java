package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the old Umeng social SDK's single-sign-on handler. No sign-in service is rebuilt
 * here: an authorisation result passed to it is dropped.
 */
public class UMSsoHandler {

	/**
	 * Empty here, whereas Umeng's handler finishes the platform's sign-in with this result.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
