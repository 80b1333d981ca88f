/*
 * Notice screen with two fragments in a ViewPager, kept in step with a two-button RadioGroup in
 * both directions. Checking a button recolours both buttons and moves the pager. Swiping to a page
 * checks the matching button, which comes back through onCheckedChanged. That way the colours are
 * set in one place. In the title bar, the left icon finishes the activity and the right text only
 * shows a toast.
 */
package com.rd.zjwl.invest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.adapter.NoticeActAdapter;
import com.rd.zjwl.more.AannouncementAct;
import com.rd.zjwl.more.Aannouncementfram;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast") public class NoticeAct extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{
	private RadioGroup act_notice_rg;
	private RadioButton act_notice_rb_wangzhan;
	private RadioButton act_notice_rb_fabiao;
	private ImageView tittle_iv_lefta;
	private TextView tittle_tv_quanbuyidu;
	private ViewPager act_notice_vp;
	private List<Fragment> listfragment;
	private NoticeActAdapter ada;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notice);
		init();
	}
	private void init() {
		act_notice_rg = (RadioGroup) findViewById(R.id.act_notice_rg);
		act_notice_rb_wangzhan = (RadioButton) findViewById(R.id.act_notice_rb_wangzhan);
		act_notice_rb_fabiao = (RadioButton) findViewById(R.id.act_notice_rb_fabiao);
		tittle_iv_lefta = (ImageView) findViewById(R.id.tittle_iv_lefta);
		tittle_tv_quanbuyidu = (TextView) findViewById(R.id.tittle_tv_quanbuyidu);
		act_notice_vp = (ViewPager) findViewById(R.id.act_notice_vp);
		pager();
		click();
	}
	private void pager() {
		listfragment=new ArrayList<Fragment>();
		// The order here fixes the page index: page 0 pairs with the wangzhan button and page 1
		// with the fabiao button.
		listfragment.add(new AannouncementAct());
		listfragment.add(new Aannouncementfram());
		ada = new NoticeActAdapter(getSupportFragmentManager(), listfragment);
		act_notice_vp.setAdapter(ada);
		
	}
		private void click() {
			act_notice_rg.setOnCheckedChangeListener(this);
			tittle_iv_lefta.setOnClickListener(new MyOnClickListener());
			tittle_tv_quanbuyidu.setOnClickListener(new MyOnClickListener());
			act_notice_vp.setOnPageChangeListener(this);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button turns white and the other takes the gonggao colour; then the pager
		// moves to the matching page.
		switch (checkedId) {
		case R.id.act_notice_rb_wangzhan:
			act_notice_rb_fabiao.setTextColor(getResources().getColor(R.color.gonggao));
			act_notice_rb_wangzhan.setTextColor(getResources().getColor(R.color.white));
			act_notice_vp.setCurrentItem(0);
			break;
			
		case R.id.act_notice_rb_fabiao:
			act_notice_rb_fabiao.setTextColor(getResources().getColor(R.color.white));
			act_notice_rb_wangzhan.setTextColor(getResources().getColor(R.color.gonggao));
			act_notice_vp.setCurrentItem(1);
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int index) {
		switch (index) {
		case 0:
			// setChecked fires onCheckedChanged, which recolours the buttons and calls
			// setCurrentItem for the page already shown.
			act_notice_rb_wangzhan.setChecked(true);
			break;
		case 1:
			act_notice_rb_fabiao.setChecked(true);
			break;
		}
	}
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tittle_iv_lefta:
				finish();
				break;
			case R.id.tittle_tv_quanbuyidu:
				// Only shows a toast; nothing is marked or stored here.
				Toast.makeText(NoticeAct.this, "全部已读", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
