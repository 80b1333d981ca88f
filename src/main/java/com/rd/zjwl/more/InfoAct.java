/*
 * Shows a paged, pull-to-refresh list of disclosure notices from the info-list endpoint and opens
 * AnnouncementContentAct with the row's id and a fixed title. page is shared by the refresh
 * listener, request and setData: pulling down sets it to 1, pulling up increments it, and setData
 * clears the list only on page 1, otherwise appending. page is moved back by one, never below 1,
 * whenever a response fails to parse, carries a res_code other than 1, or returns no rows. Rows
 * are built field by field from id, name, addTime and content.
 */
package com.rd.zjwl.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.AnnouncementAdapter;
import com.rd.zjwl.centent.AnnouncementContentAct;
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
 ***********************************  
 * @Description  信息披露
 ***********************************  
 */ 
@SuppressLint("ShowToast") 
public class InfoAct extends MyActivity {
	private static final String TAG = "AnnouncementAct";
	/**
	 * Holds this activity so the anonymous callbacks can pass it to toasts and dialogs.
	 */
	private Context context = InfoAct.this;
	private LinearLayout re_left;
	private TextView title;
	private PullToRefreshListView listView;
	private List<AnnouncementParam> listItems;
	private AnnouncementAdapter listViewAdapter;
	
	//页数
	private int page = 1;
	
	protected Dialog overdueDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announcement);
		initBarView();
		initList();
		request();
	}
	
	private void initBarView(){
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new MyOnClickListener());
		title = (TextView) findViewById(R.id.include_tv_title);
		title.setText("信息披露");
		title.setVisibility(View.VISIBLE);
	}
	
	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listItems = new ArrayList<AnnouncementParam>();
		listViewAdapter = new AnnouncementAdapter(this, listItems,false);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(listViewAdapter);
		// Positions from PullToRefreshListView count its header row, hence arg2 - 1 below: the
		// first row arrives as 1 and reads listItems index 0.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//打开详情页
				String id = String.valueOf(listItems.get(arg2 - 1).getId());
				Intent intent = new Intent();				
				// The new Intent is replaced by the one that started this screen, so its extras
				// are carried along and only id, title and the target class change.
				intent = getIntent();
				intent.putExtra("id", id);
				// Sent with the id so the detail screen receives this list's heading.
				intent.putExtra("title", "信息披露");
				intent.setClass(InfoAct.this, AnnouncementContentAct.class);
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
				// The page is advanced before the response arrives, and stepped back when the
				// request fails or returns nothing.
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
		HttpApi.generalRequest(BaseParam.URL_INFO_LIST, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				System.out.println("信息披露：   "+result);
				AppTools.debug("pepe", "AnnouncementAct--result:" + result);
				try {
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
					}
					JSONObject jsonObject = new JSONObject(result);

					// Integer.valueOf on the string throws when res_code is missing or not
					// numeric; the catch then moves page back.
					int resCode = Integer.valueOf(jsonObject
							.getString("res_code"));
					if (resCode == 1) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("list");
						List<AnnouncementParam> listAnnouncementParam = new ArrayList<AnnouncementParam>();
						
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject itemObj = jsonArray.getJSONObject(i);
							// A row missing any of id, name, addTime or content throws, which
							// drops the whole response in the catch, rows already parsed included,
							// and moves page back.
							AnnouncementParam announcementParam = new AnnouncementParam(itemObj.getInt("id"),
									itemObj.getString("name"),
									itemObj.getString("addTime"),
									itemObj.getString("content"));
							listAnnouncementParam.add(announcementParam);
						}
						setData(listAnnouncementParam);
					} else if (resCode == 4) {// 重新登录
						overdueDialog = dia
								.getOverdueDialog(context, resCode);
						overdueDialog.show();
					} else if (resCode == 0) {
						
						String msg = jsonObject.getString("res_msg");
						if(msg != null && !msg.equals("")){
							AppTools.getToast(context, jsonObject.getString("res_msg"));
						}else{
							AppTools.getToast(context,getString(R.string.http_err));
						}
					} else if (resCode == 5) {
						AppTools.getToast(context, "没有相关记录");
					}
					// Example: pulling up from 2 to 3 and getting code 4 or 0 sets page back to 2;
					// at page 1 Math.max keeps it at 1.
					if (resCode != 1) {
						page = Math.max(1, page - 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					page = Math.max(1, page - 1);
				}
			}
		}, param, value, true, false);
	}

	private void setData(List<AnnouncementParam> params) {
		if (params.size() == 0) {
			Toast.makeText(context, getString(R.string.no_data),
					3000).show();
		}
		if (page == 1) {
			listItems.clear();
		}
		for (AnnouncementParam param : params) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
		if (params.size() == 0) {
			// Example: page 3 returning no rows leaves page 2, so the next pull up requests page 3
			// again; this runs after the clear check, so an empty first page still empties the
			// list.
			page = Math.max(1, page - 1);
		}
	}
	
	// 点击事件的监听器
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.include_re_left:
				InfoAct.this.finish();
				break;
			}
		}
	}
	
}
