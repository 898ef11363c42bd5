/*
 * Lists a project's petty cash applications page by page and opens the application screen from the
 * title bar action. Pull down resets pageIndex to 1 and pull up advances it before getData sends
 * the paged request. onSuccess replaces the list on page 1 or appends rows for later pages, and an
 * error or failure moves pageIndex back by one so the next pull up asks for the same page again.
 * Each row is mapped into a ProjectPayment so ProjectPaymentDetailsAdapter can show it.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 备用金：项目的备用金申请记录（分页），右上角进入申请备用金（ApplyPettyCashActivity 提交后回到这里）
 */
public class PettyCashActivity extends BaseActivity {
    private int id; // 项目id
    /**
     * Page to request next; page 1 means the list is rebuilt from scratch when the reply arrives.
     */
    private int pageIndex = 1;
    private String url;
    private PullToRefreshScrollView mScrollView;
    private ProjectPaymentDetailsAdapter mAdapter;
    /**
     * Shared with the adapter, so it is changed in place and never replaced.
     */
    private List<ProjectPayment> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ApplyPettyCashActivity removes this screen from the list before opening a new one.
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // A missing bundle gives project id 0, which still goes into the list URL and to the apply
        // screen.
        id = data == null ? 0 : data.getInt("id");
        setOperationContent("申请");
        url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=list&pId=" + id;
        ListViewScroll gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectPaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pulling from either end, so one view serves refresh and load-more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; onSuccess and onFailure undo it if that page does
                // not load.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // pageIndex and Config.pageSize go along as paging arguments; 355 is the only request code
        // this screen uses.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_pettycash_main);
    }

    @Override
    protected String setTitleString() {
        return "备用金";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intt = new Intent(this, ApplyPettyCashActivity.class);
        Bundle data = new Bundle();
        // Passes the project id on in the same data bundle shape this screen reads.
        data.putInt("id", id);
        intt.putExtra("data", data);
        startActivity(intt);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped before parsing, so it also ends on an error status.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            // Example: a failed pull up from page 2 to 3 sets pageIndex back to 2; page 1 is never
            // lowered to 0.
            if (pageIndex > 1) {
                pageIndex--;
            }
            return;
        }
        // Clearing only on page 1 makes pull down replace the list and pull up append; clearing
        // after the reply keeps the old rows visible while loading.
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONObject data = jsonobj.getJSONObject("data");
        // A missing data object or rows array adds nothing but still refreshes the adapter, so
        // page 1 then shows as empty.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ProjectPayment entity = new ProjectPayment();
                entity.id = row.getIntValue("id");
                entity.name = row.getString("title");
                entity.contentStr = "备注：";
                entity.content = row.getString("remarks");
                entity.money1Str = "申请金额：";
                entity.money1 = row.getString("applyPrice");
                // Creation time and status text share the second money line, time first and then
                // two spaces.
                entity.money2Str = row.getString("createTime") + "  ";
                entity.money2 = row.getString("statusStr");
                mList.add(entity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        // Same rollback as for an error status, so a network failure does not skip a page.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
