/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external cache directory too. Both public methods walk the same two directories recursively,
 * one summing file lengths and the other deleting children.
 */
package com.mobile.cloudcubic.mine.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存管理：统计和清除应用的内部缓存目录与外部缓存目录
 */
public class DataCleanManager {

    /**
     * 缓存总大小，如 "1.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache counts only while storage is mounted. A null directory from
        // getExternalCacheDir adds 0 in getFolderSize.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除全部缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的全部文件和子目录（目录本身保留）
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error, and that directory is then left as it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a directory that
                // still has entries. dir itself is never deleted, only its children.
                deleteDir(child);
            }
            child.delete();
        }
    }

    /**
     * 文件或目录的字节数
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转为 B/KB/MB/GB/TB，最多两位小数
     */
    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or has reached TB. For example, 1,258,291
        // bytes becomes 1228.8 KB, then 1.2 MB, printed as "1.2MB", and 0 prints "0B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(size) + units[unit];
    }
}
