/*
 * Shows a help article. The bar title is the fixed more_help string. The title, add time and HTML
 * body are always fetched by the "id" extra from the same notice-content endpoint used for
 * announcements, then bound by setData. The web view text is one step smaller than the default,
 * with pinch zoom and no zoom buttons, and the back area in the bar closes the screen.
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

public class HelpContentAct extends MyActivity {
	private TextView tv_title, tv_content, tv_addtime;
	private WebView webview;
	private WebSettings settings;
	private int screenWidth;
	private String id;
	private Context context = this;

	protected Dialog overdueDialog;
	private LinearLayout re_left;
	private TextView tv_include_title;
	private TextView tv_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announcement_content);

		id = getIntent().getStringExtra("id");

		initBarView();
		initView();
		// The request runs unconditionally, so the "id" extra is expected. It is sent after the
		// signing fields that initArray adds.
		request();
	}

	private void initBarView() {
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new MyOnClickListener());
		// A separate field holds the bar title, so tv_title can refer to the content title from
		// initView on.
		tv_include_title = (TextView) findViewById(R.id.include_tv_title);
		tv_include_title.setText(getString(R.string.more_help));
		tv_include_title.setVisibility(View.VISIBLE);
		webview = (WebView) findViewById(R.id.content_web);
		settings = webview.getSettings();
		settings.setTextSize(WebSettings.TextSize.SMALLER);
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
				AppTools.debug("pepe", "HelpContent:" + result);
				JSONObject jsonObject;
				try {
					// A reply that is not JSON fails here with JSONException and is only logged,
					// which leaves the page empty.
					jsonObject = new JSONObject(result);
					Gson gson = new Gson();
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
		// With a null base URL, relative links in the HTML resolve against about:blank.
		webview.loadDataWithBaseURL(null, vo.getContent(), "text/html", "utf-8", null);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the back area has this listener, so any other id falls through with no effect.
			switch (v.getId()) {
			case R.id.include_re_left:
				HelpContentAct.this.finish();
				break;
			}
		}
	}

}
