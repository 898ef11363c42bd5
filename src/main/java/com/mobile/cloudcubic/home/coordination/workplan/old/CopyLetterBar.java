/*
 * Draws 27 index letters in equal-height rows and maps touches to a row index. A press or slide
 * reports a letter to the listener and shows it in the overlay only when the row changes; lifting
 * or cancelling clears the highlight and hides the overlay. choose links the two methods, as
 * onDraw paints that row in the highlight colour.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：竖排 A-Z 和 #，按下或滑动时回调当前字母，并在 overlay 中显示它
 */
public class CopyLetterBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means no row is pressed, so no letter is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public CopyLetterBar(Context context) {
        super(context);
    }

    public CopyLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 显示当前字母的浮层，松手后隐藏 */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540-pixel bar gives 20 per row, so letter i has its baseline at 20 ×
        // (i + 1), from 20 for A to 540 for #.
        int singleHeight = height / LETTERS.length;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2AA1E4") : Color.parseColor("#666666"));
            // Centres each letter horizontally by its measured width.
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touched row is y / height of the bar times the letter count, kept inside the array.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamps touches dragged above or below the bar; for example y 100 on a 540-pixel bar
        // gives 100 / 540 × 27 = 5, the letter F.
        if (index < 0) index = 0;
        if (index >= LETTERS.length) index = LETTERS.length - 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next press on the same letter fire the listener again.
                choose = -1;
                if (overlay != null) overlay.setVisibility(View.GONE);
                invalidate();
                break;
            default:
                // Fires only on a row change, so sliding inside one row calls the listener once.
                if (index != choose) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (overlay != null) {
                        overlay.setVisibility(View.VISIBLE);
                        overlay.setText(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true keeps the gesture's move and up events coming to this view.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
