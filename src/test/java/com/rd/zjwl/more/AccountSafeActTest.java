/*
 * Works through the personal settings screen opened from the more tab. It turns the gesture lock
 * on, changes it and turns it off, each only after the login password. It also checks log out and
 * log in again, and an expired session that leads to the login. Lock screens are reached with
 * Home.follow and driven with Gesture. Results are read from the shared settings, the application
 * object and the stub server.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.act.LoginActTest;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.lock.Gesture;
import com.rd.zjwl.lock.LockAct;
import com.rd.zjwl.lock.LockPatternView;
import com.rd.zjwl.lock.LockSetupAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** Personal settings: the gesture lock on, changed and off behind the login password; log out; an expired session. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActTest {

	/** The more tab of the app's start screen. */
	private Activity more;

	/** The more tab's personal settings row. */
	private AccountSafeAct open() {
		if (more == null) {
			more = Home.openMore();
		}
		more.findViewById(R.id.more_tv_account).performClick();
		// follow returns the settings screen the tap asked for.
		return Home.follow(more);
	}

	/** Taps the gesture row and answers the password dialog. */
	private static void confirmGesture(AccountSafeAct act, String password) {
		act.findViewById(R.id.accountsafe_ll_gesture).performClick();
		// The password dialog is taken as the latest dialog shown after the tap.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_et_input)).setText(password);
		dialog.findViewById(R.id.dialog_btn_ensure).performClick();
		TestSupport.settle();
	}

	/** Starts the screen that from asked for last and draws the pattern on it as many times as given. */
	private static Activity drawOnNext(Activity from, String cells, int times) {
		Activity lock = Home.follow(from);
		LockPatternView view = (LockPatternView) lock.findViewById(
				lock instanceof LockAct ? R.id.lock_pattern : R.id.lock_setup_pattern);
		for (int i = 0; i < times; i++) {
			Gesture.draw(view, cells);
		}
		return lock;
	}

	private static String nextName(Activity from) {
		// Fails with a NullPointerException if the screen asked for nothing.
		return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void gestureOnChangedAndOff() {
		User user = TestSupport.login();
		String key = "lock_key_" + user.uid;
		AccountSafeAct act = open();
		assertFalse(((CheckBox) act.findViewById(R.id.accountsafe_btn_gesture)).isChecked());

		// on: the password, then the pattern twice
		confirmGesture(act, user.password);
		// Setup needs the same pattern drawn twice. It then saves it under the user's key, turns
		// the flag on and asks for HomeAct.
		Activity setup = drawOnNext(act, "0145", 2);
		assertEquals("0145", settings().getString(key, null));
		assertTrue(settings().getBoolean("guesture", false));
		assertEquals(HomeAct.class.getName(), nextName(setup));

		// change: the old pattern, then a new one twice
		act = open();
		assertTrue(((CheckBox) act.findViewById(R.id.accountsafe_btn_gesture)).isChecked());
		assertEquals(View.VISIBLE, act.findViewById(R.id.accountsafe_ll_amendgesture).getVisibility());
		act.findViewById(R.id.accountsafe_ll_amendgesture).performClick();
		// Changing first shows the unlock screen for the old pattern, then setup for the new one
		// twice.
		Activity check = drawOnNext(act, "0145", 1);
		drawOnNext(check, "3678", 2);
		assertEquals("3678", settings().getString(key, null));

		// a wrong password leaves it on
		act = open();
		confirmGesture(act, "wrong1234");
		// The error shows in the app's own toast view, so its text is read from toast_tv.
		assertEquals(act.getString(R.string.pwd_error),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
		assertTrue(((CheckBox) act.findViewById(R.id.accountsafe_btn_gesture)).isChecked());
		assertEquals("3678", settings().getString(key, null));

		// off
		confirmGesture(act, user.password);
		assertEquals("", settings().getString(key, null));
		assertFalse(settings().getBoolean("guesture", true));
		assertEquals(View.GONE, act.findViewById(R.id.accountsafe_ll_amendgesture).getVisibility());
	}

	@Test
	public void theGestureBoxAsksAgainAfterTheRowAndKeepsTheLockStateOffline() {
		User user = TestSupport.login();
		AccountSafeAct act = open();
		CheckBox box = (CheckBox) act.findViewById(R.id.accountsafe_btn_gesture);
		// the row: the password, then back from setup without a pattern
		confirmGesture(act, user.password);
		assertEquals(LockSetupAct.class.getName(), nextName(act));
		// Coming back from setup without a pattern leaves the box unchecked.
		Home.comeBack(act);
		assertFalse(box.isChecked());

		// the box asks for the password too; offline it is put back
		box.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The network goes away after the dialog opens, so the check happens on ensure. The result
		// is the network_err toast, an unchecked box and no screen started.
		Shadows.shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) dialog.findViewById(R.id.dialog_et_input)).setText(user.password);
		dialog.findViewById(R.id.dialog_btn_ensure).performClick();
		assertEquals(act.getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
		assertFalse(box.isChecked());
		assertNull(Shadows.shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void aPictureTheGalleryNoLongerHasIsRefused() {
		TestSupport.login();
		// The registered provider has no pictures under the media authority, so the picked item
		// cannot be found.
		Robolectric.setupContentProvider(MoreTabTest.NoPictures.class, "media");
		AccountSafeAct act = open();
		act.findViewById(R.id.personal_iv_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_img).performClick();
		// Hands the screen the gallery's answer as the result of the intent it started.
		Shadows.shadowOf(act).receiveResult(Shadows.shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(act.getString(R.string.none_picture), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void logOutThenLogInAgain() {
		User user = TestSupport.login();
		String oldToken = user.oauth_token;
		AccountSafeAct act = open();
		act.findViewById(R.id.accountsafe_btn_exit).performClick();
		// Confirms the exit dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ensure).performClick();

		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertNull(app.getLandParam());
		assertFalse(app.isLand);
		// Logging out removes the token, unlike the five missed gestures that leave "".
		assertNull(settings().getString("oauth_token", null));
		Intent exit = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), exit.getComponent().getClassName());
		assertEquals("true", exit.getStringExtra("isExit"));
		assertTrue(act.isFinishing());

		// HomeAct is started with the exit intent, as the app would start it, and the login is
		// reached from there.
		HomeAct home = Robolectric.buildActivity(HomeAct.class, exit).setup().get();
		TestSupport.settle();
		home.findViewById(R.id.act_home_tv_denglu).performClick();
		LoginActTest.logIn(Home.follow(home), user.username, user.password);
		// A new login gets a new token, which the application then holds.
		assertNotEquals(oldToken, user.oauth_token);
		assertEquals(user.oauth_token, app.getLandParam().getOauth_token());
	}

	@Test
	public void anExpiredSessionLeadsToTheLogin() {
		User user = TestSupport.login();
		// Logging in again on the server replaces the token, so the one the app holds no longer
		// works.
		TestSupport.server().login(user); // logged in elsewhere: the app's token is stale
		HomeAct home = Home.start();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.login_overdue),
				((TextView) dialog.findViewById(R.id.dialog_tv_hint)).getText().toString());
		dialog.findViewById(R.id.dialog_btn_ensure).performClick();
		LoginAct login = Home.follow(home);
		// After asking for LoginAct, the home screen also asked for HomeAct.
		assertEquals(HomeAct.class.getName(), nextName(home));

		LoginActTest.logIn(login, user.username, user.password);
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals(user.oauth_token, app.getLandParam().getOauth_token());
		assertEquals(HomeAct.class.getName(), nextName(login));

		// expired again: the new screen shows a dialog of its own
		TestSupport.server().login(user);
		HomeAct again = Home.start();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The second dialog's base context is the new screen, not the one that showed the first
		// dialog.
		assertSame(again, ((ContextWrapper) dialog.getContext()).getBaseContext());
	}
}
