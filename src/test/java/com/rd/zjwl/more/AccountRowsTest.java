/*
 * Drives the account settings screens against the stub server's record of the logged-in user. A
 * test sets fields of that User before opening a screen to choose what it shows. After a submit it
 * reads the same fields to see what the server stored. Every submit is followed by
 * TestSupport.settle before the toast and the fields are checked.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.act.Home.click;
import static com.rd.zjwl.act.Home.text;
import static com.rd.zjwl.more.RealNameTest.accountSafety;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.vo.BaseParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** The account settings: the real name, phone and authorisation rows, binding a phone and an e-mail, the login password. */
@RunWith(RobolectricTestRunner.class)
public class AccountRowsTest {
	/**
	 * The stub server's record for this test's login. Screens opened after a change to it show the
	 * new values.
	 */
	private User user;

	@Before
	public void logIn() {
		// Each test logs in afresh, so changes to the user never carry over.
		user = TestSupport.login();
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void rowsShowTheRealNamePhoneAndAuthorisation() {
		// With name_status and authorizeStatus at 1 the rows show the name, the card number and
		// "authorised". At 0 the same rows show prompts.
		user.name_status = 1;
		user.realname = "张三";
		user.card_id = "110101199001011234";
		user.authorizeStatus = 1;
		AccountSafeAct settings = accountSafety();

		assertEquals("张三", text(settings, R.id.accountsafe_tv_identity));
		assertEquals("110101199001011234", text(settings, R.id.accountsafe_tv_identity_cardid));
		assertEquals(user.phone, text(settings, R.id.accountsafe_tv_phone));
		assertEquals("已授权", text(settings, R.id.accountsafe_tv_email));

		user.name_status = 0;
		user.authorizeStatus = 0;
		// Opened again because the rows are filled when the screen opens.
		settings = accountSafety();
		assertEquals("请进行实名认证", text(settings, R.id.accountsafe_tv_identity));
		assertEquals("请进行授权认证", text(settings, R.id.accountsafe_tv_email));
	}

	@Test
	public void phoneIsBoundWithTheCodeSentToIt() {
		// With phone_status 0 the phone screen shows the part for entering a code.
		user.phone_status = 0;
		PhoneAct phone = click(accountSafety(), R.id.accountsafe_ll_phone, PhoneAct.class);
		assertEquals(View.VISIBLE, phone.findViewById(R.id.phone_ll_input_code).getVisibility());

		type(phone, R.id.phone_et_phone, "13712345678");
		phone.findViewById(R.id.phone_tv_time).performClick();
		TestSupport.settle();
		String code = TestSupport.server().smsCodes.get("13712345678");
		// Chooses a code that cannot be the one sent: 111111 if the server sent 000000, otherwise
		// 000000.
		type(phone, R.id.phone_et_code, code.equals("000000") ? "111111" : "000000");
		phone.findViewById(R.id.register_bnt_finsh).performClick();
		TestSupport.settle();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		// The wrong code leaves the phone unbound on the server.
		assertEquals(0, user.phone_status);

		type(phone, R.id.phone_et_code, code);
		phone.findViewById(R.id.register_bnt_finsh).performClick();
		TestSupport.settle();
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.isFinishing());
		assertEquals("13712345678", user.phone);
		assertEquals(1, user.phone_status);

		PhoneAct again = click(accountSafety(), R.id.accountsafe_ll_phone, PhoneAct.class);
		// Once bound, the same row opens the certified view with the new number.
		assertEquals(View.VISIBLE, again.findViewById(R.id.phone_ll_certified).getVisibility());
		assertEquals("13712345678", text(again, R.id.phone_tv_phone));
	}

	@Test
	public void emailIsBoundOnceItsFormIsRight() {
		EmailAdressAct email = click(accountSafety(), R.id.accountsafe_iv_email, EmailAdressAct.class);
		// An address with no dot after the @ is refused, and the server's e-mail stays empty.
		type(email, R.id.address_et_mailbox, "someone@mail");
		email.findViewById(R.id.email_btn_submit).performClick();
		TestSupport.settle();
		assertEquals(email.getString(R.string.hint_email_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", user.email);

		type(email, R.id.address_et_mailbox, "someone@mail.example");
		email.findViewById(R.id.email_btn_submit).performClick();
		TestSupport.settle();
		assertEquals("邮箱绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(email.isFinishing());
		assertEquals("someone@mail.example", user.email);
		EmailAdressAct again = click(accountSafety(), R.id.accountsafe_iv_email, EmailAdressAct.class);
		assertEquals("someone@mail.example", text(again, R.id.address_et_mailbox));
	}

	@Test
	public void loginPasswordChangesOnlyWithTheOldOne() {
		ChangeLoginPwdAct change = click(accountSafety(), R.id.accountsafe_ll_amendlogin, ChangeLoginPwdAct.class);
		type(change, R.id.amend_et_old, "abc12345");
		type(change, R.id.amend_et_new, "xyz98765");
		// The new password and its repeat differ by one digit, which is refused before the old
		// password matters.
		type(change, R.id.amend_et_again, "xyz98766");
		change.findViewById(R.id.change_forgot_btn_submit).performClick();
		TestSupport.settle();
		assertEquals(change.getString(R.string.register_et_err_pwd_again), ShadowToast.getTextOfLatestToast());

		// Now the repeat matches and only the old password is wrong, which the server rejects.
		type(change, R.id.amend_et_old, "abc12346");
		type(change, R.id.amend_et_again, "xyz98765");
		change.findViewById(R.id.change_forgot_btn_submit).performClick();
		TestSupport.settle();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		assertEquals("abc12345", user.password);

		type(change, R.id.amend_et_old, "abc12345");
		String host = BaseParam.URL_HOST;
		// Nothing listens on port 1 of the loopback address, so the request fails. The finally
		// block restores the host so the retry and later tests reach the stub server again.
		BaseParam.URL_HOST = "http://127.0.0.1:1/mobile"; // no server answers there
		try {
			change.findViewById(R.id.change_forgot_btn_submit).performClick();
			TestSupport.settle();
		} finally {
			BaseParam.URL_HOST = host;
		}
		assertEquals(change.getString(R.string.http_err), ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		// The same inputs succeed once the server is reachable, so a failed request does not block
		// a retry.
		change.findViewById(R.id.change_forgot_btn_submit).performClick();
		TestSupport.settle();
		assertEquals("登陆密码已修改", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());
		assertEquals("xyz98765", user.password);
	}
}
