/*
 * A five-star rating bar built from three bitmaps: empty, full and half star. onLayout computes
 * one square slot per star, touch events map the x position onto those slots to choose full and
 * half stars, and onDraw scales each chosen bitmap into its slot. The value is reported through
 * RatingChangeListener only when the finger lifts. setSelection sets the stars from code, and
 * canTouch turns touch input off.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

public class RatingView extends View {

    private boolean isLayout;
    private int height, width, gapY;
    /**
     * Decoded once per instance during field initialisation; each entry in bitmapList refers to
     * one of these three shared bitmaps.
     */
    private Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.evaluate);
    private Bitmap selectB = BitmapFactory.decodeResource(getResources(), R.mipmap.evaluate_sele);
    private Bitmap selectMiddleB = BitmapFactory.decodeResource(getResources(), R.mipmap.evaluate_sele01);
    private Rect rect;
    private List<RectF> rectFList;
    private Paint paint;
    private RatingChangeListener listener;
    private int ratingSize;
    private List<Bitmap> bitmapList;
    private boolean canTouch = true;


    public RatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            bitmapList.add(b);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        // Four 6dp gaps separate the five stars, so at density 1 a 200 px wide view gets 35 px
        // stars.
        ratingSize = (width - dp2px(6) * 4) / 5;
        rect = new Rect(0, 0, b.getWidth(), b.getHeight());

        rectFList = new ArrayList<>();

        // For a 200 px width: with height 50 the stars are centred vertically at gapY 7 and start
        // at x 0, 41, 82, 123 and 164. With height 30 the stars become 30 px and start at gapStart
        // (200 - 174) / 2 = 13.
        if (height > ratingSize) {
            gapY = (height - ratingSize) / 2;

            for (int i = 0; i < 5; i++) {
                int left2 = i * (ratingSize + dp2px(6));
                RectF rectF = new RectF(left2, gapY, left2 + ratingSize, gapY + ratingSize);
                rectFList.add(rectF);
            }

        } else {
            // 高度不足时以高度为星星边长并水平居中
            int gapStart = (width - (height * 5 + dp2px(6) * 4)) / 2;
            for (int i = 0; i < 5; i++) {
                int left2 = gapStart + (height + dp2px(6)) * i;
                RectF rectF = new RectF(left2, 0, left2 + height, height);
                rectFList.add(rectF);
            }
        }

        isLayout = true;
    }

    private int dp2px(int i) {
        return (int) (getResources().getDisplayMetrics().density * i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent handle touches while input is disabled.
        if (!canTouch) {
            return false;
        }
        // Every event starts from five empty stars, so the drawn result depends only on the
        // current x.
        bitmapList.clear();
        for (int i = 0; i < 5; i++) {
            bitmapList.add(b);
        }

        float select = 0.0f;
        float upX = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                upX = event.getX();
                // For x at or past a star's centre, that star and all stars before it become full;
                // for x in a star's left half, that star becomes half. With the 200×50 layout, x
                // 90 fills stars 1 and 2 and half-fills star 3. x 38, in the gap after star 1,
                // gives exactly one full star.
                for (int i = 0; i < rectFList.size(); i++) {
                    float right = rectFList.get(i).right;
                    float left = rectFList.get(i).left;
                    float v = (right + left) / 2;
                    if (upX >= v) {
                        for (int j = i; j >= 0; j--) {
                            bitmapList.remove(j);
                            bitmapList.add(j, selectB);
                        }
                    } else if (upX >= left && upX <= right) {
                        bitmapList.remove(i);
                        bitmapList.add(i, selectMiddleB);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                for (int i = 0; i < rectFList.size(); i++) {
                    float right = rectFList.get(i).right;
                    float left = rectFList.get(i).left;
                    float v = (right + left) / 2;
                    if (upX >= v) {
                        for (int j = i; j >= 0; j--) {
                            bitmapList.remove(j);
                            bitmapList.add(j, selectB);
                        }
                        // Later stars overwrite select, so it ends as the value for the last star
                        // matched. That gives 2.5 for x 90, 1.0 for x 38 and 0.5 in the left half
                        // of the first star.
                        select = i + 1;
                    } else if (upX >= left && upX <= right) {
                        bitmapList.remove(i);
                        bitmapList.add(i, selectMiddleB);
                        select = (float) (i + 0.5);
                    }
                }
                Log.e("select", "onTouchEvent: " + select);
                if (listener != null) {
                    listener.select(select);
                }
                invalidate();
                break;
        }
        return true;
    }

    public void setRatingListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    public interface RatingChangeListener {
        void select(float result);
    }

    public void setSelection(float selection) {
        if (selection <= 5) {
            // The integer part gives full stars and any remaining fraction gives one half star, so
            // 3.2 and 3.5 both show three full and one half. Values of 0 or below show none, and
            // values above 5 show five full.
            int select = (int) selection;
            for (int i = 0; i < 5; i++) {
                bitmapList.set(i, b);
            }
            for (int i = 0; i < select; i++) {
                bitmapList.remove(i);
                bitmapList.add(i, selectB);
            }
            if (selection > select) {
                bitmapList.remove(select);
                bitmapList.add(select, selectMiddleB);
            }
        } else {
            bitmapList.clear();
            for (int i = 0; i < 5; i++) {
                bitmapList.add(selectB);
            }
        }
        // Before the first layout the change is only stored, and it appears on the first draw.
        if (isLayout) {
            invalidate();
        }
    }

    public void setCanTouch(boolean isTouch) {
        canTouch = isTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < bitmapList.size(); i++) {
            // The source rectangle comes from the empty-star bitmap and is used for all three
            // bitmaps, each scaled into its slot's rectangle.
            canvas.drawBitmap(bitmapList.get(i), rect, rectFList.get(i), paint);
        }
    }

}
