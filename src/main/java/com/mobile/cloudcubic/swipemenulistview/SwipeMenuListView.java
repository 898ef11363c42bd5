/*
 * A ListView whose rows slide left to show a strip of buttons. setAdapter wraps the caller's
 * adapter in MenuAdapter, which puts each row view inside a SwipeItemLayout along with a menu that
 * createMenu builds through the current SwipeMenuCreator. dispatchTouchEvent follows one gesture
 * at a time: on DOWN it decides whether the touch only closes the open row, on MOVE whether the
 * drag becomes a swipe, and on UP whether the row settles open or closed. openLayout points to the
 * one open row and is cleared whenever that row is reset, recycled or closed.
 */
package com.mobile.cloudcubic.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 行可侧滑的ListView：向左滑动一行露出 SwipeMenuCreator 为该行生成的菜单，松手时滑过菜单一半宽度则展开，
 * 否则收回。同一时间只展开一行，按下别的行先收起已展开的行。点击菜单项回调 OnMenuItemClickListener，
 * 返回 false 时收起菜单。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @param position 行位置
         * @param menu     该行的菜单
         * @param index    菜单项序号（按添加顺序，从0开始）
         * @return true 保持菜单展开
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * touchLayout is the row under the current DOWN, or null when the touch is between or outside
     * rows. openLayout is the single row left open, or null.
     */
    private SwipeItemLayout touchLayout, openLayout;
    private float downX, downY;
    /**
     * The touched row's offset at DOWN, so a drag carries on from where an already open row sits.
     */
    private int startOffset;
    /**
     * swiping means this gesture has been taken over as a horizontal swipe. blocked means the DOWN
     * only closed another row, and the rest of the gesture is swallowed.
     */
    private boolean swiping, blocked;
    /**
     * Horizontal travel in pixels that a drag must pass before it can count as a swipe.
     */
    private int touchSlop;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list itself works with MenuAdapter; the caller's adapter can still be reached
        // through getWrappedAdapter. A null adapter is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Every visible row is reset to closed here, which is why openLayout is cleared afterwards.
     * Rows bound later pick up the new creator in getView, because it compares each row's stored
     * creator with this field.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        // 已显示的行立即换成新的菜单
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeItemLayout) {
                SwipeItemLayout layout = (SwipeItemLayout) getChildAt(i);
                layout.reset();
                layout.setMenu(createMenu(layout.viewType), layout.viewType);
            }
        }
        openLayout = null;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Builds an empty menu tagged with the view type and lets the creator fill it. Without a
     * creator the menu stays empty, its width is 0, and the row cannot be swiped.
     */
    private SwipeMenu createMenu(int viewType) {
        SwipeMenu menu = new SwipeMenu(getContext());
        menu.setViewType(viewType);
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    /**
     * Finds the row view under a touch point. pointToPosition gives the adapter position, and
     * subtracting the first visible position turns that into a child index. Points between or
     * outside rows, and children that are not SwipeItemLayout, give null.
     */
    private SwipeItemLayout findLayout(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
    }

    /**
     * Sends a copy of ev, marked ACTION_CANCEL, to ListView's own handling so it drops any pressed
     * state, pending click or scroll for this gesture. The copy is recycled and the original event
     * is left unchanged.
     */
    private void cancelSuper(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the flags left over from the previous one.
                swiping = false;
                blocked = false;
                downX = x;
                downY = y;
                touchLayout = findLayout(x, y);
                // A DOWN anywhere other than the open row closes that row, including a DOWN on
                // empty space where touchLayout is null. A DOWN on the open row itself falls
                // through, so that row can be dragged from its open offset or tapped.
                if (openLayout != null && openLayout != touchLayout) {
                    // 按下别处：只收起已展开的行，本次手势不再处理
                    openLayout.smoothTo(0);
                    openLayout = null;
                    blocked = true;
                    // Returning true without calling super means ListView never sees this DOWN, so
                    // no click or scroll starts.
                    return true;
                }
                // Example: an open row with a 200 px menu has offset 200, so dragging right by 50
                // later gives 200 - 50 = 150.
                startOffset = touchLayout != null ? touchLayout.offset : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (blocked) {
                    return true;
                }
                float dx = x - downX, dy = y - downY;
                // A swipe can start only once per gesture, only on a row with a non-empty menu,
                // and only when horizontal travel passes the touch slop and is greater than
                // vertical travel. For example, with a slop of 16, dx = -30 and dy = 10 start a
                // swipe, while dx = -30 and dy = 40 leave the move to ListView for scrolling.
                if (!swiping && touchLayout != null && touchLayout.menuWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // Stops parent views from taking the gesture, and cancelSuper makes ListView
                    // forget its own handling, so the list neither scrolls nor clicks during the
                    // swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cancelSuper(ev);
                }
                if (swiping) {
                    // Dragging left makes dx negative and so raises the offset, and setOffset
                    // clamps the result to 0..menuWidth. Example: start 0 and dx = -80 give offset
                    // 80.
                    touchLayout.setOffset(startOffset - (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (blocked) {
                    blocked = false;
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    // More than half the menu showing opens the row. With a 200 px menu, offset
                    // 101 animates to 200 and offset 100 animates back to 0. ACTION_CANCEL settles
                    // the row the same way.
                    boolean open = touchLayout.offset > touchLayout.menuWidth() / 2;
                    touchLayout.smoothTo(open ? touchLayout.menuWidth() : 0);
                    // The row that opens becomes the only open one: any other open row was already
                    // closed at DOWN.
                    openLayout = open ? touchLayout : null;
                    return true;
                }
                // The content of the open row shows from its left edge up to getLeft() +
                // getWidth() - offset. A touch left of that closes the menu; a touch right of it
                // is on a button and falls through to super so the button's click runs. Example:
                // width 1080 and offset 200 make x < 880 close the row.
                if (openLayout != null && openLayout == touchLayout
                        && x < touchLayout.getLeft() + touchLayout.getWidth() - touchLayout.offset) {
                    // 点在已展开行的内容上：收起菜单，不当作点击
                    cancelSuper(ev);
                    openLayout.smoothTo(0);
                    openLayout = null;
                    return true;
                }
                break;
        }
        // Anything not handled above reaches ListView unchanged: ordinary taps, vertical scrolls
        // and touches on menu buttons.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 包装调用方的适配器，把每行放进可侧滑的 SwipeItemLayout
     */
    private class MenuAdapter implements WrapperListAdapter {
        /**
         * The caller's adapter. Every method except getView forwards to it, so counts, ids, view
         * types and observers all come from the caller.
         */
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row arrives as a SwipeItemLayout, and its inner content view is passed to
            // the caller's getView as convertView, so the caller's own view recycling keeps
            // working.
            SwipeItemLayout layout = convertView instanceof SwipeItemLayout ? (SwipeItemLayout) convertView : null;
            View content = adapter.getView(position, layout != null ? layout.content : null, parent);
            if (layout == null) {
                layout = new SwipeItemLayout(getContext());
            }
            // setContent does nothing when the caller returns the same view it was given.
            layout.setContent(content);
            // Stored so that menu clicks report the row's current adapter position.
            layout.position = position;
            int viewType = adapter.getItemViewType(position);
            // The menu is rebuilt only when there is none yet, when the creator has changed since
            // it was built, or when the recycled row belonged to another view type; otherwise the
            // existing buttons are reused.
            if (layout.menu == null || layout.creator != menuCreator || layout.viewType != viewType) {
                layout.setMenu(createMenu(viewType), viewType);
            }
            // A recycled row may have been left open. Every row starts closed when it is bound,
            // and openLayout is cleared if it pointed to this row, so a row now showing other data
            // is not treated as open.
            layout.reset();
            if (openLayout == layout) {
                openLayout = null;
            }
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * 一行：左边是调用方的内容，右边紧接着是菜单，通过横向滚动露出菜单
     */
    private class SwipeItemLayout extends ViewGroup {
        /**
         * content is the caller's row view, kept as child 0; menuView is the strip of buttons that
         * comes after it.
         */
        View content;
        LinearLayout menuView;
        /**
         * menu, creator and viewType record what the current menuView was built from, so getView
         * can tell when a rebuild is needed.
         */
        SwipeMenu menu;
        SwipeMenuCreator creator;
        int viewType = -1;
        int position;
        /**
         * Horizontal scroll in pixels, from 0 (closed) to menuWidth() (fully open).
         */
        int offset;
        private ValueAnimator animator;

        SwipeItemLayout(Context context) {
            super(context);
        }

        /**
         * Puts the new content at index 0, so the menu strip always comes after it.
         */
        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content = view;
            addView(view, 0);
        }

        /**
         * Replaces the button strip with one built from swipeMenu. It records the listView's
         * current creator so that MenuAdapter notices a later setMenuCreator.
         */
        void setMenu(final SwipeMenu swipeMenu, int type) {
            if (menuView != null) {
                removeView(menuView);
            }
            menu = swipeMenu;
            creator = menuCreator;
            viewType = type;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = swipeMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Final copy of the loop index for the click listener; it is the item's place in
                // the order added, as OnMenuItemClickListener expects.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView itemTx = new TextView(getContext());
                itemTx.setGravity(Gravity.CENTER);
                itemTx.setBackgroundDrawable(item.getBackground());
                itemTx.setText(item.getTitle());
                itemTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemTx.setTextColor(item.getTitleColor());
                itemTx.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener the menu is not kept open, so a tap simply closes the
                        // row.
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            smoothTo(0);
                            if (openLayout == SwipeItemLayout.this) {
                                openLayout = null;
                            }
                        }
                    }
                });
                // Each button is exactly as wide as its item and as tall as the row.
                menuView.addView(itemTx, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        /**
         * Recomputed on every call as the sum of the item widths; it is 0 when there is no menu or
         * the menu has no items.
         */
        int menuWidth() {
            int width = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getMenuItems()) {
                    width += item.getWidth();
                }
            }
            return width;
        }

        void setOffset(int value) {
            // Clamps the value to 0..menuWidth: with a 200 px menu, 250 becomes 200 and -30
            // becomes 0. scrollTo then shifts both children left by that much.
            offset = Math.max(0, Math.min(value, menuWidth()));
            scrollTo(offset, 0);
        }

        /**
         * Animates the offset from its current value to the target over 200 ms. Any running
         * animation is cancelled first so that two animations never fight over the offset.
         */
        void smoothTo(int target) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        /**
         * Jumps straight to closed. Cancelling first stops a running animation from moving the row
         * open again afterwards.
         */
        void reset() {
            if (animator != null) {
                animator.cancel();
            }
            setOffset(0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // A fixed layout_height on the content is honoured exactly. Otherwise the content is
            // measured UNSPECIFIED at its natural height, and the row takes that height.
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            // The menu is measured to the sum of the item widths and the content's height, so the
            // buttons fill the row from top to bottom.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            // The content fills the visible width. The menu sits just past the right edge and
            // comes into view only as scrolling by offset shifts it left.
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }
}
