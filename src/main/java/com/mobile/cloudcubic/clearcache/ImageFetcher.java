/*
 * Wraps universal-image-loader with one fixed, square decode size and a loading placeholder. It
 * builds display options on each call, and setExitTasksEarly switches further loads off.
 */
package com.mobile.cloudcubic.clearcache;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 网络图片加载：按 imageSize 缩小解码，磁盘缓存，加载中显示 setLoadingImage 的图片
 */
public class ImageFetcher {
    private ImageSize mImageSize;
    private int mLoadingImage;
    private boolean mExitTasksEarly;

    public ImageFetcher(Context context, int imageSize) {
        // One number sets both sides: 200 gives a 200x200 target, so large images are decoded
        // smaller.
        this.mImageSize = new ImageSize(imageSize, imageSize);
    }

    public void setLoadingImage(int resId) {
        this.mLoadingImage = resId;
    }

    /**
     * 为 true 时不再开始新的加载（页面退出时），恢复时设为 false
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.mExitTasksEarly = exitTasksEarly;
    }

    public void loadImage(String url, ImageView imageView) {
        // While the flag is set, the call returns without touching the ImageView, so it keeps
        // whatever image it had.
        if (mExitTasksEarly) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(mLoadingImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Depends on ImageLoader having been initialized first; MyApp does this at startup.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, mImageSize, null, null);
    }
}
