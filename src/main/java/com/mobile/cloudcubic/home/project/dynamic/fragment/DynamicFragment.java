/*
 * Shows one project's activity feed in a RecyclerView inside a pull-to-refresh scroll view,
 * requesting pages of pageSize rows from dynamiclist under request code 357. Pull-down resets
 * pageIndex to 1 and reloads, and pull-up advances pageIndex and appends; both go through getData,
 * and the replies land in onSuccess or onFailure. A failed or non-200 page request steps pageIndex
 * back, so the next pull-up asks for the same page again. Replies under code 732 show their
 * message and reload from page one. The static remarkList turns an entry's markList JSON into
 * remark beans with their attachments.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工项目动态 动态 界面：项目的动态列表，下拉刷新、上拉加载下一页。
 * 参数 "projectId" 为项目 id。收藏/取消收藏（请求码 732）成功后重新加载。
 */
public class DynamicFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private RecyclerView gencenter_list;
    private ImageView mNocontentImg;
    private DynamicAdapter mAdapter;
    /**
     * The same list object is handed to the adapter; bind clears or appends to it in place and
     * then notifies the adapter, so the list must never be replaced.
     */
    private List<DynamicBean> lists = new ArrayList<DynamicBean>();
    private int projectId;
    /**
     * Page number of the most recent list request, starting at 1; bind treats 1 as a fresh load
     * that clears the list and any higher value as an append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_file_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here so the adapter gets the id at construction; getData reads it again from
            // the arguments before every request.
            projectId = bundle.getInt("projectId");
        }
        gencenter_list = (RecyclerView) view.findViewById(R.id.gencenter_list);
        mNocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        mNocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.getUISize(getActivity(), 0.54)));
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, which arrive as onPullDownToRefresh and
        // onPullUpToRefresh on this fragment.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        // The adapter also receives this fragment, so requests made through it can report back to
        // this fragment's onSuccess.
        mAdapter = new DynamicAdapter(getActivity(), lists, projectId, this);
        // The list does not scroll on its own, so vertical drags reach the outer scroll view,
        // whose pull-up edge drives paging.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {// 由外层滚动
                return false;
            }
        };
        gencenter_list.setLayoutManager(manager);
        gencenter_list.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Keeps the current pageIndex, which is 1 on a fresh fragment, so the first load replaces
        // the list.
        setLoadingDiaLog(true);
        getData();
    }

    private void getData() {
        // projectId 在每次加载时从参数读出
        projectId = getArguments().getInt("projectId");
        // Request code 357 marks replies to this list request; onSuccess and onFailure check it to
        // roll back paging and to tell these replies apart from code 732.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=dynamiclist&projectId=" + projectId
                + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, 357, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Back to page 1 so that bind clears the list before filling it with the first page.
        pageIndex = 1;
        setLoadingDiaLog(true);
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request is sent. For example, at page 2 a pull-up asks
        // for page 3, and if that request fails the callbacks set pageIndex back to 2.
        pageIndex++;
        getData();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull animation on every reply, whatever its request code.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // A non-200 reply to a later page undoes the pull-up increment; on page 1 nothing needs
        // undoing. In both cases bind is skipped, so the rows already shown stay.
        if (jsonobj.getIntValue("status") != 200) {
            if (code == 357 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonobj.getString("msg"));
            return;
        }
        // Replies with any other code pass the status check and are then ignored.
        if (code == 357) {
            bind(jsonobj);
        } else if (code == 732) {
            // 收藏状态已改变，重新加载第一页
            ToastUtils.showShortToast(getActivity(), jsonobj.getString("msg"));
            // Returning to page 1 makes bind clear the list, so any pages loaded beyond the first
            // are dropped and must be pulled up again.
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as for a non-200 reply, so a failed request for page 3 leaves pageIndex at
        // 2; a failed 732 request leaves paging untouched.
        if (code == 357 && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void bind(JSONObject jsonobj) {
        // 第一页替换列表，之后的页追加
        if (pageIndex == 1) {
            lists.clear();
        }
        // When data or data.rows is absent, no rows are added: a first page then ends empty and
        // shows the empty image, while a later page leaves the list as it was.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each element is reparsed from its text, and elements that parse to null are
                // skipped rather than added as empty beans.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    DynamicBean bean = new DynamicBean();
                    // Missing numeric keys read as 0 through getIntValue.
                    bean.id = obj.getIntValue("id");
                    bean.cspId = obj.getIntValue("cspId");
                    bean.module = obj.getIntValue("module");
                    // Only moduleName and statusStr fall back to an empty string when missing; the
                    // other string fields stay null.
                    bean.moduleName = obj.getString("moduleName") == null ? "" : obj.getString("moduleName");
                    bean.name = obj.getString("name");
                    bean.title = obj.getString("title");
                    bean.realName = obj.getString("realName");
                    bean.avatars = obj.getString("avatars");
                    bean.realName1 = obj.getString("realName1");
                    bean.avatars1 = obj.getString("avatars1");
                    bean.nodeCount = obj.getIntValue("nodeCount");
                    bean.attachmentCount = obj.getIntValue("attachmentCount");
                    bean.commentCount = obj.getIntValue("commentCount");
                    bean.createTime = obj.getString("createTime");
                    bean.logTime = obj.getString("logTime");
                    bean.logContent = obj.getString("logContent");
                    bean.status = obj.getIntValue("status");
                    bean.statusStr = obj.getString("statusStr") == null ? "" : obj.getString("statusStr");
                    bean.backColor = obj.getString("backColor");
                    bean.textColor = obj.getString("textColor");
                    bean.isCollect = obj.getIntValue("isCollect");
                    // markList arrives as JSON text, and remarkList gives an empty list when it is
                    // missing.
                    bean.markList = remarkList(obj.getString("markList"));
                    lists.add(bean);
                }
            }
        }
        // Visibility depends on the total row count, not on this page, so a later page that adds
        // nothing keeps the earlier rows on screen.
        mNocontentImg.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
        gencenter_list.setVisibility(lists.size() == 0 ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    /** A feed entry's markList: each remark with its attachments (attaRows). */
    public static List<ProjectDynamicRemarkBean> remarkList(String json) {
        // Returns an empty list, not null, when json is null, so callers can iterate the result
        // directly.
        List<ProjectDynamicRemarkBean> list = new ArrayList<ProjectDynamicRemarkBean>();
        JSONArray rows = JSON.parseArray(json);
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    ProjectDynamicRemarkBean remark = new ProjectDynamicRemarkBean();
                    remark.realName = obj.getString("realName");
                    remark.time = obj.getString("time");
                    remark.memo = obj.getString("memo");
                    // Set before parsing, so a remark without attachments still has an empty list.
                    remark.attaRows = new ArrayList<FileProjectDynamic>();
                    JSONArray atta = JSON.parseArray(obj.getString("attaRows"));
                    if (atta != null) {
                        for (int k = 0; k < atta.size(); k++) {
                            // Attachment elements that parse to null are skipped; a missing id or
                            // fileType reads as 0.
                            JSONObject a = JSON.parseObject(atta.get(k).toString());
                            if (a != null) {
                                FileProjectDynamic file = new FileProjectDynamic();
                                file.id = a.getIntValue("id");
                                file.fileName = a.getString("fileName");
                                file.url = a.getString("url");
                                file.size = a.getString("size");
                                file.fileType = a.getIntValue("fileType");
                                remark.attaRows.add(file);
                            }
                        }
                    }
                    list.add(remark);
                }
            }
        }
        return list;
    }
}
