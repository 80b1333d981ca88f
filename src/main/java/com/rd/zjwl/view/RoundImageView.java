/*
 * Clips all drawing to a circle that is rebuilt on every draw from the current size, so a size
 * change needs no extra step.
 */
package com.rd.zjwl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle, background included (the avatar is set as the background),
 * outPad pixels inside its edges.
 */
public class RoundImageView extends ImageView {

	/**
	 * Public and read on each draw. The radius is half the shorter side minus outPad and never
	 * below zero: a 100x80 view with outPad 5 gets radius 35.
	 */
	public int outPad;
	private Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.max(0, Math.min(getWidth(), getHeight()) / 2f - outPad), Path.Direction.CW);
		// save and restore keep the circular clip limited to this view's own drawing.
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
	}
}
