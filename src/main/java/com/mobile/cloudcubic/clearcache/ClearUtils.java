/*
 * Returns the app's external cache folder, building the standard Android/data/<package>/cache path
 * under external storage when the system returns none.
 */
package com.mobile.cloudcubic.clearcache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录工具
 */
public class ClearUtils {

    /**
     * 外部存储是否可移除（如 SD 卡）
     */
    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * 应用的外部缓存目录：/Android/data/包名/cache
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // The system returns null when shared storage is unavailable; the path built below is used
        // then.
        if (dir != null) {
            return dir;
        }
        // 系统未返回目录时按标准路径拼出
        return new File(Environment.getExternalStorageDirectory(),
                "Android" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "cache");
    }
}
