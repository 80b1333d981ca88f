/*
 * Beginner guide screen with a back button and one button that leads on from the guide. When
 * myApp.getLandParam() is null, that button starts RegisterStep1Act with the boolean extra "mian"
 * set to true. Otherwise it opens mMoreAct. The back button only closes this activity.
 */
package com.rd.zjwl.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.act.RegisterStep1Act;
import com.rd.zjwl.custom.MyActivity;

/**
 * 
 * 新手指引
 * 
 *
 */
public class NewGuidelinesAct extends MyActivity implements View.OnClickListener {

	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private Button new_guide_btn;	//点击去注册

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_guidelines);
		initView();
	}

	private void initView() {
		include_re_left = (LinearLayout) this.findViewById(R.id.include_re_left);
		include_tv_title = (TextView) this.findViewById(R.id.include_tv_title);
		include_tv_title.setText("新手指引");
		
		new_guide_btn = (Button) this.findViewById(R.id.new_guide_btn);
		
		// Listeners are attached after all views are found, because click() uses both fields.
		click();
	}
	
	private void click(){
		include_re_left.setOnClickListener(this);
		new_guide_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_guide_btn:		//点击去注册
			Intent intent = new Intent();
			if (myApp.getLandParam() == null) {		
				intent.setClass(this, RegisterStep1Act.class);
				intent.putExtra("mian", true);
				startActivity(intent);
			}else{
				startActivity(new Intent(this, mMoreAct.class));
			}
			break;
		case R.id.include_re_left:
			finish();
			break;
		default:
			break;
		}
	}
}
