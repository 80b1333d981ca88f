/*
 * Draws a background ring, then a progress arc or pie starting at the top, then centred text. The
 * constructor reads colours, width, text size, max, style and text visibility from XML attributes,
 * each with a default. Each setter changes one value and calls invalidate, so onDraw repaints with
 * it. No text is drawn until setText supplies a non-null value.
 */
package com.rd.zjwl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rd.zjwl.R;

/**
 * A ring that fills clockwise from the top with the progress, and a text in its centre. The text
 * is a percentage ("%" is added) unless setOther(true) asks for it as it is.
 */
public class RoundProgressBar extends View {

	/**
	 * Values of the style attribute: STROKE draws progress as a ring segment, FILL as a filled pie
	 * slice.
	 */
	private static final int STROKE = 0;
	private static final int FILL = 1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	/**
	 * Full scale for progress. The sweep is 360 * progress / max degrees, so 25 of 100 sweeps 90
	 * degrees.
	 */
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;
	private String text;
	private boolean other;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xffe5e5e5);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xffff7900);
		// The ring-width default of 6 is in raw pixels, while the text-size default of 12 is
		// converted from sp.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundmWidth, 6);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xffff7900);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Half the stroke is subtracted so the ring's outer edge meets the nearer side: a 100x80
		// view with width 6 gets centre (50, 40) and radius 37.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);
		// Reset to STROKE on every draw, because a FILL pass or the text step below leaves the
		// shared paint filled.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(roundProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// In FILL mode drawArc also gets useCenter true, so the arc closes through the centre into
		// a pie.
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL);
		}
		// A start of -90 degrees is the top of the circle, and a positive sweep runs clockwise on
		// an Android canvas.
		canvas.drawArc(oval, -90, 360f * progress / max, style == FILL, paint);
		if (textIsDisplayable && text != null) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// ascent is negative, so subtracting half of descent plus ascent lowers the baseline
			// until the glyphs' middle sits at cy: with ascent -11 and descent 3, the baseline is
			// cy + 4.
			canvas.drawText(other ? text : text + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	/**
	 * Every setter stores its value and calls invalidate, so the change appears on the next
	 * onDraw.
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
		invalidate();
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
		invalidate();
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	/**
	 * true shows the text as given; false, the default, appends a percent sign.
	 */
	public void setOther(boolean other) {
		this.other = other;
		invalidate();
	}

	/**
	 * Not clamped: a sweep of 360 degrees or more draws the whole ring, and a negative value
	 * sweeps counter-clockwise.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * null hides the text whatever textIsDisplayable says.
	 */
	public void setText(String text) {
		this.text = text;
		invalidate();
	}
}
