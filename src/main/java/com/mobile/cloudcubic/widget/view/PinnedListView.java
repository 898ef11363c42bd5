/*
 * ListView whose adapter marks some view types as section headers. While scrolling, the header of
 * the section containing the first visible row is drawn as an overlay on top of the list, and it
 * is pushed upward when the next header reaches it. updatePinned rebuilds this state from scroll
 * callbacks, adapter data changes and layout. dispatchDraw paints it, and dispatchTouchEvent
 * routes taps on it to a child view or to an item click. Drags that start on it are handed back to
 * the list.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头悬停的ListView：适配器实现 PinnedSectionListAdapter，isItemViewTypePinned 为 true 的
 * 行是分组头，滚动时当前分组的头固定在列表顶部，下一个分组头到达时把它顶上去。
 * 点击悬停的分组头与点击该行相同。
 */
public class PinnedListView extends ListView {

    /**
     * The adapter must implement this for pinning to happen. Any other adapter type simply shows
     * no pinned header.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Caller's listener. Calls are forwarded to it because the list's real scroll listener slot is
     * taken by scrollListener.
     */
    private OnScrollListener delegateScrollListener;
    private View pinnedView;
    /**
     * Adapter position of the pinned header, or -1 when none is pinned.
     */
    private int pinnedPosition = -1;
    /**
     * Vertical shift of the pinned header, either 0 or negative while the next header is pushing
     * it up.
     */
    private int pinnedOffset;
    private final Rect touchRect = new Rect();
    private float downX, downY;
    /**
     * True while the current gesture started on the pinned header and has not yet moved beyond the
     * touch slop.
     */
    private boolean touchPinned;
    private int touchSlop;

    /**
     * Internal listener installed once in the constructor. It forwards first, then recomputes the
     * header for the new first visible row.
     */
    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinned(firstVisibleItem);
        }
    };

    /**
     * Follows the adapter's data so a stale header view is dropped when the data changes or
     * becomes invalid.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            destroyPinned();
            // Posted so the header is recomputed on a later turn of the message loop, after the
            // list has handled the change, rather than from rows that may still show old data.
            post(new Runnable() {
                @Override
                public void run() {
                    updatePinned(getFirstVisiblePosition());
                }
            });
        }

        @Override
        public void onInvalidated() {
            destroyPinned();
        }
    };

    public PinnedListView(Context context) {
        this(context, null);
    }

    public PinnedListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Calls super directly because the override below only stores a delegate. Going through it
        // would never install the internal listener.
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener instead of replacing the internal one, so pinning keeps working when
        // callers set their own listener.
        delegateScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the data observer from the old adapter to the new one. Unregistering first also
        // makes setting the same adapter twice harmless.
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // The old header belongs to the previous adapter's data, so it is discarded before the new
        // adapter is shown.
        destroyPinned();
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Callers must have checked that the adapter is a PinnedSectionListAdapter, because the
        // cast fails otherwise. updatePinned does this check.
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void destroyPinned() {
        pinnedView = null;
        pinnedPosition = -1;
    }

    private void updatePinned(int firstVisible) {
        ListAdapter adapter = getAdapter();
        // Without a pinning adapter, data or laid-out children there is nothing to pin.
        // getChildAt(0) below needs at least one child.
        if (!(adapter instanceof PinnedSectionListAdapter) || adapter.getCount() == 0 || getChildCount() == 0) {
            destroyPinned();
            return;
        }
        // 当前第一行所在分组的头
        int section = -1;
        // Walks backward from the first visible row to the nearest header. Example: headers at 0
        // and 5 with the first visible row 7 gives section 5. Starting from a row that is itself a
        // header gives that header.
        for (int i = Math.min(firstVisible, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // No overlay is needed when no header precedes the row, or when the header itself is the
        // first row and sits fully in place at the top padding. Once that row starts scrolling
        // under the padding, the overlay takes over.
        if (section < 0 || (section == firstVisible && getChildAt(0).getTop() >= getPaddingTop())) {
            destroyPinned();
            invalidate();
            return;
        }
        if (pinnedView == null || pinnedPosition != section) {
            // The previous header view is offered as a convertView so the adapter can rebind it
            // instead of inflating a new one.
            View view = adapter.getView(section, pinnedPosition >= 0 ? pinnedView : null, this);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A fixed positive layout height is honored exactly. Otherwise the view is measured
            // UNSPECIFIED and takes its natural height.
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            // Laid out at 0,0 because dispatchDraw and the touch code add the padding and offset
            // themselves.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = section;
        }
        // 下一个分组头到达时把悬停的头往上顶
        pinnedOffset = 0;
        int pinnedHeight = pinnedView.getHeight();
        // Only the first header below the top row matters. Child i is at adapter position
        // firstVisible + i.
        for (int i = 1; i < getChildCount(); i++) {
            int position = firstVisible + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < pinnedHeight) {
                    // Example: a pinned header 40px tall with the next header's top at 25px gives
                    // an offset of -15. The pinned header is drawn 15px higher, so its bottom
                    // meets the incoming header.
                    pinnedOffset = top - pinnedHeight;
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A size change can change the width the header was measured at, so it is rebuilt.
        if (changed) {
            destroyPinned();
        }
        // Recomputed after every layout because child positions, which drive both the section
        // choice and the push offset, may have moved.
        updatePinned(getFirstVisiblePosition());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // Drawn after the children so the overlay covers the row beneath. It is moved to the
            // top padding plus the push offset.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            // Clipping keeps the overlay from painting outside its own bounds.
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchPinned = false;
                if (pinnedView != null) {
                    // Hit rectangle matches where dispatchDraw placed the header, including the
                    // push offset.
                    int top = getPaddingTop() + pinnedOffset;
                    touchRect.set(getPaddingLeft(), top, getPaddingLeft() + pinnedView.getWidth(), top + pinnedView.getHeight());
                    if (touchRect.contains((int) x, (int) y)) {
                        touchPinned = true;
                        downX = x;
                        downY = y;
                        // The down is consumed and never reaches the list, so the row underneath
                        // does not react to a touch on the overlay.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves beyond the slop on either axis, the gesture is treated as
                // a scroll instead of a tap.
                if (touchPinned && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    // 在悬停头上开始滑动：交给列表自己处理
                    touchPinned = false;
                    // The list never saw the original down. A copy of this move is turned into a
                    // down at the recorded start point, so the list begins tracking from where the
                    // finger landed.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    down.setLocation(downX, downY);
                    // After this, touchPinned is false, so the current move and all later events
                    // flow to the list through the final return.
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchPinned) {
                    touchPinned = false;
                    // Coordinates are made relative to the header's top-left corner before
                    // hit-testing its children.
                    performPinnedClick((int) (x - touchRect.left), (int) (y - touchRect.top));
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchPinned) {
                    touchPinned = false;
                    return true;
                }
                break;
        }
        // While the gesture is owned by the pinned header, all events are swallowed. Otherwise
        // normal dispatch runs.
        return touchPinned || super.dispatchTouchEvent(ev);
    }

    /**
     * 点击悬停头：点在可点击的子控件上则点击该控件，否则按点击该行处理
     */
    private void performPinnedClick(int x, int y) {
        // Finds the deepest clickable view under the point. A hit on a button inside the header
        // clicks that button, and anything else counts as a click on the header row.
        View target = findClickable(pinnedView, x, y);
        if (target != null && target != pinnedView) {
            target.performClick();
        } else if (pinnedPosition >= 0) {
            // Fires the list's item click for the header position, the same as tapping the real
            // row.
            performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
        }
    }

    private View findClickable(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are scanned from last to first because later children are drawn on top and
            // should win overlapping hits.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View found = findClickable(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        // A clickable descendant is preferred. Only when none is found under the point is this
        // view returned, and only if it is clickable itself.
        return view.isClickable() ? view : null;
    }
}
