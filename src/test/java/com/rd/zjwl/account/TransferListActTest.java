/*
 * Tests transferring a debt. The investor's tender from Borrowers.lend shows on the account tab's
 * list of transferable investments. The transfer form publishes it as a listing among the project
 * tab's creditor products, and a second user buys part of it. The helpers find the investor's
 * first tender, and the product whose tender_id matches it, straight from the stub server's state.
 * Other tests cover the form's refusals, a detail request that fails, and paging after returning
 * from a detail.
 */
package com.rd.zjwl.account;

import static com.rd.zjwl.act.Home.follow;
import static com.rd.zjwl.act.Home.rows;
import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.invest.BuyAct;
import com.rd.zjwl.invest.InvestDetailAct;
import com.rd.zjwl.invest.InvestListAllAct;
import com.rd.zjwl.invest.InvestListAllActTest;
import com.rd.zjwl.more.Borrowers;
import com.rd.zjwl.tools.AppTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Collection;
import stubserver.Product;
import stubserver.Tender;
import stubserver.User;

/**
 * #73, #74, #75: my transferable investments from the account tab, paging through them, putting one
 * on offer in the debt-transfer product list, and buying part of it there.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferListActTest {

	@Test
	public void debtIsPutOnOfferAndBought() throws Exception {
		User investor = Borrowers.realNamed("冯转让");
		// A loan of 10000 over 4 periods to a new borrower; the 10400 waiting below is its capital
		// plus interest.
		Product loan = Borrowers.lend(TestSupport.server().newUser(), investor, 10000, 4);
		Activity account = Home.tab(Home.start(), R.id.main_ll_account);
		account.findViewById(R.id.myaccount_rl_account_record).performClick();
		TransferListAct list = follow(account);
		View row = rows(list, R.id.listview).get(0);
		assertEquals(loan.title, text(row, R.id.transfer_title));
		// The expected text is built with the app's own money formatters instead of being written
		// out.
		assertEquals("￥" + AppTools.textMoney("10400.00"), text(row, R.id.transfer_wait));

		Home.tap(list.findViewById(R.id.listview), 0);
		TransferDetailAct detail = follow(list);
		assertEquals(loan.title, text(detail, R.id.transfer_dt_title));
		assertEquals("￥" + AppTools.MoneyChange("10400"), text(detail, R.id.transfer_dt_money));
		assertEquals("12.00%", text(detail, R.id.transfer_dt_scale));
		((EditText) detail.findViewById(R.id.transfer_ed_name)).setText("急转一万元债权");
		// buy_award_type2 is the award in yuan, stored as "gd" with the amount 100;
		// buy_award_type1 is the percentage award, whose range the second test checks.
		detail.findViewById(R.id.buy_award_type2).performClick();
		((EditText) detail.findViewById(R.id.transfer_award_ed)).setText("100");
		detail.findViewById(R.id.transfer_dt_commit).performClick();
		// Answers the publish request; after it both the form and the list have finished.
		TestSupport.settle();

		assertEquals("债权转让已发布", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertTrue(list.isFinishing());
		Product offer = offer(investor);
		assertEquals("急转一万元债权", offer.title);
		assertEquals("1", offer.isAssignment);
		assertEquals(1, offer.status);
		assertEquals("10000.00", offer.account);
		// other is the amount still open to buyers: the full 10000 until someone buys, and 6000
		// after the 4000 bought below.
		assertEquals(10000, offer.other);
		assertEquals(4, offer.time_limit);
		assertEquals("gd", offer.award);
		assertEquals("100", offer.award_account);

		account.findViewById(R.id.myaccount_rl_account_record).performClick();
		// Once it is on offer, the tender is no longer among the transferable investments.
		assertTrue(rows(follow(account), R.id.listview).isEmpty());
		Activity projects = Home.tab(Home.start(), R.id.main_ll_projectlist);
		projects.findViewById(R.id.myaccount_creditor).performClick();
		InvestListAllAct products = follow(projects);
		ListView offers = InvestListAllActTest.page(products, "creditorFragment");
		// Finds the listing by title, because its position among the creditor products isn't
		// fixed.
		int at = Home.texts(offers, R.id.list_ada_tv_titlle).indexOf("急转一万元债权");
		assertTrue(at >= 0);

		User buyer = Borrowers.realNamed("褚受让");
		// The buyer can spend 5000 before buying 4000 of the offer.
		buyer.account.tenderApiUseMoney = 5000;
		offers.performItemClick(null, at, 0);
		InvestDetailAct listing = follow(products);
		listing.findViewById(R.id.invest_detail_tv_buy).performClick();
		TestSupport.settle();
		BuyAct buy = follow(listing);
		buy.findViewById(R.id.buy_btn_yzm).performClick();
		TestSupport.settle();
		((EditText) buy.findViewById(R.id.buy_et_yzm)).setText(TestSupport.server().smsCodes.get(buyer.phone));
		((EditText) buy.findViewById(R.id.buy_et_money)).setText("4000");
		buy.findViewById(R.id.buy_btn_next).performClick();
		assertEquals("投标成功", MoneyPage.submit(buy));
		assertEquals(6000, offer.other);
		// 5000 − 1040 = 3960 paid, which is 4000 less 40, the 100 award scaled to 4000 of 10000;
		// the investor's balance shows the same 3960 received.
		assertEquals(1040, buyer.account.tenderApiUseMoney, 1e-9);
		assertEquals(3960, investor.account.tenderApiUseMoney, 1e-9);
		// The buyer bought 4000 of 10000, 40%, so they collect 40% of the 10400 plan, 1040 a
		// period; the investor keeps 60%, 1560 a period.
		assertEquals(4 * 1040, collecting(buyer), 1e-9);
		assertEquals(4 * 1560, collecting(investor), 1e-9);
		Activity tab = Home.tab(Home.start(), R.id.main_ll_account);
		// 5,200.00 is the buyer's 1040 available plus 4160 to collect, so the tab shows the
		// buyer's account.
		assertEquals("5,200.00", text(tab, R.id.myaccount_tv_totalmoney));
		assertEquals("进行中 1", text(tab, R.id.myaccount_tv_count));
	}

	@Test
	public void appRefusesAnAwardPastItsLimitAndAnEmptyTitle() {
		User investor = Borrowers.realNamed("陈奖励");
		Borrowers.lend(TestSupport.server().newUser(), investor, 10000, 4);
		TransferDetailAct detail = detail(investor);
		// Answers the form's detail request before the submit clicks.
		TestSupport.settle();
		detail.findViewById(R.id.transfer_dt_commit).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.transfer_ed_name)).setText("转让");
		detail.findViewById(R.id.buy_award_type1).performClick();
		((EditText) detail.findViewById(R.id.transfer_award_ed)).setText("3");
		detail.findViewById(R.id.transfer_dt_commit).performClick();
		// 3% is above the 2.0% limit; "." does not parse and gets the same toast.
		assertEquals("奖励设置范围：0.1%~2.0%", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.transfer_award_ed)).setText(".");
		detail.findViewById(R.id.transfer_dt_commit).performClick();
		assertEquals("奖励设置范围：0.1%~2.0%", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.buy_award_type2).performClick();
		((EditText) detail.findViewById(R.id.transfer_award_ed)).setText("201");
		detail.findViewById(R.id.transfer_dt_commit).performClick();
		// 201 yuan is over 2% of the 10000 total, which is 200.
		assertEquals("不能低于5元,不能高于总标的金额的2%", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.transfer_award_ed)).setText(".");
		detail.findViewById(R.id.transfer_dt_commit).performClick();
		assertEquals("不能低于5元,不能高于总标的金额的2%", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		assertFalse(detail.isFinishing());
		// No refused submission created a listing.
		assertNull(offer(investor));
	}

	@Test
	public void theAwardAndSubmitWaitForADetailThatFailed() {
		User investor = Borrowers.realNamed("韩过期");
		Borrowers.lend(TestSupport.server().newUser(), investor, 10000, 4);
		TestSupport.server().login(investor);
		TransferDetailAct detail = detail(investor);
		TestSupport.settle();
		detail.findViewById(R.id.buy_award_type1).performClick();
		// With the detail request failed, picking the percentage award leaves its field hidden,
		// and the submit below publishes nothing.
		assertEquals(View.GONE, detail.findViewById(R.id.transfer_award_ed).getVisibility());
		((EditText) detail.findViewById(R.id.transfer_ed_name)).setText("转让");
		detail.findViewById(R.id.transfer_dt_commit).performClick();
		TestSupport.settle();
		assertNull(offer(investor));
	}

	@Test
	public void comingBackFromADetailShowsTheFirstPageOnce() {
		User investor = Borrowers.realNamed("卫翻页");
		Product loan = Borrowers.lend(TestSupport.server().newUser(), investor, 10000, 4);
		for (int i = 0; i < 10; i++) {
			// Ten more tenders of 100, one second apart from DAY, so with the lent tender there
			// are 11 rows: 10 on the first page and 1 after the pull up.
			Records.tender(investor, loan.id, 100, 1, Records.DAY + i);
		}
		Activity account = Home.tab(Home.start(), R.id.main_ll_account);
		account.findViewById(R.id.myaccount_rl_account_record).performClick();
		TransferListAct list = follow(account);
		PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.listview);
		Home.pullUp(view);
		assertEquals(11, rows(list, R.id.listview).size());

		// Row 10 is the one the second page added.
		Home.tap(view, 10);
		follow(list);
		Home.comeBack(list);
		// Coming back loads only the first page, once: 10 rows, not another 10 added to the 11.
		assertEquals(10, rows(list, R.id.listview).size());
		Home.pullUp(view);
		assertEquals(11, rows(list, R.id.listview).size());
	}

	/** What user still collects, capital and interest. */
	private static double collecting(User user) {
		// Counts only periods still waiting (status 0), capital plus interest.
		return TestSupport.server().all(Collection.class).stream().filter(c -> c.user_id == user.uid && c.status == 0)
				.mapToDouble(c -> c.capital + c.interest).sum();
	}

	/** The transfer form of the investor's tender, as the list opens it. */
	private static TransferDetailAct detail(User investor) {
		return Robolectric.buildActivity(TransferDetailAct.class,
				new Intent(RuntimeEnvironment.getApplication(), TransferDetailAct.class).putExtra("id", tender(investor).id)
						.putExtra("type", 1).putExtra("title", "x")).setup().get();
	}

	private static Tender tender(User investor) {
		// Returns the investor's first tender in the server's order, which is the lent one even
		// after Records adds more.
		for (Tender t : TestSupport.server().all(Tender.class)) {
			if (t.user_id == investor.uid) {
				return t;
			}
		}
		return null;
	}

	/** The debt-transfer listing of the investor's tender, or null. */
	private static Product offer(User investor) {
		Tender t = tender(investor);
		for (Product p : TestSupport.server().all(Product.class)) {
			// tender_id links a listing to the tender it sells.
			if (p.tender_id == t.id) {
				return p;
			}
		}
		return null;
	}
}
