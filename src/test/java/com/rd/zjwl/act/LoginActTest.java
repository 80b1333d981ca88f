package com.rd.zjwl.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/** Logging in with the name and password, and the checks before and after the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

	/** Fills the form and taps log in; returns the screen after the answer. */
	static LoginAct logIn(Intent intent, String name, String pwd) {
		LoginAct act = Robolectric.buildActivity(LoginAct.class, intent).setup().get();
		((EditText) act.findViewById(R.id.land_et_name)).setText(name);
		((EditText) act.findViewById(R.id.land_et_password)).setText(pwd);
		act.findViewById(R.id.land_btn_land).performClick();
		TestSupport.settle();
		return act;
	}

	@Test
	public void logInSavesTheSessionAndOpensHome() {
		User user = TestSupport.server().newUser();
		LoginAct act = logIn(new Intent(), user.username, user.password);

		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
		assertEquals(user.oauth_token, settings.getString("oauth_token", ""));
		assertEquals(user.refresh_token, settings.getString("refresh_oken", ""));
		assertEquals(String.valueOf(user.uid), settings.getString("uid", ""));
		assertEquals(user.username, settings.getString("uesrName", ""));
		assertEquals(user.oauth_token, app.getLandParam().getOauth_token());
		assertTrue(app.isLand);
		assertEquals(HomeAct.class.getName(),
				Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void fromALoginGateItOnlyCloses() {
		User user = TestSupport.server().newUser();
		LoginAct act = logIn(new Intent().putExtra("mian", true), user.username, user.password);

		assertNull(Shadows.shadowOf(act).getNextStartedActivity());
		assertTrue(act.isFinishing());
	}

	@Test
	public void refusals() {
		User user = TestSupport.server().newUser();
		String token = user.oauth_token;
		LoginAct act = logIn(new Intent(), user.username, "wrong1234");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		assertEquals(token, user.oauth_token);

		logIn(new Intent(), "", "abc12345");
		assertEquals(act.getString(R.string.login_et_err_usename), ShadowToast.getTextOfLatestToast());
		logIn(new Intent(), user.username, "");
		assertEquals(act.getString(R.string.login_et_err_pwd), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordResetsItThroughThePhone() {
		User user = TestSupport.server().newUser();
		LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
		act.findViewById(R.id.land_tv_forgotPassword).performClick();
		((EditText) act.findViewById(R.id.forgot_et_phone)).setText(user.username);
		((EditText) act.findViewById(R.id.forgot_et_imgYZM)).setText("1234");
		act.findViewById(R.id.forget_tv_time).performClick();
		TestSupport.settle();
		assertFalse(act.findViewById(R.id.forget_tv_time).isClickable());
		String sms = TestSupport.server().smsCodes.get(user.username);
		((EditText) act.findViewById(R.id.forgot_et_code)).setText(sms);
		act.findViewById(R.id.forgot_pwd_ll_new).performClick();
		TestSupport.settle();

		Intent next = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(ResetLoginPwdAct.class.getName(), next.getComponent().getClassName());
		ResetLoginPwdAct reset = Robolectric.buildActivity(ResetLoginPwdAct.class, next).setup().get();
		((EditText) reset.findViewById(R.id.amend_et_new)).setText("new12345");
		((EditText) reset.findViewById(R.id.amend_et_again)).setText("new12345");
		reset.findViewById(R.id.amend_btn).performClick();
		TestSupport.settle();
		assertEquals("new12345", user.password);
		assertTrue(reset.isFinishing());

		// back on the login form, the new password logs in
		((EditText) act.findViewById(R.id.land_et_name)).setText(user.username);
		((EditText) act.findViewById(R.id.land_et_password)).setText("new12345");
		act.findViewById(R.id.land_btn_land).performClick();
		TestSupport.settle();
		assertTrue(act.isFinishing());
	}
}
