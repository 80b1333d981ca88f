/*
 * Hosts two pages in a ViewPager: the full product list (InvestFrgmentAct) and CreditorFrgmentAct.
 * Above them is a two-tab header with a bar view that slides across the two halves of the screen
 * width. onCreate reads the starting page from the "index" extra, then runs initView,
 * InitImageView and InitViewPager in that order. InitViewPager styles the tab text views found by
 * initView, and the slide animation uses the width measured by InitImageView. Tapping a tab only
 * moves the pager. Swiping and tapping both end in onPageSelected, which restyles the tabs and
 * animates the bar.
 */
package com.rd.zjwl.invest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Product screen with a tab strip, a sliding indicator and a pager: allFragment, then
 * creditorFragment (the debt transfers).
 */
public class InvestListAllAct extends FragmentActivity implements View.OnClickListener{
	private List<TextView> TextviewList;
	private ViewPager viewpager;
	private Context context=this;	
	private List<Fragment> Fragmentlist;
	private ImageView cursor;
	private int offset = 0;
	/**
	 * Page the bar currently sits over; it is the start position of the next slide animation.
	 */
	private int currIndex = 0; 
	private TextView invest_tv;
	private TextView credior_tv;
	private View view;
	/**
	 * Screen width in pixels; each tab, and the bar, take half of it.
	 */
	private int width;
	private LinearLayout re_left;
	private TextView titelBarTv;
	private int index;
	private InvestFrgmentAct allFragment;
	private CreditorFrgmentAct creditorFragment;
	private int bmpW; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invest_alllist);	
		// Defaults to page 0, the full product list, when the extra is absent.
		index=getIntent().getIntExtra("index", 0);
		initView();				
		InitImageView();
		InitViewPager();
	}
	private void initView() {
		view=findViewById(R.id.view);
		titelBarTv = (TextView)findViewById(R.id.include_tv_title);
		titelBarTv.setText("理财产品");
		re_left=(LinearLayout)findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextviewList=new ArrayList<TextView>();		
		invest_tv=(TextView)findViewById(R.id.invest_all_tv1);	
		credior_tv=(TextView)findViewById(R.id.invest_all_tv2);
		TextviewList.add(invest_tv);
		TextviewList.add(credior_tv);
		invest_tv.setOnClickListener(this);
		credior_tv.setOnClickListener(this);
	}
	/**初始化ViewPager*/
	public void InitViewPager() {
		viewpager=(ViewPager)findViewById(R.id.viewpager);
		Fragmentlist = new ArrayList<Fragment>();
		allFragment=new InvestFrgmentAct();
		Fragmentlist.add(allFragment);
		creditorFragment=new CreditorFrgmentAct();
		Fragmentlist.add(creditorFragment);
		// Styles the tabs for page 0 first; any other starting index is applied by the
		// setCurrentItem call below.
		restAllText(0);
		// A limit of 3 exceeds the two pages, so once both fragments are created the pager keeps
		// them both alive while switching.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(new MyViewpageAdapter(getSupportFragmentManager(),Fragmentlist));
		//为viewpager绑定改变事件监听器
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpager.setCurrentItem(index);
	}
	/**初始化划块*/
	private void InitImageView(){
		//宽
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels;
		// The bar is one tab wide (width/2 pixels) and 5 pixels high.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/2,5);
		view.setLayoutParams(params);
	}
	
	/**重置文字颜色*/
	private void restAllText(int current){
		// Both tabs are reset to gray first. Then the selected one gets size 18 and black, and the
		// other gets size 15; any other position leaves both gray.
		invest_tv.setTextColor(getResources().getColor(R.color.app_font_gray1));
		credior_tv.setTextColor(getResources().getColor(R.color.app_font_gray1));
		switch (current) {
		case 0:
			invest_tv.setTextSize(18);
			credior_tv.setTextSize(15);
			invest_tv.setTextColor(getResources().getColor(R.color.app_black));
			break;
		case 1:
			invest_tv.setTextSize(15);
			credior_tv.setTextSize(18);
			credior_tv.setTextColor(getResources().getColor(R.color.app_black));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invest_all_tv1:
			viewpager.setCurrentItem(0);
			break;
		case R.id.invest_all_tv2:
			viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	/**viewpager适配器*/
	public class MyViewpageAdapter extends FragmentPagerAdapter{
		private List<Fragment> Fragmentlist;
		
		public MyViewpageAdapter(FragmentManager fm,List<Fragment> Fragmentlist) {
			super(fm);
			this.Fragmentlist=Fragmentlist;
		}

		@Override
		public int getCount() {
			return Fragmentlist.size();
		}

		@Override
		public Fragment getItem(int postion) {
			return Fragmentlist.get(postion);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so it removes and reinstantiates them.
			return POSITION_NONE;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		
	}
	//viewpager滑动listener
	 public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	        @Override
	        public void onPageScrollStateChanged(int state) {

	        }

	        @Override
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	        }

	        @Override
	        public void onPageSelected(int position) {
	        	restAllText(position);
	        	// Example: on a 1080-pixel screen, moving from page 0 to 1 slides the bar from x 0
	        	// to 540. setFillAfter keeps it drawn there, because a tween animation does not
	        	// move the view's layout position.
	        	Animation animation = new TranslateAnimation(currIndex*(width/2),width/2*position, 0, 0); 
				currIndex = position; 
				animation.setFillAfter(true);
				animation.setDuration(300);
				view.startAnimation(animation);	               
	        }
	    }	 
	 public static int px2dip(Context context, float pxValue) {  
   	    final float scale = context.getResources().getDisplayMetrics().density;  
   	    // Adding 0.5 before truncating rounds to the nearest value. At density 2.0, 31 px gives
   	    // 15.5 + 0.5 = 16 dp.
   	    return (int) (pxValue / scale + 0.5f);  
   	} 
   	public static int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    // At density 2.0, 15 dp gives 30 + 0.5, truncated to 30 px.
	    return (int) (dpValue * scale + 0.5f);  
	}
}
