/*
 * Lists investment records of type "tender" in a pull-to-refresh list, one server page at a time,
 * using the oauth token and uid from myApp. onCreate sets up the list and loads page 1. Pulling
 * down reloads page 1 and pulling up loads the next page; both call request, whose callback
 * decodes the reply into ProjectIntenderVo rows and passes them to setData. request, setData and
 * the two pull callbacks all read and change the page field, which goes up before a pull-up
 * request and back down when it yields no rows. A tapped row opens InvestInfoAct with type 0.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.NotFullAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.tools.HttpApi.HttpRequestListener;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ProjectIntenderVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class PersonalProjectNotFullAct extends MyActivity{
	private Context context = this;
	private final static String TAG = "WithdrawAct";
	private ImageView backBtn;
	
	private LinearLayout ll_bank;
	private TextView tv_left;
	private TextView tv_title;
	private TextView tv_release;
	private EditText  et_money;
	private Button steps;
	private LinearLayout chooseBank;
	private TextView bankCard;
    private PullToRefreshListView listView;
    private NotFullAdapter listViewAdapter;
    
	private Dialog dialog;
	private Dialog overdueDialog = null;
	private Dialog hintDialog = null;
	/**
	 * Rows loaded so far. They are only cleared or appended to, never swapped for a new list, so
	 * the list the adapter was built with stays current.
	 */
	private List<ProjectIntenderVo>listItems;
	
	/**
	 * Last page requested, never below 1.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personal_project);
		// request needs listView from initList, even on the offline path where it ends the
		// refresh.
		initList();
		request();
	}
	
	private void initList(){
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        
	    // Both pull directions are enabled; down resets to page 1 and up moves to the next page.
	    listView.setMode(Mode.BOTH);
        
        listItems = new ArrayList<ProjectIntenderVo>();

		listViewAdapter = new NotFullAdapter(this,listItems);
		listView.setAdapter(listViewAdapter);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				request();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page moves forward before the reply is known; request and setData move it
				// back if nothing new comes.
				page++;
				request();
			}
        });
		listView.setOnItemClickListener( new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// list positions are offset by one for the refresh header
				intent.putExtra("borrowid", String.valueOf(listItems.get(position-1).getBorrow_id()));
				// Type 0 goes with the borrow id here, where the return and finish screens send 1.
				intent.putExtra("type", 0);
				intent.setClass(context, InvestInfoAct.class);
				startActivity(intent);
			}
		});
		
	}
	
	private void request(){
		if (!AppTools.hasInternet(context)) {
			AppTools.getToast(context,getString(R.string.network_err));
			// Nothing is asked, so the pull ends here and a pull-up gives its page back.
			listView.onRefreshComplete();
			// Example: at page 2, a pull up makes it 3 and going offline brings it back to 2. At
			// page 1, max keeps it at 1.
			page = Math.max(1, page - 1);
		} else {
			// Each name added to param is followed by its value, so the two lists line up by
			// index.
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("type");
			value.add("tender");
			param.add("page");
			value.add(String.valueOf(page));
			
			HttpApi.generalRequest(BaseParam.URL_INVESTMENTRECORD,new HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					try {
						// The spinner is stopped only if the list says a pull is under way.
						if(listView.isRefreshing()){
						listView.onRefreshComplete();
						}
						AppTools.debug("invest_list",result);		
						JSONObject jobj = new JSONObject(result);
						// A reply without res_code reads as 0 here, so it is handled by the
						// res_msg branch.
						int res_code = jobj.optInt("res_code");
						if(res_code == 1){
							JSONArray jarray = jobj.getJSONArray("invest_list");
							Gson gson = new Gson();
							List<ProjectIntenderVo> items = gson.fromJson(jarray.toString(), 
									new TypeToken<List<ProjectIntenderVo>>() {}.getType());
							setData(items);
						}else if (res_code == 3) {
							// Codes 3 and 4 both show the overdue dialog from dia, built for the
							// code received.
							overdueDialog = dia.getOverdueDialog(context, res_code);
							overdueDialog.show();	
						}else if (res_code == 4) {
							overdueDialog = dia.getOverdueDialog(context, res_code);
							overdueDialog.show();	
						}else if (res_code == 5) {
							// Code 5 only shows the no-data toast; the page still steps back
							// below.
							AppTools.getToast(context,getString(R.string.no_data));
						}else if (res_code == 0) {
							AppTools.getToast(context,jobj.getString("res_msg"));
						}
						// Only a page of rows moves the page on; any other answer gives a pull-up's
						// page back, so the next pull-up asks for it again.
						if (res_code != 1) {
							// This is skipped when a branch above throws, so the catch's own step
							// back is the only one.
							page = Math.max(1, page - 1);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						// Malformed JSON, a missing invest_list or a Gson failure all land here,
						// with one step back and an error toast.
						page = Math.max(1, page - 1);
						Toast.makeText(context, getString(R.string.http_err), 3000).show();
					}
				}
			}, param, value, true, false);
		}
		
	}
	private void setData(List<ProjectIntenderVo>items){
		if(items.size() == 0){
			AppTools.getToast(context,getString(R.string.no_data));
		}
		// Only page 1 clears the old rows, so a pull down shows fresh data while each pull up
		// appends after the existing rows.
		if(page==1){
			listItems.clear();
			}
			     for (ProjectIntenderVo intenderVo : items) {
			    	 listItems.add(intenderVo);
					}
			     // Redraws the list after the in-place changes above.
			     listViewAdapter.notifyDataSetChanged();
		// An empty page is past the end: a pull-up gives its page back.
		if(items.size() == 0){
			page = Math.max(1, page - 1);
		}
	}

}
