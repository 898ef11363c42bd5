/*
 * Lays out adapter rows in two vertical columns inside a scroll view, putting each row in
 * whichever column is currently shorter, with a text header above and a text footer below. A
 * downward drag from the top triggers a refresh, and scrolling to the end or tapping the footer
 * triggers a load-more. Each of these fires only once until the caller ends it with stopRefresh or
 * stopLoadMore. Data changes, a new adapter and a width change all rebuild every row from scratch.
 */
package com.mobile.cloudcubic.information.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;

/**
 * 两列瀑布流列表：顶部下拉刷新、底部加载更多。
 * 列表头占位置 0，所以点击第 n 个子项时回调的 position 为 n + 1。
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

    /**
     * 刷新、加载更多回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int COLUMN_COUNT = 2;

    private LinearLayout mColumns;
    private TextView mHeaderView;
    private TextView mFooterView;
    private ListAdapter mAdapter;
    private IXListViewListener mListViewListener;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * Raw Y of the touch where a pull may start, or -1 when the gesture did not begin at the top.
     */
    private float mDownY = -1;
    /**
     * The minimum drag, in pixels, that counts as a pull; init sets it from 60 dp, e.g. 180 px at
     * density 3.0.
     */
    private int mPullDistance;

    /**
     * Rebuilds every column on any adapter notification, so notifyDataSetChanged on a long list
     * re-creates every row view.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutChildren();
        }

        @Override
        public void onInvalidated() {
            layoutChildren();
        }
    };

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(0, padding, 0, padding);
        mHeaderView.setText("下拉刷新");
        mHeaderView.setVisibility(View.GONE);
        content.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mColumns = new LinearLayout(context);
        mColumns.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            mColumns.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(mColumns, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        content.addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // A ScrollView takes only one direct child, so the header, columns and footer are wrapped
        // in one vertical layout; onScrollChanged reads it back as getChildAt(0).
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter first, so later changes to it no longer rebuild
        // this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        layoutChildren();
    }

    /**
     * 重新生成所有子项，每项放进当前最矮的一列
     */
    private void layoutChildren() {
        int[] heights = new int[COLUMN_COUNT];
        for (int c = 0; c < COLUMN_COUNT; c++) {
            ((LinearLayout) mColumns.getChildAt(c)).removeAllViews();
        }
        if (mAdapter == null) {
            return;
        }
        int columnWidth = mColumns.getWidth() / COLUMN_COUNT;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            int shortest = 0;
            for (int c = 1; c < COLUMN_COUNT; c++) {
                if (heights[c] < heights[shortest]) {
                    shortest = c;
                }
            }
            LinearLayout column = (LinearLayout) mColumns.getChildAt(shortest);
            // No convertView is passed, so the adapter inflates a new view for every row on each
            // rebuild.
            final View child = mAdapter.getView(i, null, column);
            final int position = i;
            // Each row handles its own click and reports it as an item click; the id still comes
            // from the unshifted adapter position, e.g. the third row reports position 3 with
            // getItemId(2).
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 列表头占位置 0
                    performItemClick(child, position + 1, mAdapter.getItemId(position));
                }
            });
            column.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (columnWidth > 0) {
                // With a known width, each row is measured at exactly the column width with
                // unbounded height, and that height is added to its column. Ties go to the lower
                // column, so rows of 400, 250 and 300 px land in columns 0, 1, 1, leaving heights
                // 400 and 550.
                child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[shortest] += child.getMeasuredHeight();
            } else {
                // Without a width (zero before the first layout), each row counts as height 1, so
                // rows alternate 0, 1, 0, 1 until onSizeChanged triggers a measured rebuild.
                heights[shortest]++;
            }
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * 是否显示底部的加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setVisibility(View.GONE);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    private void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderView.setText("正在刷新...");
        mHeaderView.setVisibility(View.VISIBLE);
        // The flag is set before the callback, so a listener that finishes synchronously can call
        // stopRefresh from inside onRefresh.
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = getScrollY() == 0 ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // If the finger went down lower in the list, the pull starts from the first move
                // seen once the view is at the top.
                if (mDownY < 0 && getScrollY() == 0) {
                    mDownY = ev.getRawY();
                }
                if (mDownY >= 0 && !mPullRefreshing) {
                    // With a 180 px threshold and a start at 500, moving to 700 shows the release
                    // prompt, while moving to 600 keeps the pull prompt.
                    boolean pulled = ev.getRawY() - mDownY > mPullDistance;
                    mHeaderView.setText(pulled ? "松开刷新" : "下拉刷新");
                    mHeaderView.setVisibility(ev.getRawY() > mDownY ? View.VISIBLE : View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDownY >= 0 && !mPullRefreshing) {
                    // Only lifting the finger past the threshold refreshes; a cancelled gesture
                    // just hides the header.
                    if (ev.getAction() == MotionEvent.ACTION_UP && ev.getRawY() - mDownY > mPullDistance) {
                        startRefresh();
                    } else {
                        mHeaderView.setVisibility(View.GONE);
                    }
                }
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 滚动到底部时加载更多
        View content = getChildAt(0);
        // Fires only while scrolling down, once the visible bottom (t + height) reaches the
        // content height; e.g. content of 2000 px in an 800 px view triggers at t ≥ 1200.
        if (content != null && t > oldt && t + getHeight() >= content.getHeight()) {
            startLoadMore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 列宽确定后按实际高度重新分列
        if (w != oldw && mAdapter != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    layoutChildren();
                }
            });
        }
    }
}
