/*
 * Shows a screen whose title bar reads the safety-assurance heading, and tapping the header's left
 * area closes it. The layout is set in onCreate before initView runs, because initView needs those
 * views to exist.
 */
package com.rd.zjwl.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;

/*
 * 安全保障
 */

public class UsedToHelpAct extends Activity implements OnClickListener{
	private LinearLayout include_re_left;//头部布局左边
	private TextView include_tv_title;//头部布局标题
	private WebView uth_web;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.used_to_help);
		initView();
	}
	//实例化控件
	private void initView() {
		include_re_left=(LinearLayout) findViewById(R.id.include_re_left);
		include_re_left.setOnClickListener(this);
		include_tv_title=(TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("安全保障");
	}
	//各个控件的点击事件
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Only the header's left area is registered with this listener, so this is the only case
		// reached.
		case R.id.include_re_left://返回
			finish();
			break;
			
		
		default:
			break;
		}
	}
	
}
