/*
 * Image view that keeps its own Matrix to show the drawable fitted and centred. The user can
 * pinch, double-tap and drag to zoom between that fitted scale and four times it. Touches feed a
 * ScaleGestureDetector and a GestureDetector, whose callbacks call zoom or translate the matrix.
 * checkBounds then re-centres the image or pulls it back to the edges before the matrix is
 * applied. A new image or a size change resets the fit. Taps and long presses go to an optional
 * callback.
 */
package com.mobile.cloudcubic.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动。
 * 单击回调 onClick，长按回调 onClickButton。
 */
public class ZoomImageView extends ImageView {

    public interface ICoallBack {
        /** 长按 */
        void onClickButton(ZoomImageView zooi);

        /** 单击 */
        void onClick();
    }

    /**
     * Upper limit as a multiple of mInitScale, so zoom never exceeds four times the fitted size.
     */
    private static final float MAX_ZOOM = 4f;

    private Matrix mMatrix = new Matrix();
    /**
     * Scratch array reused by getScale to read matrix entries without allocating on each call.
     */
    private float[] mValues = new float[9];
    /** 图片完整显示在控件内时的缩放比例 */
    private float mInitScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private ICoallBack mCallBack;

    public ZoomImageView(Context context) {
        super(context);
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous scale event, so successive calls
                // compound. zoom clamps the result.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mCallBack != null) {
                    mCallBack.onClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mCallBack != null) {
                    mCallBack.onClickButton(ZoomImageView.this);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    // A factor of mInitScale / getScale() returns to the fitted scale. For
                    // example, at scale 1.5 with a fit of 0.5 the factor is 1/3.
                    zoom(mInitScale / getScale(), e.getX(), e.getY());
                } else {
                    // Doubles the current scale about the tap point, still subject to the clamp in
                    // zoom.
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them moves the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    checkBounds();
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    public void setonClick(ICoallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable discards any zoom and is fitted again.
        fitCenter();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitCenter();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the fitted scale, so the fit is recomputed and any zoom is lost.
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true below keeps this view receiving the rest
        // of the gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大或双指操作时不让外层（ViewPager）翻页
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        return true;
    }

    /** 居中完整显示图片 */
    private void fitCenter() {
        Drawable d = getDrawable();
        // 构造过程中（父类构造）字段尚未初始化
        if (mMatrix == null || d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The smaller of the two ratios makes the whole image fit. A 2000x1000 drawable in a
        // 1000x1000 view gives 0.5.
        mInitScale = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
        mMatrix.reset();
        mMatrix.postScale(mInitScale, mInitScale);
        // Centres the scaled image. In that example it is 1000x500, so the offset is (0, 250).
        mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2f, (getHeight() - dh * mInitScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Only the X scale is read. Every scale applied in this class is uniform, so it equals the
        // Y scale.
        return mValues[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // The 1% margin keeps float rounding after a return to the fitted scale from counting as
        // zoomed.
        return getScale() > mInitScale * 1.01f;
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = getScale();
        // Clamps the new scale to the range mInitScale to 4 * mInitScale. With a fit of 0.5, scale
        // 1.5 and factor 2, the target is 2.0, so the matrix is scaled by 2.0 / 1.5 about the
        // focus point.
        float target = Math.max(mInitScale, Math.min(scale * factor, mInitScale * MAX_ZOOM));
        mMatrix.postScale(target / scale, target / scale, focusX, focusY);
        checkBounds();
        setImageMatrix(mMatrix);
    }

    /** 图片小于控件时居中，大于控件时不留空白边 */
    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through the matrix to get its on-screen rectangle.
        mMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        // If the image is narrower than the view, it is centred. If wider, any gap at an edge is
        // closed: a left edge at 50 in a 1000 px view shifts by -50.
        if (rect.width() <= getWidth()) {
            dx = getWidth() / 2f - rect.centerX();
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = getHeight() / 2f - rect.centerY();
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        // Only adds the correction; each caller applies the matrix with setImageMatrix afterwards.
        mMatrix.postTranslate(dx, dy);
    }
}
