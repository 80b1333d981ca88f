/*
 * Draws a 3×3 grid of circles and turns a touch drag into an ordered list of cells. onTouchEvent
 * passes each touch point to detectCell, which hit-tests the circles and appends cells through
 * addCell. addCell keeps pattern and drawn in step and fires the listener callbacks. onDraw paints
 * from that same state, with the colour picked by displayMode. patternToString and stringToPattern
 * turn a pattern into a digit string and back, a form a caller can store.
 */
package com.rd.zjwl.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 gesture grid. The finger links cells into a pattern; a cell passed over on the straight line
 * between two chosen cells is added too. Cells are shared instances, so equal cells are the same.
 */
public class LockPatternView extends View {

	/**
	 * Only Wrong changes the drawing, to red. Correct and Animate both paint chosen cells in the
	 * selected colour.
	 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	/**
	 * onPatternStart fires on the first cell of a drag and onPatternCellAdded after each cell.
	 * onPatternDetected fires on lift, only if a cell was chosen, and onPatternCleared only on a
	 * cancelled touch. The list passed is the view's own field, which the next touch clears, so a
	 * listener that keeps it should copy it.
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	public static class Cell {
		/**
		 * Filled once in the static block. Cell.of only indexes this table, and the private
		 * constructor keeps any other Cell from being made.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}
		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		private static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(" + row + "," + column + ")";
		}
	}

	private static final int COLOR_NORMAL = 0xffbbbbbb;
	private static final int COLOR_SELECTED = 0xff5dc2eb;
	private static final int COLOR_WRONG = 0xffff3b30;

	/**
	 * pattern holds the chosen cells in order, and drawn marks the same cells by row and column so
	 * none is added twice. Both change together in addCell and reset together in clearPattern.
	 */
	private ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private boolean[][] drawn = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	/**
	 * While a drag is under way, onDraw adds a line from the last cell to the finger at touchX,
	 * touchY.
	 */
	private boolean inProgress;
	private float touchX, touchY;
	private OnPatternListener onPatternListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** One digit, row * 3 + column, per cell. */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			// Row 1, column 2 gives 5, so the pattern (0,0),(1,1),(2,2) becomes "048".
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/** The reverse of patternToString; null gives an empty pattern. */
	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		if (string != null) {
			for (int i = 0; i < string.length(); i++) {
				// Each character must be a digit from 0 to 8. For example, '5' gives n 5, which is
				// row 1, column 2: the same cell patternToString wrote.
				int n = string.charAt(i) - '0';
				result.add(Cell.of(n / 3, n % 3));
			}
		}
		return result;
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	/**
	 * Takes effect at the next draw. clearPattern, which runs on every new touch, sets it back to
	 * Correct.
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		// A new array makes every cell unmarked again, so each one can be picked in the next
		// pattern.
		drawn = new boolean[3][3];
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	/**
	 * onTouchEvent ignores all touches while the view is disabled; this turns input back on.
	 */
	public void enableInput() {
		setEnabled(true);
	}

	private float centerX(int column) {
		// The content width is split into three columns. With a width of 600 and no padding, w is
		// 200 and the centres are at 100, 300 and 500.
		float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
		return getPaddingLeft() + column * w + w / 2;
	}

	private float centerY(int row) {
		float h = (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
		return getPaddingTop() + row * h + h / 2;
	}

	private float radius() {
		// The radius is 30% of a third of the shorter content side, so a 600 × 600 content area
		// gives 60.
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 3f * 0.3f;
	}

	/** Adds the cell under (x, y), first adding the cell half way to it when there is one. */
	private void detectCell(float x, float y) {
		float r = radius();
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - centerX(column), dy = y - centerY(row);
				// A point hits a cell when its squared distance is within 1.5 r², that is within
				// about 1.22 r of the centre: 73 px for r 60. Cells already in the pattern are
				// skipped.
				if (!drawn[row][column] && dx * dx + dy * dy <= r * r * 1.5f) {
					if (!pattern.isEmpty()) {
						Cell last = pattern.get(pattern.size() - 1);
						int dRow = row - last.getRow(), dColumn = column - last.getColumn();
						// Both steps even means the new cell is two away in a straight or diagonal
						// line, with a cell between. From (0,0) to (2,2) this adds (1,1) first,
						// and from (0,0) to (0,2) it adds (0,1). Java's % keeps negative steps
						// even, so (2,0) to (0,0) adds (1,0). A jump like (0,0) to (1,2) has an
						// odd step and adds nothing between.
						if (dRow % 2 == 0 && dColumn % 2 == 0) {
							addCell(Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2));
						}
					}
					addCell(Cell.of(row, column));
					// Stops at the first hit, so one touch point adds at most the target cell and
					// its middle cell.
					return;
				}
			}
		}
	}

	private void addCell(Cell cell) {
		// Repeats are dropped here too, which covers a middle cell that was chosen earlier.
		if (drawn[cell.getRow()][cell.getColumn()]) {
			return;
		}
		// The first cell starts the drag; later cells only fire onPatternCellAdded.
		if (pattern.isEmpty()) {
			inProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
		}
		drawn[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			onPatternListener.onPatternCellAdded(pattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every new touch starts from an empty grid in the Correct colour, even if the
				// last pattern was shown as wrong.
				clearPattern();
				detectCell(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// Batched points between move events are checked in order, so a fast swipe doesn't
				// pass over a circle unseen.
				for (int i = 0; i < event.getHistorySize(); i++) {
					detectCell(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				detectCell(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				// A tap or drag that hit no cell reports nothing.
				if (!pattern.isEmpty()) {
					inProgress = false;
					if (onPatternListener != null) {
						onPatternListener.onPatternDetected(pattern);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				if (onPatternListener != null) {
					onPatternListener.onPatternCleared();
				}
				break;
			default:
				// Other actions are not consumed, and the view isn't redrawn for them.
				return false;
		}
		// The latest point feeds the trailing line in onDraw.
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_SELECTED;
		// The stroke is a sixth of the radius: 10 px for r 60.
		paint.setStrokeWidth(r / 6);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		// Lines are drawn before circles, so the filled circles cover the line ends at each
		// centre.
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()),
					centerY(b.getRow()), paint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				paint.setColor(drawn[row][column] ? color : COLOR_NORMAL);
				paint.setStyle(drawn[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(centerX(column), centerY(row), r, paint);
			}
		}
	}
}
