/*
 * Shows one loan's repayment schedule: three totals and a paged list of payments, loaded from the
 * server for the borrowid passed in the launching Intent. onCreate binds the views, sets up a list
 * that can be pulled both ways, and makes the first request; each pull changes page and calls
 * request again. On res_code 1 the request callback fills the totals and hands the parsed rows to
 * setData, which replaces the rows on page 1 and appends them otherwise. The page field is shared
 * by the pull handlers, the callback and setData, and is stepped back whenever a pull-up yields no
 * new rows.
 */
package com.rd.zjwl.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.InvestInfoRecordVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 回款进度
 */
public class InvestInfoRecordAct extends MyActivity{
	private Context context = this;	

	private TextView titleTv;
	private TextView tv_all;
	private TextView tv_lixi;//待收利息
	private TextView tv_money;//待回款
	private LinearLayout re_left; // 返回键

	/**
	 * Backing store for ReturnAdapter, which reads it by index; it is cleared only when page 1
	 * arrives and otherwise grows by each page.
	 */
	private List<InvestInfoRecordVo> listItems = new ArrayList<InvestInfoRecordVo>();

	private PullToRefreshListView listview ;
	private ReturnAdapter mAdapter;
	/**
	 * Sent as the "page" request parameter. The first load asks for page 1, as a pull-down does.
	 */
	private int page = 1;
	
	private String borrowid;//标id
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_account_returnprogress);
		
		// getStringExtra gives null when the launching Intent has no "borrowid" extra; the value
		// is sent as it is in every request.
		borrowid = getIntent().getStringExtra("borrowid");
		initView();
		initListView();
		request();
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		tv_lixi = (TextView) findViewById(R.id.act_re_lixi);
		tv_all = (TextView) findViewById(R.id.act_re_all);
		tv_money = (TextView) findViewById(R.id.act_re_money);
		
		titleTv.setText("还款进度");
		
		re_left.setOnClickListener(new MyListener());
	}
	
	private void initListView(){
		listview = (PullToRefreshListView) findViewById(R.id.listview);
	    // BOTH lets the list be pulled down to reload from page 1 and pulled up to fetch the next
	    // page.
	    listview.setMode(PullToRefreshBase.Mode.BOTH);
	    listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				request();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before the request, and given back when no request can be
				// sent, or when it fails or returns no rows.
				page++;
				request();
			}
		});
	    
		mAdapter = new ReturnAdapter();
		listview.setAdapter(mAdapter);
	}
	
	//投资记录，id
	private void request(){
		if (AppTools.hasInternet(context)==false) {
			Toast.makeText(context, getString(R.string.network_err), 3000).show();
			// Nothing is asked, so the pull ends here and a pull-up gives its page back.
			listview.onRefreshComplete();
			// Example: a pull-up moves page from 2 to 3, so this returns it to 2; after a
			// pull-down page is 1 and the max keeps it at 1.
			page = Math.max(1, page - 1);
		}else{
			// Names and values are added in matching order, so the n-th name pairs with the n-th
			// value.
			initArray();
	    	param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			
			param.add("borrowid");
			value.add(borrowid);
			
			param.add("page");
			value.add(String.valueOf(page));

			HttpApi.generalRequest(BaseParam.URL_INVEST_INFO_RECORD, new HttpApi.HttpRequestListener<String>() {

				public void requestListener(String result) {
					// The first load from onCreate is not a pull, so the list is only told to end
					// its refresh when one is running.
					if (listview.isRefreshing()) {
						listview.onRefreshComplete();
					}
					try {
						AppTools.debug("invest_list", result);
						JSONObject jsonObject = new JSONObject(result);
						int resCode = jsonObject.optInt("res_code");

						if (resCode == 1) {
							// collectinterest is shown with String.valueOf while the two amounts
							// below use two decimals: 12.5 shows as 12.5 here but as 12.50 in
							// those fields.
							tv_lixi.setText(String.valueOf(jsonObject.getDouble("collectinterest")));//需收利息
							//待回款
							tv_money.setText(new DecimalFormat("0.00").format(jsonObject.getDouble("capital")));
							//还款总额
							tv_all.setText(new DecimalFormat("0.00").format(jsonObject.getDouble("repayAccount")));
							
							Gson gson = new Gson();
							// getString and getDouble throw when a key is missing, which lands in
							// the catch below; totals set before the failing key stay on screen.
							List<InvestInfoRecordVo> list = gson.fromJson(jsonObject.getString("collectList"), new TypeToken<List<InvestInfoRecordVo>>() {
							}.getType());
							
							setData(list);
							
						} else if (resCode == 3) {
							// Codes 3 and 4 take the same path, with the dialog built from the
							// code itself.
							overdueDialog = dia.getOverdueDialog(context, resCode);
							overdueDialog.show();
						} else if (resCode == 4) {
							overdueDialog = dia.getOverdueDialog(context, resCode);
							overdueDialog.show();
						} else if (resCode == 5) {
							Toast.makeText(context, getString(R.string.no_data), 3000).show();
						} else if (resCode == 0) {
							String res_msg = jsonObject.getString("res_msg");
							Toast.makeText(context, res_msg, 3000).show();
						}
						// Only a page of rows moves the page on; any other answer gives a pull-up's
						// page back, so the next pull-up asks for it again.
						if (resCode != 1) {
							page = Math.max(1, page - 1);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						// A response that is not JSON or lacks a key counts as failed: the page is
						// stepped back and an error toast is shown.
						page = Math.max(1, page - 1);
						Toast.makeText(context, getString(R.string.http_err), 3000).show();
					}
				}
			}, param, value, true, false);
			
		}
	}

	private class MyListener implements View.OnClickListener {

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
	

	private void setData(List<InvestInfoRecordVo> list) {
		// An empty list still goes through the steps below, so on page 1 it empties the screen.
		if (list.size() == 0) {
			Toast.makeText(context, getString(R.string.no_data), 3000).show();
		}

		// Example: with 10 rows shown, page 2 returning 10 rows leaves 20; a pull-down then sets
		// page 1 and the next answer replaces all 20.
		if (page == 1) {
			listItems.clear();
		}

		for (InvestInfoRecordVo record : list) {
			listItems.add(record);
		}
		mAdapter.notifyDataSetChanged();
		// An empty page is past the end: a pull-up gives its page back.
		if (list.size() == 0) {
			page = Math.max(1, page - 1);
		}
	}
	
	
	
	public class ReturnAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器

		public ReturnAdapter() {
			listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the row being bound in the latest getView call; it is overwritten for each
		 * position.
		 */
		private InvestInfoRecordVo vo;

		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			// A row view is inflated only when the list has none to recycle; its child views are
			// looked up once and kept in the tag, so a recycled row skips findViewById.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.list_inforecord, null);

				listItemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				listItemView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				listItemView.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
				listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				listItemView.im_type = (ImageView) convertView.findViewById(R.id.im_type);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			vo = listItems.get(position);

			listItemView.tv_time
					.setText(AppTools.timestampToDate7(Long.valueOf(vo.getAddtime())));
			
			listItemView.tv_money.setText(	"" + vo.getAccount());

			listItemView.tv_progress.setText( "" + vo.getInterest());

			// Status 0 gives a grey 未收 label, 1 a green 已收, and any other value, such as 2, a red
			// 逾期.
			if (vo.getStatus() == 0) {// 待收
				listItemView.tv_title.setText("未收");
				listItemView.tv_title.setBackgroundColor(Color.rgb(184, 184, 184));
				
			} else if (vo.getStatus() == 1) {// 已收
				listItemView.tv_title.setText("已收");
				listItemView.tv_title.setBackgroundColor(Color.rgb(100, 223, 131));
				
			} else {// 逾期
				listItemView.tv_title.setText("逾期");
				listItemView.tv_title.setBackgroundColor(Color.rgb(248, 45, 6));
				
			}
			
			return convertView;
		}

		private Resources getResources() {
			return context.getResources();
		}

		/**
		 * Holds the child views of one row, stored as that row view's tag.
		 */
		public final class ListItemView {
			public TextView tv_time; //时间
			public TextView tv_title; //标题
			public TextView tv_money; //金额
			public TextView tv_progress; //进度
			public ImageView im_type; //类型

		}
	}

}
