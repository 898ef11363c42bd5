/*
 * Shows one cooperating company's details: onCreate requests deposit.ashx with action
 * companyDetail for the id in the "data" extras, and onSuccess fills the logo and the text views
 * from the answer. FIELDS and VIEWS pair each answer key with its TextView by index. onIntentClick
 * opens CompanyScoreActivity with the same id.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 合作单位详情：按单位 id 请求 deposit.ashx?action=companyDetail 并显示单位资料与合作保证金；
 * 顶部“点评”进入该单位的用户点评（CompanyScoreActivity，带同一个单位 id）。
 */
public class CompanyDepositdeActivity extends BaseActivity {

    /**
     * Request code sent with the detail request; onSuccess ignores answers carrying any other
     * code.
     */
    private static final int DETAIL_CODE = 355;
    /** The answer's fields, each with the view that shows it. */
    private static final String[] FIELDS = {"companyName", "contacts", "tel", "commonTelephone", "address", "depositMoney", "cooperationTime", "hp", "commentCount", "introduce"};
    /**
     * Must keep the same length and order as FIELDS, because index i of each forms one pair; for
     * example, index 7 sends hp to company_hp_tx.
     */
    private static final int[] VIEWS = {R.id.company_name_tx, R.id.company_contacts_tx, R.id.company_tel_tx, R.id.company_phone_tx, R.id.company_address_tx,
            R.id.company_deposit_tx, R.id.company_time_tx, R.id.company_hp_tx, R.id.company_comment_tx, R.id.company_introduce_tx};

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mine_companydepositde_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("点评");
        setLoadingDiaLog(true);
        // The loading dialog opened just before is closed by both callbacks. The id is read from
        // the "data" bundle, which must be present.
        _Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=companyDetail&companyid=" + getIntent().getBundleExtra("data").getInt("id"), DETAIL_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "单位详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent score = new Intent(this, CompanyScoreActivity.class);
        Bundle data = new Bundle();
        // Re-reads the id from the intent instead of storing it, so the score screen gets the same
        // company this screen requested.
        data.putInt("id", getIntent().getBundleExtra("data").getInt("id"));
        score.putExtra("data", data);
        startActivity(score);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == DETAIL_CODE) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                // A 200 answer without a data object leaves the views as laid out.
                if (data == null) {
                    return;
                }
                ImagerLoaderUtil.getInstance(this).displayMyImage(Utils.getImageFileUrl(data.getString("logo")),
                        (ImageView) findViewById(R.id.company_logo_img), R.drawable.defaultproject);
                for (int i = 0; i < FIELDS.length; i++) {
                    // A key missing from the answer clears its view.
                    String value = data.getString(FIELDS[i]);
                    ((TextView) findViewById(VIEWS[i])).setText(value == null ? "" : value);
                }
            } else {
                // A non-200 answer shows the server's msg in an alert and leaves the screen open.
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
