/*
 * Drives BuyAct against the stub server reached through TestSupport. investor() logs a user in,
 * sets name_status and a balance. buy() opens BuyAct with a product id and the "type" flag, then
 * settles so the pending replies are applied. next() types an amount, taps next and returns the
 * latest toast. MoneyPage.submit finishes the buy page, and the tests then read the user's
 * account, the product, the tenders and the repayment plans that the server holds.
 */
package com.rd.zjwl.invest;

import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.vo.BaseParam;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Collection;
import stubserver.Product;
import stubserver.Tender;
import stubserver.User;

/** Buying: BuyAct's checks, the SMS code, and the buy page. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	static User investor(double balance) {
		User user = TestSupport.login();
		// name_status 1 lets the detail's invest button open BuyAct instead of showing the
		// verification toast (see InvestDetailActTest).
		user.name_status = 1;
		user.account.tenderApiUseMoney = balance;
		return user;
	}

	static BuyAct buy(int product, boolean type) {
		// "type" true is the entry from a product's detail. false is the entry from the project
		// list, which shows the SMS code row.
		Intent intent = new Intent().putExtra("id", String.valueOf(product)).putExtra("type", type);
		BuyAct act = Robolectric.buildActivity(BuyAct.class, intent).setup().get();
		TestSupport.settle();
		return act;
	}

	static String next(BuyAct act, String money) {
		((EditText) act.findViewById(R.id.buy_et_money)).setText(money);
		act.findViewById(R.id.buy_btn_next).performClick();
		// ShadowToast keeps the last toast, so a tap that shows none returns the toast of an
		// earlier tap.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aBuyFromTheProductDetailMovesTheMoneyIntoATenderWithItsPlan() throws Exception {
		User user = investor(1000);
		// The field is static, so a value left by an earlier test is cleared before it can decide
		// what the buy button does.
		BaseParam.REALINFOPARAM = null;
		Product p = Home.product("购买标", 10000);
		HomeAct home = Home.start();
		((ListView) home.findViewById(R.id.home_list)).performItemClick(null, 0, 0);
		InvestDetailAct detail = Home.follow(home);
		detail.findViewById(R.id.invest_detail_tv_buy).performClick();
		TestSupport.settle();
		BuyAct act = Home.follow(detail);
		assertEquals("账户余额:1000.00元", text(act, R.id.buy_tv_lavemoney));
		assertEquals("剩余可投: 10000元", text(act, R.id.buy_tv_last_money));
		next(act, "300");

		assertEquals("投标成功", MoneyPage.submit(act));
		assertTrue(act.isFinishing());
		assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
		// The 300 moves from the balance (1000 → 700) and from the product's remainder (10000 →
		// 9700).
		assertEquals(700, user.account.tenderApiUseMoney, 0);
		assertEquals(9700, p.other);
		assertEquals("1", p.tender_times);
		Tender t = TestSupport.server().all(Tender.class).stream().filter(x -> x.user_id == user.uid).findFirst().get();
		assertEquals(300, t.money, 0);
		List<Collection> plan = TestSupport.server().all(Collection.class).stream().filter(x -> x.tender_id == t.id)
				.collect(Collectors.toList());
		// The plan has three collections, each with a third of the capital (100) and interest 300
		// × 0.096 × 90 / 360 / 3 = 2.4.
		assertEquals(3, plan.size());
		assertEquals(100, plan.get(2).capital, 1e-9);
		assertEquals(300 * 0.096 * 90 / 360 / 3, plan.get(2).interest, 1e-9);

		Home.comeBack(detail);
		// Coming back reloads the detail: 300 of 10000 raised shows as 3.00%.
		assertEquals("9700", text(detail, R.id.act_invest_tv_shengyujine));
		assertEquals("3.00%", text(detail, R.id.act_invest_tv_jindu));
	}

	@Test
	public void theScreenRefusesAmountsTheProductOrTheBalanceDoNotAllow() {
		// A balance of 30000 is large enough that the first refusals come from the product's
		// limits.
		investor(30000);
		BuyAct act = buy(2, true);
		assertEquals("请输入投资金额", next(act, ""));
		assertEquals("请输入正确的金额", next(act, "."));
		assertEquals("不得小于最小投资额", next(act, "20"));
		assertEquals("超出最大可投标金额", next(act, "20001"));
		act.findViewById(R.id.buy_btn_all).performClick();
		// The "all" button fills in the product's remaining amount (other).
		assertEquals(String.valueOf(Home.seeded(2).other), text(act, R.id.buy_et_money));
		// One cent over the balance is refused.
		assertEquals("账户余额不足,请充值", next(act, "30000.01"));
		// None of the refusals opened another screen.
		assertNull(Shadows.shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void aPasswordProductAsksForItsPasswordAndTheBuySendsIt() throws Exception {
		User user = investor(1000);
		Product p = Home.product("定向购买标", 10000);
		// is_mb 1 makes the next step ask for the product's password in a dialog before buying.
		p.is_mb = 1;
		p.pwd = "abc123";
		BuyAct act = buy(p.id, true);
		next(act, "100");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("100元", ((TextView) ask.findViewById(R.id.dialog_toinvest_tv_money)).getText().toString());
		((EditText) ask.findViewById(R.id.dialog_toinvest_et_dxpwd)).setText("abc123");
		ask.findViewById(R.id.dialog_toinvest_btn).performClick();

		assertEquals("投标成功", MoneyPage.submit(act));
		assertEquals(900, user.account.tenderApiUseMoney, 0);
		assertEquals(9900, p.other);
	}

	@Test
	public void fromTheProjectListTheBuyNeedsTheSmsCodeSentToThePhone() throws Exception {
		User user = investor(500);
		// With "type" false the SMS code row is shown, and next is refused until a code is typed.
		BuyAct act = buy(1, false);
		assertEquals(View.VISIBLE, act.findViewById(R.id.buy_ll_yzm).getVisibility());
		assertEquals("请输入短信验证码", next(act, "100"));
		act.findViewById(R.id.buy_btn_yzm).performClick();
		TestSupport.settle();
		assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
		// After sending, the send button stays disabled.
		assertFalse(act.findViewById(R.id.buy_btn_yzm).isEnabled());
		((EditText) act.findViewById(R.id.buy_et_yzm)).setText(TestSupport.server().smsCodes.get(user.phone));
		next(act, "100");

		assertEquals("投标成功", MoneyPage.submit(act));
		assertEquals(400, user.account.tenderApiUseMoney, 0);
	}

	@Test
	public void afterTheSessionEndsThePageChangesNothingAndTheScreenAsksToLogIn() throws Exception {
		User user = investor(1000);
		BuyAct act = buy(1, true);
		next(act, "100");
		// A fresh server login for the same user ends the session the app holds.
		TestSupport.server().login(user);

		assertEquals("登录已失效，请重新登录", MoneyPage.submit(act));
		// The refused buy left the balance unchanged.
		assertEquals(1000, user.account.tenderApiUseMoney, 0);
		// Opening BuyAct again with the ended session shows the login-overdue dialog.
		buy(1, true);
		Dialog overdue = ShadowDialog.getLatestDialog();
		assertTrue(overdue.isShowing());
		assertEquals(act.getString(R.string.login_overdue), ((TextView) overdue.findViewById(R.id.dialog_tv_hint)).getText().toString());
	}
}
