/*
 * Keeps a rounded-rectangle path that matches the view's bounds and is rebuilt on each size
 * change. Every ImageView draw in onDraw is clipped to it.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn with 5dp rounded corners, used for list portraits, group
 * heads and project pictures.
 */
public class ImageActi extends ImageView {

	private Path clipPath = new Path();
	private RectF rect = new RectF();
	private float radius;

	public ImageActi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		radius = 5 * getResources().getDisplayMetrics().density;
	}

	public ImageActi(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageActi(Context context) {
		this(context, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rect.set(0, 0, w, h);
		clipPath.reset();
		// The radius is 5dp in pixels, and the path covers the whole view, padding included.
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving before the clip and restoring after keeps the clip from reaching what the view
		// draws after onDraw.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
