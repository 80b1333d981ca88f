/*
 * Checks the app's start under Robolectric. A login saved in the "settings" preferences, the
 * screen size and the version name must reach MyApplication and BaseParam after onCreate. The
 * launcher's first screen must show the title of at least one product the stub server has on sale.
 * To check that, texts() walks the started activity's view tree and collects every visible text.
 */
package com.rd.zjwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.vo.BaseParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Product;

/**
 * The app's start (JOBS.md #1): MyApplication, as the manifest names it, restores a saved login and the
 * device figures; the launcher shows the main screen. Run alone, it prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void aSavedLoginSurvivesARestart() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// These keys are the ones the assertions below expect onCreate to read back, so their
		// spelling must match the app's exactly; commit() writes synchronously, before onCreate
		// reads.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("oauth_token", "t1")
				.putString("refresh_oken", "r1").putString("uid", "42").commit();
		// Robolectric has already created the application, so onCreate is called a second time to
		// re-read the preferences as at a restart.
		app.onCreate();
		assertEquals("t1", app.getLandParam().getOauth_token());
		assertEquals("r1", app.getLandParam().getRefresh_token());
		assertEquals("42", BaseParam.uid);
		DisplayMetrics screen = app.getResources().getDisplayMetrics();
		// BaseParam keeps the screen size as static fields copied from the application's
		// DisplayMetrics.
		assertEquals(screen.widthPixels, BaseParam.mWinwidth);
		assertEquals(screen.heightPixels, BaseParam.mWinheight);
		assertEquals("1.0", BaseParam.versionName);
	}

	@Test
	public void theLauncherShowsTheMainScreen() {
		HomeAct home = Home.start();
		List<String> shown = new ArrayList<String>();
		texts(home.getWindow().getDecorView(), shown);
		System.out.println("First screen (" + home.getClass().getSimpleName() + "): " + shown);
		boolean onSale = false;
		// Only status 1 counts as on sale here; one matching title among all server products is
		// enough, since the flags are OR-ed together.
		for (Product product : TestSupport.server().all(Product.class)) {
			onSale |= product.status == 1 && shown.contains(product.title);
		}
		assertTrue("no product of the server on the first screen: " + shown, onSale);
	}

	/** The texts of the visible TextViews under view, in layout order. */
	private static void texts(View view, List<String> shown) {
		// An invisible view hides its whole subtree, so the walk stops here and its children are
		// never visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so blank labels never appear in the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
