/*
 * Shows the user's withdrawal records in a pull-to-refresh list, one page at a time. onCreate
 * builds the list and fetches page 1. Pulling down sets page back to 1 and pulling up moves to the
 * next page; both then call request. request posts the token, uid and page, and on res_code 1
 * turns each cash-list entry into a WithdrawalRecordParam with Gson. setData then replaces the
 * rows on page 1 and appends them on later pages, so the page field decides both what is asked for
 * and how the reply is merged.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.WithdrawalRecordAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.WithdrawalRecordParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资金管理-提现记录
 */
@SuppressLint("ShowToast")
public class WithdrawalRecordAct extends MyActivity {
	private PullToRefreshListView listView;
	private WithdrawalRecordAdapter listViewAdapter;
	private List<WithdrawalRecordParam> listItems;
	private Context context = this;
	/**
	 * Shared by request, which sends it, and setData, which reads it to choose between replacing
	 * and appending; the pull listeners change it just before each request.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personal_record);
		initList();
		request();
	}

	/** 初始化listview */
	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down (back to page 1) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listItems = new ArrayList<WithdrawalRecordParam>();
		// The adapter is given listItems itself, so setData changes that list in place and only
		// needs to notify.
		listViewAdapter = new WithdrawalRecordAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				request();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page++;
				request();
			}
		});
	}

	private void request() {
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3000).show();
		} else {
			initArray();
			// param and value are parallel lists: each name added to param pairs with the value
			// added to value at the same position.
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("page");
			value.add(String.valueOf(page));

			HttpApi.generalRequest(BaseParam.URL_WITHDRAWAL, new HttpApi.HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					try {
						// The refresh indicator is stopped before parsing, so it stops even when
						// the reply fails to parse.
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}
						AppTools.debug("cash_list", result);
						JSONObject jsonObject = new JSONObject(result);
						int resCode = jsonObject.optInt("res_code");
						if (resCode == 1) {
							JSONArray jsonArray = jsonObject.getJSONArray(BaseParam.PARAM_CASHLIST);
							List<WithdrawalRecordParam> params = new ArrayList<WithdrawalRecordParam>();
							Gson gson = new Gson();
							for (int i = 0; i < jsonArray.length(); i++) {
								params.add(gson.fromJson(jsonArray.getJSONObject(i).toString(),
										WithdrawalRecordParam.class));
							}
							setData(params);
						} else if (resCode == 3 || resCode == 4) {
							overdueDialog = dia.getOverdueDialog(context, resCode);
							overdueDialog.show();
						} else if (resCode == 5) {
							Toast.makeText(context, getString(R.string.no_data), 3000).show();
						} else if (resCode == 0) {
							Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, getString(R.string.http_err), 3000).show();
					}
				}
			}, param, value, true, false);
		}
	}

	/** listview填充数据: page 1 replaces the rows, a later page adds to them */
	private void setData(List<WithdrawalRecordParam> params) {
		// An empty page still passes through: on page 3 the toast shows and the rows already
		// loaded stay, while on page 1 the list is cleared.
		if (params.size() == 0) {
			Toast.makeText(context, getString(R.string.no_data), 3000).show();
		}
		if (page == 1) {
			listItems.clear();
		}
		listItems.addAll(params);
		listViewAdapter.notifyDataSetChanged();
	}
}
