/*
 * Hosts a three-tab transaction-record screen in which each tab embeds its own activity
 * (WaterMoneyAct, WithdrawalRecordAct, RechargeRecordAct) through the TabActivity host. Three
 * header text views act as a segmented switch. A click on one restyles all three through
 * changeBackgroud, then selects the tab with the same index, so header positions 0 to 2 must stay
 * aligned with the order in which setupIntent adds tabs. The popup list built by iniPopupWindow
 * keeps a per-row status flag in listItemTitle and also maps a row position straight to a tab
 * index.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.adapter.PopupRecordAdapter;
import com.rd.zjwl.vo.AssetInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录的主界面
 */
@SuppressLint("ShowToast") public class PersonalRecordAct extends TabActivity {
	private Context context = this;
	private TabHost tabHost;
	private int tabHostId = 0;
	/**
	 * Tab index requested by the launching intent's "type" extra; 0 when the extra is absent.
	 */
	private int type;
	private int page = 1;
	private ImageView im_arrow;
	private TextView tv_title,tv_duemoney,tv_usemoney,tv_nousemoney,tv_year,tv_total;
	private TextView tv_water_jyjl,tv_water_txjl,tv_water_czjl;
	private LinearLayout re_left, ll_record;
	private ListView Pop_listView;
	private View layout;
	private TextView finishTv;
	private PopupWindow pwMyPopWindow;
	/**
	 * One map per popup row: "info" holds the row label and "status" holds "1" for the selected
	 * row and "0" for every other row.
	 */
	private List<Map<String, Object>> listItemTitle;
	private PopupRecordAdapter listViewTitleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_water_money);
		// Read before setupIntent, which uses it to pick the initial tab.
		type = getIntent().getIntExtra("type",0);
		initView();
		// tabHost is only assigned inside setupIntent, so it must run before anything calls
		// setCurrentTab.
		setupIntent();
		// Selects the tab at index 1, replacing the selection made from type inside setupIntent.
		tabHost.setCurrentTab(1);
	}

	private void initView() {
		im_arrow = (ImageView) findViewById(R.id.include_iv_btn);
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		ll_record = (LinearLayout) findViewById(R.id.include_ll_record);
		tv_water_jyjl = (TextView) findViewById(R.id.tv_water_jyjl);
		tv_water_txjl = (TextView) findViewById(R.id.tv_water_txjl);
		tv_water_czjl = (TextView) findViewById(R.id.tv_water_czjl);
		im_arrow.setVisibility(View.GONE);
		tv_title.setText("交易记录");
		// Each view gets its own MyListener instance; the class holds no state, so the instances
		// behave the same.
		re_left.setOnClickListener(new MyListener());
		ll_record.setOnClickListener(new MyListener());
		tv_water_jyjl.setOnClickListener(new MyListener());
		tv_water_txjl.setOnClickListener(new MyListener());
		tv_water_czjl.setOnClickListener(new MyListener());
	}

	private void setupIntent() {

		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
		// Prepares the host's tab widget and content container; it must come before the first
		// addTab.
		tabHost.setup();

		// Tag and indicator come from the same string resource. The order of the three addTab
		// calls fixes indices 0, 1 and 2, which the header clicks and the popup rows rely on.
		spec = tabHost.newTabSpec(getString(R.string.money_water));
		spec = spec.setIndicator(getString(R.string.money_water));
		// With an Intent as content, the host launches WaterMoneyAct embedded in this tab's
		// content area.
		intent = new Intent(this, WaterMoneyAct.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec(getString(R.string.withdrawal_record));
		spec = spec.setIndicator(getString(R.string.withdrawal_record));
		intent = new Intent(this, WithdrawalRecordAct.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec(getString(R.string.recharge_record));
		spec = spec.setIndicator(getString(R.string.recharge_record));
		intent = new Intent(this, RechargeRecordAct.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		//设置指定显示的view
		tabHost.setCurrentTab(type);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clicks from views with no matching case fall through with no effect.
			switch (v.getId()) {
				case R.id.include_re_left:
					finish();
					break;
				case R.id.tv_water_jyjl:
					// The style is updated before the tab switch so the header matches the tab.
					// For example, tapping tv_water_txjl passes index 1 to both calls.
					changeBackgroud(0);
					tabHost.setCurrentTab(0);
					break;
				case R.id.tv_water_txjl:
					changeBackgroud(1);
					tabHost.setCurrentTab(1);
					break;
				case R.id.tv_water_czjl:
					changeBackgroud(2);
					tabHost.setCurrentTab(2);
					break;
			}


		}
	}

	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.act_popup_record,null);
		finishTv = (TextView) layout.findViewById(R.id.popup_tv_finish);
		finishTv.setOnClickListener(new MyListener());

		Pop_listView = (ListView) layout.findViewById(R.id.listview);
		listItemTitle = getListItems();
		listViewTitleAdapter = new PopupRecordAdapter(this,listItemTitle);
		Pop_listView.setAdapter(listViewTitleAdapter);
		Pop_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row, then uses its position directly as the tab index, so row k
				// of log_record corresponds to tab k.
				changePopItem(position);
				tabHost.setCurrentTab(position);
				// Dismissal is posted to the list's message queue, so it runs after the current
				// click handling finishes.
				Pop_listView.post(new Runnable() {
					@Override
					public void run() {
						try {
							pwMyPopWindow.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		pwMyPopWindow = new PopupWindow(layout);
		// Focusable, a background drawable and outside-touchable together let a touch outside the
		// popup or the back key close it.
		pwMyPopWindow.setFocusable(true);
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_black));
		pwMyPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pwMyPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pwMyPopWindow.setOutsideTouchable(true);
		pwMyPopWindow.setAnimationStyle(R.style.popup_anim_style);//动画
		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Resets the title arrow to its pointing-down drawable whenever the popup closes,
				// whatever the route.
				im_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.log_bar_arrow_down));
			}
		});
	}

	private List<Map<String, Object>> getListItems() {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// The array is fetched from resources for the bound check and again inside the loop. Every
		// row starts with status "0", so no row is selected at first.
		for (int i = 0; i < getResources().getStringArray(R.array.log_record).length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("info", getResources().getStringArray(R.array.log_record)[i]);
			map.put("status", "0");
			listItems.add(map);
		}
		return listItems;
	}

	private void changePopItem(int position) {
		// Exactly one row ends with "1" when position is in range. For example, position 2 in a
		// three-row list gives statuses 0, 0, 1. A position outside the list leaves every row at
		// "0".
		for (int i = 0; i < listItemTitle.size(); i++) {
			if (i == position) {
				listItemTitle.get(i).put("status", "1");
			} else {
				listItemTitle.get(i).put("status", "0");
			}
		}
		listViewTitleAdapter.notifyDataSetChanged();
	}

	/**
	 * Highlights one of three header views. The chosen view gets a filled shape (left, middle or
	 * right) and white text; the other two lose their background and use the theme colour. Any
	 * value other than 0 or 1 takes the last branch and selects the right-hand view.
	 */
	private void changeBackgroud(int type) {
		if (type== 0){
			tv_water_jyjl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_left));
			tv_water_txjl.setBackgroundDrawable(null);
			tv_water_czjl.setBackgroundDrawable(null);
			tv_water_jyjl.setTextColor(getResources().getColor(R.color.app_white));
			tv_water_txjl.setTextColor(getResources().getColor(R.color.app_theme));
			tv_water_czjl.setTextColor(getResources().getColor(R.color.app_theme));
		}else if(type == 1){
			tv_water_jyjl.setBackgroundDrawable(null);
			tv_water_txjl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_mid));
			tv_water_czjl.setBackgroundDrawable(null);
			tv_water_jyjl.setTextColor(getResources().getColor(R.color.app_theme));
			tv_water_txjl.setTextColor(getResources().getColor(R.color.app_white));
			tv_water_czjl.setTextColor(getResources().getColor(R.color.app_theme));
		}else{
			tv_water_jyjl.setBackgroundDrawable(null);
			tv_water_txjl.setBackgroundDrawable(null);
			tv_water_czjl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_right));
			tv_water_jyjl.setTextColor(getResources().getColor(R.color.app_theme));
			tv_water_txjl.setTextColor(getResources().getColor(R.color.app_theme));
			tv_water_czjl.setTextColor(getResources().getColor(R.color.app_white));
		}
	}



	private void request() {
	}

	private void requestAssetsInfo(boolean isProgressDialog) {
	}

	/**
	 * Copies four asset amounts from vo into the summary text views as the returned strings, with
	 * no formatting.
	 */
	private void setData(AssetInfoVo vo) {
		tv_total.setText(vo.getAcc_total());
		tv_usemoney.setText(vo.getAcc_usemoney());
		tv_nousemoney.setText(vo.getAcc_nousemoney());
		tv_duemoney.setText(vo.getAcc_collectInterest());
	}

}
