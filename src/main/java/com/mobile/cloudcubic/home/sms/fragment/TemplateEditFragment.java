/*
 * Shows a pageable list of SMS templates that can switch into a multi-select mode driven by
 * EventBus messages. getData requests 20 rows per page for the current typeId and category suffix.
 * onSuccess fills the list that TemplateItemAdapter also reads, replacing it on page 1 and
 * appending on later pages. SmsSelect events whose page matches this fragment show or hide
 * checkboxes, select or clear all rows, or reload. SmsType events change the category and reload.
 * After each successful load, the two counts from the response are posted as a TemplateCount.
 */
package com.mobile.cloudcubic.home.sms.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.sms.adapter.TemplateItemAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsSelect;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class TemplateEditFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private ListView smsClassifyLv;
    private View v;
    private ArrayList<SmsContentBean> list = new ArrayList<SmsContentBean>();
    private TemplateItemAdapter adapter;
    private PullToRefreshScrollView pullScrollview;
    /**
     * 1-based page number; page 1 replaces the list, higher pages append to it.
     */
    private int pageIndex = 1;
    /**
     * Query suffix appended after typeId: either empty or "&catagoryid=" plus a category id.
     */
    private String catagoryid = "";
    boolean isVisible;
    private int typeId;
    /**
     * Separates this fragment's SmsSelect events from those meant for other instances, and is
     * handed to the adapter for the detail screen.
     */
    private int page;
    /**
     * Copied into every newly loaded bean, so rows that arrive while editing also show checkboxes.
     */
    private boolean isEditStatus;

    public TemplateEditFragment(int page) {
        this.page = page;
    }

    /**
     * Used when the system recreates the fragment; page stays 0 until restored from the saved
     * state.
     */
    public TemplateEditFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated instance, built with the no-argument constructor, gets its
        // page back in onCreate.
        outState.putInt("page", page);
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Without arguments the exception is swallowed and typeId stays 0.
            typeId = getArguments().getInt("typeId");
        } catch (Exception e) {
        }
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page", page);
        }
        // The view is inflated and the first page requested only once; later calls return the same
        // view.
        if (v == null) {
            v = inflater.inflate(R.layout.home_sms_template_edit_fragment, null);
            initView();
            getData();
        }
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void executeLoad() {

    }

    /**
     * 设置当前Fragment是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Loads page pageIndex with 20 rows under request code 732, answering in onSuccess or
        // onFailure. For typeId 3 and category 5 the query ends "&typeId=3&catagoryid=5".
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/users/sms_terrace.ashx?action=gettemplate&typeId=" + typeId + catagoryid,
                pageIndex, 20, 732, this);
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        smsClassifyLv = (ListView) v.findViewById(R.id.lv_sms_classify);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(smsClassifyLv, getActivity());
        // The adapter reads this same list object, so onSuccess only has to notify it after
        // changing the list.
        adapter = new TemplateItemAdapter(getActivity(), list, page);
        smsClassifyLv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept view from its old parent so onCreate can hand it to a new container.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Commands by tpye: 0 shows checkboxes, 1 hides them, 2 selects all, 3 clears the selection, 5
     * reloads from page 1. Other values do nothing.
     */
    public void onEventMainThread(SmsSelect smsSelect) {
        if (smsSelect.page != page) {
            return;
        }
        switch (smsSelect.tpye) {
            case 0:
                isEditStatus = true;
                for (int i = 0; i < list.size(); i++) {
                    SmsContentBean smsContentBean = list.get(i);
                    smsContentBean.isSelect = true;
                    list.set(i, smsContentBean);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                isEditStatus = false;
                for (int i = 0; i < list.size(); i++) {
                    SmsContentBean smsContentBean = list.get(i);
                    smsContentBean.isSelect = false;
                    list.set(i, smsContentBean);
                    adapter.notifyDataSetChanged();
                }
                break;

            case 2:
                // The adapter posts the joined ids of every row.
                adapter.selectAll(true);
                break;
            case 3:
                adapter.selectAll(false);
                break;
            case 5:
                pageIndex = 1;
                getData();
                break;
        }
    }

    public void onEventMainThread(SmsType smsType) {
        // Category id 0 drops the filter; any other id adds it.
        if (smsType.id == 0) {
            catagoryid = "";
        } else {
            catagoryid = "&catagoryid=" + smsType.id;
        }
        pageIndex = 1;
        getData();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status the page number is stepped back, unless it is already 1, and the
        // server message is shown.
        if (jsonObject.getIntValue("status") != 200) {
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else {
            if (pageIndex == 1) {
                list.clear();
            }
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject childObj = rows.getJSONObject(i);
                SmsContentBean smsContentBean = new SmsContentBean();
                // New rows follow the current mode, so loading more during editing keeps
                // checkboxes visible.
                smsContentBean.isSelect = isEditStatus;
                smsContentBean.beanId = childObj.getString("id");
                smsContentBean.title = childObj.getString("title");
                smsContentBean.content = childObj.getString("content");
                smsContentBean.name = childObj.getString("name");
                smsContentBean.subcontent = childObj.getString("subcontent");
                smsContentBean.textLength = childObj.getString("fontcount");
                smsContentBean.time = childObj.getString("createtime");
                list.add(smsContentBean);
            }
            TemplateCount count = new TemplateCount();
            count.companycount = data.getIntValue("companycount");
            count.mytempcount = data.getIntValue("mytempcount");
            EventBus.getDefault().post(count);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // Stepping back makes the next pull-up ask for the same page again. From page 2, a pull-up
        // tries page 3 and a failure returns to 2.
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator closes at once; the loading dialog from getData shows progress
        // instead.
        refreshView.onRefreshComplete();
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        // The page advances before the request, and a failed request steps it back.
        pageIndex++;
        getData();
    }
}
