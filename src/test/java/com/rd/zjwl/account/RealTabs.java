/*
 * Lets a test run the framework's own TabActivity and TabHost: the four empty classes replace
 * Robolectric's tab shadows with plain ones, and TabScreens takes over starting each tab. When the
 * tab host switches tabs it calls startActivity, which builds the tab's screen through
 * Robolectric. The screen is recorded both as this manager's current screen and in the static
 * shown field, which Home.tab reads. current() answers pending requests before it reads the
 * screen.
 */
package com.rd.zjwl.account;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import com.rd.zjwl.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity and TabHost stand in a detached tab host for the one in
 * the layout and start no tab. With these in a test's @Config(shadows), the real TabActivity and
 * TabHost run; only the LocalActivityManager is replaced, starting each tab's screen as
 * Robolectric starts a screen.
 */
public final class RealTabs {
	private RealTabs() {
	}

	/** The screen of the tab that group shows now, once its requests have answered. */
	static Activity current(ActivityGroup group) {
		// Answers the requests the tab switch sent, so the returned screen already shows the
		// server's data.
		TestSupport.settle();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Creates and resumes each tab's screen once, and hands its window to the tab host. */
	@Implements(LocalActivityManager.class)
	public static class TabScreens {
		/** The screen of the tab that a tab host showed last. */
		public static Activity shown;
		/**
		 * Keyed by tab id, so returning to a tab reuses the screen already built instead of
		 * creating a second one.
		 */
		private final Map<String, Activity> started = new HashMap<String, Activity>();
		private Activity current;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity screen = started.get(id);
			if (screen == null) {
				Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
				// Runs create, start and resume in the order Android would for a visible tab;
				// nothing here pauses it when another tab is shown.
				screen = Robolectric.buildActivity(type, intent).create().start().resume().get();
				started.put(id, screen);
			}
			current = screen;
			// Static, so every tab host in the test shares it and it keeps the last tab shown;
			// nothing here resets it.
			shown = screen;
			return screen.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}
}
