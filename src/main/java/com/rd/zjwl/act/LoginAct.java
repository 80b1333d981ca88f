/*
 * Logs the user in and, in the same activity, runs the phone check of the forgotten-password flow
 * by swapping the content view between act_login and act_forgot_pwd. isForgot tracks which layout
 * is showing, so the back button returns to the login form instead of closing the screen. The
 * forgot flow has two steps: request an SMS code once the phone and image captcha pass local
 * checks, then verify the code and pass the returned session_id to ResetLoginPwdAct. A successful
 * login stores the tokens in the "settings" preferences and on the application object, then
 * returns to the caller or opens HomeAct.
 */
package com.rd.zjwl.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.Countdown;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.view.CaptchaImageView;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.LandParam;

import org.json.JSONObject;

/**
 * 登录; 忘记密码时在本页验证手机 (act_forgot_pwd)，再到 ResetLoginPwdAct 设新密码
 */
public class LoginAct extends MyActivity {

	private Context context = this;
	private EditText et_name;
	private EditText et_pwd;
	private ImageView login_password_iv;
	/** 密码是否隐藏 */
	private boolean isPassWord = true;
	private String userName;
	private String pwd;
	/** 是否在找回密码的手机验证页 */
	private boolean isForgot = false;
	private EditText forgot_et_phone;
	private EditText forgot_et_imgYZM;
	private EditText forgot_et_code;
	private CaptchaImageView forgot_iv_imgYZM;
	private TextView forget_tv_time;
	/**
	 * Filled from the phone field on each send or verify click; requestPhoneCode and
	 * requestCheckCode send this value.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		initView();
	}

	/**
	 * setContentView builds a new view tree, so every swap back to act_login must run this again
	 * to find and wire its views.
	 */
	private void initView() {
		// Cleared so the back button finishes the screen again once the login form is showing.
		isForgot = false;
		isPassWord = true;
		TextView tv_title = (TextView) findViewById(R.id.include_tv_title);
		tv_title.setText(getString(R.string.login));
		((LinearLayout) findViewById(R.id.include_re_left)).setOnClickListener(new MyListener());
		et_name = (EditText) findViewById(R.id.land_et_name);
		et_pwd = (EditText) findViewById(R.id.land_et_password);
		login_password_iv = (ImageView) findViewById(R.id.login_password_iv);
		login_password_iv.setOnClickListener(new MyListener());
		((Button) findViewById(R.id.land_btn_land)).setOnClickListener(new MyListener());
		((TextView) findViewById(R.id.land_tv_forgotPassword)).setOnClickListener(new MyListener());
	}

	/** 找回密码：手机、图形验证码和短信验证码 */
	private void initForgotView() {
		isForgot = true;
		// From here the login fields still point at views of the replaced layout until initView
		// runs again.
		setContentView(R.layout.act_forgot_pwd);
		((TextView) findViewById(R.id.include_tv_title)).setText(getString(R.string.login_forgot));
		((LinearLayout) findViewById(R.id.include_re_left)).setOnClickListener(new MyListener());
		forgot_et_phone = (EditText) findViewById(R.id.forgot_et_phone);
		forgot_et_imgYZM = (EditText) findViewById(R.id.forgot_et_imgYZM);
		forgot_et_code = (EditText) findViewById(R.id.forgot_et_code);
		forgot_iv_imgYZM = (CaptchaImageView) findViewById(R.id.forgot_iv_imgYZM);
		forgot_iv_imgYZM.setOnClickListener(new MyListener());
		// Loads a captcha at once; each tap on the image loads a new one.
		forgot_iv_imgYZM.refreshImage();
		forget_tv_time = (TextView) findViewById(R.id.forget_tv_time);
		forget_tv_time.setOnClickListener(new MyListener());
		((LinearLayout) findViewById(R.id.forgot_pwd_ll_new)).setOnClickListener(new MyListener());
	}

	/** 找回密码：向注册手机发送短信验证码 */
	private void requestPhoneCode(String imgCode) {
		initArray();
		param.add("phone");
		value.add(phone);
		param.add("imgCode");
		value.add(imgCode);
		progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
		progressDialog.show();
		HttpApi.generalRequest(BaseParam.URL_GET_PWD, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					JSONObject root = new JSONObject(result);
					if (root.optInt("res_code") == 1) {
						// Only a successful send starts the countdown; a rejected one keeps the
						// send text and shows the server's message.
						new Countdown(forget_tv_time, 60L, "s", false);
					} else {
						AppTools.getToast(context, root.getString("res_msg"));
					}
				} catch (Exception e) {
					// Any parse failure, including a reply without res_msg, ends in the
					// network_err toast.
					AppTools.getToast(context, getString(R.string.network_err));
				}
			}
		}, param, value, true, false);
	}

	/** 找回密码：校验短信验证码，得到 session_id 后去设新密码 */
	private void requestCheckCode(String code) {
		initArray();
		param.add("phone");
		value.add(phone);
		param.add("phone_code");
		value.add(code);
		progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
		progressDialog.show();
		HttpApi.generalRequest(BaseParam.URL_CHECKCODE, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					JSONObject root = new JSONObject(result);
					if (root.optInt("res_code") == 1) {
						Intent intent = new Intent(context, ResetLoginPwdAct.class);
						// A code-1 reply without session_id throws here, so nothing opens and the
						// network_err toast shows.
						intent.putExtra("session_id", root.getString("session_id"));
						startActivity(intent);
						// 设完新密码回到登录
						setContentView(R.layout.act_login);
						initView();
					} else {
						AppTools.getToast(context, root.getString("res_msg"));
					}
				} catch (Exception e) {
					AppTools.getToast(context, getString(R.string.network_err));
				}
			}
		}, param, value, true, false);
	}

	/** 登录，与注册后的自动登录相同 */
	private void requestLogin() {
		if (!AppTools.hasInternet(context)) {
			AppTools.getToast(context, getString(R.string.network_err));
			return;
		}
		// Stays empty if the package lookup fails, and is sent as empty.
		String versionName = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initArray();
		param.add("android_version");
		value.add(versionName);
		param.add("username");
		value.add(userName);
		param.add("password");
		// The password goes out as AppTools.encryption's result in upper case, not as typed.
		value.add(AppTools.encryption(pwd).toUpperCase());
		progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
		progressDialog.show();
		HttpApi.generalRequest(BaseParam.URL_LAND, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				AppTools.debug("login", result);
				try {
					LandParam json = new Gson().fromJson(result, LandParam.class);
					// The code is compared as a string; a reply without res_code throws here and
					// ends in the network_err toast.
					if (json.getRes_code().equals("1")) {
						SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
						editor.putString("oauth_token", json.getOauth_token());
						// Keys are stored exactly as spelled here ("refresh_oken", "uesrName");
						// code that reads them must use the same spelling.
						editor.putString("refresh_oken", json.getRefresh_token());
						editor.putString("expires_in", json.getExpires_in());
						editor.putString("uid", json.getUid());
						editor.putString("uesrName", userName);
						editor.commit();
						// Both the LandParam and the isLand flag are set; other screens test
						// getLandParam for the login.
						myApp.setLandParam(json);
						myApp.isLand = true;
						// 从登录入口进来的回到原页面，否则回到首页
						if (!getIntent().getBooleanExtra(BaseParam.INTENT_LOGIN, false)) {
							startActivity(new Intent(context, HomeAct.class));
						}
						finish();
					} else {
						// The failure message is read from the raw JSON with optString, so a
						// missing res_msg gives an empty toast rather than an exception.
						AppTools.getToast(context, new JSONObject(result).optString("res_msg"));
					}
				} catch (Exception e) {
					AppTools.getToast(context, getString(R.string.network_err));
				}
			}
		}, param, value, true, false);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.include_re_left:
				// In the forgot view, back rebuilds the login form instead of leaving.
				if (isForgot) {
					setContentView(R.layout.act_login);
					initView();
				} else {
					finish();
				}
				break;
			case R.id.land_tv_forgotPassword:
				initForgotView();
				break;
			case R.id.forgot_iv_imgYZM:
				forgot_iv_imgYZM.refreshImage();
				break;
			case R.id.forget_tv_time:
				// phone is stored before it is checked, so requestPhoneCode sends exactly what
				// passed chekPhone.
				phone = forgot_et_phone.getText().toString().trim();
				String imgCode = forgot_et_imgYZM.getText().toString().trim();
				if (!AppTools.chekPhone(phone)) {
					AppTools.getToast(context, getString(R.string.register_et_err_phone));
				} else if ("".equals(imgCode)) {
					AppTools.getToast(context, "请输入图形验证码！");
				} else {
					requestPhoneCode(imgCode);
				}
				break;
			case R.id.forgot_pwd_ll_new:
				phone = forgot_et_phone.getText().toString().trim();
				String code = forgot_et_code.getText().toString().trim();
				if (!AppTools.chekPhone(phone)) {
					AppTools.getToast(context, getString(R.string.register_et_err_phone));
				} else if (!AppTools.checkStringNoNull(code)) {
					AppTools.getToast(context, getString(R.string.register_inputcode));
				} else {
					requestCheckCode(code);
				}
				break;
			case R.id.login_password_iv:
				if (isPassWord) {
					// Text class alone shows the characters; adding the password variation masks
					// them again.
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
					login_password_iv.setImageResource(R.drawable.img_69);
					isPassWord = false;
				} else {
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					login_password_iv.setImageResource(R.drawable.img_68);
					isPassWord = true;
				}
				break;
			case R.id.land_btn_land:
				userName = et_name.getText().toString().trim();
				// trim drops leading and trailing spaces from the password before it is encrypted
				// and sent.
				pwd = et_pwd.getText().toString().trim();
				if (!AppTools.checkStringNoNull(userName)) {
					AppTools.getToast(context, getString(R.string.login_et_err_usename));
				} else if (!AppTools.checkStringNoNull(pwd)) {
					AppTools.getToast(context, getString(R.string.login_et_err_pwd));
				} else {
					// requestLogin checks the network itself and stops with a toast when there is
					// none.
					requestLogin();
				}
				break;
			default:
				break;
			}
		}
	}
}
