/*
 * Collects a new customer's name, mobile, remark and property, and posts them to the customer-add
 * handler. Tapping the property field opens RealEstateAddressActivity for a result. The returned
 * id and name are kept in fields until submit. onIntentClick requires a non-blank name and mobile
 * before building the params. onSuccess shows the server message with alertFins on status 200 and
 * with alert otherwise.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 录入客户（调用方都传 type 2：新客户）。姓名、电话必填；楼盘地址由 RealEstateAddressActivity 选出或新添
 * （结果码 293，projectNameId 为 0 表示新添的名称）；右上角“提交”发到 myclientadd.ashx（楼盘列表所在的
 * 客户录入接口）action=add，成功后提示并关闭。
 */
public class AddOrEditCustomerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This value serves as both the request code and the expected result code. The picker must
     * finish with result 293 for its choice to be accepted.
     */
    private static final int PROPERTY_CODE = 293;
    private EditText nameEt, mobileEt, remarkEt;
    private TextView propertyTx;
    /**
     * Defaults to 0, with propertyName defaulting to an empty string. Submitting without picking a
     * property therefore sends propertyNameId "0" and an empty propertyName.
     */
    private int propertyNameId;
    private String propertyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");
        nameEt = (EditText) findViewById(R.id.add_customer_name_et);
        mobileEt = (EditText) findViewById(R.id.add_customer_mobile_et);
        remarkEt = (EditText) findViewById(R.id.add_customer_remark_et);
        propertyTx = (TextView) findViewById(R.id.add_customer_property_tx);
        propertyTx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_customer_property_tx) {
            Intent intent = new Intent(this, RealEstateAddressActivity.class);
            intent.putExtra("isAddProperName", 1);
            startActivityForResult(intent, PROPERTY_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold. A cancelled picker, any other result code, or a missing
        // intent leaves the previous choice and label untouched.
        if (requestCode == PROPERTY_CODE && resultCode == PROPERTY_CODE && data != null) {
            propertyNameId = data.getIntExtra("projectNameId", 0);
            propertyName = data.getStringExtra("projectName");
            propertyTx.setText(propertyName);
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // Name and mobile are trimmed, so input that is only whitespace counts as empty and is
        // rejected. The remark is sent untrimmed.
        String name = nameEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "请输入客户姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShortToast(this, "请输入联系电话");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientName", name);
        params.put("clientMobile", mobile);
        // The id is sent as a string like every other param. An untouched field sends "0".
        params.put("propertyNameId", "" + propertyNameId);
        params.put("propertyName", propertyName);
        params.put("remark", remarkEt.getText().toString());
        setLoadingDiaLog(true);
        // 20872 is only a request tag. onSuccess treats every response the same way, whatever its
        // code.
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=add", 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // The loading dialog opened in onIntentClick is closed before the failure toast, so it
        // does not stay up after a failed request.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_news_addoredit_customer_activity);
    }

    @Override
    protected String setTitleString() {
        return "客户录入";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
}
