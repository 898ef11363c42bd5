/*
 * Forwards upload progress reported on any thread to the main thread. onRequestProgress packs the
 * three values into a Message, and the Handler bound to the main looper unpacks them and calls
 * onUIRequestProgress, so subclasses may update views there. Messages are handled in the order
 * they are sent.
 */
package com.mobile.cloudcubic.home.scanup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把请求体写出进度转到主线程回调
 */
public abstract class UIProgressRequestListener implements ProgressRequestListener {

    private static final int REQUEST_UPDATE = 0x01;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_UPDATE) {
                long[] values = (long[]) msg.obj;
                onUIRequestProgress(values[0], values[1], values[2] == 1);
            } else {
                super.handleMessage(msg);
            }
        }
    };

    @Override
    public void onRequestProgress(long bytesWrite, long contentLength, boolean done) {
        Message message = Message.obtain();
        message.what = REQUEST_UPDATE;
        // done travels as 1 or 0 in the third slot because obj carries only longs here;
        // handleMessage turns it back into a boolean by comparing with 1.
        message.obj = new long[]{bytesWrite, contentLength, done ? 1 : 0};
        mHandler.sendMessage(message);
    }

    /**
     * 在主线程中回调的上传进度
     */
    public abstract void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}
