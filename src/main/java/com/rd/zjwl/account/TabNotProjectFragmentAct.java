/*
 * Fragment that lists CollectedVo items in a pull-to-refresh list shown through
 * NotCollectedAdapter. onCreateView inflates the layout, takes the host activity as context,
 * builds the list, creates the GetDialog helper and looks up MyApplication, then calls
 * requestNotCollectedList. Pull-down sets page to 1 and pull-up raises it by one before calling
 * the same method. setData uses page to choose between replacing and appending rows.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.NotCollectedAdapter;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.popup.GetDialog;
import com.rd.zjwl.vo.CollectedVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 未收集fragment
 * 
 */
public class TabNotProjectFragmentAct extends Fragment {
	private static final String TAG = "TabNotCollectedFragmentAct";
	// 上下文对象
	private Context context = null;
	// listView控件
	private PullToRefreshListView listView;
	private NotCollectedAdapter listAdapter;
	private GetDialog dia;
	// 记录已经读到第几页了
	private int page = 1;
	private MyApplication myApp;
	// 布局
	private View view = null;
	// 项目集合
	private List<CollectedVo> list = new ArrayList<CollectedVo>();
	// 上传参数的值集合
	public ArrayList<String> param = new ArrayList<String>();
	public ArrayList<String> value = new ArrayList<String>();
	// 过期提示对话框
	protected Dialog overdueDialog;
	// 等待对话框
	private Dialog progressDialog;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout is not attached here; the fragment manager adds
		// the returned view.
		view = inflater.inflate(R.layout.act_tabnotcollected, null);
		context = getActivity();
		// context must be set before initView, because the adapter is built with it.
		initView();
		dia = new GetDialog();
		myApp = (MyApplication) context.getApplicationContext();
		// dia and myApp are set before this call, so the request method can use them.
		requestNotCollectedList();
		return view;
	}

	private void initView() {
		// 获取listView控件
		listView = (PullToRefreshListView) view
				.findViewById(R.id.tabnotcollected_lv);
		// BOTH lets the user pull down to reload and pull up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listAdapter = new NotCollectedAdapter(context, list);
		listView.setAdapter(listAdapter);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			// 下拉刷新
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				requestNotCollectedList();
			}
			// 上拉加载更多
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page++;
				requestNotCollectedList();
			}
		});
	}

	// 获取listView条目数据
	private void setData(List<CollectedVo> vos) {
		// An empty batch shows the no-data toast on any page, and the rows already shown stay in
		// place unless page is 1.
		if (vos.size() == 0) {
			Toast.makeText(context, getString(R.string.no_data), 3000)
					.show();
		}
		// Example: with page 1 the old rows are cleared first; with page 3, 10 new items are added
		// after the existing ones.
		if (page == 1) {
			list.clear();
		}
		for (CollectedVo vo : vos) {
			list.add(vo);
		}
		listAdapter.notifyDataSetChanged();
	}
	
	@SuppressLint("ShowToast")
	private void requestNotCollectedList() {
	}
}
