// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written only
// from the calls this app makes. Only the members the app uses are declared.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container: a header label, the refreshable view, a footer label.
 *
 * Pull-down: a vertical drag that starts while the refreshable view cannot scroll further up.
 * Pull-up: a vertical drag that starts while it cannot scroll further down (only in Mode.BOTH).
 * Once the finger has travelled at least PULL_THRESHOLD_DP (density-scaled) from where it went
 * down, releasing it (ACTION_UP) starts refreshing and calls the listener; ACTION_CANCEL or a
 * shorter pull does nothing. While refreshing, pulls are ignored until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled. Without setMode only pull-down (from the start) is allowed. */
    public static enum Mode {
        BOTH
    }

    /** Called for a refresh from either end. */
    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the end that was pulled. */
    public static interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_THRESHOLD_DP = 64;
    private static final int NONE = 0, PULL_START = 1, PULL_END = 2;

    private final T mRefreshableView;
    private final Indicator mHeader;
    private final Indicator mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private boolean mChildrenReady;

    private Mode mMode;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private float mDownX, mDownY;
    private int mDragging = NONE;   // end being pulled by the current gesture
    private int mRefreshing = NONE; // end whose refresh is running

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = Math.round(PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
        mHeader = new Indicator(context, "Pull to refresh", "Release to refresh", "Loading...");
        mFooter = new Indicator(context, "Pull to load more", "Release to load more", "Loading...");
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mChildrenReady = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Children added later (from XML or code) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!mChildrenReady) {
            super.addView(child, index, params);
        } else if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view cannot hold children");
        }
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Ends a running refresh and hides the indicator. Does nothing harmful if none is running. */
    public final void onRefreshComplete() {
        mRefreshing = NONE;
        mHeader.show(Indicator.HIDDEN);
        mFooter.show(Indicator.HIDDEN);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** Labels of the header (includeStart) and/or the footer (includeEnd). */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            private Indicator[] targets() {
                if (includeStart && includeEnd) return new Indicator[] {mHeader, mFooter};
                if (includeStart) return new Indicator[] {mHeader};
                if (includeEnd) return new Indicator[] {mFooter};
                return new Indicator[0];
            }

            @Override public void setLastUpdatedLabel(CharSequence label) {
                for (Indicator i : targets()) { i.lastUpdated = label; i.refreshText(); }
            }

            @Override public void setPullLabel(CharSequence label) {
                for (Indicator i : targets()) { i.pull = label; i.refreshText(); }
            }

            @Override public void setRefreshingLabel(CharSequence label) {
                for (Indicator i : targets()) { i.refreshing = label; i.refreshText(); }
            }

            @Override public void setReleaseLabel(CharSequence label) {
                for (Indicator i : targets()) { i.release = label; i.refreshText(); }
            }
        };
    }

    // ----- gesture handling -----

    private boolean canPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    private boolean canPullEnd() {
        return mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1);
    }

    /** Starts a drag once the finger has moved past the touch slop towards a pullable end. */
    private boolean checkStartDrag(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (mDragging == NONE && mRefreshing == NONE && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && canPullStart()) {
                mDragging = PULL_START;
            } else if (dy < 0 && canPullEnd()) {
                mDragging = PULL_END;
            }
        }
        return mDragging != NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                return mDragging != NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (e.g. an empty ScrollView).
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = NONE;
                return mRefreshing == NONE && (canPullStart() || canPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!checkStartDrag(ev)) return false;
                Indicator indicator = mDragging == PULL_START ? mHeader : mFooter;
                indicator.show(pullDistance(ev) >= mThreshold ? Indicator.RELEASE : Indicator.PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging == NONE) return false;
                int end = mDragging;
                boolean farEnough = pullDistance(ev) >= mThreshold;
                mDragging = NONE;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && farEnough) {
                    startRefreshing(end);
                } else {
                    (end == PULL_START ? mHeader : mFooter).show(Indicator.HIDDEN);
                }
                return true;
            default:
                return mDragging != NONE;
        }
    }

    private float pullDistance(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        return mDragging == PULL_END ? -dy : dy;
    }

    private void startRefreshing(int end) {
        mRefreshing = end;
        (end == PULL_START ? mFooter : mHeader).show(Indicator.HIDDEN);
        Indicator indicator = end == PULL_START ? mHeader : mFooter;
        indicator.show(Indicator.REFRESHING);
        // State is set first, so a listener may call onRefreshComplete() right away.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (end == PULL_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** One label; GONE unless a pull or a refresh is in progress at its end. */
    private static final class Indicator {
        static final int HIDDEN = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
        final TextView view;
        CharSequence pull, release, refreshing, lastUpdated;
        private int shown = HIDDEN;

        Indicator(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            this.pull = pull;
            this.release = release;
            this.refreshing = refreshing;
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setVisibility(GONE);
        }

        void show(int what) {
            shown = what;
            refreshText();
        }

        /** Re-reads the labels, so a label changed while shown takes effect at once. */
        void refreshText() {
            CharSequence label = shown == PULL ? pull : shown == RELEASE ? release
                    : shown == REFRESHING ? refreshing : null;
            if (shown != HIDDEN && !TextUtils.isEmpty(lastUpdated)) {
                label = TextUtils.isEmpty(label) ? lastUpdated : TextUtils.concat(label, "\n", lastUpdated);
            }
            view.setText(label);
            view.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }
    }
}
