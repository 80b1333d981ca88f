/*
 * Shows a paged, pull-to-refresh list of the signed-in user's invited friends, fetched from the
 * invite endpoint with method=list plus the user's token and uid. page is shared by the refresh
 * listener, request and setData: pulling down resets it to 1, pulling up increments it, and
 * setData clears the list only on page 1, otherwise appending. Rows are not clickable; each
 * response stops the spinner and then branches on res_code to fill the list, show the re-login
 * dialog or show a toast.
 */
package com.rd.zjwl.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.InviteAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.InviteVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**  
 ***********************************  
 * @Description  好友管理
 ***********************************  
 */ 
@SuppressLint("ShowToast") 
public class InviteAct extends MyActivity {
	private static final String TAG = "AnnouncementAct";
	/**
	 * Holds this activity so the anonymous callbacks can pass it to toasts and dialogs.
	 */
	private Context context = InviteAct.this;
	private LinearLayout re_left;
	private LinearLayout announ_ll;
	private TextView title;
	private PullToRefreshListView listView;
	private List<InviteVo> listItems;
	private InviteAdapter listViewAdapter;
	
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
		// act_announcement is also used by the announcement list; this screen turns its announ_ll
		// section visible.
		announ_ll = (LinearLayout) findViewById(R.id.announ_ll);
		announ_ll.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.include_tv_title);
		title.setText(getString(R.string.more_invite));
		title.setVisibility(View.VISIBLE);
	}
	
	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listItems = new ArrayList<InviteVo>();
		listViewAdapter = new InviteAdapter(this, listItems);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(listViewAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				request();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The increment is kept whatever the response, so after an empty or failed page 2
				// the next pull up asks for page 3.
				page++;
				request();
			}
		});
	}
	
	// 请求数据
	private void request() {
		// myApp.getLandParam() must be non-null here, since its token and uid are read with no
		// check.
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		param.add("page");
		value.add(String.valueOf(page));
		param.add("method");
		value.add("list");
		HttpApi.generalRequest(BaseParam.URL_INVITE, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				System.out.println("好友管理   "+result);
				AppTools.debug("pepe", "AnnouncementAct--result:" + result);
				try {
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
					}
					// Example: a body of {} shows the no-records toast, then getString("res_code")
					// throws on the empty object and the catch ends the callback with the list
					// unchanged.
					if(result.equals("{}")){
						AppTools.getToast(context, "没有相关记录");
					}
					JSONObject jsonObject = new JSONObject(result);
					
					// Parsing the string means a missing or non-numeric res_code throws and is
					// swallowed by the catch.
					int resCode = Integer.valueOf(jsonObject
							.getString("res_code"));
					if (resCode == 1) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("list");
						List<InviteVo> listInviteVo = new ArrayList<InviteVo>();
						
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject itemObj = jsonArray.getJSONObject(i);
							Gson gson = new Gson();
							InviteVo inviteVo = gson.fromJson(itemObj.toString(), InviteVo.class);
							listInviteVo.add(inviteVo);
						}
						setData(listInviteVo);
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
						// Code 5 gets the generic http_err text.
						AppTools.getToast(context,getString(R.string.http_err));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, param, value, true, false);
	}

	private void setData(List<InviteVo> params) {
		// The toast does not stop the merge below; an empty first page still clears the list.
		if (params.size() == 0) {
			AppTools.getToast(context,getString(R.string.no_data));
		}
		if (page == 1) {
			listItems.clear();
		}
		for (InviteVo param : params) {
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
				InviteAct.this.finish();
				break;
			}
		}
	}
	
}
