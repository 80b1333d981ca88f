/*
 * Drives the credit-line screen from the more tab against the stub server's state and checks both
 * the figures it shows and the records an application leaves behind. Each test seeds the server
 * through grant, and through Borrowers for the logged-in borrower and any loan, before opening a
 * screen, because the screens read the server when they load. A submission reaches the server only
 * once TestSupport.settle runs, so checks on finishing, toasts and stored records come after it.
 * applications reads back what the server holds for one user, in the server's own order.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.act.Home.follow;
import static com.rd.zjwl.act.Home.rows;
import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CreditApply;
import stubserver.State;
import stubserver.User;

/** #67, #68: the credit line from the more tab, and applying for more. */
@RunWith(RobolectricTestRunner.class)
public class ActMyLinesTest {

	@Test
	public void applicationJoinsTheCreditHistory() {
		User u = Borrowers.realNamed("孙额度");
		grant(u, 20000);
		// The 14000.00 usable figure checked below comes from these two lines: the 20000 line
		// granted, minus the 6000 lent, which Borrowers.lend adds to borrowApiUseMoney.
		Borrowers.lend(u, TestSupport.server().newUser(), 6000, 3);
		Activity more = Home.openMore();
		more.findViewById(R.id.zl_ll_edu).performClick();
		ActMyLines lines = follow(more);
		assertEquals("20000.00", text(lines, R.id.lines_tv_all));
		assertEquals("14000.00", text(lines, R.id.lines_tv_keyong));
		// Row 0 is the line granted above with status 1, which the screen shows as 已通过.
		assertEquals("已通过", text(rows(lines, R.id.lines_lv).get(0), R.id.ada_lines_tv_state));

		lines.findViewById(R.id.lines_btn_ok).performClick();
		ApplyForCredit apply = follow(lines);
		((EditText) apply.findViewById(R.id.afc_dt_rmb)).setText("50000");
		((EditText) apply.findViewById(R.id.afc_dt_xiangqing)).setText("扩大经营");
		apply.findViewById(R.id.afc_btn_ok).performClick();
		// The screen is still open before settling, because it finishes only once the server's
		// answer has been handled.
		assertFalse(apply.isFinishing());
		TestSupport.settle();
		assertTrue(apply.isFinishing());
		assertEquals("额度申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		// Index 1, because the line granted above is this user's first record. The new application
		// has status 0, so it is pending.
		CreditApply c = applications(u).get(1);
		assertEquals(50000, c.account, 0);
		assertEquals("扩大经营", c.content);
		assertEquals(0, c.status);

		Home.comeBack(lines);
		// After coming back the list reloads with the new application on top. The total stays
		// 20000.00, so a pending application does not add to the line.
		View row = rows(lines, R.id.lines_lv).get(0);
		assertEquals("50000.00", text(row, R.id.ada_lines_tv_rmb));
		assertEquals("待审核", text(row, R.id.ada_lines_tv_state));
		assertEquals("20000.00", text(lines, R.id.lines_tv_all));
	}

	@Test
	public void appRefusesAnEmptyAmount() {
		User u = Borrowers.realNamed("李空额");
		// Built directly rather than reached from the more tab; realNamed has already logged the
		// user in. The empty amount is refused by the app itself, so the server never gets a
		// record.
		ApplyForCredit apply = Robolectric.buildActivity(ApplyForCredit.class).setup().get();
		((EditText) apply.findViewById(R.id.afc_dt_xiangqing)).setText("扩大经营");
		apply.findViewById(R.id.afc_btn_ok).performClick();
		TestSupport.settle();
		assertEquals("申请金额不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
		assertTrue(applications(u).isEmpty());

		// The server refuses a zero amount: the form stays to correct it.
		((EditText) apply.findViewById(R.id.afc_dt_rmb)).setText("0");
		apply.findViewById(R.id.afc_btn_ok).performClick();
		TestSupport.settle();
		assertEquals("请输入正确的申请金额", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
	}

	@Test
	public void pagesOfApplicationsAddUp() {
		User u = Borrowers.realNamed("周分页");
		// Twelve granted lines of 1000 to 12000 are more than the ten rows a first page shows.
		for (int i = 1; i <= 12; i++) {
			grant(u, 1000 * i);
		}
		Activity more = Home.openMore();
		more.findViewById(R.id.zl_ll_edu).performClick();
		ActMyLines lines = follow(more);
		PullToRefreshListView list = (PullToRefreshListView) lines.findViewById(R.id.lines_lv);
		assertEquals(10, rows(list).size());

		// Pulls without a connection end at once and load nothing.
		TestSupport.online(false);
		Home.pullDown(list);
		assertFalse(list.isRefreshing());
		Home.pullUp(list);
		TestSupport.online(true);
		// Back online, one pull up fetches the second page: ten rows plus the remaining two make
		// twelve.
		Home.pullUp(list);
		assertEquals(12, rows(list).size());

		// Leaving for the apply screen and coming back reloads from the first page, so the list
		// drops back to ten rows.
		lines.findViewById(R.id.lines_btn_ok).performClick();
		follow(lines);
		Home.comeBack(lines);
		assertEquals(10, rows(list).size());
	}

	/** A credit line the platform granted u. */
	private static void grant(User u, double account) {
		State s = TestSupport.server();
		// The lock is held while the record is built and added, so no other holder of the server's
		// lock sees it half made.
		synchronized (s) {
			CreditApply c = new CreditApply();
			c.id = s.nextId();
			c.user_id = u.uid;
			c.type = "credit";
			c.account = account;
			c.content = "首次授信";
			// Status 1 is what the screen shows as 已通过, and it is counted in the line's total.
			c.status = 1;
			c.addtime = State.now();
			s.all(CreditApply.class).add(c);
		}
	}

	private static List<CreditApply> applications(User u) {
		List<CreditApply> mine = new ArrayList<CreditApply>();
		for (CreditApply c : TestSupport.server().all(CreditApply.class)) {
			if (c.user_id == u.uid) {
				mine.add(c);
			}
		}
		return mine;
	}
}
