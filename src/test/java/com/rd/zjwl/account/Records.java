package com.rd.zjwl.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;

import stubserver.CashLog;
import stubserver.Collection;
import stubserver.Recharge;
import stubserver.Tender;
import stubserver.User;
import stubserver.Withdrawal;

/**
 * For the tests of the personal centre: a user's tenders and their collection plan made in the
 * stub server's state, following the screens a click opens, and reading the rows a list shows.
 */
public final class Records {
	/** 2016-05-01 12:00 UTC: the same calendar day in every time zone. */
	public static final long DAY = 1462104000L;
	public static final long MONTH = 30 * 86400L;

	private Records() {
	}

	/** A recharge of u: status 0 waiting, 1 success, 2 failure. */
	public static void recharge(User u, double money, int status, long addtime) {
		Recharge r = new Recharge();
		r.id = TestSupport.server().nextId();
		r.user_id = u.uid;
		r.money = money;
		r.status = status;
		r.addtime = addtime;
		TestSupport.server().all(Recharge.class).add(r);
	}

	/** A withdrawal of u: status 0 waiting, 1 success, 2 failure, 3 cancelled. */
	public static void withdrawal(User u, double total, int status, long addtime) {
		Withdrawal w = new Withdrawal();
		w.id = TestSupport.server().nextId();
		w.user_id = u.uid;
		w.total = total;
		w.status = status;
		w.addtime = addtime;
		TestSupport.server().all(Withdrawal.class).add(w);
	}

	/** A line of u's fund flow. */
	public static void cashLog(User u, String type, String symbol, double money, long addtime) {
		CashLog l = new CashLog();
		l.id = TestSupport.server().nextId();
		l.user_id = u.uid;
		l.type = type;
		l.symbol = symbol;
		l.money = money;
		l.addtime = addtime;
		TestSupport.server().all(CashLog.class).add(l);
	}

	/** A tender of u in product borrow: status 0 bidding, 1 collecting, 2 all collected. */
	public static Tender tender(User u, int borrow, double money, int status, long addtime) {
		Tender t = new Tender();
		t.id = TestSupport.server().nextId();
		t.user_id = u.uid;
		t.borrow_id = borrow;
		t.money = money;
		t.status = status;
		t.addtime = addtime;
		TestSupport.server().all(Tender.class).add(t);
		return t;
	}

	/**
	 * The plan of t: periods monthly periods from start, each paying an equal share of the
	 * capital and interest each; the first received of them are collected (status 1).
	 */
	public static void plan(Tender t, int periods, double interest, long start, int received) {
		for (int i = 1; i <= periods; i++) {
			Collection c = new Collection();
			c.id = TestSupport.server().nextId();
			c.tender_id = t.id;
			c.user_id = t.user_id;
			c.borrow_id = t.borrow_id;
			c.period = i;
			c.periods = periods;
			c.capital = t.money / periods;
			c.interest = interest;
			c.repayTime = start + i * MONTH;
			c.status = i <= received ? 1 : 0;
			TestSupport.server().all(Collection.class).add(c);
		}
	}

	/**
	 * The app's start, then a tap on the tab tabId of its bar: the screen that the tab shows, under
	 * Robolectric's tab shadows or under RealTabs.
	 */
	public static <T extends Activity> T tab(int tabId, Class<T> type) {
		HomeAct home = Home.start();
		if (Shadow.extract(home.findViewById(android.R.id.tabhost)) instanceof RealTabs.RealTabHost) {
			home.findViewById(tabId).performClick();
			TestSupport.settle();
			return type.cast(RealTabs.TabScreens.shown);
		}
		return type.cast(Home.tab(home, tabId));
	}

	/** Sets up the screen that from started last, checks it is of type, and lets its requests answer. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		TestSupport.settle();
		return next;
	}

	/** Clicks the view id of from and follows the screen it opens. */
	public static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return follow(from, type);
	}

	/** The rows that the list of a pull-to-refresh list view shows, as its adapter makes them. */
	public static List<View> rows(ListView list) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, new FrameLayout(list.getContext())));
		}
		return rows;
	}

	public static List<View> rows(Activity screen, int id) {
		View list = screen.findViewById(id);
		return rows(list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView()
				: (ListView) list);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
