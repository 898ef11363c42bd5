/*
 * ImageView that drops its drawable when detached from the window, so a view held off screen does
 * not keep its image alive.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表中的图片：离开窗口时释放图片引用，减少内存占用
 */
public class RecyclableImageView extends ImageView {

    public RecyclableImageView(Context context) {
        super(context);
    }

    public RecyclableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the platform's own detach handling. A reattached view shows no image until
        // something sets one again, for example an adapter rebinding the row.
        setImageDrawable(null);
    }
}
