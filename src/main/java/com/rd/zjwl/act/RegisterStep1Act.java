/*
 * Runs a two-panel sign-up. The first panel takes an 11-character account, a password and an
 * optional inviter, and a server check of the account swaps in the second panel, which shows the
 * account as the phone number to verify. The second panel asks for an SMS code behind an image
 * captcha, submits the registration and, on success, logs in with the same credentials. Each
 * request fills the inherited param and value lists. The fields userName, pwd, invator, phone and
 * phoneCode are set by the click handlers that come before each request, so the steps run as
 * check, code, create, login.
 */
package com.rd.zjwl.act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.lock.LockSetupAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.Countdown;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.tools.TJManager;
import com.rd.zjwl.view.CaptchaImageView;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.CommonParam;
import com.rd.zjwl.vo.LandParam;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 注册页面
 * 
 */
@SuppressLint("ShowToast")
public class RegisterStep1Act extends MyActivity {

	/**
	 * Kept as the activity itself so the anonymous HTTP listeners can show toasts and dialogs with
	 * it.
	 */
	private Context context = this;
	private String userName;
	private String pwd; // 输入的密码
	private LinearLayout ll_input_info;
	private LinearLayout ll_input_code;
	private EditText et_account;
	private EditText et_pwd;
	private EditText et_referrer; // 邀请人编号
	private EditText et_code; // 输入的手机验证码
	private TextView et_phone;
	private Button btn_finsh;
	private Button btn_getcode;
	private EditText register_et_imgYZM;
	private CaptchaImageView register_iv_imgYZM;

	private TextView tv_time;
	private CheckBox agreed;
	private LinearLayout ll_box;

	private TextView tv_box;

	private TextView service;
	private String phone;
	private String phoneCode;
	private String imei;
	private String invator;// 邀请人
	private String yzmStr;
	private TextView tv_title;
	private LinearLayout re_left;
	/**
	 * Shown only when the registration reply carries res_code 4.
	 */
	protected Dialog overdueDialog;

	/** 密码是否可见 */
	private boolean isPassWord = true;
	/**
	 * Eye icon whose click flips isPassWord together with the password field's input type and its
	 * own image.
	 */
	private ImageView register_password_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);

		// Device identifier, later sent as ackToken with the registration.
		imei = AppTools.imeiSave(this);

		initBarView();
		initView();

	}

	/**
	 * The back area goes to MyListener's include_re_left case, which steps back from the code
	 * panel before it finishes the screen.
	 */
	private void initBarView() {
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new MyListener());
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		tv_title.setText(getString(R.string.register));
		tv_title.setVisibility(View.VISIBLE);

	}

	private void initView() {
		ll_input_info = (LinearLayout) findViewById(R.id.register_ll_input_info);
		ll_input_code = (LinearLayout) findViewById(R.id.register_ll_input_code);
		btn_getcode = (Button) findViewById(R.id.register_bnt_getcode);
		et_account = (EditText) findViewById(R.id.register_et_account);
		et_pwd = (EditText) findViewById(R.id.register_et_pwd);
		et_phone = (TextView) findViewById(R.id.register_et_phone);
		et_code = (EditText) findViewById(R.id.registered_code);
		et_referrer = (EditText) findViewById(R.id.register_et_referrer);
		tv_time = (TextView) findViewById(R.id.register_tv_time);
		agreed = (CheckBox) findViewById(R.id.registered_box);
		ll_box = (LinearLayout) findViewById(R.id.registered_ll_box);
		tv_box = (TextView) findViewById(R.id.registered_tv_box);
		btn_finsh = (Button) findViewById(R.id.register_bnt_finsh);
		register_password_iv = (ImageView) findViewById(R.id.register_password_iv);
		register_et_imgYZM = (EditText) findViewById(R.id.register_et_imgYZM);
		register_iv_imgYZM = (CaptchaImageView) findViewById(R.id.register_iv_imgYZM);
		register_iv_imgYZM.setOnClickListener(new MyListener());
		// 默认验证码刷新一下
		register_iv_imgYZM.refreshImage();
		agreed.setOnCheckedChangeListener(new RegisterCheckedChangeListener());
		ll_box.setOnClickListener(new MyListener());
		tv_box.setOnClickListener(new MyListener());// 同意用户协议
		service = (TextView) findViewById(R.id.register_tv_protocol);
		service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 给TextView设置下划线
		service.setOnClickListener(new MyListener());
		btn_getcode.setOnClickListener(new MyListener());
		// This must come after setOnClickListener on the line above, because setting a click
		// listener makes a view clickable again. The button stays disabled until the agreement box
		// is checked.
		btn_getcode.setClickable(false);
		register_password_iv.setOnClickListener(new MyListener());// 小眼睛
		tv_time.setOnClickListener(new MyListener());
		btn_finsh.setOnClickListener(new MyListener());
		// All three callbacks are empty, so edits to the referrer field do nothing until the
		// get-code click reads the inviter.
		et_referrer.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** 获取手机验证码的网络请求方法 */
	private void requestPhoneCode() {
		// With no network a toast is shown and no request is sent; every request method here opens
		// with the same guard.
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3 * 1000)
					.show();
		} else {
			// Sends the phone as pwd_identify, with type register and the typed image captcha.
			// Names and values are added in pairs, so each name lines up with its value by index.
			initArray();
			param.add("pwd_identify");
			value.add(phone);
			param.add("type");
			value.add("register");
			param.add("imgCode");
			value.add(yzmStr);

			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest(BaseParam.URL_PHONE_CODE,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}

							AppTools.debug("pepe", result);
							try {
								Gson gson = new Gson();
								CommonParam json = gson.fromJson(result,
										CommonParam.class);
								// Success is decided from res_code in the raw JSON, while the
								// error text comes from the Gson-parsed CommonParam. A missing
								// res_code reads as 0 through optInt and counts as failure.
								JSONObject root = new JSONObject(result);
								int res_code = root.optInt("res_code");
								if (res_code == 1) {
									// On success the label stops taking clicks and a Countdown
									// with 60 and suffix s runs on it, so no new code can be asked
									// for from it. On failure it stays clickable for a retry.
									tv_time.setClickable(false);
									new Countdown(tv_time, 60L, "s", false);
								} else {
									tv_time.setClickable(true);
									AppTools.getToast(context,
											json.getRes_msg());
								}

							} catch (Exception e) {
								// Any parse failure, including a reply that is not JSON, is shown
								// as a network error.
								AppTools.getToast(context,
										getString(R.string.network_err));
							}

						}
					}, param, value, true, false);

		}
	}

	/** 提交注册信息 */
	private void requestCreate() {
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3 * 1000)
					.show();
		} else {
			// Sends the SMS code, phone, password, username, device identifier and app key, each
			// name added just before its value.
			initArray();
			// The password is read again here at submit time, trimmed as when it was checked.
			pwd = et_pwd.getText().toString().trim();
			userName = et_account.getText().toString();
			param.add("phone_code");
			value.add(phoneCode);
			param.add("phone");
			value.add(phone);
			param.add("password");
			value.add(pwd);
			param.add("username");
			value.add(userName);

			param.add("ackToken");
			value.add(imei);
			param.add("ackAppkey");
			value.add("YOUR_ACK_APPKEY");
			// 未填写邀请人时，不传这个值过去
			if (!invator.equals("")) {
				param.add("inviter");
				value.add(invator);
			}

			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest(BaseParam.URL_REGISTER,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}

							AppTools.debug("pepe", result);
							try {
								JSONObject rootJson = new JSONObject(result);
								// res_code is read as a string and parsed, so a missing or
								// non-numeric code lands in the catch and shows the network-error
								// toast.
								int res_code = Integer.valueOf(rootJson
										.getString("res_code"));
								if (res_code == 1) {
									AppTools.getToast(context, "注册成功");
									// Records the sign-in with Umeng analytics and a TJManager
									// event keyed by the phone, then logs in with the userName and
									// pwd read at submit time.
									MobclickAgent.onProfileSignIn("XYZ", phone);
									TJManager.getInstance().sendXYZTj(phone);
									requestLogin();
								} else if (res_code == 4) {
									// 账户过期或登录异常
									overdueDialog = dia.getOverdueDialog(
											RegisterStep1Act.this, res_code);
									overdueDialog.show();
								} else {
									// Any other code shows the server's res_msg.
									Toast.makeText(context,
											rootJson.getString("res_msg"),
											3 * 1000).show();
								}
							} catch (Exception e) {
								AppTools.getToast(context,
										getString(R.string.network_err));
							}
						}
					}, param, value, true, false);
		}
	}

	/** 是否同意用户协议 **/
	private class RegisterCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// Any change to the box, whether from a direct tap or from the label and row handlers,
			// restyles the get-code button and enables or disables it.
			changeRegisterStepsBtn();
		}

	}

	/** 改变协议后面的请求验证码按钮 */
	private void changeRegisterStepsBtn() {
		// When checked, the button gets white text, becomes clickable and has a listener attached
		// again. When unchecked, it gets dark green text and stops taking clicks, and the old
		// listener stays attached but receives nothing.
		if (agreed.isChecked()) {
			btn_getcode.setTextColor(getResources().getColor(
					R.color.app_white));
			btn_getcode.setClickable(true);
			btn_getcode.setOnClickListener(new MyListener());
		} else {
			btn_getcode.setTextColor(getResources().getColor(
					R.color.btn_font_dark_green));
			btn_getcode.setClickable(false);
		}
	}

	// 返回signon用户是否存在 0/1
	private void requestUserExist() {
		// Checks the account name, and the inviter when one is given, on the server. res_code 1
		// hides the first panel, shows the code panel and copies the account into et_phone, so the
		// account becomes the phone that the code request verifies. Any other code shows res_msg.
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3 * 1000)
					.show();
		} else {

			initArray();
			param.add("username");
			value.add(userName);
			if (invator != null && !invator.equals("")) {
				param.add("inviter");
				value.add(invator);
			}

			// Only closes a leftover dialog; this request shows no progress dialog of its own.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			HttpApi.generalRequest(BaseParam.URL_CHECK_USER,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							AppTools.debug("pepe", "user:" + result);
							try {
								JSONObject rootObject = new JSONObject(result);
								int res_code = Integer.valueOf(rootObject
										.getString("res_code"));
								String res_msg = rootObject
										.getString("res_msg");

								if (res_code == 1) {
									ll_input_info.setVisibility(View.GONE);
									ll_input_code.setVisibility(View.VISIBLE);
									et_phone.setText(et_account.getText()
											.toString());
								} else {
									AppTools.getToast(context, res_msg);
								}
							} catch (Exception e) {
								AppTools.getToast(context,
										getString(R.string.network_err));
							}
						}
					}, param, value, true, false);

		}
	}

	/** 注册完成后自动登录的方法 */
	private void requestLogin() {

		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3 * 1000)
					.show();
		} else {

			// The version name stays an empty string if the package lookup fails.
			PackageManager pm = getPackageManager();
			String versionName = "";
			try {
				PackageInfo info = pm
						.getPackageInfo(getPackageName(), 0);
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
			// The login password is AppTools.encryption of pwd, upper-cased, whereas the
			// registration sent pwd as typed.
			value.add(AppTools.encryption(pwd).toUpperCase());
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();

			HttpApi.generalRequest(BaseParam.URL_LAND,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}

							AppTools.debug("login", result);
							try {
								Gson gson = new Gson();
								LandParam json = gson.fromJson(result,
										LandParam.class);
								// On res_code "1" the tokens, expiry, uid and user name go into
								// the private settings preferences. The uid also goes into
								// BaseParam.uid and the whole login into myApp. Then home and the
								// lock setup screen (extra mian false) are started, and the lock
								// setup screen starts last so it sits on top.
								if (json.getRes_code().equals("1")) {
									SharedPreferences settings = getSharedPreferences(
											"settings", MODE_PRIVATE);
									SharedPreferences.Editor editor = settings
											.edit();
									editor.putString("oauth_token",
											json.getOauth_token());
									editor.putString("refresh_oken",
											json.getRefresh_token());
									editor.putString("expires_in",
											json.getExpires_in());
									editor.putString("uid", json.getUid());
									editor.putString("uesrName", userName);
									BaseParam.uid = json.getUid();// uid
									editor.commit();
									myApp.setLandParam(json);
									myApp.isLand = true;// 已經登陸
									Intent intentToMin = new Intent();
                                    intentToMin.setClass(context, HomeAct.class);
                                    startActivity(intentToMin);
									Intent intentToSuccess = new Intent();
									intentToSuccess
											.setClass(
													context,
													LockSetupAct.class);
									intentToSuccess.putExtra("mian", false);
									startActivity(intentToSuccess);
								}
								// Finishes after any reply that parses, whether or not it
								// succeeded; only a parse failure keeps the screen open with an
								// error toast.
								RegisterStep1Act.this.finish();
							} catch (Exception e) {
								e.printStackTrace();
								AppTools.getToast(context,
										getString(R.string.network_err));
							}
						}
					}, param, value, true, false);
		}
	}

	/** 按钮监听事件 */
	private class MyListener implements View.OnClickListener {
		/**
		 * Time of the last accepted finish tap. A new MyListener is made for each view, so this
		 * throttle counts only taps seen by the finish button's own listener.
		 */
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 同意用户协议
			case R.id.registered_tv_box:
				if (agreed.isChecked()) {
					agreed.setChecked(false);
				} else {
					agreed.setChecked(true);
				}
				break;
			case R.id.registered_ll_box:
				if (agreed.isChecked()) {
					agreed.setChecked(false);
				} else {
					agreed.setChecked(true);
				}
				break;
			case R.id.register_tv_protocol:
				startActivity(new Intent(context, ProtocolAct.class));
				break;
			// 获取验证码
			case R.id.register_bnt_getcode:
				userName = et_account.getText().toString();
				pwd = et_pwd.getText().toString().trim();
				invator = et_referrer.getText().toString().trim();

				// Example: "12345678901" has 11 characters, so it moves on to the
				// AppTools.checkPwdNT password test before the server check; a 10-character entry
				// shows the account-length error.
				if (!"".equals(userName) && userName.length() == 11) {
					if (AppTools.checkPwdNT(pwd)) {
						requestUserExist();
					} else {
						AppTools.getToast(context, "请输入8至16位，数字加字母的密码");
					}
				} else {
					AppTools.getToast(context,
							getString(R.string.register_et_err_account_length));
				}
				break;
			// 图形验证码
			case R.id.register_iv_imgYZM:
				register_iv_imgYZM.refreshImage();
				break;
			// 获取手机验证码
			case R.id.register_tv_time:
				phone = et_phone.getText().toString().trim();
				yzmStr = register_et_imgYZM.getText().toString().trim();
				// The image captcha is only tested for being non-empty here; the server judges its
				// content.
				if (!AppTools.checkStringNoNull(phone)
						|| !AppTools.chekPhone(phone)) {
					AppTools.getToast(context,
							getString(R.string.register_et_err_phone));
				} else if (yzmStr == null || "".equals(yzmStr)) {
					AppTools.getToast(context, "请输入图形验证码！");
				} else {
					requestPhoneCode();
				}
				break;
			// 返回上一步
			case R.id.include_re_left:
				// Back from the code panel brings back the first panel instead of leaving; back
				// from the first panel finishes.
				if (ll_input_info.getVisibility() == View.GONE) {
					ll_input_info.setVisibility(View.VISIBLE);
					ll_input_code.setVisibility(View.GONE);
				} else {
					RegisterStep1Act.this.finish();
				}
				break;

			case R.id.register_password_iv:
				// Plain TYPE_CLASS_TEXT shows the password, and adding
				// TYPE_TEXT_VARIATION_PASSWORD masks it again.
				if (isPassWord) {
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
					register_password_iv.setImageResource(R.drawable.img_69);
					isPassWord = false;
				} else {
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					register_password_iv.setImageResource(R.drawable.img_68);
					isPassWord = true;
				}
				break;

			// 完成注册
			case R.id.register_bnt_finsh:
				phone = et_phone.getText().toString().trim();
				if (!AppTools.checkStringNoNull(phone)
						|| !AppTools.chekPhone(phone)) {
					AppTools.getToast(context,
							getString(R.string.register_et_err_phone));
				} else {
					phoneCode = et_code.getText().toString().trim();

					// The code must be non-empty and exactly 6 bytes in the default charset, so
					// "123456" passes, while "12345" or six characters that include multibyte ones
					// fail.
					if (!AppTools.checkStringNoNull(phoneCode)) {

						AppTools.getToast(context,
								getString(R.string.register_inputcode));
					} else if (phoneCode.getBytes().length != 6) {

						AppTools.getToast(context, "请输入正确的验证码");
					} else {
						long currentTime = System.currentTimeMillis();
						// Taps within 5000 ms of the last accepted one are refused. For example,
						// taps at 0 s and 3 s send one request, and a tap at 6 s sends another.
						if (currentTime - lastClickTime > 5 * 1000) {
							lastClickTime = currentTime;
							requestCreate();
						} else {
							AppTools.getToast(context, "请勿重复点击");
						}
					}
				}

				break;
			default:
				break;
			}
		}

	}

}
