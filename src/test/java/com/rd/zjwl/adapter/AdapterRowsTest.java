/*
 * Builds each adapter directly with beans that Gson parses from small JSON strings, in the shape
 * the server sends, and checks the text, colour, icon or bitmap of a row made by getView. Text is
 * read through Home.text. Some tests pass an earlier row back as convertView to show that a reused
 * row takes on its new item. The last two tests put a fragment adapter and a view adapter in a
 * ViewPager inside a bare FragmentActivity and check which pages stay attached after a jump.
 */
package com.rd.zjwl.adapter;

import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BankListParam;
import com.rd.zjwl.vo.BankParam;
import com.rd.zjwl.vo.CollectedVo;
import com.rd.zjwl.vo.InviteVo;
import com.rd.zjwl.vo.ProjectIntenderVo;
import com.rd.zjwl.vo.RegionParam;
import com.rd.zjwl.vo.WaterMoneyParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * What each row of the list and pager adapters shows for the beans the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
	/**
	 * The application context is enough to inflate rows; only the pager tests need an activity.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final Gson gson = new Gson();

	private View row(BaseAdapter adapter, int position, View convertView) {
		// A fresh FrameLayout serves as the parent, as a list would pass its own.
		return adapter.getView(position, convertView, new FrameLayout(context));
	}

	@Test
	public void bankCardRowsShowTheBankAndTheLastFourDigits() {
		List<BankListParam> cards = Arrays.asList(gson.fromJson(
				"[{id:3,bank_name:'工商银行',bank_account:'6222021234566789',bank_code:'2'}]", BankListParam[].class));
		// The account is cut to its last four digits, 6222021234566789 giving 6789, and joined to
		// the bank name with two spaces and 尾号.
		assertEquals("工商银行  尾号6789", text(row(new ChooseBankCard(context, cards), 0, null), R.id.list_dialog_tv_bank));
	}

	@Test
	public void bankRowsShowTheBankName() {
		List<BankParam> banks = Arrays.asList(gson.fromJson("[{id:'1',name:'中国银行'},{id:'2',name:'招商银行'}]",
				BankParam[].class));
		// Position 1 gives the second bank, so the row reads the item at its own position.
		assertEquals("招商银行", text(row(new DialogListAdapter(context, banks), 1, null), R.id.list_dialog_tv_bank));
	}

	@Test
	public void aConstructionBankCardShowsNoOtherBanksIcon() {
		List<BankListParam> cards = Arrays.asList(gson.fromJson(
				"[{id:3,bank_name:'中国建设银行',bank_account:'6227001234566789',bank_code:'5'}]", BankListParam[].class));
		// For this card, with bank_code '5', the icon's background must be bankcard_default; the
		// check reads the resource id the drawable was made from.
		ImageView icon = (ImageView) row(new BankSwioeAdapter(context, cards), 0, null).findViewById(R.id.bank_row_im);
		assertEquals(R.drawable.bankcard_default, Shadows.shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	@Test
	public void uncollectedRowsShowTheirPeriodAndFlowRowsTheirRecord() {
		List<CollectedVo> periods = Arrays.asList(gson.fromJson(
				"[{borrow_name:'A',capital:'1234.5',interest:'12.50',order:'2',status:0,repay_time:'1462000000'}]",
				CollectedVo[].class));
		View row = row(new NotCollectedAdapter(context, periods), 0, null);
		assertEquals("A", text(row, R.id.colleced_title));
		// capital arrives as the string '1234.5' and shows grouped with two decimals; interest
		// gets a leading plus sign.
		assertEquals("1,234.50", text(row, R.id.colleced_money));
		assertEquals("+12.50", text(row, R.id.colleced_interest));
		assertEquals("2", text(row, R.id.colleced_order));
		// The expected date comes from the same AppTools formatter, so the check fixes which
		// formatter the row uses, not the date text itself.
		assertEquals(AppTools.timestampToDate7(1462000000L), text(row, R.id.colleced_time));

		List<WaterMoneyParam> flows = Arrays.asList(gson.fromJson("[{addtime:1462000000,type:'充值',money:'100.00'}]",
				WaterMoneyParam[].class));
		row = row(new WaterMoneAdapter(context, flows), 0, null);
		assertEquals("充值", text(row, R.id.listitem_tv_type));
		assertEquals("100.00", text(row, R.id.listitem_tv_money));
		// Here addtime is a JSON number, and flow rows use timestampToDate2.
		assertEquals(AppTools.timestampToDate2(1462000000L), text(row, R.id.listitem_tv_enddivide));
	}

	@Test
	public void termRowsShowTheirUnitAndAreaRowsTheBareName() {
		List<RegionParam> months = new ArrayList<RegionParam>();
		List<RegionParam> days = new ArrayList<RegionParam>();
		// Months run from 1 to 12 and days from 1 to 60. Both lists hold "3" at position 2, yet
		// one row ends in 月 and the other in 天, so with the flag true the unit depends on the list
		// as a whole.
		for (int i = 1; i <= 60; i++) {
			if (i <= 12) {
				months.add(new RegionParam(i + ""));
			}
			days.add(new RegionParam(i + ""));
		}
		assertEquals("3月", text(row(new Dialog_list_ada(context, months, true), 2, null), R.id.dialog_list_tv_str));
		assertEquals("3天", text(row(new Dialog_list_ada(context, days, true), 2, null), R.id.dialog_list_tv_str));
		List<RegionParam> areas = Arrays.asList(new RegionParam("330000", "330000", "浙江省"));
		// With the flag false, the name shows bare, here taken from the three-argument
		// RegionParam.
		assertEquals("浙江省", text(row(new Dialog_list_ada(context, areas, false), 0, null), R.id.dialog_list_tv_str));
	}

	private List<ProjectIntenderVo> tenders() {
		// capital comes as a string, and interest once as a decimal and once as an integer; both
		// must format to two places.
		return Arrays.asList(gson.fromJson("[{borrow_id:'7',title:'A',capital:'1000',interest:12.5,addtime:'1462000000'},"
				+ "{borrow_id:'8',title:'B',capital:'200.5',interest:3,addtime:'1462086400'}]", ProjectIntenderVo[].class));
	}

	@Test
	public void finishedRowsShowTheSumInvestedAndTheInterestEarned() {
		FinishAdapter adapter = new FinishAdapter(context, tenders());
		View first = row(adapter, 0, null);
		assertEquals("A", text(first, R.id.tv_title));
		assertEquals("1000.00", text(first, R.id.tv_money));
		assertEquals("12.50", text(first, R.id.tv_lixi));
		// A recycled row shows the figures of its new item.
		View second = row(adapter, 1, first);
		assertEquals("200.50", text(second, R.id.tv_money));
		assertEquals("3.00", text(second, R.id.tv_lixi));
	}

	@Test
	public void openTenderRowsShowTheSumInvestedAndTheDayOfTheTender() {
		NotFullAdapter adapter = new NotFullAdapter(context, tenders());
		// The same reuse check for the open-tender adapter; the second tender's addtime of
		// 1462086400 is formatted with timestampToDate7.
		View second = row(adapter, 1, row(adapter, 0, null));
		assertEquals("B", text(second, R.id.tv_title));
		assertEquals("200.50", text(second, R.id.tv_money));
		assertEquals(AppTools.timestampToDate7(1462086400L), text(second, R.id.tv_time));
	}

	@Test
	public void inviteRowsShowTheFriendAndTheDayTheyJoined() {
		List<InviteVo> friends = Arrays.asList(gson.fromJson(
				"[{username:'li',phone:'13800000000',addtime:'1462000000'}]", InviteVo[].class));
		View row = row(new InviteAdapter(context, friends), 0, null);
		assertEquals("li", text(row, R.id.invite_tv_name));
		assertEquals("13800000000", text(row, R.id.invite_tv_phone));
		assertEquals(AppTools.timestampToDate3(1462000000L), text(row, R.id.invite_tv_addtime));
	}

	@Test
	public void theSelectedRecordRowStandsOutInTheThemeColour() {
		// Two maps with status "0" and "1"; the row with status "1" must use app_theme and the
		// other a different colour.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (String status : new String[] { "0", "1" }) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("info", "record " + status);
			map.put("status", status);
			items.add(map);
		}
		PopupRecordAdapter adapter = new PopupRecordAdapter(context, items);
		TextView plain = (TextView) row(adapter, 0, null).findViewById(R.id.list_popup_tv_item);
		TextView selected = (TextView) row(adapter, 1, null).findViewById(R.id.list_popup_tv_item);
		assertEquals("record 1", selected.getText().toString());
		assertEquals(context.getColor(R.color.app_theme), selected.getCurrentTextColor());
		assertNotEquals(selected.getCurrentTextColor(), plain.getCurrentTextColor());
	}

	@Test
	public void imageRowsShowTheirOwnBitmap() {
		List<Bitmap> bitmaps = Arrays.asList(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		ImageView image = (ImageView) row(new ProductIntroductionListAdapter(context, bitmaps), 1, null)
				.findViewById(R.id.pi_iv_img);
		// assertSame demands the very Bitmap at position 1, not the one at position 0 or a copy.
		assertSame(bitmaps.get(1), ((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	private ViewPager pagerIn(FragmentActivity activity) {
		ViewPager pager = new ViewPager(activity);
		// FragmentPagerAdapter names its fragments with the container's id, so the pager needs one
		// set.
		pager.setId(1);
		activity.setContentView(pager);
		return pager;
	}

	@Test
	public void theFragmentPagerKeepsTheShownPageAndDetachesFarOnes() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = pagerIn(activity);
		List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
		pager.setAdapter(new NoticeActAdapter(activity.getSupportFragmentManager(), fragments));
		// Idling the main looper lets the adapter's pending fragment transactions run, once before
		// the jump and again after it.
		ShadowLooper.idleMainLooper();
		// Jumping from page 0 to 2 without scrolling: with ViewPager's default offscreen limit of
		// one, pages 1 and 2 are kept, so page 0 is detached while page 2 stays added.
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		assertTrue(fragments.get(2).isAdded() && !fragments.get(2).isDetached());
		assertTrue(fragments.get(0).isDetached());
	}

	@Test
	public void theViewPagerHoldsTheShownPageAndLetsFarOnesGo() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = pagerIn(activity);
		List<View> views = Arrays.asList(new View(activity), new View(activity), new View(activity));
		pager.setAdapter(new MyPagerAdapter(views));
		ShadowLooper.idleMainLooper();
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		// The view adapter keeps the shown page in the pager and takes page 0, now outside the
		// kept range, back out, leaving its parent null.
		assertSame(pager, views.get(2).getParent());
		assertNull(views.get(0).getParent());
	}
}
