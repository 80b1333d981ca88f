/*
 * Pages through fragments built by the caller. FragmentPagerAdapter calls getItem only when the
 * FragmentManager doesn't already hold that position's fragment, and then keeps it there. The
 * list's order must therefore stay fixed, with each index naming one tab.
 */
package com.rd.zjwl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of fragments (the tabs of NoticeAct and ProductPresentationAct).
 */
public class NoticeActAdapter extends FragmentPagerAdapter {
	private List<Fragment> Fragmentlist;

	public NoticeActAdapter(FragmentManager fm, List<Fragment> Fragmentlist) {
		super(fm);
		this.Fragmentlist = Fragmentlist;
	}

	@Override
	public int getCount() {
		return Fragmentlist.size();
	}

	@Override
	public Fragment getItem(int postion) {
		return Fragmentlist.get(postion);
	}
}
