package com.rd.zjwl.act;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.account.MyAccountAct;
import com.rd.zjwl.custom.ActivityUtils;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.invest.ProjectListAct;
import com.rd.zjwl.lock.LockAct;
import com.rd.zjwl.more.mMoreAct;

/**
 * 主界面: the four tabs of act_main. The home tab is the act_home view of this screen; the other
 * tabs run ProjectListAct, MyAccountAct and mMoreAct in the tab host.
 */
public class HomeAct extends MyActivity {
	private Context context = this;
	private TabHost tabHost;
	private LocalActivityManager manager;
	private LinearLayout[] ll_tabs;
	private ImageView[] iv_tabs;
	private TextView[] tv_tabs;
	private LinearLayout ll_cehua, sidebar_abouts;
	private static final int[] TAB_ICONS = { R.drawable.tab_home, R.drawable.tab_list, R.drawable.tab_account,
			R.drawable.tab_more };
	private static final int[] TAB_ICONS_SELECT = { R.drawable.tab_home_select, R.drawable.tab_list_select,
			R.drawable.tab_account_select, R.drawable.tab_more_select };
	/** When back was last pressed; a second press within 2 s exits. */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		myApp.setHomeAct(this);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		initView();
		setupIntent();
		checkIntent(getIntent());
	}

	private void initView() {
		ll_tabs = new LinearLayout[] { (LinearLayout) findViewById(R.id.main_ll_home),
				(LinearLayout) findViewById(R.id.main_ll_projectlist),
				(LinearLayout) findViewById(R.id.main_ll_account), (LinearLayout) findViewById(R.id.main_ll_more) };
		iv_tabs = new ImageView[] { (ImageView) findViewById(R.id.main_iv_home),
				(ImageView) findViewById(R.id.main_iv_projectlist), (ImageView) findViewById(R.id.main_iv_account),
				(ImageView) findViewById(R.id.main_iv_more) };
		tv_tabs = new TextView[] { (TextView) findViewById(R.id.main_tv_home),
				(TextView) findViewById(R.id.main_tv_projectlist), (TextView) findViewById(R.id.main_tv_account),
				(TextView) findViewById(R.id.main_tv_more) };
		for (LinearLayout ll : ll_tabs) {
			ll.setOnClickListener(new MyListener());
		}
		ll_cehua = (LinearLayout) findViewById(R.id.ll_cehua);
		sidebar_abouts = (LinearLayout) findViewById(R.id.sidebar_abouts);
		ll_cehua.setOnClickListener(new MyListener());
	}

	/** Tabs in the order of the bar: 0 home (a view of this screen), 1 projects, 2 account, 3 more. */
	private void setupIntent() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(manager);
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home").setContent(R.id.drawerlayout));
		tabHost.addTab(tabHost.newTabSpec("projectlist").setIndicator("projectlist")
				.setContent(new Intent(this, ProjectListAct.class)));
		tabHost.addTab(tabHost.newTabSpec("account").setIndicator("account")
				.setContent(new Intent(this, MyAccountAct.class)));
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator("more").setContent(new Intent(this, mMoreAct.class)));
		setTab(0);
	}

	private void setTab(int index) {
		tabHost.setCurrentTab(index);
		for (int i = 0; i < ll_tabs.length; i++) {
			iv_tabs[i].setImageResource(i == index ? TAB_ICONS_SELECT[i] : TAB_ICONS[i]);
			tv_tabs[i].setTextColor(getResources().getColor(i == index ? R.color.app_theme : R.color.app_text_gray1));
		}
	}

	/**
	 * After a logout (isExit "true") the home tab shows, and the account and more screens of the
	 * last login are closed. experience_money_flag "0" (trial money to activate) opens the account
	 * tab.
	 */
	private void checkIntent(Intent intent) {
		if ("true".equals(intent.getStringExtra("isExit"))) {
			setTab(0);
			manager.destroyActivity("account", true);
			manager.destroyActivity("more", true);
		} else if ("0".equals(intent.getStringExtra("experience_money_flag")) && myApp.getLandParam() != null) {
			setTab(2);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		checkIntent(intent);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_ll_home:
				setTab(0);
				break;
			case R.id.main_ll_projectlist:
				setTab(1);
				break;
			case R.id.main_ll_account:
			case R.id.main_ll_more:
				// MyAccountAct and mMoreAct read the login as they start.
				if (myApp.getLandParam() == null) {
					Intent intent = new Intent(context, LoginAct.class);
					intent.putExtra("mian", true);
					startActivity(intent);
				} else {
					setTab(v.getId() == R.id.main_ll_account ? 2 : 3);
				}
				break;
			case R.id.ll_cehua:
				sidebar_abouts.setVisibility(sidebar_abouts.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
				break;
			}
		}
	}

	/** A tab screen's onResume asks for the gesture lock that this screen's onResume has put up. */
	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
		if (intent.getComponent() == null || !LockAct.class.getName().equals(intent.getComponent().getClassName())) {
			super.startActivityFromChild(child, intent, requestCode);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				exitTime = System.currentTimeMillis();
				Toast.makeText(this, getString(R.string.home_exit), Toast.LENGTH_SHORT).show();
			} else {
				ActivityUtils.finishAll();
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		manager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
}
