/*
 * Shows the user's saved report drafts as a paged list and offers a bottom sheet for starting a
 * new daily, weekly or monthly report or a task. The first page is requested when the view is
 * first built; pull-down goes back to page 1 and pull-up asks for the next page, all through the
 * same GET with request code 732, whose replies arrive in onSuccess or onFailure. pageIndex is the
 * state tying these together: onSuccess clears the list only on page 1 and otherwise appends, and
 * both callbacks step pageIndex back when a later page fails. Tapping a row opens that draft's
 * detail by its id.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DraftDetailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DraftAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 草稿fragment
 */
public class DraftFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {

    private View contentV;
    private LinearLayout contentLine;
    private PullToRefreshScrollView pullScrollview;
    private ListView draftLv;
    private DraftAdapter adapter;
    private TextView createTv;
    /**
     * Passed to the adapter and only ever cleared or appended to, never reassigned, with
     * notifyDataSetChanged after each change.
     */
    private ArrayList<ReportInfo> list = new ArrayList<>();
    private TextView hintTv;
    /**
     * One-based page of the latest request; pull-down resets it to 1 and each pull-up raises it by
     * one before sending.
     */
    private int pageIndex = 1;
    private View v;
    private ImageView closeIv;
    private TextView addDailyTv;
    private TextView addWeekTv;
    private TextView addMonthTv;
    private TextView addMissionTv;
    /**
     * Built on the first tap of tv_create and reused after that; it is null until then.
     */
    private AlertDialog dialog;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across calls; when reused it must first be removed from its old parent,
        // because a View that has a parent cannot be added to another one, and initView and the
        // first request are then not run again.
        if (contentV != null) {
            ViewGroup viewGroup = (ViewGroup) contentV.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(contentV);
            }
        } else {
            contentV = inflater.inflate(R.layout.home_workreport_draft_fragment, null);
            initView(contentV);
        }
        return contentV;
    }

    private void initView(View v) {
        contentLine = (LinearLayout) v.findViewById(R.id.line_nocontent);
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables both pull directions, which drive onPullDownToRefresh and
        // onPullUpToRefresh below.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        draftLv = (ListView) v.findViewById(R.id.lv_draft);
        hintTv = (TextView) v.findViewById(R.id.tv_hint);
        hintTv.setText("还未创建相关内容");
        createTv = (TextView) v.findViewById(R.id.tv_create);
        createTv.setOnClickListener(this);
        adapter = new DraftAdapter(getActivity(), list);
        draftLv.setAdapter(adapter);
        draftLv.setOnItemClickListener(this);
        // The loading dialog switched on here is switched off in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // First load asks for page 1 with Config.pageSize rows; 732 is the code handed back to
        // onSuccess and onFailure.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=draft", pageIndex, Config.pageSize, 732, this);
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        // Page 1 means a fresh load, so old rows are dropped before any parsing, and the adapter
        // is told at once so it is in step with the emptied list even when the status check below
        // fails.
        if (pageIndex == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // On a non-200 status the counter steps back so the next pull-up asks for the same page
        // again; for example a failed page 3 leaves pageIndex at 2, and the next pull-up sends 3
        // once more.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            // Rows are read from data.rows and appended, so later pages add to what earlier pages
            // loaded.
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                ReportInfo info = new ReportInfo();
                // Numeric fields use getIntValue, which yields 0 when the key is missing, while
                // missing string fields stay null.
                info.id = j.getIntValue("id");
                info.userHead = j.getString("avatars");
                info.userName = j.getString("username");
                info.time = j.getString("createTime");
                info.content = j.getString("content");
                info.missionTitle = j.getString("title");
                info.readCount = j.getIntValue("readCount");
                info.itemType = j.getIntValue("type");
                info.startTime = j.getString("beginDate");
                info.endTime = j.getString("endDate");

                list.add(info);
            }
            // The empty state is judged on the whole list rather than this page, so an empty later
            // page still keeps the earlier rows shown.
            if (list.size() > 0) {
                draftLv.setVisibility(View.VISIBLE);
                contentLine.setVisibility(View.GONE);
            } else {
                draftLv.setVisibility(View.GONE);
                contentLine.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same rollback as a bad status: the counter goes back one unless already on page 1, so a
        // retry fetches the failed page again.
        pullScrollview.onRefreshComplete();
        if (pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
        // The empty-state panel is shown on failure; the list's own visibility is left as it was.
        contentLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, and only the draft's id is passed on to the detail
        // screen.
        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
        intent.putExtra("id", list.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=draft", pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed straight away rather than on reply, and pageIndex is raised
        // before the request so onSuccess sees a page above 1 and appends instead of clearing.
        refreshView.onRefreshComplete();
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=draft", pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onClick(View v) {
        // Handles taps from tv_create in the fragment's layout and from the five views of the add
        // dialog; listeners on those dialog views are set only in showAddDialog, so their cases
        // run only after the dialog exists.
        switch (v.getId()) {
            //关闭
            case R.id.iv_close:
                dialog.dismiss();
                break;
            //新建
            case R.id.tv_create:
                showAddDialog();
                break;
            //日报
            case R.id.tv_add_daily:
                dialog.dismiss();
                Intent addDailyI = new Intent(getActivity(), AddReportActivity.class);
                // The type extra tells AddReportActivity which report to create: 1 daily, 2
                // weekly, 3 monthly, matching the case comments.
                addDailyI.putExtra("type", 1);
                startActivity(addDailyI);
                break;
            //周报
            case R.id.tv_add_weekly:
                dialog.dismiss();
                Intent addWeekilyI = new Intent(getActivity(), AddReportActivity.class);
                addWeekilyI.putExtra("type", 2);
                startActivity(addWeekilyI);
                break;
            //月报
            case R.id.tv_add_month:
                dialog.dismiss();
                Intent addMonthI = new Intent(getActivity(), AddReportActivity.class);
                addMonthI.putExtra("type", 3);
                startActivity(addMonthI);
                break;
            //任务
            case R.id.tv_add_mission:
                // Tasks open AddMissionActivity instead, with no type extra.
                Intent addMissionI = new Intent(getActivity(), AddMissionActivity.class);
                startActivity(addMissionI);
                dialog.dismiss();
                break;
        }
    }

    /**
     * 显示 添加发布dialog
     */
    private void showAddDialog() {
        // The dialog, its view and listeners are set up once; later taps only show it again.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle).create();
            v = LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_home_add, null);
            closeIv = (ImageView) v.findViewById(R.id.iv_close);
            addDailyTv = (TextView) v.findViewById(R.id.tv_add_daily);
            addWeekTv = (TextView) v.findViewById(R.id.tv_add_weekly);
            addMonthTv = (TextView) v.findViewById(R.id.tv_add_month);
            addMissionTv = (TextView) v.findViewById(R.id.tv_add_mission);
            closeIv.setOnClickListener(this);
            addDailyTv.setOnClickListener(this);
            addWeekTv.setOnClickListener(this);
            addMonthTv.setOnClickListener(this);
            addMissionTv.setOnClickListener(this);
            // show() comes before setContentView because an AlertDialog sets up its own content
            // when first shown, which would replace a view set earlier.
            dialog.show();
            dialog.setContentView(v);
            Window dialogWindow = dialog.getWindow();
            // Pinned to the bottom at full width so the dialog appears as a sheet along the lower
            // edge of the screen; the attributes are changed after show, once the window holds its
            // content.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        } else {
            dialog.show();
        }
    }
}
