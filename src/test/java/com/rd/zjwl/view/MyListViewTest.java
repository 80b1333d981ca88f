/*
 * Measures MyListView inside a ScrollView, which gives its child an unspecified height. It checks
 * that the list then reports the full height of all its rows.
 */
package com.rd.zjwl.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyListViewTest {

	@Test
	public void insideAScrollViewItTakesTheHeightOfAllItsRows() {
		final Context context = RuntimeEnvironment.getApplication();
		MyListView list = new MyListView(context, null);
		// Zero divider height keeps the total to the rows alone.
		list.setDividerHeight(0);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 5;
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View row = new View(context);
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40));
				return row;
			}
		});
		ScrollView scroll = new ScrollView(context);
		scroll.addView(list);
		// The ScrollView is held to 100 pixels, yet the list's measured height comes from its own
		// rows.
		scroll.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));

		// Five rows of 40 pixels with no dividers give 200, twice the scroll view's height.
		assertEquals(200, list.getMeasuredHeight());
	}
}
