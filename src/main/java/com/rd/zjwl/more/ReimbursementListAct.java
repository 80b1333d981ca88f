/*
 * Lists the repayment entries for the bid passed in the Intent. request() posts the uid, token and
 * bid to URL_REPAY_DETAIL. It runs on every onResume and on each pull-down refresh. On res_code 1,
 * every element of the reply's "list" array is mapped to a ReimbursementListPaman and a new
 * adapter is set. On 0, the server message, or the generic error when that is empty, is toasted.
 */
package com.rd.zjwl.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.ReimbursementLiseAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ReimbursementListPaman;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReimbursementListAct extends MyActivity implements
		View.OnClickListener {
	private List<ReimbursementListPaman> list;
	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private PullToRefreshListView reim_list;
	private ReimbursementListPaman reim;
	private ReimbursementLiseAdapter ada;
	/**
	 * The "" default is replaced in onCreate by getStringExtra, which yields null when the extra
	 * is missing.
	 */
	private String bid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reimbursement_list);
		bid=getIntent().getStringExtra("bid");
		initView();
	}

	private void initView() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		reim_list = (PullToRefreshListView) findViewById(R.id.reim_list);

		include_tv_title.setText("还款列表");
		include_re_left.setOnClickListener(this);

		reim_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 仅在顶部下来刷新
		// Only the pull-down callback does anything. With PULL_FROM_START set, the pull-up
		// callback is left empty.
		reim_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				request();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:
			finish();
			break;
		}
	}

	// 还款列表
	private void request() {
		// Offline, the refresh indicator must still be stopped here, otherwise the pull-down
		// spinner would keep turning.
		if (!AppTools.hasInternet(this)) {
			Toast.makeText(this, getString(R.string.network_err),
					Toast.LENGTH_LONG).show();
			reim_list.onRefreshComplete();
		}else {
		initArray();
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("bid");
		value.add(bid);
		
		// The progress dialog is shown on every load, including pull-down refreshes.
		progressDialog = dia.getLoginDialog(this,
				getString(R.string.dialog_msg));
		progressDialog.show();
		HttpApi.generalRequest(BaseParam.URL_REPAY_DETAIL,
				new HttpApi.HttpRequestListener<String>() {
					@Override
					public void requestListener(String result) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// A load started from onResume is not refreshing, so this only ends a
						// pull-down refresh.
						if (reim_list.isRefreshing()) {
							reim_list.onRefreshComplete();
						}
						System.out.println("还款列表"+result);
						try {
							JSONObject rootJson = new JSONObject(result);
							int resCode = rootJson.optInt("res_code");
							// The field is replaced before res_code is checked. On a failure reply
							// the old adapter, and so the old rows, stay on screen.
							list = new ArrayList<ReimbursementListPaman>();
							if (resCode == 1) {
								Gson gson = new Gson();
								JSONArray jsonArray = rootJson
										.getJSONArray("list");
								// An empty "list" array still gives an adapter, just with no rows.
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject mObject = jsonArray
											.getJSONObject(i);
									reim = gson
											.fromJson(
													mObject.toString(),
													ReimbursementListPaman.class);
									
									list.add(reim);
								}
								// A new adapter is built on each successful load rather than
								// updating the old one.
								ada = new ReimbursementLiseAdapter(
										ReimbursementListAct.this, list);
								reim_list.setAdapter(ada);

							} else if (resCode == 0) {
								String resMsg = rootJson.getString("res_msg");
								if (resMsg != null && !resMsg.equals("")) {
									Toast.makeText(
											ReimbursementListAct.this,
											rootJson.getString("res_msg"),
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(
											ReimbursementListAct.this,
											getString(R.string.http_err),
											Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, param, value, true,false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loads on first display and again each time the screen returns to the foreground, so the
		// list is refetched after any screen opened from here closes.
		request();
	}
}
