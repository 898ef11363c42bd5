/*
 * A ListView whose header, built in code, is a banner image with a city label and a message badge
 * that starts hidden. onTouchEvent drives the zoom. While the list is at the top, dragging down
 * grows the header up to 1.5 times its base height. On release it animates back over 200 ms, first
 * calling onRefresh if it was stretched by more than a fifth. isTop depends on setScrollY, which
 * the host calls with its own scroll measure instead of scrolling the view.
 */
package com.mobile.cloudcubic.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 首页列表：顶部为大图头部，下拉时头部图片放大，松手回弹并触发刷新。
 * 头部左下角显示当前城市/分公司（点击回调 onCity），右上角显示消息数。
 */
public class PullToZoomListView extends ListView {

    public interface OnRefreshListener {
        /** 下拉放大后松手 */
        void onRefresh();

        /** 点击头部的城市/分公司 */
        void onCity();
    }

    private FrameLayout mHeaderView;
    private ImageView mHeaderImage;
    private TextView mAddressTx;
    private TextView mMessageTx;
    private OnRefreshListener mListener;
    /** 头部原始高度，与首页标题栏显隐的计算一致：屏幕宽 * 0.5142857142857142 */
    private int mHeaderHeight;
    /**
     * -1 means no gesture is being tracked; ACTION_MOVE sets it when no DOWN was seen.
     */
    private float mLastY = -1;
    /** 外部计算出的列表滚动距离 */
    private int mScrollDistance;
    private double mLatitude, mLongitude;

    public PullToZoomListView(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The base height also fixes the zoom limits: on a 1080 px wide screen it is (int)555.43 =
        // 555, so the header can grow to 832.
        mHeaderHeight = (int) (0.5142857142857142 * context.getResources().getDisplayMetrics().widthPixels);
        // 10 dp in pixels, used for the label padding and the badge margins.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        mHeaderView = new FrameLayout(context);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // The white name stays readable while the banner picture is still loading.
        mHeaderView.setBackgroundResource(R.color.top_bar);

        mHeaderImage = new ImageView(context);
        mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHeaderView.addView(mHeaderImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mAddressTx = new TextView(context);
        mAddressTx.setTextColor(Color.WHITE);
        mAddressTx.setPadding(pad, pad, pad, pad);
        mAddressTx.setText("定位中");
        // The listener is looked up at click time, so it can be set after construction.
        mAddressTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCity();
                }
            }
        });
        mHeaderView.addView(mAddressTx, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

        mMessageTx = new TextView(context);
        mMessageTx.setTextColor(Color.WHITE);
        mMessageTx.setBackgroundColor(Color.RED);
        mMessageTx.setPadding(pad / 2, 0, pad / 2, 0);
        mMessageTx.setVisibility(View.GONE);
        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // The badge sits three paddings below the top edge and one padding in from the right.
        msgParams.setMargins(0, pad * 3, pad, 0);
        mHeaderView.addView(mMessageTx, msgParams);

        // Added as a list header, so it scrolls with the rows and is position 0, which isTop
        // checks.
        addHeaderView(mHeaderView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public ImageView getHeaderImageView() {
        return mHeaderImage;
    }

    /**
     * 头部显示的城市或分公司。文本以 "city" 或 "company" 结尾标明来源，显示时去掉该后缀。
     * 可能在后台线程调用（EventBus onEventBackgroundThread），所以投递到主线程设置。
     */
    public void setAddressText(String text) {
        final String show;
        // text must be non-null. For example, "Shenzhencompany" shows "Shenzhen", and text with
        // neither suffix is shown unchanged.
        if (text.endsWith("company")) {
            show = text.substring(0, text.length() - "company".length());
        } else if (text.endsWith("city")) {
            show = text.substring(0, text.length() - "city".length());
        } else {
            show = text;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mAddressTx.setText(show);
            }
        });
    }

    /**
     * 消息数：0 隐藏，超过 9 显示 "9+"
     */
    public void setMessageText(int size, int cloudStatus) {
        if (size == 0) {
            mMessageTx.setVisibility(View.GONE);
        } else {
            mMessageTx.setVisibility(View.VISIBLE);
            // For example, 3 shows "3" and 12 shows "9+".
            mMessageTx.setText(size > 9 ? "9+" : "" + size);
        }
    }

    public void setCoordinate(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * 首页把它算出的列表滚动距离传进来；只记录，不移动列表本身
     */
    @Override
    public void setScrollY(int value) {
        // isTop reads this value, so a positive distance blocks the zoom even when the first row
        // is visible.
        mScrollDistance = value;
    }

    private boolean isTop() {
        // All three must hold: the host reports no scroll, the header is the first visible item,
        // and its top is not above the list edge.
        return mScrollDistance <= 0 && getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // Measured from the DOWN point rather than the previous MOVE, so dy is the whole
                // drag so far.
                float dy = ev.getRawY() - mLastY;
                int height = mHeaderView.getLayoutParams().height;
                // The second condition lets an already stretched header shrink again when the
                // finger moves back up.
                if (isTop() && (dy > 0 || height > mHeaderHeight)) {
                    // The header grows by half the drag, held between the base and 1.5 times the
                    // base: with a base of 555, a 200 px drag gives 655 and a 900 px drag stops at
                    // 832.
                    setHeaderHeight(Math.max(mHeaderHeight, Math.min((int) (mHeaderHeight + dy / 2), mHeaderHeight * 3 / 2)));
                    // Consuming the move keeps the list from scrolling while the header stretches.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                int current = mHeaderView.getLayoutParams().height;
                if (current > mHeaderHeight) {
                    // Refresh fires only when the stretch is above a fifth of the base: with a
                    // base of 555 the header must be taller than 666.
                    if (current - mHeaderHeight > mHeaderHeight / 5 && mListener != null) {
                        mListener.onRefresh();
                    }
                    // Runs whether or not refresh fired and shrinks the header back to its base
                    // height.
                    ValueAnimator animator = ValueAnimator.ofInt(current, mHeaderHeight);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setHeaderHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                    // Consuming the release keeps the list from treating it as a click or a fling.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        params.height = height;
        // Setting the params again makes the new height take effect in the next layout.
        mHeaderView.setLayoutParams(params);
    }
}
