/*
 * Draws a circular progress ring with no text: a full track circle, then an arc over it
 * proportional to progress/max. max and progress are guarded by the object's lock. setProgress
 * requests a redraw via postInvalidate, so it can be called off the UI thread. onDraw reads both
 * values through the synchronized getters.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度条（不显示百分比数字）。setMax/setProgress 可在子线程调用
 */
public class NoNumberRoundProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float roundWidth;
    private int roundColor = Color.parseColor("#66FFFFFF");
    private int progressColor = Color.WHITE;
    private int max = 100;
    private int progress;

    public NoNumberRoundProgressBar(Context context) {
        this(context, null);
    }

    public NoNumberRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNumberRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke is 3dp converted to pixels for this screen. The same width is used for both track
        // and arc.
        roundWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        // The radius is pulled in by half the stroke so the stroke, centered on the circle, stays
        // inside the view. Example: a 100×80 view with a 6px stroke gives a radius of 40 - 3 = 37.
        float radius = Math.min(centerX, centerY) - roundWidth / 2;
        paint.setColor(roundColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setColor(progressColor);
        int currentMax = getMax();
        // A max of zero or less skips the arc, avoiding a division by zero; only the track is
        // drawn.
        if (currentMax > 0) {
            // The arc starts at -90 degrees, which is the top of the circle, and sweeps clockwise.
            // Example: progress 25 of max 100 gives a 90-degree arc.
            canvas.drawArc(oval, -90, 360f * getProgress() / currentMax, false, paint);
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Does not redraw or re-clamp progress. The new max takes effect on the next setProgress or
     * draw.
     */
    public synchronized void setMax(int max) {
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Only the upper bound is applied. Example: 150 with max 100 is stored as 100.
        this.progress = Math.min(progress, max);
        // postInvalidate schedules the redraw on the UI thread, so this can be called from a
        // worker thread.
        postInvalidate();
    }
}
