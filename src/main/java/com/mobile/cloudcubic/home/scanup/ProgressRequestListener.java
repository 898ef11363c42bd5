/*
 * Called by ProgressRequestBody with the bytes written so far, the total length, and whether the
 * two match.
 */
package com.mobile.cloudcubic.home.scanup;

/**
 * 请求体写出进度回调（在写出数据的线程中调用）
 */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWrite, long contentLength, boolean done);
}
