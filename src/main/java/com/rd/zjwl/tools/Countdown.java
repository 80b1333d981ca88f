/*
 * Counts a TextView down once per second from the moment it is built. The constructor keeps the
 * view's current text before any tick replaces it, and onFinish puts that text back.
 */
package com.rd.zjwl.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码重发倒计时: starts on construction, shows the seconds left plus unit on the view
 * (60s, 59s, ... 1s), then puts the view's own text back and makes it clickable again.
 */
public class Countdown extends CountDownTimer {

	private TextView tv;
	private String unit;
	private CharSequence text;

	/**
	 * @param clickable whether the view takes clicks while it counts down
	 */
	public Countdown(TextView tv, long seconds, String unit, boolean clickable) {
		super(seconds * 1000, 1000);
		this.tv = tv;
		this.unit = unit;
		this.text = tv.getText();
		tv.setClickable(clickable);
		start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Adding 500 before dividing rounds to the nearest second, so 59 980 ms left shows 60 and
		// 1 400 ms shows 1.
		tv.setText((millisUntilFinished + 500) / 1000 + unit);
	}

	@Override
	public void onFinish() {
		tv.setText(text);
		tv.setClickable(true);
	}
}
