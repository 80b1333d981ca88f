/*
 * Runs the app's main screen: a TabHost whose tabs are driven by a LocalActivityManager. Tab 0 is
 * a view inside this activity, and tabs 1 to 3 are separate activities. The home tab loads banners
 * into a ViewPager and featured products into a list. With a login it also fills the balance,
 * income and drawer name; a pull-down reloads both. Every lifecycle callback is forwarded to the
 * manager so the tab activities follow this one. Tab activities start their screens through
 * startActivityFromChild, and onActivityResult hands the result back to them by reflection. Back
 * exits only on a second press within 2 s.
 */
package com.rd.zjwl.act;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.zjwl.R;
import com.rd.zjwl.account.MyAccountAct;
import com.rd.zjwl.adapter.FinancingAdapter;
import com.rd.zjwl.custom.ActivityUtils;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.invest.InvestDetailAct;
import com.rd.zjwl.invest.NoticeAct;
import com.rd.zjwl.invest.ProjectListAct;
import com.rd.zjwl.lock.LockAct;
import com.rd.zjwl.more.FeedbackAct;
import com.rd.zjwl.more.HelpAct;
import com.rd.zjwl.more.InviteAct;
import com.rd.zjwl.more.NewGuidelinesAct;
import com.rd.zjwl.more.PagerImgUrlAct;
import com.rd.zjwl.more.UsedToHelpAct;
import com.rd.zjwl.more.mMoreAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.tools.ImageLoader;
import com.rd.zjwl.view.MyListView;
import com.rd.zjwl.vo.AssetDetailsParam;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ProductVo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面: the four tabs of act_main. The home tab is the act_home view of this screen: banners,
 * featured products, the balance and income lines, quick links and the side drawer. The other
 * tabs run ProjectListAct, MyAccountAct and mMoreAct in the tab host.
 */
public class HomeAct extends MyActivity {
	private Context context = this;
	private TabHost tabHost;
	/**
	 * Holds the tab activities; it needs each lifecycle call of this activity forwarded to it,
	 * which onCreate, onResume, onPause, onStop and onDestroy do.
	 */
	private LocalActivityManager manager;
	/** The tab screen that started a screen for a result last. */
	private Activity resultTab;
	/**
	 * iv_tabs and tv_tabs are indexed by tab number, in step with TAB_ICONS and TAB_ICONS_SELECT.
	 */
	private ImageView[] iv_tabs;
	private TextView[] tv_tabs;
	private LinearLayout sidebar_abouts;
	private PullToRefreshScrollView home_srcl;
	private ViewPager home_viewpager;
	private MyListView home_list;
	private FinancingAdapter listAdapter;
	private List<ProductVo> list = new ArrayList<ProductVo>();
	/**
	 * Starts empty, so the banner pager has no pages until requestImage's first successful reply.
	 */
	private JSONArray banners = new JSONArray();
	private TextView tv_denglu, tv_kyye, tv_ljsy, tv_dengluzhuangtai;
	private RelativeLayout rl_grzx;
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
		// true keeps only one tab activity resumed at a time.
		manager = new LocalActivityManager(this, true);
		// The manager must be told of the create before setupIntent hands it to the TabHost, which
		// starts tab activities through it.
		manager.dispatchCreate(savedInstanceState);
		initView();
		setupIntent();
		// Must come after setupIntent, because checkIntent calls setTab, which needs tabHost.
		checkIntent(getIntent());
	}

	private void initView() {
		iv_tabs = new ImageView[] { (ImageView) findViewById(R.id.main_iv_home),
				(ImageView) findViewById(R.id.main_iv_projectlist), (ImageView) findViewById(R.id.main_iv_account),
				(ImageView) findViewById(R.id.main_iv_more) };
		tv_tabs = new TextView[] { (TextView) findViewById(R.id.main_tv_home),
				(TextView) findViewById(R.id.main_tv_projectlist), (TextView) findViewById(R.id.main_tv_account),
				(TextView) findViewById(R.id.main_tv_more) };
		sidebar_abouts = (LinearLayout) findViewById(R.id.sidebar_abouts);
		tv_denglu = (TextView) findViewById(R.id.act_home_tv_denglu);
		rl_grzx = (RelativeLayout) findViewById(R.id.act_home_rl_grzx);
		tv_kyye = (TextView) findViewById(R.id.act_home_tv_kyye);
		tv_ljsy = (TextView) findViewById(R.id.act_home_tv_ljsy);
		tv_dengluzhuangtai = (TextView) findViewById(R.id.sidebar_abouts_tv_dengluzhuangtai);
		// Every one of these views shares the switch in MyListener, keyed on the view id.
		for (int id : new int[] { R.id.main_ll_home, R.id.main_ll_projectlist, R.id.main_ll_account,
				R.id.main_ll_more, R.id.ll_cehua, R.id.act_home_tv_denglu, R.id.act_home_rl_grzx,
				R.id.act_tv_anquanbaozhang, R.id.act_tv_xszy, R.id.act_tv_yqhy, R.id.sidebar_abouts_tv_dengluzhuangtai,
				R.id.sidebar_abouts_tv_yybz, R.id.sidebar_abouts_tv_aqbz, R.id.sidebar_abouts_tv_yjfk, R.id.home_ll_call, R.id.act_home_ll_aa }) {
			findViewById(id).setOnClickListener(new MyListener());
		}
		home_viewpager = (ViewPager) findViewById(R.id.home_viewpager);
		home_viewpager.setAdapter(new BannerAdapter());
		home_list = (MyListView) findViewById(R.id.home_list);
		listAdapter = new FinancingAdapter(context, list);
		home_list.setAdapter(listAdapter);
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, InvestDetailAct.class);
				// Positions match the list field because the adapter was built on that same list
				// object.
				intent.putExtra("id", String.valueOf(list.get(position).getId()));
				intent.putExtra("type", true);
				intent.putExtra("tv_title", list.get(position).getTitle());
				startActivity(intent);
			}
		});
		home_srcl = (PullToRefreshScrollView) findViewById(R.id.home_srcl);
		// A pull-down reloads banners and products; only requestHome's product reply ends the
		// refresh indicator.
		home_srcl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				requestImage();
				requestHome();
			}
		});
		// Only the banners load here; products and the login lines come from requestHome in
		// onResume, which runs after onCreate.
		requestImage();
	}

	/** Tabs in the order of the bar: 0 home (a view of this screen), 1 projects, 2 account, 3 more. */
	private void setupIntent() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(manager);
		// The home tab's content is the drawer layout already in act_main, not an activity; the
		// other three are started by the manager through their intents.
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home").setContent(R.id.drawerlayout));
		tabHost.addTab(tabHost.newTabSpec("projectlist").setIndicator("projectlist")
				.setContent(new Intent(this, ProjectListAct.class)));
		tabHost.addTab(tabHost.newTabSpec("account").setIndicator("account")
				.setContent(new Intent(this, MyAccountAct.class)));
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator("more").setContent(new Intent(this, mMoreAct.class)));
		// Goes through setTab, not tabHost directly, so the tab bar icons and colours are painted
		// too.
		setTab(0);
	}

	private void setTab(int index) {
		tabHost.setCurrentTab(index);
		for (int i = 0; i < iv_tabs.length; i++) {
			// For example, setTab(2) gives tab 2 tab_account_select and the theme colour, and tabs
			// 0, 1 and 3 their plain icons in gray.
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
			// The home tab is selected before the two screens are destroyed, so the current tab is
			// never one of them.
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
		// Makes later getIntent calls return this intent rather than the one that first created
		// the screen.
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
			// Account and more share the login check; without a login neither tab changes and
			// LoginAct opens instead.
			case R.id.main_ll_more:
				// MyAccountAct and mMoreAct read the login as they start.
				if (myApp.getLandParam() == null) {
					Intent intent = new Intent(context, LoginAct.class);
					intent.putExtra("mian", true);
					startActivity(intent);
				} else {
					// Tab 2 for the account button, tab 3 for more.
					setTab(v.getId() == R.id.main_ll_account ? 2 : 3);
				}
				break;
			case R.id.ll_cehua:
				sidebar_abouts.setVisibility(sidebar_abouts.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
				break;
			case R.id.act_home_rl_grzx:
				// rl_grzx is only visible with a login (see requestHome), so no check is made
				// here.
				setTab(2);
				break;
			case R.id.sidebar_abouts_tv_dengluzhuangtai:
				sidebar_abouts.setVisibility(View.GONE);
				if (myApp.getLandParam() == null) {
					open(LoginAct.class, false);
				} else {
					setTab(2);
				}
				break;
			case R.id.act_home_tv_denglu:
				open(LoginAct.class, false);
				break;
			case R.id.act_tv_anquanbaozhang:
			case R.id.sidebar_abouts_tv_aqbz:
				open(UsedToHelpAct.class, false);
				break;
			case R.id.act_tv_xszy:
				open(NewGuidelinesAct.class, false);
				break;
			case R.id.act_tv_yqhy:
				open(InviteAct.class, true);
				break;
			case R.id.sidebar_abouts_tv_yybz:
				open(HelpAct.class, false);
				break;
			case R.id.act_home_ll_aa:
				open(NoticeAct.class, false);
				break;
			case R.id.sidebar_abouts_tv_yjfk:
				open(FeedbackAct.class, false);
				break;
			case R.id.home_ll_call:
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.app_phone))));
				break;
			}
		}
	}

	/** Opens a screen from the home tab or its drawer; one that needs a login opens LoginAct without one. */
	private void open(Class<?> screen, boolean needLogin) {
		sidebar_abouts.setVisibility(View.GONE);
		Intent intent = new Intent(context, screen);
		// && binds before ||: LoginAct itself always gets the extra, and another screen is swapped
		// for LoginAct only when it needs a login and none is set. For example,
		// open(InviteAct.class, true) while logged out opens LoginAct with "mian" true.
		if (screen == LoginAct.class || needLogin && myApp.getLandParam() == null) {
			intent.setClass(context, LoginAct.class);
			intent.putExtra("mian", true);
		}
		startActivity(intent);
	}

	/** 首页标的: the featured products, and with a login the balance and income lines. */
	private void requestHome() {
		initArray();
		HttpApi.generalRequest(BaseParam.URL_API_INVEST, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				// Only this reply ends the pull-down refresh; the banner and balance replies leave
				// the indicator alone.
				if (home_srcl.isRefreshing()) {
					home_srcl.onRefreshComplete();
				}
				try {
					JSONObject json = new JSONObject(result);
					if (json.optInt("res_code") == 1) {
						// The TypeToken carries the List<ProductVo> element type to Gson, which a
						// plain List.class could not.
						List<ProductVo> vos = new Gson().fromJson(json.getJSONArray("invest_list").toString(),
								new TypeToken<List<ProductVo>>() {
								}.getType());
						// The list the adapter wraps is cleared and refilled rather than replaced,
						// so the adapter sees the new products.
						list.clear();
						list.addAll(vos);
						listAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(context, json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, getString(R.string.http_err), Toast.LENGTH_SHORT).show();
				}
			}
		}, param, value, true, false);
		// The login lines switch on the login state at call time, before the balance reply
		// arrives.
		boolean land = myApp.getLandParam() != null;
		tv_denglu.setVisibility(land ? View.GONE : View.VISIBLE);
		rl_grzx.setVisibility(land ? View.VISIBLE : View.GONE);
		if (!land) {
			tv_dengluzhuangtai.setText("未登录，点击登录");
			return;
		}
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		HttpApi.generalRequest(BaseParam.URL_BASIC, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int code = json.optInt("res_code");
					if (code == 1) {
						// The whole reply is read as AssetDetailsParam, so the balance, income and
						// username are top-level fields of it.
						AssetDetailsParam asset = new Gson().fromJson(result, AssetDetailsParam.class);
						tv_kyye.setText(AppTools.textMoney(asset.getAcc_usemoney()));
						tv_ljsy.setText(AppTools.textMoney(asset.getAcc_yesinterest()));
						tv_dengluzhuangtai.setText(asset.getUsername());
					} else if (code == 3 || code == 4) {
						overdueDialog = dia.getOverdueDialog(context, code);
						overdueDialog.show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, getString(R.string.http_err), Toast.LENGTH_SHORT).show();
				}
			}
		}, param, value, true, false);
	}

	/** 首页轮播图: each banner's picture (pic) and the page it opens (img_url). */
	private void requestImage() {
		initArray();
		HttpApi.generalRequest(BaseParam.URL_API_IMAGE, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.optInt("res_code") == 1) {
						// The array is replaced whole; getCount then reports the new length once
						// the pager is notified.
						banners = json.getJSONArray("list");
						home_viewpager.getAdapter().notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Toast.makeText(context, getString(R.string.http_err), Toast.LENGTH_SHORT).show();
				}
			}
		}, param, value, true, false);
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return banners.length();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Held final so each page's click opens the img_url of its own banner.
			final JSONObject banner = banners.optJSONObject(position);
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstances(context).DisplayImage(banner.optString("pic"), iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PagerImgUrlAct.class);
					intent.putExtra("img_url", banner.optString("img_url"));
					startActivity(intent);
				}
			});
			// -1 for width and height is MATCH_PARENT, so each banner fills the pager.
			container.addView(iv, -1, -1);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** A tab screen that closes itself (mMoreAct's back) gives the home tab back. */
	@Override
	public void finishFromChild(Activity child) {
		// super is not called; the default would finish this whole screen along with the tab.
		setTab(0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down counts, so one press is not read twice. For example, a press at 10000
		// ms sets exitTime and shows the toast; a second at 11500 ms (1500 ≤ 2000) closes
		// everything, while one at 12100 ms (2100 > 2000) only shows the toast again.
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

	/**
	 * A tab screen starts its screens through here, its parent. The gesture lock that its onResume
	 * asks for is the one this screen's onResume has put up. HomeAct is no ActivityGroup, which would
	 * hand a result back to the tab screen, so it asks for the result itself and passes it on in
	 * onActivityResult (mMoreAct's avatar and risk test).
	 */
	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
		if (intent.getComponent() == null || !LockAct.class.getName().equals(intent.getComponent().getClassName())) {
			// Only the latest caller is kept, so results go to whichever tab started a screen
			// last.
			resultTab = child;
			// The child's requestCode is passed on unchanged, so the tab sees its own code in its
			// result.
			startActivityForResult(intent, requestCode, options);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultTab != null) {
			try {
				// Activity.onActivityResult is protected, hence the reflective call with
				// setAccessible; any failure is only printed and the tab gets no result.
				Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
						Intent.class);
				result.setAccessible(true);
				result.invoke(resultTab, requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
		// Runs on every resume, so a login or logout made elsewhere shows on the home tab when the
		// user comes back.
		requestHome();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the tab activities are to be finished as well.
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
