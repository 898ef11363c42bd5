/*
 * Wraps one borderless EditText in a horizontal, vertically centred LinearLayout and passes text,
 * hint, input type and focus calls straight to it, so forms read and write the field as plain
 * strings.
 */
package com.mobile.cloudcubic.free.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 表单输入框：内含一个随内容换行增高的 EditText，文字以字符串读写
 */
public class FlexibleEditText extends LinearLayout {

    private EditText mEditText;

    public FlexibleEditText(Context context) {
        super(context);
        init(context);
    }

    public FlexibleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        // Removing the background drops the default underline, so the field blends into the form
        // row.
        mEditText.setBackground(null);
        mEditText.setTextSize(15);
        // Full width and wrap-content height let the field grow taller as the text wraps onto new
        // lines.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        // An empty field returns an empty string.
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    /**
     * 设置输入框能否获得焦点，可获得时把焦点移到输入框
     */
    public void setFocusableEdit(boolean focusable) {
        mEditText.setFocusable(focusable);
        mEditText.setFocusableInTouchMode(focusable);
        if (focusable) {
            mEditText.requestFocus();
        }
    }
}
