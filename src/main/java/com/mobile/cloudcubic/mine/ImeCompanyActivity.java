/*
 * Collects four star ratings and a remark for one company and posts them in one request.
 * onCreateView reads id, num and companyCode from the caller's "data" bundle, which must be
 * present. onClick validates every bar and the remark, then picks the endpoint from num and locks
 * tFal until a callback reopens it. The title bar action opens the rating rules screen.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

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
 * 我要点评：为一家公司的设计、施工、服务和综合打分（1–5 星，按点评列表的 0–10 分制提交为星数×2）并写点评内容。
 * num 1 来自合作单位的用户点评（单位 id，提交到 companycomment.ashx），num 2 来自装修公司的业主评价
 * （id 与 companyCode，提交到 company.ashx）。成功后提示并返回。顶部“评分规则”进入评分规则说明（ScoreRuleActivity，num 1）。
 */
public class ImeCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * SCORES and BARS are parallel arrays: the parameter at index i takes the rating of the bar at
     * index i. Both must keep the same length and order.
     */
    private static final String[] SCORES = {"designScore", "construtScore", "serviceScore", "gradeScore"};
    private static final int[] BARS = {R.id.design_rating, R.id.construt_rating, R.id.service_rating, R.id.grade_rating};
    private int id, num;
    private String companyCode;
    private EditText remarkEd;
    /** Blocks a second submit while a request is in flight. */
    private boolean tFal = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        num = data.getInt("num");
        companyCode = data.getString("companyCode");
        setContentView(R.layout.mine_imecompany_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("评分规则");
        remarkEd = (EditText) findViewById(R.id.remark_ed);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.submit_btn || !tFal) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < BARS.length; i++) {
            // getRating returns a float and the cast drops any fraction, so 3.5 stars becomes 3
            // and is sent as "6". 4 stars is sent as "8".
            int stars = (int) ((RatingBar) findViewById(BARS[i])).getRating();
            // An unrated bar stops the submit before any request. Scores already put in params are
            // discarded along with the map.
            if (stars == 0) {
                ToastUtils.showShortCenterToast(this, "请为每一项评分");
                return;
            }
            params.put(SCORES[i], String.valueOf(stars * 2));
        }
        if (remarkEd.getText().toString().trim().equals("")) {
            ToastUtils.showShortCenterToast(this, "请输入点评内容");
            return;
        }
        params.put("remark", remarkEd.getText().toString());
        String url;
        // Only num 2 selects company.ashx with companyCode. Any other value, including 0 when num
        // is absent from the bundle, posts to companycomment.ashx with id as companyid.
        if (num == 2) {
            url = "/mobileHandle/company/company.ashx?action=addComment&id=" + id + "&companyCode=" + companyCode;
        } else {
            url = "/mobileHandle/project/companycomment.ashx?action=add&companyid=" + id;
        }
        // The guard is lowered only after every check has passed, so failed validation leaves the
        // button usable.
        tFal = false;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(url, 20872, params, this);
    }

    @Override
    protected String setTitleString() {
        return "我要点评";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent rule = new Intent(this, ScoreRuleActivity.class);
        Bundle data = new Bundle();
        // The rules screen always receives num 1, whatever num this screen was opened with.
        data.putInt("num", 1);
        rule.putExtra("data", data);
        startActivity(rule);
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
