/*
 * Checks the user's gesture password against the one saved in the "settings" preferences under
 * "lock_key_" plus the current uid. A 3x3 grid of small dots mirrors each attempt. A match resets
 * the failure count and then, by the "changges" extra, opens LockSetupAct, returns result 101 with
 * success 1, or just finishes. Misses are counted in "times", and the fifth in a row clears the
 * login data and sends the user to HomeAct with LoginAct on top. The forgot and switch-account
 * links ask for confirmation and then clear the credentials the same way. Back finishes the screen
 * for modes 1 and 2, and in mode 2 returns success 2.
 */
package com.rd.zjwl.lock;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.popup.GetDialog;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class LockAccountAct extends MyActivity implements LockPatternView.OnPatternListener {
	/**
	 * 上下文对象
	 */
	private Context context;

	private List<AsyncTask<Object[], Void, Bitmap>> listAsyncTask = new ArrayList<AsyncTask<Object[], Void, Bitmap>>();

	/**
	 * 对话框对象
	 */
	private Dialog pwdDialog = null;
	private GetDialog dia;
	private Dialog progressDialog = null;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * 界面组织控件
	 */
	private TextView tv_hint, tv_forgot, tv_visitor, lock_user;

	/**
	 * 错误次数为5次
	 */
	private int ERR_TIMES = 4;
	private boolean isStart = false;
	/**
	 * 已保存的手势密码
	 */
	private String patternString;
	/**
	 * 组织9个点的控件
	 */
	private ImageView pointers[] = new ImageView[9];
	/**
	 * 本次输入的手势密码
	 */
	private List<LockPatternView.Cell> choosePattern = new ArrayList<LockPatternView.Cell>();
	private List<LockPatternView.Cell> lockPattern;
	private Toast toast;
	private MyApplication myApp;
	/**
	 * 手势密码View
	 */
	private LockPatternView lockPatternView;
	private LinearLayout ll_small;

	// Mode read from the "changges" extra, default 0: 1 leads to LockSetupAct on success, 2
	// answers the caller with result 101, and 0 only finishes.
	private int point;
	private String path;
	private String userPic;
	// Static, so the double-press flag is shared by every instance of this screen and cleared by
	// the timer in exitBy2Click.
	private static Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_lock);
		point = getIntent().getIntExtra("changges", 0);
		dia = new GetDialog();
		myApp = (MyApplication) getApplication();
		preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		editor = preferences.edit();
		userPic = preferences.getString(BaseParam.uid + "_picimg", "");

		// Null when no pattern has been saved for this uid; the parsed lockPattern is what each
		// attempt is compared with.
		patternString = preferences.getString("lock_key_" + BaseParam.uid, null);

		lockPattern = LockPatternView.stringToPattern(patternString);
		initToast();
		// The dot views must exist before any pattern is detected, because changeSmall writes into
		// pointers on every attempt.
		smallView();
		initView();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		tv_hint = (TextView) findViewById(R.id.lock_hint);
		lock_user = (TextView) findViewById(R.id.lock_user);
		// The name is read under the "uesrName" key as it stands.
		lock_user.setText("Hi," + preferences.getString("uesrName", ""));
		tv_forgot = (TextView) findViewById(R.id.lock_forgot);

		tv_forgot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initDialog();
			}
		});
		tv_visitor = (TextView) findViewById(R.id.lock_visitor);

		tv_visitor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initDialog1();
			}
		});
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);

		lock_user.setVisibility(View.VISIBLE);
		tv_hint.setText("请输入手势密码");

	}

	// On confirm, the tokens, uid, stored pattern and failure count are cleared and committed, and
	// only then is BaseParam.uid blanked. The pattern's key is built from uid, so blanking it
	// first would clear a different key.
	private void initDialog() {
		String forgetStr = "忘记手势密码，您需要重新登录";
		pwdDialog = dia.getHintDialog(context, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myApp.setLandParam(null);
				SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("oauth_token", "");
				editor.putString("refresh_oken", "");
				editor.putString("expires_in", "");
				editor.putString("uid", "");
				// A null value on a SharedPreferences editor works as removing the key.
				editor.putString("lock_key_" + BaseParam.uid, null);
				editor.putInt("times", 0);
				editor.commit();
				BaseParam.uid = "";
				Intent intent = new Intent(getApplicationContext(), LoginAct.class);
				startActivity(intent);
				pwdDialog.dismiss();
				finish();

			}
		}, forgetStr, true);
		pwdDialog.show();

	}

	// Same sign-out steps as initDialog, shown with the switch-account message.
	private void initDialog1() {
		String forgetStr = "更换账户，您需要重新登录";
		pwdDialog = dia.getHintDialog(context, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myApp.setLandParam(null);
				SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("oauth_token", "");
				editor.putString("refresh_oken", "");
				editor.putString("expires_in", "");
				editor.putString("uid", "");
				editor.putString("lock_key_" + BaseParam.uid, null);
				editor.putInt("times", 0);
				editor.commit();
				BaseParam.uid = "";
				Intent intent = new Intent(getApplicationContext(), LoginAct.class);
				startActivity(intent);
				pwdDialog.dismiss();
				finish();

			}
		}, forgetStr, true);
		pwdDialog.show();

	}

	// Same sign-out steps, but the failure count in "times" is left as it is.
	private void initDialog2() {
		String forgetStr = "账户过期，您需要重新登录";
		pwdDialog = dia.getHintDialog(context, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myApp.setLandParam(null);
				SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("oauth_token", "");
				editor.putString("refresh_oken", "");
				editor.putString("expires_in", "");
				editor.putString("uid", "");
				editor.putString("lock_key_" + BaseParam.uid, null);
				editor.commit();
				BaseParam.uid = "";
				Intent intent = new Intent(getApplicationContext(), LoginAct.class);
				startActivity(intent);
				pwdDialog.dismiss();
				finish();

			}
		}, forgetStr, true);
		pwdDialog.show();

	}

	/**
	 * 提示手势密码输入失败的Toast
	 */
	private void initToast() {
		View layout = getLayoutInflater().inflate(R.layout.toast_gesture_finish, null);
		TextView title = (TextView) layout.findViewById(R.id.toast_tv);
		title.setText(R.string.pwd_error);

		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.setView(layout);
		toast.setDuration(3000);
	}

	/**
	 * 初始化小九宫格
	 */
	private void smallView() {
		// Builds three horizontal rows of three dots; the dot in row i and column j is stored at
		// i*3+j, so row 1 and column 2 lands in slot 5.
		ll_small = (LinearLayout) findViewById(R.id.lock_setup_small);

		for (int i = 0; i < 3; i++) {

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 3; j++) {

				ImageView pointer = new ImageView(context);

				pointer.setScaleType(ImageView.ScaleType.CENTER);// 按原样显示居中
				pointer.setPadding(4, 4, 4, 4);
				pointer.setImageDrawable(getResources().getDrawable(R.drawable.gesture_default_normal28));
				layout.addView(pointer);
				pointers[i * 3 + j] = pointer;
			}
			ll_small.addView(layout);
		}
	}

	/**
	 * 改变小点
	 */
	private void changeSmall() {
		// Every dot is reset first, so dots from the previous attempt don't stay lit.
		for (ImageView pointer : pointers) {
			pointer.setImageDrawable(getResources().getDrawable(R.drawable.gesture_default_normal28));
		}
		for (LockPatternView.Cell cell : choosePattern) {
			pointers[cell.getRow() * 3 + cell.getColumn()]
					.setImageDrawable(getResources().getDrawable(R.drawable.gesture_default_selected28));
		}
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// A copy is kept so the mini grid shows exactly this attempt.
		choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
		changeSmall();
		if (pattern.equals(lockPattern)) {

			lockPatternView.clearPattern();

			int times = preferences.getInt("times", 0);
			int remaining = ERR_TIMES - times;
			editor.putBoolean("istop", true);
			// The failure counter is reset on every success, after a fourth miss too. "istop" is written on every
			// success.
			if (remaining >= 0) {

				editor.putInt("times", 0);
			}
			editor.commit();

			// Every success path ends in finish; mode 1 also starts LockSetupAct with "changeges"
			// set to 1, and mode 2 also sets the result.
			if (point == 1) {
				// 从设置手势进入
				Intent intent = new Intent();
				intent.putExtra("changeges", 1);
				intent.setClass(context, LockSetupAct.class);
				startActivity(intent);
			} else if(point==2){
				Intent intent = new Intent();
				intent.putExtra("success", 1);
				setResult(101,intent);
			}
			finish();

		} else {

			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			lockPatternView.clearPattern();
			int times = preferences.getInt("times", 0);
			// With a limit of 4, misses with times from 0 to 3 show 4, 3, 2 and 1 tries left and
			// raise the count; the fifth miss sees times 4, so remaining is 0 and the user is
			// logged out.
			int remaining = ERR_TIMES - times;

			if (remaining > 0) {
				Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
				tv_hint.startAnimation(shakeAnim);
				tv_hint.setText(getString(R.string.lockpattern_error) + remaining
						+ getString(R.string.lockpattern_error01));
				tv_hint.setTextColor(getResources().getColor(R.color.app_white));
				editor.putInt("times", times + 1);
				editor.commit();

			} else {
				// Signs out: clears the stored pattern for this uid, the tokens, the uid, the
				// count and the "guesture" flag, and blanks BaseParam.uid only after the pattern
				// key has been built.
				myApp.setLandParam(null);
				lockPatternView.clearPattern();
				editor.putString("lock_key_" + BaseParam.uid, null);

				editor.putString("oauth_token", "");
				editor.putString("refresh_oken", "");
				editor.putString("expires_in", "");
				editor.putString("uid", "");

				editor.putInt("times", 0);

				editor.putBoolean("guesture", false);
				
				editor.commit();
				BaseParam.uid = "";
				// HomeAct is started first so that LoginAct opens on top of it.
				startActivity(new Intent(context, HomeAct.class));
				startActivity(new Intent(context, LoginAct.class));
				finish();
				AppTools.getToast(context, "您已经连续输错5次密码，请重新登录！");
			}

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean flag = true;
		// Only the press of back is handled here; in mode 0 it does nothing but is still consumed,
		// because flag stays true.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (point == 1) {

				finish();
			}
			else if(point==2){
				Intent intent = new Intent();
				intent.putExtra("success", 2);
				setResult(101,intent);

				finish();

			}

		} else {
			// Every other key event goes to the default dispatch.
			flag = super.dispatchKeyEvent(event);

		}
		return flag;
	}

	// The first call sets isExit, shows a hint and starts a 2000 ms timer that clears the flag; a
	// second call before then finishes the screen.
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, getString(R.string.home_exit), Toast.LENGTH_SHORT).show(); // 如果超过2秒则恢复成false
			tExit = new Timer();
			tExit.schedule(new TimerTask() {

				@Override
				public void run() {
					// Runs on the Timer's own thread, not the UI thread.
					isExit = false; // 取消退出
				}
			}, 2000);

		} else {
			finish();
		}
	}

	/**
	 * 更新UI
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Any message sent to this handler only closes the progress dialog if it is showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();

			}
		}

	}

}
