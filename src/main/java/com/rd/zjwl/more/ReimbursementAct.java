/*
 * Shows one repayment entry and lets the user repay it. onCreate takes the ReimbursementListPaman
 * passed under "ReimbursementList" and initView copies its fields into the text views. The status
 * "0" is shown as pending and anything else as repaid. Pressing the button disables it and posts
 * the token, uid and entry id to URL_REPAY. On res_code 1 the server message is shown and the
 * screen closes; on 0 the message is shown and the screen stays.
 */
package com.rd.zjwl.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ReimbursementListPaman;

import org.json.JSONObject;

public class ReimbursementAct extends MyActivity implements View.OnClickListener {

	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private TextView reim_tv_name, reim_tv_benqihuanxi, reim_tv_lixi,
			reim_tv_yuqilixi, reim_tv_yuqitianshu;
	private TextView reim_tv_dijiqi, reim_tv_yinghuankuanriqi, reim_tv_zhangtai;
	/**
	 * Required Serializable extra. Every field shown and the id sent on repayment come from it.
	 */
	private ReimbursementListPaman reimbursementListPaman;
	private Button reim_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reimbursement);
		// Read before initView, because initView dereferences it to fill every text view.
		reimbursementListPaman = (ReimbursementListPaman) getIntent()
				.getExtras().getSerializable("ReimbursementList");
		initView();
	}

	private void initView() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("还款明细");

		reim_tv_name = (TextView) findViewById(R.id.reim_tv_name);
		reim_tv_name.setText(reimbursementListPaman.getName());
		reim_tv_benqihuanxi = (TextView) findViewById(R.id.reim_tv_benqihuanxi);
		reim_tv_benqihuanxi.setText(reimbursementListPaman.getAccount());
		reim_tv_lixi = (TextView) findViewById(R.id.reim_tv_lixi);
		reim_tv_lixi.setText(reimbursementListPaman.getInterest());
		reim_tv_yuqilixi = (TextView) findViewById(R.id.reim_tv_yuqilixi);
		reim_tv_yuqilixi.setText(reimbursementListPaman.getLateInterest());
		reim_tv_yuqitianshu = (TextView) findViewById(R.id.reim_tv_yuqitianshu);
		reim_tv_yuqitianshu.setText(reimbursementListPaman.getLateDays());
		reim_tv_dijiqi = (TextView) findViewById(R.id.reim_tv_dijiqi);
		reim_tv_dijiqi.setText(reimbursementListPaman.getPeriod());
		reim_tv_yinghuankuanriqi = (TextView) findViewById(R.id.reim_tv_yinghuankuanriqi);
		// getRepaymentTime must hold a numeric string, since Long.valueOf parses it before
		// AppTools formats the timestamp.
		reim_tv_yinghuankuanriqi.setText(AppTools.timestampToDate7(Long
				.valueOf(reimbursementListPaman.getRepaymentTime())));
		reim_tv_zhangtai = (TextView) findViewById(R.id.reim_tv_zhangtai);
		// Only the exact string "0" counts as pending. "1", or any other value, is labelled
		// repaid.
		if (reimbursementListPaman.getStatus().equals("0")) {
			reim_tv_zhangtai.setText("待还款");
		} else {
			reim_tv_zhangtai.setText("已还款");
		}
		reim_btn = (Button) findViewById(R.id.reim_btn);

		// Listeners are attached only after both views have been looked up, so neither reference
		// is null here.
		click();
	}

	private void click() {
		include_re_left.setOnClickListener(this);
		reim_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reim_btn:
			// Disabled before sending so repeated taps cannot send a second repayment. Nothing in
			// this class enables it again, so after a failed reply it stays disabled until the
			// screen is reopened.
			reim_btn.setEnabled(false);
			reimbursement(true);
			break;

		case R.id.include_re_left:
			finish();
			break;
		}
	}

	// 还款
	private void reimbursement(boolean isShow) {
		if (isShow) {
			progressDialog = dia.getLoginDialog(this,
					getString(R.string.dialog_msg));
			progressDialog.show();
		}
		// initArray resets the shared lists, and each param name is paired with the value added
		// right after it.
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		param.add("id");
		value.add(reimbursementListPaman.getId());
		HttpApi.generalRequest(BaseParam.URL_REPAY,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						System.out.println("还款： " + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A missing or non-numeric res_code reads as 0 and takes the failure
							// branch. Codes other than 0 and 1 are ignored silently.
							int resCode = jsonObject.optInt("res_code");
							if (resCode == 1) {
								System.out.println("还款----" + result);
								 Toast.makeText(
										 ReimbursementAct.this,
										jsonObject.getString("res_msg"),
										Toast.LENGTH_SHORT).show();
								finish();
							} else if (resCode == 0) {
								Toast.makeText(ReimbursementAct.this,
										jsonObject.getString("res_msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, param, value, true,false);

	}
}
