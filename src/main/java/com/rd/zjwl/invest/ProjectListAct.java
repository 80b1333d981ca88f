/*
 * Shows a paged list of invest products inside a pull-to-refresh scroll view and keeps it in step
 * with the server. onCreate builds the views and asks for page 1. A pull down resets the page to 1
 * and a pull up moves to the next page, and both call requestProjectList. Its callback reads
 * res_code; on 1 it turns invest_list into ProductVo objects through Gson and passes them to
 * setData, which replaces or extends the list the adapter shows. A page that fails or comes back
 * empty is rolled back so the next pull-up asks for it again.
 */
package com.rd.zjwl.invest;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.zjwl.R;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.adapter.ProjectListAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.view.MyListView;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ProductVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目列表
 */
@SuppressLint("ShowToast")
public class ProjectListAct extends MyActivity {

	private static final String TAG = "ProjectListAct";
	private Context context = this;
	private TextView tv_title;
	private RelativeLayout myaccount_receivable, myaccount_creditor;
	private LinearLayout re_left;
	private MyListView listView;
	private ProjectListAdapter listAdapter;
	private PullToRefreshScrollView scrollview;
	private boolean isShow = true;
	/**
	 * The adapter is built on this same list instance, so clearing or adding here followed by
	 * notifyDataSetChanged is what refreshes the rows.
	 */
	private List<ProductVo> list = new ArrayList<ProductVo>();
	private Dialog overdueDialog;
	/**
	 * Page number of the last request; starts at 1, is raised by pull-up, reset by pull-down and
	 * lowered again when a later page fails or is empty.
	 */
	private int page = 1;
	private TextView tv_right;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_projectlist);
		initView();
		initListView();
		
		requestProjectList();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		myaccount_receivable=(RelativeLayout)findViewById(R.id.myaccount_receivable);
		myaccount_creditor=(RelativeLayout)findViewById(R.id.myaccount_creditor);
		re_left = (LinearLayout)findViewById(R.id.include_re_left);
		tv_title.setText(getString(R.string.projectlist));
		tv_title.setVisibility(View.VISIBLE);
		re_left.setVisibility(View.GONE);
		
		myaccount_receivable.setOnClickListener(new MyListener());
		myaccount_creditor.setOnClickListener(new MyListener());
	}
	
	/**
	 * 初始化listview
	 */
	private void initListView(){
		listView = (MyListView) findViewById(R.id.projectlist_lv_project);
		listAdapter = new ProjectListAdapter(context,list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// A null land param is treated as logged out: the tap opens LoginAct with "mian"
				// set to true instead of the detail screen.
				if (myApp.getLandParam() == null) {
					intent.setClass(context,
							LoginAct.class);
					intent.putExtra("mian", true);
					startActivity(intent);
				} else {
					intent.setClass(context, InvestDetailAct.class);
					// The row position indexes the list directly, which holds because the adapter
					// draws from this same list in the same order.
					intent.putExtra("id", list.get(position).getId() + "");
					startActivity(intent);
				}
			}
		});
		
		scrollview = (PullToRefreshScrollView) findViewById(R.id.projectlist_scrollview);
		// BOTH turns on both pull directions; the two callbacks below map them to reload and next
		// page.
		scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						page = 1;
						requestProjectList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Example: after page 2 has loaded, a pull-up asks for page 3; if page 3
						// fails or is empty, page drops back to 2, so the next pull-up asks for 3
						// again.
						page += 1;
						requestProjectList();
					}
				});
	}
	
	/**
	 * 设置数据
	 */
	private void setData(List<ProductVo> vos){
		// An empty result still runs the steps below, so an empty first page clears the list that
		// was shown before.
		if (vos.size() == 0) {
			Toast.makeText(context, getString(R.string.no_data), 3000)
					.show();
		}
		// Page 1 replaces the current rows; any later page is appended after them.
		if (page == 1) {
			list.clear();
		}
		for (ProductVo vo : vos) {
			list.add(vo);
		}
		listAdapter.notifyDataSetChanged();
		// An empty later page is asked for again by the next pull-up.
		if (vos.size() == 0 && page > 1) {
			page--;
		}
	}

	/**
	 * 请求列表
	 */
	@SuppressLint("ShowToast")
	private void requestProjectList(){
		progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
		progressDialog.show();
		
		initArray();

		// The name goes into param and its value into value at the same step, so the two lists
		// stay in the same order.
		param.add("page");
		value.add(String.valueOf(page));
		// The page sent is captured here, so the rollback in the callback uses the page this
		// request asked for even if page has changed since.
		final int asked = page;

		HttpApi.generalRequest(BaseParam.URL_INVEST_LIST,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						AppTools.debug("pepe", "ProjectListActresult "+result);
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// The refresh animation is ended whatever the response holds, including a
						// parse failure below.
						if(scrollview.isRefreshing()){
							scrollview.onRefreshComplete();
						}
						try {
							JSONObject rootJson = new JSONObject(result);
							int resCode = rootJson.optInt("res_code");
							// A page that did not load is asked for again by the next pull-up.
							if (resCode != 1 && asked > 1) {
								page = asked - 1;
							}
							if (resCode == 1) {
								Gson gson = new Gson();
								JSONArray jsonArray = rootJson.getJSONArray("invest_list");
								List<ProductVo> vos=gson.fromJson(jsonArray
										.toString(),
										new TypeToken<List<ProductVo>>() {
										}.getType());
								setData(vos);
							} else if(resCode==4){
								overdueDialog= dia.getOverdueDialog(context,resCode);
								overdueDialog.show();
							} else if (resCode == 0) {
								// getString throws when res_msg is missing, and the catch below
								// then shows the generic error toast.
								String res_msg = rootJson.getString("res_msg");
								if (res_msg == null || res_msg.equals("")) {
									Toast.makeText(context,
											getString(R.string.http_err), 3000)
											.show();
								} else {
									Toast.makeText(context,
											rootJson.getString("res_msg"), 3000)
											.show();
								}

							}

						} catch (JSONException e) {
							// A response that isn't valid JSON, or that lacks invest_list, is
							// rolled back the same way as a non-1 code.
							if (asked > 1) {
								page = asked - 1;
							}
							Toast.makeText(context,
									getString(R.string.http_err), 3000).show();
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

	
	/**
	 * Both header rows open InvestListAllAct; the "index" extra is 0 for the receivable row and 1
	 * for the creditor row.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.myaccount_receivable:

				intent.putExtra("index", 0);
				intent.setClass(context, InvestListAllAct.class);
				startActivity(intent);
				break;
			case R.id.myaccount_creditor:

				intent.putExtra("index", 1);
				intent.setClass(context, InvestListAllAct.class);
				startActivity(intent);
				break;
			}
		}
	}
}
