/*
 * Builds a bare LockPatternView, lays it out at 300 × 300 and feeds it touch events. The listener
 * fills the fields, which record how often a stroke started, the size of the last cell list, and a
 * copy of the detected pattern. The test then checks that cells a line crosses are added and that
 * patternToString and stringToPattern reverse each other.
 */
package com.rd.zjwl.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.rd.zjwl.lock.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

	private LockPatternView view;
	private int starts, cellsAdded;
	/**
	 * A copy of the list the listener was handed, so the asserts read it as it was at detection.
	 */
	private List<Cell> detected;

	/** The grid is 300 × 300, so the cell at (row, column) is centred on (column*100+50, row*100+50). */
	private void touch(int action, int row, int column) {
		// For row 1 and column 2 the point is (250, 150).
		MotionEvent event = MotionEvent.obtain(0, 0, action, column * 100 + 50, row * 100 + 50, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void aDrawnPatternIsReportedWithTheCellsPassedOverAndRoundTripsAsAString() {
		view = new LockPatternView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 300, 300);
		view.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
				starts++;
			}

			public void onPatternCleared() {
			}

			public void onPatternCellAdded(List<Cell> pattern) {
				cellsAdded = pattern.size();
			}

			public void onPatternDetected(List<Cell> pattern) {
				detected = new ArrayList<Cell>(pattern);
			}
		});
		// Across the top row, diagonally down to the left, along the bottom row, a knight's move
		// to the middle left and across the middle row, whose centre is already taken.
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		// From cell 0 to cell 2 the line crosses cell 1, which is added too.
		touch(MotionEvent.ACTION_MOVE, 0, 2);
		// The diagonal from 2 to 6 crosses the centre cell 4, so the list grows to 0 1 2 4 6.
		touch(MotionEvent.ACTION_MOVE, 2, 0);
		touch(MotionEvent.ACTION_MOVE, 2, 2);
		// A knight's move from 8 to 3 crosses no cell centre, so only 3 is added.
		touch(MotionEvent.ACTION_MOVE, 1, 0);
		// From 3 to 5 the line crosses 4, which is already taken and is not added again; all nine
		// cells are used.
		touch(MotionEvent.ACTION_MOVE, 1, 2);
		touch(MotionEvent.ACTION_UP, 1, 2);

		assertEquals(1, starts);
		assertEquals(9, cellsAdded);
		assertEquals("012467835", LockPatternView.patternToString(detected));
		assertEquals(detected, LockPatternView.stringToPattern("012467835"));
		// With no saved pattern every drawing is a miss.
		assertTrue(LockPatternView.stringToPattern(null).isEmpty());

		// A new drawing starts afresh from the cleared grid.
		view.clearPattern();
		touch(MotionEvent.ACTION_DOWN, 2, 2);
		touch(MotionEvent.ACTION_MOVE, 0, 0);
		touch(MotionEvent.ACTION_UP, 0, 0);
		// From 8 to 0 the line crosses 4, so the new stroke reads 840 and keeps nothing from the
		// first one.
		assertEquals("840", LockPatternView.patternToString(detected));
	}
}
