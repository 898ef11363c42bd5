/*
 * Turns an image file into a Base64 string of a JPEG that has been scaled down if needed. The
 * method first reads only the image size, then picks a power-of-two sample size, decodes the image
 * at that size, compresses it and encodes the bytes.
 */
package com.mobile.cloudcubic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片、字符串、文件之间的转换
 */
public class BitmapAndStringAndFileUtils {
    /** 按 2 的倍数采样，直到长边不超过该像素 */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0–100 scale that Bitmap.compress uses.
     */
    private static final int QUALITY = 80;

    /**
     * 把本地图片压缩为 JPEG 并转成 Base64 字符串，读取失败返回 ""
     */
    public static String compressPics(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Example: a long side of 4000 gives 4000 at sample 1, 2000 at sample 2 and 1000 at sample
        // 4, so the sample is 4.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Decoding returns null when the file cannot be decoded, and the method then returns an
        // empty string.
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bos);
        bitmap.recycle();
        // NO_WRAP leaves the Base64 output with no line breaks.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
