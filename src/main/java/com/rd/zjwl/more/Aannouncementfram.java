/*
 * Works like AannouncementAct, but inflates act_announcementstwo, drives the list view
 * ann_listviewtwo and sends "fbgg" as the notice parameter. initList builds the list, the adapter
 * and the listeners, and request fetches one page whose JSON reply the callback turns into
 * AnnouncementParam objects for setData. The page counter is shared between the pull listeners and
 * setData, and it decides whether a reply replaces or extends the rows. A tap on a row starts
 * AnnouncementContentAct with the item's id and a fixed title.
 */
package com.rd.zjwl.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

@SuppressLint("ShowToast") public class Aannouncementfram extends Fragment {
	private PullToRefreshListView ann_listviewtwo;
	/**
	 * The same list object the adapter receives; it is cleared or extended in place and never
	 * reassigned after initList.
	 */
	private List<AnnouncementParam> listItems;
	/** 适配器*/
	private AnnouncementAdapter listViewAdapter;
	/** 页数**/
	private int page=1;
	private static final String TAG="Aannouncementfram";
	protected Dialog overdueDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.act_announcementstwo, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view lookup in initList works here because onActivityCreated runs after onCreateView
		// has returned the inflated layout; request needs the fields it sets.
		initList();
		request();
	}
	
	private void initList() {
		ann_listviewtwo=(PullToRefreshListView) getActivity().findViewById(R.id.ann_listviewtwo);
		listItems = new ArrayList<AnnouncementParam>();
		ann_listviewtwo.setMode(PullToRefreshBase.Mode.BOTH);
		listViewAdapter=new AnnouncementAdapter(getActivity(), listItems, false);
		ann_listviewtwo.setAdapter(listViewAdapter);
		ann_listviewtwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The row position is one ahead of the list index, so tapping position 3 opens
				// listItems.get(2).
				String id=String.valueOf(listItems.get(position-1).getId());
				@SuppressWarnings("unused")
				Intent intent=new Intent();
				intent=getActivity().getIntent();
				intent.putExtra("id", id);
				intent.putExtra("title", "网站公告");
				intent.setClass(getActivity(),AnnouncementContentAct.class);
				startActivity(intent);
			}
		});
		
		ann_listviewtwo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Restarting at page 1 makes setData discard the rows it held before adding the
				// fresh ones.
				page=1;
				request();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {	
					// Each pull-up moves one page further, for example from 2 to 3, and the reply
					// is appended.
					page=page+1;
					request();
			}
		});
	}
	/**
	 * 请求网络消息
	 */
	private void request() {
		MyActivity ma = new MyActivity();
		ma.initArray();
		ma.param.add("page");
		ma.value.add(page + "");
		ma.param.add("notice");
        // The only parameter that differs from AannouncementAct; the page value is sent as a
        // decimal string.
        ma.value.add("fbgg");
		HttpApi.generalRequest(BaseParam.URL_NOTICE_LIST, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
		        System.out.println("sdasdas"+"   "+result);
		        AppTools.debug("pepe", TAG+"--result:"+result);
					try {
						//刷新加载完成
						if(ann_listviewtwo.isRefreshing()){
							ann_listviewtwo.onRefreshComplete();
						}
						if (result.equals("{}")) {
							AppTools.getToast(getActivity(), "没有相关记录");
						}
						JSONObject jsonObject = new JSONObject(result);
						// Only codes 1, 4, 0 and 5 have a branch; any other code leaves the list
						// and the screen unchanged.
						int resCode=Integer.valueOf(jsonObject.getString("res_code"));
						if (resCode==1) {
							JSONArray jsonArray = jsonObject.getJSONArray("notice_list");
							List<AnnouncementParam> params = new ArrayList<AnnouncementParam>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Gson gson = new Gson();
								AnnouncementParam param = gson.fromJson(object.toString(), AnnouncementParam.class);
								params.add(param);
							}
							setData(params);
						}else {
							// Code 4 builds the dialog through ma.dia and keeps it in
							// overdueDialog.
							if (resCode==4) {
								overdueDialog=ma.dia.getOverdueDialog(getActivity(), resCode);
								overdueDialog.show();
							}else{
								if (resCode==0) {
									String resMsg=jsonObject.getString("res_msg");
									if (resMsg==null||resMsg.equals("")) {
										AppTools.getToast(getActivity(),getString(R.string.http_err));
									}else {
										AppTools.getToast(getActivity(),jsonObject.getString("res_msg"));
									}
								}else if (resCode==5) {
									AppTools.getToast(getActivity(),getString(R.string.http_err));
								}
							}
						}
					} catch (Exception e) {
						// Any exception, including a missing res_code or notice_list key, ends up
						// here and is only printed.
						e.printStackTrace();
					}
			}
		}, ma.param, ma.value, true,false);
	}
	
	private void setData(List<AnnouncementParam> params) {
		// The toast shows for an empty page, but the page still goes through the clear-and-notify
		// steps below.
		if(params.size()==0){
			Toast.makeText(getActivity(), getString(R.string.no_data), 3000).show();;
		}
		// With page 1 the old rows are dropped; any higher page keeps them and adds the new ones
		// after them.
		if(page==1){
			listItems.clear();
		}
		for (AnnouncementParam param:params) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}
}
