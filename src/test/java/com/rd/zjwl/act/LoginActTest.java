/*
 * Exercises LoginAct against the stub server: logging in, the forgotten-password flow through an
 * SMS code and ResetLoginPwdAct, and the refusals made by the app and by the server. logIn fills
 * the form and waits through TestSupport.settle, so the assertions after it see the server's
 * answer. Where LoginAct goes after a login depends on how it was opened. Built from HomeAct's
 * login link, it carries "mian" and only finishes; built bare, it starts HomeAct and then
 * finishes.
 */
package com.rd.zjwl.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.custom.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** Logging in with the name and password, the forgotten password, and the checks on both. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

	/** Fills the login form and taps log in; waits for the answer. */
	public static void logIn(LoginAct act, String name, String pwd) {
		((EditText) act.findViewById(R.id.land_et_name)).setText(name);
		((EditText) act.findViewById(R.id.land_et_password)).setText(pwd);
		// The click only sends the request; without settle, neither the toast nor the finish would
		// have happened yet.
		act.findViewById(R.id.land_btn_land).performClick();
		TestSupport.settle();
	}

	/** From the app's start, the home tab's login link. */
	private static LoginAct fromHome(HomeAct home) {
		home.findViewById(R.id.act_home_tv_denglu).performClick();
		// HomeAct's queued intent is reused as-is to build LoginAct, so its extras reach the login
		// screen exactly as HomeAct set them.
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("mian", false));
		return Robolectric.buildActivity(LoginAct.class, intent).setup().get();
	}

	@Test
	public void logInFromHomeSavesTheSessionAndGoesBack() {
		User user = TestSupport.server().newUser();
		HomeAct home = Home.start();
		LoginAct act = fromHome(home);
		logIn(act, user.username, user.password);

		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Each key must match the app's own spelling, refresh_oken and uesrName included; a key
		// that is not there returns the "" default and the check fails.
		SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
		assertEquals(user.oauth_token, settings.getString("oauth_token", ""));
		assertEquals(user.refresh_token, settings.getString("refresh_oken", ""));
		assertEquals(String.valueOf(user.uid), settings.getString("uid", ""));
		assertEquals(user.username, settings.getString("uesrName", ""));
		// The session is also held in memory: the application's land param carries the token and
		// isLand is set.
		assertEquals(user.oauth_token, app.getLandParam().getOauth_token());
		assertTrue(app.isLand);
		// opened from a login gate, it only closes
		assertNull(Shadows.shadowOf(act).getNextStartedActivity());
		assertTrue(act.isFinishing());

		// Once HomeAct is resumed after LoginAct closes, it must switch to the logged-in layout
		// and put the user name in the drawer.
		Home.comeBack(home);
		assertEquals(View.GONE, home.findViewById(R.id.act_home_tv_denglu).getVisibility());
		assertEquals(user.username, Home.text(home, R.id.sidebar_abouts_tv_dengluzhuangtai));
	}

	@Test
	public void forgotPasswordResetsItThroughThePhone() {
		User user = TestSupport.server().newUser();
		LoginAct act = fromHome(Home.start());
		act.findViewById(R.id.land_tv_forgotPassword).performClick();
		((EditText) act.findViewById(R.id.forgot_et_phone)).setText(user.username);
		((EditText) act.findViewById(R.id.forgot_et_imgYZM)).setText("1234");
		act.findViewById(R.id.forget_tv_time).performClick();
		TestSupport.settle();
		// While the SMS countdown runs, the send link cannot be clicked; refusals shows it
		// clickable again after the server turns the number down.
		assertFalse(act.findViewById(R.id.forget_tv_time).isClickable());
		// The stub server records the code it sent for each phone number, and here the user name
		// is that number.
		String sms = TestSupport.server().smsCodes.get(user.username);
		((EditText) act.findViewById(R.id.forgot_et_code)).setText(sms);
		act.findViewById(R.id.forgot_pwd_ll_new).performClick();
		TestSupport.settle();

		ResetLoginPwdAct reset = Home.follow(act, ResetLoginPwdAct.class);
		((EditText) reset.findViewById(R.id.amend_et_new)).setText("new12345");
		((EditText) reset.findViewById(R.id.amend_et_again)).setText("new12345");
		reset.findViewById(R.id.amend_btn).performClick();
		TestSupport.settle();
		// The reset is checked on the stub's own User object, which the server updates in place.
		assertEquals("new12345", user.password);
		assertTrue(reset.isFinishing());

		// back on the login form: the old password fails, the new one logs in
		logIn(act, user.username, "abc12345");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		logIn(act, user.username, "new12345");
		// This LoginAct came from HomeAct's gate, so a good login only finishes it.
		assertTrue(act.isFinishing());
	}

	@Test
	public void refusals() {
		User user = TestSupport.server().newUser();
		// Built with no intent, so there is no "mian" extra, and the login at the end must lead to
		// HomeAct.
		LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
		// An empty name and an empty password are each refused with their own string resource.
		logIn(act, "", "abc12345");
		assertEquals(act.getString(R.string.login_et_err_usename), ShadowToast.getTextOfLatestToast());
		logIn(act, user.username, "");
		assertEquals(act.getString(R.string.login_et_err_pwd), ShadowToast.getTextOfLatestToast());

		// the forgot-password check: the app's, then the server's
		act.findViewById(R.id.land_tv_forgotPassword).performClick();
		((EditText) act.findViewById(R.id.forgot_et_phone)).setText("1234");
		act.findViewById(R.id.forget_tv_time).performClick();
		assertEquals(act.getString(R.string.register_et_err_phone), ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.forgot_et_phone)).setText("13600000000");
		act.findViewById(R.id.forget_tv_time).performClick();
		assertEquals("请输入图形验证码！", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.forgot_et_imgYZM)).setText("1234");
		act.findViewById(R.id.forget_tv_time).performClick();
		TestSupport.settle();
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		// After the server's refusal, the send link is clickable again.
		assertTrue(act.findViewById(R.id.forget_tv_time).isClickable());

		((EditText) act.findViewById(R.id.forgot_et_phone)).setText(user.username);
		((EditText) act.findViewById(R.id.forgot_et_code)).setText("000000");
		// The server's code is set to "111111", so the typed "000000" cannot match.
		TestSupport.server().smsCodes.put(user.username, "111111");
		act.findViewById(R.id.forgot_pwd_ll_new).performClick();
		TestSupport.settle();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(act).getNextStartedActivity());

		// back from the phone check to the login form
		act.findViewById(R.id.include_re_left).performClick();
		assertFalse(act.isFinishing());
		logIn(act, user.username, user.password);
		// opened with no login gate behind it, it goes to the home screen
		assertEquals(HomeAct.class.getName(),
				Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}
}
