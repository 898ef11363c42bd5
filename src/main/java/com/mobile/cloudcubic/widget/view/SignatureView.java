/*
 * Signature pad that builds one Path from touch events and redraws it on every change. Strokes are
 * smoothed with quadratic curves through midpoints. The listener hears about the first drawn
 * movement after creation or after each clear(), and about every clear() call. hasPath records
 * whether a stroke exists since the last clear.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名画布：手指移动画出笔迹。
 * 画出第一笔时回调 SignCanvas.getPath()（已有签名），clear() 清空画布后回调 SignCanvas.setPath()（签名为空）
 */
public class SignatureView extends View {

    /**
     * Callbacks only, as the names suggest nothing about paths being passed. getPath fires once
     * when the first stroke appears, and setPath fires on every clear().
     */
    public interface SignCanvas {
        /** 画布上已有笔迹 */
        void getPath();

        /** 画布已清空 */
        void setPath();
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float lastX, lastY;
    /**
     * Makes getPath fire only for the first move after creation or a clear, not for every move.
     */
    private boolean hasPath;
    private SignCanvas signCanvas;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    /**
     * Passing null stops the callbacks, since every call site checks for null.
     */
    public void setSignCanvasLinster(SignCanvas signCanvas) {
        this.signCanvas = signCanvas;
    }

    /**
     * 清空签名
     */
    public void clear() {
        path.reset();
        // Resetting the flag lets the next stroke fire getPath again. setPath fires even if the
        // pad was already empty.
        hasPath = false;
        invalidate();
        if (signCanvas != null) {
            signCanvas.setPath();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a parent ScrollView from taking the gesture, so vertical strokes draw
                // instead of scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                // Returning true claims the gesture, so the following moves and the up come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 二次贝塞尔平滑连接相邻两点
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                // A down alone does not set the flag. Only movement counts as a drawn signature.
                if (!hasPath) {
                    hasPath = true;
                    if (signCanvas != null) {
                        signCanvas.getPath();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Curves stop at midpoints, so this finishes the stroke at the exact lift point.
                path.lineTo(x, y);
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, get default View handling.
        return super.onTouchEvent(event);
    }
}
