/*
 * A small view that, when tapped, shows a popup to its left with a collect action and a comment
 * action. Either action reaches the listener's single callback along with the position held in
 * this view's tag. onTouchEvent records when the tapping touch went down and the popup's dismiss
 * listener records when it closed. onClick compares the two so that a tap that closed the popup by
 * touching outside it does not open it again. Each opening inflates fresh content and fills in the
 * collect label. setVisibility scales the view horizontally around its right edge when it is shown
 * or hidden.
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
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class MessageMenuItem extends View implements View.OnClickListener, View.OnTouchListener {
    private Context context;
    private onItemClickListenner listenner;
    private PopupWindow window;
    private TextView conllectTx;
    private int menuCount;
    private int position;
    private boolean isShowWindow;
    // Uptime of the popup's last dismiss, and down time of the touch that leads to the next click.
    private long dismissTime;
    private long downTime = Long.MAX_VALUE;
    /**
     * Label for the collect action; it is applied when the content is inflated, so setCollectText
     * takes effect on the next opening.
     */
    private String mCollectValue;

    public MessageMenuItem(Context context) {
        this(context, null);
        init(context);
    }

    public MessageMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public MessageMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setVisibility(int visibility) {
        Animation animator;
        if (visibility == VISIBLE) {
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
        menuCount = (int) context.getResources().getDimension(R.dimen.menu_count);
        window.setWidth(winWidth);
        window.setHeight(winHeight);
        setTouchDelegate(new TouchDelegate(new Rect(menuCount, menuCount, menuCount, menuCount), MessageMenuItem.this));
        setOnClickListener(this);

    }

    private void isShowMenu() {
        if (!isShowWindow) {
            // When an open is refused, dismiss ensures no popup stays on screen.
            window.dismiss();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.widget_message_menu_item, null);
            View conllectView = view.findViewById(R.id.collect_menu_item);
            View commentView = view.findViewById(R.id.comment_menu_item);
            conllectTx = (TextView) view.findViewById(R.id.collect_tx);
            conllectTx.setText(mCollectValue);
            conllectView.setOnClickListener(this);
            commentView.setOnClickListener(this);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnTouchListener(this);
            window.setContentView(view);
            // The popup's right edge sits menuCount px left of this view. Dividing by 2.3 rather
            // than 2 sets it lower than centred: with a popup 80 tall and a view 40 tall, 120 /
            // 2.3 is 52.17, which is cast to 52, so the popup top is 12 px above the view's top
            // instead of 20.
            window.showAsDropDown(this, -window.getWidth() - menuCount, -(int) ((window.getHeight() + getHeight()) / 2.3));
        }
    }

    public void setCollectText(String value) {
        mCollectValue = value;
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
                // This view must carry an Integer tag before it is tapped, since the cast unboxes
                // it with no null check.
                position = (int) v.getTag();
                isShowMenu();
                break;
            case R.id.collect_menu_item:
                // Both actions call the same callback, so the listener tells them apart by the
                // view's id, collect_menu_item or comment_menu_item; a listener must be set
                // through setItemClick first.
                listenner.onItemClick(v, position);
                window.dismiss();
                break;
            case R.id.comment_menu_item:
                listenner.onItemClick(v, position);
                window.dismiss();
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // getDownTime uses the same uptime clock as SystemClock.uptimeMillis, so it can be
            // compared with dismissTime.
            downTime = event.getDownTime();
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The popup is outside-touchable, so touches beyond it arrive as ACTION_OUTSIDE and close
        // it; the event is consumed even if the popup is already closed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
            return true;
        }
        return false;
    }

    public interface onItemClickListenner {
        void onItemClick(View view, int position);
    }
}
