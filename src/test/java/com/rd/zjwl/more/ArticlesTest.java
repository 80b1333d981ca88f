/*
 * Opens each article list, either straight from its screen or through the home screen's drawer,
 * lets its load settle and compares the row titles in order. It then taps a row and checks which
 * screen opens and which article it shows. open, assertRows and assertOpens make up that path for
 * every list test, and helpCentre gives the drawer route. The guide and security tests instead
 * check the picture pages and, for the guide, which screen its button starts with and without a
 * login.
 */
package com.rd.zjwl.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.act.RegisterStep1Act;
import com.rd.zjwl.centent.AnnouncementContentAct;
import com.rd.zjwl.centent.HelpContentAct;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.Article;

/**
 * The notice, help, FAQ and disclosure lists, each opening an article, and the security and
 * new-user guide pages; all open without a login. Nothing in the app opens AnnouncementAct, SafeAct
 * or InfoAct, so their tests start from the screen itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	@Test
	public void siteAnnouncementsListNewestFirstAndOpenOne() {
		Activity list = open(AnnouncementAct.class);
		assertRows(list, "春节假期充值提现安排", "平台系统升级公告");
		// Row 0 is the newer of the two notices, so tapping it must show that notice under the
		// 网站公告 bar.
		assertOpens(list, 0, AnnouncementContentAct.class, "网站公告", 102);
	}

	@Test
	public void helpCentreFromTheDrawerListsQuestionsAndOpensOne() {
		Activity list = helpCentre();
		assertRows(list, "忘记登录密码怎么办？", "如何注册成为平台用户？");
		assertOpens(list, 1, HelpContentAct.class, "帮助中心", 107);
	}

	@Test
	public void aQuestionTheServerNoLongerHoldsOpensAnEmptyPage() {
		// A question stamped with the current time in seconds sorts first, so it becomes row 0 of
		// the help list tapped below.
		Article gone = new Article();
		gone.id = TestSupport.server().nextId();
		gone.type = "question";
		gone.title = "已撤下的问题";
		gone.content = "<p>已撤下</p>";
		gone.addtime = System.currentTimeMillis() / 1000;
		TestSupport.server().all(Article.class).add(gone);
		Activity list = helpCentre();
		// Removed after the list has loaded but before the tap, so the detail screen asks for an
		// id the server no longer holds.
		TestSupport.server().all(Article.class).remove(gone);
		Home.tap(list.findViewById(R.id.listview), 0);
		Activity shown = Home.follow(list, HelpContentAct.class);
		// Nothing comes back, so the title stays empty and the web view is never given content to
		// load.
		assertEquals("", Home.text(shown, R.id.noticecontent_tv_title));
		assertNull(Shadows.shadowOf((WebView) shown.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL());
	}

	/** The help centre, from the side drawer of the home screen. */
	private static Activity helpCentre() {
		HomeAct home = Home.start();
		// ll_cehua opens the side drawer, and the help item is reached only from there.
		home.findViewById(R.id.ll_cehua).performClick();
		home.findViewById(R.id.sidebar_abouts_tv_yybz).performClick();
		return Home.follow(home);
	}

	@Test
	public void faqListsHelpArticlesAndOpensOne() {
		Activity list = open(SafeAct.class);
		assertRows(list, "投资收益如何计算？", "如何提现？", "如何充值？");
		assertOpens(list, 2, AnnouncementContentAct.class, "应用帮助", 109);
	}

	@Test
	public void disclosureListsItsArticlesAndOpensOne() {
		Activity list = open(InfoAct.class);
		assertRows(list, "资金存管说明", "年度审计报告", "平台基本信息");
		assertOpens(list, 0, AnnouncementContentAct.class, "信息披露", 114);
	}

	@Test
	public void securityQuickLinkShowsItsPage() {
		HomeAct home = Home.start();
		home.findViewById(R.id.act_tv_anquanbaozhang).performClick();
		Activity page = Home.follow(home);
		assertEquals(UsedToHelpAct.class, page.getClass());
		assertEquals("安全保障", ((TextView) page.findViewById(R.id.include_tv_title)).getText().toString());
		Home.assertPicture(page, R.drawable.page_security);
	}

	@Test
	public void newUserGuideOpensRegistrationLoggedOutAndTheMoreScreenLoggedIn() {
		HomeAct home = Home.start();
		home.findViewById(R.id.act_tv_xszy).performClick();
		Activity guide = Home.follow(home);
		Home.assertPicture(guide, R.drawable.page_novice_guide);
		guide.findViewById(R.id.new_guide_btn).performClick();
		Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
		assertEquals(RegisterStep1Act.class.getName(), next.getComponent().getClassName());
		// Logged out, the guide's button starts registration and marks it with the mian extra set
		// to true.
		assertTrue(next.getBooleanExtra("mian", false));

		TestSupport.login();
		// A fresh guide is built from the same intent after logging in, so the button is checked
		// against the new login state.
		guide = Robolectric.buildActivity(NewGuidelinesAct.class, guide.getIntent()).setup().get();
		guide.findViewById(R.id.new_guide_btn).performClick();
		assertEquals(mMoreAct.class.getName(),
				Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	private static Activity open(Class<? extends Activity> screen) {
		// The returned state is discarded. The call runs before the screen is built, so whatever
		// it sets up exists before the screen's first request.
		TestSupport.server();
		Activity list = Robolectric.buildActivity(screen).setup().get();
		// Lets the list's load finish, so the rows exist before any assertion reads them.
		TestSupport.settle();
		return list;
	}

	private static void assertRows(Activity list, String... titles) {
		// The titles are compared as a whole list, so both their order and their count must match.
		assertEquals(Arrays.asList(titles),
				Home.texts(list.findViewById(R.id.listview), R.id.announcement_tv_title));
	}

	/** Taps the row and checks that the article screen shows the article of id under the bar title. */
	private static void assertOpens(Activity list, int row, Class<? extends Activity> screen, String bar, int id) {
		Home.tap(list.findViewById(R.id.listview), row);
		Activity shown = Home.follow(list);
		assertEquals(screen, shown.getClass());
		Screens.assertArticle(shown, bar, id);
	}
}
