package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for the old Umeng social SDK's WeChat callback screen. WeChat is not reachable here, so
 * the screen has nothing to hand on and closes at once.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		// Closes without reading its intent, whereas Umeng's screen first hands WeChat's response
		// on to the share or sign-in flow.
		finish();
	}
}
