/*
 * Shows a pull-to-refresh list of help entries loaded page by page from the help-list endpoint,
 * and opens an entry's content screen when its row is tapped. onCreate builds the title bar and
 * the list, then request() fetches page 1. Pulling down resets page to 1 and pulling up raises it
 * by one, and both then call request() again. The shared page field decides in setData whether the
 * returned items replace the rows or are appended to them. listItems is the list handed to the
 * adapter and is only ever changed in place.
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
import android.widget.ListView;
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

@SuppressLint("ShowToast") 
public class SafeAct extends MyActivity {
	
	private LinearLayout re_left;
	private TextView title;
	private Context context=this;
	private PullToRefreshListView listView;		
	private List<AnnouncementParam> listItems;		
	private AnnouncementAdapter listViewAdapter;	
	
	private final static String TAG = "AnnouncementAct";
	/**
	 * Page number sent with each request: it starts at 1, pull-down resets it to 1 and pull-up
	 * adds one.
	 */
	private int page = 1;
	
	//弹出框
	protected Dialog overdueDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announcement);
		initBarView();//对顶部设置
		initList();	 // 对底部listView设置
		request();
	}
	
	
		/**
		 * 对顶部各个控件的设置
		 */
	
		private void initBarView() {//对顶部添加
			re_left = (LinearLayout)findViewById(R.id.include_re_left);
			re_left.setOnClickListener(new MyOnClickListener());

			title = (TextView)findViewById(R.id.include_tv_title);
			title.setText("常见问题");
			title.setVisibility(View.VISIBLE);
		}
		
		/**
		 * 对底部的listView列表的各个控件的设置
		 */
		private void initList(){
			
			listView = (PullToRefreshListView)findViewById(R.id.listview);//listview
			
			listItems = new ArrayList<AnnouncementParam>();		//　参数         item
			// listItems is handed to the adapter here and is later only cleared and filled in
			// place, never reassigned, so notifyDataSetChanged is enough to show new rows.
			listViewAdapter = new AnnouncementAdapter(this, listItems,false);
			listView.setMode(PullToRefreshBase.Mode.BOTH);	// 上拉下拉
			listView.setAdapter(listViewAdapter);	
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> listView, View view,
						int position, long id) {
					// The pull-to-refresh list counts its header row, so position 1 is the first
					// item and one is subtracted to index listItems.
					String arcid = String.valueOf(listItems.get(position-1).getId());
					// Reuses the intent that opened this screen, so any extras it already holds
					// travel along with id and title.
					Intent intent = getIntent();
					intent.putExtra("id", arcid);
					intent.putExtra("title", "应用帮助");
					intent.setClass(SafeAct.this, AnnouncementContentAct.class);
					startActivity(intent);
					
				}
			});
			
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				//下拉刷新
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					page = 1;
					request();					
				}

				//上拉加载
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
						page++;
					request();
				}
				
			});

			
		}
		
		/**
		 * 网络请求
		 */
		private void request() {
			// param and value are filled as matching pairs: the name at each index goes with the
			// value at the same index.
			initArray();
			param.add("page");
			value.add(String.valueOf(page));
			
			
			HttpApi.generalRequest(BaseParam.URL_HELP_LIST,new HttpApi.HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					System.out.println("常见问题：   "+result);
					AppTools.debug("pepe", "AnnouncementAct--result:" + result);
			
					try {
						// Stops the refresh indicator before parsing, so it ends even when the
						// response fails to parse.
						if(listView.isRefreshing()){
							listView.onRefreshComplete();
						}
						
						List<AnnouncementParam> params ;	//Item
						JSONObject json = new JSONObject(result);
						// res_code arrives as a string and is parsed here; a non-numeric value
						// throws into the catch, which only prints the trace.
						int resCode = Integer.valueOf(json.getString("res_code"));
						
						// Codes handled: 1 loads the list, 4 shows the overdue dialog, 0 shows the
						// server message and 5 shows a no-records toast; any other code changes
						// nothing.
						if(resCode==1){
							JSONArray jsonArray = json.getJSONArray("list");
							params = new ArrayList<AnnouncementParam>();
							for (int i = 0; i < jsonArray.length(); i++) {
								// json is reassigned to each element here; the resCode 0 branch
								// reads res_msg from json, and there it is still the root object
								// because this loop never ran.
								json = jsonArray.getJSONObject(i);
								AnnouncementParam aParam = new AnnouncementParam(
										json.getInt("id"),		//从json数组拿出key
										json.getString("name"),
										json.getString("addTime"),
										json.getString("content"));
								params.add(aParam);
							}							
							setData(params);
											
						}else if(resCode==4){
							overdueDialog = dia.getOverdueDialog(context, resCode);
							overdueDialog.show();
						}else if(resCode==0){
							String res_msg = json.getString("res_msg");
							// An empty res_msg falls back to the generic http_err text.
							if(res_msg==null||res_msg.equals("")){
								AppTools.getToast(context, getString(R.string.http_err));
							}else {
								AppTools.getToast(context, json.getString("res_msg"));
							}																					
						}else if(resCode==5){
							AppTools.getToast(context, "没有相关记录");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, param, value, true, false);
		}
		
		/**
		 * 获取数据后进行列表的刷新
		 * @param params
		 */
		private void setData(final List<AnnouncementParam> params) {
			// An empty result still runs the steps below: on page 1 it clears the rows, and on a
			// later page nothing is added.
			if(params.size()==0){
				Toast.makeText(context, getString(R.string.no_data), 3000).show();
			}
			// Page 1 replaces the rows and later pages append to them; for example, 10 rows shown
			// plus a page 2 returning 10 gives 20.
			if(page==1)
				listItems.clear();
			for (AnnouncementParam aParam : params) {
				listItems.add(aParam);
			}
			listViewAdapter.notifyDataSetChanged();
		}
		
		/**
		 * Closes the screen when the back area of the title bar is tapped; other views are
		 * ignored.
		 */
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
