package com.rd.zjwl.more;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** The risk test: the personal centre's 风险测评 opens its page; the level it sets shows there. */
@RunWith(RobolectricTestRunner.class)
public class RiskTest {

	@Test
	public void theRiskTestSetsTheLevelThatThePersonalCentreShows() throws Exception {
		User user = TestSupport.login();
		ActivityController<mMoreAct> more = Robolectric.buildActivity(mMoreAct.class).setup();
		TestSupport.settle();
		assertEquals("未测评", ((TextView) more.get().findViewById(R.id.zl_tv_risk)).getText().toString());
		more.get().findViewById(R.id.zl_ll_risk).performClick();

		assertEquals("测评完成：进取型", MoneyPage.submit(more.get(), "q1", "3", "q2", "3", "q3", "2"));
		assertEquals("进取型", user.riskLevel);
		more.pause().resume();
		TestSupport.settle();
		assertEquals("进取型", ((TextView) more.get().findViewById(R.id.zl_tv_risk)).getText().toString());
	}
}
