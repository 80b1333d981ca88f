/*
 * Shows the investment records as a TabHost whose three tabs each embed their own activity: not
 * full, returning and finished. Three header text views act as the tab switcher: a click restyles
 * them through changeBackgroud and selects a tab. Tabs are added in the order returning, not-full,
 * finished, so header positions and tab indices differ for the first two, and the click handler
 * maps header 0 to tab 1 and header 1 to tab 0.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.rd.zjwl.R;

/**
 * 个人中心列表--投资记录
 */
@SuppressLint("ShowToast")
public class PersonalProjectAct extends TabActivity {
	private Context context = this;
	private TextView tv_title;
	private TextView tv_notfull, tv_returning, tv_finish;
	private LinearLayout re_left;
	private TabHost tabHost;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_account_projectgot);
		type = getIntent().getIntExtra("type", 0);
		initView();
		setupIntent();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		tv_notfull = (TextView) findViewById(R.id.tv_project_one);
		tv_returning = (TextView) findViewById(R.id.tv_project_two);
		tv_finish = (TextView) findViewById(R.id.tv_project_three);

		tv_title.setText("投资记录");

		re_left.setOnClickListener(new MyListener());
		tv_notfull.setOnClickListener(new MyListener());
		tv_returning.setOnClickListener(new MyListener());
		tv_finish.setOnClickListener(new MyListener());
	}

	private void setupIntent() {
		// The view found by id is replaced by getTabHost(); setup() must run before any addTab
		// call.
		this.tabHost = (TabHost) this.findViewById(android.R.id.tabhost);

		tabHost = getTabHost();
		tabHost.setup();
		// Each spec takes its tag and indicator from string resources and an Intent as content, so
		// the tab hosts that activity.
		TabHost.TabSpec one = tabHost
				.newTabSpec(getString(R.string.money_water))
				.setIndicator(getString(R.string.money_water))
				.setContent(new Intent(this, PersonalProjectNotFullAct.class));

		TabHost.TabSpec two = tabHost
				.newTabSpec(getString(R.string.withdrawal_record))
				.setIndicator(getString(R.string.withdrawal_record))
				.setContent(new Intent(this, PersonalProjectReturnAct.class));

		TabHost.TabSpec three = tabHost
				.newTabSpec(getString(R.string.recharge_record))
				.setIndicator(getString(R.string.recharge_record))
				.setContent(new Intent(this, PersonalProjectFinishAct.class));

		// tab 0 is the returning list, tab 1 the not-full list
		tabHost.addTab(two);
		tabHost.addTab(one);
		tabHost.addTab(three);
		// Tab 0 is the returning list; changeBackgroud is not called here, so the header highlight
		// comes from the layout until a header is clicked.
		tabHost.setCurrentTab(0);
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Header one is the not-full list at tab index 1, while header two is the returning
			// list at tab index 0; header three matches tab 2.
			case R.id.tv_project_one: {
				changeBackgroud(0);
				tabHost.setCurrentTab(1);
				break;
			}
			case R.id.tv_project_two: {
				changeBackgroud(1);
				tabHost.setCurrentTab(0);
				break;
			}
			case R.id.tv_project_three: {
				changeBackgroud(2);
				tabHost.setCurrentTab(2);
				break;
			}
			case R.id.include_re_left: {
				finish();
				break;
			}
			}
		}

	}

	/**
	 * Highlights one header: 0 gives the left one shape_theme_left, 1 the middle one
	 * shape_theme_mid, and any other value the right one shape_theme_right; the highlighted header
	 * gets white text, the other two lose their background and take the theme color.
	 */
	private void changeBackgroud(int type) {
		if (type == 0) {
			tv_notfull.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_theme_left));
			tv_returning.setBackgroundDrawable(null);
			tv_finish.setBackgroundDrawable(null);

			tv_notfull.setTextColor(getResources()
					.getColor(R.color.app_white));
			tv_returning.setTextColor(getResources().getColor(
					R.color.app_theme));
			tv_finish.setTextColor(getResources().getColor(
					R.color.app_theme));

		} else if (type == 1) {
			tv_notfull.setBackgroundDrawable(null);
			tv_returning.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_theme_mid));
			tv_finish.setBackgroundDrawable(null);

			tv_notfull.setTextColor(getResources().getColor(
					R.color.app_theme));
			tv_returning.setTextColor(getResources().getColor(
					R.color.app_white));
			tv_finish.setTextColor(getResources().getColor(
					R.color.app_theme));

		} else {
			tv_notfull.setBackgroundDrawable(null);
			tv_returning.setBackgroundDrawable(null);
			tv_finish.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_theme_right));
			
			tv_notfull.setTextColor(getResources().getColor(R.color.app_theme));
			tv_returning.setTextColor(getResources().getColor(R.color.app_theme));
			tv_finish.setTextColor(getResources().getColor(R.color.app_white));

		}
	}
}
