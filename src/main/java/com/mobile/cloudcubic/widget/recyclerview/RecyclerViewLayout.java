/*
 * A pull-to-refresh container holding one RecyclerView, with load-more when scrolling stops near
 * the end, and optional drag-to-reorder and swipe-to-delete. Callers pick a layout manager with
 * one of the set...LayoutManager methods, attach a RecycleAdapter, and then register a refresh
 * listener through the variant that matches the layout, since each scroll listener reads only its
 * own manager field. A pull-down hides the adapter footer and calls the listener's onRefresh. When
 * the data arrives, the caller calls onRefreshFinish or onStaggRefreshFinish to stop the spinner.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.Collections;

public class RecyclerViewLayout extends SwipeRefreshLayout {
    private RecyclerView recyclerview;
    private StaggeredGridLayoutManager mLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    private RecycleAdapter mAdapter;
    private ItemTouchHelper itemTouchHelper;
    private int lastVisibleItem;   //最后一条数据
    private boolean isRefresh;
    /**
     * Set by onRefreshFinish and cleared by the next staggered scroll, which then shows the
     * footer; only the staggered listener reads it.
     */
    private boolean loading;  //第一次加载数据

    /**
     * Full display width in pixels; it is the divisor for the swipe fade in onChildDraw.
     */
    private int screenwidth;//屏幕的宽
    private Activity mActivity;

    public RecyclerViewLayout(Context context) {
        super(context);
        init();
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // getContext() must be an Activity; any other context fails this cast in both
        // constructors.
        mActivity = (Activity) getContext();
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenwidth = outMetrics.widthPixels;
        inflate(getContext(), R.layout.all_recycler_view, this);
        recyclerview = (RecyclerView) findViewById(R.id.all_recycler);
        //改变加载显示的颜色
        setColorSchemeResources(R.color.colorPrimary, R.color.wuse38, R.color.colorAccent, R.color.colorCo, R.color.colorRed);
        // Unscaled; the spinner comes to rest 24dp from the top, converted to pixels with the
        // current density.
        setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Remembered so that onRefreshFinish knows it is ending a pull-down.
                isRefresh = true;
                mAdapter.setIsLayoutType(false);//隐藏加载更多
                mAdapter.notifyDataSetChanged();
                setRefreshing(true);
                // mAdapter and onRefreshMoreListener must both be set before the first pull, since
                // this callback uses them without null checks.
                onRefreshMoreListener.onRefresh();//刷新监听最新数据
            }
        });
    }

    public void setAdapter(RecycleAdapter adapter) {
        this.mAdapter = adapter;
        recyclerview.setAdapter(mAdapter);
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }

    /**
     * After a pull-down, the linear manager's views are cleared, so setLinearLayoutManager must
     * have been called. The footer is then kept hidden and loading is armed for the next staggered
     * scroll.
     */
    public void onRefreshFinish() {
        setRefreshing(false);//刷新完成
        if (isRefresh) {
            isRefresh = false;
            mLinearLayoutManager.removeAllViews();
        }
        mAdapter.setIsLayoutType(false);
        mAdapter.notifyDataSetChanged();
        loading = true;
    }

    /**
     * Only stops the spinner and rebinds; the footer state and the loading flag are left
     * unchanged.
     */
    public void onStaggRefreshFinish() {
        setRefreshing(false);//刷新完成
        mAdapter.notifyDataSetChanged();
    }

    private RefreshRecyclerListener onRefreshMoreListener;//刷新数据接口(加载最新数据，更多数据)

    /**
     * Each call adds another scroll listener to the RecyclerView; earlier ones stay attached.
     */
    public void setRefreshRecyclerListener(RefreshRecyclerListener onRefreshMoreListener) {
        this.onRefreshMoreListener = onRefreshMoreListener;
        setLinearOnScrollListener();
    }

    public void setRefreshRecyclerStaggListener(RefreshRecyclerListener onRefreshMoreListener) {
        this.onRefreshMoreListener = onRefreshMoreListener;
        setStaggeredOnScrollListener();
    }

    private DeleteRecyclerListener onDeleteMoreListener;//删除一条数据

    public void setDeleteRecyclerListener(DeleteRecyclerListener onDeleteMoreListener) {
        this.onDeleteMoreListener = onDeleteMoreListener;
    }

    /**
     * Relies on mLinearLayoutManager and onRefreshMoreListener being set;
     * setRefreshRecyclerListener sets the listener just before calling it.
     */
    public void setLinearOnScrollListener() {
        //滚动监听需要根据，不同的LayoutManager做判断
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //No.1\当RecyclerView滚动状态发生改变的时候调用
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more fires when scrolling settles with the last visible position within two
                // of the end. With 20 items, a last visible position of 18 gives 18 + 2 >= 20, so
                // onMore runs, but 17 does not. It fires again on every later idle near the
                // bottom.
                super.onScrollStateChanged(recyclerView, newState);
                //当RecyclerView滚动到底部且手指已经离开屏幕(RecyclerView已经停止滚动)
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 2 >= mLinearLayoutManager.getItemCount()) {
                    //执行加载更多(下一页)
                    onRefreshMoreListener.onMore();
                }
            }

            //No.2\RecyclerView滚动的时候调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refreshed on every scroll step so the idle check uses the latest value.
                super.onScrolled(recyclerView, dx, dy);
                //获得最后一条数据的位置
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void setStaggeredOnScrollListener() {
        //滚动监听需要根据，不同的LayoutManager做判断
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //No.1\当RecyclerView滚动状态发生改变的时候调用
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading in the ImagerLoaderUtil instance is paused during any scroll and
                // resumed once idle; the same two-from-the-end rule then triggers onMore.
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImagerLoaderUtil.getInstance(mActivity).resumeProcessingQueue();
                } else {
                    //滚动时暂停加载图片
                    ImagerLoaderUtil.getInstance(mActivity).pauseProcessingQueue();
                }
                //当RecyclerView滚动到底部且手指已经离开屏幕(RecyclerView已经停止滚动)
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    //执行加载更多(下一页)
                    onRefreshMoreListener.onMore();
                }
            }

            //No.2\RecyclerView滚动的时候调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // One position per span. Indices 0 and 1 match the two spans made by
                // setStaggeredLayoutManager, so {7, 8} gives 8.
                int[] ints = mLayoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(ints[0], ints[1]);
                // The first scroll after onRefreshFinish turns the footer on, so it appears only
                // once the user moves the list.
                if (loading) {
                    loading = false;
                    mAdapter.setIsLayoutType(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //往上下左右拖，或者往左右侧拉
    public void setItemTouchHelper() {
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            /**
             * 设置可动的方向,如果想禁止某item拖动，返回0即可
             * @return  int 运动的尺寸方向
             */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // An adapter position equal to the list size is the footer slot, which can be
                // neither dragged nor swiped.
                if (viewHolder.getAdapterPosition() != mAdapter.getListData().size()) {
                    int dragFlags = 0;//允许拖动方向
                    int swipeFlags = 0;//允许划动删除的方向 (滑动删除)
                    // GridLayoutManager extends LinearLayoutManager, so a grid takes the second
                    // branch, with vertical drag plus swipe.
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        //GridView的支持上下左右的拖动排序
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        //ListView支持上下拖动排序
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                    }
                    return makeMovementFlags(dragFlags, swipeFlags);//makeMovementFlags封装返回 方法
                } else {
                    return 0; //不可拖动
                }
            }

            /**
             * 当拖动时候执行
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //取出拖动Item位置
                int fromPosition = viewHolder.getAdapterPosition();
                //取出目标Item位置
                int targetPosition = target.getAdapterPosition();
                //最后一个position不交换
                if (fromPosition != mAdapter.getListData().size() && targetPosition != mAdapter.getListData().size()) {
                    //集合数据交换
                    Collections.swap(mAdapter.getListData(), fromPosition, targetPosition);
                    //交换完成通知刷新数据
                    mAdapter.notifyItemMoved(fromPosition, targetPosition);
                    // Swapping the backing list and then calling notifyItemMoved keeps the data
                    // order and the shown order the same.
                    return true;
                } else {
                    // Refused when either end of the move is the footer slot.
                    return false;
                }
            }

            /**
             * 当拖动侧滑
             */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Only notifies; removing the item from the list and from the adapter is left to
                // the listener, which receives the holder.
                if (onDeleteMoreListener != null) {
                    onDeleteMoreListener.onDelete(viewHolder);
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Dragged rows turn light gray, and clearView sets them to white afterwards.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) { //长按或者拖动时，改变颜色
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.WHITE);//恢复背景颜色
            }

            // Alpha falls in a straight line with horizontal offset: on a 1080-pixel screen, a dX
            // of 540 gives 0.5 and a full-width swipe gives 0, while dY leaves alpha unchanged.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                //滑动删除渐变效果 滑动的时候改变透明度
                viewHolder.itemView.setAlpha(1 - Math.abs(dX) / screenwidth);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        });
        // Each call builds and attaches a new helper; getItemTouchHelper returns the latest one.
        itemTouchHelper.attachToRecyclerView(recyclerview);
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public void setLinearLayoutManager(Activity mThis) {
        mLinearLayoutManager = new LinearLayoutManager(mThis);
        //设置布局管理器
        recyclerview.setLayoutManager(mLinearLayoutManager);
    }

    public void setGridLayoutManager(Activity mThis) {
        // Three columns, vertical, not reversed.
        mGridLayoutManager = new GridLayoutManager(mThis, 3, LinearLayoutManager.VERTICAL, false);
        //设置布局管理器
        recyclerview.setLayoutManager(mGridLayoutManager);
    }

    /**
     * Two vertical spans; the staggered scroll listener reads exactly two span positions from this
     * manager.
     */
    public void setStaggeredLayoutManager() {
        //第一个参数:布局的列数，第二个参数:纵向排列
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器
        recyclerview.setLayoutManager(mLayoutManager);
    }

    public interface DeleteRecyclerListener {
        void onDelete(RecyclerView.ViewHolder viewHolder);//侧滑删除时回调
    }
}
