/*
 * Static helpers that prepare list-style views: labels for a pull-to-refresh scroll view, a fixed
 * ListView height summed from its rows, and several no-data placeholders. The AdapterView
 * placeholder helpers insert a new view into the list's parent and register it with setEmptyView,
 * so the list toggles it as the adapter empties or fills. The RecyclerView helper toggles
 * visibility itself from a count the caller passes. The AdapterView helpers need the list to
 * already have a parent ViewGroup, and they add a view on every call.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;

public class ScrollConstants {

    /**
     * 设置头部刷新还是加载
     *
     * @param mScrollView
     */
    public static void setScrollInit(PullToRefreshScrollView mScrollView, PullToRefreshBase.Mode mode, boolean isboth) {
        // Mode is set to BOTH on every call, so both ends are always pullable; isboth only decides
        // whether the footer shows text.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // The flag pairs select the header alone (true, false) or the footer alone (false, true),
        // so the two label sets do not overwrite each other.
        ILoadingLayout startLabels = mScrollView.getLoadingLayoutProxy(true, false);  //这个是第一个参数，刷新
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("加载中，请稍后...");// 刷新时
        startLabels.setReleaseLabel("松手刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mScrollView.getLoadingLayoutProxy(false, true);  //这个是第二个参数，加载更多
        if (isboth) {
            endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
            endLabels.setRefreshingLabel("加载中，请稍后...");// 刷新时
            endLabels.setReleaseLabel("松手加载...");// 上拉达到一定距离时，显示的提示
        } else {
            // With isboth false the footer stays active but shows blank labels.
            endLabels.setPullLabel("");
            endLabels.setRefreshingLabel("");
            endLabels.setReleaseLabel("");
        }
    }


    /**
     * 计算listView的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the list's height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height with
            // no width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1. For example, 3 rows of 100px with a 2px
        // divider give 300 + 2*2 = 304. The list must already have layout params.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * listview数据显示一张图片
     *
     * @param listView
     * @param mActivity
     */
    public static void setListViewEmpty(ListView listView, Activity mActivity) {
        // Passing listView as parent with attachToRoot false resolves the root's layout params
        // without attaching the view to the list.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.all_nocontent_fresco_view, listView, false);

        SimpleDraweeView mNoDataImg = (SimpleDraweeView) emptyView.findViewById(R.id.backgroundImageDraweeView);
        // A res URI whose path is the resource id lets Fresco load the bundled image;
        // setOldController reuses the view's existing controller.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.icon_nocenten_img)).build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(mNoDataImg.getController()).build();
        mNoDataImg.setController(mDraweeController);
        mNoDataImg.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getUISize(mActivity, 0.4), Utils.getUISize(mActivity, 0.25)));

        ((ViewGroup) listView.getParent()).addView(emptyView);
        // Only the image is registered, so the ListView shows or hides the image while the
        // inflated wrapper stays in the parent.
        listView.setEmptyView(mNoDataImg);

        emptyView.destroyDrawingCache();
    }

    /**
     * 用于有xml布局文件的listView的  空数据条目显示，不足：只针对一个listView
     *
     * @param mActivity
     * @param mDataSize
     * @param listView
     */
    public static void setXmlListViewEmpty(Activity mActivity, int mDataSize, RecyclerView listView) {
        // A view with id nocontent_img must exist in the activity layout; otherwise null is
        // returned and the next line throws.
        ImageView mNoDataImg = (ImageView) mActivity.findViewById(R.id.nocontent_img);
        mNoDataImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(mActivity, 0.54)));
        // A count of zero shows the image and removes the list from layout, and any other count,
        // even a negative one, does the reverse. The getVisibility checks skip calls that would
        // change nothing.
        if (mDataSize == 0) {
            if (mNoDataImg.getVisibility() != View.VISIBLE) mNoDataImg.setVisibility(View.VISIBLE);
            if (listView.getVisibility() != View.GONE) listView.setVisibility(View.GONE);
        } else {
            if (mNoDataImg.getVisibility() != View.GONE) mNoDataImg.setVisibility(View.GONE);
            if (listView.getVisibility() != View.VISIBLE) listView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置listview的空数据，用文字表示
     *
     * @param listView
     * @param mActivity
     */
    public static void setListViewTextEmpty(ListView listView, Activity mActivity) {
        // A new wrapper is created on each call, so repeated calls stack more wrappers in the
        // parent.
        LinearLayout paner = new LinearLayout(mActivity);
        TextView noConent = new TextView(mActivity);
        paner.addView(noConent);
        // DynamicView.dynamicWidth supplies both size arguments.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(mActivity), DynamicView.dynamicWidth(mActivity), noConent);
        noConent.setText("当前部门无子部门，请返回");
        noConent.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(paner);
        // Registering the TextView lets the ListView toggle the text alone, based on whether the
        // adapter is empty.
        listView.setEmptyView(noConent);
    }

    /**
     * 设置listview的空数据，用文字表示
     *
     * @param hint
     * @param listView
     * @param mActivity
     */
    public static void setListViewTextEmpty(ListView listView, Activity mActivity, String hint) {
        LinearLayout paner = new LinearLayout(mActivity);
        TextView noConent = new TextView(mActivity);
        paner.addView(noConent);
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(mActivity), DynamicView.dynamicWidth(mActivity), noConent);
        // Same as the two-argument form, but with a grey text color and caller-supplied text.
        noConent.setTextColor(Color.parseColor("#949495"));
        noConent.setText(hint);
        noConent.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(paner);
        listView.setEmptyView(noConent);
    }


    /**
     * 用于gridView的空数据
     *
     * @param gridView
     * @param mActivity
     */
    public static void setGridViewEmpty(GridView gridView, Activity mActivity) {
        // Inflated with a null parent, so the root's XML layout params are dropped and the grid's
        // parent supplies defaults when addView runs.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.all_nocontent_view, null);

        ImageView mNoDataImg = (ImageView) emptyView.findViewById(R.id.nocontent_img);
        mNoDataImg.setImageBitmap(Utils.readBitMap(mActivity, R.drawable.nocontent));
        // The height comes from Utils.getUISize with factor 1.0, and the width fills the parent.
        mNoDataImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(mActivity, 1.0)));

        ((ViewGroup) gridView.getParent()).addView(emptyView);
        // As with the list helpers, only the image is handed to setEmptyView.
        gridView.setEmptyView(mNoDataImg);
    }

}
