/*
 * Lets the user change the login password. On submit, MyListener reads the three fields, checks
 * them in a fixed order and calls request only when all checks pass. request posts the token, uid,
 * old password, new password and the type "userpwd" to the reset URL. A res_code of "1" shows a
 * toast and closes the screen, "4" shows the overdue dialog, and any other code shows the server
 * message.
 */
package com.rd.zjwl.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.CommonParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLoginPwdAct extends MyActivity {
	private Context context = this;
	private LinearLayout re_left;
	private TextView tv_title;
	private EditText lodPassWord; // 旧的登录密码
	private EditText newPassWord; // 新密码
	private EditText newConfirmPassWord; // 确认新密码
	private CheckBox showPassword;
	private Button submitBtn;

	private String lodPwd;
	private String newPwd;
	private String pwdAgain;
	private boolean lodCheck = false;
	private boolean newCheck = false;
	protected Dialog overdueDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_login_pwd);
		initBarView();
		initView();
	}

	private void initBarView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		tv_title.setText(getString(R.string.change_login_pwd));
		tv_title.setVisibility(View.VISIBLE);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		lodPassWord = (EditText) findViewById(R.id.amend_et_old);
		newPassWord = (EditText) findViewById(R.id.amend_et_new);
		newConfirmPassWord = (EditText) findViewById(R.id.amend_et_again);
		submitBtn = (Button) findViewById(R.id.change_forgot_btn_submit);
		submitBtn.setOnClickListener(new MyListener());

	}

	/**
	 * The progress dialog is created here, before the reply callback can run, so the callback
	 * below can close it without a null check.
	 */
	private void request() {
		progressDialog = dia.getLoginDialog(context,
				getString(R.string.dialog_msg));
		progressDialog.show();
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());

		param.add("uid");
		value.add(myApp.getLandParam().getUid());

		param.add("pswd");
		// lodPwd and newPwd are the fields MyListener filled just before calling request, already
		// trimmed.
		value.add(lodPwd);

		param.add("newpswd");
		value.add(newPwd);

		param.add("type");
		value.add("userpwd");

		HttpApi.generalRequest(BaseParam.URL_RESET_PASSWORD,
				new HttpApi.HttpRequestListener<String>() {
					@Override
					public void requestListener(String result) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						AppTools.debug("login", result);
						try {
						Gson gson = new Gson();
						// The reply is parsed twice: Gson into CommonParam gives the string code
						// and message used in the branches, while the JSONObject supplies only the
						// integer code the overdue dialog needs.
						CommonParam json = gson.fromJson(result,
								CommonParam.class);
							JSONObject jsonObject = new JSONObject(result);
							int resCode = jsonObject.optInt("res_code");
							// res_code is compared as a string, so "1" means success.
							if (json.getRes_code().equals("1")) {
								AppTools.getToast(context, "登陆密码已修改");
								finish();
							} else if (json.getRes_code().equals("4")) {
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
							} else {
								AppTools.getToast(context, json.getRes_msg());
							}
						} catch (Exception e) {
							// An empty or unreadable reply, or one without res_code, lands here.
							e.printStackTrace();
							Toast.makeText(context,
									getString(R.string.http_err), 3000).show();
						}

					}
				}, param, value, true, false);

	}


	/** 检查按钮显示变化 */
	private void showBtn() {
		// The button is coloured and made clickable only when both flags are true; in every other
		// case it is greyed out and made unclickable.
		if (lodCheck && newCheck) {
			// 给提交按钮上色
			submitBtn.setTextColor(getResources().getColor(R.color.app_white));
			submitBtn.setClickable(true);
			submitBtn.setOnClickListener(new MyListener());
		} else {
			submitBtn.setTextColor(getResources().getColor(
					R.color.btn_font_dark_green));
			submitBtn.setClickable(false);
		}
	}


	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.change_forgot_btn_submit:

				lodPwd = lodPassWord.getText().toString().trim();
				newPwd = newPassWord.getText().toString().trim();
				// The confirmation is not trimmed while the new password is, so a new password
				// "abcd1234" with a confirmation "abcd1234 " fails the equals check further down.
				pwdAgain = newConfirmPassWord.getText().toString();

				// Only the first failed check shows its toast: emptiness of each field in turn,
				// then checkPwd's format rule, then length, then whether the two new entries
				// match.
				if (!AppTools.checkStringNoNull(lodPwd)) {
					AppTools.getToast(context, "原密码不能为空");
				} else if (!AppTools.checkStringNoNull(newPwd)) {
					AppTools.getToast(context, "新密码不能为空");
				} else if (!AppTools.checkStringNoNull(pwdAgain)) {
					AppTools.getToast(context, "请再次输入新密码");
				} else if (!AppTools.checkPwd(newPwd)) {
					AppTools.getToast(context,
							getString(R.string.hint_new_pwd_format_error));
				} else if (newPwd.length() < 8 || newPwd.length() > 16) {
					AppTools.getToast(context,
							getString(R.string.register_et_err_pwd_length));
				} else if (!newPwd.equals(pwdAgain)) {
					AppTools.getToast(context,
							getString(R.string.register_et_err_pwd_again));
				} else {
					request();
				}
				break;
			case R.id.include_iv_left:
				finish();
				break;
			default:
				break;
			}

		}

	}

}
