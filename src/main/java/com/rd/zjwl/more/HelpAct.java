/*
 * Shows a paged, pull-to-refresh list of help questions fetched from the notice-list endpoint with
 * notice=question, and opens HelpContentAct for a tapped row. The page field is shared by the
 * refresh listener, request and setData: pulling down sets it to 1, pulling up increments it,
 * request sends it, and setData clears the list only when it is 1, otherwise appending. Each
 * response first stops the refresh spinner, then branches on res_code to fill the list, show the
 * re-login dialog or show an error toast.
 */
package com.rd.zjwl.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.AnnouncementAdapter;
import com.rd.zjwl.centent.HelpContentAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.AnnouncementParam;
import com.rd.zjwl.vo.BaseParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 ************************************
 * @Description 帮助中心
 ***********************************
 */
public class HelpAct extends MyActivity {
	private static final String TAG = "HelpAct";
	/**
	 * Holds this activity so the anonymous callbacks can pass it to toasts and dialogs.
	 */
	private Context context = HelpAct.this;
	private LinearLayout re_left;
	private TextView tv_left;
	private TextView tv_title;
	private PullToRefreshListView listView;
	private List<AnnouncementParam> listItems;
	private AnnouncementAdapter listViewAdapter;

	// 页数
	private int page = 1;

	protected Dialog overdueDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help);
		initBarView();
		initList();
		request();
	}

	private void initBarView() {
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new MyOnClickListener());
		tv_title = (TextView) findViewById(R.id.include_tv_title);

		tv_title.setText(getString(R.string.more_help));
		tv_title.setVisibility(View.VISIBLE);
	}

	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listItems = new ArrayList<AnnouncementParam>();
		listViewAdapter = new AnnouncementAdapter(this, listItems, false);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(listViewAdapter);
		// Positions from PullToRefreshListView count its header row, hence arg2 - 1 below: tapping
		// the first row gives 1 and reads listItems index 0.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 打开详情页
				String id = String.valueOf(listItems.get(arg2 - 1).getId());
				Intent intent = new Intent();
				// The fresh Intent is replaced by the one that started this screen, so its
				// existing extras travel along with id and only the target class changes.
				intent = getIntent();
				intent.putExtra("id", id);
				intent.setClass(HelpAct.this, HelpContentAct.class);
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				request();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The increment is kept whatever the response, so after an empty page 3 the next
				// pull up requests page 4.
				page++;
				request();
			}
		});
	}

	// 请求数据
	private void request() {
		initArray();
		param.add("page");
		value.add(String.valueOf(page));

		param.add("notice");// 标记
		value.add("question");
		HttpApi.generalRequest(BaseParam.URL_NOTICE_LIST,
				new HttpApi.HttpRequestListener<String>() {
					@Override
					public void requestListener(String result) {
						System.out.println("sdasdas   " + result);
						AppTools.debug("pepe", "HelpActresult:" + result);
						try {
							// The spinner is stopped before parsing so it ends even when the body
							// cannot be parsed.
							if (listView.isRefreshing()) {
								listView.onRefreshComplete();
							}

							JSONObject jsonObject = new JSONObject(result);
							// optInt yields 0 when res_code is missing or not a number, so such a
							// body falls into the res_code 0 branch; there getString throws if
							// res_msg is also absent, and the catch swallows it.
							int resCode = jsonObject.optInt("res_code");
							if (resCode == 1) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("notice_list");
								List<AnnouncementParam> listAnnouncementParam = new ArrayList<AnnouncementParam>();

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject itemObj = jsonArray
											.getJSONObject(i);
									Gson gson = new Gson();
									AnnouncementParam announcementParam = gson
											.fromJson(itemObj.toString(),
													AnnouncementParam.class);
									listAnnouncementParam.add(announcementParam);
								}
								setData(listAnnouncementParam);
							} else if (resCode == 4) {// 重新登录
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
							} else if (resCode == 0) {

								String msg = jsonObject.getString("res_msg");
								if (msg != null && !msg.equals("")) {
									Toast.makeText(context,
											jsonObject.getString("res_msg"),
											3000).show();
								} else {
									Toast.makeText(context,
											getString(R.string.http_err),
											3000).show();
								}
							} else if (resCode == 5) {
								AppTools.getToast(context,
										getString(R.string.http_err));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, param, value, true, false);
	}

	private void setData(List<AnnouncementParam> params) {
		// An empty page only shows a toast; on page 1 the list is still cleared below, so an empty
		// refresh empties the screen.
		if (params.size() == 0) {
			Toast.makeText(context, getString(R.string.no_data),
					3000).show();
		}
		// Example: page 1 with 10 rows then page 2 with 10 rows shows 20; pulling down resets page
		// to 1 and replaces all 20 with the new first page.
		if (page == 1) {
			listItems.clear();
		}
		for (AnnouncementParam param : params) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}

	// 点击事件的监听器
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.include_re_left:
				HelpAct.this.finish();
				break;
			}
		}
	}
}
