/*
 * A small view that, when tapped, shows a PopupWindow to its left with two actions, and reports
 * the chosen one along with the position stored in this view's tag. init sets up the popup once,
 * and each opening tap inflates fresh content in isShowMenu, so getLeftItem and getRightItem
 * return null until the first opening. onTouchEvent records the touch-down time and the dismiss
 * listener records the close time, and onClick compares the two. onClick only reacts to this view
 * when its id is R.id.menu_item, so that id must be set wherever the view is declared.
 * setVisibility plays a horizontal scale animation.
 */
package com.mobile.cloudcubic.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.mobile.cloudcubic.R;

public class MenuItem extends View implements View.OnClickListener, View.OnTouchListener {
    private Context context;
    private onItemClickListenner listenner;
    private PopupWindow window;
    private View leftItem;
    private View rightItem;
    private int menuCount;
    private boolean isShowWindow;
    // Uptime of the popup's last dismiss, and down time of the touch that leads to the next click.
    private long dismissTime;
    private long downTime = Long.MAX_VALUE;
    private int position;
    /**
     * 1 hides the left action, 2 the right, and any other value shows both. It is read each time
     * the popup opens, so setHide takes effect on the next opening.
     */
    private int hideValue;

    public MenuItem(Context context) {
        this(context, null);
        init(context);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setVisibility(int visibility) {
        Animation animator;
        if (visibility == VISIBLE) {
            // Scales X from 0 to 1 around the right edge, because the pivot is at 1.0 of the
            // view's own width, so the view grows leftward; Y stays at full size.
            animator = new ScaleAnimation(0, 1, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            animator.setDuration(200);
            animator.setFillAfter(false);
            startAnimation(animator);
        } else {
            animator = new ScaleAnimation(1f, 0, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            animator.setDuration(200);
            animator.setFillAfter(false);
            startAnimation(animator);
        }
        super.setVisibility(visibility);
    }

    private void init(Context context) {
        this.context = context;
        isShowWindow = false;
        window = new PopupWindow(context, null, R.style.menuWindowStyle);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissTime = SystemClock.uptimeMillis();
            }
        });
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.AnimatorPopWindowStyle);
        int winWidth = (int) context.getResources().getDimension(R.dimen.menu_width);
        int winHeight = (int) context.getResources().getDimension(R.dimen.menu_height);
        // The dimension is used in pixels both for the touch delegate rectangle and for the gap
        // between the popup and this view.
        menuCount = (int) context.getResources().getDimension(R.dimen.menu_count);
        window.setWidth(winWidth);
        window.setHeight(winHeight);
        setTouchDelegate(new TouchDelegate(new Rect(menuCount, menuCount, menuCount, menuCount), MenuItem.this));
        setOnClickListener(this);
    }

    private void isShowMenu() {
        if (!isShowWindow) {
            // When an open is refused, dismiss ensures no popup stays on screen.
            window.dismiss();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.widget_menu_item, null);
            leftItem = view.findViewById(R.id.left_item);
            rightItem = view.findViewById(R.id.right_item);
            if (hideValue == 1) {
                leftItem.setVisibility(GONE);
            } else if (hideValue == 2) {
                rightItem.setVisibility(GONE);
            }
            leftItem.setOnClickListener(this);
            rightItem.setOnClickListener(this);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // The content listens for touches so that onTouch can close the popup on
            // ACTION_OUTSIDE.
            view.setOnTouchListener(this);
            window.setContentView(view);
            // The x offset puts the popup's right edge menuCount px left of this view. The y
            // offset lifts it from the view's bottom so both centres line up: with a popup 80 tall
            // and a view 40 tall the offset is -60, so the popup top sits 20 px above the view's
            // top.
            window.showAsDropDown(this, -window.getWidth() - menuCount,
                    -(window.getHeight() + getHeight()) / 2);
        }
    }

    public void setHide(int hide) {
        this.hideValue = hide;
    }

    public View getLeftItem() {
        return leftItem;
    }

    public View getRightItem() {
        return rightItem;
    }

    public void setItemClick(onItemClickListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_item:
                // Opens unless the popup is showing, or was closed by this same tap: a tap on this
                // view is an outside touch that dismisses the popup at touch-down, before the click.
                isShowWindow = !window.isShowing() && dismissTime < downTime;
                downTime = Long.MAX_VALUE;
                if (v.getTag() != null) {
                    // Without a tag, the position from the previous opening is kept.
                    position = (int) v.getTag();
                }
                isShowMenu();
                break;
            case R.id.left_item:
                // A listener must be set through setItemClick before either action is tapped.
                listenner.onLeftItemClick(v, position);
                window.dismiss();
                break;
            case R.id.right_item:
                listenner.onRightItemClick(v, position);
                window.dismiss();
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // getDownTime uses the same uptime clock as SystemClock.uptimeMillis, so it can be
            // compared with dismissTime in onClick.
            downTime = event.getDownTime();
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The popup is outside-touchable, so touches beyond it arrive here as ACTION_OUTSIDE; the
        // event is consumed whether or not the popup is still showing.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
            return true;
        }
        return false;
    }

    public interface onItemClickListenner {
        void onLeftItemClick(View view, int position);

        void onRightItemClick(View view, int position);
    }

}
