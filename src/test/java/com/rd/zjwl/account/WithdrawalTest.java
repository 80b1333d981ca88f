/*
 * Tests withdrawal. user() gives a verified account with 1000 yuan and two bank cards, and open()
 * follows the account tab's withdraw button to WithdrawalAct. The first test switches card, picks
 * the fee mode and submits 500 through MoneyPage. It then checks the frozen amount, the server row
 * with its fee and card, and the success page. The second test checks what the app refuses itself,
 * the page's minimum, and that coming back leaves the card list unchanged.
 */
package com.rd.zjwl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.more.WithdrawalSuccessAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BankCard;
import stubserver.User;
import stubserver.Withdrawal;

/** Withdrawal: the account tab's 提现 → WithdrawalAct → the withdrawal page → WithdrawalSuccessAct. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

	/** A verified user with 1000 yuan to invest and two cards. */
	static User user() {
		User user = TestSupport.login();
		user.name_status = 1;
		user.account.tenderApiUseMoney = 1000;
		// The first card is the one shown by default, by its last four digits, 2233.
		card(user, "6222020200112233");
		card(user, "6228480012345678");
		return user;
	}

	static BankCard card(User user, String number) {
		BankCard c = new BankCard();
		c.id = TestSupport.server().nextId();
		c.user_id = user.uid;
		// Both cards share code and name, so only the number tells them apart on screen.
		c.bank_code = "2";
		c.bank_name = "工商银行";
		c.bank_account = number;
		TestSupport.server().all(BankCard.class).add(c);
		return c;
	}

	static WithdrawalAct open() {
		Activity tab = Home.tab(Home.start(), R.id.main_ll_account);
		tab.findViewById(R.id.myaccount_btn_withdrawal).performClick();
		return Home.follow(tab);
	}

	@Test
	public void withdrawalInFeeModeFreezesTheAmountAndShowsTheSuccessPage() throws Exception {
		User user = user();
		WithdrawalAct act = open();
		assertEquals("工商银行  尾号2233", ((TextView) act.findViewById(R.id.withdraw_tv_bank)).getText().toString());
		act.findViewById(R.id.withdraw_ll_bank).performClick();
		Dialog banks = ShadowDialog.getLatestDialog();
		ListView list = (ListView) banks.findViewById(R.id.listview);
		Shadows.shadowOf(list).populateItems();
		// Position 1 is the second card, ending 5678.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("工商银行  尾号5678", ((TextView) act.findViewById(R.id.withdraw_tv_bank)).getText().toString());

		// withdrawal_rb_js selects the mode with a fee: for 500 the fee is 2.00 and 498.00 is
		// credited.
		act.findViewById(R.id.withdrawal_rb_js).performClick();
		((EditText) act.findViewById(R.id.withdraw_et_money)).setText("500");
		assertEquals("提现手续费：2.00元", ((TextView) act.findViewById(R.id.withdrawal_SXF)).getText().toString());
		assertEquals("实际到账：498.00元", ((TextView) act.findViewById(R.id.withdrawal_sj)).getText().toString());
		act.findViewById(R.id.withdrawal_btn_steps).performClick();
		// The card's id is looked up, because ids come from the server's counter.
		String second = String.valueOf(TestSupport.server().all(BankCard.class).stream()
				.filter(c -> c.bank_account.equals("6228480012345678")).findFirst().get().id);

		// The second card's id goes with the bank_id key to MoneyPage.submit; the row checked
		// below carries the same id.
		assertEquals("提现申请已提交，预计到账498.00元", MoneyPage.submit(act, "bank_id", second));
		assertEquals(500, user.account.tenderApiUseMoney, 0);
		// 1000 − 500 leaves 500 available and 500 frozen in nousemoney; status 0 below is a
		// waiting withdrawal, as Records lists the states.
		assertEquals(500, user.account.nousemoney, 0);
		Withdrawal w = TestSupport.server().all(Withdrawal.class).stream().filter(x -> x.user_id == user.uid).findFirst().get();
		assertEquals(2, w.fee, 0);
		assertEquals(0, w.status);
		assertEquals(second, String.valueOf(w.bank_id));
		WithdrawalSuccessAct done = Home.follow(act, WithdrawalSuccessAct.class);
		assertEquals("500", ((TextView) done.findViewById(R.id.ws_tv)).getText().toString());
	}

	@Test
	public void theAppRefusesAnEmptyAmountOrOneOverTheBalanceAndThePageOneBelowTheMinimum() throws Exception {
		User user = user();
		WithdrawalAct act = open();
		act.findViewById(R.id.withdrawal_btn_steps).performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.withdraw_et_money)).setText(".");
		// "." counts as no amount, so 0 is credited in both modes.
		assertEquals("实际到账：0元", ((TextView) act.findViewById(R.id.withdrawal_sj)).getText().toString());
		act.findViewById(R.id.withdrawal_rb_js).performClick();
		assertEquals("实际到账：0元", ((TextView) act.findViewById(R.id.withdrawal_sj)).getText().toString());
		((EditText) act.findViewById(R.id.withdraw_et_money)).setText("1000.01");
		act.findViewById(R.id.withdrawal_btn_steps).performClick();
		assertEquals("可用余额不足", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(act).getNextStartedActivity());

		((EditText) act.findViewById(R.id.withdraw_et_money)).setText("50");
		act.findViewById(R.id.withdrawal_btn_steps).performClick();
		assertEquals("提现金额不得小于100.00元", MoneyPage.submit(act));
		assertFalse(MoneyPage.web.isFinishing());
		assertEquals("提现金额不得小于100.00元", ShadowToast.getTextOfLatestToast());
		assertEquals(1000, user.account.tenderApiUseMoney, 0);
		// Leaves the page by its back button, then comeBack resumes the withdrawal screen.
		MoneyPage.web.findViewById(R.id.include_re_left).performClick();
		Home.comeBack(act);
		act.findViewById(R.id.withdraw_ll_bank).performClick();
		// Resuming still lists the two cards, not a repeated list.
		assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getAdapter().getCount());
	}
}
