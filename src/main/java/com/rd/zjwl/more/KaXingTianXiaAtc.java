/*
 * Shows a static screen whose title is set in code and whose only control is the shared header's
 * back area, which finishes the activity when tapped.
 */
package com.rd.zjwl.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;

public class KaXingTianXiaAtc extends Activity implements View.OnClickListener {
	private LinearLayout include_re_left;
	private TextView include_tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kaxingtianxia);
		init();
	}

	private void init() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		// The title is set here, overriding any text the layout gives the header.
		include_tv_title.setText("卡行天下...");
		click();
	}

	private void click() {
		include_re_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back control is given this listener, so no other id reaches this switch.
		switch (v.getId()) {
			case R.id.include_re_left:
				finish();
				break;
		}
	}
}
