/*
 * Checks InvestDetailAct, opened either by tapping the first home row (fromHome) or directly with
 * the product's "id" extra. Each test edits the product's record in the stub server before the
 * screen opens, because the screen reads it on load. tender() records a buy the way the server's
 * buy page does: it adds a Tender and moves accountYes, other, scale and tender_times. The tests
 * then follow the screens that the rows and buttons start: tender records, borrower, guarantee,
 * introduction, gallery, and BuyAct or LoginAct.
 */
package com.rd.zjwl.invest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.more.KaXingTianXiaAtc;
import com.rd.zjwl.more.ProductPresentationAct;
import com.rd.zjwl.more.TheBorrowerInformation;
import com.rd.zjwl.vo.BaseParam;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.Product;
import stubserver.Repayment;
import stubserver.State;
import stubserver.StubServer;
import stubserver.Tender;
import stubserver.User;

/**
 * A product's detail, opened from the home page: its figures, the button for its status, the
 * earnings calculator, and the rows to its tenders, borrower, guarantee and introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestDetailActTest {

	@Before
	public void noRealNameKnown() {
		// BaseParam.REALINFOPARAM is static and outlives a test, so each test starts without it.
		BaseParam.REALINFOPARAM = null;
	}

	/** The home page's first product (the newest, p), opened as a user taps it. */
	static InvestDetailAct fromHome(Product p) {
		HomeAct home = Home.start();
		ListView list = (ListView) home.findViewById(R.id.home_list);
		// Tapping row 0 opens p only if p is the first title, so this is checked first.
		assertEquals(p.title, Home.texts(list, R.id.list_ada_tv_titlle).get(0));
		list.performItemClick(null, 0, 0);
		return Home.follow(home);
	}

	/** A buy of money in p by u, as the server's buy page leaves it. */
	static void tender(Product p, User u, int money) {
		Tender t = new Tender();
		t.id = TestSupport.server().nextId();
		t.user_id = u.uid;
		t.borrow_id = p.id;
		t.money = money;
		// addtime follows the id, so a later tender has the larger addtime. The record list shows
		// the 2500 tender before the 1000 one.
		t.addtime = t.id;
		TestSupport.server().all(Tender.class).add(t);
		// Example: in a 20000 product, tenders of 3000 and 2000 leave accountYes 5000.00, other
		// 15000 and scale 25.00.
		double yes = Double.parseDouble(p.accountYes) + money;
		p.accountYes = Json.money(yes);
		p.other -= money;
		p.scale = Json.money(yes * 100 / Double.parseDouble(p.account));
		// tender_times is kept as a string. Two tenders give "2", which the detail shows as "2人".
		p.tender_times = String.valueOf(Integer.parseInt(p.tender_times) + 1);
	}

	@Test
	public void theDetailShowsTheProductAsTheServerHoldsIt() {
		Product p = Home.product("详情标", 20000);
		tender(p, TestSupport.server().newUser(), 3000);
		tender(p, TestSupport.server().newUser(), 2000);
		InvestDetailAct detail = fromHome(p);

		assertEquals("详情标", Home.text(detail, R.id.include_tv_title));
		assertEquals("详情标", Home.text(detail, R.id.act_tv_tittle));
		assertEquals("20000.00", Home.text(detail, R.id.act_invest_tv_xiangmuzonge));
		assertEquals(p.apr + "%", Home.text(detail, R.id.act_invest_tv_nianlilv));
		assertEquals("25.00%", Home.text(detail, R.id.act_invest_tv_jindu));
		assertEquals(25, ((ProgressBar) detail.findViewById(R.id.invest_detail_progress)).getProgress());
		assertEquals("15000", Home.text(detail, R.id.act_invest_tv_shengyujine));
		assertEquals(String.valueOf(p.lowest_account), Home.text(detail, R.id.act_invest_tv_zuixiaotouzi));
		assertEquals("按月分期还款", Home.text(detail, R.id.act_invest_tv_huankuanfangshi));
		assertEquals(p.award_account + "%奖励", Home.text(detail, R.id.act_invest_tv_toubiaojiangli));
		assertEquals("2人", Home.text(detail, R.id.invest_info_tv_udittime));
		assertEquals("立即投资", Home.text(detail, R.id.invest_detail_tv_buy));
	}

	@Test
	public void theButtonTellsTheStatus() {
		// status, raised all, debt transfer, the button's text
		Object[][] cases = { { 1, false, "0", "立即投资" }, { 1, true, "0", "等待复审" }, { 3, true, "0", "还款中" },
				{ 8, true, "0", "已还款" }, { 1, false, "1", "立即投资" }, { 6, false, "1", "转让中" },
				{ 8, true, "1", "已转让" } };
		// Each case gets a fresh product opened directly by id. The settle lets its reply arrive
		// before the button is read.
		for (Object[] c : cases) {
			Product p = Home.product("状态标", 10000);
			p.status = (Integer) c[0];
			// "Raised all" means accountYes equals the whole account.
			p.accountYes = (Boolean) c[1] ? p.account : "0.00";
			p.isAssignment = (String) c[2];
			InvestDetailAct detail = Robolectric.buildActivity(InvestDetailAct.class,
					new Intent(RuntimeEnvironment.getApplication(), InvestDetailAct.class).putExtra("id",
							String.valueOf(p.id))).setup().get();
			TestSupport.settle();
			// The message names the failing case.
			assertEquals(Arrays.toString(c), c[3], Home.text(detail, R.id.invest_detail_tv_buy));
		}
	}

	@Test
	public void theCalculatorShowsTheEarnings() {
		Product p = Home.product("计算标", 50000);
		p.apr = "9.60";
		p.isday = 0;
		p.time_limit = 3;
		p.invest_type = 3;
		InvestDetailAct detail = fromHome(p);
		detail.findViewById(R.id.invest_tv_calculator).performClick();
		Dialog calculator = ShadowDialog.getLatestDialog();
		assertEquals("利率:9.60%", ((TextView) calculator.findViewById(R.id.caulator_tv_apr)).getText().toString());
		assertEquals("借款期限:3个月", ((TextView) calculator.findViewById(R.id.caulator_tv_time)).getText().toString());

		EditText money = (EditText) calculator.findViewById(R.id.calculator_et_money);
		TextView earnings = (TextView) calculator.findViewById(R.id.caulator_tv_earnings);
		// equal monthly instalments at 0.8% a month over 3 months
		money.setText("10000");
		// At 0.8% a month the instalment is 10000 × 0.008 × 1.008³ / (1.008³ − 1) ≈ 3386.81. Three
		// of them come to 10160.42, so the earnings are 160.42.
		assertEquals("160.42元", earnings.getText().toString());
		money.setText("");
		// Empty input shows 0 instead of failing to parse.
		assertEquals("0元", earnings.getText().toString());
	}

	@Test
	public void withoutTheDetailTheRowsAndTheCalculatorOpenNothing() {
		Product p = Home.product("撤回标", 10000);
		HomeAct home = Home.start();
		// The product leaves the server after the home list has shown it, so the row still opens a
		// detail whose load finds nothing.
		TestSupport.server().all(Product.class).remove(p);
		((ListView) home.findViewById(R.id.home_list)).performItemClick(null, 0, 0);
		InvestDetailAct detail = Home.follow(home);
		for (int id : new int[] { R.id.invest_details_ll_record, R.id.invest_details_ll_chanpinjieshao,
				R.id.invest_details_ll_jiekuanrenxinxi, R.id.invest_tv_calculator }) {
			detail.findViewById(id).performClick();
		}
		TestSupport.settle();
		// No row started a screen.
		assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
		// The calculator's views are not on whatever dialog was shown last.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.caulator_tv_apr));
	}

	@Test
	public void theRecordRowListsTheTenders() {
		Product p = Home.product("记录标", 30000);
		InvestDetailAct detail = fromHome(p);
		detail.findViewById(R.id.invest_details_ll_record).performClick();
		// With no tenders, the row only shows a toast.
		assertEquals("无投标记录", ShadowToast.getTextOfLatestToast());

		User first = TestSupport.server().newUser(), second = TestSupport.server().newUser();
		tender(p, first, 1000);
		tender(p, second, 2500);
		// The detail is reopened so it reads the two new tenders.
		detail = fromHome(p);
		detail.findViewById(R.id.invest_details_ll_record).performClick();
		BuyRecordAct records = Home.follow(detail);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.listview);
		// Names show their first two characters, six stars, then the rest from index 8, newest
		// tender first.
		assertEquals(Arrays.asList(second.username.substring(0, 2) + "******" + second.username.substring(8),
				first.username.substring(0, 2) + "******" + first.username.substring(8)),
				Home.texts(list, R.id.list_buy_tv_username));
		assertEquals(Arrays.asList("2500.00", "1000.00"), Home.texts(list, R.id.list_buy_tv_money));
	}

	@Test
	public void theBorrowerRowShowsTheBorrowersRecord() {
		User borrower = TestSupport.server().newUser();
		Product p = Home.product("借款人标", 10000);
		p.user_id = borrower.uid;
		Product repaid = Home.product("借款人旧标", 5000);
		repaid.user_id = borrower.uid;
		repaid.status = 8;
		// The repaid product gets one unpaid repayment due after now, one unpaid repayment due
		// before now, and one paid with time 0. These give one waiting, one overdue unpaid and one
		// repaid.
		long[] due = { State.now() + 86400, State.now() - 86400, 0 };
		String[] status = { "0", "0", "1" };
		for (int i = 0; i < due.length; i++) {
			Repayment r = new Repayment();
			r.user_id = borrower.uid;
			r.borrow_id = repaid.id;
			r.repaymentTime = due[i];
			r.status = status[i];
			TestSupport.server().all(Repayment.class).add(r);
		}
		InvestDetailAct detail = fromHome(p);
		detail.findViewById(R.id.invest_details_ll_jiekuanrenxinxi).performClick();
		TheBorrowerInformation info = Home.follow(detail);
		// The expected text keeps the trailing space of "1笔已成功还款 ", as the screen renders it.
		assertEquals(Arrays.asList("1次成功借款", "0次流标", "1笔待还款", "1笔已成功还款 ", "0笔提前还款", "0笔迟还款",
				"0笔30天之内的逾期还款", "0笔超过30天的逾期还款", "1笔逾期未还款"),
				Home.texts((GridView) info.findViewById(R.id.atbi_wv), R.id.tv_biaoName));
	}

	@Test
	public void theGuaranteeRowOpensItsPage() {
		InvestDetailAct detail = fromHome(Home.product("担保标", 10000));
		detail.findViewById(R.id.invest_details_ll_danbao).performClick();
		KaXingTianXiaAtc guarantee = Home.follow(detail);
		assertEquals("卡行天下...", Home.text(guarantee, R.id.include_tv_title));
		Home.assertPicture(guarantee, R.drawable.kaxingtianxia_img);
	}

	@Test
	public void theIntroductionShowsTheTextAndPicturesAndAPictureOpensTheGallery() throws Exception {
		Product p = Home.product("介绍标", 10000);
		p.content = "<p>介绍标的借款用途</p>";
		// The image paths are relative to the stub server.
		p.img_array = new String[] { "invest/image.html?borrow=" + p.id + "&n=1",
				"invest/image.html?borrow=" + p.id + "&n=2" };
		InvestDetailAct detail = fromHome(p);
		detail.findViewById(R.id.invest_details_ll_chanpinjieshao).performClick();
		ProductPresentationAct intro = Home.follow(detail);
		// The content reaches the WebView through loadDataWithBaseURL.
		assertEquals(p.content, Shadows.shadowOf((WebView) intro.findViewById(R.id.pd_wv))
				.getLastLoadDataWithBaseURL().data);

		ListView pictures = (ListView) intro.findViewById(R.id.pi_lv);
		// The pictures load off the main thread, so the loop polls every 20 ms and settles to
		// deliver replies. It fails after 10 s without an adapter.
		for (long end = System.currentTimeMillis() + 10000; pictures.getAdapter() == null;) {
			assertTrue("the pictures did not load", System.currentTimeMillis() < end);
			Thread.sleep(20);
			TestSupport.settle();
		}
		assertEquals(2, pictures.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertNotNull(((Bitmap) pictures.getAdapter().getItem(i)));
		}

		// Tapping the second picture opens the gallery with every picture, as absolute server
		// URLs.
		pictures.performItemClick(null, 1, 1);
		InvestPicAct gallery = Home.follow(intro);
		String[] urls = { StubServer.start().url(p.img_array[0]), StubServer.start().url(p.img_array[1]) };
		assertArrayEquals(urls, gallery.getIntent().getStringArrayExtra("imageList"));
		assertEquals(2, ((ViewPager) gallery.findViewById(R.id.extendedviewpager)).getAdapter().getCount());
	}

	@Test
	public void investOpensBuyActForARealNameAndLoginActWithNoLogin() {
		Product p = Home.product("投资标", 10000);
		InvestDetailAct detail = fromHome(p);
		detail.findViewById(R.id.invest_detail_tv_buy).performClick();
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		// With no login the button opens LoginAct with "mian" set.
		assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("mian", false));

		TestSupport.login();
		detail = fromHome(p);
		detail.findViewById(R.id.invest_detail_tv_buy).performClick();
		TestSupport.settle();
		// Logged in without name_status 1, the button is refused with a toast.
		assertEquals("请先去账户认证！", ShadowToast.getTextOfLatestToast());

		// The value cached by the previous login is cleared so the new login's name_status is
		// read.
		BaseParam.REALINFOPARAM = null;
		TestSupport.login().name_status = 1;
		detail = fromHome(p);
		detail.findViewById(R.id.invest_detail_tv_buy).performClick();
		TestSupport.settle();
		next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(BuyAct.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(p.id), next.getStringExtra("id"));
		assertTrue(next.getBooleanExtra("type", false));
	}
}
