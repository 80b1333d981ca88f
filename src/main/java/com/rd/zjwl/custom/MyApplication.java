/*
 * Holds process-wide state. The logged-in user's LandParam also sets BaseParam.uid and is restored
 * at startup from the token, refresh token and uid saved in "settings". Lifecycle callbacks count
 * started activities so MyActivity can tell when the app is in the background. A one-second timer,
 * armed by runTime, counts up and writes istop as false at the fifteenth tick. Screen size and
 * version name are also recorded in BaseParam.
 */
package com.rd.zjwl.custom;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.LandParam;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyApplication extends Application {
	public Boolean isLand = false;// 是否登陆
	public Boolean checkPhone = false;
	private LandParam useInfoVo = null;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private List<Activity> activityList = new LinkedList<Activity>();
	public String acc_usemoney = "0";
	public boolean hasRequestUssmoney = false;
	private int bankNumber = 0;
	private HomeAct homeAct;
	/** The app's activities between onStart and onStop; none while the app is in the background. */
	private int startedActivities = 0;

	public int getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(int bankNumber) {
		this.bankNumber = bankNumber;
	}

	public LandParam getLandParam() {
		return useInfoVo;
	}

	public void setLandParam(LandParam useInfoVo) {

		this.useInfoVo = useInfoVo;
		// Logging out clears BaseParam.uid; otherwise BaseParam.uid follows the new user's uid.
		if (useInfoVo == null) {
			BaseParam.uid = "";
		} else {
			BaseParam.uid = useInfoVo.getUid();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("settings", MODE_PRIVATE);
		editor = preferences.edit();
		String oauthToken = preferences.getString("oauth_token", "");
		// The login is restored only when checkStringNoNull accepts the saved token.
		if (AppTools.checkStringNoNull(oauthToken)) {
			LandParam useInfoVo = new LandParam();
			useInfoVo.setOauth_token(oauthToken);
			useInfoVo.setRefresh_token(preferences.getString("refresh_oken", ""));
			useInfoVo.setUid(preferences.getString("uid", ""));
			setLandParam(useInfoVo);
		}
		getWinheight();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// Android starts the next screen before it stops the previous one, so switching
				// screens never drops the count to zero. Activity.onStop dispatches
				// onActivityStopped, so MyActivity's check after super.onStop already sees the
				// lowered count.
				startedActivities++;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				startedActivities--;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});

		PackageManager pm = getPackageManager();

		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			BaseParam.versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	private void getWinheight() {
		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		// Sizes are in pixels from the default display.
		BaseParam.mWinheight = wm.getDefaultDisplay().getHeight();
		BaseParam.mWinwidth = wm.getDefaultDisplay().getWidth();
		System.out.println("mWinheight" + ">>" + wm.getDefaultDisplay().getHeight());
	}

	Timer timer = new Timer();
	private int time = 0;
	private boolean isStart = false;
	private boolean isRun = false;

	/**
	 * The Handler is created with the main thread's looper, so timer ticks update time and isStart
	 * on the same thread that runTime and stopTime use.
	 */
	private Handler tickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("key", "iniTime");
			if (isStart) {
				time++;
				// After 15 ticks without a stopTime call, istop is written false and counting
				// stops.
				if (time == 15) {
					editor.putBoolean("istop", false);
					editor.commit();
					isStart = false;
				} else if (time > 15) {
					isStart = false;
				}

			}
		}
	};

	public void runTime() {
		isStart = true;
		// The TimerTask is scheduled once. Later calls only set isStart again, because the timer
		// already posts a message every second.
		if (!isRun) {
			Log.d("key", "runTime");
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					tickHandler.sendEmptyMessage(0);
				}
			}, 1000, 1000);
		}
		isRun = true;
	}

	/** Whether no activity of the app is started, as after the Home key or another app's screen. */
	public boolean isInBackground() {
		return startedActivities == 0;
	}

	public void stopTime() {
		isStart = false;
		time = 0;
	}

	public void delete() {
		// Finishes every activity passed to add.
		for (Activity activity : activityList) {
			activity.finish();
		}
		if (activityList.size() == 0) {
			activityList.clear();
		}
	}

	public void clear() {
		activityList.clear();
	}

	public void add(Activity activity) {
		activityList.add(activity);
	}

	public HomeAct getHomeAct() {
		return homeAct;
	}

	public void setHomeAct(HomeAct homeAct) {
		this.homeAct = homeAct;
	}
}
