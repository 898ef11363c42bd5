/*
 * Zoomable image view that exposes only a single-tap callback. It adapts that callback to the
 * parent's two-method interface and ignores long presses.
 */
package com.mobile.cloudcubic.photo;

import android.content.Context;

/**
 * 可缩放的本地图片预览，只回调单击
 */
public class ZoomPhotoView extends ZoomImageView {

    public interface ICoallBack {
        void onClick();
    }

    public ZoomPhotoView(Context context) {
        super(context);
    }

    public void setOnClick(final ICoallBack callBack) {
        setonClick(new ZoomImageView.ICoallBack() {
            @Override
            public void onClickButton(ZoomImageView zooi) {
            }

            @Override
            public void onClick() {
                callBack.onClick();
            }
        });
    }
}
