/*
 * Tests the loan screens against records in the stub server. Borrowers creates loans in chosen
 * states, or lends between two users. The screens list them by state and show a loan's
 * instalments. Repaying one is checked in the server's Repayment and Collection records and in
 * both users' accounts. Lists are read through Home.rows after TestSupport.settle, once the
 * answers have arrived.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.act.Home.follow;
import static com.rd.zjwl.act.Home.rows;
import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.account.JiekuanListAct;
import com.rd.zjwl.act.Home;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Collection;
import stubserver.Product;
import stubserver.Repayment;
import stubserver.User;

/** #69-#72: my loans by state, a loan's instalments, and repaying one from the financing account. */
@RunWith(RobolectricTestRunner.class)
public class ActJiekuanTest {

	@Test
	public void instalmentIsRepaid() {
		User borrower = Borrowers.realNamed("周借款");
		User investor = TestSupport.server().newUser();
		// A 3000 loan over 3 months; the rows show "3个月" and 12.00%.
		Product loan = Borrowers.lend(borrower, investor, 3000, 3);
		Activity more = Home.openMore();
		more.findViewById(R.id.zl_ll_jiekuanjilu).performClick();
		ActJiekuan loans = follow(more);
		// The screen opens on the loans being repaid.
		assertEquals("正在还款的借款", text(loans, R.id.include_tv_title));
		View row = rows(loans, R.id.jk_listview).get(0);
		assertEquals(loan.title, text(row, R.id.jk_tittle));
		assertEquals("3个月", text(row, R.id.jk_time));
		assertEquals("12.00%", text(row, R.id.jk_lilv));

		Home.tap(loans.findViewById(R.id.jk_listview), 0);
		ReimbursementListAct periods = follow(loans);
		List<View> lines = rows(periods, R.id.reim_list);
		assertEquals(3, lines.size());
		// 1030.00 matches 1000 of principal plus 30, one month of 12.00% a year on 3000.
		assertEquals("1030.00", text(lines.get(0), R.id.reim_ada_tv_benxi));
		assertEquals("待还款", text(lines.get(0), R.id.reim_ada_tv_type));
		lines.get(0).findViewById(R.id.reim_ada_tv_caozuo).performClick();
		ReimbursementAct repay = follow(periods);
		assertEquals("1030.00", text(repay, R.id.reim_tv_benqihuanxi));
		assertEquals("待还款", text(repay, R.id.reim_tv_zhangtai));
		repay.findViewById(R.id.reim_btn).performClick();
		TestSupport.settle();

		assertEquals("还款成功", ShadowToast.getTextOfLatestToast());
		assertTrue(repay.isFinishing());
		assertEquals("1", repayments(loan).get(0).status);
		// 1970 is 3000 less the 1030 paid, and the investor's balance is exactly the 1030.
		assertEquals(1970, borrower.account.borrowApiUseMoney, 0.001);
		assertEquals(1030, investor.account.tenderApiUseMoney, 0.001);
		for (Collection c : TestSupport.server().all(Collection.class)) {
			if (c.borrow_id == loan.id) {
				// Only the first period's collection is marked paid; the other two stay at 0.
				assertEquals(c.period == 1 ? 1 : 0, c.status);
			}
		}
		Home.comeBack(periods);
		// Coming back reloads the list, so the first instalment now reads as repaid.
		assertEquals("已还款", text(rows(periods, R.id.reim_list).get(0), R.id.reim_ada_tv_caozuo));
	}

	@Test
	public void loansAreListedByState() {
		User u = Borrowers.realNamed("吴五态");
		String[] titles = new String[9];
		// Titles are indexed by status, so the array needs nine slots for status 8.
		for (int status : new int[] { 0, 1, 3, 5, 8 }) {
			titles[status] = Borrowers.loan(u, status, 10000, 6).title;
		}
		ActJiekuan loans = Robolectric.buildActivity(ActJiekuan.class).setup().get();
		TestSupport.settle();
		// The first list is the repaying loans, status 3.
		assertEquals(titles[3], only(loans));
		// The tab order used here: tv_jiekuan_one lists status 0 and tv_jiekuan_three status 1.
		// After two taps on iv_jiekuan_you, tv_jiekuan_two lists status 5 and tv_jiekuan_three
		// status 8.
		loans.findViewById(R.id.tv_jiekuan_one).performClick();
		TestSupport.settle();
		assertEquals("尚未发布的借款", text(loans, R.id.include_tv_title));
		assertEquals(titles[0], only(loans));
		loans.findViewById(R.id.tv_jiekuan_three).performClick();
		TestSupport.settle();
		assertEquals(titles[1], only(loans));
		loans.findViewById(R.id.iv_jiekuan_you).performClick();
		loans.findViewById(R.id.iv_jiekuan_you).performClick();
		loans.findViewById(R.id.tv_jiekuan_two).performClick();
		TestSupport.settle();
		assertEquals("撤回的借款", text(loans, R.id.include_tv_title));
		assertEquals(titles[5], only(loans));
		loans.findViewById(R.id.tv_jiekuan_three).performClick();
		TestSupport.settle();
		assertEquals("已经还款的借款", text(loans, R.id.include_tv_title));
		assertEquals(titles[8], only(loans));

		// JiekuanListAct has no entry in the app: it lists every loan of the user.
		JiekuanListAct all = Robolectric.buildActivity(JiekuanListAct.class).setup().get();
		TestSupport.settle();
		// All five loans show, whatever their state.
		assertEquals(5, rows(all, R.id.listview).size());
	}

	@Test
	public void anotherStateListsFromItsFirstPage() {
		User u = Borrowers.realNamed("冯翻页");
		for (int i = 0; i < 11; i++) {
			Borrowers.loan(u, 3, 10000, 6);
		}
		String unpublished = Borrowers.loan(u, 0, 10000, 6).title;
		ActJiekuan loans = Robolectric.buildActivity(ActJiekuan.class).setup().get();
		TestSupport.settle();
		// The first page holds fewer than 11 loans, so the pull-up loads the rest.
		Home.pullUp((PullToRefreshListView) loans.findViewById(R.id.jk_listview));
		assertEquals(11, rows(loans, R.id.jk_listview).size());
		loans.findViewById(R.id.tv_jiekuan_one).performClick();
		TestSupport.settle();
		// The other state shows its one loan, so the list started again from page one rather than
		// from the page the pull-up reached.
		assertEquals(unpublished, only(loans));
	}

	@Test
	public void repaymentNeedsTheMoneyAndAValidSession() {
		User borrower = Borrowers.realNamed("郑缺钱");
		Product loan = Borrowers.lend(borrower, TestSupport.server().newUser(), 3000, 3);
		// 1000 is less than the 1030 instalment.
		borrower.account.borrowApiUseMoney = 1000;
		ReimbursementListAct periods = Robolectric.buildActivity(ReimbursementListAct.class,
				new Intent().putExtra("bid", "" + loan.id)).setup().get();
		TestSupport.settle();
		// A pull-down without a connection ends at once.
		PullToRefreshListView list = (PullToRefreshListView) periods.findViewById(R.id.reim_list);
		TestSupport.online(false);
		// Offline the pull-down must end at once. The connection is back before the check, so
		// nothing else is affected.
		Home.pullDown(list);
		TestSupport.online(true);
		assertFalse(list.isRefreshing());
		rows(periods, R.id.reim_list).get(0).findViewById(R.id.reim_ada_tv_caozuo).performClick();
		ReimbursementAct repay = follow(periods);
		repay.findViewById(R.id.reim_btn).performClick();
		TestSupport.settle();
		assertEquals("融资账户可用余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(repay.isFinishing());
		assertEquals("0", repayments(loan).get(0).status);
		// A refused repayment changes neither the instalment nor the balance.
		assertEquals(1000, borrower.account.borrowApiUseMoney, 0);

		// A new server login makes the app's token stale, so the next screen shows the overdue
		// dialog.
		TestSupport.server().login(borrower);
		Activity stale = Robolectric.buildActivity(ActJiekuan.class).setup().get();
		TestSupport.settle();
		Dialog overdue = ShadowDialog.getLatestDialog();
		assertTrue(overdue.isShowing());
		assertEquals(stale.getString(R.string.login_overdue),
				((TextView) overdue.findViewById(R.id.dialog_tv_hint)).getText().toString());
	}

	@Test
	public void allLoansShowNoneTwiceAfterAPullUpAndAReturn() {
		User u = Borrowers.realNamed("冯十二");
		for (int i = 0; i < 12; i++) {
			Borrowers.loan(u, 3, 10000, 6);
		}
		ActivityController<JiekuanListAct> all = Robolectric.buildActivity(JiekuanListAct.class).setup();
		TestSupport.settle();
		PullToRefreshListView list = (PullToRefreshListView) all.get().findViewById(R.id.listview);
		Home.pullUp(list);
		assertEquals(12, rows(list).size());

		// Pausing and resuming reloads the list. The set of titles must be as large as the list,
		// so no loan appears twice.
		all.pause().resume();
		TestSupport.settle();
		List<String> titles = Home.texts(list, R.id.jk_tittle);
		assertEquals(titles.toString(), new HashSet<String>(titles).size(), titles.size());
	}

	private static String only(ActJiekuan loans) {
		// Fails unless the list holds exactly one loan.
		List<View> rows = rows(loans, R.id.jk_listview);
		assertEquals(1, rows.size());
		return text(rows.get(0), R.id.jk_tittle);
	}

	private static List<Repayment> repayments(Product loan) {
		// The loan's repayments in the order the server returns them. The tests take the first one
		// as the instalment they tapped.
		List<Repayment> list = new ArrayList<Repayment>();
		for (Repayment r : TestSupport.server().all(Repayment.class)) {
			if (r.borrow_id == loan.id) {
				list.add(r);
			}
		}
		return list;
	}
}
