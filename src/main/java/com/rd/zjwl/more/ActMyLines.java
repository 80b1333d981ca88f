/*
 * Shows the user's total and available credit and a paged list of their credit applications, and
 * opens ApplyForCredit from a button. onResume resets page to 1 and calls request, so the screen
 * reloads from the start each time it comes into view, including on return from ApplyForCredit.
 * Pull-down reloads page 1 and pull-up fetches the next page through the same request.
 */
package com.rd.zjwl.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.AdapterMyLines;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.MyLinesParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActMyLines extends MyActivity implements View.OnClickListener {
	private LinearLayout include_re_left;
	private TextView include_tv_title;

	private TextView lines_tv_all;// 总额度
	private TextView lines_tv_keyong;// 可用额度
	private PullToRefreshListView lines_lv;
	private Button lines_btn_ok;

	private AdapterMyLines ada;
	/**
	 * Created in request's reply when page is 1 and appended to after that. Because onResume
	 * always asks for page 1 first, it exists before any later page arrives.
	 */
	private List<MyLinesParam> list;
	/**
	 * Page of applications last asked for. onResume and pull-down ask for page 1 again, pull-up
	 * for the next page.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_lines_act);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("我的额度");

		lines_tv_all = (TextView) findViewById(R.id.lines_tv_all);
		lines_tv_keyong = (TextView) findViewById(R.id.lines_tv_keyong);
		lines_lv = (PullToRefreshListView) findViewById(R.id.lines_lv);
		lines_btn_ok = (Button) findViewById(R.id.lines_btn_ok);
		click();
	}

	/**
	 * 响应事件
	 */
	private void click() {

		include_re_left.setOnClickListener(this);
		lines_btn_ok.setOnClickListener(this);
		lines_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				request(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				request(true);
			}
		});
		lines_lv.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:
			finish();
			break;
		case R.id.lines_btn_ok:
			startActivity(new Intent(this, ApplyForCredit.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Without a connection no request is sent and the refresh indicator is closed at once.
	 * Otherwise it sends uid, token and page as matching name/value pairs to the credit endpoint.
	 * isShow controls the progress dialog, and every caller here passes true.
	 */
	private void request(boolean isShow) {
		if (!AppTools.hasInternet(this)) {
			Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_LONG).show();
			lines_lv.onRefreshComplete();
			// Only a pull-up raises page above 1: step it back, as that page was not loaded.
			if (page > 1)
				page--;
		} else {
			initArray();
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("page");
			value.add(String.valueOf(page));

			if (isShow) {
				progressDialog = dia.getLoginDialog(this, getString(R.string.dialog_msg));
				progressDialog.show();
			}
			HttpApi.generalRequest(BaseParam.URL_CREDIT, new HttpApi.HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					if (lines_lv.isRefreshing()) {
						lines_lv.onRefreshComplete();
					}
					System.out.println("地址 " + result);
					try {
						JSONObject rootJson = new JSONObject(result);
						int resCode = rootJson.optInt("res_code");
						if (resCode == 1) {
							// Both totals are overwritten on every successful reply, whichever
							// page it is for.
							lines_tv_all.setText(rootJson.getString("credit"));
							lines_tv_keyong.setText(rootJson.getString("creditUse"));
							Gson gson = new Gson();
							// A missing applyList throws, which leaves the new totals shown but
							// the list unchanged.
							JSONArray completeArray = rootJson.getJSONArray("applyList");
							// Page 1 starts a new list and later pages are added to it; the
							// adapter is rebuilt over the whole list.
							if (page == 1)
								list = new ArrayList<MyLinesParam>();
							for (int i = 0; i < completeArray.length(); i++) {
								MyLinesParam myLines = gson.fromJson(completeArray.get(i).toString(),
										MyLinesParam.class);
								list.add(myLines);
							}
							ada = new AdapterMyLines(ActMyLines.this, list);
							lines_lv.setAdapter(ada);
						} else if (resCode == 0) {
							String resMsg = rootJson.getString("res_msg");
							// An empty res_msg falls back to the generic http_err text, while a
							// missing one throws and is caught below.
							if (resMsg == null || resMsg.equals("")) {
								Toast.makeText(ActMyLines.this, getString(R.string.http_err), Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(ActMyLines.this, rootJson.getString("res_msg"), Toast.LENGTH_LONG)
										.show();
							}
						}
					} catch (Exception e) {
						// Parse errors are printed and ignored, and codes other than 0 and 1 show
						// nothing.
						e.printStackTrace();
					}

				}
			}, param, value, true, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting page here makes each return to the screen a fresh load that replaces the list
		// instead of appending to it.
		page = 1;
		request(true);
	}
}
