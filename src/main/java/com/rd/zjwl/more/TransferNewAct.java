/*
 * Shows two balances read from the transfer-info endpoint and submits an entered amount to the
 * to-transfer endpoint. onCreate wires the views and calls request(). request() posts the
 * logged-in user's token and uid and writes tenderApiUseMoney and borrowApiUseMoney into two
 * labels. The button calls torequest(money), which sends the same credentials plus the amount and
 * shows the server's res_msg. On res_code 1 it calls request() again, so the labels show the new
 * balances. Both methods only show a toast when there is no network.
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
 * 转账
 */
public class TransferNewAct extends MyActivity implements View.OnClickListener {
	// 收款放帐号
	private String receiver;
	private String money;
	private String remark;
	private LinearLayout include_re_left;
	private TextView include_tv_title, transfer_tv_tz, transfer_tv_rz;
	private EditText transfer_edt_rmb, transfer_edt_beizhu, transfer_edt_num;
	private Button transfer_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_transfer_new_act);
		initView();
		request();
	}

	private void initView() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		transfer_edt_rmb = (EditText) findViewById(R.id.transfer_edt_rmbs);
		transfer_btn = (Button) findViewById(R.id.transfer_btns);
		transfer_tv_tz = (TextView) findViewById(R.id.transfer_tv_tz);
		transfer_tv_rz = (TextView) findViewById(R.id.transfer_tv_rz);
		include_tv_title.setText("转账");

		include_re_left.setOnClickListener(this);
		transfer_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:
			finish();
			break;
		case R.id.transfer_btns:
			money = transfer_edt_rmb.getText().toString();
			// Only an empty amount is blocked here; any other text is sent to the server as typed.
			if ("".equals(money)) {
				Toast.makeText(this, "请输入转账金额！", Toast.LENGTH_SHORT).show();
				break;
			} else {
				torequest(money);
			}
			break;
		default:
			break;
		}
	}

	private void request() {
		if (!AppTools.hasInternet(this)) {
			Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_SHORT).show();
		} else {
			initArray();
			// Parameters are added as name/value pairs by index, token first and uid second.
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			HttpApi.generalRequest(BaseParam.URL_INVEST_TRANSFER,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							// Dismisses the shared progress dialog only if one is showing; this
							// class does not open one itself.
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							try {

								System.out.println("转账初始化：" + result);

								JSONObject jsonObject = new JSONObject(result);
								// getString throws if either key is missing, so neither label is
								// set and the http_err toast shows instead.
								String tenderApiUseMoney = jsonObject
										.getString("tenderApiUseMoney");
								String borrowApiUseMoney = jsonObject
										.getString("borrowApiUseMoney");

								transfer_tv_tz.setText(tenderApiUseMoney);
								transfer_tv_rz.setText(borrowApiUseMoney);
							} catch (Exception e) {
								Toast.makeText(TransferNewAct.this,
										getString(R.string.http_err),
										Toast.LENGTH_SHORT).show();
							}
						}
					}, param, value, true, false);
		}
	}
	/**
	 * money is the raw text from the amount field.
	 */
	private void torequest(String money) {
		if (!AppTools.hasInternet(this)) {
			Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_SHORT).show();
		} else {
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("money");
			value.add(money);
			HttpApi.generalRequest(BaseParam.URL_INVEST_TOTRANSFER,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							try {

								System.out.println("转账：" + result);

								JSONObject jsonObject = new JSONObject(result);
								// res_msg is shown whatever the code; a missing res_msg or
								// res_code throws and the http_err toast replaces it.
								String res_msg = jsonObject
										.getString("res_msg");
								int res_code = jsonObject.getInt("res_code");
								Toast.makeText(TransferNewAct.this, res_msg,
										Toast.LENGTH_SHORT).show();
								// Success reloads the balances with another call to the info
								// endpoint.
								if(res_code==1){
									request();
								}
							} catch (Exception e) {
								Toast.makeText(TransferNewAct.this,
										getString(R.string.http_err),
										Toast.LENGTH_SHORT).show();
							}
						}
					}, param, value, true, false);
		}
	}

}
