/*
 * Folds long text to three lines and puts a toggle label below it. setText shows the full text,
 * then, once layout has run, checks the real line count. Only content longer than three lines gets
 * the toggle and the collapsed or expanded state passed in. Clicking the toggle flips the state,
 * reports the new label to the listener and asks the hosting ListView to lay out again so the row
 * height follows.
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 可展开的正文：超过三行时折叠为三行，下方显示"全文"/"收起"切换
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;
    private static final String EXTEND_ALL = "全文";
    private static final String EXTEND_UP = "收起";

    private TextView mContentTx;
    private TextView mExtendTx;
    private ListView mListView;
    /**
     * Holds the toggle label and also serves as the state: "全文" means collapsed, and any other
     * value means expanded.
     */
    private String mExtend = EXTEND_ALL;
    private OnIsExtend onExtendListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentTx = new TextView(context);
        mContentTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mContentTx, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mExtendTx = new TextView(context);
        mExtendTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mExtendTx.setTextColor(getResources().getColor(R.color.wuse37));
        mExtendTx.setVisibility(View.GONE);
        mExtendTx.setOnClickListener(this);
        addView(mExtendTx, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param text   正文
     * @param lis    所在的列表，展开/收起后重新布局
     * @param extend "全文" 表示折叠，"收起" 表示展开
     */
    public void setText(String text, ListView lis, String extend) {
        this.mListView = lis;
        this.mExtend = extend;
        // Clears any three-line cap left on a reused view, so getLineCount measures the whole
        // text.
        mContentTx.setMaxLines(Integer.MAX_VALUE);
        mContentTx.setText(text);
        mExtendTx.setVisibility(View.GONE);
        // The line count is known only after layout, so the check is posted. Short text keeps the
        // toggle hidden and is shown in full whatever extend says.
        mContentTx.post(new Runnable() {
            @Override
            public void run() {
                if (mContentTx.getLineCount() > MAX_COLLAPSED_LINES) {
                    mExtendTx.setVisibility(View.VISIBLE);
                    applyExtend();
                }
            }
        });
    }

    private void applyExtend() {
        mExtendTx.setText(mExtend);
        if (EXTEND_ALL.equals(mExtend)) {
            mContentTx.setMaxLines(MAX_COLLAPSED_LINES);
        } else {
            mContentTx.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onClick(View v) {
        // Example: a five-line text showing three lines under "全文" becomes "收起" with all five
        // lines visible.
        mExtend = EXTEND_ALL.equals(mExtend) ? EXTEND_UP : EXTEND_ALL;
        applyExtend();
        if (onExtendListener != null) {
            onExtendListener.onClick(mExtend);
        }
        // Laying out the list again lets the row be measured at its new height.
        if (mListView != null) {
            mListView.requestLayout();
        }
    }

    public void setOnExtendListener(OnIsExtend listener) {
        this.onExtendListener = listener;
    }

    /**
     * 展开状态变化回调，flag 为切换后的 "全文" 或 "收起"
     */
    public interface OnIsExtend {
        void onClick(String flag);
    }
}
