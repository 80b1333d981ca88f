/*
 * Shows the logged-in user's bank cards in a pull-to-refresh list and lets the user unbind one of
 * them. requestCard posts the token and uid to the bank list URL, turns each bank_list entry into
 * a BankListParam with Gson, and setData swaps them into listItems, the list the adapter also
 * holds. The list reloads on every onResume, on pull-down, on a "bank_shuaxin" broadcast and after
 * each unbind reply. onCreate must build the list view in swipeListView before initView attaches
 * the item listener to it. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.rd.zjwl.more;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.act.WebViewAct;
import com.rd.zjwl.adapter.BankSwioeAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BankListParam;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RealNameBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCardAct extends MyActivity implements AdapterView.OnItemClickListener {
	private static final String TAG ="BankCardAct";
	/**
	 * Holds this activity, so the anonymous listeners below can use it for dialogs, toasts and
	 * inflating views.
	 */
	private Context context = this;
	private LinearLayout addBtn;
	private TextView titleTv;
	private TextView rightTv;
	private PullToRefreshListView listView;
	private LinearLayout re_left; // 左侧的点击事件监听
	private List<BankListParam> listItems;
	private BankSwioeAdapter listViewAdapter;
	private Dialog overdueDialog;
	public static int deviceWidth;
	// 用户标识
	public static String uid;
	// 标示
	public static String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_bankcard);
		swipeListView();
		// Copies uid and token into the public static fields; the requests in this class read them
		// again from myApp instead of using these fields.
		uid = myApp.getLandParam().getUid();
		token = myApp.getLandParam().getOauth_token();
		initView();
		// Registers the refresh receiver; onDestroy unregisters it, so the two calls must stay
		// paired.
		broad();
	}

	private void swipeListView() {
		
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// The adapter keeps this same list object, and setData changes it in place so the adapter
		// sees the new rows; assigning a new list here would cut the adapter off from later
		// updates.
		listItems = new ArrayList<BankListParam>();
		listViewAdapter = new BankSwioeAdapter(context,listItems);
		listView.setAdapter(listViewAdapter);
		// Only pull-from-start is enabled, so onPullDownToRefresh is the only callback that fires
		// and the pull-up one is left empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新的时候需要回调的方法
				requestCard(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载的时候的回调，本案例没有
			}
		});
	}

	private void initView() {
		
		titleTv = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		rightTv = (TextView) findViewById(R.id.include_tv_right);
		
		titleTv.setText("银行卡");
		rightTv.setText("卡管理");
		rightTv.setVisibility(View.VISIBLE);
		
		listView.setOnItemClickListener(this);
		rightTv.setOnClickListener(new MyListener());
		re_left.setOnClickListener(new MyListener());
	}

	/**
	 * 请求银行卡列表
	 */
	private void requestCard(boolean isShow) {
		// initArray prepares the inherited param and value lists; names and values are added in
		// matching order, so the i-th name pairs with the i-th value.
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		
		// Every caller in this class passes true, so each reload shows the progress dialog.
		if (isShow) {
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
		}
		HttpApi.generalRequest(BaseParam.URL_BANK_LIST,
				new HttpApi.HttpRequestListener<String>() {
					@Override
					public void requestListener(String result) {
						AppTools.debug(TAG, result);
						// The progress dialog and the pull-refresh spinner are both closed before
						// parsing, so a parse failure in the try block below cannot leave either
						// of them running.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							// optInt yields 0 when res_code is missing or not a number, so such a
							// reply takes the case 0 branch; getString then throws on a missing
							// res_msg, and the catch swallows it.
							int resCode = jsonObject.optInt("res_code");
							switch (resCode) {
							// Codes 1 and 5 are both treated as a list reply; if bank_list is
							// absent, getJSONArray throws, setData is never reached and the old
							// rows stay on screen.
							case 1:
							case 5:
								JSONArray jsonArray = jsonObject.getJSONArray("bank_list");
								
								List<BankListParam> params = new ArrayList<BankListParam>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									Gson gson = new Gson();
									BankListParam param = gson.fromJson(object.toString(),BankListParam.class);
									params.add(param);
								}
								setData(params);
								break;
							// Codes 3 and 4 show the same overdue dialog and pass the code
							// through, so the dialog can tell the two cases apart.
							case 3:
								// token已强制过期，重新登录
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
								break;
								// 用户已在别处登录，否则重新登录
							case 4:
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
								break;
								
							// Case 0 shows the server message and then falls into default, which
							// only breaks.
							case 0:
								Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, param, value, true, false);
	}
	private void setData(List<BankListParam> params) {
		// The old rows are cleared even when the reply holds no cards, so an empty bank_list
		// leaves an empty list.
		listItems.clear();
		if (params.size() != 0) {
			listItems.addAll(params);
		}
		listViewAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so it does the first load; it reloads again on
		// each return, for example after the card management web page started by MyListener.
		requestCard(true);
	}
	
	// 收到刷新广播后重新请求列表
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestCard(true);
		}
	};
	
	private void broad() {
		// Any broadcast with the "bank_shuaxin" action reloads the list through the receiver
		// above.
		IntentFilter filter = new IntentFilter("bank_shuaxin");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		
		// Tapping a row does not open a dialog by itself; it only attaches a listener to that
		// row's unbind text, and the dialog opens on a later tap of that text.
		TextView tv = (TextView) view.findViewById(R.id.bankcar_jiebang);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View view = LayoutInflater
						.from(context).inflate(R.layout.dialog, null);
				TextView mlaa_tv = (TextView) view
						.findViewById(R.id.mlaa_tv);
				Button mlaa_bt_ok = (Button) view
						.findViewById(R.id.mlaa_bt_ok);
				Button mlaa_bt_qx = (Button) view
						.findViewById(R.id.mlaa_bt_qx);
				final Dialog dialog = new Dialog(context,
						R.style.make_task_dialog);
				dialog.setContentView(view);
				
				// position counts the header view that the pull-to-refresh list adds, so list
				// position 1 maps to listItems index 0; the index is read when the dialog opens,
				// so it refers to whatever the list holds at that moment.
				mlaa_tv.setText("是否解绑号码为" + listItems.get(position - 1).getBank_account() +"的银行卡？");
				mlaa_bt_ok.setText("确认");
				mlaa_bt_qx.setText("取消");
				mlaa_bt_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When offline, only a toast is shown and the dialog stays open, so the
						// user can retry.
						if (!AppTools.hasInternet(context)) {
							Toast.makeText(context,
									R.string.network_err, 3000).show();
						} else {
							initArray();
							//uid
							param.add("uid");
							value.add(myApp.getLandParam().getUid());
							//token
							param.add("oauth_token");
							value.add(myApp.getLandParam().getOauth_token());
							//bankId
							param.add("bankId");
							// The card id is turned into a string with + "" because the value list
							// holds strings.
							value.add(listItems.get(position - 1).getId() + "");
							//bankAccount
							param.add("bankAccount");
							value.add(listItems.get(position - 1).getBank_account());
		
							// The unbind request carries uid, token, bankId and bankAccount and
							// uses generalRequestToImage, which takes no display flags.
							HttpApi.generalRequestToImage(BaseParam.URL_BANKCANCEL, new HttpApi.HttpRequestListener<String>() {
								
								@Override
								public void requestListener(String result) {
									try {
										JSONObject jsonObject = new JSONObject(result);
										int bankCancelCode = jsonObject.optInt("res_code"); 
										// A res_code of 1 and any other code both show res_msg,
										// through different toast helpers.
										if (bankCancelCode == 1) {
											Toast.makeText(context, jsonObject.getString("res_msg"), Toast.LENGTH_SHORT).show();
										} else {
											AppTools.getToast(context, jsonObject.getString("res_msg"));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The reload sits after the try block, so the list refreshes
									// even when the reply could not be parsed.
									requestCard(true);
								}
							}, param, value);
						
							// The dialog closes as soon as the unbind request is sent; the list
							// reloads when its response has come.
							dialog.dismiss();
						}
					}
				});
				mlaa_bt_qx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
	}
	

	/**
	 * 标题栏上右侧和左侧的点击事件
	 * 
	 */
	private class MyListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// One listener class serves both title bar views and tells them apart by view id.
			switch (v.getId()) {
			case R.id.include_re_left:
				BankCardAct.this.finish();
				break;
			case R.id.include_tv_right:
				
				// The bean carries the token and uid into AppTools.getWebUrl, which builds the
				// card management page URL that WebViewAct receives as the "url" extra.
				RealNameBean sBean = new RealNameBean();
				sBean.setOauth_token(BankCardAct.this.myApp.getLandParam().getOauth_token()); // 用户登录标识
				sBean.setUid(BankCardAct.this.myApp.getLandParam().getUid()); // 用户id
				
				Intent intent = new Intent(BankCardAct.this,
						WebViewAct.class);
				intent.putExtra("title", "卡管理");
				intent.putExtra("url",
						AppTools.getWebUrl(
								BaseParam.URL_ADD_BANK, sBean));
				BankCardAct.this.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
