/*
 * Banner that pages through network images in a ViewPager, with a title and dot indicator laid
 * over the bottom. A self-reposting Runnable advances one page every INTERVAL milliseconds and
 * wraps to the first page. It runs only while the view is attached, and setImagesUrl restarts its
 * timing. selectPage keeps the dots and title in step with the current page, both for the initial
 * page and through the page listener.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 轮播图：ViewPager 显示一组网络图片，底部圆点指示当前页，每隔几秒自动翻到下一张，最后一张后回到第一张
 */
public class ViewPagerNer extends FrameLayout {
    /**
     * Auto-advance period in milliseconds.
     */
    private static final long INTERVAL = 4000;
    private ViewPager viewPager;
    private LinearLayout dotLinear;
    private TextView titleTx;
    /**
     * Empty until setImagesUrl runs, so the adapter count and the timer's length check work before
     * any data arrives.
     */
    private String[] urls = new String[0];
    private String[] titles;

    /**
     * Posted on this view's handler and always reposts itself, so it keeps ticking until
     * removeCallbacks stops it. With one image or none, it ticks without moving.
     */
    private final Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            if (urls.length > 1) {
                // Example with 3 images: page 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.length);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public ViewPagerNer(Context context) {
        this(context, null);
    }

    public ViewPagerNer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerNer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The pager fills the frame. The bottom bar is added later, so it is drawn over the
        // images.
        addView(viewPager, new LayoutParams(-1, -1));

        LinearLayout bottomLinear = new LinearLayout(context);
        bottomLinear.setOrientation(LinearLayout.HORIZONTAL);
        bottomLinear.setGravity(Gravity.CENTER_VERTICAL);
        bottomLinear.setPadding(dp(10), dp(6), dp(10), dp(6));
        titleTx = new TextView(context);
        titleTx.setTextColor(Color.WHITE);
        titleTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTx.setSingleLine(true);
        // Width 0 with weight 1 gives the title all the space the dots leave, and a single line
        // keeps the bar at one text row.
        bottomLinear.addView(titleTx, new LinearLayout.LayoutParams(0, -2, 1));
        dotLinear = new LinearLayout(context);
        dotLinear.setOrientation(LinearLayout.HORIZONTAL);
        bottomLinear.addView(dotLinear, new LinearLayout.LayoutParams(-2, -2));
        // The bar spans the full width and is pinned to the bottom edge of the frame.
        addView(bottomLinear, new LayoutParams(-1, -2, Gravity.BOTTOM));

        // Keeps the dots and title matching whichever page is shown, whether it was changed by a
        // swipe or by the timer.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * @param imagesUrl 图片地址（相对地址会补上主机）
     * @param titles    每张图的标题，可为 null（不显示标题）
     */
    public void setImagesUrl(String[] imagesUrl, String[] titles) {
        // Both arrays are kept by reference. Titles may be shorter than the images; missing titles
        // show as empty.
        this.urls = imagesUrl;
        this.titles = titles;
        dotLinear.removeAllViews();
        // The extra condition means no dots at all for a single image. Each dot is 7dp square with
        // a 5dp gap on its left, and its shape and colour are set in selectPage.
        for (int i = 0; i < urls.length && urls.length > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.leftMargin = dp(5);
            dotLinear.addView(dot, params);
        }
        // A new adapter each call makes the pager rebuild its pages from the new urls.
        viewPager.setAdapter(new BannerAdapter());
        // Sets the first dot and title directly instead of relying on a page-change callback for
        // the initial page.
        selectPage(0);
        // Removing before posting keeps a single pending tick. The first advance comes a full
        // interval after new data.
        removeCallbacks(autoRunnable);
        postDelayed(autoRunnable, INTERVAL);
    }

    private void selectPage(int position) {
        for (int i = 0; i < dotLinear.getChildCount(); i++) {
            // A new oval is built for each dot on every page change. The current page is opaque
            // white and the others are a translucent white.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dotLinear.getChildAt(i).setBackgroundDrawable(drawable);
        }
        // Example: with two titles, page 2 shows an empty title instead of indexing past the
        // array.
        titleTx.setText(titles != null && position < titles.length ? titles[position] : "");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first prevents a second copy of the runnable from being queued, which would
        // make pages advance twice as often.
        removeCallbacks(autoRunnable);
        postDelayed(autoRunnable, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the runnable no longer reposts itself while the view is off screen.
        removeCallbacks(autoRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page is a new ImageView that crops to fill. Loading the image is left to the
            // project's image loader.
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(urls[position], imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are keyed by their own view, because instantiateItem returns it and
            // isViewFromObject compares identity.
            container.removeView((View) object);
        }
    }
}
