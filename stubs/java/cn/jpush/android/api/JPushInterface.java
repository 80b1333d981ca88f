package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, which is served nowhere reachable from this build. It keeps only
 * the call the app makes and does nothing: there is no push service here.
 */
public class JPushInterface {

	/**
	 * Empty here, whereas the JPush library uses this call to record the pause for its usage
	 * statistics.
	 */
	public static void onPause(Context context) {
	}
}
