/*
 * Tests recharging against the stub server. The main test logs a user in, opens the account tab,
 * follows its recharge button to RechargeAct, enters an amount and submits it through MoneyPage.
 * It then checks the balance, the recharge row, the fund-flow line, the toast and the total the
 * refreshed tab shows. The other tests check the amount toasts and that the notes link opens its
 * web page.
 */
package com.rd.zjwl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.more.WarmPromptAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.CashLog;
import stubserver.Recharge;
import stubserver.User;

/** Recharge: the account tab's 充值 → RechargeAct → the recharge page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void rechargeAddsMoneyThatTheAccountTabShows() throws Exception {
		User user = TestSupport.login();
		// Set before Home.start(), so the state the home screen loads from the server already has
		// the user verified.
		user.name_status = 1;
		HomeAct home = Home.start();
		Activity tab = Home.tab(home, R.id.main_ll_account);
		tab.findViewById(R.id.myaccount_btn_recharge).performClick();
		RechargeAct recharge = Home.follow(tab);
		((EditText) recharge.findViewById(R.id.recharge_et_money)).setText("500");
		recharge.findViewById(R.id.recharge_btn_steps).performClick();

		// MoneyPage.submit returns the result text the recharge page reports; the asserts after it
		// check what the stub server changed.
		assertEquals("充值成功", MoneyPage.submit(recharge));
		assertEquals(500, user.account.tenderApiUseMoney, 0);
		// Status 1 is a successful recharge, as Records.recharge lists the states.
		Recharge row = TestSupport.server().all(Recharge.class).stream().filter(r -> r.user_id == user.uid).findFirst().get();
		assertEquals(1, row.status);
		CashLog log = TestSupport.server().all(CashLog.class).stream().filter(l -> l.user_id == user.uid).findFirst().get();
		// A "+" line records money coming into the account.
		assertEquals("+", log.symbol);
		assertEquals(true, recharge.isFinishing());
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());

		// The account tab is fetched again so it reloads after the recharge; the 500 is shown with
		// two decimals.
		assertEquals("500.00", Home.text(Home.tab(home, R.id.main_ll_account), R.id.myaccount_tv_totalmoney));
	}

	@Test
	public void theScreenRefusesAnEmptyAmountOrOneBelowOneYuan() {
		TestSupport.login();
		RechargeAct recharge = Robolectric.buildActivity(RechargeAct.class).setup().get();
		EditText money = (EditText) recharge.findViewById(R.id.recharge_et_money);
		assertFalse(recharge.findViewById(R.id.recharge_btn_steps).performClick());
		// "." is not a number, so it gets the format toast, while "0" gets the empty-amount toast
		// and 0.5 the below-one toast; each value reaches a different refusal.
		money.setText(".");
		recharge.findViewById(R.id.recharge_btn_steps).performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		money.setText("0");
		recharge.findViewById(R.id.recharge_btn_steps).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		money.setText("0.5");
		recharge.findViewById(R.id.recharge_btn_steps).performClick();
		assertEquals("充值金额必须大于1", ShadowToast.getTextOfLatestToast());
		// None of the refused amounts opened the recharge page.
		assertNull(Shadows.shadowOf(recharge).getNextStartedActivity());
	}

	@Test
	public void theRechargeNotesOpenFromTheRechargeScreen() {
		TestSupport.login();
		RechargeAct recharge = Robolectric.buildActivity(RechargeAct.class).setup().get();
		recharge.findViewById(R.id.rech_tv_web).performClick();
		WarmPromptAct notes = Home.follow(recharge);
		// The notes screen shows its title and loads the notes page into its web view.
		assertEquals("温馨提示", ((TextView) notes.findViewById(R.id.include_tv_title)).getText().toString());
		assertEquals("http://www.app-site.example/wx/problems.html?code=ptgg&id=202",
				Shadows.shadowOf((WebView) notes.findViewById(R.id.webV)).getLastLoadedUrl());
	}
}
