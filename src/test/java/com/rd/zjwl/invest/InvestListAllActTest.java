/*
 * Checks InvestListAllAct, opened from a row of ProjectListAct on the home tabs. Its two pages are
 * fragments held in the fields allFragment and creditorFragment. page() reaches them by
 * reflection. The shown titles are compared with titles(), which filters the server's products by
 * isAssignment in server order. Taps follow the login rule, and a reply that arrives after the
 * screen is destroyed must show no toast.
 */
package com.rd.zjwl.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.LoginAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Product;

/**
 * The products screen from the projects tab's rows: its first page lists the platform's products,
 * its second the debt transfers (borrowTab=assignment); a row's detail is behind the login.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestListAllActTest {

	/** The first page of titles of the products (assignment "0") or the transfers ("1"). */
	static List<String> titles(String assignment) {
		List<String> titles = new ArrayList<String>();
		for (Product p : TestSupport.server().all(Product.class)) {
			// Only the first 10 matches are kept, as the first page holds 10 rows.
			if (p.isAssignment.equals(assignment) && titles.size() < 10) {
				titles.add(p.title);
			}
		}
		return titles;
	}

	/** The list of the page that the field of InvestListAllAct holds. */
	public static ListView page(InvestListAllAct all, String field) {
		// The fragment's view exists only after the activity's setup, so page() is used once the
		// screen has been built.
		return (ListView) ReflectionHelpers.<Fragment>getField(all, field).getView().findViewById(R.id.listview);
	}

	static InvestListAllAct open(int row) {
		ProjectListAct projects = (ProjectListAct) Home.tab(Home.start(), R.id.main_ll_projectlist);
		projects.findViewById(row).performClick();
		return Home.follow(projects);
	}

	@Test
	public void theFirstRowListsTheProducts() {
		InvestListAllAct all = open(R.id.myaccount_receivable);
		ListView list = page(all, "allFragment");
		assertEquals(titles("0"), Home.texts(list, R.id.list_ada_tv_titlle));

		// Without a login, a row opens LoginAct with "mian" set.
		list.performItemClick(null, 0, 0);
		Intent next = Shadows.shadowOf(all).getNextStartedActivity();
		assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("mian", false));

		TestSupport.login();
		list.performItemClick(null, 0, 0);
		next = Shadows.shadowOf(all).getNextStartedActivity();
		assertEquals(InvestDetailAct.class.getName(), next.getComponent().getClassName());
		// Row 0 is the server's first product.
		assertEquals(String.valueOf(TestSupport.server().all(Product.class).get(0).id), next.getStringExtra("id"));
		assertTrue(next.getBooleanExtra("type", false));
	}

	@Test
	public void aReplyThatComesAfterTheScreenHasGoneShowsNothing() {
		ProjectListAct projects = (ProjectListAct) Home.tab(Home.start(), R.id.main_ll_projectlist);
		projects.findViewById(R.id.myaccount_receivable).performClick();
		ActivityController<InvestListAllAct> screen = Robolectric
				.buildActivity(InvestListAllAct.class, Shadows.shadowOf(projects).getNextStartedActivity()).setup();
		TestSupport.settle();
		ListView list = page(screen.get(), "allFragment");
		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) ReflectionHelpers.<Fragment>getField(screen.get(), "allFragment")
				.getView().findViewById(R.id.scrollview);
		// up to the end, where a pull up answers no rows
		for (int rows = -1; rows != list.getAdapter().getCount(); Home.pullUp(scroll)) {
			rows = list.getAdapter().getCount();
		}
		// Toasts are counted from here, so only the late reply's toasts count.
		ShadowToast.reset();
		// the server answers the last pull up once the screen has gone
		synchronized (TestSupport.server()) {
			// The pull is started through the listener field itself, not by a gesture.
			PullToRefreshBase.OnRefreshListener2 pull = ReflectionHelpers.getField(scroll, "mOnRefreshListener2");
			pull.onPullUpToRefresh(scroll);
			screen.pause().stop().destroy();
		}
		TestSupport.settle();
		// The late reply showed no toast, not even the no-data one.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void theSecondRowListsTheDebtTransfers() {
		// With a login before opening, a row opens the detail directly.
		TestSupport.login();
		InvestListAllAct all = open(R.id.myaccount_creditor);
		ListView list = page(all, "creditorFragment");
		assertEquals(titles("1"), Home.texts(list, R.id.list_ada_tv_titlle));
		List<String> buttons = Home.texts(list, R.id.list_ada_bt_lijitouzi);
		assertEquals("立即投资", buttons.get(0));
		// The first transfer is open for investment and the second is already transferred, as the
		// server's seeded transfers hold them.
		assertEquals("已转让", buttons.get(1));

		list.performItemClick(null, 0, 0);
		Intent next = Shadows.shadowOf(all).getNextStartedActivity();
		assertEquals(InvestDetailAct.class.getName(), next.getComponent().getClassName());
		assertEquals(titles("1").get(0), next.getStringExtra("tv_title"));
		// A transfer's detail gets its title as "tv_title" and "type" false.
		assertFalse(next.getBooleanExtra("type", true));
	}
}
