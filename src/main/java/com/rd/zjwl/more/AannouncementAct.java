/*
 * Shows a paged list of notices, fetched with the "ptgg" notice parameter, in a pull-to-refresh
 * list inside a Fragment. Once the host activity exists, initList wires the view, the backing list
 * and the adapter, and then request posts the current page to the notice-list URL. Its callback
 * parses the JSON reply and hands the items to setData. The page field is shared by the refresh
 * listener, request and setData: pulling down resets it to 1 so the list is replaced, and pulling
 * up increments it so the results are appended. Tapping a row opens AnnouncementContentAct with
 * that row's id.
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

@SuppressLint("ShowToast") public class AannouncementAct extends Fragment{

	private PullToRefreshListView ann_listviewone;
	/**
	 * Passed to the adapter in initList and then filled in place by setData, which calls
	 * notifyDataSetChanged afterwards.
	 */
	private List<AnnouncementParam> listItems;
	/** 适配器*/
	private AnnouncementAdapter listViewAdapter;
	/** 页数**/
	private int page=1;
	private static final String TAG="AnnouncementAct";
	protected Dialog overdueDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.act_announcements, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initList has to run first, because the response callback from request uses the list view
		// and listItems that it creates.
		initList();
		request();
	}
	
	private void initList() {
		ann_listviewone=(PullToRefreshListView) getActivity().findViewById(R.id.ann_listviewone);
		listItems = new ArrayList<AnnouncementParam>();
		ann_listviewone.setMode(PullToRefreshBase.Mode.BOTH);
		listViewAdapter=new AnnouncementAdapter(getActivity(), listItems, false);
		ann_listviewone.setAdapter(listViewAdapter);
		ann_listviewone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Subtracting one maps the clicked row onto listItems, so position 1 reads
				// listItems.get(0).
				String id=String.valueOf(listItems.get(position-1).getId());
				@SuppressWarnings("unused")
				Intent intent=new Intent();
				// Reuses the host activity's own Intent, so any extras it already carries travel
				// along with id and title.
				intent=getActivity().getIntent();
				intent.putExtra("id", id);
				intent.putExtra("title", "网站公告");
				intent.setClass(getActivity(),AnnouncementContentAct.class);
				startActivity(intent);
			}
		});
		
		ann_listviewone.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page=1;
				request();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {	
					// Asks for the next page, for example 1 becomes 2; setData then appends,
					// because page is no longer 1.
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
		// Names and values are added in step, so the name at each index lines up with the value at
		// the same index.
		ma.param.add("page");
		ma.value.add(page + "");
		ma.param.add("notice");
        ma.value.add("ptgg");
		HttpApi.generalRequest(BaseParam.URL_NOTICE_LIST, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
		        System.out.println("sdasdas"+"   "+result);
		        AppTools.debug("pepe", TAG+"--result:"+result);
					try {
						//刷新加载完成
						if(ann_listviewone.isRefreshing()){
							ann_listviewone.onRefreshComplete();
						}
						if (result.equals("{}")) {
							AppTools.getToast(getActivity(), "没有相关记录");
						}
						JSONObject jsonObject = new JSONObject(result);
						// res_code arrives as a string and is parsed: 1 carries the list, 4 shows
						// the dialog, 0 and 5 show a toast, and any other code is ignored.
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
							if (resCode==4) {
								overdueDialog=ma.dia.getOverdueDialog(getActivity(), resCode);
								overdueDialog.show();
							}else{
								if (resCode==0) {
									String resMsg=jsonObject.getString("res_msg");
									// An empty res_msg falls back to the generic http_err text.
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
						// A parse failure is only printed, and the list keeps its previous
						// contents.
						e.printStackTrace();
					}
			}
		}, ma.param, ma.value, true,false);
	}
	
	private void setData(List<AnnouncementParam> params) {
		// An empty page still reaches the code below, so a pull-down that returns nothing shows
		// the toast and also clears the list.
		if(params.size()==0){
			Toast.makeText(getActivity(), getString(R.string.no_data), 3000).show();;
		}
		// page is read when the reply arrives, not when the request was sent; page 1 replaces the
		// rows and page 2 adds its rows after those of page 1.
		if(page==1){
			listItems.clear();
		}
		for (AnnouncementParam param:params) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}
}
