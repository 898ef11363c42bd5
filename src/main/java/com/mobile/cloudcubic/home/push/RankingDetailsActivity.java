/*
 * Shows one ranked user's profile and their list of ranking entries, and lets the viewer send that
 * user a like. onCreate reads the username from the launching intent, wires the views and calls
 * initData, which the pull-to-refresh listener also calls. Requests go through _Volley with flag
 * 355 for loading and 357 for a like. onSuccess tells them apart by that flag: for 355 it fills
 * the header and sets a RankAdapter over RankingDe rows, and for 357 it reloads after a successful
 * like. onFailure only ends the loading states and shows a toast.
 */
package com.mobile.cloudcubic.home.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行详情
 */
@SuppressLint("HandlerLeak") public class RankingDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mode BOTH is set in onCreate, so pulling from either end runs the same full reload.
     */
    private PullToRefreshScrollView mScrollView;//刷新
    private TextView proname_tx, prosum_tx, txt_kowninfo_praise;//姓名,性别,年龄,城市,点赞数
    private ListViewScroll gencenter_list;//数据列表
    /**
     * Read from the intent and appended as-is to both request URLs, for loading and for liking.
     */
    private String username;//排行表用户名
    private CircleImageView prohead_img;//头像
    private RelativeLayout dian_zan;//点赞
    /**
     * Replaced with a fresh list on each load; the adapter shows the list built in onSuccess.
     */
    private List<RankingDe> rank;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent inte = getIntent();
        // Requires a Bundle extra named "data" holding "username"; if the bundle is absent,
        // getBundleExtra returns null and this line throws.
        username = inte.getBundleExtra("data").getString("username");
        proname_tx = (TextView) findViewById(R.id.proname_tx);
        prosum_tx = (TextView) findViewById(R.id.prosum_tx);
        txt_kowninfo_praise = (TextView) findViewById(R.id.txt_kowninfo_praise);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        prohead_img = (CircleImageView) findViewById(R.id.prohead_img);
        dian_zan = (RelativeLayout) findViewById(R.id.dian_zan);
        dian_zan.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        /*下拉刷新*/
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String formattedDate =
                    DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the refresh header with the current date and time before reloading.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(formattedDate);
                initData();
            }
        });
        // First load; later loads come from a refresh or from a successful like.
        initData();
    }

    private void initData() {
        // The dialog is dismissed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        rank = new ArrayList<RankingDe>();
        // Flag 355 routes the response to the profile branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/client/clientrank.ashx?action=getclientrankinfo&&wlusername=" + username, 355, this);
    }

    @Override public void onSuccess(String result, int flag) {
        // Refresh and dialog are ended before the flag check, so every response clears them,
        // including a like response (357).
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        if (flag == 355) {
            JSONObject josnobj = JSON.parseObject(result);
            // Any status other than 200 shows the server's msg and leaves the screen as it was.
            if (josnobj.getIntValue("status") == 200) {
                // "top" holds the profile header as a nested JSON string.
                JSONObject top = JSON.parseObject(josnobj.getString("top"));
                String praisecount = top.getString("praisecount");
                String Avatars = top.getString("Avatars");
                String nickname = top.getString("nickname");
                String age = top.getString("age");
                String sex = top.getString("sex");
                String city = top.getString("city");
                // Concatenating with an empty string turns a missing value into the text "null"
                // instead of passing null to setText.
                proname_tx.setText("" + nickname);
                txt_kowninfo_praise.setText("" + praisecount);
                // Example: sex "男", age "30" and city "深圳" give "男  30岁  深圳", with two spaces
                // between parts.
                prosum_tx.setText(sex + "  " + age + "岁" + "  " + city);
                ImagerLoaderUtil.getInstance(this).displayMyImage(Avatars, prohead_img, R.drawable.defaultportrait);
                // A missing or empty data array leaves rank empty, so the list shows no rows.
                JSONArray data = JSON.parseArray(josnobj.getString("data"));
                rank = new ArrayList<RankingDe>();
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // Each element is turned back into a string and parsed again, and null
                        // results are skipped.
                        JSONObject obj = JSON.parseObject(data.get(i).toString());
                        if (obj != null) {
                            String projectname = obj.getString("projectname");
                            String housetype = obj.getString("housetype");
                            String area = obj.getString("area");
                            String companyName = obj.getString("companyName");
                            String createTime = obj.getString("createTime");
                            RankingDe entity = new RankingDe(projectname, housetype, area, companyName, createTime);
                            rank.add(entity);
                        }
                    }
                }
                // A new adapter is set on every load instead of updating the old one.
                gencenter_list.setAdapter(new RankAdapter(this, rank, R.layout.home_push_rankingdetails_item));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject josnobj = JSON.parseObject(result);
            if (josnobj.getIntValue("status") == 200) {
                String message = josnobj.getString("msg");
                DialogBox.alert(this, message);
                // The page reloads to show the new praise count only if the message is exactly
                // this success text; any other message with status 200 is just shown.
                if (message.equals("点赞成功！")) {
                    initData();
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    /**
     * Any failed request, whether a load or a like, ends the refresh and dialog and shows the
     * shared failure toast.
     */
    @Override public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_rankingdetails_main);
    }

    @Override protected String setTitleString() {
        return "详细信息";
    }

    @Override protected void onBackClick(View v) {
        finish();
    }

    @Override protected void onIntentClick(View v) {
    }

    /**
     * 排行类
     */
    private class RankingDe {
        /**
         * Five display strings copied from one element of the data array; any of them is null if
         * its key is absent.
         */
        private String projectname, housetype, area, companyName, createTime;

        public String getProjectname() {
            return projectname;
        }

        public String getHousetype() {
            return housetype;
        }

        public String getArea() {
            return area;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public RankingDe(String projectname, String housetype, String area, String companyName, String createTime) {
            this.projectname = projectname;
            this.housetype = housetype;
            this.area = area;
            this.companyName = companyName;
            this.createTime = createTime;
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dian_zan:
                // Sends the like for the displayed user; no loading dialog is shown for this
                // request.
                _Volley().volleyRequest_GET("/mobileHandle/client/clientrank.ashx?action=makepraise&&wlusername=" + username, 357, this);
                break;
        }
    }

    /* 排行适配器 */
    private class RankAdapter extends BaseAdapter {
        private Context mContext;
        private List<RankingDe> rank;
        private int resourceId;
        private LayoutInflater inflater;

        /**
         * Keeps the caller's list by reference, so getCount and getItem read that list directly.
         */
        public RankAdapter(Context context, List<RankingDe> rank, int itemLayoutId) {
            mContext = context;
            this.rank = rank;
            resourceId = itemLayoutId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override public int getCount() {
            return rank.size();
        }

        @Override public Object getItem(int position) {
            return rank.get(position);
        }

        @Override public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            RankingDe entity = (RankingDe) getItem(position);
            TextView title_tx, apartment_it_tx, area_it_tx, company_it_tx, time_it_tx;
            // New rows are inflated and their five TextViews cached in a ViewHolder tag; recycled
            // rows take them from the holder, which skips the findViewById calls.
            if (convertView == null) {
                // With a null parent, the item root's layout params are not resolved against the
                // list.
                convertView = inflater.inflate(resourceId, null);
                title_tx = (TextView) convertView.findViewById(R.id.title_tx);
                apartment_it_tx = (TextView) convertView.findViewById(R.id.apartment_it_tx);
                area_it_tx = (TextView) convertView.findViewById(R.id.area_it_tx);
                company_it_tx = (TextView) convertView.findViewById(R.id.company_it_tx);
                time_it_tx = (TextView) convertView.findViewById(R.id.time_it_tx);
                ViewHolder holder = new ViewHolder(title_tx, apartment_it_tx, area_it_tx, company_it_tx, time_it_tx);
                convertView.setTag(holder);
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                title_tx = holder.title_tx;
                apartment_it_tx = holder.apartment_it_tx;
                area_it_tx = holder.area_it_tx;
                company_it_tx = holder.company_it_tx;
                time_it_tx = holder.time_it_tx;
            }
            // A null field shows as empty text.
            title_tx.setText(entity.getProjectname());
            apartment_it_tx.setText(entity.getHousetype());
            area_it_tx.setText(entity.getArea());
            company_it_tx.setText(entity.getCompanyName());
            time_it_tx.setText(entity.getCreateTime());
            return convertView;
        }

        class ViewHolder {
            TextView title_tx, apartment_it_tx, area_it_tx, company_it_tx, time_it_tx;

            public ViewHolder(TextView title_tx, TextView apartment_it_tx, TextView area_it_tx, TextView company_it_tx, TextView time_it_tx) {
                this.title_tx = title_tx;
                this.apartment_it_tx = apartment_it_tx;
                this.area_it_tx = area_it_tx;
                this.company_it_tx = company_it_tx;
                this.time_it_tx = time_it_tx;
            }
        }
    }
}
