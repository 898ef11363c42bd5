/*
 * Draws the ring chart in onDraw: a full grey circle with a blue arc on top, both stroked 8dp
 * wide, inside the largest square centred in the padded area. setPercentage stores the share and
 * invalidates the view to redraw it.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring chart: a grey ring with a blue arc that starts at 12 o'clock and runs clockwise over the
 * share given to setPercentage (0.75 draws three quarters of the ring).
 */
public class AnnulusView extends View {

	private Paint ringPaint;
	private Paint arcPaint;
	private RectF oval = new RectF();
	private double percentage;

	public AnnulusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AnnulusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnnulusView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// 8dp in pixels, for example 24 at density 3; both paints share this width, so the arc
		// covers the ring exactly.
		float stroke = 8 * getResources().getDisplayMetrics().density;
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.parseColor("#e8e8e8"));
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		// Round caps make each end of the arc extend half a stroke past the sweep.
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.parseColor("#14a4f4"));
	}

	/**
	 * @param percentage share of the ring to fill, from 0 to 1
	 */
	public void setPercentage(double percentage) {
		this.percentage = percentage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insets the oval by half the stroke, so the outer edge of the stroke stays inside the
		// view and is not clipped.
		float half = ringPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Centres the square: a 300 by 200 view without padding gives size 200, left 50 and top 0.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		oval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// Starts at -90 degrees (12 o'clock) and sweeps clockwise; a percentage of 0.25 sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, (float) (360 * percentage), false, arcPaint);
	}
}
