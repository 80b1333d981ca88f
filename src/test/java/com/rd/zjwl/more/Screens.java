package com.rd.zjwl.more;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubserver.Article;

/** What the tests of the messages, notices and help screens share: following a click, reading a list. */
public final class Screens {
	private Screens() {
	}

	/** Starts the screen that from asked for last, as Android would, and waits for its requests. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> follow(Activity from) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		try {
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			ActivityController<T> started = Robolectric.buildActivity(type, next).setup();
			TestSupport.settle();
			return started;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The list's rows as the screen lays them out (the pull-to-refresh header and footer left out). */
	public static List<View> rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		List<View> rows = new ArrayList<View>();
		int end = Math.min(lv.getChildCount(), lv.getAdapter().getCount() - lv.getFooterViewsCount());
		for (int i = lv.getHeaderViewsCount(); i < end; i++) {
			rows.add(lv.getChildAt(i));
		}
		return rows;
	}

	/** The text that each row of the list shows in the view of id. */
	public static List<String> texts(PullToRefreshListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Opens the list's row (0 = first) as a tap does: the header row takes position 0. */
	public static void tap(PullToRefreshListView list, int row) {
		list.getRefreshableView().performItemClick(null, row + 1, row + 1);
	}

	/** A server time (epoch seconds) as the screens show it. */
	public static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	/** The article screen shows the bar title, and the article's title, time and body. */
	public static void assertArticle(Activity shown, String bar, int id) {
		Article article = null;
		for (Article a : TestSupport.server().all(Article.class)) {
			article = a.id == id ? a : article;
		}
		assertEquals(bar, text(shown, R.id.include_tv_title));
		assertEquals(article.title, text(shown, R.id.noticecontent_tv_title));
		assertEquals(time(article.addtime), text(shown, R.id.noticecontent_tv_addtime));
		assertEquals(article.content,
				Shadows.shadowOf((WebView) shown.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
