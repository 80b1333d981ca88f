/*
 * Lets the user send a private message to an account. The two text watchers share the num and nr
 * flags, so the send button takes the active color only while both fields hold text. Tapping send
 * checks both fields, then posts them with the stored login token and user id, and closes the
 * screen on success. The progress dialog, the param and value lists and the app object holding
 * login data come from MyActivity.
 */
package com.rd.zjwl.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterFaSongAct extends MyActivity {
	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private EditText fs_letter_edt_num, fs_letter_edit;
	private Button fs_letter_btn;
	/**
	 * num records whether the recipient field has text and nr whether the content field does; each
	 * watcher reads the other watcher's flag.
	 */
	private boolean num = false, nr = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letter_fasong_act);
		initView();
	}

	private void initView() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("发送私信");
		fs_letter_edt_num = (EditText) findViewById(R.id.fs_letter_edt_num);
		fs_letter_edit = (EditText) findViewById(R.id.fs_letter_edit);
		fs_letter_btn = (Button) findViewById(R.id.fs_letter_btn);
		click();
	}

	private void click() {
		include_re_left.setOnClickListener(new MyClickListener());
		fs_letter_btn.setOnClickListener(new MyClickListener());
		fs_letter_edt_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing recipient "123" while the content is still empty leaves nr
				// false, so the button stays edti_btn until content is entered.
				if (fs_letter_edt_num.getText().length() > 0) {
					num = true;
					if (nr) {
						fs_letter_btn.setBackgroundResource(R.color.app_title);
					} else {
						fs_letter_btn.setBackgroundResource(R.color.edti_btn);
					}
				} else {
					num = false;
					fs_letter_btn.setBackgroundResource(R.color.edti_btn);
				}
			}
		});
		fs_letter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Sets num when the recipient already has text, so content typed after the
				// recipient turns the button active.
				if (fs_letter_edt_num.getText().length() > 0) {
					num = true;
				}
				if (fs_letter_edit.getText().length() > 0) {
					nr = true;
					if (num) {
						fs_letter_btn.setBackgroundResource(R.color.app_title);
					} else {
						fs_letter_btn.setBackgroundResource(R.color.edti_btn);
					}
				} else {
					nr = false;
					fs_letter_btn.setBackgroundResource(R.color.edti_btn);
				}
			}
		});
	}

	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.include_re_left:
					finish();
					break;
				case R.id.fs_letter_btn:
					// Validation re-reads the fields instead of the flags, so the button color is
					// only visual. The recipient is checked first, and an empty field is reported
					// with a toast.
					if ("".equals(fs_letter_edt_num.getText().toString())) {
						Toast.makeText(LetterFaSongAct.this, "请输入收件人账号！", Toast.LENGTH_SHORT).show();
					} else if ("".equals(fs_letter_edit.getText().toString())) {
						Toast.makeText(LetterFaSongAct.this, "请输发送的内容！", Toast.LENGTH_SHORT).show();
					} else {
						request();
					}
					break;
			}
		}
	}

	private void request() {
		// The dialog is built on the first send and reused on later sends.
		if (null == progressDialog) {
			progressDialog = dia.getLoginDialog(LetterFaSongAct.this, getString(R.string.dialog_msg));
		}
		progressDialog.show();
		initArray();
		// Names and values are appended in matching order, so each param entry pairs with the
		// value at the same position.
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		param.add("content");
		value.add(fs_letter_edit.getText().toString());
		param.add("receiver");
		value.add(fs_letter_edt_num.getText().toString());
		param.add("type");
		value.add("letter");
		HttpApi.generalRequest(BaseParam.URL_FEED_BACK, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				// The dialog is dismissed before parsing, so it also closes when the response is
				// not valid JSON.
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A res_code of 1 means the message was sent: the server's res_msg is shown
					// and the screen closes. Any other code shows res_msg and keeps the input for
					// another try.
					if (Integer.parseInt(jsonObject.getString("res_code")) == 1) {
						Toast.makeText(LetterFaSongAct.this, jsonObject.getString("res_msg"), Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(LetterFaSongAct.this, jsonObject.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LetterFaSongAct.this, getString(R.string.http_err), Toast.LENGTH_SHORT).show();
				}
			}
		}, param, value, true, false);
	}
}
