/*
 * Shows a company's organization structure as an expandable tree of members and opens the add/edit
 * screen, either for the whole structure or for one tapped node. onCreate, the EventBus string
 * event "FrameWork" and pull-down refresh all send the same list GET with request code 355.
 * onSuccess routes that response to initDatas, which refills mDatas, mCompanyName and
 * branchOfficeInfo and then builds a fresh SimpleTreeAdapter over the rows. Those fields are
 * copied into the intents that start AddFrameWorkActivity, so before the first successful load the
 * add button sends a null company name and a branchOfficeInfo of 0. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.mobile.cloudcubic.free.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FrameWorkActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private Button mAddFrameBtn;//添加
    private ListViewScroll mTree;//成员列表
    private TextView mCompanyNameTx;//公司名称
    private TreeListViewAdapter mAdapter;//树层级列表
    private List<FrameWork> mDatas = new ArrayList<FrameWork>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Read from the "typeId" intent extra (0 when absent) and forwarded unchanged to
     * AddFrameWorkActivity.
     */
    private int typeId;
    private int mCompanyId;//公司ID
    private String mCompanyName;//公司名称
    /**
     * Filled only from the list response and forwarded in both add and node-click intents; it
     * stays 0 until a load succeeds.
     */
    private int branchOfficeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeId = getIntent().getIntExtra("typeId", 0);
        mCompanyId = getIntent().getIntExtra("companyId", 0);
        // Must be balanced by the unregister in onDestroy; string events posted on the bus reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mTree = (ListViewScroll) findViewById(R.id.framework_view);
        mAddFrameBtn = (Button) findViewById(R.id.add_frame_btn);
        mAddFrameBtn.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH also enables pull-up, but the whole tree comes back in one request, so
        // onPullUpToRefresh only ends the refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(mTree, this);

        setLoadingDiaLog(true);
        // Request code 355 is the value onSuccess checks before handing the body to initDatas.
        _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list", 355, this);
    }

    public void onEventMainThread(String result) {
        // Every String event posted on the bus arrives here; only the exact text "FrameWork"
        // triggers a reload, and all other strings are ignored.
        if (result.equals("FrameWork")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list", 355, this);
        }
    }

    //刷新数据
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list", 355, this);
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so pull-up just stops the spinner straight away.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering events to an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    //添加组织架构
    @Override
    public void onClick(View v) {
        // Only mAddFrameBtn uses this listener, so no view id is checked. Unlike the node click,
        // this intent carries companyName and no "isAdd" or "id" extra.
        Intent it = new Intent(this, AddFrameWorkActivity.class);
        it.putExtra("typeId", typeId);
        it.putExtra("companyId", mCompanyId);
        it.putExtra("companyName", mCompanyName);
        it.putExtra("branchOfficeInfo", branchOfficeInfo);
        startActivity(it);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_framework_framework_activity);
    }

    @Override
    protected String setTitleString() {
        return "组织架构";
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
        // Success and failure both hide the dialog and end the refresh, so neither path leaves the
        // spinner running.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    //加载数据
    private void initDatas(String result) {
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // On a non-200 status, the message is shown through alertFins and the current tree, fields
        // and adapter are left as they were.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        } else {
            // Clearing first means a reload replaces the rows instead of appending duplicates.
            mDatas.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyName = data.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);

            branchOfficeInfo = data.getIntValue("branchOfficeInfo");

            JSONArray row = JSON.parseArray(data.getString("rows"));
            // When rows is missing or empty, mDatas stays empty and an adapter is still built and
            // set, so the tree shows no nodes.
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        FrameWork entity = new FrameWork();
                        // fastjson's getIntValue returns 0 for a missing field, so a row without
                        // "pid" gets a parent id of 0.
                        entity.setId(obj.getIntValue("id"));
                        entity.setpId(obj.getIntValue("pid"));

                        MemberInfo entityInfo = new MemberInfo();
                        entityInfo.name = obj.getString("name");
                        entityInfo.userName = obj.getString("userName");
                        entityInfo.avatars = obj.getString("avatars");
                        entityInfo.departmentName = obj.getString("departmentName");
                        entity.setInfo(entityInfo);
                        mDatas.add(entity);
                    }
                }
            }

            try {
                // The 3 is the defaultExpandLevel passed to TreeListViewAdapter. Its constructor
                // declares reflection exceptions, hence the try. If it throws, mAdapter keeps the
                // previous adapter, or null on the first load, and that is what gets set below.
                mAdapter = new SimpleTreeAdapter<FrameWork>(mTree, this, mDatas, 3);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        Intent intent = new Intent(FrameWorkActivity.this, AddFrameWorkActivity.class);
                        // Unlike the add button, this intent carries isAdd=1 and the tapped node's
                        // id, and it omits companyName.
                        intent.putExtra("isAdd", 1);
                        intent.putExtra("typeId", typeId);
                        intent.putExtra("companyId", mCompanyId);
                        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
                        intent.putExtra("id", node.getId());
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // This line is outside the try, so it also runs when adapter construction failed.
            mTree.setAdapter(mAdapter);
        }
    }
}
