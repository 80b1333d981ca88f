/*
 * Lists the user's transferable investments page by page and opens the transfer detail for a
 * tapped row. onResume and pull-down reset page to 1 and replace the list; pull-up raises page and
 * appends. requestListTransfer sends the current page, parses invest_list into TransferVo objects
 * and hands them to setData. Failed or empty later pages step page back, so the same page is
 * requested next time. The adapter is bound once to the shared list field, so changes to that list
 * show after notifyDataSetChanged.
 */
package com.rd.zjwl.account;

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
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.TransferAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.TransferVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 债权转让列表
 */
public class TransferListAct extends MyActivity {
	/** 返回键 */
	private LinearLayout re_left;
	/** title */
	private TextView tv_title;
	/** 上下文对象 */
	private Context context = this;
	/** 获取数据的 page，默认获取第一页 */
	private int page = 1;
	/** 列表控件 */
	private PullToRefreshListView listview;
	/** 列表适配器 */
	private TransferAdapter adapter;
	/** 设置数据集合 */
	private List<TransferVo> list = new ArrayList<TransferVo>();
	/***** 登录过期对话框 ******/
	private Dialog overdueDialog;

	/**
	 * 创建方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_transfer);

		initBarView();
		initListview();
	}

	/**
	 * 标题栏和返回
	 */
	private void initBarView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		tv_title.setText("债权转让");
		tv_title.setVisibility(View.VISIBLE);
		re_left.setOnClickListener(new MyOnClickListener());
	}

	private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.include_re_left:
				finish();
				break;
			}
		}
	}

	/**
	 * 列表
	 */
	private void initListview() {
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new TransferAdapter(context, list);
		listview.setAdapter(adapter);
		// Mode.BOTH turns on both the pull-down and the pull-up gestures handled below.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// 刷新
				page = 1;
				requestListTransfer(true);
			}

			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 加载更多
				page++;
				requestListTransfer(true);
			}
		});
		/**
		 * item 点击
		 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// The tapped position is treated as one past the list index, so position 1 opens
				// list.get(0). TransferDetailAct reads the id, type and title extras as the tender
				// id, the request type and its header title.
				intent.putExtra("id", list.get(position-1).getId());
				intent.putExtra("type", list.get(position-1).getBiao_type());
				intent.putExtra("title", list.get(position-1).getTitle());
				intent.setClass(context, TransferDetailAct.class);
				startActivity(intent);
				myApp.clear();
				myApp.add(TransferListAct.this);
			}
		});
	}

	/**
	 * 债权转让列表
	 * @param isShow
	 */
	private void requestListTransfer(boolean isShow) {
		if(isShow){
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
		}
		
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		param.add("page");
		value.add(String.valueOf(page));
		
		HttpApi.generalRequest(BaseParam.URL_TRANSFER,
				new HttpApi.HttpRequestListener<String>() {
					public void requestListener(String result) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Ends the pull animation for both gestures before parsing, so it stops
						// even when the reply fails.
						if (listview.isRefreshing()) {
							listview.onRefreshComplete();
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							int resCode = jsonObject.optInt("res_code");
							if(resCode==1){
								System.out.println("债权转让列表----"+result);
								//解析数据
								Gson gson=new Gson();
								JSONArray jsonArray=jsonObject.getJSONArray("invest_list");
								List<TransferVo> vos = gson.fromJson(jsonArray.toString(),
										new TypeToken<List<TransferVo>>() {}.getType());
								//显示数据
								setData(vos);
							}else if (resCode == 3) {
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
							} else if (resCode == 4) {
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
							}else if(resCode==0){
								Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
							}
							// A later page that failed is asked for again on the next pull-up.
							if (resCode != 1 && page > 1) {
								page--;
							}
						} catch (Exception e) {
							// Example: after pulling up from page 2 to 3, an unparsable reply
							// returns page to 2, so the next pull-up asks for page 3 again.
							if (page > 1) {
								page--;
							}
							e.printStackTrace();
						}
					}
				}, param, value, true, false);
	}

	private void setData(List<TransferVo> vos) {
		// An empty page still toasts no_data; on page 1 it also empties the list, since clearing
		// happens whatever the size.
		if (vos.size() == 0) {
			AppTools.getToast(context, getString(R.string.no_data));
		}
		if (page == 1) {
			list.clear();
		}
		for (TransferVo vo : vos) {
			list.add(vo);
		}
		adapter.notifyDataSetChanged();
		// An empty later page is asked for again on the next pull-up.
		if (vos.size() == 0 && page > 1) {
			page--;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display as well. Like a pull-down it reloads page 1, which replaces the list.
		page = 1;
		requestListTransfer(true);
	}
}
