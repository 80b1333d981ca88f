/*
 * Shows a paged list of ReturnPlanVo entries together with two summary figures read from each
 * response. Pull-to-refresh works in both directions: pulling down reloads from page 1, and
 * pulling up asks for the next page. Each request sends page, oauth_token and uid. The callback
 * updates the summary labels, parses collection_list, and passes it to setData, which replaces the
 * list on page 1 and appends on later pages. page is the shared state between the refresh
 * listener, the callback and setData. It only stays raised when a non-empty page of results
 * arrives.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.CollectedListAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.view.MyListView;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ReturnPlanVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回款计划
 */
public class CollectedAct extends MyActivity {

	private static final String TAG = "ProjectListAct";

	private ImageView iv_left;
	private Context context = this;
	private TextView tv_right, tv_title;
	private TextView receivable_tv_account, receivable_tv_lixi;
	private Dialog overdueDialog;

	private LinearLayout re_left;
	private MyListView listView;
	private boolean isShow = true;

	/**
	 * Backs the adapter; it is cleared only when a page-1 result arrives.
	 */
	private List<ReturnPlanVo> list = new ArrayList<ReturnPlanVo>();
	private CollectedListAdapter listAdapter;
	private PullToRefreshScrollView scrollview;
	/**
	 * Page sent with the next request. It starts at 1 and a pull-up raises it before sending. An
	 * empty page, a non-1 code or a parse failure lowers it again, never below 1.
	 */
	private int page = 1;
	private double capital_total = 0, interest_total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_account_receivable);

		capital_total = getIntent().getDoubleExtra("capital_total", 0);
		interest_total = getIntent().getDoubleExtra("interest_total", 0);
		initBarView();
		initListView();
		requestReceiveList();
	}

	private void initBarView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		receivable_tv_account = (TextView) findViewById(R.id.receivable_tv_account);
		receivable_tv_lixi = (TextView) findViewById(R.id.receivable_tv_lixi);
		tv_title.setText("回款计划");
		re_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListView() {
		listView = (MyListView) findViewById(R.id.listview);
		scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		listAdapter = new CollectedListAdapter(context, list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Page 1 makes setData replace rather than append, so reloading does not duplicate
				// rows.
				page = 1;
				capital_total = 0;
				interest_total = 0;
				requestReceiveList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Raised before the request so that the new number is sent. Example: on page 3 a
				// pull-up sends 4; if page 4 is empty, setData sets page back to 3.
				page++;
				requestReceiveList();
			}
		});
	}

	private void setData(List<ReturnPlanVo> vos) {
		// The toast does not stop the merge, so an empty page 1 still clears the list.
		if (vos.size() == 0) {
			Toast.makeText(context, getString(R.string.no_data), 3000).show();
		}
		if (page == 1) {
			list.clear();
		}
		for (ReturnPlanVo v : vos) {
			list.add(v);
		}
		listAdapter.notifyDataSetChanged();
		// An empty page is past the end: a pull-up gives its page back.
		if (vos.size() == 0) {
			page = Math.max(1, page - 1);
		}
	}

	@SuppressLint("ShowToast")
	private void requestReceiveList() {
		initArray();
		param.add("page");
		value.add(String.valueOf(page));
		param.add("oauth_token");
		// The token and uid come from myApp.getLandParam() at the moment of each request.
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
		progressDialog.show();

		HttpApi.generalRequest(BaseParam.URL_ReceivableRecord, new HttpApi.HttpRequestListener<String>() {

			@Override
			public void requestListener(String result) {
				AppTools.debug("pepe", "ProjectListActresult " + result);

				// The dialog and the refresh indicator are closed before parsing, so they also
				// close when the answer cannot be parsed.
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				if (scrollview.isRefreshing()) {
					scrollview.onRefreshComplete();
				}
				try {
					JSONObject rootJson = new JSONObject(result);
					// optInt gives 0 when res_code is missing. Such an answer takes the code-0
					// branch, where getString("res_msg") throws, and the catch gives the page
					// back.
					int resCode = rootJson.optInt("res_code");
					if (resCode == 1) {
						DecimalFormat df = new DecimalFormat("0.00");
						// Example: "1234.5" is shown as "1234.50". A non-numeric value makes
						// Double.valueOf throw NumberFormatException, which is caught below. Both
						// labels are refreshed on every page, not only page 1.
						receivable_tv_account.setText(df.format(Double.valueOf(rootJson.getString("collectaccount"))));
						receivable_tv_lixi.setText(df.format(Double.valueOf(rootJson.getString("collectinterest"))));
						Gson gson = new Gson();
						List<ReturnPlanVo> vos = new ArrayList<ReturnPlanVo>();
						JSONArray array = rootJson.getJSONArray("collection_list");
						for (int i = 0; i < array.length(); i++) {
							ReturnPlanVo vo = gson.fromJson(array.getJSONObject(i).toString(), ReturnPlanVo.class);
							vos.add(vo);
						}
						setData(vos);
					} else if (resCode == 4) {
						// Codes 4 and 3 both show the dialog that dia builds for that code.
						overdueDialog = dia.getOverdueDialog(context, resCode);
						overdueDialog.show();
					} else if (resCode == 3) {
						overdueDialog = dia.getOverdueDialog(context, resCode);
						overdueDialog.show();
					} else if (resCode == 0) {
						String resMsg = rootJson.getString("res_msg");
						if (resMsg != null && !resMsg.equals("")) {
							Toast.makeText(context, rootJson.getString("res_msg"), 3000).show();
						} else {
							Toast.makeText(context, getString(R.string.http_err), 3000).show();
						}
					}
					// Only a page of the plan moves the page on; any other answer gives a
					// pull-up's page back, so the next pull-up asks for it again.
					if (resCode != 1) {
						page = Math.max(1, page - 1);
					}
				} catch (JSONException | NumberFormatException e) {
					// A parse failure on page 1 leaves page at 1, because Math.max keeps the
					// floor.
					page = Math.max(1, page - 1);
					Toast.makeText(context, getString(R.string.http_err), 3000).show();
				}
			}
		}, param, value, true, false);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
	}

}
