/*
 * Tests the red packets. The first opens the account tab's packet list and counts its grid cells.
 * The second starts BuyAct for product 1, opens the chooser from its red-packet field and picks
 * one packet. It then hands the chooser's result back to BuyAct by hand and checks the label
 * BuyAct shows. Robolectric does not pass results between activities by itself, so the Intent is
 * carried across with receiveResult.
 */
package com.rd.zjwl.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.invest.BuyAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Red packets: the account tab's 红包 lists them; BuyAct's 使用红包 chooses among the unused ones. */
@RunWith(RobolectricTestRunner.class)
public class HongbaoTest {

	@Test
	public void theAccountTabOpensTheRedPackets() {
		TestSupport.login();
		// Home.tab starts the main screen and switches to the account tab, so the clicks below
		// work on that tab's activity.
		Activity tab = Home.tab(Home.start(), R.id.main_ll_account);
		tab.findViewById(R.id.myaccount_hongbao).performClick();
		HongbaoAct packets = Home.follow(tab);
		GridView grid = (GridView) packets.findViewById(R.id.hongbao_gv);
		// Four packets are expected for a new user on the stub server.
		assertEquals(4, grid.getAdapter().getCount());
	}

	@Test
	public void theBuyScreenShowsTheRedPacketsChosen() {
		TestSupport.login();
		// The extras give the product id "1" and the "type" flag true; setup() runs the whole
		// create-start-resume chain.
		BuyAct buy = Robolectric.buildActivity(BuyAct.class, new Intent().putExtra("id", "1").putExtra("type", true)).setup().get();
		TestSupport.settle();
		buy.findViewById(R.id.choose_tv_hongbao).performClick();
		// The click only records a start-for-result; the chooser is then built by hand from the
		// recorded Intent.
		ShadowActivity.IntentForResult next = Shadows.shadowOf(buy).getNextStartedActivityForResult();
		assertEquals("1", next.intent.getStringExtra("borrow_id"));
		ChooseHongbaoAct choose = Robolectric.buildActivity(ChooseHongbaoAct.class, next.intent).setup().get();
		TestSupport.settle();
		ListView list = (ListView) choose.findViewById(R.id.choosehongbao_lv);
		// Two of the user's packets are unused and can be chosen.
		assertEquals(2, list.getAdapter().getCount());
		// The ListView has no real layout pass, so its rows must be populated before getChildAt
		// can return a row to click.
		Shadows.shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("1", ((TextView) choose.findViewById(R.id.choose_tv_num)).getText().toString());
		choose.findViewById(R.id.choose_btn).performClick();

		ShadowActivity chosen = Shadows.shadowOf(choose);
		// The chooser finishes with result code 2, which BuyAct must accept for the label to
		// change.
		assertEquals(2, chosen.getResultCode());
		Shadows.shadowOf(buy).receiveResult(next.intent, chosen.getResultCode(), chosen.getResultIntent());
		assertEquals("使用红包 20元", ((TextView) buy.findViewById(R.id.choose_tv_hongbao)).getText().toString());
	}
}
