/*
 * Checks the personal-centre tab against a user built in the stub server before each test. Each
 * test reaches the tab through the app's start screen, so the tab loads the server's current
 * state. The tests cover the figures shown, which entries open their screens and which wait for a
 * verified real name, and the avatar: picked from the gallery, cropped, uploaded and shown, then
 * loaded again on a fresh tab. NoPictures serves the media provider's queries in the test where
 * the picked picture can no longer be found.
 */
package com.rd.zjwl.more;

import static com.rd.zjwl.act.Home.follow;
import static com.rd.zjwl.act.Home.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.account.PersonalProjectAct;
import com.rd.zjwl.account.PersonalRecordAct;
import com.rd.zjwl.account.Records;
import com.rd.zjwl.account.WithdrawalAct;
import com.rd.zjwl.act.Home;
import com.rd.zjwl.crop.CropImageActivity;
import com.rd.zjwl.vo.BaseParam;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.BankCard;
import stubserver.Letter;
import stubserver.User;

/** The fourth tab, the personal centre: the user's name, totals, cards, letters and risk level, its entries and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	/**
	 * The user logged in by the setup, changed by tests between builds of the tab.
	 */
	private User user;

	/** 1800 usable, 200 frozen, 2000 bidding; a bank card, two unread letters and a read one. */
	@Before
	public void userWithMoneyCardAndLetters() {
		user = TestSupport.login();
		user.account.tenderApiUseMoney = 1800;
		user.account.nousemoney = 200;
		user.riskLevel = "稳健型";
		// A single tender of 2000, which the tab counts as 已加入项目1.
		Records.tender(user, 1, 2000, 0, Records.DAY);
		BankCard card = new BankCard();
		card.user_id = user.uid;
		card.bank_account = "6222020000001234";
		TestSupport.server().all(BankCard.class).add(card);
		// Statuses 0, 0 and 1: the tab shows 2条, counting only the two letters with status 0.
		for (String status : new String[] { "0", "0", "1" }) {
			Letter letter = new Letter();
			letter.receiver = user.uid;
			letter.status = status;
			TestSupport.server().all(Letter.class).add(letter);
		}
		// as at a cold start, where no screen has loaded the real-name state yet
		BaseParam.REALINFOPARAM = null;
	}

	/** The app's start, then its fourth tab. */
	static mMoreAct moreTab() {
		return Home.tab(Home.start(), R.id.main_ll_more);
	}

	@Test
	public void personalCentreShowsTheUsersFigures() {
		mMoreAct tab = moreTab();

		assertEquals(user.username, text(tab, R.id.more_tv_username));
		assertEquals("可用余额1800.00", text(tab, R.id.zl_bt_keyongyue));
		assertEquals("2000.00", text(tab, R.id.zl_tv_zhanghuzonge));
		assertEquals("200.00", text(tab, R.id.zl_tv_dongjiejine));
		assertEquals("0.00", text(tab, R.id.zl_tv_daishoujine));
		assertEquals("1张", text(tab, R.id.zl_tv_yinhangka));
		assertEquals("2条", text(tab, R.id.zl_tv_zhanneixinxi));
		assertEquals("已加入项目1", text(tab, R.id.zl_tv_touzijilu));
		assertEquals("稳健型", text(tab, R.id.zl_tv_risk));
		// The prompt to complete the profile shows for this user, whose real name is not verified.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.zl_tv_youdaiwanshanxinxi).getVisibility());
	}

	private static String started(Activity from) {
		return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void entriesOpenTheirScreensAndMoneyOnesNeedTheRealName() {
		mMoreAct tab = moreTab();
		tab.findViewById(R.id.zl_ll_yinhangka).performClick();
		// Without a verified name the bank-card entry only shows the attestation hint, and
		// withdrawing starts nothing.
		assertEquals(tab.getString(R.string.hint_account_attestation), ShadowToast.getTextOfLatestToast());
		tab.findViewById(R.id.zl_bt_tixian).performClick();
		assertNull(Shadows.shadowOf(tab).getNextStartedActivity());

		// Money records, projects and the account screen open without a verified name.
		tab.findViewById(R.id.zl_ll_zijinjilu).performClick();
		assertEquals(PersonalRecordAct.class.getName(), started(tab));
		tab.findViewById(R.id.zl_ll_touzijilu).performClick();
		assertEquals(PersonalProjectAct.class.getName(), started(tab));
		tab.findViewById(R.id.more_tv_account).performClick();
		assertEquals(AccountSafeAct.class.getName(), started(tab));

		user.name_status = 1;
		// A new tab is built after verifying, so it reads name_status afresh; the old tab keeps
		// what it loaded.
		tab = moreTab();
		tab.findViewById(R.id.zl_bt_tixian).performClick();
		assertEquals(WithdrawalAct.class.getName(), started(tab));
		tab.findViewById(R.id.zl_ll_yinhangka).performClick();
		assertEquals(BankCardAct.class.getName(), started(tab));
	}

	@Test
	public void aPictureCroppedBecomesTheAvatar() throws Exception {
		mMoreAct tab = moreTab();
		tab.findViewById(R.id.personal_iv_head).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.choose_img).performClick();
		ShadowActivity shadow = Shadows.shadowOf(tab);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 400 by 200 PNG in the app's files directory is the picture handed back to the tab.
		Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		CropImageActivity crop = follow(tab, CropImageActivity.class);
		// The crop screen receives the picked file's path.
		assertEquals(picture.getAbsolutePath(), crop.getIntent().getStringExtra("path"));
		crop.findViewById(R.id.gl_modify_avatar_save).performClick();
		Intent cropped = Shadows.shadowOf(crop).getResultIntent();
		// The crop's result is handed back as the answer to the request that started the crop
		// screen.
		shadow.receiveResult(crop.getIntent(), Activity.RESULT_OK, cropped);
		TestSupport.settle();

		// The photo the server holds for the user is byte for byte the cropped file.
		assertArrayEquals(Files.readAllBytes(new File(cropped.getStringExtra("path")).toPath()), user.photo);
		// The shown avatar is 300 wide, the cropped size, not the 400 of the picked picture.
		assertEquals(300, ((BitmapDrawable) tab.findViewById(R.id.personal_iv_head).getBackground()).getBitmap()
				.getWidth());

		// shown again, the tab loads the avatar from the address that basic.html now gives
		View head = moreTab().findViewById(R.id.personal_iv_head);
		// The avatar loads in the background. The loop sleeps 20 ms at a time and runs the main
		// looper so posted work can finish, for up to 10 seconds or until a bitmap background
		// appears.
		long end = System.currentTimeMillis() + 10000;
		while (!(head.getBackground() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(300, ((BitmapDrawable) head.getBackground()).getBitmap().getWidth());
	}

	/** The gallery, which no longer has the picture picked: no row for it. */
	public static class NoPictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A cursor with only the DATA column and no rows, so looking up any picture finds
			// nothing.
			return new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPictureTheGalleryNoLongerHasIsRefused() {
		Robolectric.setupContentProvider(NoPictures.class, "media");
		mMoreAct tab = moreTab();
		tab.findViewById(R.id.personal_iv_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_img).performClick();
		ShadowActivity shadow = Shadows.shadowOf(tab);
		// The picked address points into media, where NoPictures returns no row.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The tab shows none_picture and starts no crop screen.
		assertEquals(tab.getString(R.string.none_picture), ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivity());
	}
}
