/*
 * Loads a fixed page about non-real-time recharge into a WebView under a title bar with the
 * matching heading. The header's left area is the only view wired to onClick, and tapping it
 * closes the screen.
 */
package com.rd.zjwl.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;

public class xianxiacongzhi extends Activity implements OnClickListener{
	private LinearLayout re_left;
	private TextView include_tv_title;//头部布局标题
	private WebView recharge_web;
	private WebSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xianxiacongzhi);
		re_left=(LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title=(TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("非实时充值");
		re_left.setOnClickListener(this);
		recharge_web=(WebView) findViewById(R.id.recharge_web);
		 recharge_web.loadUrl("http://www.app-site.example/article/detail.html?code=ptgg&id=321");
			// These settings fit the page's width to the screen and allow pinch zoom without
			// showing zoom buttons; here they are applied after loadUrl has already been called.
			settings=recharge_web.getSettings();
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:// 返回
			finish();
			break;

		default:
			break;
		}
	}
}
