/*
 * Converts dp to pixels with the display density, adding 0.5 before truncating: 10 dp at density
 * 1.5 gives (int)15.5, which is 15.
 */
package com.mobile.cloudcubic.home;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DataTools {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
