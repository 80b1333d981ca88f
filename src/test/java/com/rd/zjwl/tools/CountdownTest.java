/*
 * Checks Countdown on a bare TextView under a plain Application. While counting, the view shows
 * the remaining seconds with the given suffix and cannot be clicked. When the count ends, it gets
 * its old text and clickability back.
 */
package com.rd.zjwl.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTest {

	@Test
	public void countsDownEachSecondThenGivesTheViewBack() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		tv.setText("获取验证码");
		tv.setClickable(true);

		// Constructing Countdown starts it. The first text appears only once the main looper runs
		// its pending work, hence the idle.
		new Countdown(tv, 3L, "s", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3s", tv.getText().toString());
		assertFalse(tv.isClickable());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2s", tv.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1s", tv.getText().toString());
		assertFalse(tv.isClickable());

		// The third second ends the count instead of showing 0s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("获取验证码", tv.getText().toString());
		assertTrue(tv.isClickable());
	}
}
