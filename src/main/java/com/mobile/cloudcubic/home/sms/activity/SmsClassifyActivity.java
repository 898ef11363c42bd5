/*
 * Shows SMS categories loaded from the server and lets the user pick one. The pick is handed back
 * to other screens over EventBus. On create it requests the categories, and onSuccess appends them
 * to the same list the adapter holds. It then notifies each row whose id matches the "id" extra.
 * An Integer posted on the default EventBus is stored as the chosen position, and tapping the
 * check view posts an SmsType built from that row before closing.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SendSmsClassifyAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class SmsClassifyActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<SmsType> list = new ArrayList<>();
    private RecyclerView classifyLv;
    private SendSmsClassifyAdapter adapter;
    /**
     * Index into list; it starts at 0, so tapping check with no Integer event received returns the
     * first category.
     */
    private int selectPostion;
    private TextView checkTv;
    /**
     * Category id the caller wants marked; 0 when the extra is absent.
     */
    private int id;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_classify);
        id = getIntent().getIntExtra("id",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration is what lets onEventMainThread receive positions; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        setLoadingDiaLog(true);
        // onSuccess does not check the request code, so every successful response here is read as
        // category rows.
        _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=smscategory", 732, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        classifyLv = (RecyclerView) findViewById(R.id.recyv_classify);
        checkTv = (TextView) findViewById(R.id.tv_check);
        adapter = new SendSmsClassifyAdapter(this, list);
        classifyLv.setLayoutManager(new LinearLayoutManager(this));
        classifyLv.setAdapter(adapter);
        checkTv.setOnClickListener(this);
    }

    /**
     * Receives any Integer posted on the default EventBus while this screen is registered; the
     * value is stored unchecked and onClick later indexes list with it.
     */
    public void onEventMainThread(Integer selectPostion) {
        this.selectPostion = selectPostion;
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                SmsType smsType = new SmsType();
                smsType.name = obj.getString("name");
                smsType.id = obj.getIntValue("id");
                // Rows are appended to the list instance the adapter was built with, which is why
                // notifyDataSetChanged is enough to show them.
                list.add(smsType);
            }
            adapter.notifyDataSetChanged();
            for (int i = 0;i < list.size();i++) {
                if (list.get(i).id == id) {
                    // Sends payload 1 for every row matching the caller's id; for example, with id
                    // 5 and row ids [3, 5], position 1 is notified. selectPostion is not changed
                    // by this.
                    adapter.notifyItemChanged(i,1);
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "短信分类";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择
            case R.id.tv_check:
                // With no categories loaded the tap does nothing and the screen stays open.
                if (list.isEmpty()) {
                    break;
                }
                // A fresh SmsType carrying the chosen row's id and name goes to whoever is
                // registered for SmsType events.
                SmsType smsType = new SmsType();
                smsType.id = list.get(selectPostion).id;
                smsType.name = list.get(selectPostion).name;
                EventBus.getDefault().post(smsType);
                finish();
                break;
        }
    }
}
