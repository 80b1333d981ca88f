/*
 * Paged list of site notices with pull-down to reload and pull-up to load more. request posts the
 * current page and the fixed notice value to URL_NOTICE_LIST; on res_code 1 each notice_list entry
 * is parsed with Gson and handed to setData, which replaces the list on page 1 or appends
 * otherwise and then notifies the adapter. The page field is shared by the refresh listener and
 * setData, so it is changed before each request. Tapping a row opens AnnouncementContentAct with
 * that notice's id.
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

import com.google.gson.Gson;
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

@SuppressLint("ShowToast")
public class AnnouncementAct extends MyActivity {
	private static final String TAG="AnnouncementAct";
	private Context context = this;
	private LinearLayout re_left;
	private TextView title;
	/**
	 * 1-based page number: pull-down resets it to 1 and pull-up raises it before requesting, and
	 * setData reads it to choose replace or append.
	 */
	private int page = 1;
	private PullToRefreshListView listView;
	/**
	 * Passed to the adapter at construction; setData only changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<AnnouncementParam> listItems;
	private AnnouncementAdapter listViewAdapter;
	protected Dialog overdueDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announcement);
		initBarView();
		initList();
		request();

	}

	private void initBarView() {
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new MyOnClickListener());
		title = (TextView) findViewById(R.id.include_tv_title);
		title.setText(getString(R.string.announcement));
		title.setVisibility(View.VISIBLE);
		
	}

	private void initList() {
		
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listItems = new ArrayList<AnnouncementParam>();
		listViewAdapter = new AnnouncementAdapter(AnnouncementAct.this, listItems, false);
		// BOTH turns on the pull-down and pull-up gestures handled by the listener below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				// position is shifted down by one before indexing listItems, so the first notice
				// is expected at position 1.
				String id =listItems.get(position -1).getId()+"";
				Intent intent=new Intent();
				 // getIntent() replaces the new Intent, so this activity's own launch intent, with
				 // any extras it already carries, is reused and redirected to
				 // AnnouncementContentAct.
				 intent=getIntent();
				 intent.putExtra("id", id);
				 intent.putExtra("title", "网站公告");
				 intent.setClass(AnnouncementAct.this, AnnouncementContentAct.class);
				 AnnouncementAct.this.startActivity(intent);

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
				// page is raised before the request, so setData sees a value above 1 and appends
				// the new notices.
				page++;
				request();
			}
		});
	}
	
	/**
	 * The callback ends any running pull refresh first, so the list's indicator stops whatever the
	 * reply contains.
	 */
	private void request() {
		initArray();
		param.add("page");
		value.add(String.valueOf(page));
		param.add("notice");
		value.add("wzgg");
		HttpApi.generalRequest(BaseParam.URL_NOTICE_LIST, new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						System.out.println("sdasdas   "+result);
						AppTools.debug("pepe","AnnouncementAct--result:"+result);
						try {
							if(listView.isRefreshing()){
								listView.onRefreshComplete();
							}
							// An empty object toasts 'no records' but processing goes on;
							// getString on the absent res_code then throws and the catch only
							// prints it.
							if(result.equals("{}")){
								AppTools.getToast(context,"没有相关记录");
							}
				            JSONObject jo = new JSONObject(result);
				            // res_code is read as a string and converted, so a non-numeric value
				            // throws into the catch. Codes other than 0, 1, 4 and 5 get no
				            // response.
				            int rc = Integer.valueOf(jo.getString("res_code"));
				            if(rc == 1){
				            JSONArray arr = jo.getJSONArray("notice_list");
			                List<AnnouncementParam> list = new ArrayList<AnnouncementParam>();
							for (int i = 0; i < arr.length(); i++) {
								JSONObject getJo = arr.getJSONObject(i);
								Gson gson = new Gson();
								AnnouncementParam annou = gson.fromJson(getJo.toString(),AnnouncementParam.class);
								list.add(annou);
							}
							setData(list);
				            }else if(rc == 4){
			                	overdueDialog = dia.getOverdueDialog(context, rc);
			        			overdueDialog.show();
				            }else if(rc==0){
		        				String resMsg=jo.getString("res_msg");
		        				if (resMsg!=null&&!resMsg.equals("")) {
									AppTools.getToast(context, jo.getString("res_msg"));
								}else {
			        				AppTools.getToast(context, getString(R.string.http_err));
								}
		        			}else if (rc==5) {
		        				AppTools.getToast(context, getString(R.string.http_err));
		        			}
						}catch(Exception e){
							e.printStackTrace();
						} 
					}

				}, param, value, true, false);
	}
	
	/**
	 * An empty page still toasts no_data and, on page 1, clears the list; for example, pulling
	 * down when the server returns no notices empties the screen.
	 */
	private void setData(List<AnnouncementParam> list){
	    if (list.size() == 0) {
			Toast.makeText(context, getString(R.string.no_data), 3000).show();
		}		
	    if (page == 1){
			listItems.clear();
		}
		for (AnnouncementParam e : list){
			listItems.add(e);
		}
		listViewAdapter.notifyDataSetChanged();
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
}
