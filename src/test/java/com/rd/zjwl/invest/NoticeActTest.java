/*
 * Opens NoticeAct from the home title bar and checks both tabs. The first tab lists platform
 * notices as soon as it opens. Tapping the second radio button turns the pager to its page, and a
 * settle lets that list load. A tap on its second row opens the notice, which
 * Screens.assertArticle checks.
 */
package com.rd.zjwl.invest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.more.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notices from the home title bar's 公告, in two tabs: platform notices and new-product notices, each opening a notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActTest {

	@Test
	public void eachTabListsItsNoticesAndTheSecondTabOpensOne() {
		HomeAct home = Home.start();
		// This view is the title bar's 公告 entry.
		home.findViewById(R.id.act_home_ll_aa).performClick();
		NoticeAct notices = Home.follow(home);
		PullToRefreshListView platform = (PullToRefreshListView) notices.findViewById(R.id.ann_listviewone);
		assertEquals(Arrays.asList("关于调整提现手续费的公告", "平台运营报告"),
				Home.texts(platform, R.id.announcement_tv_title));

		notices.findViewById(R.id.act_notice_rb_fabiao).performClick();
		TestSupport.settle();
		ViewPager pager = (ViewPager) notices.findViewById(R.id.act_notice_vp);
		// The radio button moved the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		PullToRefreshListView products = (PullToRefreshListView) notices.findViewById(R.id.ann_listviewtwo);
		assertEquals(Arrays.asList("新标预告：资产通 12个月", "新标预告：项目盈 6个月"),
				Home.texts(products, R.id.announcement_tv_title));

		// The second new-product notice is opened.
		Home.tap(products, 1);
		Activity shown = Home.follow(notices);
		Screens.assertArticle(shown, "网站公告", 105);
	}
}
