/*
 * Shows the withdrawn amount passed in by the caller after a withdrawal succeeds. onCreate reads
 * the amount from the intent before initView runs; initView puts the amount into the text view and
 * then wires the two clickable views to onClick.
 */
package com.rd.zjwl.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;

/**
 * 提现成功
 * 
 */

public class WithdrawalSuccessAct extends Activity implements OnClickListener {
	private LinearLayout include_re_left;// 头部布局左边
	private TextView include_tv_title;// 头部布局标题
	private Button ws_btn;// 完成
	private TextView ws_tv;// 提现钱数
	private String money;// 提现钱数
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawal_success);
		// The caller must put the amount under the key ws_money; it is shown as given, with no
		// formatting.
		money=getIntent().getStringExtra("ws_money");
		initView();
	}

	// 实例化控件
	private void initView() {

		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("提现成功");
		ws_btn = (Button) findViewById(R.id.ws_btn);
		ws_tv = (TextView) findViewById(R.id.ws_tv);
		ws_tv.setText(money);
		click();
	}

	private void click() {
		include_re_left.setOnClickListener(this);
		ws_btn.setOnClickListener(this);
	}

	// 各个控件的点击事件
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.include_re_left:// 返回
			finish();
			break;
		case R.id.ws_btn://完成
			// Done opens mMoreAct and then finishes, so this screen is not kept on the back stack;
			// the header's left area only finishes.
			intent=new Intent(WithdrawalSuccessAct.this,mMoreAct.class);
			
			startActivity(intent);
			finish();
			break;
		default:
			break;

		}
	}
}
