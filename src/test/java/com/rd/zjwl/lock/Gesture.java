/*
 * Replays a pattern on a laid-out lock view as one finger stroke: a down on the first cell, a move
 * onto each following cell and an up on the last, each at the centre of its cell inside the
 * padding.
 */
package com.rd.zjwl.lock;

import android.view.MotionEvent;

/** Draws a pattern on a laid-out LockPatternView as a finger would. */
public final class Gesture {
	private Gesture() {
	}

	/** cells: the digits of the cells in order, 0..8 row by row, as patternToString writes them. */
	public static void draw(LockPatternView view, String cells) {
		// A one-digit string gives a down and an up on the same cell.
		for (int i = 0; i < cells.length(); i++) {
			int n = cells.charAt(i) - '0';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			touch(view, action, n);
			if (i == cells.length() - 1) {
				touch(view, MotionEvent.ACTION_UP, n);
			}
		}
	}

	private static void touch(LockPatternView view, int action, int n) {
		// For n = 5 on a 300-wide view with no padding, the column is 5 % 3 = 2, so x = (2 + 0.5)
		// * 300 / 3 = 250.
		float x = view.getPaddingLeft() + (n % 3 + 0.5f) * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
		float y = view.getPaddingTop() + (n / 3 + 0.5f) * (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
