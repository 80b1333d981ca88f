/*
 * Loads the statistics of one borrower for the listing id passed in the "biaoID" extra and shows
 * them as cells of a grid. onCreate reads the id and wires the title bar. user_info() then shows a
 * progress dialog and posts the id to the info endpoint. On res_code 1, Gson maps the whole
 * response into a TheBorrowerInformationParam, and data() turns nine of its values into strings
 * for the grid adapter.
 */
package com.rd.zjwl.more;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.GridViewTheBorrowerInforAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.TheBorrowerInformationParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 借款人信息
 */
public class TheBorrowerInformation extends MyActivity implements
		View.OnClickListener {
	private GridView atbi_wv;
	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private int bid;
	private List<String> list;
	private GridViewTheBorrowerInforAdapter ada;
	private TheBorrowerInformationParam tbip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_the_borrwer_information);
		// A missing extra gives 0, which is still sent as bid.
		bid = getIntent().getIntExtra("biaoID", 0);
		init();
		user_info();
	}

	private void init() {
		atbi_wv = (GridView) findViewById(R.id.atbi_wv);
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("借款人信息");
		include_re_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:
			finish();
			break;

		default:
			break;
		}
	}

	private void user_info() {
		initArray();
		param.add("bid");
		value.add(bid + "");
		// The dialog is dismissed at the top of the listener, before parsing, so it closes on each
		// response the listener receives.
		progressDialog = dia.getLoginDialog(this,
				getString(R.string.dialog_msg));
		progressDialog.show();
		HttpApi.generalRequest(BaseParam.URL_INFO,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						System.out.println(result);
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						JSONObject json;
						try {

							json = new JSONObject(result);

							int resCode = Integer.parseInt(json
									.getString("res_code"));
							// Only code 1 fills the grid; any other code leaves it without an
							// adapter and shows no message.
							if (resCode == 1) {
								Gson gson = new Gson();
								tbip = gson.fromJson(result,
										TheBorrowerInformationParam.class);
								data();
							}
						} catch (Exception e) {
							// Parse failures, a missing res_code and errors thrown inside data()
							// all end here with the generic error toast.
							e.printStackTrace();
							Toast.makeText(TheBorrowerInformation.this, getString(R.string.http_err),
									Toast.LENGTH_SHORT).show();
						}

					}
				}, param, value, true, false);
	}

	private void data() {
		// Nine values are added in a fixed order, starting with borrow times; that one is
		// converted with toString, so a null there throws and reaches the listener's catch.
		list = new ArrayList<String>();
		list.add(tbip.getBorrowTimes().toString());
		list.add(tbip.getBorrowFlowList());
		list.add(tbip.getWaitRepayCount());
		list.add(tbip.getHadRepayCount());
		list.add(tbip.getEarlyRepaymentList());
		list.add(tbip.getLateRepaymentList());
		list.add(tbip.getOverdueRepaymentList());
		list.add(tbip.getOverdueRepaymentsList());
		list.add(tbip.getOverdueNoRepaymentsList());
		ada = new GridViewTheBorrowerInforAdapter(this, list);
		atbi_wv.setAdapter(ada);
	}
}
