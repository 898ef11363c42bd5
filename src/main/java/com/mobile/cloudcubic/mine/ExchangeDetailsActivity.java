/*
 * Confirms a prize exchange or claim and posts it to exchange.ashx. The mode num from the "data"
 * extras drives the screen: onCreate hides the balance block for 2, and for 3 it shows amounts
 * with an "M" suffix and hides the consignee and address rows; setTitleString also picks the title
 * from num. onClick validates the fields for that mode, builds the form and posts action
 * receiveprize for 2 or exchangeprize otherwise. tFal keeps a second submit out until a callback
 * reports failure or rejection.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
 * 奖品兑换详情，按 "data" 的 num：1 积分兑换实物（jifen 当前积分、money 所需积分、prizesid），填收货人、电话、地址；
 * 2 领取奖品（prizesid），填收货人、电话、地址；3 流量兑换（jifen 当前流量、money 所需流量、prizesname、prizesid），填充值手机号。
 * 提交成功后提示并返回。
 */
public class ExchangeDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * jifen is the current balance and money the cost, in points or in M of data depending on num;
     * both are 0 when the extras lack them.
     */
    private int num, jifen, money, prizesid;
    private String prizesname;
    private EditText nameEd, mobileEd, addressEd;
    /** Blocks a second submit while a request is in flight. */
    private boolean tFal = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // The data bundle must be present; every value the screen uses is read from it here.
        Bundle data = getIntent().getBundleExtra("data");
        num = data.getInt("num");
        jifen = data.getInt("jifen");
        money = data.getInt("money");
        prizesid = data.getInt("prizesid");
        prizesname = data.getString("prizesname");
        setContentView(R.layout.mine_exchangedetails_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameEd = (EditText) findViewById(R.id.consignee_ed);
        mobileEd = (EditText) findViewById(R.id.mobile_ed);
        addressEd = (EditText) findViewById(R.id.address_ed);
        Button submit = (Button) findViewById(R.id.submit_btn);
        submit.setOnClickListener(this);
        // Only mode 3 counts in 流量; mode 1 and any other value use 积分.
        String unit = num == 3 ? "流量" : "积分";
        if (num == 2) {
            findViewById(R.id.exchange_info_linear).setVisibility(View.GONE);
            submit.setText("确认领取");
        } else {
            ((TextView) findViewById(R.id.prizesname_tx)).setText(prizesname == null ? "" : prizesname);
            // The prize-name row is hidden when the extras carry no prizesname; the amounts below
            // get an "M" suffix in mode 3, e.g. money 100 shows as "100M".
            findViewById(R.id.prizesname_linear).setVisibility(prizesname == null ? View.GONE : View.VISIBLE);
            ((TextView) findViewById(R.id.money_label)).setText("所需" + unit);
            ((TextView) findViewById(R.id.money_tx)).setText(num == 3 ? money + "M" : String.valueOf(money));
            ((TextView) findViewById(R.id.jifen_label)).setText("当前" + unit);
            ((TextView) findViewById(R.id.jifen_tx)).setText(num == 3 ? jifen + "M" : String.valueOf(jifen));
            submit.setText("确认兑换");
        }
        if (num == 3) {
            // 流量充到手机号，不需要收货信息
            findViewById(R.id.consignee_linear).setVisibility(View.GONE);
            findViewById(R.id.address_linear).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.mobile_label)).setText("充值手机号");
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores other views and any tap while tFal is false.
        if (v.getId() != R.id.submit_btn || !tFal) {
            return;
        }
        String name = nameEd.getText().toString().trim();
        String mobile = mobileEd.getText().toString().trim();
        String address = addressEd.getText().toString().trim();
        // The balance check runs first and is skipped for claims: e.g. money 500 and jifen 300 in
        // mode 1 stop here with 积分不足, before any field is checked.
        if (num != 2 && money > jifen) {
            DialogBox.alert(this, num == 3 ? "流量不足" : "积分不足");
            return;
        }
        if (num != 3 && name.equals("")) {
            ToastUtils.showShortCenterToast(this, "请输入收货人");
            return;
        }
        // Applies to every mode; only the trimmed length is checked, so any 11 characters pass.
        if (mobile.length() != 11) {
            ToastUtils.showShortCenterToast(this, "请输入正确的手机号");
            return;
        }
        if (num != 3 && address.equals("")) {
            ToastUtils.showShortCenterToast(this, "请输入收货地址");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // The address editor is still read in mode 3, but its text is not sent.
        if (num != 3) {
            params.put("consignee", name);
            params.put("address", address);
        }
        // num also goes in the query string, so the server receives the same mode the screen used.
        String action = num == 2 ? "receiveprize" : "exchangeprize";
        // Cleared before posting; only a non-200 answer or a failure sets it back to true, so
        // after a success this screen does not submit again.
        tFal = false;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/users/exchange.ashx?action=" + action + "&prizesid=" + prizesid + "&num=" + num, 20872, params, this);
    }

    @Override
    protected String setTitleString() {
        // Any num other than 1 to 3 gets the generic title.
        return num == 1 ? "积分兑换" : num == 2 ? "领取奖品" : num == 3 ? "流量兑换" : "兑换详情";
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
            // alertFins shows the server's msg for the accepted submit; tFal stays false.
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
