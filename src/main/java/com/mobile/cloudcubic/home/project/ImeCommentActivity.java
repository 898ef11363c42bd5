/*
 * Lets the user give a star rating and a written comment, and posts both. id and priid come from
 * the "data" bundle and go in the query string; grade and content go in the form body. The
 * submitting flag blocks a second post until a reply or failure arrives. On status 200 the screen
 * posts "ScoreRefresh" on EventBus and closes.
 */
package com.mobile.cloudcubic.home.project;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 评价：给一项评分（"data" 的 id）打星并写评语，projectid 为 "data" 的 priid。
 * 成功后发 "ScoreRefresh"（ScoreFragment 重新加载）并返回
 */
public class ImeCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both stay 0 when the "data" bundle is missing.
     */
    private int id, priid;
    private RatingBar mRating;
    private EditText mContentEd;
    /**
     * True from sending until onSuccess or onFailure.
     */
    private boolean submitting;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_imecomment_activity);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            id = data.getInt("id");
            priid = data.getInt("priid");
        }
        mRating = (RatingBar) findViewById(R.id.ime_rating);
        mContentEd = (EditText) findViewById(R.id.ime_content);
        findViewById(R.id.ime_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A rating of 0 means no star was chosen.
        if (mRating.getRating() == 0) {
            ToastUtils.showShortCenterToast(this, "请选择评分");
            return;
        }
        if (mContentEd.getText().toString().trim().length() == 0) {
            ToastUtils.showShortCenterToast(this, "请输入评价内容");
            return;
        }
        // Checked after validation, so taps with missing input still show the prompt.
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, String> params = new HashMap<String, String>();
        // The rating is truncated to an int, e.g. 3.5 stars is sent as "3".
        params.put("grade", String.valueOf((int) mRating.getRating()));
        params.put("content", mContentEd.getText().toString().trim());
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/myprojectcommentdetail.ashx?action=add&id=" + id + "&projectid=" + priid, 20872, params, this);
    }

    @Override
    protected String setTitleString() {
        return "评价";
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
        // Cleared before the status check, so the user can submit again after an error reply.
        submitting = false;
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            EventBus.getDefault().post("ScoreRefresh");
            finish();
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        submitting = false;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
