/*
 * Draws a horizontal seek bar with three parts: a blue line up to a white circular thumb, a grey
 * line after the thumb, and the thumb itself, all sized from the view's measured height. Progress
 * runs from 0 to 100 and maps to the thumb's x position. setProgress moves the thumb from outside,
 * and touch drags move it and report the value through ProgressChangeListener. onLayout caches the
 * sizes, onDraw turns the stored progress into a position once, and setProgress is ignored while a
 * finger is down.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频进度条
 */
public class VideoProgressView extends View {
    private Paint leftPaint, rightPaint, cicleP;//左侧线条画笔、右侧线条画笔、圆形画笔
    private int width, height;//控件宽度和高度
    private int lineHeight;//线条高
    private int progress;//当前进度
    /**
     * onDraw keeps this inside [radious, width - radious] so the whole circle stays visible at
     * both ends.
     */
    private int pointCx = 0;//当前圆心所在点的X轴坐标
    private int radious;//当前圆的半径
    private ProgressChangeListener changeListener;//进度变化监听
    private String TAG = "VideoProgressView";
    /**
     * Set again by onConfigurationChanged so the next layout re-reads the sizes and the next draw
     * re-derives the thumb position from progress.
     */
    private boolean firstDraw = true;//是否第一次执行
    private boolean isTouch;//是否触摸屏幕
    /**
     * Until the first layout, width and height are 0, so setProgress only stores the value and
     * does not compute a position.
     */
    private boolean layoutComplete;//控制执行顺,防止第一次进度绘制异常

    public VideoProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setColor(Color.parseColor("#14A4F4"));
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setStrokeWidth(6);

        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setColor(Color.parseColor("#949495"));
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setStrokeWidth(6);

        cicleP = new Paint(Paint.ANTI_ALIAS_FLAG);
        cicleP.setStyle(Paint.Style.FILL);
        cicleP.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        firstDraw = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (firstDraw) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            // Centres the lines vertically, allowing for the 6px stroke; for a height of 40 this
            // gives (40 - 6) / 2 = 17.
            lineHeight = (int) ((height - rightPaint.getStrokeWidth()) / 2f);
            pointCx = height / 2;
            radious = height / 2;
            layoutComplete = true;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (firstDraw) {
            // Maps 0–100 onto the track between the two radius margins; with width 500, height 40
            // and progress 50 this is 50 * 460 / 100 + 20 = 250.
            pointCx = progress * (width - height) / 100 + radious;
            firstDraw = false;
        }

        // Touch handling can store raw finger positions beyond either end, and they are clamped
        // here before drawing.
        if (pointCx <= radious) {
            pointCx = radious;
        } else if (pointCx >= width - radious) {
            pointCx = width - radious;
        }

        //绘制播放度过线条
        canvas.drawLine(0, lineHeight, pointCx, lineHeight, leftPaint);
        //线条1
        canvas.drawLine(pointCx, lineHeight, width, lineHeight, rightPaint);
        //画圆
        canvas.drawCircle(pointCx, radious, radious, cicleP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parents such as scrolling containers from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        int mPro;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouch = true;
                float currentX = event.getX();
                pointCx = (int) currentX;//获取当先点x轴坐标
                invalidate();
                // This is the inverse of the onDraw mapping: x = 250 with width 500 and height 40
                // gives (250 - 20) * 100 / 460 = 50. Because x is not clamped here, the value can
                // fall outside 0–100 until it is limited below.
                mPro = (pointCx - radious) * 100 / (width - height);
                if (changeListener != null) {
                    if (mPro < 0) {
                        mPro = 0;
                    } else if (mPro > 100) {
                        mPro = 100;
                    }
                    changeListener.progressScroll(mPro);//进度变化
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                pointCx = (int) upX;//获取当先点x轴坐标
                // Clamps x before converting it, so the released progress always matches where the
                // thumb is drawn.
                if(pointCx <= radious){
                    pointCx = radious;
                }else if(pointCx > width - radious){
                    pointCx = width - radious;
                }
                int progress = (pointCx - radious) * 100 / (width - height);
                Log.e(TAG, "onTouchEvent: "+progress );
                invalidate();
                if (changeListener != null) {
                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > 100) {
                        progress = 100;
                    }
                    changeListener.change(progress);//进度变化
                }
                isTouch = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                break;
        }
        return true;
    }

    public void setProgressChangeListener(ProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Keeps player updates from pulling the thumb away from the user's finger; isTouch is
        // cleared on ACTION_UP or ACTION_CANCEL.
        if (!isTouch) {//只有在触摸事件外才作刷新
            this.progress = progress;
            if (layoutComplete) {
                pointCx = this.progress * (width - height) / 100 + radious;
                invalidate();
            }
        }
    }

    /**
     * 进度变化监听
     */
    public interface ProgressChangeListener {
        /**
         * 当进度变化结束时
         */
        void change(int progress);

        /**
         * Called on every down and move event with the value limited to 0–100; change is called
         * once, on release.
         */
        void progressScroll(int currentProgress);
    }
}
