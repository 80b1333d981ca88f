/*
 * Shows the signed-in user's asset summary: total assets, available and frozen balances, and
 * amounts still to be collected, split into principal and interest. Each time the activity starts,
 * it calls requestAssetsInfo, which sends the token and user id to the basic URL through HttpApi
 * and fills the text views from the reply in its callback. The reply's res_code picks the branch:
 * 1 fills the views, 3 calls requestRefresh and repeats the request from its listener without a
 * progress dialog, 4 shows the overdue dialog, and 0 shows the server's message.
 */
package com.rd.zjwl.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.AssetDetailsParam;
import com.rd.zjwl.vo.BaseParam;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 我的资产
 */
public class TotalAct extends MyActivity {
	private final static String TAG = "MyAccountAct";

	private RelativeLayout rl_invest_record;
	private TextView tv_withdrawal, tv_recharge, tv_bankcard, tv_invest_total;
	private LinearLayout re_left;
	private RelativeLayout rl_account_record;

	protected String bankInfo;

	private LinearLayout ll_account_assets;

	private Context context = this;

	/**
	 * Available balance from the last successful reply, kept as a number as well as shown as text.
	 */
	private double usemoney;
	private Boolean dialogIsShow = false;
	/**
	 * Count of bound bank cards from the last successful reply; it stays 0 until one arrives.
	 */
	private int bankNum = 0;

	private TextView tv_title;

	private ImageView iv_right;

	protected Dialog overdueDialog;

	private TextView tv_collectInterest;
	private TextView tv_realinfo;

	private TextView account_available; // 可用余额
	private TextView account_freeze; // 冻结金额
	private TextView account_collected; // 待收总额
	private TextView account_dsbj; // 待收本金
	private TextView account_dslx; // 待收利息
	private TextView tv_usemoney; // 总资产

	private RelativeLayout details; // 资产明细
	private RelativeLayout receivable; // 待收金额
	private RelativeLayout hongbao; // 红包

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_total);
		initBarView();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requesting in onStart rather than onCreate reloads the figures whenever the screen comes
		// back into view, for example after returning from another activity.
		requestAssetsInfo(true);
	}

	private void initBarView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		tv_title.setText("资产总览");
		tv_title.setVisibility(View.VISIBLE);
		re_left.setOnClickListener(new MyOnClickListener());
	}

	private void initView() {
		tv_usemoney = (TextView) findViewById(R.id.myaccount_usemoney);

		account_available = (TextView) findViewById(R.id.account_available); // 可用余额
		account_freeze = (TextView) findViewById(R.id.account_freeze); // 冻结金额
		account_collected = (TextView) findViewById(R.id.account_collected); // 待收总额
		account_dsbj = (TextView) findViewById(R.id.account_dsbj); // 待收本金
		account_dslx = (TextView) findViewById(R.id.account_dslx); // 待收利息

	}

	/**
	 * 请求我的资产详情
	 */
	private void requestAssetsInfo(final boolean isShow) {
		// Without a connection, only a toast is shown and the views keep their current values.
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err),
					3000).show();

		} else {
			initArray();
			// Names and values are added in matching order so that each name lines up with its
			// value by index.
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			// The retry after requestRefresh passes false, so the retry shows no second dialog.
			if (isShow) {
				progressDialog = dia.getLoginDialog(context,
						getString(R.string.dialog_msg));
				progressDialog.show();
			}

			HttpApi.generalRequest(BaseParam.URL_BASIC,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							// The dialog is closed before parsing, so every outcome, an exception
							// included, leaves it dismissed.
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							try {
								AppTools.debug("pepe",
										"result+requestAssetsInfo: " + result);
								JSONObject jsonObject = new JSONObject(result);
								int resCode = jsonObject.getInt("res_code");
								if (resCode == 1) {
									Gson gson = new Gson();
									// This local param hides the inherited request list of the
									// same name for the rest of the block.
									AssetDetailsParam param = gson.fromJson(jsonObject.toString(),
											AssetDetailsParam.class);
									// Amounts arrive as strings; Double.valueOf throws on a null
									// or non-numeric value, which lands in the catch below after
									// any views set earlier in this block have already changed.
									usemoney = Double.valueOf(param
											.getAcc_usemoney()); // 可用余额
									bankNum = param.getBank_num(); // 绑定银行卡的数目
								
									// Each amount is formatted to two decimals before textMoney,
									// so 1234.5 becomes 1234.50; the total is shown without the
									// currency sign that the other amounts carry.
									tv_usemoney.setText(AppTools.textMoney(new DecimalFormat(
											"0.00").format(Double.valueOf(param
											.getAcc_total())))); // 总资产
									account_available.setText("￥"
											+ AppTools
													.textMoney(new DecimalFormat(
															"0.00")
															.format(usemoney))); // 可用余额
									account_freeze
											.setText("￥"
													+ AppTools
															.textMoney(new DecimalFormat(
																	"0.00")
																	.format(Double
																			.valueOf(param
																					.getAcc_nousemoney())))); // 冻结金额
									account_collected.setText("￥"
											+ AppTools
													.textMoney(new DecimalFormat(
															"0.00")
															.format(Double
																	.valueOf(param
																			.getAcc_collection())))); //待收总额
									
									// Principal still due is derived rather than sent: total to
									// collect minus interest to collect, so 1500.00 minus 200.50
									// gives 1299.50.
									account_dsbj
											.setText("￥"
													+ AppTools
															.textMoney(new DecimalFormat(
																	"0.00")
																	.format(Double
																			.valueOf(param
																					.getAcc_collection())
																			- Double.valueOf(param
																					.getAcc_collectInterest()))));//待收本金
									account_dslx
											.setText("￥"
													+ AppTools
															.textMoney(new DecimalFormat(
																	"0.00")
																	.format(Double
																			.valueOf(param
																					.getAcc_collectInterest()))));//待收利息
									
									
								} else if (resCode == 3) {
									AppTools.debug("pepe", "3");
									// The listener calls back into this method with false, so
									// after the refresh the request runs once more without a
									// progress dialog.
									requestRefresh(context,
											new RefreshListener() {
												public void refreshListener() {
													requestAssetsInfo(false);
												}
											});
								} else if (resCode == 4) {
									AppTools.debug("pepe",
											"AssetsInfo--over");
									// Code 4 shows a dialog built from the code itself and makes
									// no retry.
									overdueDialog = dia.getOverdueDialog(
											context, resCode);
									overdueDialog.show();
								} else if (resCode == 0) {
									// Code 0 shows the server's res_msg; codes other than 0, 1, 3
									// and 4 fall through with no visible result.
									Toast.makeText(context,
											jsonObject.getString("res_msg"),
											3000).show();
								}
							} catch (Exception e) {
								// Any parse or number error thrown anywhere in the try ends here
								// with the generic http error text.
								Toast.makeText(context,
										getString(R.string.http_err),
										3000).show();
							}
						}
					}, param, value, true, false);

		}
	}

	/**
	 * 监听事件
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Only the bar's back area is registered with this listener, and its click closes the
		 * activity; other ids pass through the switch unhandled.
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.include_re_left:
				finish();
				break;
			}
		}
	}

}
