/*
 * Hosts a two-page ViewPager with a tab label for each page: project details at index 0 and
 * related materials at index 1. Tapping a label or swiping changes the page. The indicator image
 * under the labels is sized to half the screen width and slides under the selected label. The back
 * area closes the activity.
 */
package com.rd.zjwl.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.adapter.NoticeActAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductPresentationAct extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	private LinearLayout include_re_left;
	private TextView include_tv_title;
	private ImageView view_img;
	private ViewPager pp_vp;
	private TextView pp_xiangqing;
	private TextView pp_ziliao;
	private NoticeActAdapter adafram;
	private List<Fragment>listfram;
	private int width;
	private int currIndex=0;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_product_presentation);
		init();
	}

	private void init() {
		include_re_left=(LinearLayout) findViewById(R.id.include_re_left);
		include_tv_title=(TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("产品介绍");
		
		view_img=(ImageView) findViewById(R.id.view_img);
		
		pp_vp=(ViewPager) findViewById(R.id.pp_vp);
		pp_xiangqing=(TextView) findViewById(R.id.pp_xiangqing);
		pp_ziliao=(TextView) findViewById(R.id.pp_ziliao);

		click();

		addlist();
	}

	private void addlist() {
		// The order of this list gives the page indexes that onClick and onPageSelected use: 0 for
		// details, 1 for materials.
		listfram=new ArrayList<Fragment>();
		listfram.add(new ProjectDetailsFragm());
		listfram.add(new ProductIntroductionFragm());
		adafram=new NoticeActAdapter(getSupportFragmentManager(), listfram);
		pp_vp.setAdapter(adafram);
		
		//获取灰色线的宽，将其设置为屏幕的一半
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
		width = dm.widthPixels;
		// On a 1080-pixel-wide screen the indicator is 1080 / 2 - 10 = 530 pixels wide and 5
		// pixels tall; onPageSelected uses the same value as its step.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2 - 10, 5);
		view_img.setLayoutParams(params);
	}

	private void click() {
		include_re_left.setOnClickListener(this);
		pp_xiangqing.setOnClickListener(this);
		pp_ziliao.setOnClickListener(this);
		pp_vp.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pp_xiangqing:
			pp_vp.setCurrentItem(0);
			break;
		case R.id.pp_ziliao:
			pp_vp.setCurrentItem(1);
			break;
		case R.id.include_re_left:
			finish();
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
	public void onPageSelected(int arg0) {
		// Slides from the old page's offset to the new one; moving from page 0 to 1 on a
		// 1080-pixel screen translates x from 0 to 530.
		Animation anim=new TranslateAnimation(currIndex*(width / 2 - 10), (width / 2 - 10)*arg0, 0, 0);
		currIndex=arg0;
		// The animation doesn't move the view's layout position, so fillAfter keeps the indicator
		// drawn where it ended.
		anim.setFillAfter(true);  
		anim.setDuration(300);
		view_img.startAnimation(anim);
	}

}
