package com.rd.zjwl.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Collection;
import stubserver.Product;
import stubserver.Repayment;
import stubserver.State;
import stubserver.Tender;
import stubserver.User;

/**
 * What the tests of loans and transfers share: users and loans in the server's state, the way
 * into HomeAct's account and more tabs, and reading what lists and dialogs show.
 */
public final class Borrowers {
	private static final long MONTH = 30L * 86400;
	private static final Map<Activity, ActivityController<?>> started = new WeakHashMap<Activity, ActivityController<?>>();

	private Borrowers() {
	}

	/** A new user whose real name is verified, logged in. */
	public static User realNamed(String realname) {
		State s = TestSupport.server();
		synchronized (s) {
			User u = s.newUser();
			u.realname = realname;
			u.card_id = "320102199001011234";
			u.name_status = 1;
			return TestSupport.login(u);
		}
	}

	/**
	 * A loan of money to borrower at 12% a year in monthly instalments, fully bought by investor
	 * and paid out to the borrower's financing account: its product, the investor's tender with
	 * its collections, and the borrower's repayments.
	 */
	public static Product lend(User borrower, User investor, double money, int periods) {
		State s = TestSupport.server();
		synchronized (s) {
			Product p = loan(borrower, 3, money, periods);
			Tender t = new Tender();
			t.id = s.nextId();
			t.user_id = investor.uid;
			t.borrow_id = p.id;
			t.money = money;
			t.status = 1;
			t.addtime = State.now();
			s.all(Tender.class).add(t);
			for (int i = 1; i <= periods; i++) {
				Repayment r = new Repayment();
				r.id = s.nextId();
				r.user_id = borrower.uid;
				r.borrow_id = p.id;
				r.period = i;
				r.capital = money / periods;
				r.interest = money * 0.01;
				r.repaymentTime = State.now() + i * MONTH;
				s.all(Repayment.class).add(r);
				Collection c = new Collection();
				c.id = s.nextId();
				c.tender_id = t.id;
				c.user_id = investor.uid;
				c.borrow_id = p.id;
				c.period = i;
				c.periods = periods;
				c.capital = r.capital;
				c.interest = r.interest;
				c.repayTime = r.repaymentTime;
				s.all(Collection.class).add(c);
			}
			borrower.account.borrowApiUseMoney += money;
			return p;
		}
	}

	/** A loan of borrower in the given state, with no tenders. */
	public static Product loan(User borrower, int status, double money, int months) {
		State s = TestSupport.server();
		synchronized (s) {
			Product p = new Product();
			p.id = s.nextId();
			p.title = "经营周转借款" + p.id;
			p.biao_type = 1;
			p.status = status;
			p.time_limit = months;
			p.invest_type = 3;
			p.account = String.format("%.2f", money);
			p.accountYes = status == 1 || status == 0 ? "0.00" : p.account;
			p.apr = "12.00";
			p.scale = "0.00";
			p.user_id = borrower.uid;
			p.addtime = State.now();
			s.all(Product.class).add(p);
			return p;
		}
	}

	/** From the app's start, HomeAct's account tab: it loads the real-name state that the more tab checks. */
	public static Activity openAccount() {
		return Home.tab(Home.start(), R.id.main_ll_account);
	}

	/** From the app's start, HomeAct's more tab, after its account tab. */
	public static Activity openMore() {
		HomeAct home = Home.start();
		Home.tab(home, R.id.main_ll_account);
		return Home.tab(home, R.id.main_ll_more);
	}

	/** The activity that from started next, built and resumed, with its requests answered. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		try {
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
			TestSupport.settle();
			started.put(c.get(), c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Back on act, which follow() started, from the screen it opened: act resumes. */
	public static void comeBack(Activity act) {
		started.get(act).pause().resume();
		TestSupport.settle();
	}

	public static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The rows a pull-to-refresh list shows for its data, without its header and footer. */
	public static List<View> rows(Activity act, int id) {
		ListView list = ((PullToRefreshListView) act.findViewById(id)).getRefreshableView();
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < a.getCount(); i++) {
			rows.add(a.getView(i, null, list));
		}
		return rows;
	}

	/** Taps data row i of a pull-to-refresh list (the list's header comes first). */
	public static void tapRow(Activity act, int id, int i) {
		ListView list = ((PullToRefreshListView) act.findViewById(id)).getRefreshableView();
		list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
	}

	/** Taps the row that shows text in the list of the dialog shown last (layout dialog_list). */
	public static void pick(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dialog_lv);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.dialog_list_tv_str).equals(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}
}
