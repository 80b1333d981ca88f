/*
 * Form that asks for a credit amount: it shows the logged-in username, checks that the amount and
 * description are not empty, and posts them with type credit, uid and token to URL_APPLYCREDIT.
 * res_code 1 toasts the server message and closes the screen; 0 toasts res_msg, or a generic HTTP
 * error when res_msg is empty.
 */
package com.rd.zjwl.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;

import org.json.JSONObject;

/**
 * 申请额度
 */

public class ApplyForCredit extends MyActivity implements View.OnClickListener {
	private LinearLayout include_re_left;
	private TextView include_tv_title, afc_tv_userName, afc_tv_type;
	/**
	 * The amount text is sent as the account parameter and the description text as content.
	 */
	private EditText afc_dt_rmb, afc_dt_xiangqing;
	private Button afc_btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apply_for_credit);
		initView();
	}

	private void initView() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("申请额度");
		afc_tv_userName = (TextView) findViewById(R.id.afc_tv_userName);
		afc_tv_userName.setText(myApp.getLandParam().getUsername());
		afc_tv_type = (TextView) findViewById(R.id.afc_tv_type);
		afc_dt_rmb = (EditText) findViewById(R.id.afc_dt_rmb);
		afc_dt_xiangqing = (EditText) findViewById(R.id.afc_dt_xiangqing);
		afc_btn_ok = (Button) findViewById(R.id.afc_btn_ok);
		afc_btn_ok.setOnClickListener(this);
		include_re_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.afc_btn_ok:
			// Only exact emptiness is checked and the text is not trimmed, so spaces or a
			// non-numeric amount pass and are sent as typed.
			if (afc_dt_rmb.getText().toString().equals("")) {
				Toast.makeText(this, "申请金额不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (afc_dt_xiangqing.getText().toString().equals("")) {
				Toast.makeText(this, "详细说明不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			request(true);
			break;
		case R.id.include_re_left:
			finish();
			break;
		}
	}

	/**
	 * The amount and description are read again from the fields here, right after onClick checked
	 * them. Offline, only a toast appears and nothing is sent.
	 */
	private void request(boolean isShow) {
		if (!AppTools.hasInternet(this)) {
			Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_LONG).show();
		} else {
			// initArray prepares the shared lists; each name is added just before its value so
			// both lists stay aligned.
			initArray();
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());

			param.add("type");
			value.add("credit");
			param.add("account");
			value.add(afc_dt_rmb.getText().toString());

			param.add("content");
			value.add(afc_dt_xiangqing.getText().toString());

			if (isShow) {
				progressDialog = dia.getLoginDialog(this,
						getString(R.string.dialog_msg));
				progressDialog.show();
			}
			HttpApi.generalRequest(BaseParam.URL_APPLYCREDIT,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							System.out.println("额度申请 " + result);

							try {

								JSONObject rootJson = new JSONObject(result);
								// optInt yields 0 when res_code is missing, which leads to the
								// res_msg branch; getString there throws if res_msg is also
								// absent, and the catch only prints the trace. Any code other than
								// 0 or 1 gets no response.
								int rc = rootJson.optInt("res_code");
								if (rc == 1) {
									Toast.makeText(ApplyForCredit.this,
											rootJson.getString("res_msg"), Toast.LENGTH_LONG).show();
									// Closes only once the application is accepted; a refusal keeps the form.
									finish();
								} else if (rc == 0) {
									String resMsg = rootJson.getString("res_msg");
									if (resMsg != null && !resMsg.equals("")) {
										Toast.makeText(ApplyForCredit.this,
												rootJson.getString("res_msg"), Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(ApplyForCredit.this,
												getString(R.string.http_err), Toast.LENGTH_LONG).show();
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, param, value, true, false);

		}
	}

}
