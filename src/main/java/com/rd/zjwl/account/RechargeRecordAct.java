/*
 * Shows the signed-in user's recharge records in a pull-to-refresh list and pages through them
 * from the server. onCreate builds the list, reads the "type" extra and then calls request(),
 * which sends the token, uid, an optional status filter and the page number. The callback maps
 * "recharge_list" onto RechargeRecordParam objects with Gson and hands them to setData, which
 * replaces the list on page 1 or appends to it otherwise. The page field is shared by all of
 * these: pull-down sets it to 1, pull-up raises it before asking, and every failed or empty answer
 * steps it back. Server codes 3 and 4 bring up expired-login dialogs instead.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.adapter.RechargeRecordAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RechargeRecordParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资金管理-充值记录
 * 
 */
@SuppressLint("ShowToast")
public class RechargeRecordAct extends MyActivity{
	private LinearLayout re_left;
	private PullToRefreshListView listView;
	private TextView titleTv;
	private RelativeLayout title_layout;
	private RechargeRecordAdapter listViewAdapter;
	private List<RechargeRecordParam> listItems;
	private Context context = this;
	/** 自定义dialog*/
	private Dialog overdueDialog = null;
	private Dialog pwdDialog = null;
	/**
	 * Page to ask for next; starts at 1 and never goes below 1, because each step back uses
	 * Math.max(1, page - 1).
	 */
	private int page = 1;
	/**
	 * Read from the "type" intent extra; when it is "1", request() adds status=1, and when it is
	 * missing or different, no status filter is sent.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personal_record);
		// The list must exist before request() runs, and type must be read before it, because
		// request() ends the pull on listView and checks type.
		initList();
		type = this.getIntent().getStringExtra("type");
		request();
	}
	/** 初始化listview */
	private void initList(){
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH turns on pull-down (reload from page 1) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listItems = new ArrayList<RechargeRecordParam>();
		listViewAdapter = new RechargeRecordAdapter(this,listItems);
		listView.setAdapter(listViewAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Page 1 makes setData clear the old rows before adding the new ones.
				page = 1;
				request();
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Raised before asking, so a pull-up from page 2 asks for page 3; if the answer is
				// not a page of records, it drops back to 2.
				page++;
				request();
				
			}
		});
	}
	
	//重新登录弹出框
	private void initDialog2() {
		// Builds a hint dialog whose button clears the stored login, opens LoginAct with
		// FLAG_ACTIVITY_CLEAR_TOP and closes this screen.
		String tag = "账户过期，您需要重新登录";
		pwdDialog = dia.getHintDialog(context,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myApp.setLandParam(null);
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("oauth_token", "");
				editor.putString("refresh_oken", "");
				editor.putString("expires_in", "");
				editor.putString("uid", "");
				// putString with null removes the key; it must run before BaseParam.uid is
				// cleared, since the key is built from the current uid.
				editor.putString("lock_key_" + BaseParam.uid, null);
				editor.commit();
				BaseParam.uid = "";
				Intent intent = new Intent(getApplicationContext(),LoginAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				pwdDialog.dismiss();
				finish();
			}
		}, tag, true);
		pwdDialog.show();
	}
	private void request(){
		if(!AppTools.hasInternet(context)){
			Toast.makeText(context, getString(R.string.network_err), 3000).show();
			// Nothing is asked, so the pull ends here and a pull-up gives its page back.
			listView.onRefreshComplete();
			page = Math.max(1, page - 1);
		}else {
			// param, value, myApp and dia are not declared here, so they come from MyActivity.
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			// "1".equals(type) is safe when the extra is absent.
			if("1".equals(type)){
				param.add("status");
				value.add("1");
			}
			param.add("page");
			value.add(String.valueOf(page));
			
			HttpApi.generalRequest(BaseParam.URL_RechargeRecord,
					new HttpApi.HttpRequestListener<String>() {
				
				@Override
				public void requestListener(String result) {
					try {
						// Ending the pull before parsing means the indicator also stops when the
						// JSON turns out to be bad.
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}
						AppTools.debug("recharge_list", result);
						JSONObject jsonObject = new JSONObject(result);
						int resCode = jsonObject.optInt("res_code");
						// 1 carries records, 3 and 4 mean the login has expired, 5 means no data,
						// and 0 carries a server message in res_msg.
						if(resCode == 1){
							JSONArray jsonArray = jsonObject.getJSONArray("recharge_list");
							List<RechargeRecordParam> params = new ArrayList<RechargeRecordParam>();
							for(int i = 0; i < jsonArray.length(); i++){
								JSONObject object = jsonArray.getJSONObject(i);
								Gson gson = new Gson();
								// Gson fills a RechargeRecordParam from the matching field names
								// of each array element.
								RechargeRecordParam param = gson.fromJson(object.toString(), RechargeRecordParam.class);
								params.add(param);
							}
							setData(params);
						}else if(resCode == 3){
							overdueDialog = dia.getOverdueDialog(context,resCode);
							overdueDialog.show();
						}else if(resCode == 4){
							// Like initDialog2, this clears the stored login and opens LoginAct,
							// but it does not set CLEAR_TOP or finish this screen.
							overdueDialog = dia.getHintDialog(context, new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									myApp.setLandParam(null);
									SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									editor.putString("oauth_token", "");
									editor.putString("refresh_oken", "");
									editor.putString("expires_in", "");
									editor.putString("uid", "");
									editor.putString("lock_key_" + BaseParam.uid, null);
									editor.commit();
									BaseParam.uid = "";
									Intent intent = new Intent(getApplicationContext(),LoginAct.class);
									startActivity(intent);
								}
							},getString(R.string.login_overdue),false);
								// Back and outside taps cannot close this dialog, so the user has
								// to press its button.
								overdueDialog.setCancelable(false);
								overdueDialog.setCanceledOnTouchOutside(false);
								overdueDialog.show();
						}else if(resCode == 5){
							Toast.makeText(context, getString(R.string.no_data), 3000).show();
						}else if(resCode == 0){
							Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
						}
						// Only a page of records moves the page on; any other answer gives a
						// pull-up's page back, so the next pull-up asks for it again.
						if (resCode != 1) {
							page = Math.max(1, page - 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						page = Math.max(1, page - 1);
						Toast.makeText(context, getString(R.string.http_err), 3000).show();
					}
				}
			}, param, value, true, false);
		}
	}
	
	/** listview填充数据 */
	private void setData(List<RechargeRecordParam> params) {
		// Example: the list holds 10 rows and a pull-up brings page 2 with 10 more, giving 20
		// rows; a pull-down brings page 1 and leaves only its rows.
		if(page == 1){
			listItems.clear();
		}
		for (RechargeRecordParam vo : params) {
			listItems.add(vo);
		}
		listViewAdapter.notifyDataSetChanged();
		// An empty page is past the end: a pull-up gives its page back.
		if (params.size() == 0) {
			page = Math.max(1, page - 1);
		}
	}
}
