/*
 * Walks the bank-card screen through the personal centre with a user whose real name is verified,
 * since the more tab lets only such users in. One test binds a card through the page opened from
 * the title bar, returns to the list, which reloads, and unbinds the card through its confirmation
 * dialog, checking the server's records at each step. The other test checks that the list's
 * refresh receiver lives only as long as the screen.
 */
package com.rd.zjwl.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BankCard;
import stubserver.User;

/** Bank cards: the personal centre's 我的银行卡 → BankCardAct; 卡管理 binds a card on its page; 解绑 unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

	@Test
	public void bindACardOnThePageThenUnbindItFromTheList() throws Exception {
		User user = TestSupport.login();
		// Without name_status 1 the more tab shows a toast instead of opening the card screen.
		user.name_status = 1;
		Activity more = Home.openMore();
		more.findViewById(R.id.zl_ll_yinhangka).performClick();
		BankCardAct cards = Home.follow(more);
		ListView list = ((PullToRefreshListView) cards.findViewById(R.id.listview)).getRefreshableView();
		assertEquals(0, Home.rows(list).size());

		cards.findViewById(R.id.include_tv_right).performClick();
		// MoneyPage.submit fills the page's fields with these name and value pairs and returns the
		// message the page ends with. The server fills in the bank's name itself.
		assertEquals("添加银行卡成功", MoneyPage.submit(cards, "bank_id", "10", "bank_account", "6225880112345678"));
		assertTrue(MoneyPage.web.isFinishing());
		BankCard card = TestSupport.server().all(BankCard.class).stream().filter(c -> c.user_id == user.uid).findFirst().get();
		assertEquals("招商银行", card.bank_name);

		Home.comeBack(cards);
		// The rows are not laid out on their own here, so populateItems creates them before they
		// are read.
		Shadows.shadowOf(list).populateItems();
		// Position 1, not 0: the refreshable list keeps its header at 0, so the first card is the
		// next child.
		View row = list.getChildAt(1);
		assertEquals("招商银行", ((TextView) row.findViewById(R.id.bank_row_tv_name)).getText().toString());
		// The row is tapped first, and then its own unbind button is pressed.
		list.performItemClick(row, 1, 1);
		row.findViewById(R.id.bankcar_jiebang).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirmation names the card number the server stored for this user.
		assertEquals("是否解绑号码为6225880112345678的银行卡？", ((TextView) confirm.findViewById(R.id.mlaa_tv)).getText().toString());
		confirm.findViewById(R.id.mlaa_bt_ok).performClick();
		TestSupport.settle();
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.server().all(BankCard.class).stream().noneMatch(c -> c.user_id == user.uid));
		assertEquals(0, Home.rows(list).size());
	}

	@Test
	public void closedTheListHearsNoMoreRefreshes() {
		TestSupport.login().name_status = 1;
		Activity more = Home.openMore();
		more.findViewById(R.id.zl_ll_yinhangka).performClick();
		Intent open = Shadows.shadowOf(more).getNextStartedActivity();
		// Built from the very intent the more tab started, so the screen gets the same extras it
		// would get in the app.
		ActivityController<BankCardAct> cards = Robolectric.buildActivity(BankCardAct.class, open).setup();
		TestSupport.settle();
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		// While it is alive, the screen listens for the bank_shuaxin broadcast.
		assertTrue(app.hasReceiverForIntent(new Intent("bank_shuaxin")));

		cards.get().findViewById(R.id.include_re_left).performClick();
		// Driving the lifecycle through to destroy is what must unregister the receiver; tapping
		// back only asks the screen to finish.
		cards.pause().stop().destroy();
		assertFalse(app.hasReceiverForIntent(new Intent("bank_shuaxin")));
	}
}
