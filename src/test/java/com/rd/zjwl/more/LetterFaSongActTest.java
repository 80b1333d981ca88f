/*
 * Sends private letters from the send screen, which is reached through the more tab's inbox, and
 * checks both the server's letters and the receiver's inbox. type fills in the receiver and
 * content fields, and lettersTo reads back what the server holds for one receiver. Empty fields
 * are refused by the app before any request is made. An unknown receiver is refused by the server,
 * so that check comes after settling.
 */
package com.rd.zjwl.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.account.LetterAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Letter;
import stubserver.State;
import stubserver.User;

/** Sending a private letter from the inbox, and the checks that refuse one. */
@RunWith(RobolectricTestRunner.class)
public class LetterFaSongActTest {
	/**
	 * The server state that lettersTo reads.
	 */
	private final State server = TestSupport.server();

	@Test
	public void aLetterSentFromTheInboxReachesTheReceiversInbox() {
		User me = TestSupport.login();
		User friend = server.newUser();
		LetterFaSongAct send = open();

		type(send, friend.username, "周末一起看项目");
		send.findViewById(R.id.fs_letter_btn).performClick();
		TestSupport.settle();

		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());
		List<Letter> got = lettersTo(friend);
		assertEquals(1, got.size());
		assertEquals(me.uid, got.get(0).sender);
		assertEquals("周末一起看项目", got.get(0).content);

		// Logging in as the receiver and building a fresh inbox makes it load that user's letters,
		// with the title naming the sender.
		TestSupport.login(friend);
		LetterAct inbox = Robolectric.buildActivity(LetterAct.class).setup().get();
		TestSupport.settle();
		assertEquals(Arrays.asList("私信(" + me.username + ")"),
				Home.texts((PullToRefreshListView) inbox.findViewById(R.id.listview), R.id.announcement_tv_title));
	}

	@Test
	public void anEmptyFieldOrAnUnknownReceiverSendsNothing() {
		User me = TestSupport.login();
		User friend = server.newUser();
		LetterFaSongAct send = open();

		// The toasts for empty fields are checked without settling, because the app shows them
		// before any request.
		send.findViewById(R.id.fs_letter_btn).performClick();
		assertEquals("请输入收件人账号！", ShadowToast.getTextOfLatestToast());
		type(send, friend.username, "");
		send.findViewById(R.id.fs_letter_btn).performClick();
		assertEquals("请输发送的内容！", ShadowToast.getTextOfLatestToast());
		// Settled so that any request would already have reached the server before checking that
		// nothing was stored.
		TestSupport.settle();
		assertEquals(0, lettersTo(friend).size());

		// No user has this receiver account, so only the server can refuse it.
		type(send, "13000000000", "你好");
		send.findViewById(R.id.fs_letter_btn).performClick();
		TestSupport.settle();
		assertEquals("收件人不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());
		// No letter from me may exist anywhere, not only none for this receiver.
		for (Letter l : server.all(Letter.class)) {
			assertTrue(l.sender != me.uid);
		}
	}

	/** The send screen, as the more tab's inbox opens it with "发送私信". */
	private static LetterFaSongAct open() {
		mMoreAct more = (mMoreAct) Home.tab(Home.start(), R.id.main_ll_more);
		more.findViewById(R.id.zl_ll_zhanneixinxi).performClick();
		LetterAct inbox = Home.follow(more);
		// The inbox's title-bar button opens the send screen.
		inbox.findViewById(R.id.include_tv_right).performClick();
		return Home.follow(inbox);
	}

	private static void type(LetterFaSongAct send, String receiver, String content) {
		((EditText) send.findViewById(R.id.fs_letter_edt_num)).setText(receiver);
		((EditText) send.findViewById(R.id.fs_letter_edit)).setText(content);
	}

	private List<Letter> lettersTo(User u) {
		List<Letter> got = new ArrayList<Letter>();
		for (Letter l : server.all(Letter.class)) {
			if (l.receiver == u.uid) {
				got.add(l);
			}
		}
		return got;
	}
}
