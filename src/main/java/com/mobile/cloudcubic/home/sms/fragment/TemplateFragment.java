/*
 * Shows SMS templates of one type in a RecyclerView, with paging and a detail popup. getData asks
 * for 20 rows of the current page, type and category. onSuccess clears the shared list on page 1
 * or appends to it, then posts a TemplateCount and refreshes SmsContentAdapter. A tap reported
 * through the adapter's click callback opens a bottom dialog showing that template, and its
 * tv_check button opens SmsSendActivity. SmsType events reset the category and reload from page 1.
 */
package com.mobile.cloudcubic.home.sms.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.sms.activity.SmsSendActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsContentAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信模板
 */
public class TemplateFragment extends SingleBaseFragment implements SmsContentAdapter.SmsContentClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private RecyclerView smsClassifyRecyv;
    private View v;
    private List<SmsContentBean> list = new ArrayList<SmsContentBean>();
    private SmsContentAdapter adapter;
    private PullToRefreshScrollView pullScrollview;
    /**
     * Built on the first showDialog call and reused. The four TextViews below belong to it and
     * stay null until then.
     */
    private AlertDialog alertDialog;
    private TextView titleTv;
    private TextView nameTv;
    private TextView lengthTv;
    private TextView contentTv;
    /**
     * Read from the "type" argument and sent as typeId; stays 0 when arguments are missing.
     */
    private int type;
    private int pageIndex = 1;
    /**
     * Fixed request path; getData appends typeId and the category suffix.
     */
    private String urlHead = "/mobilehandle/users/sms_terrace.ashx?action=gettemplate";
    private String catagoryid = "";

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            type = getArguments().getInt("type");
        } catch (Exception e) {
        }
        // The view is built once, but getData below runs on every onCreate, so a reused view also
        // reloads the current pageIndex.
        if (v == null) {
            v = inflater.inflate(R.layout.home_sms_template_fragment, null);
            initView();
        }
        EventBus.getDefault().register(this);
        getData();
        return v;
    }

    private void getData() {
        setLoadingDiaLog(true);
        // For type 2 and category 4 the query ends "&typeId=2&catagoryid=4", loaded 20 rows at a
        // time with request code 732.
        _Volley().volleyStringRequest_GET_PAGE(urlHead + "&typeId=" + type + catagoryid,
                pageIndex, 20, 732, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void executeLoad() {

    }


    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        smsClassifyRecyv = (RecyclerView) v.findViewById(R.id.recyv_sms_classify);
        // The adapter shares this list, and its taps come back through click.
        adapter = new SmsContentAdapter(getActivity(), list);
        smsClassifyRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        smsClassifyRecyv.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the kept view from its old parent so the next onCreate can attach it again.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public void onEventMainThread(SmsType smsType) {
        // Unlike the edit list, id 0 still appends "&catagoryid=0". pageIndex restarts at 1.
        catagoryid = "&catagoryid=" + smsType.id;
        pageIndex = 1;
        getData();
    }

    @Override
    public void click(int position) {
        showDialog(position);
    }

    /**
     * Builds the dialog once, then fills it from list[position] on every call.
     */
    private void showDialog(int position) {
        if (alertDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_sms_content, null);
            titleTv = (TextView) view.findViewById(R.id.tv_title);
            nameTv = (TextView) view.findViewById(R.id.tv_classify);
            lengthTv = (TextView) view.findViewById(R.id.tv_text_length);
            contentTv = (TextView) view.findViewById(R.id.tv_content);
            view.findViewById(R.id.tv_check).setOnClickListener(this);
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            // The content view is set after show(), because an AlertDialog installs its own layout
            // when first shown and would replace an earlier one.
            alertDialog.setContentView(view);
            Window dialogWindow = alertDialog.getWindow();
            // Anchors the sheet to the bottom and stretches it to full width.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        } else {
            alertDialog.show();
        }
        // Text is refreshed on each call, so a reused dialog shows the tapped template rather than
        // the previous one.
        SmsContentBean smsContentBean = list.get(position);
        titleTv.setText(smsContentBean.title);
        nameTv.setText(smsContentBean.name);
        lengthTv.setText(smsContentBean.textLength + "个字");
        contentTv.setText(smsContentBean.content);
    }

    @Override
    public void onClick(View v) {
        // Only the dialog's tv_check button is handled; it opens the send screen with type 2.
        switch (v.getId()) {
            case R.id.tv_check:
                Intent intent = new Intent(getActivity(), SmsSendActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status steps the page back, unless it is 1, and shows the server message.
        if (jsonObject.getIntValue("status") != 200) {
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else {
            // Page 1 replaces the rows; later pages append.
            if (pageIndex == 1) {
                list.clear();
            }
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject childObj = rows.getJSONObject(i);
                // Unlike the edit list, createtime and the isSelect flag are not read here.
                SmsContentBean smsContentBean = new SmsContentBean();
                smsContentBean.beanId = childObj.getString("id");
                smsContentBean.title = childObj.getString("title");
                smsContentBean.content = childObj.getString("content");
                smsContentBean.name = childObj.getString("name");
                smsContentBean.subcontent = childObj.getString("subcontent");
                smsContentBean.textLength = childObj.getString("fontcount");
                list.add(smsContentBean);
            }
            TemplateCount count = new TemplateCount();
            count.companycount = data.getIntValue("companycount");
            count.mytempcount = data.getIntValue("mytempcount");
            // The two counts go out on the EventBus after every successful page.
            EventBus.getDefault().post(count);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // The next pull-up then retries the same page: from page 2, a pull-up asks for page 3 and
        // a failure returns to 2.
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator closes right away; the loading dialog covers the request.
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
