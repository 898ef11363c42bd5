/*
 * A pattern-entry pad that draws a fixed 3×3 grid of outlined circles and lets the user drag
 * through them. The visited circles are collected as a string of digits 1 to 9 in row-major order.
 * onDraw rebuilds the circle positions, then draws the selected dots, the lines joining them and a
 * trailing line to the finger. onTouchEvent hit-tests against those positions, so a gesture only
 * works after a draw. On release the digit string goes to the CompleteListener, and patterns
 * shorter than four digits are coloured as wrong.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NineView extends View {

    private int paintColor, wrongColor;
    private Paint paint, soildPaint;
    private List<PointInfo> pointInfoList;
    private String str = "";
    private static final String TAG = "NineView";
    private List<PointInfo> downPointInfoList;
    private float downX, downY;
    private PointInfo lastPoint;
    private int realRadious;
    private CompleteListener completeListener;

    public NineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paintColor = Color.parseColor("#14A4F4");
        wrongColor = Color.parseColor("#fe5f6e");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        pointInfoList = new ArrayList<>();
        downPointInfoList = new ArrayList<>();
        lastPoint = new PointInfo();
        realRadious = dp2px(30);
        soildPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        soildPaint.setColor(paintColor);
        soildPaint.setStyle(Paint.Style.FILL);
        soildPaint.setStrokeWidth(realRadious / 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height fits three rows of diameter 2*realRadious plus 180dp of margins and gaps; at
        // density 1 that is 180 + 180 = 360 px. The width comes from the parent's spec.
        float height = realRadious * 6 + dp2px(180);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                        widthMeasureSpec),
                (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pointInfoList.clear();
        // At density 1, radius 30 and stroke 2 give centres at x 78, 180, 282 and y 74, 182, 290,
        // so the bottom row ends at 320, inside the 360 px height.
        int x = dp2px(48) + realRadious;
        int y = realRadious + dp2px(42) + (int) (paint.getStrokeWidth() + 0.5);

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                PointInfo pointInfo = new PointInfo();
                pointInfo.pointX = x;
                pointInfo.pointY = y;
                pointInfoList.add(pointInfo);
                canvas.drawCircle(x, y, realRadious, paint);
                x = x + realRadious * 2 + dp2px(42);
            }
            x = dp2px(48) + realRadious;
            y = y + realRadious * 2 + dp2px(48);

        }

        drawSoildCirle(canvas);
        drawMoveLine(canvas);
    }

    /**
     * Truncates rather than rounds; for example 30dp at density 1.5 gives 45, and 42dp at density
     * 2.75 gives 115.
     */
    private int dp2px(int size) {
        return (int) (getResources().getDisplayMetrics().density * size);
    }

    private void drawSoildCirle(Canvas canvas) {
        // Each selected point gets a filled dot of half the radius. Every point except the last
        // also gets a line to the next selected point, in the order the points were added.
        for (int i = 0; i < downPointInfoList.size(); i++) {
            PointInfo pointInfo = downPointInfoList.get(i);
            canvas.drawCircle(pointInfo.pointX, pointInfo.pointY, realRadious / 2, soildPaint);

            PointInfo pointInfoLine = new PointInfo();
            if (i < downPointInfoList.size() - 1) {
                pointInfoLine.pointX = downPointInfoList.get(i + 1).pointX;
                pointInfoLine.pointY = downPointInfoList.get(i + 1).pointY;
                canvas.drawLine(pointInfo.pointX, pointInfo.pointY, pointInfoLine.pointX, pointInfoLine.pointY, soildPaint);
            }
        }
    }

    private void drawMoveLine(Canvas canvas) {
        // Draws the rubber band from the most recent circle to the current finger position, but
        // only once at least one circle is selected.
        if (downPointInfoList.size() != 0) {
            canvas.drawLine(lastPoint.pointX, lastPoint.pointY, downX, downY, soildPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture restores the normal colour and discards the previous pattern,
                // including str.
                paint.setColor(paintColor);
                soildPaint.setColor(paintColor);
                downPointInfoList.clear();
                str = "";
                downX = event.getX();
                downY = event.getY();
                for (int i = 0; i < pointInfoList.size(); i++) {
                    PointInfo pointInfo = pointInfoList.get(i);
                    // A hit is a square of side 2*realRadious around the centre, not the circle
                    // itself.
                    if (Math.abs(downX - pointInfo.pointX) < realRadious && Math.abs(downY - pointInfo.pointY) < realRadious) {
                        lastPoint.pointX = pointInfo.pointX;
                        lastPoint.pointY = pointInfo.pointY;
                        downPointInfoList.add(pointInfo);
                        str += (i + 1);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                downX = event.getX();
                downY = event.getY();
                for (int i = 0; i < pointInfoList.size(); i++) {
                    PointInfo pointInfo = pointInfoList.get(i);
                    if (Math.abs(downX - pointInfo.pointX) < realRadious && Math.abs(downY - pointInfo.pointY) < realRadious) {
                        // isLastPoint returns true only for a circle that is neither the current
                        // last point nor already selected. Before returning, it may append a
                        // skipped middle circle to both the list and str, so the new digit lands
                        // after it.
                        boolean isLastPoint = isLastPoint(pointInfo);
                        if (!isLastPoint) {
                            continue;
                        }
                        str += (i + 1);
                        downPointInfoList.add(pointInfo);
                        invalidate();
                    }
                }
                // Redraws on every move so the trailing line follows the finger even when no new
                // circle is hit.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that started and stayed outside every circle leaves str empty and
                // reports nothing.
                if (completeListener != null && !str.equals("")) {
                    completeListener.result(str);
                    if (str.length() < 4) {
                        setError();
                    }
                }

                Log.e(TAG, "onTouchEvent: " + str);

                // The selected circles stay in downPointInfoList and remain drawn until the next
                // ACTION_DOWN or reset().
                lastPoint.pointX = 0;
                lastPoint.pointY = 0;

                downX = 0;
                downY = 0;

                invalidate();
                break;
        }
        return true;
    }

    /**
     * Clears the drawing and colours but not str, which is only emptied on the next ACTION_DOWN.
     */
    public void reset() {
        downPointInfoList.clear();
        paint.setColor(paintColor);
        soildPaint.setColor(paintColor);
        invalidate();
    }

    public void setError() {
        paint.setColor(wrongColor);
        soildPaint.setColor(wrongColor);
        invalidate();
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public interface CompleteListener {
        void result(String str);
    }

    /**
     * Points are compared by coordinates because onDraw rebuilds them as new objects on every
     * draw.
     */
    private boolean isLastPoint(PointInfo pointInfo) {
        boolean isLast = false;

        if (pointInfo.pointX != lastPoint.pointX || pointInfo.pointY != lastPoint.pointY) {
            for (int k = 0; k < downPointInfoList.size(); k++) {
                PointInfo downPoint = downPointInfoList.get(k);
                if (downPoint.pointX == pointInfo.pointX && downPoint.pointY == pointInfo.pointY) {
                    return isLast;
                }
            }

            boolean isClick = true;
            // The midpoint of the last centre and the new centre falls inside a third circle only
            // when that circle lies exactly between them. For example, from 1 (78,74) to 9
            // (282,290) the midpoint (180,182) is circle 5, so 5 is recorded before 9 unless it is
            // already taken. Neighbours such as 1 and 2 give a midpoint 51 px from each, so
            // nothing is added.
            int middleX = (pointInfo.pointX + lastPoint.pointX) / 2;
            int middleY = (pointInfo.pointY + lastPoint.pointY) / 2;
            for (int j = 0; j < pointInfoList.size(); j++) {
                PointInfo pointInfo1 = pointInfoList.get(j);
                if (Math.abs(pointInfo1.pointX - middleX) < realRadious && Math.abs(pointInfo1.pointY - middleY) < realRadious) {
                    for (int m = 0; m < downPointInfoList.size(); m++) {
                        PointInfo pointInfo2 = downPointInfoList.get(m);
                        if (pointInfo2.pointX == pointInfo1.pointX && pointInfo2.pointY == pointInfo1.pointY) {
                            isClick = false;
                            break;
                        }
                    }
                    if (isClick) {
                        downPointInfoList.add(pointInfo1);
                        str += (j + 1);
                        break;
                    }
                }
            }

            // The new circle becomes the anchor for the trailing line and for the next midpoint
            // check.
            lastPoint.pointX = pointInfo.pointX;
            lastPoint.pointY = pointInfo.pointY;
            isLast = true;
        }
        return isLast;
    }

    private class PointInfo {
        int pointX;
        int pointY;
    }
}
