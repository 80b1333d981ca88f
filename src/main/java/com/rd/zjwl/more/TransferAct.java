/*
 * Collects a receiving account, an amount and an optional remark, and checks that the first two
 * are filled in. It then passes all three to the confirmation screen as the extras "receiver",
 * "money" and "remark". A broadcast receiver registered in onCreate and unregistered in onDestroy
 * listens for the "finish_zz" action. The confirmation screen sends that action after a successful
 * payment, so this form closes along with it.
 */
package com.rd.zjwl.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;

/**
 * 转账
 */
public class TransferAct extends MyActivity implements View.OnClickListener {
	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private EditText transfer_edt_num, transfer_edt_rmb, transfer_edt_beizhu;
	private Button transfer_btn;
	// 收款放帐号
	private String receiver;
	private String money;
	private String remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_transfer_act);
		initView();
		broadFinish();
	}

	private void initView() {
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		transfer_edt_num = (EditText) findViewById(R.id.transfer_edt_num);
		transfer_edt_rmb = (EditText) findViewById(R.id.transfer_edt_rmb);
		transfer_edt_beizhu = (EditText) findViewById(R.id.transfer_edt_beizhu);
		transfer_btn = (Button) findViewById(R.id.transfer_btn);
		include_tv_title.setText("转账");

		include_re_left.setOnClickListener(this);
		transfer_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:
			finish();
			break;
		case R.id.transfer_btn:
			receiver = transfer_edt_num.getText().toString();
			money = transfer_edt_rmb.getText().toString();
			remark = transfer_edt_beizhu.getText().toString();
			// Only an exactly empty field is rejected; text of spaces passes, and the amount is
			// passed on as typed, with no number check.
			if ("".equals(receiver)) {
				Toast.makeText(this, "请输入收款方账号！", Toast.LENGTH_SHORT).show();
				break;
			} else if ("".equals(money)) {
				Toast.makeText(this, "请输入转账金额！", Toast.LENGTH_SHORT).show();
				break;
			} else {
				// The remark may be empty and is passed through unchanged.
				Intent tran = new Intent(this, TransferPromptAct.class);
				tran.putExtra("receiver", receiver);
				tran.putExtra("money", money);
				tran.putExtra("remark", remark);
				startActivity(tran);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 广播接受使当前Activity销毁
	 */
	BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private void broadFinish() {
		// This action name must match the one TransferPromptAct broadcasts after result code 88.
		IntentFilter filter = new IntentFilter("finish_zz");
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the single registration made in onCreate.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
