/*
 * Stand-in for multiple-images-selector's com.zfdang.multiple_images_selector.utilities.FileUtils,
 * written from this app's calls only: getUriByResId(int) (a Fresco "res:" Uri for a drawable) and
 * createTmpFile(Context) (a new empty .jpg file for a camera shot).
 */
package com.zfdang.multiple_images_selector.utilities;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /** Uri of a drawable resource, in Fresco's local resource scheme (res:/{id}). */
    public static Uri getUriByResId(int resId) {
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }

    /** Creates an empty JPEG file in the app's pictures folder (or its cache when there is none). */
    public static File createTmpFile(Context context) throws IOException {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + stamp + "_", ".jpg", dir);
    }
}
