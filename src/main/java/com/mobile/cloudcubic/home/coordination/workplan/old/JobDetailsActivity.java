/*
 * Shows one work-plan entry (author, times, shared recipients, images, like state and a two-level
 * reply thread) and lets the user like, reply, edit, delete or open the share list. onCreate reads
 * the plan id and a mode index from the launching intent. getData then sends a GET whose reply
 * reaches onSuccess under request code 355, and Bind renders it. Bind fills the header views and
 * rebuilds setStrat, the top-level replies that JobDetailAdapter shows; each reply carries a
 * nested list drawn by JobDetailListAdapter. Like toggles (code 357) and deletes (code 20872) use
 * the same callback, and a like toggle or an EventBus "JobDetails" string reloads everything.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class JobDetailsActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    // Top-level replies built by Bind; the same list object is handed to jobAdapter, so it is
    // cleared and refilled in place rather than replaced.
    private List<JobDetail> setStrat;
    private JobDetailAdapter jobAdapter;
    // Scratch list that collects one row's children while Bind walks the rows; it is swapped for a
    // fresh list after each row.
    private List<JobDetail> child;
    private GridViewScroll pingsum_grid;
    private RelativeLayout editor, delete, reply, clicklike, plan_rela;
    private LinearLayout editdelete, replylike;
    // id is the plan id used in every request URL and passed to child screens; index picks which
    // action bar init shows.
    private int id, index;
    // planId holds the server's "shareid" from the last Bind and is only forwarded to
    // PlanCopyActivity.
    private String url, planId;
    // Like state from the last Bind: 0 means not liked, any other value means liked; it decides
    // which like request onClick sends.
    private int isthumb;
    private ImageActi usernameImg;
    private TextView username, creatime, time, title, content, copynum, clicknum, plan;
    private View clicklike_dis;

    // Full image URLs for the grid, rebuilt by Bind and handed to PhotoViewActivity when an image
    // is tapped.
    private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus before the first load, so a "JobDetails" event posted by another
        // screen reaches onEventMainThread.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // The launching intent must carry a "data" bundle; without it, data is null and the reads
        // below throw.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        index = data.getInt("index");
        // init must run before the adapter is attached because it looks up gencenter_list, which
        // is used a few lines later.
        init();
        url = "/mobileHandle/myproject/calenderprogramme.ashx?action=detail&id=" + id;
        setStrat = new ArrayList<JobDetail>();
        child = new ArrayList<JobDetail>();

        pingsum_grid = (GridViewScroll) this.findViewById(R.id.pingsum_grid);

        jobAdapter = new JobDetailAdapter(this, setStrat, R.layout.home_coordination_jobdetails_item);
        gencenter_list.setAdapter(jobAdapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH mode enables pull-up as well, but pull-up only ends the refresh animation because
        // the detail has no further pages.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // Initial load; the reply arrives in onSuccess with code 355.
        getData(url);
    }

    // EventBus callback delivered on the main thread. Any string other than "JobDetails" is
    // ignored, so other screens can post this string to force a reload after changing the plan.
    public void onEventMainThread(String event) {
        if (event.equals("JobDetails")) {
            getData(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    // Looks up every view that Bind and onClick use and wires the action buttons to this
    // activity's onClick.
    void init() {
        gencenter_list = (ListViewScroll) this.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        editor = (RelativeLayout) this.findViewById(R.id.editor_rela);
        delete = (RelativeLayout) this.findViewById(R.id.delete_rela);
        reply = (RelativeLayout) this.findViewById(R.id.reply_rela);
        clicklike = (RelativeLayout) this.findViewById(R.id.clicklike_rela);
        editdelete = (LinearLayout) this.findViewById(R.id.editdelete_linear);
        replylike = (LinearLayout) this.findViewById(R.id.replylike_linear);
        plan_rela = (RelativeLayout) this.findViewById(R.id.plan_rela);
        clicklike_dis = this.findViewById(R.id.clicklike_dis);
        usernameImg = (ImageActi) this.findViewById(R.id.job_usernameImg);
        username = (TextView) this.findViewById(R.id.job_username);
        creatime = (TextView) this.findViewById(R.id.job_creatime);
        time = (TextView) this.findViewById(R.id.job_time);
        title = (TextView) this.findViewById(R.id.job_title);
        content = (TextView) this.findViewById(R.id.job_content);
        copynum = (TextView) this.findViewById(R.id.job_copynum);
        clicknum = (TextView) this.findViewById(R.id.clicknum);
        plan = (TextView) this.findViewById(R.id.job_plan);
        // index 0 shows reply/like, otherwise edit/delete
        if (index == 0) {
            replylike.setVisibility(View.VISIBLE);
        } else {
            editdelete.setVisibility(View.VISIBLE);
        }
        editor.setOnClickListener(this);
        delete.setOnClickListener(this);
        reply.setOnClickListener(this);
        clicklike.setOnClickListener(this);
        plan_rela.setOnClickListener(this);
    }

    // All detail loads share request code 355, which is how onSuccess tells them apart from like
    // and delete replies.
    private void getData(String url) {
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh animation for every reply, including like and delete replies
        // that were not started by a pull.
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (code == 355) {
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(JobDetailsActivity.this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            if (josnobj.getIntValue("status") == 200) {
                // Sets the shared Utils.ISDISCIP flag to 1 after a successful like or delete.
                Utils.ISDISCIP = 1;
                DialogBox.alert(JobDetailsActivity.this, josnobj.getString("msg"));
                // Clearing and notifying before the reload keeps stale replies from showing while
                // the new detail is fetched.
                setStrat.clear();
                jobAdapter.notifyDataSetChanged();
                getData(url);
            } else {
                DialogBox.alert(JobDetailsActivity.this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            if (josnobj.getIntValue("status") == 200) {
                Utils.ISDISCIP = 1;
                DialogBox.alertFins(JobDetailsActivity.this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(JobDetailsActivity.this, josnobj.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_coordination_jobdetails_main);
    }

    @Override
    protected String setTitleString() {
        return "计划详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    // One reply in the thread. Top-level replies are built with the seven-argument constructor and
    // carry a children list. Nested replies use the six-argument constructor and keep childList
    // null, so they must never be passed to JobDetailAdapter, which calls getChildList().size().
    private class JobDetail {

        private int id;
        private String name;
        private String avatars;
        private String content;
        private int classlayer;
        private String createTime;
        private List<JobDetail> childList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatars() {
            return avatars;
        }

        public String getContent() {
            return content;
        }

        public int getClasslayer() {
            return classlayer;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<JobDetail> getChildList() {
            return childList;
        }

        public JobDetail(int id, String name, String avatars, String content, int classlayer, String createTime, List<JobDetail> childList) {
            this.id = id;
            this.name = name;
            this.avatars = avatars;
            this.content = content;
            this.classlayer = classlayer;
            this.createTime = createTime;
            this.childList = childList;
        }

        public JobDetail(int id, String name, String avatars, String content, int classlayer, String createTime) {
            this.id = id;
            this.name = name;
            this.avatars = avatars;
            this.content = content;
            this.classlayer = classlayer;
            this.createTime = createTime;
        }
    }

    // Binds top-level replies with the view-holder pattern, so recycled rows must rebind every
    // field, including the nested list visibility. Each row's reply button stores its position as
    // a tag, which onClick reads back.
    private class JobDetailAdapter extends BaseAdapter implements View.OnClickListener {
        private List<JobDetail> material;
        private LayoutInflater inflater;
        private int resourceId;
        private Activity mContext;

        public JobDetailAdapter(
                Activity context, List<JobDetail> material,
                int generalpurposeItem) {
            this.material = material;
            this.mContext = context;
            resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final JobDetail entity = (JobDetail) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.img_circle = (CircleImageView) convertView.findViewById(R.id.img_circle);
                holder.text_mname = (TextView) convertView.findViewById(R.id.text_mname);
                holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                holder.text_conten = (TextView) convertView.findViewById(R.id.text_conten);
                holder.job_list = (ListViewScroll) convertView.findViewById(R.id.job_list);
                holder.reply_rela = (RelativeLayout) convertView.findViewById(R.id.reply_rela);//评论

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), holder.img_circle, R.drawable.userhead_portrait);
            holder.text_mname.setText(entity.getName());
            holder.text_conten.setText(entity.getContent());
            holder.text_time.setText(entity.getCreateTime());
            // A fresh nested adapter is created on every bind, so recycled rows never keep another
            // reply's children. An empty children list hides the nested list.
            if (entity.getChildList().size() > 0) {
                holder.job_list.setVisibility(View.VISIBLE);
                holder.job_list.setAdapter(new JobDetailListAdapter(mContext, entity.getChildList(), R.layout.home_coordination_jobdetails_listitem));
            } else {
                holder.job_list.setVisibility(View.GONE);
            }
            // The position tag is what onClick uses to look up which reply was tapped; one
            // listener serves all rows.
            holder.reply_rela.setTag(position);
            holder.reply_rela.setOnClickListener(this);
            return convertView;
        }

        class ViewHolder {
            CircleImageView img_circle;
            TextView text_mname;
            TextView text_conten;
            TextView text_time;
            ListViewScroll job_list;
            RelativeLayout reply_rela;
        }

        /**
         * Opens PostReplyActivity to answer a specific reply. "id" here is the enclosing
         * activity's plan id, "replyId" is the tapped reply's id, and num 2 marks a
         * reply-to-reply, unlike num 1 from the main reply button.
         */
        @Override
        public void onClick(View v) {
            Intent innt = new Intent();
            Bundle data = new Bundle();
            innt.setClass(mContext, PostReplyActivity.class);
            data.putInt("id", id);
            data.putInt("replyId", material.get((Integer) v.getTag()).getId());
            data.putInt("num", 2);
            innt.putExtra("data", data);
            startActivity(innt);
        }
    }

    // Read-only list of a reply's children. It reads no childList, so it can take entries built
    // with the six-argument constructor.
    private class JobDetailListAdapter extends BaseAdapter {
        private List<JobDetail> material;
        private LayoutInflater inflater;
        private int resourceId;

        public JobDetailListAdapter(
                Activity context, List<JobDetail> material,
                int generalpurposeItem) {
            this.material = material;
            resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            JobDetail entity = (JobDetail) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.img_circle = (CircleImageView) convertView.findViewById(R.id.img_circle);
                holder.text_mname = (TextView) convertView.findViewById(R.id.text_mname);
                holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                holder.text_conten = (TextView) convertView.findViewById(R.id.text_conten);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Uses the image view's own context because this adapter keeps no reference to the
            // activity.
            ImagerLoaderUtil.getInstance(holder.img_circle.getContext()).displayMyImage(entity.getAvatars(), holder.img_circle, R.drawable.userhead_portrait);
            holder.text_mname.setText(entity.getName());
            holder.text_conten.setText(entity.getContent());
            holder.text_time.setText(entity.getCreateTime());
            return convertView;
        }

        class ViewHolder {
            CircleImageView img_circle;
            TextView text_mname;
            TextView text_conten;
            TextView text_time;
        }
    }

    // Parses the detail response and refreshes the whole screen: the header fields, the image grid
    // and the reply thread. It expects "data" to be a JSON object string; "imageRows" and "rows"
    // may be missing, and then their sections are left as they are.
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // Both lists are cleared first so a reload replaces the thread instead of appending to it.
        // child is cleared too, in case a previous parse stopped midway.
        setStrat.clear();
        child.clear();
        ImagerLoaderUtil.getInstance(this).displayMyImage(data.getString("avatars"), usernameImg, R.drawable.userhead_portrait);
        username.setText(data.getString("username"));
        title.setText(Utils.isContentHtml(data.getString("title")));
        content.setText(Utils.isContentHtml(data.getString("content")));
        creatime.setText("发表于  " + data.getString("createTime"));
        time.setText(data.getString("beginDate") + " " + data.getString("beginTime") + " - " + data.getString("endTime"));
        copynum.setText("( " + data.getIntValue("sharePersonCount") + "人 )");
        planId = data.getString("shareid");
        isthumb = data.getIntValue("isThumbUp");
        clicknum.setText("点赞  " + data.getIntValue("thumbUpCount"));

        // Converts ASCII commas in the recipient names to full-width commas to match the Chinese
        // text around them.
        plan.setText(data.getString("sharename").replace(",", "，"));
        // The share row is only ever made visible here, never hidden, so it appears once any load
        // reports at least one recipient.
        if (data.getIntValue("sharePersonCount") > 0) {
            plan_rela.setVisibility(View.VISIBLE);
        }
        //0未赞 1点赞
        if (isthumb == 0) {
            clicklike_dis.setBackgroundResource(R.drawable.thumb_up_work);
        } else {
            clicklike_dis.setBackgroundResource(R.drawable.thumb_up02_work);
        }
        JSONArray imgpaths = JSON.parseArray(data.getString("imageRows"));
        // The path array is sized to the image count up front, so entry j of imageRows lands at
        // index j. For three images, pathimg has length 3 and grid position 1 maps to datas entry
        // 1.
        String[] pathimg = new String[imgpaths == null ? 0 : imgpaths.size()];
        if (imgpaths != null) {
            if (imgpaths.size() > 0) {
                pingsum_grid.setVisibility(View.VISIBLE);
                for (int j = 0; j < imgpaths.size(); j++) {
                    JSONObject paobj = JSON
                            .parseObject(imgpaths.get(j).toString());
                    if (paobj != null) {
                        String path = paobj.getString("path");
                        pathimg[j] = path;
                    } else {
                        // An entry that does not parse as an object hides the grid, and its slot
                        // in pathimg stays null.
                        pingsum_grid.setVisibility(View.GONE);
                    }
                }
                pingsum_grid.setAdapter(new ImageAdpater(this, pathimg));

                // datas is rebuilt in the same order as pathimg so the tapped grid position
                // indexes the matching full URL in PhotoViewActivity.
                datas.clear();
                for (int k = 0; k < pathimg.length; k++) {
                    PicsItems pics = new PicsItems();
                    pics.setImg_url(Utils.getImageFileUrl(pathimg[k]));
                    datas.add(pics);
                }
                pingsum_grid
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                Intent intent = new Intent();
                                Bundle data = new Bundle();
                                data.putInt("position", position);
                                data.putString("title", "合同详情");
                                intent.putExtra("data", data);
                                intent.putExtra("img_data", datas);
                                intent.setClass(JobDetailsActivity.this, PhotoViewActivity.class);
                                startActivity(intent);
                            }
                        });
            } else {
                pingsum_grid.setVisibility(View.GONE);
            }
        }
        // Builds the two-level thread. For each row, its children are gathered into child, then
        // attached to the new top-level entry. Example: rows with 2 and 0 children yield a first
        // entry holding a 2-item list and a second holding an empty list, which getView hides.
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    JSONArray childList = JSON.parseArray(obj.getString("childList"));
                    if (childList != null) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject jsobj = JSON.parseObject(childList.get(j).toString());
                            if (jsobj != null) {
                                child.add(new JobDetail(jsobj.getIntValue("id"), jsobj.getString("name"), jsobj.getString("avatars"), jsobj.getString("content"), jsobj.getIntValue("classlayer"), jsobj.getString("createTime")));
                            }
                        }
                    }
                    setStrat.add(new JobDetail(obj.getIntValue("id"), obj.getString("name"), obj.getString("avatars"), obj.getString("content"), obj.getIntValue("classlayer"), obj.getString("createTime"), child));
                    // Replacing child, rather than clearing it, is required because the list just
                    // attached is the entry's own children; clearing it would wipe the previous
                    // row's replies and make every row share one list.
                    child = new ArrayList<>();
                }
            }
        }

        // One notify after the loop, because setStrat is the adapter's own list and was changed in
        // place.
        jobAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editor_rela:
                Intent inntt = new Intent();
                Bundle datat = new Bundle();
                // Edit reuses AddPlanActivity with num 2 and the plan id.
                inntt.setClass(this, AddPlanActivity.class);
                datat.putInt("id", id);
                datat.putInt("num", 2);
                inntt.putExtra("data", datat);
                startActivity(inntt);
                break;
            case R.id.delete_rela:
                // The delete request is sent only after the user confirms in a non-cancelable
                // dialog; its reply returns under code 20872. The negative button does nothing
                // besides closing.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该工作计划？").setCancelable(false).
                        setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=delete&id=" + id, 20872, JobDetailsActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.reply_rela:
                Intent innta = new Intent(this, PostReplyActivity.class);
                Bundle dataa = new Bundle();
                dataa.putInt("id", id);
                // num 1 marks a reply to the plan itself; row replies from JobDetailAdapter send
                // num 2 plus a replyId.
                dataa.putInt("num", 1);
                innta.putExtra("data", dataa);
                startActivity(innta);
                break;
            case R.id.plan_rela:
                Intent innt = new Intent();
                Bundle data = new Bundle();
                innt.setClass(this, PlanCopyActivity.class);
                data.putInt("id", id);
                // planId is null until the first Bind has run, so this passes whatever shareid the
                // last successful load returned.
                data.putString("shareid", planId);
                innt.putExtra("data", data);
                startActivity(innt);
                break;
            case R.id.clicklike_rela:
                // The request is chosen from isthumb as last loaded; both share code 357, and
                // onSuccess reloads the detail so isthumb, the icon and the count follow the
                // server after each toggle.
                if (isthumb == 0) {
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=thumbup&id=" + id, 357, this);
                } else {
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=cacleThumbUp&id=" + id, 357, this);
                }
                break;
        }
    }
}
