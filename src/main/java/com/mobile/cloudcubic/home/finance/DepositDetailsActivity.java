/*
 * Shows a partner company's deposit details and lets the user send an apply request, with
 * subclasses changing only the request actions, button text, applied flag and state label.
 * onCreate reads the caller's data bundle, shows the state from that bundle at once, then fetches
 * the details; the state label is never updated from the server reply. Replies come back to
 * onSuccess, where request code 355 binds the detail fields and 732 reports the apply result
 * through DialogBox.alertFins. The hooks read the data field, so they only work once onCreate has
 * set it.
 */
package com.mobile.cloudcubic.home.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 保证金详情：合作单位及其保证金（合作保证金列表“申请终止合作”，data{id 公司编码, applystopstate}），
 * 未申请时可申请终止合作
 */
public class DepositDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Base path of the handler; each query hook supplies the action name and parameters that
     * follow action=.
     */
    protected static final String URL = "/mobileHandle/financial/deposit.ashx?action=";
    /**
     * Caller's extras, never null after onCreate so the hooks can always read it; a missing key
     * reads as 0 from getInt and null from getString.
     */
    protected Bundle data;
    private TextView mCompanyNameTx, mCompanyCodeTx, mAddressTx, mTelTx, mPersonTx, mDepositTx, mPayTimeTx, mStateTx, mRemarkTx;
    private Button mApplyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getIntent().getBundleExtra("data");
        // An empty bundle keeps the hooks from failing when no data is passed; applied() is then
        // false and the apply button shows.
        if (data == null) {
            data = new Bundle();
        }
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mCompanyCodeTx = (TextView) findViewById(R.id.company_code_tx);
        mAddressTx = (TextView) findViewById(R.id.company_address_tx);
        mTelTx = (TextView) findViewById(R.id.company_tel_tx);
        mPersonTx = (TextView) findViewById(R.id.personnel_name_tx);
        mDepositTx = (TextView) findViewById(R.id.deposit_money_tx);
        mPayTimeTx = (TextView) findViewById(R.id.pay_time_tx);
        mStateTx = (TextView) findViewById(R.id.deposit_state_tx);
        mRemarkTx = (TextView) findViewById(R.id.deposit_remark_tx);
        mApplyBtn = (Button) findViewById(R.id.apply_btn);
        // The hooks are called here, so subclass overrides take effect before any request is sent.
        mApplyBtn.setText(applyText());
        mApplyBtn.setOnClickListener(this);
        // The state comes from the caller's flag, not the server, so the button is hidden up front
        // when the caller says the request was already made.
        showState(applied());
        setLoadingDiaLog(true);
        // Request code 355 routes the reply to Bind in onSuccess.
        _Volley().volleyRequest_GET(URL + detailQuery(), 355, this);
    }

    /** 详情请求（action 及参数） */
    protected String detailQuery() {
        return "companyDetail&companyCode=" + data.getString("id");
    }

    /** 申请请求（action 及参数） */
    protected String applyQuery() {
        return "applyStop&companyCode=" + data.getString("id");
    }

    protected String applyText() {
        return "申请终止合作";
    }

    /** 调用方传入的状态：1 已申请 */
    protected boolean applied() {
        return data.getInt("applystopstate") == 1;
    }

    protected String stateText(boolean applied) {
        return applied ? "已申请终止合作" : "合作中";
    }

    /**
     * Hides the apply button when already applied, so the screen offers no second request in that
     * case.
     */
    private void showState(boolean applied) {
        mStateTx.setText(stateText(applied));
        mApplyBtn.setVisibility(applied ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_depositdetails_main);
    }

    @Override
    protected String setTitleString() {
        return "保证金详情";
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
        if (v.getId() == R.id.apply_btn) {
            setLoadingDiaLog(true);
            // Code 732 marks the reply as the apply result in onSuccess.
            _Volley().volleyRequest_GET(URL + applyQuery(), 732, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Any non-200 status shows the server msg and skips both branches, whatever the request
        // code.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
        } else if (code == 355) {
            Bind(jsonobj.getJSONObject("data"));
        } else if (code == 732) {
            // 申请后回到合作保证金列表
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    /**
     * Fills only the detail fields; the state label keeps the text set from the caller's flag. A
     * null data object leaves the fields as the layout has them.
     */
    private void Bind(JSONObject obj) {
        if (obj == null) {
            return;
        }
        mCompanyNameTx.setText(obj.getString("companyName"));
        mCompanyCodeTx.setText(obj.getString("CompanyCode"));
        mAddressTx.setText(obj.getString("companyAddress"));
        mTelTx.setText(obj.getString("tel"));
        mPersonTx.setText(obj.getString("personnelName"));
        mDepositTx.setText(obj.getString("depositMoney"));
        mPayTimeTx.setText(obj.getString("payTime"));
        mRemarkTx.setText(obj.getString("remark"));
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Used for both the detail and the apply request, so either failure just hides the dialog
        // and leaves the screen as it was.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
