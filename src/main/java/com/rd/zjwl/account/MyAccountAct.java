/*
 * Shows the user's asset summary: three swipeable amount pages, a total, in-progress counts, and
 * entry points to recharge, withdrawal, records, red packets and messages. onCreate binds every
 * view and listener before onResume sends requestAssetsInfo, whose code-1 reply fills the pages
 * and stores capital, interest, usable balance and bank-card count in fields, then chains
 * requestRealInfo to refresh BaseParam.REALINFOPARAM. The click listener reads those fields and
 * REALINFOPARAM to gate withdrawal and recharge and to pass amounts onward, so both gates reflect
 * the last completed refresh. Both requests rebuild the inherited param and value lists through
 * initArray before sending.
 */
package com.rd.zjwl.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.MyPagerAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.AssetDetailsParam;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RealInfoParam;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资产
 */
public class MyAccountAct extends MyActivity {
	private static final String TAG = "MyAccountAct";
	private Context context = this;
	private TextView tv_title;
	private LinearLayout re_left, ll_account_assets;
	private TextView tv_realinfo, tv_collectInterest, tv_invest_total,
			tv_totalmoney, tv_bankcard, invest_count, transfer_count;
	private Button recharge, withdraw;
	protected Dialog overdueDialog;
	protected String bankInfo;
	private Boolean dialogIsShow = false;

	private ViewPager viewpage;
	private ImageView[] pointers;
	private MyPagerAdapter adapter;
	private List<View> viewList = new ArrayList<View>();
	private LinearLayout viewTag;

	private ImageView iv_right;
	private View page_one, page_two, page_three;
	private TextView wait_receive, wait_recent, total;
	private RelativeLayout receivable, details, hongbao, rl_invest_record,
			rl_account_record;
	/**
	 * Bank-card count from the last code-1 asset reply; it stays 0 until one arrives, so
	 * withdrawal is refused until then.
	 */
	private int bankNum = 0;
	private double capital_total = 0;
	/**
	 * Sum of earned and still-to-collect interest, e.g. acc_yesinterest "12.5" plus
	 * acc_collectInterest "7.5" gives 20.0; passed with capital_total to CollectedAct.
	 */
	private double interest_total = 0;
	/**
	 * Usable balance from the last asset reply, forwarded to both the withdrawal and recharge
	 * screens.
	 */
	private double usemoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_account);
		// All three init calls must finish before onResume's request, because the reply writes
		// into the text views they bind (invest_count, tv_totalmoney, the page labels).
		initBarView();
		initViewPage();
		initView();
	}

	private void initBarView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		tv_title.setText("资产");
		re_left.setVisibility(View.GONE);

		invest_count = (TextView) findViewById(R.id.myaccount_tv_count);
		transfer_count = (TextView) findViewById(R.id.myaccount_tv_count_transfer);
		recharge = (Button) findViewById(R.id.myaccount_btn_recharge);
		withdraw = (Button) findViewById(R.id.myaccount_btn_withdrawal);
		recharge.setOnClickListener(new MyOnClickListener());
		withdraw.setOnClickListener(new MyOnClickListener());
	}

	private void initViewPage() {
		viewpage = (ViewPager) findViewById(R.id.viewpage);
		viewTag = (LinearLayout) findViewById(R.id.home_tabiv);

		// Pages are inflated without a parent and added to viewList; list order is page order:
		// page one shows acc_collection, page two acc_collectInterest, page three acc_yesinterest.
		page_one = LayoutInflater.from(context).inflate(
				R.layout.act_account_pageo, null);
		page_two = LayoutInflater.from(context).inflate(
				R.layout.act_account_paget, null);
		page_three = LayoutInflater.from(context).inflate(
				R.layout.act_account_pageth, null);

		wait_receive = (TextView) page_one.findViewById(R.id.pageo_tv);
		wait_recent = (TextView) page_two.findViewById(R.id.paget_tv);
		total = (TextView) page_three.findViewById(R.id.pageth_tv);

		tv_totalmoney = (TextView) findViewById(R.id.myaccount_tv_totalmoney);

		viewList.add(page_one);
		viewList.add(page_two);
		viewList.add(page_three);

		viewpage.setAdapter(adapter = new MyPagerAdapter(viewList));
		viewpage.setOnPageChangeListener(new MyPageChangeListener());
		// One indicator per page; the first starts with tab_iv0 and the rest with tab_iv1,
		// matching the pager opening on page 0, so three pages give [iv0, iv1, iv1].
		pointers = new ImageView[viewList.size()];
		for (int i = 0; i < viewList.size(); i++) {
			ImageView pointer = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in pixels, not dp.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.bottomMargin = 20;
			pointer.setLayoutParams(layoutParams);
			pointer.setScaleType(ImageView.ScaleType.CENTER);
			pointers[i] = pointer;
			if (i == 0) {
				pointers[i].setImageDrawable(getResources().getDrawable(
						R.drawable.tab_iv0));
			} else {
				pointers[i].setImageDrawable(getResources().getDrawable(
						R.drawable.tab_iv1));
			}
			viewTag.addView(pointer);
		}
	}

	private void initView() {
		iv_right = (ImageView) findViewById(R.id.include_iv_right);
		ll_account_assets = (LinearLayout) findViewById(R.id.account_assets);
		receivable = (RelativeLayout) findViewById(R.id.myaccount_receivable);
		details = (RelativeLayout) findViewById(R.id.myaccount_details);
		hongbao = (RelativeLayout) findViewById(R.id.myaccount_hongbao);
		rl_invest_record = (RelativeLayout) findViewById(R.id.myaccount_rl_invest_record);
		rl_account_record = (RelativeLayout) findViewById(R.id.myaccount_rl_account_record);

		iv_right.setVisibility(View.VISIBLE);

		receivable.setOnClickListener(new MyOnClickListener());
		details.setOnClickListener(new MyOnClickListener());
		hongbao.setOnClickListener(new MyOnClickListener());
		rl_invest_record.setOnClickListener(new MyOnClickListener());
		rl_account_record.setOnClickListener(new MyOnClickListener());
		iv_right.setOnClickListener(new MyOnClickListener());
		ll_account_assets.setOnClickListener(new MyOnClickListener());
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Marks the selected page's indicator tab_iv0 and every other one tab_iv1; selecting page
		 * 2 of three leaves [iv1, iv1, iv0].
		 */
		public void onPageSelected(int arg0) {
			for (int i = 0; i < pointers.length; i++) {
				pointers[arg0].setImageDrawable(getResources().getDrawable(
						R.drawable.tab_iv0));
				if (arg0 != i) {
					pointers[i].setImageDrawable(getResources().getDrawable(
							R.drawable.tab_iv1));
				}
			}

		}

	}

	/**
	 * A single listener type serves every clickable view here; it picks a target screen by view
	 * id, and a case that returns early shows a toast instead of navigating.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.account_assets: {
				intent = new Intent(context, TotalAct.class);
				break;
			}

			case R.id.myaccount_btn_withdrawal: {
				// Withdrawal needs name_status 1 in REALINFOPARAM and at least one bank card;
				// either check failing toasts and returns before any intent is built.
				if (BaseParam.REALINFOPARAM.getName_status() != 1) {
					AppTools.getToast(context, "请先实名认证");
					return;
				}
				if (bankNum <= 0) {
					AppTools.getToast(context, "请先添加银行卡");
					return;
				}
				intent = new Intent(context, WithdrawalAct.class);
				intent.putExtra("usemoney", usemoney);
				break;
			}

			case R.id.myaccount_btn_recharge: {
				// Recharge checks only the real-name status; no bank card is required.
				if (BaseParam.REALINFOPARAM.getName_status() != 1) {
					AppTools.getToast(context, "请先实名认证");
					return;
				}
				intent = new Intent(context, RechargeAct.class);
				intent.putExtra("usemoney", usemoney);
				break;
			}
			case R.id.myaccount_rl_invest_record: {
				intent = new Intent(context, PersonalProjectAct.class);
				break;
			}
			case R.id.myaccount_rl_account_record: {
				intent = new Intent(context, TransferListAct.class);
				break;

			}
			// Sends the totals computed from the last asset reply; before any code-1 reply both
			// are 0.
			case R.id.myaccount_receivable: {
				intent = new Intent(context, CollectedAct.class);
				intent.putExtra("capital_total", capital_total);
				intent.putExtra("interest_total", interest_total);
				break;
			}

			case R.id.myaccount_details: {
				intent = new Intent(context, PersonalRecordAct.class);
				break;
			}
			case R.id.include_iv_right: {
				intent = new Intent(context, LetterAct.class);
				break;
			}
			case R.id.myaccount_hongbao: {
				intent = new Intent(context, HongbaoAct.class);
				break;
			}
			}
			// views without a target screen leave intent unset
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	/**
	 * 请求资产详情
	 */
	private void requestAssetsInfo(boolean isShow) {
		// Without connectivity only a toast appears and no request is sent, so the fields and
		// views keep their previous values.
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3000)
					.show();
		} else {
			initArray();
			// Names and values are appended in matching order, so each index in param pairs with
			// the same index in value.
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			// Only shown on request; onResume always passes true.
			if (isShow) {
				progressDialog = dia.getLoginDialog(context,
						getString(R.string.dialog_msg));
				progressDialog.show();
			}

			HttpApi.generalRequest(BaseParam.URL_BASIC,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							try {
								AppTools.debug("pepe",
										"result+requestAssetsInfo: " + result);
								JSONObject jobj = new JSONObject(result);
								int code = jobj.getInt("res_code");
								// Any code other than 1 closes the loading dialog before the code
								// is examined further.
								if (code != 1) {
									progressDialog.dismiss();
								}
								if (code == 1) {

									Gson gson = new Gson();
									AssetDetailsParam param = gson.fromJson(
											result, AssetDetailsParam.class);
									// Amounts arrive as strings and go through Double.valueOf; a
									// null or non-numeric value throws, which lands in the catch
									// and shows the HTTP error toast.
									capital_total = Double.valueOf(param
											.getInvestTotal());
									interest_total = Double.valueOf(param
											.getAcc_yesinterest())
											+ Double.valueOf(param
													.getAcc_collectInterest());
									usemoney = Double.valueOf(param
											.getAcc_usemoney());
									bankNum = param.getBank_num();
									wait_receive
											.setText(""
													+ AppTools
															.textMoneyTo(Double
																	.valueOf(param
																			.getAcc_collection())));
									wait_recent
											.setText(""
													+ AppTools
															.textMoneyTo(Double
																	.valueOf(param
																			.getAcc_collectInterest())));
									total.setText(""
											+ AppTools.textMoneyTo(Double
													.valueOf(param
															.getAcc_yesinterest())));
									// The total is fixed to two decimals before textMoney, e.g.
									// "1234.5" becomes "1234.50".
									tv_totalmoney
											.setText(AppTools.textMoney(new DecimalFormat(
													"0.00").format((Double
													.valueOf(param
															.getAcc_total())))));
									// In-progress investments are tendering plus
									// awaiting-collection counts, e.g. 2 and 3 show "进行中 5".
									invest_count.setText("进行中 "
											+ (param.getTendering_count() + param
													.getWait_collect_count()));
									transfer_count.setText("进行中 "
											+ param.getLate_total());
									// Real-name info is fetched only after a code-1 asset reply,
									// so REALINFOPARAM is refreshed on each resume that succeeds.
									requestRealInfo();
								} else {
									// Codes 3 and 4 both show the overdue dialog built with that
									// code; code 0 shows the server's res_msg; any other code only
									// closes the dialog.
									if (code == 3) {// 帐号过期
										overdueDialog = dia
												.getOverdueDialog(context, code);
										overdueDialog.show();
									}
									if (code == 4) {
										AppTools.debug("pepe",
												"AssetsInfo--over");
										// 帐号过期
										overdueDialog = dia
												.getOverdueDialog(context, code);
										overdueDialog.show();
									} else if (code == 0) {
										Toast.makeText(
												context,
												jobj.getString("res_msg"), 3000)
												.show();
									}
								}

							} catch (Exception e) {
								// A code-1 reply that fails here never reaches requestRealInfo,
								// whose reply would close the dialog.
								progressDialog.dismiss();
								Toast.makeText(
										context,
										getString(R.string.http_err),
										3000).show();
							}
						}
					}, param, value, true, false);
		}
	}

	/**
	 * 获取实名信息
	 */
	private void requestRealInfo() {
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3000)
					.show();
		} else {
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			// This call always shows its own loading dialog, stored in the same progressDialog
			// field the asset request used.
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest(BaseParam.URL_REAL_INFO,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							// Checked before dismissing so a null or already closed dialog is
							// skipped.
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							System.out.println(getString(R.string.personal_center) + result);
							RealInfoParam param;
							try {
								JSONObject json = new JSONObject(result);
								// A reply without real_info throws JSONException, which is
								// printed, and REALINFOPARAM keeps its previous value.
								JSONObject real_info = (JSONObject) json.get("real_info");
								Gson gson = new Gson();
								param = gson.fromJson(real_info
										.toString(),
										RealInfoParam.class);
								// Overwrites the static value read by the withdrawal and recharge
								// checks in the click listener.
								BaseParam.REALINFOPARAM = param;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen refreshes the data with the loading dialog shown.
		requestAssetsInfo(true);
	}

}
