/*
 * Tests the investment records, one investment's detail and its repayment progress against tenders
 * seeded on the stub server. Tender status 1 is collecting, 0 bidding and 2 collected, and each
 * record tab lists one state. The records screen hosts its tabs as activities; the @Config shadows
 * let them run for real under Robolectric, and current() returns the one on show. Tests go from
 * the account tab to the records, then to the detail and the progress screens, following each
 * started activity.
 */
package com.rd.zjwl.account;

import static com.rd.zjwl.account.MyAccountActTest.FUTURE;
import static com.rd.zjwl.account.RealTabs.current;
import static com.rd.zjwl.account.Records.DAY;
import static com.rd.zjwl.account.Records.MONTH;
import static com.rd.zjwl.act.Home.click;
import static com.rd.zjwl.act.Home.follow;
import static com.rd.zjwl.act.Home.rows;
import static com.rd.zjwl.act.Home.tap;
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
import org.robolectric.annotation.Config;

import stubserver.Tender;
import stubserver.User;

/**
 * The investment records in their three states, one investment's detail and its repayment
 * progress, for a user with a tender being collected, one bidding and one collected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabActivity.class, RealTabs.RealActivityGroup.class, RealTabs.RealTabHost.class,
		RealTabs.RealTabSpec.class, RealTabs.TabScreens.class })
public class PersonalProjectActTest {
	// Set before each test, so tests can add more tenders for the same user.
	private User user;

	@Before
	public void userWithTenders() {
		user = TestSupport.login();
		Tender collecting = Records.tender(user, 7, 1200, 1, DAY);
		Records.plan(collecting, 3, 10, FUTURE, 1);
		Records.tender(user, 1, 2000, 0, DAY + MONTH);
		Tender collected = Records.tender(user, 8, 600, 2, DAY + 60);
		// All three periods of 5 interest are collected, so this tender earned 15.
		Records.plan(collected, 3, 5, DAY, 3);
		// The seeded product 7 gets a verify time one hour after its tender, and the detail shows
		// it as the full time.
		Home.seeded(7).verify_time = DAY + 3600;
	}

	private PersonalProjectAct investments() {
		return click(MyAccountActTest.accountTab(), R.id.myaccount_rl_invest_record, PersonalProjectAct.class);
	}

	@Test
	public void investmentsListCollectingBiddingAndCollected() {
		PersonalProjectAct investments = investments();
		List<View> collecting = rows(current(investments), R.id.listview);
		assertEquals(1, collecting.size());
		assertEquals("项目盈 还款中", text(collecting.get(0), R.id.tv_title));
		// The collecting row shows what is still receivable: 800 principal plus 20 interest.
		assertEquals("820.00", text(collecting.get(0), R.id.tv_money));
		// The progress reads the period due next, the second of three.
		assertEquals("2/3", text(collecting.get(0), R.id.tv_progress));
		assertEquals(AppTools.timestampToDate7(FUTURE + 2 * MONTH), text(collecting.get(0), R.id.tv_time));

		investments.findViewById(R.id.tv_project_one).performClick();
		List<View> bidding = rows(current(investments), R.id.listview);
		assertEquals(1, bidding.size());
		assertEquals("信用宝 30天", text(bidding.get(0), R.id.tv_title));
		assertEquals("2000.00", text(bidding.get(0), R.id.tv_money));
		assertEquals(AppTools.timestampToDate7(DAY + MONTH), text(bidding.get(0), R.id.tv_time));

		investments.findViewById(R.id.tv_project_three).performClick();
		List<View> collected = rows(current(investments), R.id.listview);
		assertEquals(1, collected.size());
		assertEquals("资产通 已还款", text(collected.get(0), R.id.tv_title));
		assertEquals("600.00", text(collected.get(0), R.id.tv_money));
		assertEquals("15.00", text(collected.get(0), R.id.tv_lixi));
	}

	@Test
	public void anInvestmentShowsItsSumsAndPeriods() {
		Activity collecting = current(investments());
		tap(collecting.findViewById(R.id.listview), 0);
		InvestInfoAct detail = follow(collecting, InvestInfoAct.class);

		assertEquals("项目盈 还款中", text(detail, R.id.invest_info_title));
		assertEquals("1200.00", text(detail, R.id.invest_info_money));
		// +30.0 is the whole interest, three periods of 10.
		assertEquals("+30.0", text(detail, R.id.invest_info_lixi));
		assertEquals("1/3", text(detail, R.id.invest_info_periods));
		assertEquals("未还款", text(detail, R.id.invest_info_state));
		assertEquals("3月", text(detail, R.id.invest_info_next));
		assertEquals("7", text(detail, R.id.invest_info_number));
		assertEquals(AppTools.timestampToDate3(DAY), text(detail, R.id.invest_info_time));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.invest_ll_full).getVisibility());
		assertEquals(AppTools.timestampToDate3(DAY + 3600), text(detail, R.id.invest_info_full));
	}

	@Test
	public void repaymentProgressShowsEachPeriodAndWhatIsLeft() {
		Activity collecting = current(investments());
		tap(collecting.findViewById(R.id.listview), 0);
		InvestInfoRecordAct progress = click(follow(collecting, InvestInfoAct.class), R.id.invest_info_progress,
				InvestInfoRecordAct.class);

		// 1230 is the principal plus all interest, 1200 + 30.
		assertEquals("1230.00", text(progress, R.id.act_re_all));
		assertEquals("800.00", text(progress, R.id.act_re_money));
		assertEquals("20.0", text(progress, R.id.act_re_lixi));
		List<View> rows = rows(progress, R.id.listview);
		assertEquals(3, rows.size());
		assertEquals("已收", text(rows.get(0), R.id.tv_title));
		// The collected period is one third of the principal plus its interest: 400 + 10.
		assertEquals("410", text(rows.get(0), R.id.tv_money));
		assertEquals("10.0", text(rows.get(0), R.id.tv_progress));
		assertEquals("未收", text(rows.get(1), R.id.tv_title));
		assertEquals(AppTools.timestampToDate7(FUTURE + 3 * MONTH), text(rows.get(2), R.id.tv_time));
	}

	@Test
	public void repaymentProgressPullsUpItsNextPeriods() {
		// A second product-7 tender, with 12 periods and none collected, is added beside the
		// seeded one.
		Records.plan(Records.tender(user, 7, 1200, 1, DAY), 12, 10, FUTURE, 0);
		Activity collecting = current(investments());
		tap(collecting.findViewById(R.id.listview), 0);
		InvestInfoRecordAct progress = click(follow(collecting, InvestInfoAct.class), R.id.invest_info_progress,
				InvestInfoRecordAct.class);
		assertEquals(10, rows(progress, R.id.listview).size());

		Home.pullUp((PullToRefreshListView) progress.findViewById(R.id.listview));
		// The two product-7 tenders have 12 + 3 = 15 periods; the first page holds 10 and the
		// pull-up brings the list to all 15.
		assertEquals(15, rows(progress, R.id.listview).size());
	}

	@Test
	public void offlinePullsEndAndTheCollectedPageComesOnline() {
		for (int i = 0; i < 11; i++) {
			// Eleven more collected tenders plus the one from setup make 12 rows: a first page of
			// 10 and 2 for the pull-up.
			Records.tender(user, 8, 100, 2, DAY + i);
		}
		PersonalProjectAct investments = investments();
		investments.findViewById(R.id.tv_project_three).performClick();
		PullToRefreshListView collected = (PullToRefreshListView) current(investments).findViewById(R.id.listview);
		assertEquals(10, rows(collected).size());
		Records.offlinePullUp(collected);
		// An online pull after the offline one still loads the next page.
		Home.pullUp(collected);
		assertEquals(12, rows(collected).size());

		// The other two tabs must end an offline pull the same way.
		for (int tab : new int[] { R.id.tv_project_one, R.id.tv_project_two }) {
			investments.findViewById(tab).performClick();
			Records.offlinePullUp((PullToRefreshListView) current(investments).findViewById(R.id.listview));
		}
	}
}
