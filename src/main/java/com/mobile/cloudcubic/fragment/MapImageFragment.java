/*
 * Shows two waterfall lists of photos, one paged list of photo sets and one paged list of single
 * photos, with only one visible at a time. switchtype records which list is showing and decides
 * which one onRefresh and onLoadMore act on. Each list has its own page counter, adapter and
 * background task, and a new task starts only when that list's previous task is not running. The
 * tasks get the list, its adapter and the shared handler. Tapping a set fetches its pictures, and
 * onSuccess opens the photo viewer with them; tapping a single photo opens the viewer on the whole
 * single list.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.ContentTaskFragment;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.DantuTaskFragment;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 套图瀑布流：分页加载套图列表，下拉刷新、上拉加载更多；点击一个套图取其全部图片后打开大图浏览。
 * “单图”按钮换成单图列表（DantuTaskFragment 分页加载，首次切换时加载），点一张单图打开大图浏览。
 */
@SuppressLint("HandlerLeak")
public class MapImageFragment extends Fragment implements XListView.IXListViewListener, PLA_AdapterView.OnItemClickListener, HttpManagerIn {
    private XListView mListView;
    private StaggeredAdapter mAdapter;
    /**
     * Created once per view and used by both StaggeredAdapter instances to load the card images.
     */
    private ImageFetcher mImageFetcher;
    /**
     * Last task started for the set list, kept so loadPage and onLoadMore can check whether it is
     * still running.
     */
    private ContentTaskFragment task;
    /**
     * Page of the set list last requested. It starts at 1, is reset to 1 by refresh, goes up by
     * one on load-more, and goes back down in the handler when a load fails.
     */
    private int currentPage = 1;
    // 单图列表
    private XListView mListdan;
    private StaggeredAdapter mDanAdapter;
    /**
     * Stays null until the single list is first shown; switchList uses that to trigger the first
     * load.
     */
    private DantuTaskFragment danTask;
    private int danPage = 1;
    // 0 套图 1 单图，刷新和加载更多按它选列表
    private int switchtype = 0;
    // 点击的套图在列表中的位置
    private int clickedIndex = 0;
    // 点击的套图
    private PicsItems clickedSet;

    /**
     * Only the two failure codes are acted on here; every other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1383 为加载到的一页套图，291 为一页单图，308 为套图加载失败，292 为单图加载失败
            // 加载更多失败时页码退回，下次上拉仍取这一页（刷新时页码已是 1）
            if (msg.what == 308) {
                // Example: if loading page 3 fails, currentPage drops back to 2, so the next
                // pull-up raises it to 3 again and asks for page 3.
                if (currentPage > 1)
                    currentPage--;
                ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
            } else if (msg.what == 292) {
                if (danPage > 1)
                    danPage--;
                ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mation_map_image_fragment, container, false);
        mImageFetcher = new ImageFetcher(getActivity(), 240);
        mImageFetcher.setLoadingImage(R.drawable.ic_launcher);
        mListView = (XListView) view.findViewById(R.id.list);
        // Both lists share this fragment as their listener. Refresh and load-more tell them apart
        // by switchtype; item clicks tell them apart by the parent argument.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mAdapter = new StaggeredAdapter();
        mListView.setAdapter(mAdapter);
        mListdan = (XListView) view.findViewById(R.id.listdan);
        mListdan.setPullLoadEnable(true);
        mListdan.setXListViewListener(this);
        mListdan.setOnItemClickListener(this);
        mDanAdapter = new StaggeredAdapter();
        mListdan.setAdapter(mDanAdapter);
        view.findViewById(R.id.tt_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchList(0);
            }
        });
        view.findViewById(R.id.dt_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchList(1);
            }
        });
        // Only the set list is loaded at start; the single list waits until it is first shown.
        loadPage(currentPage, 1);
        return view;
    }

    /**
     * Changes which list is visible and which one refresh and load-more act on. Switching to
     * singles again later does not reload them, because danTask is no longer null.
     */
    private void switchList(int type) {
        switchtype = type;
        mListView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        mListdan.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        if (type == 1 && danTask == null) {
            loadSingles(danPage, 1);
        }
    }

    /**
     * type 1 刷新替换单图列表，type 4 加载更多追加（见 DantuTaskFragment）
     */
    private void loadSingles(int pageIndex, int type) {
        // While the previous single-photo task is running, a new request is dropped, not queued.
        // An AsyncTask runs only once, so each load builds a new DantuTaskFragment.
        if (danTask == null || danTask.getStatus() != AsyncTask.Status.RUNNING) {
            danTask = new DantuTaskFragment(getActivity(), type, mListdan, mDanAdapter, handler);
            danTask.execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + pageIndex);
        }
    }

    /**
     * type 1 刷新替换列表，type 4 加载更多追加到列表（见 ContentTaskFragment）
     */
    private void loadPage(int pageIndex, int type) {
        // Same gate as loadSingles: a new ContentTaskFragment is built only when the last one is
        // not running, and a request made during a run is dropped.
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            task = new ContentTaskFragment(getActivity(), type, mListView, mAdapter, handler);
            task.execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + pageIndex);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts the visible list at page 1 with type 1, so its task replaces the rows.
        if (switchtype == 1) {
            danPage = 1;
            loadSingles(danPage, 1);
            return;
        }
        currentPage = 1;
        loadPage(currentPage, 1);
    }

    @Override
    public void onLoadMore() {
        if (switchtype == 1) {
            // If a load is still running, the pull-up is ended at once without changing danPage,
            // so the counter never runs ahead of the pages actually requested.
            if (danTask != null && danTask.getStatus() == AsyncTask.Status.RUNNING) {
                mListdan.stopLoadMore();
                return;
            }
            // Example: after page 1 has loaded, a pull-up sets danPage to 2 and requests page 2 to
            // append to the list.
            danPage++;
            loadSingles(danPage, 4);
            return;
        }
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            mListView.stopLoadMore();
            return;
        }
        currentPage++;
        loadPage(currentPage, 4);
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // 列表头占了位置 0
        int k = position - 1;
        // The parent argument, not switchtype, decides which list was tapped.
        if (parent == mListdan) {
            // Example: tapping the first card gives position 1, so k is 0. The range check skips
            // the header and any position past the data.
            if (k >= 0 && k < mDanAdapter.mInfos.size()) {
                // 整个单图列表连同所点位置交给大图浏览，可以左右翻看
                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                Bundle data = new Bundle();
                data.putInt("position", k);
                data.putString("title", "单图");
                intent.putExtra("data", data);
                // A new ArrayList of the adapter's current items is passed, so later adds or
                // removes in mInfos do not change what the viewer was given.
                intent.putExtra("img_data", new ArrayList<PicsItems>(mDanAdapter.mInfos));
                startActivity(intent);
            }
            return;
        }
        if (k >= 0 && k < mAdapter.mInfos.size()) {
            // clickedSet is recorded before the request so that onSuccess can label the returned
            // pictures. A second tap before the reply arrives replaces it.
            clickedIndex = k;
            clickedSet = mAdapter.mInfos.get(k);
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + mAdapter.mInfos.get(k).getId(), 357, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject josnobj = JSON.parseObject(result);
        if (josnobj.getIntValue("status") == 200) {
            // 每张图片带上所点套图的标题、摘要和时间
            PicsItems set = clickedSet;
            ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
            JSONArray rows = josnobj.getJSONArray("data");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    PicsItems pics = new PicsItems();
                    pics.setImg_url(obj.getString("original_path"));
                    pics.setId(set.getId());
                    pics.setTitle(set.getTitle());
                    pics.setZhaiyao(set.getZhaiyao());
                    pics.setAdd_time(set.getAdd_time());
                    datas.add(pics);
                }
            }
            // A set whose reply holds no pictures opens nothing and shows no message.
            if (datas.size() > 0) {
                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                Bundle data = new Bundle();
                // The viewer starts at the set's first picture.
                data.putInt("position", 0);
                data.putString("title", "套图");
                // id and iscollect are read from the top level of the reply, not from the clicked
                // set, and passed to the viewer in the data bundle.
                data.putInt("id", josnobj.getIntValue("id"));
                data.putInt("iscollect", josnobj.getIntValue("iscollect"));
                intent.putExtra("data", data);
                intent.putExtra("img_data", datas);
                startActivity(intent);
            }
        } else {
            // Any status other than 200 shows the server's msg, and no viewer is opened.
            DialogBox.alert(getActivity(), josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failed set-detail request only shows a toast.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * 瀑布流适配器：setdatas 替换全部，adddatas 追加在后面
     */
    public class StaggeredAdapter extends BaseAdapter {
        /**
         * Public so the fragment can read items by list position when a card is tapped. Because it
         * is a LinkedList, get(position) walks the list.
         */
        public LinkedList<PicsItems> mInfos = new LinkedList<PicsItems>();

        /**
         * Replaces all items; a null list just empties the adapter. Neither setdatas nor adddatas
         * calls notifyDataSetChanged.
         */
        public void setdatas(List<PicsItems> datas) {
            mInfos.clear();
            if (datas != null) {
                mInfos.addAll(datas);
            }
        }

        public void adddatas(List<PicsItems> datas) {
            if (datas != null) {
                mInfos.addAll(datas);
            }
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            PicsItems info = mInfos.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mation_map_infos_list, null);
                holder = new ViewHolder();
                holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The item's width and height strings are parsed as integers and given to the image
            // view before its image is loaded.
            holder.imageView.setImageWidth(Integer.valueOf(info.getW()));
            holder.imageView.setImageHeight(Integer.valueOf(info.getH()));
            holder.contentView.setText("   " + info.getTitle());
            mImageFetcher.loadImage(info.getImg_url(), holder.imageView);
            return convertView;
        }

        class ViewHolder {
            ScaleImageView imageView;
            TextView contentView;
        }
    }
}
