/*
 * Helpers shared by the screen tests. time renders epoch seconds in the screens' minute format,
 * and assertArticle finds an article on the stub server by id. It then checks that a shown screen
 * carries that article's title, time and body.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.webkit.WebView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.robolectric.Shadows;

import stubserver.Article;

/** What the tests of the messages, notices and help screens share: times as they show them, and the article screen. */
public final class Screens {
	private Screens() {
	}

	/** A server time (epoch seconds) as the screens show it. */
	public static String time(long seconds) {
		// Seconds are scaled to milliseconds for Date, and SimpleDateFormat uses the default time
		// zone, so the text moves with it.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	/** The article screen shows the bar title, and the article's title, time and body. */
	public static void assertArticle(Activity shown, String bar, int id) {
		// The loop keeps the last article whose id matches. The id must exist on the server,
		// because article is read afterwards without a null check.
		Article article = null;
		for (Article a : TestSupport.server().all(Article.class)) {
			article = a.id == id ? a : article;
		}
		assertEquals(bar, text(shown, R.id.include_tv_title));
		assertEquals(article.title, text(shown, R.id.noticecontent_tv_title));
		assertEquals(time(article.addtime), text(shown, R.id.noticecontent_tv_addtime));
		// The body is compared with the data last passed to the WebView's loadDataWithBaseURL, not
		// with rendered text.
		assertEquals(article.content,
				Shadows.shadowOf((WebView) shown.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data);
	}
}
