/*
 * Layout that stops a given ScrollView from taking over touches that start inside it, so a child
 * map receives the whole drag. Nothing happens until setScrollView is called. The container keeps
 * the platform's own interception logic and only toggles the scroll view's disallow flag at the
 * start and end of each gesture.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 包住地图的容器：手指按在地图上时不让外层ScrollView拦截触摸，地图可以自由拖动
 */
public class MapContainer extends RelativeLayout {
    /**
     * Null means no scroll view is managed, and the container behaves like a plain RelativeLayout.
     */
    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Sets the disallow flag on the scroll view and its ancestors for the rest of this
                // gesture. The ScrollView then stops intercepting, and moves reach the map even
                // when they are mostly vertical.
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Clears the flag when the gesture ends so the next touch outside the map scrolls
                // normally again.
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        // The container's own interception is unchanged, so child views still get the events.
        return super.onInterceptTouchEvent(ev);
    }
}
