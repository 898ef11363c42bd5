/*
 * Shows four tappable rows that open the superior, subordinates, business-rules and
 * recommend-friends screens. onCreate wires the clicks and sends one GET to the business-chain
 * handler; Bind stores parentstatus and childrenstatus from the reply, and onClick reads them to
 * decide between opening the superior or subordinate screen and showing an alert. Until the reply
 * arrives both flags are 0, so those two taps show the alert.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 业务链
 */
public class ServiceChainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout topji_cust,bottomji_cust,blueji_cust,frenji_cust;
    /**
     * 0 means none; set only by Bind.
     */
    private int parentstatus,childrenstatus;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        topji_cust = (RelativeLayout)findViewById(R.id.topji_cust);
        bottomji_cust = (RelativeLayout)findViewById(R.id.bottomji_cust);
        blueji_cust = (RelativeLayout)findViewById(R.id.blueji_cust);
        frenji_cust = (RelativeLayout)findViewById(R.id.frenji_cust);
        url ="/mobileHandle/project/bussionesschain.ashx";

        topji_cust.setOnClickListener(this);
        bottomji_cust.setOnClickListener(this);
        blueji_cust.setOnClickListener(this);
        frenji_cust.setOnClickListener(this);

        setLoadingDiaLog(true);
        // Code 355 is passed, but onSuccess ignores it and hands every successful reply to Bind.
        _Volley().volleyRequest_GET(url, 355,this);

    }
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        Bind(result);

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_servicechain_main);
    }

    @Override
    protected String setTitleString() {
        return "业务链";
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
        switch (v.getId()){
            case R.id.topji_cust://上级
                // Any non-zero status opens the screen; only 0 shows the alert.
                if(parentstatus==0){
                    DialogBox.alert(this,"已经没有上级！");
                }else{
                    Intent intt = new Intent(this,MySuperiorActivity.class);
                    startActivity(intt);
                }
                break;
            case R.id.bottomji_cust://下级
                if(childrenstatus==0){
                    DialogBox.alert(this,"已经没有下级！");
                }else{
               Intent intt1 = new Intent(this,MySubordinatesActivity.class);
               Bundle data = new Bundle();
               // Passes num = 1 inside a "data" bundle to the subordinates screen.
               data.putInt("num",1);
               intt1.putExtra("data",data);
               startActivity(intt1);
                }
                break;
            case R.id.blueji_cust://业务规则
                Intent intt2 = new Intent(this,BusinessRulesActivity.class);
                startActivity(intt2);
                break;
            case R.id.frenji_cust://推荐好友
                Intent intt3 = new Intent(this,RecommendedFriendsActivity.class);
                startActivity(intt3);
                break;
        }
    }

    /**
     * Reads both flags from the top level of the reply with no status check; getIntValue gives 0
     * for a missing key, which makes the matching tap show the alert.
     */
    public void Bind(String json){
        JSONObject jsonobj = JSON.parseObject(json);
         parentstatus = jsonobj.getIntValue("parentstatus");
         childrenstatus = jsonobj.getIntValue("childrenstatus");
    }
}
