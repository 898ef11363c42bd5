/*
 * Pages through single photos in a staggered grid. loadPage hands the shared mPics list, the
 * recycler layout and the handler to a StaggeredTask for the current pageIndex. The handler then
 * either records whether the page added nothing (291) or rolls the page back and shows a toast
 * (292). Only one task runs at a time: loadPage, onRefresh and onMore each return early while the
 * last task is unfinished.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.MapStaggeredAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.StaggeredTask;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerListener;

import java.util.ArrayList;

/**
 * 效果图：两列瀑布流显示单图，下拉刷新、滑到底部加载下一页，点击打开大图浏览
 */
@SuppressLint("HandlerLeak")
public class MapImageStaggeredActivity extends BaseActivity implements RefreshRecyclerListener, MapStaggeredAdapter.ItemClickListener {

    private RecyclerViewLayout mRecyclerLayout;
    private MapStaggeredAdapter mAdapter;
    private ArrayList<PicsItems> mPics = new ArrayList<PicsItems>();
    private StaggeredTask mTask;
    private int pageIndex = 1;
    /**
     * Size of mPics just before the latest load, compared with the size afterwards to detect an
     * empty page.
     */
    private int mLastSize;
    private boolean mNoMore;// 最后一页没有新数据时不再加载

    /**
     * Created while the activity is constructed, so messages are handled on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                // Example: 20 photos before and still 20 after means the page was empty, so onMore
                // stops asking until a refresh.
                mNoMore = mPics.size() == mLastSize;
            } else if (msg.what == 292) {
                // 加载失败：页码退回，下次上拉仍取这一页
                if (pageIndex > 1)
                    pageIndex--;
                ToastUtils.showShortToast(MapImageStaggeredActivity.this, Config.RequestFailure);
            }
        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放瀑布流列表
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false));
        mRecyclerLayout = new RecyclerViewLayout(this);
        root.addView(mRecyclerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mRecyclerLayout.setStaggeredLayoutManager();
        mAdapter = new MapStaggeredAdapter(this, mPics);
        mAdapter.setOnItemClickListener(this);
        mRecyclerLayout.setAdapter(mAdapter);
        mRecyclerLayout.setRefreshRecyclerStaggListener(this);
        loadPage();
    }

    private void loadPage() {
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        mLastSize = mPics.size();
        mTask = new StaggeredTask(this, mPics, mRecyclerLayout, handler);
        mTask.execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + pageIndex);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // Resets paging and empties the grid before the first page is requested again, so stale
        // pictures never mix with new ones.
        pageIndex = 1;
        mNoMore = false;
        mPics.clear();
        mAdapter.notifyDataSetChanged();
        loadPage();
    }

    // 加载下一页
    @Override
    public void onMore() {
        if (mNoMore || (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED)) {
            return;
        }
        // Advanced before loading so that loadPage builds the URL for the next page.
        pageIndex++;
        loadPage();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle data = new Bundle();
        data.putInt("position", position);
        data.putString("title", "单图");
        intent.putExtra("data", data);
        // The whole loaded list is passed along with the tapped position.
        intent.putExtra("img_data", mPics);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "效果图";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
