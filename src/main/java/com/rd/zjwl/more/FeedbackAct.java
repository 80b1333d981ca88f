/*
 * Collects free-text feedback and posts it to the feedback endpoint as type suggestion, adding the
 * user's uid and token only when login data is present. onCreate binds the views and registers
 * this activity as click and text listener. The send button checks the text, fankui builds the
 * request and shows a progress dialog, and the response callback closes the dialog and leaves the
 * screen only on res_code 1. The text watcher only recolours the button, so the check on click is
 * what blocks empty input.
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

public class FeedbackAct extends MyActivity implements View.OnClickListener,
		TextWatcher {
	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private EditText feedback_edit;
	private Button feedback_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
		init();
	}

	private void init() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("意见反馈");
		feedback_edit = (EditText) findViewById(R.id.feedback_edit);
		feedback_btn = (Button) findViewById(R.id.feedback_btn);
		click();
	}

	private void click() {
		include_re_left.setOnClickListener(this);
		feedback_btn.setOnClickListener(this);
		feedback_edit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:
			FeedbackAct.this.finish();
			break;
		case R.id.feedback_btn:
			// Only an exactly empty string is rejected; text made only of spaces is still sent.
			if ("".equals(feedback_edit.getText().toString())) {
				Toast.makeText(this, "请输入反馈意见！", Toast.LENGTH_SHORT).show();
			} else {

				fankui(feedback_edit.getText().toString(), true);
			}
		default:
			break;
		}
	}

	// 意见反馈
	private void fankui(String content, boolean isShow) {
		initArray();
		// Without login data the feedback goes out with just content and type; names and values
		// are always added in pairs, so index i of param matches index i of value.
		if (myApp.getLandParam() != null) {
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
		}
		param.add("content");
		value.add(content);
		param.add("type");
		value.add("suggestion");
		// The only caller passes true, so a progress dialog is shown for every submission.
		if (isShow) {
			progressDialog = dia.getLoginDialog(FeedbackAct.this,
					getString(R.string.dialog_msg));
			progressDialog.show();
		}
		HttpApi.generalRequest(BaseParam.URL_FEED_BACK,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						// Dismissed before parsing, so the dialog also closes when the body is not
						// valid JSON.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (Integer.parseInt(jsonObject
									.getString("res_code")) == 1) {
								Toast.makeText(FeedbackAct.this,
										jsonObject.getString("res_msg"), Toast.LENGTH_SHORT)
										.show();
								// Only success closes the screen; on any other code the message is
								// shown and the typed text stays for another try.
								FeedbackAct.this.finish();
							} else {
								Toast.makeText(FeedbackAct.this,
										jsonObject.getString("res_msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, param, value, true, false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Colour only: with an empty field the button gets the edti_btn colour but stays
		// clickable, which is why onClick keeps its own empty check.
		if (feedback_edit.getText().length() > 0) {
			feedback_btn.setBackgroundResource(R.color.app_title);
		} else {
			feedback_btn.setBackgroundResource(R.color.edti_btn);
		}
	}
}
