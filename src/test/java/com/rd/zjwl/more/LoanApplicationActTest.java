/*
 * Follows a borrowing application from the more tab: first the list of loan types, then the form,
 * where the term, province, city and district are chosen from list dialogs through Borrowers.pick.
 * The place dialogs load their lists from the server, so each tap is settled before its row is
 * picked. After submitting, the test checks the borrow intent the server stored, field by field.
 * The second test checks what the app refuses before anything is sent.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.act.Home.follow;
import static com.rd.zjwl.more.Borrowers.pick;
import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.BorrowIntent;
import stubserver.User;

/** #65, #66: borrowing from the more tab, a loan type, then the application form. */
@RunWith(RobolectricTestRunner.class)
public class LoanApplicationActTest {

	@Test
	public void applicationIsRecorded() {
		User u = Borrowers.realNamed("王借款");
		Activity more = Home.openMore();
		more.findViewById(R.id.zl_ll_jiekuan).performClick();
		IWantToBorrowAct types = follow(more);
		ListView list = (ListView) types.findViewById(R.id.iwtb_list);
		assertEquals(4, list.getCount());
		// Row 2 is the 项目贷 type, which the stored intent records as intentType 3.
		list.performItemClick(null, 2, 2);
		LoanApplicationAct form = follow(types);
		assertEquals("项目贷", text(form, R.id.ala_tv_type));
		// The name and phone on the form come from the logged-in user.
		assertEquals("王借款", text(form, R.id.ala_tv_name));
		assertEquals(u.phone, text(form, R.id.ala_tv_phone));

		form.findViewById(R.id.ala_btn_time).performClick();
		pick("6月");
		form.findViewById(R.id.ala_btn_sheng).performClick();
		// Each place list comes from the server, so each tap is settled before its row can be
		// picked.
		TestSupport.settle();
		pick("江苏省");
		form.findViewById(R.id.ala_btn_shi).performClick();
		TestSupport.settle();
		pick("苏州市");
		form.findViewById(R.id.ala_btn_qu).performClick();
		TestSupport.settle();
		pick("吴中区");
		assertEquals("6月", text(form, R.id.ala_btn_time));
		assertEquals("吴中区", text(form, R.id.ala_btn_qu));
		((EditText) form.findViewById(R.id.ala_et_rmb)).setText("80000");
		((EditText) form.findViewById(R.id.ala_edt_kahangxitongName)).setText("中国银行");
		((EditText) form.findViewById(R.id.ala_edt_yongtu)).setText("购置设备");
		form.findViewById(R.id.ala_btn_ok).performClick();
		TestSupport.settle();

		assertEquals("借款申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		BorrowIntent b = intents(u).get(0);
		assertEquals(80000, b.intentAccount, 0);
		// The 6月 term is stored as 6 with isDay 0, meaning a term in months.
		assertEquals(6, b.intentTimeLimit);
		assertEquals(0, b.isDay);
		assertEquals(3, b.intentType);
		// The picked places are stored as codes, not as the names shown in the dialogs.
		assertEquals("320000/320500/320506", b.province + "/" + b.city + "/" + b.area);
		assertEquals("购置设备", b.remark);
		// The bank name typed in goes to memo, and the stated use goes to remark.
		assertEquals("中国银行", b.memo);
	}

	@Test
	public void appRefusesAnUnverifiedNameAndAnEmptyAmount() {
		// realNamed logs the user in as verified. Setting name_status back to 0 makes the more tab
		// refuse with a toast and start nothing.
		Borrowers.realNamed("赵未填").name_status = 0;
		Activity more = Home.openMore();
		more.findViewById(R.id.zl_ll_jiekuan).performClick();
		assertEquals("请先进行实名认证！", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(more).getNextStartedActivity());

		User u = Borrowers.realNamed("钱空额");
		// Built directly with the biao_type extra that the type list would otherwise pass.
		LoanApplicationAct form = Robolectric.buildActivity(LoanApplicationAct.class,
				new Intent(RuntimeEnvironment.getApplication(), LoanApplicationAct.class).putExtra("biao_type", "信用贷"))
				.setup().get();
		TestSupport.settle();
		form.findViewById(R.id.ala_btn_ok).performClick();
		TestSupport.settle();
		assertEquals("借款金额不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		// A term picked in months no longer counts once days are ticked.
		((EditText) form.findViewById(R.id.ala_et_rmb)).setText("80000");
		form.findViewById(R.id.ala_btn_time).performClick();
		pick("6月");
		form.findViewById(R.id.ada_check_day).performClick();
		form.findViewById(R.id.ala_btn_ok).performClick();
		assertEquals("请选择借款期限！", ShadowToast.getTextOfLatestToast());
		// Neither refusal stored anything for this user.
		assertTrue(intents(u).isEmpty());
	}

	private static List<BorrowIntent> intents(User u) {
		List<BorrowIntent> mine = new ArrayList<BorrowIntent>();
		for (BorrowIntent b : TestSupport.server().all(BorrowIntent.class)) {
			if (b.user_id == u.uid) {
				mine.add(b);
			}
		}
		return mine;
	}
}
