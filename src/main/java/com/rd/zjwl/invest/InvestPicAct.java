/*
 * Full-screen swipeable gallery of the image URLs passed in the "imageList" string-array extra.
 * Each page is a TouchImageView filled through ImageLoader. The title bar is made
 * semi-transparent, and its back button closes the activity.
 */
package com.rd.zjwl.invest;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.ImageLoader;
import com.rd.zjwl.view.ExtendedViewPager;
import com.rd.zjwl.view.TouchImageView;

public class InvestPicAct extends MyActivity {

	private Context context = this;
	private String[] imgList;
	private ExtendedViewPager extendedviewpager;
	private PagerAdapter mAdapter;
	private LinearLayout re_left;
	private RelativeLayout include_rl_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invest_pic);
		// Read once; the adapter takes its page count from this array's length and indexes it by
		// page position.
		imgList = getIntent().getStringArrayExtra("imageList");
		initView();
	}

	private void initView() {
		extendedviewpager = (ExtendedViewPager) findViewById(R.id.extendedviewpager);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		include_rl_bar = (RelativeLayout) findViewById(R.id.include_rl_bar);
		// ARGB colour: black with alpha 0x7f, so the bar is about half transparent over the
		// images.
		include_rl_bar.setBackgroundColor(Color.parseColor("#7f000000"));
		mAdapter = new TouchImageAdapter();
		extendedviewpager.setAdapter(mAdapter);

		re_left.setOnClickListener(new MyListener());

	}
    private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.include_re_left:
				InvestPicAct.this.finish();
				break;
			}
		}
    	
    }
	private class TouchImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imgList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is its own view, because instantiateItem returns the view it adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is built each time a page is instantiated, and destroyItem removes it. A
			// page that leaves the pager's kept range is therefore rebuilt and its image requested
			// again when it returns.
			TouchImageView tImage = new TouchImageView(context);
			ImageLoader.getInstances(context).DisplayImage(imgList[position],
					tImage);
			container.addView(tImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return tImage;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
