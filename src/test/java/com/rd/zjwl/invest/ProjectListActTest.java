/*
 * Checks ProjectListAct, the home screen's projects tab. amounts() builds the expected money
 * column from the server's own products (isAssignment "0"), formatted by AppTools.textMoney in
 * server order. theListPagesToTheEnd pulls up pages of 10, including one failed pull, until the
 * list holds every product. A further pull gives the no-data toast. Row taps open LoginAct without
 * a login and InvestDetailAct with one.
 */
package com.rd.zjwl.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.Product;

/** The projects tab: the products a page at a time, to the end; a row's detail behind the login. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListActTest {

	/** The amounts of the platform's own products, as the rows show them, in the server's order. */
	static List<String> amounts() {
		List<String> amounts = new ArrayList<String>();
		for (Product p : TestSupport.server().all(Product.class)) {
			if (p.isAssignment.equals("0")) {
				amounts.add(AppTools.textMoney(p.account));
			}
		}
		return amounts;
	}

	@Test
	public void theListPagesToTheEnd() {
		for (int i = 0; i < 12; i++) {
			// Twelve extra products with distinct amounts make sure there are at least two pages
			// and that the order can be seen.
			Home.product("分页标" + i, 1000 + i);
		}
		List<String> all = amounts();
		ProjectListAct projects = (ProjectListAct) Home.tab(Home.start(), R.id.main_ll_projectlist);
		ListView list = (ListView) projects.findViewById(R.id.projectlist_lv_project);
		// The first page holds the first 10 amounts.
		assertEquals(all.subList(0, 10), Home.texts(list, R.id.list_projectlist_tv_money));

		PullToRefreshScrollView scroll = (PullToRefreshScrollView) projects.findViewById(R.id.projectlist_scrollview);
		// a pull up that fails (the server answers a path it does not serve with an error code)
		// leaves its page to the next one
		String path = BaseParam.URL_INVEST_LIST;
		// The static URL is swapped for a path the server does not serve. It is restored in
		// finally, so later pulls and tests use the real one even if the pull throws.
		BaseParam.URL_INVEST_LIST = "invest/gone.html";
		try {
			Home.pullUp(scroll);
		} finally {
			BaseParam.URL_INVEST_LIST = path;
		}
		// The failed pull added no rows, so the next pull asks for the same page again.
		assertEquals(10, list.getAdapter().getCount());
		while (list.getAdapter().getCount() < all.size()) {
			int before = list.getAdapter().getCount();
			Home.pullUp(scroll);
			// Each pull adds 10 rows or the remainder. For example, with 25 products the count
			// goes 10 → 20 → 25.
			assertEquals(Math.min(before + 10, all.size()), list.getAdapter().getCount());
		}
		assertEquals(all, Home.texts(list, R.id.list_projectlist_tv_money));

		ShadowToast.reset();
		Home.pullUp(scroll);
		// A pull past the end shows the no-data toast and adds nothing.
		assertEquals(projects.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		assertEquals(all.size(), list.getAdapter().getCount());
	}

	@Test
	public void aRowOpensTheDetailWithALoginAndLoginActWithout() {
		HomeAct home = Home.start();
		ProjectListAct projects = (ProjectListAct) Home.tab(home, R.id.main_ll_projectlist);
		ListView list = (ListView) projects.findViewById(R.id.projectlist_lv_project);
		// Row 1 is tapped, so the detail must receive the server's second product.
		list.performItemClick(null, 1, 1);
		Intent next = Shadows.shadowOf(projects).getNextStartedActivity();
		assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("mian", false));

		TestSupport.login();
		list.performItemClick(null, 1, 1);
		next = Shadows.shadowOf(projects).getNextStartedActivity();
		assertEquals(InvestDetailAct.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(TestSupport.server().all(Product.class).get(1).id), next.getStringExtra("id"));
	}
}
