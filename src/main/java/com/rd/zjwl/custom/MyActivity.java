/*
 * Base activity for the app's screens. onCreate wires in the shared MyApplication, registers the
 * activity for closeApp, and prepares the dialog helper and the "settings" preferences. Subclasses
 * build HTTP parameters in param and value, which initArray or initWeb reset with signed appkey,
 * signa and ts entries before the subclass adds its own pairs. onResume stops the application's
 * lock count and can open LockAct; onStop starts the count once the whole app is in the
 * background. onDestroy saves the current time in seconds.
 */
package com.rd.zjwl.custom;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.rd.zjwl.lock.LockAct;
import com.rd.zjwl.popup.GetDialog;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class MyActivity extends Activity {
	private Context context = this;

	public GetDialog dia = null;
	public Dialog progressDialog = null;

	public MyApplication myApp;
	public ArrayList<String> param = new ArrayList<String>();
	public ArrayList<String> value = new ArrayList<String>();

	private static final String TAG = "MyActivity";
	public SharedPreferences preferences;
	public SharedPreferences settings;
	public SharedPreferences.Editor editor;
	public Dialog overdueDialog;
	private RefreshListener refresh;

	/**
	 * Replaces both lists, dropping earlier parameters. param and value stay index-aligned: each
	 * name sits at the same position as its value. ts is in seconds (12,345 ms becomes 12), and
	 * the same ts is both signed and sent.
	 */
	public void initArray() {
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
		System.gc();
		long ts = System.currentTimeMillis() / 1000;
		param.add("appkey");
		value.add(BaseParam.AILC_APPKEY);
		param.add("signa");
		value.add(AppTools.httpPermission(ts));
		param.add("ts");
		value.add(String.valueOf(ts));
	}

	/**
	 * Works like initArray but signs with the logged-in user's oauth token and uid, so
	 * getLandParam must be non-null.
	 */
	public void initWeb() {
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
		System.gc();
		long ts = System.currentTimeMillis() / 1000;
		param.add("appkey");
		value.add(BaseParam.AILC_APPKEY);
		param.add("signa");
		value.add(AppTools.httpPermission2(ts, myApp.getLandParam().getOauth_token(),
				myApp.getLandParam().getUid()));
		param.add("ts");
		value.add(String.valueOf(ts));
	}

	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myApp = (MyApplication) getApplication();
		ActivityUtils.registerActivityOnCreate(this); // 添加Activity
		preferences = getSharedPreferences("settings", MODE_PRIVATE);
		dia = new GetDialog();
		dia.setMyApp(myApp);

		// Compares the current time with the time stored by onDestroy. When nothing is stored, the
		// value read is 0, so the difference exceeds 60 seconds.
		long time2 = System.currentTimeMillis() / 1000;
		long time1 = preferences.getLong("time", 0);

		if ((time2 - time1) > 60) {
			System.out.println("\u02e2\ufffd\u00b2\ufffd\ufffd\ufffd");
		}
	}

	/**
	 * Stores the listener and starts a parameter list that carries the refresh token, so a user
	 * must be logged in.
	 */
	public void requestRefresh(Context context, RefreshListener refresh) {
		this.refresh = refresh;
		initArray();
		param.add("refresh_token");
		value.add(myApp.getLandParam().getRefresh_token());

	}

	public interface RefreshListener {
		public void refreshListener();
	}

	public String getFromAssets(String fileName) {
		String result = "";
		try {
			// The buffer is sized from available() and filled by a single read. Any exception is
			// logged, and the method then returns the empty string.
			InputStream in = getResources().getAssets().open(fileName);
			// get the size of the stream
			int size = in.available();
			// create wright size buffer
			byte[] buffer = new byte[size];
			// read data
			in.read(buffer);
			// close stream
			in.close();

			// byte buffer into a string
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void closeApp() {
		ActivityUtils.finishAll();
	}

	@Override
	protected void onResume() {
		/**
		 * 友盟统计
		 */
		super.onResume();
		MobclickAgent.onResume(this);
		// Returning to any screen stops and zeroes the background count that onStop started.
		myApp.stopTime();
		SharedPreferences szf = MyActivity.this.getSharedPreferences("settings", MODE_PRIVATE);
		// The lock key is stored per user under lock_key_ followed by BaseParam.uid, which
		// MyApplication.setLandParam keeps current. LockAct opens only when a key exists, istop is
		// false, a uid is set and gestures are enabled.
		String key = szf.getString("lock_key_"+BaseParam.uid, null);
		String uid = BaseParam.uid;
		boolean isTop = szf.getBoolean("istop", false);
		boolean isGuesture = szf.getBoolean("guesture", false);
		if (key != null&& !isTop &&uid!=null && isGuesture) {
			Log.d("key", "lock key set");
			Log.d("isTop", isTop + "");
			Log.d("uid", uid);
			Intent intent = new Intent();
			intent.setClass(this, LockAct.class);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		/**
		 * 友盟统计
		 */
		super.onPause();
		MobclickAgent.onPause(this);
		/**
		 * 极光统计
		 */
		JPushInterface.onPause(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
        // No activity of this app is started any more, so it went to the background: the lock
        // count starts if the current uid has a lock key.
        // 应用转入后台时启动锁屏计时
             if (myApp.isInBackground()) {
		     				SharedPreferences szf = MyActivity.this.getSharedPreferences("settings",
		     						MODE_PRIVATE);
		     				String key = szf.getString("lock_key_"+BaseParam.uid, null);
		     				if (key != null) {
		     					Log.d("key", "key.....");
		     					myApp.runTime();
		     				}
            }
	}

	@Override
	protected void onDestroy() {
	super.onDestroy();
	long time2 = System.currentTimeMillis() / 1000;
	// The time is saved in seconds to match the value onCreate reads back.
	SharedPreferences.Editor editor =preferences.edit();
	editor.putLong("time", time2);
	editor.commit();
	}

	/**
	 * 当前界面是否在最前面
	 * 
	 * @param context
	 * @return
	 */
	private boolean isMainActivityTop(Context context) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Returns the class name of the top activity in the most recent task and compares it with
		// the given context's class.
		ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
		String currentClassName = cn.getClassName();
		return currentClassName.equals(context.getClass().getName());
	}

}
