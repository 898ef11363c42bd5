/*
 * Shows one category of customers as a paged pull-to-refresh list and opens a customer's details
 * on tap. onCreate calls findViewById and uses title right after super.onCreate, so it relies on
 * onCreateView having already read the intent and set the layout. getData requests page pageIndex
 * for this num, and onSuccess replaces the rows on page 1 and appends them on later pages. mList
 * and mCloud are filled in step so that one position indexes both. After a failed load-more,
 * pageIndex is stepped back so that the next pull asks for the same page again.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表：ClientArchivesActuivity 的一个分类（extras title、num、isFree）下的客户，分页加载；
 * 点一行打开 CustomerDetailsActivity（"data"：title、id、num 1、iscloud）
 */
public class AllCustomerListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Read from the intent and used as the screen title.
     */
    private String title;
    /**
     * Category value sent as the num query parameter, appended as it is.
     */
    private String num;
    /**
     * 1-based page being requested; pulling down resets it to 1 and pulling up increments it
     * before the request is sent.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    /**
     * iscloud flag for each row, kept index-aligned with mList for onItemClick.
     */
    private List<Integer> mCloud = new ArrayList<Integer>();
    private CustomerListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setTitleContent(title);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new CustomerListAdapter();
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up load-more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });
        // Initial load of page 1.
        getData();
    }

    private void getData() {
        // The loading dialog is shown for every request, pulls included, and both callbacks clear
        // it.
        setLoadingDiaLog(true);
        // Asks for Config.pageSize rows per page; for example, pageIndex 3 asks for the third
        // block.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/myprojectlist.ashx?action=clientlist&num=" + num,
                pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull animation whether or not the response is valid.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // Undoes the increment from a failed pull-up, so a failure going from page 2 to page 3
            // sets pageIndex back to 2; page 1 is never lowered.
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // 第 1 页替换列表，之后的页追加
        if (pageIndex == 1) {
            mList.clear();
            mCloud.clear();
        }
        // rows may be null, and the check below treats that as a page with no rows.
        JSONArray rows = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                AllCustomerList entity = new AllCustomerList();
                entity.id = obj.getIntValue("id");
                entity.projectName = obj.getString("projectName");
                entity.customerName = obj.getString("customerName");
                entity.customerMobile = obj.getString("customerMobile");
                entity.custType = obj.getString("custType");
                entity.createName = obj.getString("createName");
                mList.add(entity);
                // Added in the same step as mList so the positions stay aligned.
                mCloud.add(obj.getIntValue("iscloud"));
            }
        }
        // Runs even when page 1 came back empty, so a cleared list is redrawn as empty.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as for an error status, so the next pull-up retries the page.
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into both mList and mCloud.
        AllCustomerList entity = mList.get(position);
        Intent intent = new Intent(this, CustomerDetailsActivity.class);
        Bundle data = new Bundle();
        data.putString("title", entity.customerName);
        data.putInt("id", entity.id);
        // num is fixed at 1 here, whatever this list's own num is.
        data.putInt("num", 1);
        data.putInt("iscloud", mCloud.get(position));
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Read here rather than in onCreate because onCreate already needs title and num.
        title = getIntent().getStringExtra("title");
        num = getIntent().getStringExtra("num");
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected String setTitleString() {
        return title;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Draws rows straight from the activity's mList and keeps no state of its own.
     */
    private class CustomerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows; when a new row is inflated with a null parent, the item
            // layout's root params are ignored.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_allcustomerlist_item, null);
            }
            // Name and mobile share one line with two spaces between them, and custType goes into
            // the address text view.
            AllCustomerList entity = mList.get(position);
            ((TextView) convertView.findViewById(R.id.cust_list_name_tx)).setText(entity.customerName + "  " + entity.customerMobile);
            ((TextView) convertView.findViewById(R.id.cust_list_project_tx)).setText(entity.projectName);
            ((TextView) convertView.findViewById(R.id.cust_list_address_tx)).setText(entity.custType);
            ((TextView) convertView.findViewById(R.id.cust_list_creator_tx)).setText(entity.createName);
            return convertView;
        }
    }
}
