/*
 * Prefixes a title to every text this TextView shows, and styles the title and the content with
 * two separate text appearances. The title is read from the first attribute of the ContentTextView
 * styleable. Without a title, text passes through unchanged.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class SpanableTextView extends TextView {
    private String title;

    public SpanableTextView(Context context) {
        this(context, null);
    }

    public SpanableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpanableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContentTextView);
        // Index 0 is the first attribute of R.styleable.ContentTextView. The value is null when
        // the attribute is absent, which turns the prefixing off.
        this.title = typedArray.getString(0);
        typedArray.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (this.title != null) {
            // For title "Name: " and text "Tom" the string is "Name: Tom". The title style covers
            // 0..6 and the content style covers 6..9.
            SpannableString spannableString = new SpannableString(this.title + text);

            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.TextStyleTitle), 0, this.title.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.TextStyleContent), this.title.length(),
                    (this.title + text).length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            super.setText(spannableString, type);
        } else super.setText(text, type);
    }


}
