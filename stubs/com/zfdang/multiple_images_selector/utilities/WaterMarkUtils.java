/*
 * Stand-in for multiple-images-selector's com.zfdang.multiple_images_selector.utilities.WaterMarkUtils,
 * written from this app's calls only: zoomBitmap, getReadBitMap, createWaterMaskLeftBottom,
 * drawTextToBottomCenter, drawTextToLeftBottom, addWaterMark1 and getWeek. Every drawing method
 * returns a new mutable bitmap (the caller recycles its inputs); paddings and text sizes are dp.
 */
package com.zfdang.multiple_images_selector.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Calendar;

public class WaterMarkUtils {

    private static float dp(Context context, float v) {
        return v * context.getResources().getDisplayMetrics().density;
    }

    private static Bitmap mutableCopy(Bitmap src) {
        Bitmap.Config config = src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig();
        return src.copy(config, true);
    }

    /** A new bitmap of src scaled to width x height (at least 1 x 1). */
    public static Bitmap zoomBitmap(Bitmap src, int width, int height) {
        Bitmap out = Bitmap.createScaledBitmap(src, Math.max(1, width), Math.max(1, height), true);
        return out == src ? mutableCopy(src) : out;
    }

    /** Decodes a drawable resource; a non-bitmap drawable is drawn at its intrinsic size. */
    public static Bitmap getReadBitMap(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        if (bmp != null) {
            return bmp;
        }
        Drawable d = context.getResources().getDrawable(resId);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) dp(context, 24);
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) dp(context, 24);
        bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bmp));
        return bmp;
    }

    /** src with watermark drawn paddingLeft from the left and paddingBottom above the bottom. */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingBottom) {
        Bitmap out = mutableCopy(src);
        new Canvas(out).drawBitmap(watermark, dp(context, paddingLeft),
                out.getHeight() - watermark.getHeight() - dp(context, paddingBottom), null);
        return out;
    }

    private static TextPaint paint(Context context, int size, int color) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp(context, size));
        paint.setShadowLayer(2f, 1f, 1f, 0x80000000);
        return paint;
    }

    /** src with text centred horizontally, its baseline paddingBottom above the bottom. */
    public static Bitmap drawTextToBottomCenter(Context context, Bitmap src, String text, int size, int color, int paddingBottom) {
        Bitmap out = mutableCopy(src);
        if (text != null) {
            TextPaint p = paint(context, size, color);
            new Canvas(out).drawText(text, (out.getWidth() - p.measureText(text)) / 2f,
                    out.getHeight() - dp(context, paddingBottom), p);
        }
        return out;
    }

    /** src with text paddingLeft from the left, its baseline paddingBottom above the bottom. */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap src, String text, int size, int color, int paddingLeft, int paddingBottom) {
        Bitmap out = mutableCopy(src);
        if (text != null) {
            new Canvas(out).drawText(text, dp(context, paddingLeft),
                    out.getHeight() - dp(context, paddingBottom), paint(context, size, color));
        }
        return out;
    }

    /**
     * src with text (white, 20dp) wrapped over as many lines as it needs, paddingLeft from the
     * left, its last line ending 10dp above the bottom.
     */
    public static Bitmap addWaterMark1(Context context, Bitmap src, String text, int paddingLeft) {
        Bitmap out = mutableCopy(src);
        if (text == null || text.length() == 0) {
            return out;
        }
        int left = (int) dp(context, paddingLeft);
        int width = Math.max(1, out.getWidth() - left - (int) dp(context, 10));
        StaticLayout layout = new StaticLayout(text, paint(context, 20, 0xFFFFFFFF), width,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        Canvas canvas = new Canvas(out);
        canvas.translate(left, out.getHeight() - dp(context, 10) - layout.getHeight());
        layout.draw(canvas);
        return out;
    }

    /** Today's day of the week, e.g. 星期一. */
    public static String getWeek() {
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return names[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
