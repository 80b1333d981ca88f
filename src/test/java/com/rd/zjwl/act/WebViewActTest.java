/*
 * Opens WebViewAct with a title and a URL, then feeds it a page's answer through
 * MoneyPage.webReturn. A success must finish with RESULT_OK and the code and message as extras, a
 * failure must only show a toast, and the back button must cancel without a code.
 */
package com.rd.zjwl.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rd.zjwl.MoneyPage;
import com.rd.zjwl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** WebViewAct shows its page and hands the page's answer back to the screen that started it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActTest {

	private static WebViewAct open() {
		// The address is never fetched; only the URL handed to the WebView is compared.
		Intent intent = new Intent().putExtra("title", "充值").putExtra("url", "http://127.0.0.1:9/mobile/x.html?a=1");
		return Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
	}

	@Test
	public void showsTitleAndPageThenReturnsThePagesCodeAndMessage() throws Exception {
		WebViewAct act = open();
		assertEquals("充值", ((TextView) act.findViewById(R.id.include_tv_title)).getText().toString());
		assertEquals("http://127.0.0.1:9/mobile/x.html?a=1",
				Shadows.shadowOf((WebView) act.findViewById(R.id.my_webview)).getLastLoadedUrl());

		// Status "1" counts as success, and the code string "88" arrives in the result as the int
		// 88.
		MoneyPage.webReturn(act, "1", "充值成功", "88");
		ShadowActivity shadow = Shadows.shadowOf(act);
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(88, shadow.getResultIntent().getIntExtra("code", -1));
		assertEquals("充值成功", shadow.getResultIntent().getStringExtra("message"));
	}

	@Test
	public void aFailedPageStaysOpenAndBackLeavesWithoutACode() throws Exception {
		WebViewAct act = open();
		// With status "0", the message is shown as a toast and the screen stays open.
		MoneyPage.webReturn(act, "0", "余额不足", "0");
		assertFalse(act.isFinishing());
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

		WebViewAct other = open();
		other.findViewById(R.id.include_re_left).performClick();
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(other).getResultCode());
		// The default -1 comes back, so a result intent exists but carries no "code" extra.
		assertEquals(-1, Shadows.shadowOf(other).getResultIntent().getIntExtra("code", -1));
	}
}
