/*
 * Pages through a server list of staff for the record id given in the "id" extra, with keyword
 * search and pull-to-refresh in both directions. Search and pull-down reset to page 1, and pull-up
 * advances the page before requesting. Every load goes through initData, and responses with code
 * 355 reach MemberBind. MemberBind replaces the list on page 1 and appends on later pages. A
 * failed request or a non-200 status steps page_Index back, so the next pull-up asks for the same
 * page again. Item taps do nothing.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallTimeEmployeesAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsCountEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private ListViewScroll member_list;
    private PullToRefreshScrollView mScrollView;
    private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();   //员工集合
    private CallTimeEmployeesAdapter mMemberAdapter; //员工list_adapter
    private SearchView searchView;    //搜索框
    private String mSearchEdit = "";
    /**
     * One-based page number sent as pageIndex; it is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int page_Index = 1;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Sent as the id query parameter on every request; 0 if the extra is missing.
        id = getIntent().getIntExtra("id",0);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                // Removes the "&keyword=" text from what the search view hands over, because the
                // keyword travels in the POST body instead; for example, "&keyword=Li" becomes
                // "Li".
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");

        member_list = (ListViewScroll) findViewById(R.id.member_list);
        ScrollConstants.setListViewEmpty(member_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mMemberAdapter = new CallTimeEmployeesAdapter(SmsCountEmployeesActivity.this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        initData();
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down drops the search term, so the refresh loads the unfiltered first page; the
        // text in the search box is not touched here.
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the result is known; onFailure and the error branch of
        // MemberBind undo the step.
        page_Index++;
        initData();
    }

    //通过网络获取员工数据
    private void initData() {
		setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyWord", mSearchEdit);
        // Paging goes in the query string and the keyword in the form parameters; request code 355
        // is what onSuccess and onFailure switch on.
        _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=smsgetdetails&id=" + id
                + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 355, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_activity_calltimeemployees_activity);
    }

    @Override
    protected String setTitleString() {
        return "赠送明细";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// The pull animation is ended for every response code, not only 355.
		mScrollView.onRefreshComplete();
        switch (code) {
            case 355://员工列表数据
			 MemberBind(result);//员工列表数据绑定
                break;
        }
    }

    public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        // The page is only stepped back above 1, so it never drops below the first page.
        if (code == 355 && page_Index > 1) {
            page_Index--;
        }
    }

    //员工列表数据绑定
    public void MemberBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Page 1 replaces the list and later pages append to it, so a search or pull-down does
            // not mix with earlier results.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            // "data" is parsed again from its string form; a null or empty rows array adds nothing
            // and leaves the existing entries in place.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.ID = obj.getString("id");
                        // The name field holds display text made from the user name and the count;
                        // for example, userName "Li" and count 3 give "Li +3条", and a missing
                        // count reads as 0.
                        entity.name =  obj.getString("userName") + " +" +obj.getIntValue("count") + "条";
                        entity.img = obj.getString("avatar");
                        entity.surname = obj.getString("surname");
                        entity.company = obj.getString("companyName");
                        entity.positionStr = obj.getString("departent");
                        entity.colorValue = obj.getString("Androidcolor");
                        entity.time = obj.getString("time");
                        mMemberList.add(entity);
                    }
                }
            }
            // When the list ends up empty it is hidden instead, and the adapter is not notified in
            // that branch.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            // A non-200 status counts as a failed page, so the page number is rolled back just as
            // in onFailure.
            if (page_Index > 1) {
                page_Index--;
            }
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
