/*
 * Shows a paged list of borrowing records fetched with the stored token and uid, with pull-down to
 * reload and pull-up for the next page. No request is made in onCreate; onResume resets page to 1
 * and loads, so the first display and each return to the screen start from page 1. Each request
 * shows a progress dialog, which the callback closes before parsing; on res_code 1 the invest_list
 * array becomes JieKuanParam rows passed to setData, which edits the list shared with
 * JieKuanAdapter in place. The page is stepped back whenever a pull-up yields no new rows.
 */
package com.rd.zjwl.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.JieKuanAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.JieKuanParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借款记录
 */
public class JiekuanListAct extends MyActivity {
	
	private Context context = this;
	private TextView tv_title;
	private LinearLayout re_left;//返回键
	private Dialog overdueDialog;

	private PullToRefreshListView listview;
	private int page = 1;
	/**
	 * Shared with JieKuanAdapter; setData changes it in place and then notifies the adapter, and
	 * it is never reassigned.
	 */
	private List<JieKuanParam> list = new ArrayList<JieKuanParam>();
	private JieKuanAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_transfer);
		
		initBarView();
		initListview();
		
	}

	private void initBarView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		tv_title.setText("借款记录");
		tv_title.setVisibility(View.VISIBLE);
		re_left.setOnClickListener(new MyOnClickListener());
	}

	private void initListview() {
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new JieKuanAdapter(context, list,1);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			// Both pulls pass true, so every pull also opens the progress dialog over the list.
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				requestLoanList(true);
			}

			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page++;
				requestLoanList(true);
			}
		});
	}
	/**** 借款记录列表接口 ****/
	private void requestLoanList(boolean isShow){
		// The dialog is closed at the start of the callback, before any parsing, so a parse
		// failure does not leave it open.
		if (isShow) {
			progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
			progressDialog.show();
		}
		
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		param.add("page");
		value.add(String.valueOf(page));
		HttpApi.generalRequest(BaseParam.URL_SITELOG_USER_BORROW, new HttpApi.HttpRequestListener<String>() {
			public void requestListener(String result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (listview.isRefreshing()) {
					listview.onRefreshComplete();
				}
				System.out.println("借款记录： "+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int resCode = jsonObject.optInt("res_code");
					if (resCode == 1) {
						System.out.println("债权转让列表----" + result);
						Gson gson = new Gson();
						// getJSONArray throws when invest_list is missing; the catch then steps
						// the page back without any message.
						JSONArray array = jsonObject.getJSONArray("invest_list");
						List<JieKuanParam> vos = gson.fromJson(array.toString(), new TypeToken<List<JieKuanParam>>() {}.getType());// 类型
						setData(vos);
						
					} else if (resCode == 3) {// 掉线
						overdueDialog = dia.getOverdueDialog(context, resCode);
						overdueDialog.show();
					} else if (resCode == 4) {
						overdueDialog = dia.getOverdueDialog(context, resCode);
						overdueDialog.show();
					} else if(resCode == 0){
						Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
					}else if(resCode == 5){
						Toast.makeText(context, "暂无数据", 3000).show();
					}
					// Only a page of loans moves the page on; any other answer gives a pull-up's
					// page back, so the next pull-up asks for it again.
					if (resCode != 1) {
						page = Math.max(1, page - 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Malformed JSON or a missing key also gives a pull-up's page back.
					page = Math.max(1, page - 1);
				}
			}
		}, param, value, true, false);
	}
	private void setData(List<JieKuanParam> vos){
		// An empty page on page 1 still clears the list below, so the screen ends empty.
		if (vos.size() == 0) {
			AppTools.getToast(context, getString(R.string.no_data));
		}

		if (page == 1) {
			// Page 1 replaces every row; later pages append, e.g. 10 rows plus a second page of 10
			// gives 20.
			list.clear();
		}
		for (JieKuanParam vo2 : vos) {
			list.add(vo2);
		}
		adapter.notifyDataSetChanged();
		// An empty page is past the end: a pull-up gives its page back.
		if (vos.size() == 0) {
			page = Math.max(1, page - 1);
		}
	}
		private class MyOnClickListener implements View.OnClickListener {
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
		}

	@Override
	protected void onResume() {
		super.onResume();
		 // Runs on first display and again each time the screen returns to the foreground, with
		 // page 1 again, which replaces the rows instead of adding a shown page twice.
		 page = 1;
		 requestLoanList(true);
	}
}
