package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the old Umeng social SDK's share service. No share platform is configured here, so
 * its configuration holds no single-sign-on handler for any request code.
 */
public class UMSocialService {

	private final Config config = new Config();

	UMSocialService(String descriptor) {
	}

	public Config getConfig() {
		return config;
	}

	/** The service's configuration: which SSO handler answers which request code. */
	public static class Config {

		/**
		 * Always null here, whereas Umeng's config returns the handler registered for that request
		 * code.
		 */
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}
}
