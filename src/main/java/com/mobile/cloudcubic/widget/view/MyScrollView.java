/*
 * ScrollView that takes over a gesture only when the finger has clearly moved vertically.
 * Horizontal drags stay with child views such as pagers. The down position recorded on ACTION_DOWN
 * is compared against each move.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 只在竖直方向滑动时拦截触摸的ScrollView，横向滑动交给内部控件
 */
public class MyScrollView extends ScrollView {
    /**
     * Finger position at ACTION_DOWN, used as the origin for every later move in the same gesture.
     */
    private float downX, downY;
    /**
     * Device-scaled distance a finger must travel before it counts as a drag.
     */
    private int touchSlop;

    public MyScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through to super so ScrollView also records its own start point for the
                // gesture.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 16px: dx 40 and dy 30 is horizontal-dominant and returns
                // false. dx 10 and dy 30 reaches super, which may start scrolling. Any move of
                // 16px or less vertically is never intercepted.
                if (dy <= touchSlop || dx > dy) {
                    return false;
                }
                break;
        }
        // Down, up and qualifying vertical moves use ScrollView's normal interception decision.
        return super.onInterceptTouchEvent(ev);
    }
}
