/*
 * Shows two lists for one record picked by the int extra "id": an upper list of PaymentDetails
 * rows and a lower list of ProjectPayment rows, both filled with fixed rows in onCreate. The id is
 * appended to a GET url. initData sends that request when the screen opens and on every pull-down.
 * onSuccess hands a reply with status 200 to Bind, which refills only the upper list; any other
 * status, or a failed request, shows a toast and closes the screen.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.MaterialDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 材料详情，列表内容为占位数据
 */
public class MaterialDetailsActivity extends BaseActivity {

    private TextView mTitleTx;
    private PullToRefreshScrollView mScrollView;
    /**
     * Upper list, fed from mList through mAdapter.
     */
    private ListViewScroll gencenter_list;
    /**
     * Lower list, fed from mPaymentList through mPaymentAdapter; it has no click handling here.
     */
    private ListViewScroll material_list;
    private PaymentDetailsAdapter mAdapter;
    private MaterialDetailsAdapter mPaymentAdapter;
    /**
     * Rows are only ever changed in these lists in place and then announced with
     * notifyDataSetChanged; neither list is reassigned anywhere in this class.
     */
    private List<PaymentDetails> mList = new ArrayList<>();
    private List<ProjectPayment> mPaymentList = new ArrayList<>();

    /**
     * Record id from the intent; it is 0 when the caller gave no "id" extra.
     */
    private int id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The default of 0 still yields a request, with pId=0 at the end of the url.
        id = getIntent().getIntExtra("id", 0);

        mTitleTx = findViewById(R.id.title_tx);
        // Overwrites the title_tx view with a fixed caption, separately from the string returned
        // by setTitleString.
        mTitleTx.setText("材料列表");

        gencenter_list = findViewById(R.id.gencenter_list);
        material_list = findViewById(R.id.material_list);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        mPaymentAdapter = new MaterialDetailsAdapter(this, mPaymentList);
        material_list.setAdapter(mPaymentAdapter);
        // Only the lower list goes through the empty-list helper; the upper list does not.
        ScrollConstants.setListViewEmpty(material_list, this);

        // The url is built once from id, so every refresh asks for the same record; for id 42 it
        // ends in "action=rList&pId=42".
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;
        initData();

        mScrollView = findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, and each direction gets its own callback below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down repeats the first load, and Bind then replaces the upper rows again.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing and only ends the refresh state, so no second page exists.
                mScrollView.onRefreshComplete();
            }
        });

        // Ten rows are built that differ only in flags: rows 3 and 5 get isIntent 1 and status 1,
        // and the other eight keep 0 in both.
        for (int i = 0; i < 10; i++) {
            PaymentDetails entity = new PaymentDetails();
            entity.id = 0;
            entity.name = "付款项目：";
            entity.content = "12000.05";
            entity.isIntent = 0;
            entity.status = 0;
            entity.statusStr = "已审核";
            if (i == 3 || i == 5) {
                entity.isIntent = 1;
                entity.status = 1;
            }
            mList.add(entity);
        }
        // The adapter was created over this same list object, so a notify call is enough to show
        // the new rows.
        mAdapter.notifyDataSetChanged();

        // Five identical rows go into the lower list; nothing else in this class changes that
        // list.
        for (int i = 0; i < 5; i++) {
            ProjectPayment entity = new ProjectPayment();
            entity.name = "手机壳";
            entity.contentStr = "付款项目：";
            entity.content = "一起首期宽";
            entity.money1Str = "应付：";
            entity.money1 = "545.00";
            entity.money2Str = "已付：";
            entity.money2 = "65546.00";
            mPaymentList.add(entity);
        }
        mPaymentAdapter.notifyDataSetChanged();
    }

    /**
     * Description: 请求本页数据（url）
     */
    private void initData() {
        // The dialog opened here is closed in both onSuccess and onFailure, so every request ends
        // with it hidden.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull animation whichever status comes back, so a pull-down never stays stuck in
        // the refreshing state.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Only status 200 counts as success; anything else, including a missing status read as 0,
        // goes to the else branch.
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // A rejected reply closes the whole screen instead of keeping the rows already shown.
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        // A failed request also closes the screen after the toast, so the user falls back to the
        // previous screen.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // MaterialPaymentDetailsActivity inflates the same layout, which is where gencenter_list,
        // material_list and pullScrollview come from.
        setContentView(R.layout.home_finance_contractor_projectpayment_materialpaymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "付款详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Expects {"data":{"items":[...]}}. The items replace whatever mList holds, including the
     * placeholder rows.
     */
    public void Bind(String json) {
        JSONObject jsonDayPlan = JSON.parseObject(json);
        String data = jsonDayPlan.getString("data");
        JSONObject object = JSON.parseObject(data);
        String items = object.getString("items");
        JSONArray objects = JSON.parseArray(items);
        // If "items" is missing, parseArray gets null and returns null, so the current rows stay
        // and only the notify below runs.
        if (objects != null) {
            mList.clear();
            for (int i = 0; i < objects.size(); i++) {
                // Each element is turned back into text and parsed again, so every item ends up as
                // a JSONObject.
                JSONObject object1 = JSON.parseObject(objects.get(i).toString());
                if (object1 != null) {
                    PaymentDetails entity = new PaymentDetails();
                    entity.id = object1.getIntValue("id");
                    entity.name = object1.getString("repairDate");
                    entity.content = object1.getString("repairDate");
                    // isIntent and status take the item's id, so a row is flagged exactly when its
                    // id is non-zero; a missing id reads as 0.
                    entity.isIntent = object1.getIntValue("id");
                    entity.status = object1.getIntValue("id");
                    entity.statusStr = object1.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        // Runs whether or not the list was replaced, so the upper list is redrawn after every
        // successful reply.
        mAdapter.notifyDataSetChanged();
    }
}
