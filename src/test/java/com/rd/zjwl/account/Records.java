/*
 * Writes rows straight into the stub server's state, so a test can give a user a history without
 * going through the app. Each helper takes a fresh id from the server's nextId and appends the row
 * to the server's list of its type. Times are in seconds, and plan spaces repayment dates by fixed
 * 30-day months from a start time. offlinePullUp checks that a list ends its load at once while
 * the device is offline, then puts the device back online.
 */
package com.rd.zjwl.account;

import static org.junit.Assert.assertFalse;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;

import stubserver.CashLog;
import stubserver.Collection;
import stubserver.Recharge;
import stubserver.Tender;
import stubserver.User;
import stubserver.Withdrawal;

/**
 * For the tests of the personal centre: a user's records, tenders and their collection plan made
 * in the stub server's state.
 */
public final class Records {
	/** 2016-05-01 12:00 UTC: the same calendar day in every time zone. */
	public static final long DAY = 1462104000L;
	/**
	 * 30 × 86400 = 2,592,000 seconds, so plan's dates are fixed steps, not calendar months.
	 */
	public static final long MONTH = 30 * 86400L;

	private Records() {
	}

	/** A recharge of u: status 0 waiting, 1 success, 2 failure. */
	public static void recharge(User u, double money, int status, long addtime) {
		Recharge r = new Recharge();
		// Each row draws its id from the server's shared counter, as every helper here does.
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
			// Capital is split evenly: 10000 over 4 periods is 2500 a period. Interest is not
			// split; every period gets the full amount passed in.
			c.capital = t.money / periods;
			c.interest = interest;
			// Period i is due i months after start: with start = DAY and 4 periods, the first
			// falls at DAY + 2,592,000 and the last at DAY + 10,368,000.
			c.repayTime = start + i * MONTH;
			// With received 2 of 4, periods 1 and 2 are collected (1) and periods 3 and 4 wait
			// (0); received 0 leaves all of them waiting.
			c.status = i <= received ? 1 : 0;
			TestSupport.server().all(Collection.class).add(c);
		}
	}

	/**
	 * A pull up that the user's drag ends with the device off the network: the list shows it loads
	 * until its screen ends the load, which has to be at once. The device is back on it after.
	 */
	public static void offlinePullUp(PullToRefreshListView list) {
		TestSupport.online(false);
		// Clears any refreshing state first, so the check below sees only what the pull up left.
		list.setRefreshing(false);
		Home.pullUp(list);
		// The screen must have ended the load before the pull up's settle returned.
		assertFalse(list.isRefreshing());
		TestSupport.online(true);
	}
}
