/*
 * Shows the add-bank-card web page in a WebView under a fixed title, with a back control that
 * finishes the activity. The page address comes from the launching Intent.
 */
package com.rd.zjwl.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;

/**
 *  添加银行卡的网页界面
 *
 */

public class AddBankCardHtml extends Activity implements View.OnClickListener {

	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private WebView addBankCard_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_card_html);

		initView();

		// Reads the "notifyURL" extra set by the caller and loads it straight into the WebView.
		String notifyUrl = getIntent().getStringExtra("notifyURL");

		addBankCard_wv.loadUrl(notifyUrl);

	}

	private void initView() {
		addBankCard_wv = (WebView) findViewById(R.id.addBankCard_wv);
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);

		include_tv_title.setText("添加银行卡");

		click();
	}

	private void click() {

		include_re_left.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Only the back control is registered, and it closes this screen.
		switch (v.getId()) {
		case R.id.include_re_left:
			finish();
			break;

		default:
			break;
		}

	}

}
