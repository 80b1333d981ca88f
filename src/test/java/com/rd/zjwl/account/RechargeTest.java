package com.rd.zjwl.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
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
		user.name_status = 1;
		ActivityController<MyAccountAct> tab = Robolectric.buildActivity(MyAccountAct.class).setup();
		TestSupport.settle();
		tab.get().findViewById(R.id.myaccount_btn_recharge).performClick();
		Intent next = Shadows.shadowOf(tab.get()).getNextStartedActivity();
		RechargeAct recharge = Robolectric.buildActivity(RechargeAct.class, next).setup().get();
		((EditText) recharge.findViewById(R.id.recharge_et_money)).setText("500");
		recharge.findViewById(R.id.recharge_btn_steps).performClick();

		assertEquals("充值成功", MoneyPage.submit(recharge));
		assertEquals(500, user.account.tenderApiUseMoney, 0);
		Recharge row = TestSupport.server().all(Recharge.class).stream().filter(r -> r.user_id == user.uid).findFirst().get();
		assertEquals(1, row.status);
		CashLog log = TestSupport.server().all(CashLog.class).stream().filter(l -> l.user_id == user.uid).findFirst().get();
		assertEquals("+", log.symbol);
		assertEquals(true, recharge.isFinishing());
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());

		tab.pause().resume();
		TestSupport.settle();
		assertEquals("500.00", ((TextView) tab.get().findViewById(R.id.myaccount_tv_totalmoney)).getText().toString());
	}
}
