/*
 * Tests the inbox against letters placed straight into the stub server's state. They check titles,
 * times, unread dots, reading a letter and the read status that follows on the server. They also
 * check marking all letters read, and the overdue dialog after the server has logged the user in
 * again. letter() gives each new letter an add time one second later than the one before, so the
 * newest letter comes first in the list. dots() reads each row's unread marker.
 */
package com.rd.zjwl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.centent.AnnouncementContentAct;
import com.rd.zjwl.more.Screens;
import com.rd.zjwl.more.mMoreAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Letter;
import stubserver.State;
import stubserver.User;

/** The inbox: its letters, reading one, marking all read, and an expired login. */
@RunWith(RobolectricTestRunner.class)
public class LetterActTest {
	/**
	 * JUnit builds a new instance for each test, but every instance shares the one server state.
	 */
	private final State server = TestSupport.server();

	@Test
	public void inboxFromMyAccountListsLettersAndReadingOneMarksItRead() {
		User me = TestSupport.login();
		User friend = server.newUser();
		// Sender 0 makes this a letter with no user as its sender; only the friend's letter gets
		// the sender's name added to its title.
		Letter welcome = letter(0, me, "欢迎注册", "<p>欢迎加入</p>");
		Letter note = letter(friend.uid, me, "私信", "<p>明天见</p>");
		MyAccountAct account = (MyAccountAct) Home.tab(Home.start(), R.id.main_ll_account);

		account.findViewById(R.id.include_iv_right).performClick();
		LetterAct inbox = Home.follow(account);
		PullToRefreshListView list = (PullToRefreshListView) inbox.findViewById(R.id.listview);
		// The note was added last and so is newest; it is listed first, with its sender's name in
		// brackets.
		assertEquals(Arrays.asList("私信(" + friend.username + ")", "欢迎注册"),
				Home.texts(list, R.id.announcement_tv_title));
		assertEquals(Screens.time(note.addtime), Home.texts(list, R.id.announcement_tv_time).get(0));
		assertEquals(Arrays.asList(true, true), dots(list));

		Home.tap(list, 0);
		AnnouncementContentAct read = Home.follow(inbox);
		assertEquals("站内信", ((TextView) read.findViewById(R.id.include_tv_title)).getText().toString());
		assertEquals("<p>明天见</p>", Shadows.shadowOf((WebView) read.findViewById(R.id.content_web))
				.getLastLoadDataWithBaseURL().data);
		// Opening the letter changes only that letter's status on the server, from "0" to "1".
		assertEquals("1", note.status);
		assertEquals("0", welcome.status);

		Home.comeBack(inbox);
		// On coming back the list reloads, so only the unread welcome letter still shows a dot.
		assertEquals(Arrays.asList(false, true), dots(list));
	}

	@Test
	public void markAllReadFromTheMoreTabClearsEveryDotAndTheCount() {
		User me = TestSupport.login();
		User other = server.newUser();
		letter(0, me, "活动通知", "<p>一</p>");
		letter(0, me, "还款提醒", "<p>二</p>");
		Letter others = letter(0, other, "活动通知", "<p>一</p>");
		mMoreAct more = (mMoreAct) Home.tab(Home.start(), R.id.main_ll_more);
		TextView count = (TextView) more.findViewById(R.id.zl_tv_zhanneixinxi);
		// The count covers only the logged-in user's two letters; the letter to the other user is
		// left out.
		assertEquals("2条", count.getText().toString());

		more.findViewById(R.id.zl_ll_zhanneixinxi).performClick();
		LetterAct inbox = Home.follow(more);
		PullToRefreshListView list = (PullToRefreshListView) inbox.findViewById(R.id.listview);
		assertEquals(Arrays.asList(true, true), dots(list));
		inbox.findViewById(R.id.include_tv_yd).performClick();
		TestSupport.settle();

		assertEquals("已全部标为已读", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(false, false), dots(list));
		// Marking all read leaves other users' letters untouched.
		assertEquals("0", others.status);
		more = (mMoreAct) Home.tab(Home.start(), R.id.main_ll_more);
		assertEquals("0条", ((TextView) more.findViewById(R.id.zl_tv_zhanneixinxi)).getText().toString());
	}

	@Test
	public void anExpiredLoginShowsTheOverdueDialog() {
		User me = TestSupport.login();
		// Logging the same user in again on the server makes the app's saved token stale, so the
		// next inbox request is answered as an overdue login.
		server.login(me);
		LetterAct inbox = Robolectric.buildActivity(LetterAct.class).setup().get();
		TestSupport.settle();

		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals(inbox.getString(R.string.login_overdue),
				((TextView) shown.findViewById(R.id.dialog_tv_hint)).getText().toString());
	}

	@Test
	public void comingBackOrMarkingAllReadAfterAPullUpShowsNoLetterTwice() {
		User me = TestSupport.login();
		// Twelve letters fill a first page of ten and leave two for the pull-up.
		for (int i = 0; i < 12; i++) {
			letter(0, me, "通知" + i, "<p>" + i + "</p>");
		}
		mMoreAct more = (mMoreAct) Home.tab(Home.start(), R.id.main_ll_more);
		more.findViewById(R.id.zl_ll_zhanneixinxi).performClick();
		LetterAct inbox = Home.follow(more);
		PullToRefreshListView list = (PullToRefreshListView) inbox.findViewById(R.id.listview);
		Home.pullUp(list);
		assertEquals(12, Home.rows(list).size());
		Home.tap(list, 11);
		Home.follow(inbox, AnnouncementContentAct.class);
		Home.comeBack(inbox);
		// Reloading after coming back must replace the loaded pages, not add them again.
		assertOnce(Home.texts(list, R.id.announcement_tv_title));

		Home.pullUp(list);
		inbox.findViewById(R.id.include_tv_yd).performClick();
		TestSupport.settle();
		assertOnce(Home.texts(list, R.id.announcement_tv_title));
	}

	private static void assertOnce(List<String> titles) {
		// The set drops duplicate titles, so the two sizes differ only if a title shows twice.
		assertEquals(titles.toString(), new HashSet<String>(titles).size(), titles.size());
	}

	private Letter letter(int sender, User to, String title, String content) {
		Letter l = new Letter();
		l.id = server.nextId();
		l.sender = sender;
		l.receiver = to.uid;
		l.title = title;
		l.content = content;
		// An hour ago plus the number of letters so far: the first letter is 3600 s old, the next
		// one 1 s newer, and so on, so no two times are equal.
		l.addtime = State.now() - 3600 + server.all(Letter.class).size();
		server.all(Letter.class).add(l);
		return l;
	}

	/** Whether each row shows its unread dot. */
	private static List<Boolean> dots(PullToRefreshListView list) {
		List<Boolean> dots = new ArrayList<Boolean>();
		for (View row : Home.rows(list)) {
			dots.add(row.findViewById(R.id.announcement_tv_red_dian).getVisibility() == View.VISIBLE);
		}
		return dots;
	}
}
