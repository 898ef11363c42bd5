/*
 * Stand-in for multiple-images-selector's com.zfdang.multiple_images_selector.utilities.DraweeUtils,
 * written from this app's calls only: showThumb(Uri, SimpleDraweeView) shows an image decoded at
 * thumbnail size, showNetWork(String, SimpleDraweeView) shows an image from a URL (Fresco).
 */
package com.zfdang.multiple_images_selector.utilities;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DraweeUtils {
    private static final int THUMB_SIZE = 200;

    public static void showThumb(Uri uri, SimpleDraweeView view) {
        if (uri == null || view == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(THUMB_SIZE, THUMB_SIZE)).build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(view.getController()).build());
    }

    public static void showNetWork(String url, SimpleDraweeView view) {
        if (view == null) {
            return;
        }
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
