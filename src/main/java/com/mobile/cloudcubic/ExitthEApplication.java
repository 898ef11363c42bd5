/*
 * A single static Context slot that callers overwrite; this class never clears it.
 */
package com.mobile.cloudcubic;

import android.content.Context;

/**
 * 保存最近创建的页面（MainActivity 和各基类页面创建时写入）
 */
public class ExitthEApplication {
    public static Context mContext;
}
