/*
 * Pages through ImageViews in a ViewPager, one view per page. Page views come from the first row
 * of mImageViews, while mImageList only supplies the page count, so that row needs at least as
 * many entries as the string array.
 */
package com.mobile.cloudcubic.home.push.decoration.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 设计师案例图片翻页：每张图片一页，第 position 页显示 imageList[position]。
 * 页码与指示条一一对应，从第 0 页开始，不循环。
 */
public class CaseViewPagerAdapter extends PagerAdapter {

    private ImageView[][] mImageViews;
    private String[] mImageList;

    public CaseViewPagerAdapter(ImageView[][] imageViews, String[] imageList) {
        this.mImageViews = imageViews;
        this.mImageList = imageList;
    }

    @Override
    public int getCount() {
        return mImageList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = mImageViews[0][position];
        // A View can have only one parent, so a view still attached elsewhere is detached first;
        // otherwise addView throws IllegalStateException.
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
