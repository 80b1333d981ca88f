/*
 * Checks the real-name and authorisation steps reached from the account-safety screen and from the
 * end of registration. Each step is carried out on a web page that MoneyPage.submit fills and
 * posts to the stub server. A test logs in, walks to the screen through Home's helpers and clicks
 * the row that opens the page. It then checks what the server's User holds and what the screen
 * shows after TestSupport.settle.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.RegisterSuccess;
import com.rd.zjwl.act.WebViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** Real name and authorisation: AccountSafeAct's rows and RegisterSuccess's 实名认证 open their pages. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

	/** The personal centre's account row opens AccountSafeAct. */
	static AccountSafeAct accountSafety() {
		// Clicks the account row on the more tab and returns the AccountSafeAct it starts; calling
		// it again gives the screen as it loads the current state.
		return Home.click(MoreTabTest.moreTab(), R.id.more_tv_account, AccountSafeAct.class);
	}

	@Test
	public void theRealNameSetOnItsPageShowsInAccountSafety() throws Exception {
		User user = TestSupport.login();
		AccountSafeAct act = accountSafety();
		assertEquals("请进行实名认证", text(act, R.id.accountsafe_tv_identity));
		act.findViewById(R.id.accountsafe_ll_identity).performClick();

		// submit returns the page's message. The name and number are already on the User, but the
		// screen shows them only after settle.
		assertEquals("实名认证成功", MoneyPage.submit(act, "realname", "张三", "card_id", "11010119900101123X"));
		assertEquals(1, user.name_status);
		assertEquals("张三", user.realname);
		TestSupport.settle();
		assertEquals("张三", text(act, R.id.accountsafe_tv_identity));
		assertEquals("11010119900101123X", text(act, R.id.accountsafe_tv_identity_cardid));
	}

	@Test
	public void thePageRefusesAWrongIdNumberAndStaysOpen() throws Exception {
		User user = TestSupport.login();
		AccountSafeAct act = accountSafety();
		act.findViewById(R.id.accountsafe_ll_identity).performClick();

		// A ten-character number is refused by the page itself: the web screen stays open, the
		// same message shows as a toast and name_status stays 0.
		assertEquals("请输入正确的身份证号", MoneyPage.submit(act, "realname", "张三", "card_id", "1101011990"));
		assertFalse(MoneyPage.web.isFinishing());
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		assertEquals(0, user.name_status);
	}

	@Test
	public void authorisationOnItsPageClosesAccountSafetyWhichThenShowsIt() throws Exception {
		User user = TestSupport.login();
		AccountSafeAct act = accountSafety();
		assertEquals("请进行授权认证", text(act, R.id.accountsafe_tv_email));
		// leaving the page by back leaves account safety open, with the page's empty message
		act.findViewById(R.id.accountsafe_ll_shouquan).performClick();
		IntentForResult page = Shadows.shadowOf(act).getNextStartedActivityForResult();
		WebViewAct web = Robolectric.buildActivity(WebViewAct.class, page.intent).setup().get();
		web.findViewById(R.id.include_re_left).performClick();
		// The web screen's own result code and intent are handed back to AccountSafeAct, as if
		// that screen had closed.
		Shadows.shadowOf(act).receiveResult(page.intent, Shadows.shadowOf(web).getResultCode(),
				Shadows.shadowOf(web).getResultIntent());
		assertFalse(act.isFinishing());
		assertEquals("", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.accountsafe_ll_shouquan).performClick();
		assertEquals("授权成功", MoneyPage.submit(act));
		assertEquals(1, user.authorizeStatus);
		// Success finishes AccountSafeAct itself, so a fresh one from the more tab is opened to
		// see the authorised state.
		assertTrue(act.isFinishing());
		assertEquals("已授权", text(accountSafety(), R.id.accountsafe_tv_email));
	}

	@Test
	public void realNameFromRegistrationsEnd() throws Exception {
		User user = TestSupport.login();
		RegisterSuccess done = Robolectric.buildActivity(RegisterSuccess.class).setup().get();
		done.findViewById(R.id.btn_approvename).performClick();
		// The button finishes RegisterSuccess as it opens the page, and submit still finds that
		// page through done.
		assertTrue(done.isFinishing());

		assertEquals("实名认证成功", MoneyPage.submit(done, "realname", "李四", "card_id", "310101198502023456"));
		assertEquals(1, user.name_status);
		assertEquals("310101198502023456", user.card_id);
	}
}
