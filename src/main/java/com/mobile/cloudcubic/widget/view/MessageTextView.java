/*
 * Shows one entry of a message thread as styled text: a sender part, an optional recipient part
 * and the message body, each with its own text appearance. Each setter turns empty parts into "",
 * decodes a few HTML entities and "<br />" in the body, then joins the three parts. Spans are
 * placed by the parts' lengths. setMessage and setCommentMessage end the sender with the separator
 * built in init, and setCommentMessage leaves the sender's first two characters unstyled.
 * setTimeMessage ends the sender with three plain spaces and uses a different pair of styles for
 * the first two parts.
 */
package com.mobile.cloudcubic.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.cloudcubic.R;


public class MessageTextView extends TextView{
    private Context context;
    private String separator = ":";
    private String name;
    private String toName;
    private String message;
    private String space;
    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public MessageTextView(Context context) {
        this(context,null);
        init(context,null);
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.context = context;
        space = context.getResources().getString(R.string.space);
        // The separator becomes the space string resource on both sides of a colon, which replaces
        // the field's initial ":".
        separator=space+":"+space;
    }

    @SuppressLint("NewApi")
    public void setMessage(String mName, String tName, String msg){
        // An empty or null part becomes "", so its span is empty and the offsets after it still
        // line up. The sender covers 0 to name.length(), the recipient the next toName.length()
        // characters, and the body the rest.
        name = TextUtils.isEmpty(mName)?"":mName+separator;
        toName = TextUtils.isEmpty(tName)?"":tName+space;
        message = TextUtils.isEmpty(msg)?"":msg;
        // &amp; is decoded first, so text such as "&amp;lt;" ends up as "<". The patterns hold no
        // regex metacharacters, so replaceAll matches them literally.
        message = message.replaceAll("&amp;", "&");
        message = message.replaceAll("&nbsp;", " ");
        message = message.replaceAll("&lt;", "<");
        message = message.replaceAll("&gt;", ">");
        // This step runs after &lt; and &gt; are decoded, so an escaped "&lt;br /&gt;" also
        // becomes a newline. Only the exact form "<br />" is matched; "<br>" and "<br/>" stay as
        // text.
        message = message.replaceAll("<br />", "\n");
        message = message.replaceAll("&nbsp;", " ");
        SpannableString spannable = new SpannableString(name+toName+message);
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at a span's start take that span's style,
        // while text inserted at its end does not.
        spannable.setSpan(new TextAppearanceSpan(context, R.style.TextStyleName), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(context, R.style.TextStyleToName), name.length(), (name+toName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(context, R.style.TextStyleMessage), (name+toName).length(), (name+toName+message).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(spannable, BufferType.SPANNABLE);
    }
    public void setTimeMessage(String mName, String tName, String msg){
        // The sender is followed by three spaces instead of the separator; TextStyleToName styles
        // the sender here, and TextTimeStyleName styles the second part.
        name = TextUtils.isEmpty(mName)?"":mName+"   ";
        toName = TextUtils.isEmpty(tName)?"":tName+space;
        message = TextUtils.isEmpty(msg)?"":msg;
        message = message.replaceAll("&amp;", "&");
        message = message.replaceAll("&nbsp;", " ");
        message = message.replaceAll("&lt;", "<");
        message = message.replaceAll("&gt;", ">");
        message = message.replaceAll("<br />", "\n");
        message = message.replaceAll("&nbsp;", " ");
        SpannableString spannable = new SpannableString(name+toName+message);
        spannable.setSpan(new TextAppearanceSpan(context, R.style.TextStyleToName), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(context, R.style.TextTimeStyleName), name.length(), (name+toName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(context, R.style.TextStyleMessage), (name+toName).length(), (name+toName+message).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(spannable, BufferType.SPANNABLE);
    }

    public void setCommentMessage(String mName, String tName, String msg){
        name = TextUtils.isEmpty(mName)?"":mName+separator;
        toName = TextUtils.isEmpty(tName)?"":tName+space;
        message = TextUtils.isEmpty(msg)?"":msg;
        message = message.replaceAll("&amp;", "&");
        message = message.replaceAll("&nbsp;", " ");
        message = message.replaceAll("&lt;", "<");
        message = message.replaceAll("&gt;", ">");
        message = message.replaceAll("<br />", "\n");
        message = message.replaceAll("&nbsp;", " ");
        SpannableString spannable = new SpannableString(name+toName+message);
        // The name span starts at offset 2, so the first two characters of the sender part keep
        // the view's default appearance.
        spannable.setSpan(new TextAppearanceSpan(context, R.style.TextStyleName), 2, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(context, R.style.TextStyleToName), name.length(), (name+toName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(context, R.style.TextStyleMessage), (name+toName).length(), (name+toName+message).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(spannable, BufferType.SPANNABLE);
    }
}
