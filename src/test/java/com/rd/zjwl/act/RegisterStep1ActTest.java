/*
 * Walks RegisterStep1Act from the new-user guide to the done screen against the stub server. It
 * covers the agreement page, the phone and password checks, the SMS code, the created user and its
 * automatic login, the gesture set on LockSetupAct and the real-name link on RegisterSuccess. Both
 * stages share one screen: getting a code reveals register_ll_input_code, and finishing then
 * registers. Each request is followed by TestSupport.settle before its result is read. The
 * refusals test stops a registration at each stage and ends with no user created.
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
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.lock.Gesture;
import com.rd.zjwl.lock.LockPatternView;
import com.rd.zjwl.lock.LockSetupAct;
import com.rd.zjwl.more.NewGuidelinesAct;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** Registering: the two steps, the SMS code, the auto-login, the gesture and the done screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterStep1ActTest {

	/** A phone number that no user of the server has, nor any other test's. */
	private static String unusedPhone() {
		// 137 followed by the server's next id zero-padded to eight digits, so id 42 gives
		// "13700000042", an eleven-digit number.
		return String.format("137%08d", TestSupport.server().nextId());
	}

	private static String next(android.app.Activity act) {
		// Takes the next intent the activity started off its queue and returns the target class
		// name; a second call reads the start before it.
		return Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void registerLogsInSetsAGestureAndOffersTheRealNameCheck() throws Exception {
		String phone = unusedPhone();
		// from the app's start: the new-user guide's register button
		HomeAct home = Home.start();
		home.findViewById(R.id.act_tv_xszy).performClick();
		NewGuidelinesAct guide = Home.follow(home);
		guide.findViewById(R.id.new_guide_btn).performClick();
		RegisterStep1Act act = Home.follow(guide);

		// the agreement, a page of the server
		act.findViewById(R.id.register_tv_protocol).performClick();
		ProtocolAct protocol = Home.follow(act);
		assertEquals("注册服务协议", ((TextView) protocol.findViewById(R.id.include_tv_title)).getText().toString());
		String url = Shadows.shadowOf((WebView) protocol.findViewById(R.id.my_webview)).getLastLoadedUrl();
		// The agreement URL is fetched from the stub server, and the page must carry its title and
		// the terms text; the assertion message prints the page if either is missing.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("<title>注册服务协议</title>") && page.contains("服务条款"));
		}

		((EditText) act.findViewById(R.id.register_et_account)).setText(phone);
		((EditText) act.findViewById(R.id.register_et_pwd)).setText("reg12345");
		((CheckBox) act.findViewById(R.id.registered_box)).setChecked(true);
		// Getting a code checks the phone, the password and the ticked box, then asks the server;
		// on success the code stage appears with the entered phone.
		act.findViewById(R.id.register_bnt_getcode).performClick();
		TestSupport.settle();
		assertEquals(View.VISIBLE, act.findViewById(R.id.register_ll_input_code).getVisibility());
		assertEquals(phone, ((TextView) act.findViewById(R.id.register_et_phone)).getText().toString());

		((EditText) act.findViewById(R.id.register_et_imgYZM)).setText("1234");
		act.findViewById(R.id.register_tv_time).performClick();
		TestSupport.settle();
		((EditText) act.findViewById(R.id.registered_code)).setText(TestSupport.server().smsCodes.get(phone));
		act.findViewById(R.id.register_bnt_finsh).performClick();
		TestSupport.settle();

		// The server created the user with the chosen password, and the app logged in at once,
		// holding the token and storing the uid.
		User user = TestSupport.server().userByName(phone);
		assertEquals("reg12345", user.password);
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals(user.oauth_token, app.getLandParam().getOauth_token());
		SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
		assertEquals(String.valueOf(user.uid), settings.getString("uid", ""));
		// the latest start comes first: LockSetupAct on top of HomeAct
		Intent setup = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(LockSetupAct.class.getName(), setup.getComponent().getClassName());
		assertEquals(HomeAct.class.getName(), next(act));
		assertTrue(act.isFinishing());

		// the gesture, drawn twice, is saved and not printed
		LockSetupAct lock = Robolectric.buildActivity(LockSetupAct.class, setup).setup().get();
		LockPatternView pattern = (LockPatternView) lock.findViewById(R.id.lock_setup_pattern);
		// System.out is swapped for a buffer while drawing, so the test can show the pattern never
		// reaches standard output; finally restores it even if a draw throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Drawing the same pattern twice saves it under "lock_key_" plus the uid and sets the
			// "guesture" flag.
			Gesture.draw(pattern, "01258");
			Gesture.draw(pattern, "01258");
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString(), printed.toString().contains("01258"));
		assertEquals("01258", settings.getString("lock_key_" + user.uid, null));
		assertTrue(settings.getBoolean("guesture", false));
		assertEquals(RegisterSuccess.class.getName(), next(lock));

		// RegisterSuccess is built without an intent, and its button must still open WebViewAct.
		RegisterSuccess done = Robolectric.buildActivity(RegisterSuccess.class).setup().get();
		done.findViewById(R.id.btn_approvename).performClick();
		Intent web = Shadows.shadowOf(done).getNextStartedActivity();
		assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
		String realNameUrl = web.getStringExtra("url");
		// The link must be the mobile realname page with the user's token and uid in its query.
		assertTrue(realNameUrl, realNameUrl.contains("/mobile/account/realname.html?")
				&& realNameUrl.contains("oauth_token=" + user.oauth_token) && realNameUrl.contains("uid=" + user.uid));
	}

	@Test
	public void refusals() {
		User known = TestSupport.server().newUser();
		String phone = unusedPhone();
		RegisterStep1Act act = Robolectric.buildActivity(RegisterStep1Act.class).setup().get();
		((CheckBox) act.findViewById(R.id.registered_box)).setChecked(true);
		EditText account = (EditText) act.findViewById(R.id.register_et_account);
		EditText pwd = (EditText) act.findViewById(R.id.register_et_pwd);
		View getcode = act.findViewById(R.id.register_bnt_getcode);

		// Ten digits, one short of a phone number, refused for its length.
		account.setText("1371234567");
		pwd.setText("reg12345");
		getcode.performClick();
		assertEquals(act.getString(R.string.register_et_err_account_length), ShadowToast.getTextOfLatestToast());
		account.setText(phone);
		// Eight characters with digits only, so the password rule refuses it.
		pwd.setText("12345678");
		getcode.performClick();
		assertEquals("请输入8至16位，数字加字母的密码", ShadowToast.getTextOfLatestToast());

		// the server knows the phone already
		account.setText(known.username);
		pwd.setText("reg12345");
		getcode.performClick();
		TestSupport.settle();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, act.findViewById(R.id.register_ll_input_code).getVisibility());

		// a wrong SMS code
		account.setText(phone);
		getcode.performClick();
		TestSupport.settle();
		((EditText) act.findViewById(R.id.register_et_imgYZM)).setText("1234");
		act.findViewById(R.id.register_tv_time).performClick();
		TestSupport.settle();
		String sms = TestSupport.server().smsCodes.get(phone);
		((EditText) act.findViewById(R.id.registered_code)).setText(sms.equals("000000") ? "111111" : "000000");
		act.findViewById(R.id.register_bnt_finsh).performClick();
		TestSupport.settle();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code leaves no user on the server.
		assertNull(TestSupport.server().userByName(phone));
	}
}
