/*
 * Confirms a transfer prepared by TransferAct. It shows the receiving account and amount from the
 * intent extras and, on opening, asks invest/checkTransfer.html for the receiver's real name. The
 * confirm button posts uid, token, receiver, money and remark to invest/transfer.html. On res_code
 * 1 the response is mapped into a TransferParam and a WebViewAct page opens for result with
 * request code 1. In onActivityResult, code 88 shows the message, closes this screen and
 * broadcasts "finish_zz" so TransferAct closes too. Code 90 does nothing, and any other code shows
 * the message.
 */
package com.rd.zjwl.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.act.WebViewAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.RealNameBean;
import com.rd.zjwl.vo.TransferParam;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 转账验证
 */
public class TransferPromptAct extends MyActivity implements View.OnClickListener {
	/**
	 * Filled from the transfer response when res_code is 1.
	 */
	private TransferParam transfer;
	// 收款放帐号
	private String receiver;
	private String money;
	private String remark;
	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private TextView tp_tv_name, tp_tv_number, tp_tv_rmb;
	private Button tp_btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_transfer_prompt);
		// All three extras come from TransferAct; remark may be an empty string.
		receiver = getIntent().getStringExtra("receiver");
		money = getIntent().getStringExtra("money");
		remark = getIntent().getStringExtra("remark");
		initView();

	}

	private void initView() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("确认转账");

		tp_tv_number = (TextView) findViewById(R.id.tp_tv_number);
		tp_tv_number.setText(receiver);

		tp_tv_name = (TextView) findViewById(R.id.tp_tv_name);
		tp_tv_rmb = (TextView) findViewById(R.id.tp_tv_rmb);
		tp_tv_rmb.setText(money);
		tp_btn_ok = (Button) findViewById(R.id.tp_btn_ok);
		click();
		// The name lookup starts as soon as the views are ready, before any tap on the confirm
		// button.
		validation();
	}

	private void click() {
		include_re_left.setOnClickListener(this);
		tp_btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:
			finish();
			break;
		case R.id.tp_btn_ok:
			request(true);

			break;
		default:
			break;
		}
	}

	private void validation() {

		if (!AppTools.hasInternet(this)) {
			Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_LONG).show();
		} else {
			initArray();
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("receiver");
			value.add(receiver);

			HttpApi.generalRequest("invest/checkTransfer.html",
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							System.out.println("转账验证： " + result);
							try {
								JSONObject rootJson = new JSONObject(result);
								// optInt yields 0 when res_code is missing or not numeric, so such
								// a response takes the res_msg branch; codes other than 1 and 0
								// are ignored without a message.
								int resCode = rootJson.optInt("res_code");

								if (resCode == 1) {
									// getString throws if realName is absent, leaving the name
									// label unchanged; the catch only prints the trace.
									tp_tv_name.setText(rootJson
											.getString("realName"));
								} else if (resCode == 0) {
									String res_msg = rootJson
											.getString("res_msg");
									if (res_msg == null || res_msg.equals("")) {
										Toast.makeText(TransferPromptAct.this,
												getString(R.string.http_err),
												Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(TransferPromptAct.this,
												rootJson.getString("res_msg"),
												Toast.LENGTH_LONG).show();

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}, param, value, true, false);
		}
	}

	private void request(final boolean isShow) {
		if (!AppTools.hasInternet(this)) {
			Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_LONG).show();
		} else {
			initArray();
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("receiver");
			value.add(receiver);
			param.add("money");
			value.add(money);
			param.add("remark");
			value.add(remark);
			// The only caller passes true, so the dialog created here is the one the listener
			// dismisses.
			if (isShow) {
				progressDialog = dia.getLoginDialog(this,getString(R.string.dialog_msg));
				progressDialog.show();
			}
		
			HttpApi.generalRequest("invest/transfer.html",
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							System.out.println("转账验证： " + result);
							try {
								JSONObject rootJson = new JSONObject(result);
								// Same decoding as in validation(): a missing or non-numeric
								// res_code counts as 0.
								int resCode = rootJson.optInt("res_code");

								if (resCode == 1) {
									Gson gson = new Gson();
									transfer = gson.fromJson(result,
											TransferParam.class);

									// transfer() may throw UnsupportedEncodingException, which the
									// surrounding catch only prints.
									transfer();
								} else if (resCode == 0) {
									String res_msg = rootJson
											.getString("res_msg");
									if (res_msg == null || res_msg.equals("")) {
										Toast.makeText(TransferPromptAct.this,
												getString(R.string.http_err),
												Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(TransferPromptAct.this,
												rootJson.getString("res_msg"),
												Toast.LENGTH_LONG).show();

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}, param, value, true, false);
		}
	}

	/*
	 * 转帐
	 */
	private void transfer() throws UnsupportedEncodingException {
		RealNameBean sBean = new RealNameBean();
		// The URL comes from AppTools.getWebUrl with a fixed key and a new RealNameBean; request
		// code 1 is the one onActivityResult checks.
		Intent intent = new Intent(this, WebViewAct.class);
		intent.putExtra("title", "确认支付");
		intent.putExtra(
				"url",
				AppTools.getWebUrl("bbbbbb",sBean));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored.
		if (requestCode == 1) {
			int code = data.getIntExtra("code", -1);
			String message = data.getStringExtra("message");
			if (code == 88) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				// finish() only schedules the close, so the broadcast below is still sent;
				// TransferAct's "finish_zz" receiver then closes that screen as well.
				finish();
				Intent intentf = new Intent("finish_zz");
				sendBroadcast(intentf);
			} else if (code == 90) {

			} else {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
