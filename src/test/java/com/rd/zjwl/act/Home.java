package com.rd.zjwl.act;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rd.zjwl.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Product;
import stubserver.StubServer;

/** What the tests of the main screen, the product lists and the detail share. */
public final class Home {
	private Home() {
	}

	/** The app's start: the launcher intent, with its first requests answered. */
	public static HomeAct start() {
		TestSupport.server();
		HomeAct home = Robolectric.buildActivity(HomeAct.class, launcher()).setup().get();
		TestSupport.settle();
		return home;
	}

	public static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Taps a tab of the bar and starts the screen it runs, as the tab host would. */
	public static Activity tab(HomeAct home, int tabId) {
		home.findViewById(tabId).performClick();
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

	/** The text that each row of the list shows in the view of id. */
	public static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A pull up at the end of the list, as the user's drag ends it. */
	public static void pullUp(PullToRefreshBase<?> view) {
		PullToRefreshBase.OnRefreshListener2<?> listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
		((PullToRefreshBase.OnRefreshListener2) listener).onPullUpToRefresh(view);
		TestSupport.settle();
	}

	/**
	 * A new open product on the server, the newest (so the home page features it): like product 2 of
	 * the data file, with the given title and total.
	 */
	public static Product product(String title, int total) {
		Product p = StubServer.GSON.fromJson(StubServer.GSON.toJson(seeded(2)), Product.class);
		p.id = TestSupport.server().nextId();
		p.title = title;
		p.account = String.format("%d.00", total);
		p.other = total;
		p.accountYes = "0.00";
		p.scale = "0.00";
		p.tender_times = "0";
		p.addtime = System.currentTimeMillis() / 1000 + p.id;
		TestSupport.server().all(Product.class).add(p);
		return p;
	}

	/** The product of the data file with this id, as the server now holds it. */
	public static Product seeded(int id) {
		for (Product p : TestSupport.server().all(Product.class)) {
			if (p.id == id) {
				return p;
			}
		}
		throw new AssertionError("no product " + id);
	}
}
