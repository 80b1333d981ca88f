package com.umeng.socialize.controller;

/**
 * Stand-in for the old Umeng social SDK's service factory, which is served nowhere reachable from
 * this build. It hands out one plain UMSocialService per descriptor.
 */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}
}
