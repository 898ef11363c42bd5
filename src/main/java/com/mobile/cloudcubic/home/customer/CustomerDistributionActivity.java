/*
 * Lets the user assign a staff role on one customer project by picking an employee and sending the
 * choice to the server. onCreate reads from intent extras which roles the caller allows and hides
 * the entries for the rest. Each visible entry records its role index in checkSend and opens
 * XZPersonnelActivity. onActivityResult sends the picked employee id with that index, and
 * onSuccess shows the server's msg. checkSend is saved in onSaveInstanceState and restored in
 * onCreate, so the index still holds if the activity is recreated while the picker is open.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 客户分配 :XZPersonnelActivity（选择员工）
 **/
@SuppressLint("HandlerLeak")
public class CustomerDistributionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Project id from the launching intent, 0 when absent; it goes to the picker as "id" and to
     * the server as projectid.
     */
    private int projectId;
    private TextView businessTx,designTx,serviceTx,materialclerkTx;
    private TextView  mBusinesManagerTx,mDesignManagerTx, mServiceManagerTx,mProjectManagerTx,mBudgetTx;
    /**
     * Filled from the picker's "addId" extra and sent to the server as userId.
     */
    private String exId="";//选中的员工
    /**
     * The value is sent unchanged as resingle, so this numbering is what the server receives.
     */
    private int checkSend = 0;//0销售人员，1设计人员，2客服人员，3材料员，4业务经理，5设计经理，6客服经理，7工程经理，8预算员
    /**
     * Each flag gates its entries: any value other than 0 keeps them shown; assignJL alone
     * controls all four manager entries.
     */
    private int assignClerk = 0,assignDesign=0,assignService=0,assignMaterialclerk=0,
            assignJL=0,assignYSY=0;//0-》不能分配，隐藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Restores the role picked before recreation; without it a result arriving afterwards
        // would be sent as role 0.
        if (savedInstanceState != null) {
            checkSend = savedInstanceState.getInt("checkSend", 0);
        }
        // getIntExtra falls back to 0, so a caller that omits a flag hides that entry.
        assignClerk = getIntent().getIntExtra("assignClerk", 0);
        assignDesign = getIntent().getIntExtra("assignDesign", 0);
        assignService = getIntent().getIntExtra("assignService", 0);
        assignMaterialclerk = getIntent().getIntExtra("assignMaterialclerk", 0);
        assignJL = getIntent().getIntExtra("assignJL", 0);
        assignYSY = getIntent().getIntExtra("assignYSY", 0);

        projectId = getIntent().getIntExtra("projectId", 0);

        businessTx = (TextView) findViewById(R.id.distribution_business_Tx);
        designTx = (TextView) findViewById(R.id.distribution_design_Tx);
        serviceTx = (TextView) findViewById(R.id.distribution_service_Tx);
        materialclerkTx = (TextView) findViewById(R.id.distribution_materialclerk_Tx);
        // These three labels come from Utils.getCustomName lookups by key, while the other labels
        // are fixed text.
        businessTx.setText("分配" + Utils.getCustomName(this, "custom_params_clerkStr"));
        designTx.setText("分配" + Utils.getCustomName(this, "custom_params_designStr"));
        serviceTx.setText("分配" + Utils.getCustomName(this, "custom_params_serviceStr"));
        materialclerkTx.setText("分配材料员");
        mBusinesManagerTx = (TextView) findViewById(R.id.distribution_busines_manager_Tx);
        mDesignManagerTx = (TextView) findViewById(R.id.distribution_design_manager_Tx);
        mServiceManagerTx = (TextView) findViewById(R.id.distribution_service_manager_Tx);
        mProjectManagerTx = (TextView) findViewById(R.id.distribution_project_manager_Tx);
        mBusinesManagerTx.setText("分配业务经理");
        mDesignManagerTx.setText("分配设计经理");
        mServiceManagerTx.setText("分配客服经理");
        mProjectManagerTx.setText("分配工程经理");

        mBudgetTx = (TextView) findViewById(R.id.budget_Tx);
        mBudgetTx.setText("分配预算员");
        if (assignClerk==0) {
            businessTx.setVisibility(View.GONE);
        }
        if (assignDesign==0) {
            designTx.setVisibility(View.GONE);
        }
        if (assignService==0) {
            serviceTx.setVisibility(View.GONE);
        }
        if (assignMaterialclerk==0) {
            materialclerkTx.setVisibility(View.GONE);
        }
        if (assignYSY==0) {
            mBudgetTx.setVisibility(View.GONE);
        }

        // One flag hides all four manager entries together; they cannot be shown separately.
        if (assignJL==0) {
            mBusinesManagerTx.setVisibility(View.GONE);
            mDesignManagerTx.setVisibility(View.GONE);
            mServiceManagerTx.setVisibility(View.GONE);
            mProjectManagerTx.setVisibility(View.GONE);
        }
        // Listeners are attached even to hidden entries; a GONE view takes no clicks, so they stay
        // inert.
        businessTx.setOnClickListener(this);
        designTx.setOnClickListener(this);
        serviceTx.setOnClickListener(this);
        materialclerkTx.setOnClickListener(this);
        mBusinesManagerTx.setOnClickListener(this);
        mDesignManagerTx.setOnClickListener(this);
        mServiceManagerTx.setOnClickListener(this);
        mProjectManagerTx.setOnClickListener(this);
        mBudgetTx.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result,int flag) {
        // Closes the loading dialog opened in onActivityResult; flag is not checked because this
        // screen sends one kind of request. Status 200 uses DialogBox.alertFins and any other
        // status uses DialogBox.alert, both showing the server's msg.
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object msg,int flag) {
        // Any failed request only closes the dialog and shows the shared failure toast; nothing is
        // retried.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_custmerdistribution_main);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "checkSend" key.
        outState.putInt("checkSend", checkSend);
    }

    @Override
    protected String setTitleString() {
        return "客户分配";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Every case differs only in the checkSend value; each passes num 1 and the project id in the
     * "data" bundle and uses request code 16, which onActivityResult must match. Clicks on other
     * views start nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this,XZPersonnelActivity.class);
        Bundle data_ser = new Bundle();
        switch(v.getId()) {
            case R.id.distribution_business_Tx:
                checkSend = 0;
                data_ser.putInt("num", 1);
                data_ser.putInt("id", projectId);
                intent.putExtra("data",data_ser);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_design_Tx:
                checkSend = 1;
                data_ser.putInt("num", 1);
                data_ser.putInt("id", projectId);
                intent.putExtra("data",data_ser);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_service_Tx:
                checkSend = 2;
                data_ser.putInt("num", 1);
                data_ser.putInt("id", projectId);
                intent.putExtra("data",data_ser);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_materialclerk_Tx:
                checkSend = 3;
                data_ser.putInt("num", 1);
                data_ser.putInt("id", projectId);
                intent.putExtra("data",data_ser);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_busines_manager_Tx:
                checkSend = 4;
                data_ser.putInt("num", 1);
                data_ser.putInt("id", projectId);
                intent.putExtra("data",data_ser);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_design_manager_Tx:
                checkSend = 5;
                data_ser.putInt("num", 1);
                data_ser.putInt("id", projectId);
                intent.putExtra("data",data_ser);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_service_manager_Tx:
                checkSend = 6;
                data_ser.putInt("num", 1);
                data_ser.putInt("id", projectId);
                intent.putExtra("data",data_ser);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_project_manager_Tx:
                checkSend = 7;
                data_ser.putInt("num", 1);
                data_ser.putInt("id", projectId);
                intent.putExtra("data",data_ser);
                startActivityForResult(intent,16);
                break;
            case R.id.budget_Tx:
                checkSend = 8;
                data_ser.putInt("num", 1);
                data_ser.putInt("id", projectId);
                intent.putExtra("data",data_ser);
                startActivityForResult(intent,16);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 16 with result code 256 is handled; any other result, such as leaving the
        // picker without choosing, sends nothing. Example: after tapping the design entry
        // (checkSend 1) on project 12, a picker result with addId "57" sends
        // projectid=12&resingle=1&userId=57.
        if (requestCode == 16 && resultCode == 256){
            exId = data.getStringExtra("addId");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=distribution&projectid="+projectId+"&resingle="+checkSend+"&userId="+exId,20872,this);
        }
    }
}
