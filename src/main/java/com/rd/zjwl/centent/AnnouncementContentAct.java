/*
 * Shows one announcement in a web view, with the bar title taken from the "title" extra. When an
 * "id" extra is present, the title, add time and HTML body are fetched from the notice-content
 * endpoint and bound by setData. Otherwise the "content" extra is rendered directly and the header
 * fields are hidden. When a user is logged in, yidu also sends the "ac_id" extra as messageId to
 * the read-or-not endpoint while a progress dialog shows. Both requests use the param and value
 * lists inherited from MyActivity, and each rebuilds them with initArray before adding its own
 * pairs.
 */
package com.rd.zjwl.centent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.AnnouncementParam;
import com.rd.zjwl.vo.BaseParam;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementContentAct extends MyActivity {
	private TextView tv_title, tv_content, tv_addtime;
	private WebView webview;
	private WebSettings settings;
	private int screenWidth;
	private String id;
	private String ac_id;
	private Context context = this;

	protected Dialog overdueDialog;
	private LinearLayout re_left;
	private String content;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announcement_content);

		id = getIntent().getStringExtra("id");
		ac_id = getIntent().getStringExtra("ac_id");
		content = getIntent().getStringExtra("content");
		title = getIntent().getStringExtra("title");
		// The order matters. initBarView finds the web view that request and showContent both use,
		// and it sets the bar title before initView points tv_title at the content title.
		initBarView();
		initView();
		if (id != null) {
			request();
		} else {
			showContent(content);
		}
		if (myApp.getLandParam()!=null) {
			yidu();
		}
	}

	private void initBarView() {
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new MyOnClickListener());
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		tv_title.setVisibility(View.VISIBLE);
		webview = (WebView) findViewById(R.id.content_web);
		settings = webview.getSettings();
		tv_title.setText(title);
		// equals is called on title, so the "title" extra must be present. For this one page, the
		// HTML is laid out at its own viewport width and zoomed out to fit the screen.
		if (title.equals("安全保障")) {
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		settings.setBuiltInZoomControls(true);
	    settings.setDisplayZoomControls(false);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.noticecontent_tv_title);
		tv_addtime = (TextView) findViewById(R.id.noticecontent_tv_addtime);

	}

	private void request() {
		initArray();
		param.add("id");
		value.add(id);
		HttpApi.generalRequest(BaseParam.URL_NOTICE_GETCONTENT, new HttpApi.HttpRequestListener<String>() {

			@Override
			public void requestListener(String result) {
				AppTools.debug("pepe", "AnnouncementContent:" + result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					Gson gson = new Gson();
					// The reply is parsed as a JSONObject first, so a reply that is not JSON
					// throws JSONException and is logged before Gson maps it.
					AnnouncementParam vo = gson.fromJson(result, AnnouncementParam.class);
					setData(vo);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}, param, value, true, false);
	}

	private void setData(AnnouncementParam vo) {
		tv_title.setText(vo.getTitle());
		// addtime must be a numeric string, or Long.valueOf throws.
		// An error reply has none: request catches that, and the page stays empty.
		tv_addtime.setText(AppTools.timestampToDate3(Long.valueOf(vo.getAddtime())));
		// With a null base URL, the HTML is loaded as data, and relative links in it resolve
		// against about:blank.
		webview.loadDataWithBaseURL(null, vo.getContent(), "text/html", "utf-8", null);
	}
	private void showContent(String content) {
		// Passed-in content has no title or time, so both header fields are removed from the
		// layout.
		tv_title.setVisibility(View.GONE);
		tv_addtime.setVisibility(View.GONE);
		webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.include_re_left:
				AnnouncementContentAct.this.finish();
				break;
			}
		}
	}
	
	/**
	 * Marks the message as read by sending the logged-in user's token and uid with ac_id as
	 * messageId. It requires getLandParam to be non-null, which onCreate checks.
	 */
	private void yidu() {
			progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
			progressDialog.show();
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("messageId");
			value.add(ac_id);
			HttpApi.generalRequest(BaseParam.URL_READORNOT, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					System.out.println("sdasdas   "+result);
					try {
						// The dialog is dismissed before the reply is parsed, so a malformed
						// reply, which is only logged, still closes it.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						JSONObject jsonObject = new JSONObject(result);
						Integer.valueOf(jsonObject.getString("res_code"));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, param, value, true, false);
		}
}
