/*
 * Tests the user-to-user transfer form, starting at TransferAct itself. The receiver's account
 * number and an amount are typed in, and the confirmation screen TransferPromptAct is followed
 * from the form. That screen's OK moves money between two real-named users on the stub server, and
 * balances are checked on each user's account.tenderApiUseMoney. The refusal cases check that
 * nothing starts and no money moves.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.act.Home.follow;
import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.WebViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** #77: money to another user; no screen of the app opens TransferAct, so the test starts there. */
@RunWith(RobolectricTestRunner.class)
public class TransferActTest {

	@Test
	public void receiverIsConfirmedByRealNameAndPaid() {
		User receiver = Borrowers.realNamed("韩收款");
		User sender = Borrowers.realNamed("杨付款");
		// The sender gets 1000 before the form is built, so paying 300 must leave 700.
		sender.account.tenderApiUseMoney = 1000;
		TransferAct form = Robolectric.buildActivity(TransferAct.class).setup().get();
		((EditText) form.findViewById(R.id.transfer_edt_num)).setText(receiver.username);
		((EditText) form.findViewById(R.id.transfer_edt_rmb)).setText("300");
		((EditText) form.findViewById(R.id.transfer_edt_beizhu)).setText("还款");
		form.findViewById(R.id.transfer_btn).performClick();
		// follow returns the activity the form started: the prompt, filled with the receiver found
		// by account number.
		TransferPromptAct prompt = follow(form);
		assertEquals("韩收款", text(prompt, R.id.tp_tv_name));
		assertEquals(receiver.username, text(prompt, R.id.tp_tv_number));
		assertEquals("300", text(prompt, R.id.tp_tv_rmb));

		prompt.findViewById(R.id.tp_btn_ok).performClick();
		TestSupport.settle();
		Intent page = Shadows.shadowOf(prompt).getNextStartedActivity();
		assertEquals(WebViewAct.class.getName(), page.getComponent().getClassName());
		assertEquals("确认支付", page.getStringExtra("title"));
		// The money has moved by the time the payment page opens: 1000 − 300 = 700 for the sender,
		// and the receiver gains the 300.
		assertEquals(700, sender.account.tenderApiUseMoney, 0);
		assertEquals(300, receiver.account.tenderApiUseMoney, 0);
	}

	@Test
	public void emptyOrUnknownReceiverIsRefused() {
		User sender = Borrowers.realNamed("朱空号");
		sender.account.tenderApiUseMoney = 1000;
		TransferAct form = Robolectric.buildActivity(TransferAct.class).setup().get();
		((EditText) form.findViewById(R.id.transfer_edt_rmb)).setText("300");
		form.findViewById(R.id.transfer_btn).performClick();
		// An empty receiver is refused before anything is sent or started.
		assertEquals("请输入收款方账号！", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(form).getNextStartedActivity());

		((EditText) form.findViewById(R.id.transfer_edt_num)).setText("13000000000");
		form.findViewById(R.id.transfer_btn).performClick();
		// An unknown number still opens the prompt, with the refusal as a toast. Its OK then
		// starts nothing, and the sender keeps 1000.
		TransferPromptAct prompt = follow(form);
		assertEquals("收款方账号不存在", ShadowToast.getTextOfLatestToast());
		prompt.findViewById(R.id.tp_btn_ok).performClick();
		TestSupport.settle();
		assertNull(Shadows.shadowOf(prompt).getNextStartedActivity());
		assertEquals(1000, sender.account.tenderApiUseMoney, 0);
	}
}
