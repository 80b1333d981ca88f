/*
 * Collects a recharge amount, validates it, and opens the payment page in WebViewAct with a URL
 * built from the logged-in user's token, uid and amount. The available balance arrives as the
 * "usemoney" extra and is shown to two decimals. Each edit of the amount field recomputes the
 * projected balance and enables the step button. The web page's result returns through
 * onActivityResult, which shows its message and closes the screen on code 88.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.act.WebViewAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.more.WarmPromptAct;
import com.rd.zjwl.more.xianxiacongzhi;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RealNameBean;
import com.rd.zjwl.vo.RechargeBean;
import com.rd.zjwl.vo.RechargeVo;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户充值
 */
@SuppressLint("DefaultLocale") public class RechargeAct extends MyActivity {
	private Context context = this;
	private LinearLayout re_left;
	private TextView include_tv_right ,titleTv,rech_tv_web;
	private Button stepBtn;
	private TextView tv_usemoney,tv_later;
	private EditText moneyEt;
	/**
	 * Filled from a successful response in requestRecharge.
	 */
	private RechargeVo recharge;
	/**
	 * Available balance passed in by the caller; 0 when the extra is missing.
	 */
	private double usemoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recharge);
		usemoney = getIntent().getDoubleExtra("usemoney",0);
		initView();
	}

	private void initView() {
		include_tv_right = (TextView) findViewById(R.id.include_tv_right);
		include_tv_right.setVisibility(View.VISIBLE);
		include_tv_right.setText("非实时充值");
		// Ends up GONE after receiving its label, and later a listener; while GONE it receives no
		// clicks.
		include_tv_right.setVisibility(View.GONE);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_right.setTextSize(16);
		titleTv = (TextView) findViewById(R.id.include_tv_title);
		stepBtn = (Button) findViewById(R.id.recharge_btn_steps);
		moneyEt = (EditText) findViewById(R.id.recharge_et_money);
		tv_usemoney = (TextView) findViewById(R.id.recharge_usemoney);
		tv_later = (TextView) findViewById(R.id.recharge_tv_later);
		rech_tv_web = (TextView) findViewById(R.id.rech_tv_web);
		//保存两位小数
		tv_usemoney.setText(AppTools.textMoney(new DecimalFormat("0.00").format(usemoney)));

		titleTv.setText("充值");
		// Disabled until the amount field has text; afterTextChanged toggles it.
		stepBtn.setClickable(false);
		re_left.setOnClickListener(new MyListener());
		include_tv_right.setOnClickListener(new MyListener());
		rech_tv_web.setOnClickListener(new MyListener());
		moneyEt.addTextChangedListener(new TextWatcher(){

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
				// Non-empty input enables the button and attaches its click listener here, so the
				// step button has a listener only after some text has been typed.
				if (s.toString().length() > 0) {
					stepBtn.setClickable(true);
					stepBtn.setTextColor(getResources().getColor(R.color.app_white));
					stepBtn.setOnClickListener(new MyListener());
					// Projected balance is the current balance plus the typed amount, with the
					// trimmed text passed through AppTools.piontTo0 before Double.valueOf. For
					// example, usemoney 100 and input "50.5" shows 150.50 after DecimalFormat
					// formats it to two places.
					tv_later.setText(AppTools.textMoney(new DecimalFormat("0.00").format(usemoney + Double.valueOf(AppTools.piontTo0(moneyEt.getText().toString().trim())))));
				}else{
					// Clearing the field greys the button and blocks clicks, but tv_later keeps
					// showing the last projection.
					stepBtn.setTextColor(getResources().getColor(R.color.btn_font_dark_green));
					stepBtn.setClickable(false);
				}

			}

		});
	}

	private class MyListener implements View.OnClickListener {
		/**
		 * Time of the last accepted step click. Each MyListener instance keeps its own value, so
		 * the 5-second window applies per instance.
		 */
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.recharge_btn_steps:
					// Checks run in order: format via checkPoint, then the literal "0", then a
					// minimum of 1.0. The first failure shows a toast and leaves the switch.
					if (!AppTools.checkPoint(moneyEt.getText().toString())) {
						AppTools.getToast(context, "请输入正确的金额");
						break;
					}

					if (moneyEt.getText().toString().equals("0") || moneyEt.getText().toString() == null) {
						AppTools.getToast(context, "请输入充值金额");
						break;
					}

					Double money_recharge = Double.valueOf(moneyEt.getText().toString());
					// For example, "0.5" passes the first two checks but stops here, while "1"
					// proceeds.
					if (money_recharge < 1.0) {
						AppTools.getToast(context, "充值金额必须大于1");
						break;
					}

					// 5 秒内重复点击不再跳转
					long currentTime = System.currentTimeMillis();
					// Only a click more than 5000 ms after the last accepted one proceeds.
					// lastClickTime starts at 0, so the first click always passes.
					if (currentTime - lastClickTime > 5000) {
						lastClickTime = currentTime;
						RechargeBean sBean = new RechargeBean();
						sBean.setOauth_token(myApp.getLandParam().getOauth_token());
						sBean.setUid(myApp.getLandParam().getUid());
						sBean.setMoney(moneyEt.getText().toString());

						Intent intent = new Intent(RechargeAct.this, WebViewAct.class);
						intent.putExtra("title", "充值");
						// The amount is sent as the raw text from the field, not as the parsed
						// Double.
						intent.putExtra("url", AppTools.getWebUrl(BaseParam.INVEST_RECHARG, sBean));
						// Request code 1; the page's returned data is handled in onActivityResult.
						startActivityForResult(intent, 1);
						break;
					} else {
						AppTools.getToast(context, "请勿重复点击");
						break;
					}

				case R.id.rech_tv_web:
					Intent intent = new Intent(RechargeAct.this, WarmPromptAct.class);
					startActivity(intent);
					break;

				case R.id.include_re_left:
					finish();
					break;
				case R.id.include_tv_cancel:
					finish();
					break;
				case R.id.include_tv_right:
					Intent intent1 = new Intent(RechargeAct.this, xianxiacongzhi.class);
					startActivity(intent1);

					break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing code defaults to -1, which keeps the screen open.
		int code = data.getIntExtra("code", -1);
		String message = data.getStringExtra("message");
		Toast.makeText(this, message, 2000).show();

		// Code 88 is the value on which this screen closes itself after showing the message.
		if (code == 88){
			finish();
		}

	}

	private void requestRecharge(boolean isProgressDialog) {
		// Without connectivity, only a toast is shown and no request is built.
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3000).show();
			return;
		} else {
			// param and value, inherited from MyActivity, are filled after initArray as parallel
			// name/value pairs in matching order.
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("money");
			value.add(moneyEt.getText().toString());

			if (isProgressDialog) {
				progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
				progressDialog.show();
			}

			HttpApi.generalRequest(BaseParam.INVEST_RECHARG, new HttpApi.HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					// The dialog is dismissed before parsing, whatever the outcome.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					System.out.println("charge---------------------->" + result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// res_code 1 is treated as success; any other value shows res_msg. A
						// JSONException, including one from a missing res_msg, is only logged.
						if (jsonObject.optInt("res_code") == 1) {
							Gson gson = new Gson();
							recharge = gson.fromJson(jsonObject.toString(), RechargeVo.class);
							submitDate();
							return;
						}
						Toast.makeText(RechargeAct.this, jsonObject.getString("res_msg"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, param, value, true, false);
		}

	}

	/**
	 * Opens WebViewAct with a URL from getWebUrl built on a freshly constructed RealNameBean,
	 * without waiting for a result.
	 */
	private void submitDate() {

		RealNameBean sBean = new RealNameBean();

		Intent intent = new Intent(RechargeAct.this, WebViewAct.class);
		intent.putExtra("title", "充值");
		intent.putExtra("url", AppTools.getWebUrl("bbbbbb", sBean));
		startActivity(intent);
	}
}
