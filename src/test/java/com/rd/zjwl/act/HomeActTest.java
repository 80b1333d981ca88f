/*
 * Drives HomeAct under Robolectric against a stub server, checking what the main screen shows and
 * where each click leads. Most tests call TestSupport.login before Home.start, so the session
 * exists when the screen loads and the logged-in layout appears. Tests that skip the login check
 * the gate that sends clicks to LoginAct instead. Navigation is read back from the shadow
 * activity's queue of started intents, or followed into the next screen with Home.follow. Server
 * data such as collections, products and banners is added to the stub before the screen starts, so
 * the first load already sees it.
 */
package com.rd.zjwl.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.account.MyAccountAct;
import com.rd.zjwl.crop.CropImageActivity;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.invest.ProjectListAct;
import com.rd.zjwl.more.FeedbackAct;
import com.rd.zjwl.more.HelpAct;
import com.rd.zjwl.more.InviteAct;
import com.rd.zjwl.more.NewGuidelinesAct;
import com.rd.zjwl.more.PagerImgUrlAct;
import com.rd.zjwl.more.UsedToHelpAct;
import com.rd.zjwl.more.mMoreAct;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Banner;
import stubserver.Collection;
import stubserver.StubServer;
import stubserver.User;

/**
 * The main screen: the launcher, its four tabs and their login gate, the home tab's banners,
 * products, figures, quick links and drawer, logout's return and double back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActTest {

	/**
	 * Reads the selected tab's tag, such as "home" or "account", from the framework TabHost, so a
	 * test can tell which tab a click switched to without reading HomeAct's fields.
	 */
	static String currentTab(HomeAct home) {
		return ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	@Test
	public void theLauncherIsHomeAct() {
		// Asks the package manager which activities answer the launcher intent; exactly one match,
		// naming HomeAct, means there is no second entry point.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(Home.launcher(), 0);
		assertEquals(1, found.size());
		assertEquals(HomeAct.class.getName(), found.get(0).activityInfo.name);
	}

	@Test
	public void homeShowsTheServersProductsAndTheUsersMoney() {
		User me = TestSupport.login();
		// The balance the account reports; 1234.5 must appear grouped with two decimals, as
		// "1,234.50".
		me.account.tenderApiUseMoney = 1234.5;
		// A collection with status 1 owned by this user; its interest of 12.34 is the figure
		// act_home_tv_ljsy shows, so it must be stored before the screen starts.
		Collection received = new Collection();
		received.user_id = me.uid;
		received.interest = 12.34;
		received.status = 1;
		TestSupport.server().all(Collection.class).add(received);
		// The product added here must lead the home list once the screen loads.
		Home.product("首页新标", 8000);

		HomeAct home = Home.start();
		assertEquals("home", currentTab(home));
		// The application keeps the running HomeAct, so other screens can reach it through
		// getHomeAct.
		assertEquals(home, ((MyApplication) home.getApplication()).getHomeAct());
		// Logged in, act_home_tv_denglu is gone and act_home_rl_grzx is shown; clicking the latter
		// switches to the account tab.
		assertEquals(View.GONE, home.findViewById(R.id.act_home_tv_denglu).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.act_home_rl_grzx).getVisibility());
		assertEquals("1,234.50", Home.text(home, R.id.act_home_tv_kyye));
		assertEquals("12.34", Home.text(home, R.id.act_home_tv_ljsy));
		assertEquals(me.username, Home.text(home, R.id.sidebar_abouts_tv_dengluzhuangtai));
		ListView list = (ListView) home.findViewById(R.id.home_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("首页新标", Home.texts(list, R.id.list_ada_tv_titlle).get(0));
		assertEquals("立即投资", Home.texts(list, R.id.list_ada_bt_lijitouzi).get(0));

		home.findViewById(R.id.act_home_rl_grzx).performClick();
		assertEquals("account", currentTab(home));
	}

	@Test
	public void aBannerOpensItsPage() {
		HomeAct home = Home.start();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
		List<Banner> banners = TestSupport.server().all(Banner.class);
		assertEquals(banners.size(), pager.getAdapter().getCount());

		// Clicking the pager's first child stands for tapping a banner; the page it opens must
		// load the stub server's banner path with that banner's id.
		pager.getChildAt(0).performClick();
		PagerImgUrlAct page = Home.follow(home);
		assertEquals(StubServer.start().url("invest/banner.html?id=" + banners.get(0).id),
				Shadows.shadowOf((WebView) page.findViewById(R.id.wv_pager_img_url)).getLastLoadedUrl());
	}

	@Test
	public void tabsRunTheirScreensWithTheLogin() {
		TestSupport.login();
		HomeAct home = Home.start();

		// Logged in, the project and account screens run inside the tab host with their
		// include_re_left button hidden.
		ProjectListAct projects = (ProjectListAct) Home.tab(home, R.id.main_ll_projectlist);
		assertEquals("projectlist", currentTab(home));
		assertEquals(View.GONE, projects.findViewById(R.id.include_re_left).getVisibility());

		MyAccountAct account = (MyAccountAct) Home.tab(home, R.id.main_ll_account);
		assertEquals("account", currentTab(home));
		assertEquals(View.GONE, account.findViewById(R.id.include_re_left).getVisibility());

		assertTrue(Home.tab(home, R.id.main_ll_more) instanceof mMoreAct);
		assertEquals("more", currentTab(home));
		// None of the three tabs starts a separate activity, so the started-activity queue stays
		// empty.
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void withNoLoginTheLoggedInPartsOpenLoginAct() {
		HomeAct home = Home.start();
		assertEquals(View.VISIBLE, home.findViewById(R.id.act_home_tv_denglu).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.act_home_rl_grzx).getVisibility());
		// With no session, each of these five views is a login gate: a click starts LoginAct with
		// "mian" set and leaves the tab on "home". getNextStartedActivity removes the intent it
		// returns, so each round reads only its own click's intent.
		for (int id : new int[] { R.id.main_ll_account, R.id.main_ll_more, R.id.act_home_tv_denglu,
				R.id.act_tv_yqhy, R.id.sidebar_abouts_tv_dengluzhuangtai }) {
			home.findViewById(id).performClick();
			Intent next = Shadows.shadowOf(home).getNextStartedActivity();
			assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
			// LoginActTest relies on this extra: with "mian" true, LoginAct only finishes after a
			// login instead of starting HomeAct.
			assertTrue(next.getBooleanExtra("mian", false));
			assertEquals("home", currentTab(home));
		}
	}

	@Test
	public void theQuickLinksAndTheDrawerOpenTheirScreens() {
		TestSupport.login();
		HomeAct home = Home.start();
		View drawer = home.findViewById(R.id.sidebar_abouts);
		assertEquals(View.GONE, drawer.getVisibility());
		// the quick links, then the drawer's entries, each opened from the title bar's ll_cehua
		Object[][] entries = { { R.id.act_tv_anquanbaozhang, UsedToHelpAct.class, false },
				{ R.id.act_tv_xszy, NewGuidelinesAct.class, false }, { R.id.act_tv_yqhy, InviteAct.class, false },
				{ R.id.sidebar_abouts_tv_yybz, HelpAct.class, true }, { R.id.sidebar_abouts_tv_aqbz, UsedToHelpAct.class, true },
				{ R.id.sidebar_abouts_tv_yjfk, FeedbackAct.class, true } };
		// Drawer entries need the drawer opened first through ll_cehua; every click, from a quick
		// link or from the drawer, must leave the drawer hidden and open the listed screen.
		// UsedToHelpAct is reached both ways.
		for (Object[] entry : entries) {
			if ((Boolean) entry[2]) {
				home.findViewById(R.id.ll_cehua).performClick();
				assertEquals(View.VISIBLE, drawer.getVisibility());
			}
			home.findViewById((Integer) entry[0]).performClick();
			assertEquals(View.GONE, drawer.getVisibility());
			assertEquals(entry[1], Home.follow(home).getClass());
		}

		// The call link opens the dialler rather than placing a call, with app_phone as a tel:
		// URI.
		home.findViewById(R.id.home_ll_call).performClick();
		Intent call = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + home.getString(R.string.app_phone), call.getDataString());
		// With a session, the drawer's name line switches to the account tab instead of opening
		// LoginAct.
		home.findViewById(R.id.sidebar_abouts_tv_dengluzhuangtai).performClick();
		assertEquals("account", currentTab(home));
	}

	@Test
	public void aLoginEndedElsewhereShowsTheOverdueDialog() {
		User me = TestSupport.login();
		// A second server-side login for the user already logged in on the device is what the test
		// treats as a login ended elsewhere; HomeAct must then show a dialog with the
		// login_overdue text.
		TestSupport.server().login(me);
		HomeAct home = Home.start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.login_overdue),
				((TextView) dialog.findViewById(R.id.dialog_tv_hint)).getText().toString());
	}

	@Test
	public void aResultThatATabScreenAsksForReachesIt() {
		TestSupport.login();
		HomeAct home = Home.start();
		Activity more = Home.tab(home, R.id.main_ll_more);
		// hosted in the tab host, mMoreAct's startActivityForResult (5: choose a picture) reaches its parent
		Intent pick = new Intent(Intent.ACTION_PICK);
		// Calling startActivityFromChild with request code 5 is what an activity hosted in the
		// TabHost does when it starts one for a result. receiveResult then hands the picked file
		// to HomeAct, and the crop intent seen on mMoreAct proves HomeAct passed the result on to
		// the tab.
		home.startActivityFromChild(more, pick, 5, null);
		// The file is never written; only its absolute path is compared with the crop intent's
		// "path" extra.
		File picture = new File(home.getFilesDir(), "picked.png");
		Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = Shadows.shadowOf(more).getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(picture.getAbsolutePath(), crop.getStringExtra("path"));
	}

	@Test
	public void trialMoneyOpensTheAccountTabAndALogoutTheHomeTab() {
		TestSupport.login();
		// Started with experience_money_flag "0", HomeAct must open the account tab instead of
		// home once TestSupport.settle has let the start-up requests finish.
		ActivityController<HomeAct> controller = Robolectric.buildActivity(HomeAct.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeAct.class).putExtra("experience_money_flag", "0"))
				.setup();
		HomeAct home = controller.get();
		TestSupport.settle();
		assertEquals("account", currentTab(home));

		// AccountSafeAct, over the account tab, logs out and starts HomeAct again
		controller.pause().stop();
		((MyApplication) home.getApplication()).setLandParam(null);
		// The "isExit" extra, delivered through onNewIntent, must bring back the home tab and the
		// logged-out layout, after which the account tab is gated by LoginAct again.
		controller.newIntent(new Intent(home, HomeAct.class).putExtra("isExit", "true")).restart().resume();
		TestSupport.settle();
		assertEquals("home", currentTab(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.act_home_tv_denglu).getVisibility());
		home.findViewById(R.id.main_ll_account).performClick();
		assertEquals(LoginAct.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceExits() {
		HomeAct home = Home.start();
		// One back press leaves HomeAct open; a second one right after it finishes the screen.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void closeAppFinishesTheOpenScreens() {
		HomeAct home = Home.start();
		home.findViewById(R.id.act_tv_xszy).performClick();
		NewGuidelinesAct guide = Home.follow(home);
		// closeApp on another screen must finish HomeAct as well, not only the screen it was
		// called on.
		guide.closeApp();
		assertTrue(guide.isFinishing());
		assertTrue(home.isFinishing());
	}
}
