/*
 * Tests the transaction records screen, whose tabs show withdrawals, fund flow and recharges; the
 * withdrawals tab is shown first. Records are seeded on the stub server with an amount, a status
 * and a time, and each list shows the newest first. The fund-flow list groups lines by month and
 * shows a month header only on a month's first line. It also keeps a floating header in step with
 * the scroll position. Paging loads ten rows at a time; an empty page ends paging with the no_data
 * toast, and a pull while offline must still end.
 */
package com.rd.zjwl.account;

import static com.rd.zjwl.account.RealTabs.current;
import static com.rd.zjwl.account.Records.DAY;
import static com.rd.zjwl.account.Records.MONTH;
import static com.rd.zjwl.act.Home.click;
import static com.rd.zjwl.act.Home.rows;
import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** The transaction records: withdrawals, fund flow and recharges of the user, each a tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabActivity.class, RealTabs.RealActivityGroup.class, RealTabs.RealTabHost.class,
		RealTabs.RealTabSpec.class, RealTabs.TabScreens.class })
public class PersonalRecordActTest {
	// Logged in anew before each test; the records are attached to this user.
	private User user;

	@Before
	public void logIn() {
		user = TestSupport.login();
	}

	private PersonalRecordAct records() {
		return click(MyAccountActTest.accountTab(), R.id.myaccount_details, PersonalRecordAct.class);
	}

	@Test
	public void recordsOpenOnTheWithdrawals() {
		// Status 1 is shown as 提现成功 and status 0 as 审核中.
		Records.withdrawal(user, 500, 1, DAY);
		Records.withdrawal(user, 1200.5, 0, DAY + MONTH);

		Activity withdrawals = current(records());

		assertEquals(WithdrawalRecordAct.class, withdrawals.getClass());
		List<View> rows = rows(withdrawals, R.id.listview);
		assertEquals(2, rows.size());
		// The later, pending withdrawal comes first, and amounts are shown with two decimals and a
		// minus sign.
		assertEquals("-1200.50", text(rows.get(0), R.id.list_tv_withdrawdaozhangMoney));
		assertEquals("审核中", text(rows.get(0), R.id.list_tv_withdrawstatusZhi));
		assertEquals("-500.00", text(rows.get(1), R.id.list_tv_withdrawdaozhangMoney));
		assertEquals("提现成功", text(rows.get(1), R.id.list_tv_withdrawstatusZhi));
		assertEquals(AppTools.timestampToDate3(DAY), text(rows.get(1), R.id.list_tv_withdrawtime));
	}

	@Test
	public void fundFlowTabShowsTheLinesUnderTheirMonth() {
		Records.cashLog(user, "充值", "+", 3000, DAY);
		Records.cashLog(user, "投标冻结", "-", 1000, DAY + 3600);
		// The first two lines share DAY's month; the last falls two months later, so the list has
		// two month groups.
		Records.cashLog(user, "提现", "-", 500, DAY + 2 * MONTH);
		PersonalRecordAct records = records();

		records.findViewById(R.id.tv_water_jyjl).performClick();
		Activity flow = current(records);

		assertEquals(WaterMoneyAct.class, flow.getClass());
		List<View> rows = rows(flow, R.id.listview);
		assertEquals(3, rows.size());
		assertEquals("提现", text(rows.get(0), R.id.listitem_tv_type));
		assertEquals("-500.00", text(rows.get(0), R.id.listitem_tv_money));
		assertEquals("+3000.00", text(rows.get(2), R.id.listitem_tv_money));
		// Row 1 is the first line of DAY's month, so it carries that month's header.
		assertEquals(AppTools.timestampToYearMouth(DAY), text(rows.get(1), R.id.listitem_tv_time1));
		// a month's header shows on its first line only
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.listitem_title).getVisibility());
		assertEquals(View.GONE, rows.get(2).findViewById(R.id.listitem_title).getVisibility());

		// scrolled to the end, its last line on top (the list's header counts as position 0)
		PullToRefreshListView list = (PullToRefreshListView) flow.findViewById(R.id.listview);
		// The first visible position is 3 of 5 with 2 visible; with the header at 0, that puts the
		// last line, row index 2, on top.
		list.onScroll(list.getRefreshableView(), 3, 2, 5);
		assertEquals(View.VISIBLE, flow.findViewById(R.id.title_layout).getVisibility());
		// The floating title shows the month of the line on top.
		assertEquals(AppTools.timestampToYearMouth(DAY), text(flow, R.id.title));
	}

	@Test
	public void rechargeTabShowsEachRechargeAndItsState() {
		// Status 2 is shown as 充值失败 and status 1 as 充值成功; the later recharge is listed first.
		Records.recharge(user, 100, 2, DAY);
		Records.recharge(user, 3000, 1, DAY + 60);
		PersonalRecordAct records = records();

		records.findViewById(R.id.tv_water_czjl).performClick();
		Activity recharges = current(records);

		assertEquals(RechargeRecordAct.class, recharges.getClass());
		List<View> rows = rows(recharges, R.id.listview);
		assertEquals(2, rows.size());
		assertEquals("+3000.00", text(rows.get(0), R.id.list_tv_rechargeMoney));
		assertEquals("充值成功", text(rows.get(0), R.id.list_tv_rechargestatusZhi));
		assertEquals("在线充值", text(rows.get(0), R.id.list_tv_rechargeTitle));
		assertEquals("充值失败", text(rows.get(1), R.id.list_tv_rechargestatusZhi));
	}

	@Test
	public void pullingUpAddsPagesUntilAnEmptyOneEndsThem() {
		for (int i = 1; i <= 12; i++) {
			// Amounts 1 to 12, each a second newer than the last, so 12 is first and 1 ends up
			// last, at index 11.
			Records.withdrawal(user, i, 1, DAY + i);
		}
		Activity withdrawals = current(records());
		PullToRefreshListView list = (PullToRefreshListView) withdrawals.findViewById(R.id.listview);
		assertEquals(10, rows(withdrawals, R.id.listview).size());

		Home.pullUp(list);
		List<View> rows = rows(withdrawals, R.id.listview);
		assertEquals(12, rows.size());
		assertEquals("-1.00", text(rows.get(11), R.id.list_tv_withdrawdaozhangMoney));

		Home.pullUp(list);
		// The third page is empty, so the list keeps its 12 rows and the no_data toast shows.
		assertEquals(12, rows(withdrawals, R.id.listview).size());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlinePullsEndAndTheNextFundFlowPageComesOnline() {
		for (int i = 1; i <= 12; i++) {
			Records.cashLog(user, "充值", "+", i, DAY + i);
		}
		PersonalRecordAct records = records();
		records.findViewById(R.id.tv_water_jyjl).performClick();
		PullToRefreshListView flow = (PullToRefreshListView) current(records).findViewById(R.id.listview);
		Records.offlinePullUp(flow);
		// After the offline pull, an online pull still loads the second page, 10 + 2 rows.
		Home.pullUp(flow);
		assertEquals(12, rows(flow).size());

		records.findViewById(R.id.tv_water_czjl).performClick();
		// The recharge tab must end an offline pull as well.
		Records.offlinePullUp((PullToRefreshListView) current(records).findViewById(R.id.listview));
	}
}
