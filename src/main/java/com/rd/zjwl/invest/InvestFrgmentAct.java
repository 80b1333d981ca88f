/*
 * Shows a paged list of investment products inside a pull-to-refresh scroll view. The list is
 * fetched from the invest list endpoint only after the fragment has built its views and has also
 * been shown to the user. onCreateView wires the list. lazyLoad runs from onActivityCreated and
 * from the first visible setUserVisibleHint, and calls request only when isPrepared and isVisible
 * are both true. Pull-down resets page to 1 and pull-up increments it. Each reply either replaces
 * or extends the shared list through setData. Failed, broken or empty later pages step page back,
 * so the next pull-up asks for the same number again.
 */
package com.rd.zjwl.invest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.zjwl.R;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.adapter.FinancingAdapter;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.custom.MyFragment;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.view.MyListView;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ProductVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvestFrgmentAct extends MyFragment {
	private Context context;
	private View rootView;
	private MyListView listView;
	private FinancingAdapter listAdapter;
	private List<ProductVo> list;
	private PullToRefreshScrollView scrollview;
	/**
	 * One-based page number sent with each request. The pull handlers move it forward, and the
	 * failure paths in request and setData move it back.
	 */
	private int page = 1;
	private int page_size = 2;
	
	/**
	 * Set once onCreateView has found and wired the views; lazyLoad refuses to request before
	 * that.
	 */
	private boolean isPrepared;  
    private boolean mHasLoadedOnce = false;
    protected boolean isVisible = false;
	/**
	 * Cleared on the first visible hint, so only that first hint can trigger a load from
	 * setUserVisibleHint.
	 */
	private boolean isFrist = true;
	
	private Dialog overdueDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		myApp = (MyApplication) getActivity().getApplication();  
		preferences = getActivity().getSharedPreferences("settings",
				Activity.MODE_PRIVATE);
        // The inflated view is kept and reused if onCreateView runs again; onDestroyView detaches
        // it from its old parent so it can be attached again.
        if (rootView == null){
        	rootView = inflater.inflate(R.layout.list_fragment, container, false);
	    }
        System.out.println("投资列表--------->onCreateView");
        isPrepared = true;
        initListView(rootView);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("投资列表--------->onActivityCreated");
		lazyLoad();
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	if (isVisibleToUser) {  
            isVisible = true;  
            // The hint can arrive before onCreateView; lazyLoad then skips because isPrepared is
            // false, and the later onActivityCreated call finds both flags true and loads.
            if(isFrist){
            	isFrist = false;
            	lazyLoad();
            }
        } else {  
            isVisible = false;  
        }  
    	System.out.println("投资列表--------->setUserVisibleHint  isVisibleToUser  "+isVisibleToUser+"  isVisible  "+isVisible);
    }
    private void lazyLoad() {  
    	System.out.println("投资列表--------->lazyLoad  isPrepared  "+isPrepared+"  isVisible  "+isVisible);
        if (isPrepared && isVisible) {  
            request();
        }else{
        	System.out.println("all不加载数据");
        }  
    }
	private void initListView(View rootView) {
		listView = (MyListView)rootView.findViewById(R.id.listview);
		scrollview = (PullToRefreshScrollView)rootView.findViewById(R.id.scrollview);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉和上啦的listener
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						page=1;
						request();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						page++;
						request();
					}
				});
		// The adapter holds this same list instance, so setData changes it in place and only needs
		// notifyDataSetChanged.
		list = new ArrayList<ProductVo>();
		listAdapter = new FinancingAdapter(context, list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent();
				// A null land param is treated as not logged in and sends the user to the login
				// screen. Otherwise the tapped position indexes the list directly, and the
				// product's id (as a string) and title are passed to the detail screen.
				if(myApp.getLandParam()==null){
					intent.setClass(context, LoginAct.class);
					intent.putExtra("mian", true);
					startActivity(intent);
				}else{
					intent.putExtra("id", String.valueOf(list.get(arg2).getId()));
					intent.putExtra("type", true);
					intent.putExtra("tv_title", list.get(arg2).getTitle());
					intent.setClass(context, InvestDetailAct.class);
					startActivity(intent);
				}
			}
			
		});
	}

	private void request() {
		initArray();
		// The page number goes out as the "page" entry of the parallel param/value lists handed to
		// HttpApi.
		param.add("page");
		value.add(String.valueOf(page));
		progressDialog = dia.getLoginDialog(context,
				getString(R.string.dialog_msg));
		progressDialog.show();
		// Captures the page this call asked for, so the rollback in the callback is based on the
		// request itself and not on whatever page holds by then.
		final int asked = page;
		HttpApi.generalRequest(BaseParam.URL_INVEST_LIST,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						// The dialog and refresh indicator are cleared before the isAdded check so
						// they do not stay on screen when the reply is dropped.
						if(progressDialog!=null&&progressDialog.isShowing()){
		            		progressDialog.dismiss();
						}
						if (scrollview.isRefreshing()) {
							scrollview.onRefreshComplete();
						}
						// A reply that comes after the fragment has left its screen has nowhere to
						// show, and getString would throw.
						if (!isAdded()) {
							return;
						}
						System.out.println("全部标种"+result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int resCode = jsonObject.optInt("res_code");
							// A page that did not load is asked for again by the next pull-up.
							if (resCode != 1 && asked > 1) {
								page = asked - 1;
							}
							// Code 1 parses invest_list with Gson, 4 shows the overdue dialog, 5
							// reports no data, and 0 shows the server's res_msg; other codes
							// change nothing on screen.
							if (resCode == 1) {
								Gson gson = new Gson();
								JSONArray jsonArray = jsonObject
										.getJSONArray("invest_list");
								List<ProductVo> vos = gson
										.fromJson(jsonArray.toString(),
												new TypeToken<List<ProductVo>>() {
												}.getType());
								setData(vos);
							} else if(resCode==4){
								overdueDialog=dia.getOverdueDialog(context, resCode);
								overdueDialog.show();
							}else if(resCode==5){
								Toast.makeText(context, getString(R.string.no_data), 1000)
								.show();
							} else if (resCode ==0) {
	                         			Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
	                        }
						} catch (Exception e) {
							e.printStackTrace();
							// A parse error or a missing invest_list rolls the page back the same
							// way a failure code does.
							if (asked > 1) {
								page = asked - 1;
							}
							Toast.makeText(context, getString(R.string.http_err),
									3000).show();
						}
					}
				}, param, value, true, false);

	}
	
	private void setData(List<ProductVo> vos) {
		if(vos.size()==0){
			Toast.makeText(context, getString(R.string.no_data), 3000).show();
		}
		// Page 1 means a first load or a pull-down, so it replaces the list; later pages append to
		// it.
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
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup)rootView.getParent()).removeView(rootView);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("投资列表-------->onAttach");
	}
}
