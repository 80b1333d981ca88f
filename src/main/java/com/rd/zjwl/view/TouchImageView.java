/*
 * Keeps one Matrix as the image transform. fitImage resets it to a centred fit at zoom 1 whenever
 * the drawable or the size changes. Pinch gestures scale the matrix about the fingers' focus, and
 * single-finger moves translate it once the image is zoomed. After each change, fixTranslation
 * re-centres the image or pulls it back to the edges, and canScrollHorizontally reports hidden
 * parts so ExtendedViewPager knows when to turn the page instead.
 */
package com.rd.zjwl.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image fits the view and can be zoomed with two fingers (up to MAX_ZOOM) and,
 * once zoomed, dragged. The image never leaves a gap at an edge it overflows.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 3f;
	private Matrix matrix = new Matrix();
	/**
	 * Zoom relative to the fitted size. onScale keeps it between 1 and MAX_ZOOM, and fitImage
	 * resets it to 1.
	 */
	private float zoom = 1f;
	/**
	 * NaN in lastX means there is no drag anchor, so the next move only records where the finger
	 * is.
	 */
	private float lastX = Float.NaN, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Clamps the new total zoom, then turns it back into a step relative to
						// the current zoom: at zoom 2.5, a factor of 1.6 gives a total of 4, which
						// is clamped to 3, so the step is 1.2.
						float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
						zoom *= factor;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						// Scaling about the focus can open gaps at an edge; this closes them and
						// pushes the matrix to the view.
						fixTranslation();
						return true;
					}
				});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Refits at once; if the view has no width yet, onSizeChanged refits once it is laid out.
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		zoom = 1f;
		Drawable d = getDrawable();
		// Without a drawable, an intrinsic size or a laid-out width, the matrix stays as it was,
		// though zoom has already been reset to 1.
		if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
			return;
		}
		// CENTER scales uniformly to fit, then centres: a 200x100 image in a 400x400 view becomes
		// 400x200 with its top at 100.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	/**
	 * Maps the drawable's intrinsic bounds through the current matrix to get its on-screen
	 * rectangle.
	 */
	private RectF imageRect() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	/** Centres the image along an axis where it is smaller than the view, else closes any gap. */
	private void fixTranslation() {
		RectF r = imageRect();
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	/**
	 * Returns the offset for one axis. If the image fits, it is centred: start 10 and end 90 in
	 * size 200 give (200 - 90 - 10) / 2 = 50, moving it to 60..140. If it overflows, a positive
	 * start goes back to 0, an end short of size goes up to size, and otherwise the offset is 0.
	 */
	private static float shift(float start, float end, float size) {
		if (end - start <= size) {
			return (size - end - start) / 2;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	/** True while a zoomed image still has a hidden part on that side, so a pager lets it pan. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (zoom <= 1f || getDrawable() == null) {
			return false;
		}
		RectF r = imageRect();
		// The one-pixel margin stops float rounding in the mapped rectangle from reporting a
		// hidden sliver.
		return direction < 0 ? r.left < -1 : r.right > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress is already current when the move
		// case below checks it.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// There is no pan while a pinch runs, at zoom 1, without a drawable, or without an
				// anchor from an earlier event.
				if (!Float.isNaN(lastX) && !scaleDetector.isInProgress() && zoom > 1f && getDrawable() != null) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					fixTranslation();
				}
				// The anchor updates on every move, even when nothing panned, so a later pan
				// starts from here without a jump.
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// The pointer that getX reads may change: start the drag again from the next move.
				lastX = Float.NaN;
				break;
		}
		// Always consumes the event; returning true for ACTION_DOWN is what makes the view receive
		// the gesture's later moves.
		return true;
	}
}
