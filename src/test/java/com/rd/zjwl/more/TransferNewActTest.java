/*
 * Tests moving money from a real-named user's investment balance to the financing balance. The
 * amount typed in TransferNewAct is sent to the stub server. After settle, both balances change on
 * screen, shown with two decimals, and on the user's account.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.act.Home.follow;
import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** #76: money from the investment account to the financing account, from the more tab. */
@RunWith(RobolectricTestRunner.class)
public class TransferNewActTest {

	@Test
	public void moneyMovesToTheFinancingAccount() {
		User u = Borrowers.realNamed("卫转账");
		u.account.tenderApiUseMoney = 5000;
		Activity more = Home.openMore();
		more.findViewById(R.id.zl_bt_zhuanzhang).performClick();
		TransferNewAct transfer = follow(more);
		// The two fields show tenderApiUseMoney and borrowApiUseMoney with two decimals, so 5000
		// reads 5000.00 and the untouched one 0.00.
		assertEquals("5000.00", text(transfer, R.id.transfer_tv_tz));
		assertEquals("0.00", text(transfer, R.id.transfer_tv_rz));

		((EditText) transfer.findViewById(R.id.transfer_edt_rmbs)).setText("1200");
		transfer.findViewById(R.id.transfer_btns).performClick();
		TestSupport.settle();
		assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
		// 5000 − 1200 = 3800 stays in the investment balance and 1200 reaches the financing one,
		// shown on the same screen without reopening it.
		assertEquals("3800.00", text(transfer, R.id.transfer_tv_tz));
		assertEquals("1200.00", text(transfer, R.id.transfer_tv_rz));
		assertEquals(3800, u.account.tenderApiUseMoney, 0);
		assertEquals(1200, u.account.borrowApiUseMoney, 0);
	}

	@Test
	public void emptyOrUncoveredAmountsAreRefused() {
		User u = Borrowers.realNamed("蒋超额");
		u.account.tenderApiUseMoney = 500;
		TransferNewAct transfer = Robolectric.buildActivity(TransferNewAct.class).setup().get();
		TestSupport.settle();
		// With no amount the click is refused at once, before any request, so no settle is needed.
		transfer.findViewById(R.id.transfer_btns).performClick();
		assertEquals("请输入转账金额！", ShadowToast.getTextOfLatestToast());
		((EditText) transfer.findViewById(R.id.transfer_edt_rmbs)).setText("800");
		transfer.findViewById(R.id.transfer_btns).performClick();
		TestSupport.settle();
		// 800 against a balance of 500 is refused after the request, and both balances stay as
		// they were.
		assertEquals("投资账户可用余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("500.00", text(transfer, R.id.transfer_tv_tz));
		assertEquals(500, u.account.tenderApiUseMoney, 0);
		assertEquals(0, u.account.borrowApiUseMoney, 0);
	}
}
