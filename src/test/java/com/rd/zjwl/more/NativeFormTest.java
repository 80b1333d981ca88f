/*
 * Drives three native forms that bind a user's real name or bank card. Each test logs in through
 * TestSupport, builds the activity directly with Robolectric, then clicks its buttons and dialogs
 * as a user would. It checks both the screens and the User and BankCard records the stub server
 * keeps. TestSupport.settle follows each click that sends a request, since stored data and next
 * screens are asserted only after it. The pick helper serves every list dialog: the bank choice
 * and the province, city and area picker.
 */
package com.rd.zjwl.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.account.RechargeAct;
import com.rd.zjwl.act.WebViewAct;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.BankCard;
import stubserver.User;

/**
 * RealNameAct and AddBankCardAct, which no screen starts, post to the real-name and card pages'
 * paths as API calls; AddBankCardaAct, which no screen starts either, posts the gateway form that
 * invest/addBankNew.html gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeFormTest {

	/**
	 * Chooses a row in a ListView inside a dialog. populateItems lays out the adapter's rows so
	 * that getChildAt returns a view, and the click passes the position as both position and id.
	 * The closing settle lets whatever the click starts finish before the caller checks. The
	 * position must be within the rows the adapter gives, otherwise getChildAt yields null.
	 */
	static void pick(Dialog dialog, int list, int position) {
		ListView view = (ListView) dialog.findViewById(list);
		Shadows.shadowOf(view).populateItems();
		view.performItemClick(view.getChildAt(position), position, position);
		TestSupport.settle();
	}

	@Test
	public void realNameActSetsTheRealNameThenOpensTheAccountPage() {
		User user = TestSupport.login();
		RealNameAct act = Robolectric.buildActivity(RealNameAct.class).setup().get();
		((EditText) act.findViewById(R.id.real_et_name)).setText("王五");
		((EditText) act.findViewById(R.id.real_et_cardid)).setText("440103198807071234");
		act.findViewById(R.id.real_btn_submit).performClick();
		// The submit shows a dialog, and its OK button is pressed before settle so that the
		// asserts on the server's User see the finished step.
		ShadowDialog.getLatestDialog().findViewById(R.id.mlaa_bt_ok).performClick();
		TestSupport.settle();

		assertEquals(1, user.name_status);
		assertEquals("王五", user.realname);
		// Once the real name is stored, the screen opens WebViewAct with a url ending in the path
		// checked below.
		Intent page = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(WebViewAct.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/mobile/bbbbbb"));

		// the page done, the authorisation offered: the screen closes once its request has answered
		Shadows.shadowOf(act).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("code", 88));
		ShadowDialog.getLatestDialog().findViewById(R.id.mlaa_bt_ok).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertFalse(act.isFinishing());
		// Before settle the loading dialog shows and the activity is still open. After it, the
		// answer has dismissed the dialog and finished the activity.
		TestSupport.settle();
		assertFalse(loading.isShowing());
		assertTrue(act.isFinishing());
	}

	@Test
	public void addBankCardActBindsTheCardWithItsBankAndPlace() {
		User user = TestSupport.login();
		// name_status 1 makes the logged-in user count as real-named; it is set before the screen
		// is built and settled.
		user.name_status = 1;
		AddBankCardAct act = Robolectric.buildActivity(AddBankCardAct.class).setup().get();
		TestSupport.settle();
		act.findViewById(R.id.bank_ll_dialog_btn).performClick();
		// Row 4 of the bank dialog gives the bank name asserted next, and the card stored later
		// carries bank_code "5".
		pick(ShadowDialog.getLatestDialog(), R.id.listview, 4);
		assertEquals("中国建设银行", ((TextView) act.findViewById(R.id.bank_ll_bankname)).getText().toString());
		((EditText) act.findViewById(R.id.bank_et_card_id)).setText("6217000010001234567");
		((EditText) act.findViewById(R.id.bank_et_card_again)).setText("6217000010001234567");
		act.findViewById(R.id.bank_ll_place).performClick();
		TestSupport.settle();
		Dialog place = ShadowDialog.getLatestDialog();
		// a province and its city, then another province without one: the place is asked for again
		pick(place, R.id.ls_provice, 3);
		pick(place, R.id.ls_city, 0);
		pick(place, R.id.ls_provice, 2);
		// Pressing OK after a province whose city was not chosen again leaves the place
		// incomplete, so the next step is refused with a toast and nothing is sent.
		place.findViewById(R.id.dialogP_tv_ok).performClick();
		act.findViewById(R.id.bank_btn_step).performClick();
		assertEquals("请填写完整的卡户地址", ShadowToast.getTextOfLatestToast());
		// The later picks go to the dialog still held in place, so reopening the place row must
		// show that same dialog again.
		act.findViewById(R.id.bank_ll_place).performClick();
		TestSupport.settle();
		pick(place, R.id.ls_provice, 2);
		pick(place, R.id.ls_city, 1);
		pick(place, R.id.ls_area, 0);
		// Choosing the area fills the place text at once, joining province, city and area, without
		// the dialog's OK being pressed.
		assertEquals("江苏省苏州市虎丘区", ((TextView) act.findViewById(R.id.bank_tv_place)).getText().toString());
		// the picker stays open: its next frame shows the emptied lists without their old rows
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(0, ((ListView) place.findViewById(R.id.ls_provice)).getChildCount());
		act.findViewById(R.id.bank_btn_step).performClick();
		TestSupport.settle();

		assertEquals("添加银行卡成功！", ShadowToast.getTextOfLatestToast());
		// The stored card is found by the logged-in user's uid; get fails the test if no card was
		// saved for them.
		BankCard card = TestSupport.server().all(BankCard.class).stream().filter(c -> c.user_id == user.uid).findFirst().get();
		assertEquals("6217000010001234567", card.bank_account);
		assertEquals("5", card.bank_code);
		// The success dialog's OK leads on to RechargeAct.
		ShadowDialog.getLatestDialog().findViewById(R.id.mlaa_bt_ok).performClick();
		assertEquals(RechargeAct.class.getName(), Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addBankCardaActBindsTheNumberThroughTheGatewayForm() {
		User user = TestSupport.login();
		user.name_status = 1;
		AddBankCardaAct act = Robolectric.buildActivity(AddBankCardaAct.class).setup().get();
		TestSupport.settle();
		EditText number = (EditText) act.findViewById(R.id.bank_et_card_num);
		number.setText("622588129999");
		act.findViewById(R.id.bank_btn_xiayibu).performClick();
		// A twelve-digit number is refused on the client with a toast before any request; the
		// sixteen-digit one below passes.
		assertEquals("请输入正确的银行卡号！", ShadowToast.getTextOfLatestToast());
		number.setText("6225881299990000");
		act.findViewById(R.id.bank_btn_xiayibu).performClick();
		TestSupport.settle();

		// Only the earlier refusal toast was ever shown, so the accepted number raises no toast of
		// its own.
		assertEquals(1, ShadowToast.shownToastCount());
		BankCard card = TestSupport.server().all(BankCard.class).stream().filter(c -> c.user_id == user.uid).findFirst().get();
		assertEquals("6225881299990000", card.bank_account);
		// After the card is stored, the gateway page opens in a web screen whose url ends in the
		// same path as the real-name flow.
		assertTrue(Shadows.shadowOf(act).getNextStartedActivity().getStringExtra("url").endsWith("/mobile/bbbbbb"));
	}
}
