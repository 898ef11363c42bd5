/*
 * Lazily creates a single shared instance and passes a file list and an index to FileLoaderUtil,
 * together with the fixed string "文件预览". getInstance is synchronized, so at most one instance is
 * ever created.
 */
package com.mobile.cloudcubic.utils;

import android.content.Context;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.List;

/**
 * 文件统一处理：图片进入大图浏览，其它文件下载后打开
 */
public class FileUtils {
    private static FileUtils instance;

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * 打开 files 中第 position 个文件
     */
    public void disposeFile(Context context, List<FileProjectDynamic> files, int position) {
        FileLoaderUtil.getInstance(context).mFindFile(files, position, "文件预览");
    }
}
