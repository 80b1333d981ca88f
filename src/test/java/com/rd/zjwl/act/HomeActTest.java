package com.rd.zjwl.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.account.MyAccountAct;
import com.rd.zjwl.invest.ProjectListAct;
import com.rd.zjwl.more.mMoreAct;
import com.rd.zjwl.custom.MyApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The main screen: the launcher, its four tabs, their login gate, logout's return and double back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActTest {

	static HomeAct start() {
		TestSupport.server();
		HomeAct home = Robolectric.buildActivity(HomeAct.class, launcher()).setup().get();
		TestSupport.settle();
		return home;
	}

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	static String currentTab(HomeAct home) {
		return ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	@Test
	public void theLauncherIsHomeAct() {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher(), 0);
		assertEquals(1, found.size());
		assertEquals(HomeAct.class.getName(), found.get(0).activityInfo.name);
	}

	/**
	 * The screen a tab runs, started as the tab host would start it. Robolectric's TabHost only
	 * records each tab's content, so the test starts the screen itself.
	 */
	static Activity tabScreen(HomeAct home) {
		Intent intent = Shadows.shadowOf(Shadows.shadowOf((TabHost) home.findViewById(android.R.id.tabhost))
				.getCurrentTabSpec()).getContentAsIntent();
		try {
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			TestSupport.settle();
			return screen;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void tabsRunTheirScreensWithTheLogin() {
		TestSupport.login();
		HomeAct home = start();
		assertEquals("home", currentTab(home));
		assertEquals(home, ((MyApplication) home.getApplication()).getHomeAct());

		home.findViewById(R.id.main_ll_projectlist).performClick();
		assertEquals("projectlist", currentTab(home));
		Activity projects = tabScreen(home);
		assertTrue(projects instanceof ProjectListAct);
		assertEquals(View.GONE, projects.findViewById(R.id.include_re_left).getVisibility());

		home.findViewById(R.id.main_ll_account).performClick();
		assertEquals("account", currentTab(home));
		Activity account = tabScreen(home);
		assertTrue(account instanceof MyAccountAct);
		assertEquals(View.GONE, account.findViewById(R.id.include_re_left).getVisibility());

		home.findViewById(R.id.main_ll_more).performClick();
		assertEquals("more", currentTab(home));
		assertTrue(tabScreen(home) instanceof mMoreAct);
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void accountAndMoreTabsAskForALoginFirst() {
		HomeAct home = start();
		for (int id : new int[] { R.id.main_ll_account, R.id.main_ll_more }) {
			home.findViewById(id).performClick();
			Intent next = Shadows.shadowOf(home).getNextStartedActivity();
			assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
			assertTrue(next.getBooleanExtra("mian", false));
			assertEquals("home", currentTab(home));
		}
	}

	@Test
	public void trialMoneyOpensTheAccountTabAndALogoutTheHomeTab() {
		TestSupport.login();
		ActivityController<HomeAct> controller = Robolectric.buildActivity(HomeAct.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeAct.class).putExtra("experience_money_flag", "0"))
				.setup();
		HomeAct home = controller.get();
		TestSupport.settle();
		assertEquals("account", currentTab(home));

		((MyApplication) home.getApplication()).setLandParam(null);
		controller.newIntent(new Intent(home, HomeAct.class).putExtra("isExit", "true"));
		assertEquals("home", currentTab(home));
		home.findViewById(R.id.main_ll_account).performClick();
		assertEquals(LoginAct.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceExits() {
		HomeAct home = start();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
