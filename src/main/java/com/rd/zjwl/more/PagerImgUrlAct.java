/*
 * Viewer that loads the address passed in the "img_url" extra into a WebView, with a back button
 * that closes the activity.
 */
package com.rd.zjwl.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;

/*
 * 图片详情
 */
public class PagerImgUrlAct extends Activity implements View.OnClickListener {

	private WebView wv_pager_img_url;
	private LinearLayout include_re_left;
	private TextView include_tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pager_img_url);
		wv_pager_img_url = (WebView) this.findViewById(R.id.wv_pager_img_url);
		include_re_left = (LinearLayout) this.findViewById(R.id.include_re_left);
		// The title view is found but is given no text here.
		include_tv_title = (TextView) this.findViewById(R.id.include_tv_title);
		include_re_left.setOnClickListener(this);
		
		String img_url = this.getIntent().getStringExtra("img_url");
		wv_pager_img_url.loadUrl(img_url);
		WebSettings webSettings = wv_pager_img_url.getSettings();
		// A wide viewport together with overview mode fits the page to the screen width; pinch
		// zoom stays on while the on-screen zoom buttons are hidden.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
	}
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
