/*
 * Opens the feedback screen from the home drawer, submits text and checks the server's list of
 * feedback. A valid submission adds one entry, carrying the logged-in user's id, or 0 when nobody
 * is logged in. An empty submission adds nothing, because the app refuses it with a toast. kept is
 * the server's own list, so its size before and after a submit shows what was added.
 */
package com.rd.zjwl.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Feedback;
import stubserver.User;

/** Feedback: kept by the server with its sender; an empty one is refused by the app. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActTest {
	/**
	 * Read once for each test instance; it grows as the server takes feedback.
	 */
	private final List<Feedback> kept = TestSupport.server().all(Feedback.class);

	@Test
	public void feedbackIsKeptWithItsSender() {
		User me = TestSupport.login();
		FeedbackAct feedback = open();
		// Counted after opening the screen, so the new entry lands at index before.
		int before = kept.size();

		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望增加短期项目");
		feedback.findViewById(R.id.feedback_btn).performClick();
		// The screen is still open until settling delivers the server's answer.
		assertFalse(feedback.isFinishing());
		TestSupport.settle();

		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		assertEquals(before + 1, kept.size());
		Feedback f = kept.get(before);
		assertEquals(me.uid, f.uid);
		assertEquals("希望增加短期项目", f.content);
	}

	@Test
	public void loggedOutFeedbackIsKeptUnsignedAndEmptyFeedbackIsRefused() {
		FeedbackAct feedback = open();
		int before = kept.size();

		feedback.findViewById(R.id.feedback_btn).performClick();
		TestSupport.settle();
		assertEquals("请输入反馈意见！", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertEquals(before, kept.size());

		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("页面加载有点慢");
		feedback.findViewById(R.id.feedback_btn).performClick();
		TestSupport.settle();
		assertEquals(before + 1, kept.size());
		// Nobody is logged in, so the feedback is stored with uid 0.
		assertEquals(0, kept.get(before).uid);
	}

	/** The feedback screen, from the home tab's drawer. */
	private static FeedbackAct open() {
		HomeAct home = Home.start();
		home.findViewById(R.id.ll_cehua).performClick();
		home.findViewById(R.id.sidebar_abouts_tv_yjfk).performClick();
		return Home.follow(home);
	}
}
