/*
 * Runs the risk questionnaire from the more tab of the personal centre and posts three answers
 * through MoneyPage.submit. The resulting level must land on the User and show as a toast. The
 * questionnaire's activity must close, and the level must appear when the tab is opened again.
 */
package com.rd.zjwl.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** The risk test: the personal centre's 风险测评 opens its page; the level it sets shows there. */
@RunWith(RobolectricTestRunner.class)
public class RiskTest {

	@Test
	public void theRiskTestSetsTheLevelThatThePersonalCentreShows() throws Exception {
		User user = TestSupport.login();
		HomeAct home = Home.start();
		Activity more = Home.tab(home, R.id.main_ll_more);
		assertEquals("未测评", Home.text(more, R.id.zl_tv_risk));
		more.findViewById(R.id.zl_ll_risk).performClick();

		// These three answers are expected to yield the level asserted here and on the User below.
		assertEquals("测评完成：进取型", MoneyPage.submit(more, "q1", "3", "q2", "3", "q3", "2"));
		assertEquals("进取型", user.riskLevel);
		assertEquals("测评完成：进取型", ShadowToast.getTextOfLatestToast());
		assertTrue(more.isFinishing());
		assertEquals("进取型", Home.text(Home.tab(home, R.id.main_ll_more), R.id.zl_tv_risk));
	}
}
