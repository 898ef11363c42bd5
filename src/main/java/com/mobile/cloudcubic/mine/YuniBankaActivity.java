/*
 * Checks a withdrawal amount against the balance passed in by the caller, then posts the amount
 * with a withdrawal password. onCreate parses the balance once into a double. onClick checks
 * amount, balance and password in that order before locking tFal and showing a loading dialog. The
 * callbacks unlock it on any outcome other than status 200.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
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
 * 云币兑换（提现）：我的奖品传来当前云币 "yunbi_sum"；输入提现数额（不超过余额）和提现密码后提交，成功后提示并返回。
 */
public class YuniBankaActivity extends BaseActivity implements View.OnClickListener {

    private double balance;
    private EditText moneyEd, passwordEd;
    /** Blocks a second submit while a request is in flight. */
    private boolean tFal = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mine_yunibanka_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String yunbi = getIntent().getBundleExtra("data").getString("yunbi_sum");
        // A missing or non-numeric yunbi_sum makes parsing throw and leaves balance at 0, which
        // rejects every positive amount. The label below still shows the raw text unless it is
        // null.
        try {
            balance = Double.parseDouble(yunbi);
        } catch (Exception e) {
            balance = 0;
        }
        ((TextView) findViewById(R.id.yunbi_sum_tx)).setText(yunbi == null ? "0" : yunbi);
        moneyEd = (EditText) findViewById(R.id.money_ed);
        passwordEd = (EditText) findViewById(R.id.password_ed);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.submit_btn || !tFal) {
            return;
        }
        double money;
        try {
            // Text that does not parse counts as 0, so "abc" or an empty field gets the
            // enter-an-amount message rather than an error.
            money = Double.parseDouble(moneyEd.getText().toString().trim());
        } catch (Exception e) {
            money = 0;
        }
        if (money <= 0) {
            ToastUtils.showShortCenterToast(this, "请输入提现数额");
            return;
        }
        // With a balance of 150, an entry of 200 is refused here while 150 passes.
        if (money > balance) {
            ToastUtils.showShortCenterToast(this, "提现数额不能超过当前云币");
            return;
        }
        // The password is not trimmed, so spaces alone pass this check and are sent as typed.
        if (passwordEd.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(this, "请输入提现密码");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The trimmed text is sent, not the parsed double, so "50.0" reaches the server as "50.0".
        params.put("money", moneyEd.getText().toString().trim());
        params.put("txpassword", passwordEd.getText().toString());
        tFal = false;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=withdraw", 20872, params, this);
    }

    @Override
    protected String setTitleString() {
        return "云币兑换";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        } else {
            tFal = true;
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        tFal = true;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
