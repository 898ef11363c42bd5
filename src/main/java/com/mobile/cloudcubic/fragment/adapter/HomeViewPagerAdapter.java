/*
 * Feeds a ViewPager from a two-row grid of ImageViews, giving each position one view from the grid
 * and reusing it as the pager moves on.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首页无限轮播图：页数视为无限，第 position 页显示 mImageRes[position % 张数]。
 * 两组同样的图片视图交替使用，使相邻两页不会是同一个视图。
 */
public class HomeViewPagerAdapter extends PagerAdapter {

    private ImageView[][] mImageViews;
    private int[] mImageRes;

    public HomeViewPagerAdapter(ImageView[][] imageViews, int[] imageRes) {
        this.mImageViews = imageViews;
        this.mImageRes = imageRes;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private ImageView getView(int position) {
        // Example with 3 images: positions 0 to 2 use row 0, positions 3 to 5 use row 1, and
        // positions 6 to 8 use row 0 again; position 4 gives mImageViews[1][1]. The array needs
        // two rows, each holding at least mImageRes.length views.
        return mImageViews[(position / mImageRes.length) % 2][position % mImageRes.length];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = getView(position);
        // A reused view may still be attached from an earlier position, so it is detached first;
        // adding a view that already has a parent throws.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
