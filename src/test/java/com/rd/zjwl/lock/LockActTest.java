/*
 * Tests the gesture lock with the pattern 0145 saved for the logged-in user. The home screen is
 * sent to the background, and the tests wait until the app's lock count writes "istop" false.
 * Resuming then shows the lock, which the stored pattern opens. Two other tests build the lock
 * screens directly to check the five-try counter and the logout after the fifth miss. All state
 * passes through the shared settings that TestSupport exposes.
 */
package com.rd.zjwl.lock;

import static com.rd.zjwl.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.custom.MyApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** The gesture lock at resume after the app was in the background, and five misses. */
@RunWith(RobolectricTestRunner.class)
public class LockActTest {

	/** A logged-in user with the gesture 0145 set, as LockSetupAct leaves it. */
	private static User lockedUser() {
		// The key is per user, "lock_key_" plus the uid. commit writes at once, so the screens
		// built next read the lock as on.
		User user = TestSupport.login();
		settings().edit().putString("lock_key_" + user.uid, "0145").putBoolean("guesture", true)
				.putBoolean("istop", true).commit();
		return user;
	}

	/** Runs the main looper until the app's lock count has written "istop" false, at most 30 seconds. */
	private static void awaitTheLockCount() throws InterruptedException {
		// Each round sleeps in real time and then runs the main looper's due work. It checks at
		// least once and stops after 30 seconds even if "istop" is still true.
		long end = System.currentTimeMillis() + 30000;
		do {
			Thread.sleep(200);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		} while (settings().getBoolean("istop", true) && System.currentTimeMillis() < end);
		// Fails here when the 30 seconds ran out with "istop" still true.
		assertFalse(settings().getBoolean("istop", true));
	}

	@Test
	public void afterTheBackgroundTheGestureUnlocks() throws InterruptedException {
		User user = lockedUser();
		ActivityController<HomeAct> screen = Robolectric.buildActivity(HomeAct.class, Home.launcher()).setup();
		TestSupport.settle();
		// A fresh start of the home screen with the lock on asks for no other screen; the lock
		// only comes after the background.
		assertNull(Shadows.shadowOf(screen.get()).getNextStartedActivity());

		// the Home key: the system closes its dialogs and the app's timer counts 15 seconds
		screen.pause().stop();
		// Sends the broadcast the system sends when the Home key closes its dialogs.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		awaitTheLockCount();

		screen.restart().resume();
		LockAct lock = Home.follow(screen.get(), LockAct.class);
		// The lock greets the user by the stub server's username.
		assertEquals("Hi," + user.username, ((TextView) lock.findViewById(R.id.lock_user)).getText().toString());
		Gesture.draw((LockPatternView) lock.findViewById(R.id.lock_pattern), "0145");
		assertTrue(lock.isFinishing());
		// A right pattern sets "istop" back to true as well as closing the lock.
		assertTrue(settings().getBoolean("istop", false));
	}

	@Test
	public void anotherAppsScreenOverTheAppStartsTheLockCount() throws InterruptedException {
		lockedUser();
		ActivityController<HomeAct> screen = Robolectric.buildActivity(HomeAct.class, Home.launcher()).setup();
		TestSupport.settle();
		// e.g. the dialer that home_ll_call opens: the app's last screen stops, no system broadcast
		screen.pause().stop();
		// Only the stop happens here, with no broadcast, yet the count still has to end.
		awaitTheLockCount();
	}

	@Test
	public void aRightGestureAfterFourMissesGivesFiveTriesAgain() {
		lockedUser();
		// Both lock screens keep the same try counter, so each is checked in turn.
		for (Class<? extends Activity> type : Arrays.asList(LockAct.class, LockAccountAct.class)) {
			Activity lock = Robolectric.buildActivity(type).setup().get();
			for (int i = 0; i < 4; i++) {
				// 3678 is the middle-left cell and the bottom row, which never matches 0145.
				Gesture.draw((LockPatternView) lock.findViewById(R.id.lock_pattern), "3678");
			}
			Gesture.draw((LockPatternView) lock.findViewById(R.id.lock_pattern), "0145");
			assertTrue(lock.isFinishing());

			// the next time the lock shows, one miss leaves four tries
			lock = Robolectric.buildActivity(type).setup().get();
			Gesture.draw((LockPatternView) lock.findViewById(R.id.lock_pattern), "3678");
			// One miss leaving four tries shows the right pattern put the counter back to five.
			assertEquals("手势密码错误，还可以再输入4次", ((TextView) lock.findViewById(R.id.lock_hint)).getText().toString());
			Gesture.draw((LockPatternView) lock.findViewById(R.id.lock_pattern), "0145");
			assertTrue(lock.isFinishing());
		}
	}

	@Test
	public void fiveMissesLogOut() {
		lockedUser();
		LockAct lock = Robolectric.buildActivity(LockAct.class).setup().get();
		LockPatternView pattern = (LockPatternView) lock.findViewById(R.id.lock_pattern);
		TextView hint = (TextView) lock.findViewById(R.id.lock_hint);
		// After each miss the hint shows the tries left, 4 down to 1; the screen stays open.
		for (int left = 4; left > 0; left--) {
			Gesture.draw(pattern, "3678");
			assertEquals("手势密码错误，还可以再输入" + left + "次", hint.getText().toString());
		}
		assertFalse(lock.isFinishing());

		Gesture.draw(pattern, "3678");
		// The fifth miss logs out. The app's login data is cleared, the token is set to "" rather
		// than removed, the gesture flag goes off, and the login screen is started.
		assertEquals("您已经连续输错5次密码，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertNull(((MyApplication) RuntimeEnvironment.getApplication()).getLandParam());
		assertEquals("", settings().getString("oauth_token", null));
		assertFalse(settings().getBoolean("guesture", true));
		assertEquals(LoginAct.class.getName(),
				Shadows.shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		assertTrue(lock.isFinishing());
	}
}
