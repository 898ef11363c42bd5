package com.mobile.cloudcubic.widget.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background drawable: a rounded rectangle filled with one colour. The corner radius is in dp;
 * a large radius such as 100 turns a small badge into a pill or a circle.
 */
public class CircularBeadDrawable extends Drawable {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private float radius;

	public CircularBeadDrawable(int color, int radius) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
	}

	/**
	 * Replaces the fill colour.
	 */
	public void setRoundBg(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		rect.set(getBounds());
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
