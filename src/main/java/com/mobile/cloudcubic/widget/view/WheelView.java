/*
 * Vertical wheel picker. A single float offset, in pixels, decides which row sits in the middle
 * band; rows are drawn around it with size and colour fading away from the centre. Drags change
 * offset directly. A release either flings through the Scroller and then snaps, or snaps at once.
 * computeScroll drives both animations and, once snapped, reports endSelect. selecting fires
 * whenever the centred item changes during a drag or an animation. In cyclic mode, rows map onto
 * the data modulo its size and the offset is unbounded.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动一组文字，中间一行为选中项。
 * 滚动中选中项变化时回调 selecting，滚动停下时回调 endSelect。setCyclic(true) 时首尾相接循环滚动。
 */
public class WheelView extends View {

    /**
     * Both callbacks receive the data index and its text. endSelect fires only after a snap
     * finishes, and selecting fires once per change of the centred item.
     */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private List<String> data = new ArrayList<String>();
    private boolean cyclic;
    /**
     * Number of visible rows. It is kept odd so one row is exactly in the middle.
     */
    private int itemNumber = 5;
    private OnSelectListener onSelectListener;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float normalTextSize, selectTextSize;
    private int normalColor = Color.parseColor("#999999");
    private int selectColor = Color.parseColor("#333333");

    /** 滚动距离（像素），选中项 = round(offset / 行高) */
    private float offset;
    /**
     * Y of the previous touch event, used to turn each move into an offset change.
     */
    private float lastY;
    /**
     * Last index reported through selecting, so repeated moves within the same row stay quiet. -1
     * forces the next change to be reported.
     */
    private int lastSelecting = -1;
    /**
     * Distinguishes the final snap animation from a fling. When the Scroller finishes, a fling
     * leads to a snap and a snap leads to endSelect.
     */
    private boolean settling;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minVelocity, maxVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minVelocity = config.getScaledMinimumFlingVelocity();
        maxVelocity = config.getScaledMaximumFlingVelocity();
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        selectTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setData(List<String> data) {
        // Resets to the first item and clears the selecting memory, but does not call endSelect.
        this.data = data;
        offset = 0;
        lastSelecting = -1;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * 可见行数（取奇数，选中行居中）
     */
    public void setItemNumber(int itemNumber) {
        // Even values are raised by one. Example: 4 becomes 5, giving two rows above and two below
        // the selected one.
        this.itemNumber = itemNumber % 2 == 0 ? itemNumber + 1 : itemNumber;
        requestLayout();
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private float itemHeight() {
        // Row height follows the current view height, so it is 0 before the first layout. onDraw
        // checks for that.
        return (float) getHeight() / itemNumber;
    }

    /** 把行号换成数据下标，非循环时超出范围返回 -1 */
    private int dataIndex(int row) {
        int size = data.size();
        if (size == 0) {
            return -1;
        }
        if (cyclic) {
            // Double modulo keeps negative rows in range. Example: row -1 with 5 items gives ((-1
            // % 5) + 5) % 5 = 4.
            return ((row % size) + size) % size;
        }
        return row >= 0 && row < size ? row : -1;
    }

    private int selectedRow() {
        // Nearest row to the offset. Example: a 40px row height with offset 95 gives round(2.375)
        // = 2.
        return Math.round(offset / itemHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default height is 44dp, truncated to whole pixels, times the row count. resolveSize lets
        // an exact or at-most parent spec override it.
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()) * itemNumber;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int center = selectedRow();
        // One extra row on each side, so rows sliding in at the edges are drawn while scrolling.
        // Example: 5 visible rows draw centre - 3 through centre + 3.
        int half = itemNumber / 2 + 1;
        for (int row = center - half; row <= center + half; row++) {
            int index = dataIndex(row);
            if (index < 0) {
                continue;
            }
            // A row's y is its distance from the middle band. Row r is centred exactly when offset
            // equals r times the row height.
            float y = centerY + row * itemHeight - offset;
            // 0 at the centre, growing to 1 one row away and capped there. The size moves from the
            // selected size down to the normal size along this value.
            float ratio = Math.min(1f, Math.abs(y - centerY) / itemHeight);
            textPaint.setTextSize(selectTextSize - (selectTextSize - normalTextSize) * ratio);
            // The colour switches at half a row, so the darker colour marks whichever row is
            // currently nearest the middle.
            textPaint.setColor(ratio < 0.5f ? selectColor : normalColor);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the text's visual centre on y instead
            // of its baseline.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the wheel does not claim touches, so nothing scrolls.
        if (data.size() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as a ScrollView from intercepting, so vertical drags turn the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Touching stops any running fling or snap. settling is reset so the next
                // animation starts from a clean state.
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases the offset and brings later items to the middle.
                // Outside cyclic mode, the offset stays between the first and last item.
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                notifySelecting();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum. The tracker is
                // recycled because a new one is obtained on the next gesture.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minVelocity) {
                    // Cyclic bounds are halved so that offset plus travel inside the Scroller does
                    // not overflow an int.
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    // Example: 10 items with 40px rows allow offsets from 0 to 360.
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((data.size() - 1) * itemHeight());
                    // The velocity is negated because a finger moving up, which is negative
                    // velocity, must increase the offset.
                    scroller.fling(0, (int) offset, 0, -velocityY, 0, 0, min, max);
                    settling = false;
                    invalidate();
                } else {
                    // A slow release snaps straight to the nearest row. A release with no movement
                    // still runs a zero-length snap, so endSelect fires.
                    settle();
                }
                break;
        }
        return true;
    }

    private float clamp(float value) {
        if (cyclic) {
            return value;
        }
        // Cyclic values pass through unchanged. Otherwise the offset is held between 0 and the
        // last row's position.
        return Math.max(0, Math.min(value, (data.size() - 1) * itemHeight()));
    }

    /** 停到最近的一行上 */
    private void settle() {
        // Target is the exact position of the nearest row, for example row 2 at 40px per row gives
        // 80.
        float target = selectedRow() * itemHeight();
        settling = true;
        // A 200ms snap. The Scroller works in whole pixels, so finishScroll sets the exact float
        // position afterwards.
        scroller.startScroll(0, (int) offset, 0, Math.round(target - offset), 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The Scroller position is clamped again so a fling cannot leave the data range
            // outside cyclic mode.
            offset = clamp(scroller.getCurrY());
            notifySelecting();
            invalidate();
            // isFinished is already true on the frame that reaches the end, so the final position
            // is handled in the same call.
            if (scroller.isFinished()) {
                finishScroll();
            }
        }
    }

    private void finishScroll() {
        // A finished fling is followed by a snap; only the end of a snap reports a selection.
        if (!settling) {
            settle();
            return;
        }
        settling = false;
        // Sets the offset exactly onto the row, removing rounding left by the integer Scroller.
        offset = selectedRow() * itemHeight();
        invalidate();
        int index = dataIndex(selectedRow());
        if (onSelectListener != null && index >= 0) {
            onSelectListener.endSelect(index, data.get(index));
        }
    }

    private void notifySelecting() {
        int index = dataIndex(selectedRow());
        // Reports only real indexes, which excludes -1 for out-of-range rows, and only when the
        // index differs from the last one reported.
        if (index >= 0 && index != lastSelecting) {
            lastSelecting = index;
            if (onSelectListener != null) {
                onSelectListener.selecting(index, data.get(index));
            }
        }
    }
}
