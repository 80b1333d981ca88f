/*
 * Shared navigation and reading for screen tests. start() and follow() build each screen through a
 * Robolectric controller, settle its pending requests, and keep the controller in a weak map keyed
 * by the screen. comeBack later uses that controller to pause and resume the screen. tab() works
 * both under Robolectric's tab shadows and under RealTabs. The list helpers read rows from the
 * adapter rather than from layout. product() makes new products by copying seeded product 2.
 */
package com.rd.zjwl.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.account.RealTabs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Money;
import stubserver.Product;
import stubserver.StubServer;

/**
 * What the screen tests share: the app's start and its tabs, following the screen a click opens,
 * reading what views and lists show; and the products that the product tests make.
 */
public final class Home {
	/**
	 * Weak keys let finished screens be collected; only screens built through open() have an entry
	 * for comeBack.
	 */
	private static final Map<Activity, ActivityController<?>> started = new WeakHashMap<Activity, ActivityController<?>>();

	private Home() {
	}

	/** The app's start: the launcher intent, with its first requests answered. */
	public static HomeAct start() {
		// Creates the server first, so it exists before the home screen sends its first requests.
		TestSupport.server();
		return open(HomeAct.class, launcher());
	}

	public static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/**
	 * Taps a tab of the bar; the screen the tab shows: started as the tab host would under
	 * Robolectric's tab shadows, or the one the tab host runs under RealTabs.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(HomeAct home, int tabId) {
		home.findViewById(tabId).performClick();
		TabHost host = (TabHost) home.findViewById(android.R.id.tabhost);
		// Under RealTabs the tab host itself started the screen on the click; its requests are
		// answered and the screen is read from TabScreens.shown.
		if (Shadow.extract(host) instanceof RealTabs.RealTabHost) {
			TestSupport.settle();
			return (T) RealTabs.TabScreens.shown;
		}
		// Under Robolectric's shadows no tab screen runs, so the current tab's content intent is
		// started here like any other screen.
		return open(Shadows.shadowOf(Shadows.shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
	}

	/** From the app's start, the more tab after the account tab: it loads the real-name state that the more tab checks. */
	public static Activity openMore() {
		HomeAct home = start();
		// The account tab goes first so that its request loads the real-name state.
		tab(home, R.id.main_ll_account);
		return tab(home, R.id.main_ll_more);
	}

	/** Starts the screen that from asked for last, as Android would, and lets its requests answer. */
	public static <T extends Activity> T follow(Activity from) {
		// getNextStartedActivity takes the intent off the queue, so a second follow needs a new
		// start.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return open(next);
	}

	/** follow(from), checking that the screen is of type. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Activity next = follow(from);
		assertEquals(type.getName(), next.getClass().getName());
		return type.cast(next);
	}

	/** Clicks the view id of from and follows the screen it opens, checking that it is of type. */
	public static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return follow(from, type);
	}

	/** Back on act, which start() or follow() started, from the screen it opened: act resumes. */
	public static void comeBack(Activity act) {
		// act must have come from open(); pause then resume acts out the return from the screen it
		// opened, and settle answers what onResume requested.
		started.get(act).pause().resume();
		TestSupport.settle();
	}

	/** Sets up the screen that intent names, as Android starts it, and lets its requests answer. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) {
		try {
			return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start, resume and visible, as Android shows a
		// new screen.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		TestSupport.settle();
		started.put(c.get(), c);
		return c.get();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Checks that the screen shows the picture of the drawable resource id. */
	public static void assertPicture(Activity screen, int drawable) {
		assertTrue(screen.getClass().getSimpleName() + " shows no picture", shows(screen.getWindow().getDecorView(), drawable));
	}

	private static boolean shows(View view, int drawable) {
		if (view instanceof ImageView) {
			Drawable picture = ((ImageView) view).getDrawable();
			// A picture counts only if it was made from that resource, is shown, and has a
			// positive height, so a hidden or empty image fails.
			return picture != null && Shadows.shadowOf(picture).getCreatedFromResId() == drawable && view.isShown()
					&& picture.getIntrinsicHeight() > 0;
		}
		// Searches children depth first; the loop condition also ends at once for a view that is
		// not a group.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), drawable)) {
				return true;
			}
		}
		return false;
	}

	/** The list view of a list, or of a pull-to-refresh list. */
	private static AdapterView<?> list(View view) {
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
				: (AdapterView<?>) view;
	}

	/** The rows a list (or pull-to-refresh list) shows for its data, as its adapter makes them, without header and footer. */
	public static List<View> rows(View list) {
		Adapter adapter = list(list).getAdapter();
		// Lists with headers or footers wrap the data adapter; unwrapping leaves those rows out.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is made fresh by the adapter under a throwaway parent, so the rows exist
			// even if the list was never laid out.
			rows.add(adapter.getView(i, null, new FrameLayout(list.getContext())));
		}
		return rows;
	}

	public static List<View> rows(Activity screen, int id) {
		return rows(screen.findViewById(id));
	}

	/** The text that each row of the list shows in the view of id. */
	public static List<String> texts(View list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			texts.add(text(row, id));
		}
		return texts;
	}

	/** Taps data row i (0 = first) of a list as a user does: a pull-to-refresh list's header comes first. */
	public static void tap(View list, int i) {
		ListView view = (ListView) list(list);
		// Position and id are both moved past the headers: with one header, data row 0 is position
		// 1.
		view.performItemClick(null, i + view.getHeaderViewsCount(), i + view.getHeaderViewsCount());
	}

	/** A pull up at the end of the list, as the user's drag ends it. */
	public static void pullUp(PullToRefreshBase<?> view) {
		// The listener comes from the library's private field, since no drag is simulated; the
		// list must have an OnRefreshListener2 set.
		PullToRefreshBase.OnRefreshListener2<?> listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
		((PullToRefreshBase.OnRefreshListener2) listener).onPullUpToRefresh(view);
		TestSupport.settle();
	}

	/** A pull down at the top of the list, as the user's drag ends it: the list shows it refreshes until the app ends it. */
	public static void pullDown(PullToRefreshBase<?> view) {
		// Clears refreshing first, so a later check sees whether the app ended the refresh.
		view.setRefreshing(false);
		PullToRefreshBase.OnRefreshListener2<?> listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
		((PullToRefreshBase.OnRefreshListener2) listener).onPullDownToRefresh(view);
		TestSupport.settle();
	}

	/**
	 * A new open product on the server, the newest (so the home page features it): like product 2 of
	 * the data file, with the given title and total.
	 */
	public static Product product(String title, int total) {
		// A round trip through Gson makes a separate copy, so the changes below leave seeded
		// product 2 as it was.
		Product p = StubServer.GSON.fromJson(StubServer.GSON.toJson(seeded(2)), Product.class);
		p.id = TestSupport.server().nextId();
		p.title = title;
		// A total of 5000 gives "5000.00".
		p.account = String.format("%d.00", total);
		p.other = total;
		p.accountYes = "0.00";
		p.scale = "0.00";
		p.tender_times = "0";
		// Adding the new id to the current time makes each product made later newer than those
		// before it.
		p.addtime = System.currentTimeMillis() / 1000 + p.id;
		TestSupport.server().all(Product.class).add(p);
		return p;
	}

	/** The product with this id, as the server now holds it. */
	public static Product seeded(int id) {
		// Reads the product as the server holds it now, so a test's changes to it show.
		Product p = Money.product(TestSupport.server(), String.valueOf(id));
		if (p == null) {
			throw new AssertionError("no product " + id);
		}
		return p;
	}
}
