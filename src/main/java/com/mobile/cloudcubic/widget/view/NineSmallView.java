/*
 * Draws a read-only 3×3 grid of outlined circles, centred on the view's shorter side, and fills
 * the circles named by a digit string. onLayout derives the radius and offsets from the measured
 * size. onDraw rebuilds the point list in row-major order and then fills the selected points, so
 * setSelectPoint and reset only store the string and request a redraw.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NineSmallView extends View {

    private int paintColor, selectColor;
    private Paint paint, soildPaint;
    private String str = "";
    private int radious;
    private static final String TAG = "NineSmallView";
    private List<PointInfo> pointInfoList;
    private int toWidth, toHeight;
    private int difference;
    private int paintWidth;
    private int realRadious;

    private class PointInfo {
        int pointX;
        int pointY;
    }


    public NineSmallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paintColor = Color.parseColor("#949495");
        selectColor = Color.parseColor("#14A4F4");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        pointInfoList = new ArrayList<>();
        soildPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        soildPaint.setColor(selectColor);
        soildPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        // The grid always uses the shorter side; the spare length of the longer side is split
        // evenly on both ends so the grid stays centred.
        if (measuredHeight > measuredWidth) {
            radious = measuredWidth / 10;
            toHeight = (measuredHeight - measuredWidth) / 2;
            toWidth = 0;
        } else {
            radious = measuredHeight / 10;
            toWidth = (measuredWidth - measuredHeight) / 2;
            toHeight = 0;
        }
        soildPaint.setStrokeWidth(radious / 4);
        paintWidth = (int) (soildPaint.getStrokeWidth() + 0.5);

        // Worked example for a 100×100 view: radious 10, difference 5, realRadious 15 and fill
        // stroke 2, so outlines have radius 13. Centres sit 35 apart at 15, 50 and 85, and the
        // last circle ends exactly at the edge.
        difference = radious / 2;
        realRadious = radious + difference;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt each frame because drawSoildCirle looks points up by index, so the list must
        // hold exactly nine entries in row-major order, numbered 1 to 9.
        pointInfoList.clear();
        int x = realRadious + toWidth;
        int y = realRadious + toHeight;

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                PointInfo pointInfo = new PointInfo();
                pointInfo.pointX = x;
                pointInfo.pointY = y;
                pointInfoList.add(pointInfo);
                canvas.drawCircle(x, y, realRadious - paintWidth, paint);
                x = x + radious * 4 - difference;
            }
            x = realRadious + toWidth;
            y = y + radious * 4 - difference;

        }

        drawSoildCirle(canvas);
    }

    /**
     * str is a sequence of digits 1 to 9, each naming a circle to fill; for example "159" fills
     * the main diagonal.
     */
    public void setSelectPoint(String str) {
        this.str = str;
        invalidate();
    }

    /**
     * 选中点
     */
    private void drawSoildCirle(Canvas canvas) {
        if (str.equals("")) {
            return;
        }
        // Splitting on the empty string yields one piece per character; any empty piece is skipped
        // below.
        String str1[] = str.split("");
        Log.e(TAG, "drawSoildCirle: " + str1.length);
        for (int i = 0; i < str1.length; i++) {
            String s = str1[i];
            Log.e(TAG, "drawSoildCirle: " + s);
            if (!s.equals("")) {
                try {
                    int i1 = Integer.parseInt(s);
                    PointInfo pointInfo = pointInfoList.get(i1 - 1);
                    canvas.drawCircle(pointInfo.pointX, pointInfo.pointY, realRadious - paintWidth, soildPaint);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    public void reset() {
        str = "";
        invalidate();
    }
}
