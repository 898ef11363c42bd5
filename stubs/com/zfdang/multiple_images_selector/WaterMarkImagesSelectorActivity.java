/*
 * Stand-in for multiple-images-selector's
 * com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity, written from this app's
 * calls only: the same picker as ImagesSelectorActivity (same extras, "selector_results"), except
 * that each chosen image is returned as a new JPEG copy, turned upright from its EXIF orientation
 * and stamped with the date and time at its bottom left; plus the static helpers
 * readPictureDegree(String) and rotateBitmapByDegree(Bitmap, int).
 */
package com.zfdang.multiple_images_selector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.zfdang.multiple_images_selector.utilities.FileUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WaterMarkImagesSelectorActivity extends ImagesSelectorActivity {
    private static final int MAX_SIDE = 2048;

    /** Clockwise rotation (0, 90, 180 or 270) recorded in the image's EXIF orientation. */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (o == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (o == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (o == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException ignored) {
            // unreadable: treat as upright
        }
        return 0;
    }

    /** bitmap rotated by degree; the same bitmap when degree is 0 or rotating fails. */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    @Override
    protected ArrayList<String> processResults(ArrayList<String> paths) {
        ArrayList<String> out = new ArrayList<String>();
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        for (String path : paths) {
            String marked = stamp(path, stamp);
            out.add(marked == null ? path : marked);
        }
        return out;
    }

    private String stamp(String path, String text) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / sample > MAX_SIDE || o.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(path, o);
        if (src == null) {
            return null;
        }
        Bitmap upright = rotateBitmapByDegree(src, readPictureDegree(path));
        Bitmap marked = WaterMarkUtils.drawTextToLeftBottom(this, upright, text, 20, Color.WHITE, 10, 10);
        FileOutputStream fos = null;
        try {
            File file = FileUtils.createTmpFile(this);
            fos = new FileOutputStream(file);
            marked.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
            if (upright != src) {
                upright.recycle();
            }
            src.recycle();
            marked.recycle();
        }
    }
}
