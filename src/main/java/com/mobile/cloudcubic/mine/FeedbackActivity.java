/*
 * Sends the user's feedback text to the server in a single POST. A click on submit checks the
 * text, lowers the tFal guard and shows a loading dialog. onSuccess or onFailure then hides the
 * dialog. On status 200 it closes through alertFins; otherwise it raises the guard again so the
 * user can retry.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 意见反馈：一个内容框和提交按钮（与发表回复同一布局 mine_feedback_main），提交成功后返回设置。
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText identbeizhu_ed;
    private Button submitBtn;
    /** Blocks a second submit while a request is in flight. */
    private boolean tFal = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mine_feedback_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
        identbeizhu_ed.setHint("请输入您的意见或建议");
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // The emptiness check trims, so whitespace-only input is refused, but the text
                // sent below is the untrimmed original.
                if (identbeizhu_ed.getText().toString().trim().equals("")) {
                    DialogBox.alert(this, "反馈内容不能为空！");
                } else if (tFal) {
                    // The guard drops before the request goes out, so rapid double taps send only
                    // one POST. It is raised again only by a non-200 reply or a failure.
                    tFal = false;
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("content", identbeizhu_ed.getText().toString());
                    _Volley().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=feedback", 20873, params, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "意见反馈";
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
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // On status 200 tFal stays false, so the button cannot resend while the closing dialog is
        // showing.
        if (josnobj.getIntValue("status") == 200) {
            DialogBox.alertFins(this, josnobj.getString("msg"));
        } else {
            tFal = true;
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A transport failure also reopens the guard, which keeps the form usable for a retry.
        tFal = true;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
