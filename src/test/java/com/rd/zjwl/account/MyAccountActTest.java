/*
 * Tests the account tab and the screens it opens, for a user set up before each test. The user has
 * 1800 usable and 200 frozen. A 1200 tender in product 7 has three periods of 10 interest, the
 * first collected. A 2000 tender in product 1 is still bidding. The expected sums follow from
 * these numbers. Two periods of 400 principal are left, 800, plus 20 interest, so 820 is
 * receivable. The total is 1800 + 200 + 820 = 2820. The same user is changed on the server in some
 * tests, and the tab is opened again afterwards so the new data is loaded.
 */
package com.rd.zjwl.account;

import static com.rd.zjwl.act.Home.click;
import static com.rd.zjwl.act.Home.rows;
import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.tools.AppTools;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Tender;
import stubserver.User;

/**
 * The account tab: the user's totals, the assets overview and the receivable plan, for a user with
 * money, a pending withdrawal, a tender being collected and one still bidding.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActTest {
	/** 2030-01-01 12:00 UTC: the collections fall due after it. */
	static final long FUTURE = 1893499200L;
	private User user;

	/**
	 * 1800 usable and 200 frozen; 1200 in product 7 over 3 periods of 10 interest, the first
	 * collected; 2000 bidding in product 1.
	 */
	@Before
	public void userWithMoneyAndTenders() {
		// The user object lives in the server state, so setting its fields here changes what the
		// app is served.
		user = TestSupport.login();
		user.account.tenderApiUseMoney = 1800;
		user.account.nousemoney = 200;
		Tender collecting = Records.tender(user, 7, 1200, 1, Records.DAY);
		// Collections fall due a month apart after FUTURE, and the first of the three is already
		// collected.
		Records.plan(collecting, 3, 10, FUTURE, 1);
		Records.tender(user, 1, 2000, 0, Records.DAY + 60);
	}

	/** The app's start, then its account tab. */
	static MyAccountAct accountTab() {
		return Home.tab(Home.start(), R.id.main_ll_account);
	}

	@Test
	public void accountTabShowsTheTotalsAndPagesThroughThem() {
		MyAccountAct tab = accountTab();

		assertEquals("2,820.00", text(tab, R.id.myaccount_tv_totalmoney));
		// Both tenders count as in progress: the collecting one and the bidding one.
		assertEquals("进行中 2", text(tab, R.id.myaccount_tv_count));
		ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpage);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("820.00", text(pager, R.id.pageo_tv));
		// The pager is moved and then settled, because each page's figure may come from its own
		// request.
		pager.setCurrentItem(2);
		TestSupport.settle();
		assertEquals("10.00", text(pager, R.id.pageth_tv));
		pager.setCurrentItem(1);
		TestSupport.settle();
		assertEquals("20.00", text(pager, R.id.paget_tv));
	}

	@Test
	public void assetsOverviewShowsAvailableFrozenAndReceivable() {
		TotalAct total = click(accountTab(), R.id.account_assets, TotalAct.class);

		assertEquals("2,820.00", text(total, R.id.myaccount_usemoney));
		assertEquals("￥1,800.00", text(total, R.id.account_available));
		assertEquals("￥200.00", text(total, R.id.account_freeze));
		assertEquals("￥820.00", text(total, R.id.account_collected));
		// 800 is the principal still due: 1200 less the one collected third of 400.
		assertEquals("￥800.00", text(total, R.id.account_dsbj));
		assertEquals("￥20.00", text(total, R.id.account_dslx));
	}

	@Test
	public void receivablePlanListsThePeriodsStillToCollect() {
		CollectedAct plan = click(accountTab(), R.id.myaccount_receivable, CollectedAct.class);

		assertEquals("800.00", text(plan, R.id.receivable_tv_account));
		assertEquals("20.00", text(plan, R.id.receivable_tv_lixi));
		List<View> rows = rows(plan, R.id.listview);
		assertEquals(2, rows.size());
		// The first period is collected, so the first row still to collect is the plan's second
		// period, due two months after FUTURE.
		View second = rows.get(0);
		assertEquals("项目盈 还款中", text(second, R.id.colleced_title));
		assertEquals("400.00", text(second, R.id.colleced_money));
		assertEquals("利息+10.00", text(second, R.id.colleced_interest));
		assertEquals(AppTools.timestampToDate7(FUTURE + 2 * Records.MONTH), text(second, R.id.colleced_time));
		assertEquals(AppTools.timestampToDate7(FUTURE + 3 * Records.MONTH), text(rows.get(1), R.id.colleced_time));
	}

	@Test
	public void moneyShortcutsNeedTheRealNameAndACard() {
		MyAccountAct tab = accountTab();
		tab.findViewById(R.id.myaccount_btn_recharge).performClick();
		assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());

		// The tab reads the real-name state when it starts, so it is opened again for the change
		// to show.
		user.name_status = 1;
		tab = accountTab();
		tab.findViewById(R.id.myaccount_btn_withdrawal).performClick();
		assertEquals("请先添加银行卡", ShadowToast.getTextOfLatestToast());
		// The missing card stops the withdrawal before any screen opens, while recharge needs only
		// the real name.
		assertNull(Shadows.shadowOf(tab).getNextStartedActivity());
		tab.findViewById(R.id.myaccount_btn_recharge).performClick();
		assertEquals(RechargeAct.class.getName(),
				Shadows.shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anotherLoginEndsTheSession() {
		// A second server login for the same user ends the app's session, so opening the tab
		// brings up the overdue dialog.
		TestSupport.server().login(user);
		accountTab();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_overdue), text(dialog.getWindow().getDecorView(), R.id.dialog_tv_hint));
	}
}
