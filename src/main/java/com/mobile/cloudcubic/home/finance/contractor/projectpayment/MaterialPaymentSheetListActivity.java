package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaidListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 材料付款单
 */
public class MaterialPaymentSheetListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private PaidListAdapter mAdapter;
    /**
     * Rows are only changed in place and announced with notifyDataSetChanged; the list is never
     * reassigned.
     */
    private List<ProjectPayment> mList = new ArrayList<>();

    private int id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // A missing extra gives 0, sent as pId=0.
        id = getIntent().getIntExtra("id", 0);

        gencenter_list = findViewById(R.id.gencenter_list);
        mAdapter = new PaidListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;
        // mScrollView is assigned only below, but the response callbacks call onRefreshComplete on
        // it.
        initData();

        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing and just releases the indicator.
                mScrollView.onRefreshComplete();
            }
        });

        // 占位数据
        for (int i = 0; i < 10; i++) {
            // All ten placeholder rows are identical.
            ProjectPayment entity = new ProjectPayment();
            entity.name = "手机壳";
            entity.contentStr = "付款项目：";
            entity.content = "一起首期宽";
            entity.money1Str = "应付：";
            entity.money1 = "545.00";
            entity.money2Str = "已付：";
            entity.money2 = "65546.00";
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Description: 请求本页数据（url）
     */
    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    /**
     * A status other than 200 shows the server msg and closes the list.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        }
    }

    /**
     * Any request failure closes the list after the toast.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_paidlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料付款单";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * The items replace the rows of mList. The three labels are fixed text; only id, name and the
     * three values come from each item.
     */
    public void Bind(String json) {
        JSONObject jsonDayPlan = JSON.parseObject(json);
        String data = jsonDayPlan.getString("data");
        JSONObject object = JSON.parseObject(data);
        String items = object.getString("items");
        JSONArray objects = JSON.parseArray(items);
        // A missing items key makes parseArray return null, so nothing is added.
        if (objects != null) {
            mList.clear();
            for (int i = 0; i < objects.size(); i++) {
                JSONObject object1 = JSON.parseObject(objects.get(i).toString());
                if (object1 != null) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = object1.getIntValue("id");
                    entity.name = object1.getString("projectName");
                    entity.contentStr = "付款项目：";
                    entity.content = object1.getString("repairDate");
                    entity.money1Str = "应付：";
                    entity.money1 = object1.getString("repairDate");
                    entity.money2Str = "已付：";
                    entity.money2 = object1.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every row opens the same details screen with no extra, so it reads id as 0. Here id is the
     * row-id parameter, which hides the field.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MaterialPaymentDetailsActivity.class);
        startActivity(intent);
    }
}
