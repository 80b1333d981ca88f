/*
 * Screen for setting a new login password, sent along with the session_id passed in the launching
 * intent. Typing in the first field drives NewMyTextWatcher, which calls showBtn to enable the
 * submit button only while that field holds 8 to 16 characters. Clicking the button runs
 * MyListener, which checks both fields before request() posts them. The server's res_code decides
 * the outcome: "1" closes the screen, "4" opens the overdue dialog, and any other code shows the
 * server message. The two eye icons toggle masking of their own field independently.
 */
package com.rd.zjwl.act;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.CommonParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class ResetLoginPwdAct extends MyActivity {

	private TextView title;
	private EditText newPassWord;
	private EditText newConfirmPassWord;
	private Button submitBtn;
	private ImageView amend_password_iv_one;
	private ImageView amend_password_iv_two;
	private String session_id;
	private String pwd;
	private String pwdagain;
	private Context context = this;
	private LinearLayout re_left;
	/**
	 * Set by the text watcher: true while the first field's length is within 8..16. showBtn reads
	 * it to style and enable the submit button.
	 */
	private boolean newCheck = false;
	/**
	 * True while the first field is masked; each eye-icon click flips it together with the input
	 * type and icon. isPassWordTwo does the same for the confirm field.
	 */
	private boolean isPassWordOne=true;
	private boolean isPassWordTwo=true;
	protected Dialog overdueDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reset_pwd);
		// Read once here and sent unchanged as the session_id parameter of every reset request.
		session_id = getIntent().getStringExtra("session_id");
		initView();
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		title = (TextView) findViewById(R.id.include_tv_title);
		title.setText(getString(R.string.change_login_pwd));
		re_left.setOnClickListener(new MyListener());
		title.setVisibility(View.VISIBLE);

		newPassWord = (EditText) findViewById(R.id.amend_et_new);
		newConfirmPassWord = (EditText) findViewById(R.id.amend_et_again);
		submitBtn = (Button) findViewById(R.id.amend_btn);
		this.amend_password_iv_one=(ImageView)findViewById(R.id.amend_password_iv_one);
		this.amend_password_iv_two=(ImageView)findViewById(R.id.amend_password_iv_two);
		amend_password_iv_one.setOnClickListener(new MyListener());
		amend_password_iv_two.setOnClickListener(new MyListener());

		// The button starts disabled and has no click listener; showBtn attaches one only once the
		// first field reaches a valid length.
		submitBtn.setClickable(false);

		// Only the first field is watched, so the confirm field's length never changes the button
		// state; its content is checked at click time instead.
		newPassWord.addTextChangedListener(new NewMyTextWatcher());

	}

	/**
	 * 请求接口进行重置密码
	 */
	private void request() {
		// param and value are filled in step, so the name at each index pairs with the value at
		// the same index. Keep additions paired and in this order.
		initArray();
		param.add("newpswd");
		value.add(pwd);
		param.add("conf_pwd");
		value.add(pwdagain);
		param.add("session_id");
		value.add(session_id);

		progressDialog = dia.getLoginDialog(context,
				getString(R.string.dialog_msg));
		progressDialog.show();
		HttpApi.generalRequest(BaseParam.URL_RESETPASSWORD,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						// Dismissed first so the progress dialog closes on every outcome,
						// including a parse failure below.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						AppTools.debug("login", result);
						try {
							// Parsed separately as an int because the overdue dialog takes a
							// numeric code, while the branches below compare the Gson string form.
							// If result is not valid JSON, this line throws first and the catch
							// shows the network error toast.
							int resCode = new JSONObject(result)
									.optInt("res_code");

							Gson gson = new Gson();
							CommonParam json = gson.fromJson(result,
									CommonParam.class);
							if (json.getRes_code().equals("1")) {
								AppTools.getToast(context, "密码修改成功");
								ResetLoginPwdAct.this.finish();

							} else if (json.getRes_code().equals("4")) {
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();

							} else {
								AppTools.getToast(context, json.getRes_msg());

							}

						} catch (JSONException e) {
							e.printStackTrace();
							AppTools.getToast(context, getString(R.string.network_err));
						}

					}
					
				}, param, value, true, false);
	}

	/**
	 * 监听事件
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.amend_password_iv_one:
				// Plain TYPE_CLASS_TEXT shows the characters; adding TYPE_TEXT_VARIATION_PASSWORD
				// masks them again. img_69 marks the visible state and img_68 the masked one.
				if(isPassWordOne){
					newPassWord.setInputType(InputType.TYPE_CLASS_TEXT);
					amend_password_iv_one.setImageResource(R.drawable.img_69);
					isPassWordOne=false;
				}else{
					newPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					amend_password_iv_one.setImageResource(R.drawable.img_68);
					isPassWordOne=true;
				}
				
				break;
			case R.id.amend_password_iv_two:
				if(isPassWordTwo){
					newConfirmPassWord.setInputType(InputType.TYPE_CLASS_TEXT);
					amend_password_iv_two.setImageResource(R.drawable.img_69);
					isPassWordTwo=false;
				}else{
					newConfirmPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					amend_password_iv_two.setImageResource(R.drawable.img_68);
					isPassWordTwo=true;
				}
				
				break;
			case R.id.include_re_left:
				ResetLoginPwdAct.this.finish();
				break;
			case R.id.amend_btn:

				// Both values are trimmed before checking, so " abcd1234 " is validated and sent
				// as "abcd1234".
				pwd = newPassWord.getText().toString().trim();
				pwdagain = newConfirmPassWord.getText().toString().trim();

				// Each failed check shows a toast and breaks out of the switch, so request() runs
				// only when both values pass checkPwd and are equal.
				if (!AppTools.checkPwd(pwd)) {
					AppTools.getToast(context,
							ResetLoginPwdAct.this.getString(R.string.hint_new_pwd_format_error));
					break;
				}

				if (!AppTools.checkPwd(pwdagain)) {
					AppTools.getToast(context,
							ResetLoginPwdAct.this.getString(R.string.hint_new_pwd_format_error));
					break;
				}

				if (!pwd.equals(pwdagain)) {
					AppTools.getToast(context, "两次输入的密码不一致");
					break;
				}

				// 请求接口进行重置密码
				ResetLoginPwdAct.this.request();

				break;

			default:
				break;
			}
		}

	}

	/**
	 * 监听新密码的输入框的状态
	 */
	private class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// A checked state masks the first field with PasswordTransformationMethod; unchecked
			// shows it as plain text.
			if (arg1) {
				newPassWord.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				newPassWord
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());

			}
		}
	}

	/**
	 * 监听输入框输入
	 */
	private class NewMyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			// Example: 7 characters disable the button, 8 or 16 enable it, and 17 disable it
			// again. The untrimmed text is counted, so spaces count here even though they are
			// trimmed at submit.
			if (arg0.toString().length() >= 8 && arg0.toString().length() <= 16) {
				newCheck = true;
				showBtn();
			} else {
				newCheck = false;
				showBtn();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

	}

	/**
	 * 按钮样式改变和按钮的点击事件改变
	 */
	private void showBtn() {
		if (newCheck) {
			submitBtn.setTextColor(getResources().getColor(R.color.app_white));
			submitBtn.setClickable(true);
			// Each call on this branch attaches a fresh MyListener, replacing any earlier one. The
			// disabled branch only turns clickability off and leaves the listener attached.
			submitBtn.setOnClickListener(new MyListener());
		} else {
			submitBtn.setTextColor(getResources().getColor(
					R.color.btn_font_dark_green));
			submitBtn.setClickable(false);
		}
	}
}
