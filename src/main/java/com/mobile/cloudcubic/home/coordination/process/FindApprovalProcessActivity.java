/*
 * Asks the flownodelist request for one flow's nodes and shows each as a three-line row: node
 * name, its approvers and the step number. The first load and every pull down send the same GET
 * under code 355. onSuccess replaces mNodes from data.rows, and NodeAdapter draws straight from
 * that list. Pull up only ends the refresh, and flowId falls back to 0 when the caller passes
 * none.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看审批流程: the nodes of the flow (flowId, from the approval form's 查看流程) in their order,
 * each with its approvers. Pulling down asks again.
 */
public class FindApprovalProcessActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    /**
     * Node objects kept as received, in server order; NodeAdapter reads names and approvers from
     * them on each bind.
     */
    private List<JSONObject> mNodes = new ArrayList<>();
    private NodeAdapter mAdapter;
    private String url;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Read once here. The title extra is read separately in setTitleString.
        url = "/mobileHandle/workflow/workflowhandle.ashx?action=flownodelist&flowId=" + getIntent().getIntExtra("flowId", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, FindApprovalProcessActivity.this);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = new NodeAdapter();
        listView.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to 审批流程; otherwise 流程 is appended, e.g. 请假 becomes
        // 请假流程.
        return title == null || title.length() == 0 ? "审批流程" : title + "流程";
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
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only one request code is ever sent, so the code is not checked.
        JSONObject json = Utils.jsonIsTrue(result);
        // On any other status the old nodes stay on screen and msg is shown.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        mNodes.clear();
        JSONObject data = json.getJSONObject("data");
        // A reply without data or rows leaves the list empty instead of failing.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            // Null entries are skipped, so step numbers count only the kept nodes.
            if (rows.getJSONObject(i) != null) mNodes.add(rows.getJSONObject(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    private class NodeAdapter extends BaseAdapter {
        public int getCount() {
            return mNodes.size();
        }

        public Object getItem(int position) {
            return mNodes.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the parent but not attached, so the row layout's own sizes
                // apply.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coordination_three_line_item, parent, false);
            }
            // Rows map one to one onto mNodes. The step label is the position plus one, e.g.
            // position 0 shows 第1步.
            JSONObject node = mNodes.get(position);
            // A missing userNames would otherwise print as null after the 审批人 label.
            String users = node.getString("userNames");
            ((TextView) convertView.findViewById(R.id.row_title_tx)).setText(node.getString("nodeName"));
            ((TextView) convertView.findViewById(R.id.row_content_tx)).setText("审批人：" + (users == null ? "" : users));
            ((TextView) convertView.findViewById(R.id.row_state_tx)).setText("第" + (position + 1) + "步");
            return convertView;
        }
    }
}
