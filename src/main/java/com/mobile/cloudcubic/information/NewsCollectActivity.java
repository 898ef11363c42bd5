/*
 * Shows the signed-in user's collected news as a list and opens the detail screen for a tapped
 * row. Every onResume and both pull gestures replace newlist and call initData, which sends one
 * GET request; the base class then calls onSuccess or onFailure. On a 200 status NewsBind parses
 * the items into NewsCollect rows, appends them to newlist and attaches a new NewsCollectAdapter
 * over that same list. A row tap reads the row back from the adapter and starts
 * NewsCollectDetialsActivity with its id and a collected flag.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻收藏
 */

@SuppressLint("HandlerLeak")
public class NewsCollectActivity extends BaseActivity {

    /**
     * Both response callbacks call onRefreshComplete on this view, so the pull indicator stops
     * whether the request succeeded or failed.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * The adapter holds this same list object until a reload replaces it, so appending here
     * changes what the adapter shows.
     */
    private ArrayList<NewsCollect> newlist;
    /**
     * Gets an empty-state setup in onCreate and a new adapter and click listener on every
     * successful load.
     */
    private ListViewScroll prlistview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of the three screens in this package hands itself to the shared SysApplication
        // instance in onCreate.
        SysApplication.getInstance().addActivity(this);
        // onResume, which Android always runs after onCreate, replaces this list again before the
        // first request is sent.
        newlist = new ArrayList<>();
        prlistview = (ListViewScroll) findViewById(R.id.could_news_mainlist);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled; both reload the whole list, since the request is not
        // paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(prlistview, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down starts a new list so the response replaces the rows instead of being
                // added to them.
                newlist = new ArrayList<>();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reissues the same request into a new list, so the returned rows replace the
                // current ones.
                newlist = new ArrayList<>();
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, for example after a detail
        // screen. Starting a new list keeps the reloaded rows from being added to the old ones.
        newlist = new ArrayList<>();
        initData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_could_news_main);
    }

    @Override
    protected String setTitleString() {
        return "新闻收藏";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * The request code is not checked because this screen sends only one request. On a non-200
     * status or a failure, the adapter already attached keeps showing the earlier rows, because
     * only NewsBind attaches a new one.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            NewsBind(result);
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    /**
     * Only a short toast with the shared failure text is shown; the list keeps its previous rows.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Reads data.items from the response and appends one NewsCollect per non-null element to
     * newlist. fastjson's getIntValue gives 0 for a missing id. When items is missing or empty the
     * adapter is still attached over an empty list, so the screen shows its empty state. For
     * example, a response with 3 items gives newlist 3 rows, and the adapter's getCount returns 3.
     */
    private void NewsBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray items = josndata.getJSONArray("items");
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    // Each element is turned back into text and parsed into its own JSONObject
                    // before its fields are read.
                    JSONObject obj = JSON.parseObject(items.get(i).toString());
                    if (obj != null) {
                        int id = obj.getIntValue("id");
                        String title = obj.getString("title");
                        String zhaiyao = obj.getString("zhaiyao");
                        String img_url = obj.getString("img_url");
                        String add_time = obj.getString("add_time");
                        String w = obj.getString("w");
                        String h = obj.getString("h");
                        NewsCollect entity = new NewsCollect(id, title, zhaiyao, img_url, add_time, w, h);
                        newlist.add(entity);
                    }
                }
            }
            // A new adapter is created on each load and bound to the current newlist object. Rows
            // appended to that list later would show without another setAdapter call.
            prlistview.setAdapter(new NewsCollectAdapter(this, newlist, R.layout.mation_could_news_listcont));
            prlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int i, long l) {
                    // The row is read from the attached adapter, so it matches what is shown
                    // while a reload is pending.
                    NewsCollect nm = (NewsCollect) adapterView.getItemAtPosition(i);
                    //功能跳转
                    Intent intent = new Intent();
                    // The detail screen reads id and iscollect from this nested bundle under the
                    // key "data". iscollect 1 makes it start with the selected icon and the
                    // request path without type=add.
                    Bundle data = new Bundle();
                    data.putInt("id", nm.getId());
                    data.putInt("iscollect", 1);
                    intent.putExtra("data", data);
                    intent.setClass(NewsCollectActivity.this, NewsCollectDetialsActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    /**
     * Sends the list request with request code 355; the result arrives in onSuccess or onFailure
     * on this activity.
     */
    private void initData() {
        _Volley().volleyRequest_GET("/mobileHandle/users/collect.ashx?action=newsList", 355, this);
    }

    /**
     * Holds one list row, with every field set once in the constructor and only read through
     * getters afterwards.
     */
    private class NewsCollect implements Serializable{

        public int getId() {
            return id;
        }
        public String getTitle() {
            return title;
        }
        public String getZhaiyao() {
            return zhaiyao;
        }
        public String getImg_url() {
            return img_url;
        }
        public String getAdd_time() {
            return add_time;
        }
        public String getW() {
            return w;
        }
        public String getH() {
            return h;
        }

		public NewsCollect(int id, String title, String zhaiyao, String img_url, String add_time, String w, String h) {
            this.id = id;
            this.title = title;
            this.zhaiyao = zhaiyao;
            this.img_url = img_url;
            this.add_time = add_time;
            this.w = w;
            this.h = h;
        }

        private int id;
        private String title;
        private String zhaiyao;
        private String img_url;
        private String add_time;
        private String w;
        private String h;
    }

    /**
     * Reads rows from the list it was given, not from a copy, and uses the position as the item
     * id.
     */
    private class NewsCollectAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<NewsCollect> newlist;
        private int resourceId;
        private LayoutInflater inflater;

        public NewsCollectAdapter(Context mContext,ArrayList<NewsCollect> newlist, int imgItem) {
            this.mContext = mContext;
            this.newlist = newlist;
            resourceId = imgItem;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return newlist.size();
        }

        @Override
        public Object getItem(int position) {
            return newlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when Android supplies one and caches the four child views in its tag,
         * so findViewById runs only when a row view is first inflated. The image, title, summary
         * and date are set again on every call, so a reused view shows the current row rather than
         * the one it showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsCollect entity = (NewsCollect) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);

                holder = new ViewHolder();
                holder.leftnewsimg = (ImageActi) convertView.findViewById(R.id.left_news_img);
                holder.txtnewsconttitle = (TextView) convertView.findViewById(R.id.txt_news_conttitle);
                holder.txtnewscont = (TextView) convertView.findViewById(R.id.txt_news_cont);
                holder.txtnewsdate = (TextView) convertView.findViewById(R.id.txt_news_date);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Loads the row's image through ImagerLoaderUtil into the cached image view on every
            // bind.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImg_url(), holder.leftnewsimg);
            holder.txtnewsconttitle.setText(entity.getTitle());
            holder.txtnewscont.setText(entity.getZhaiyao());
            holder.txtnewsdate.setText(entity.getAdd_time());

            return convertView;
        }

        /**
         * Caches the row's child views, stored as the inflated view's tag.
         */
        class ViewHolder {

            ImageView leftnewsimg;
            TextView txtnewsconttitle;
            TextView txtnewscont;
            TextView txtnewsdate;
        }
    }
}
