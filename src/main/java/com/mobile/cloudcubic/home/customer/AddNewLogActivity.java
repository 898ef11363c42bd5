package com.mobile.cloudcubic.home.customer;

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
 * 添加日志：一张只填内容的表单，用途由 "data" 的 num 定。
 * num 2：回复跟踪日志（跟单日志、跟进详情与其回复的回复键），id 为项目、replyId 为所回复的日志，
 * 发到 myclientdetail.ashx（跟踪日志所在的接口）action=addtrackingreply；
 * num 6：备注意见里新添一条（NewLogActivity），id、submittype、projectid 原样带上，
 * 发到 constructionScheduleProjectList.ashx（备注列表所在的接口）action=addremarks。
 * 内容为空时提示；成功后提示并关闭。
 */
public class AddNewLogActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEt;
    private String url;
    /** 请求在途时不再提交 */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        if (data == null) {
            data = new Bundle();
        }
        int id = data.getInt("id");
        if (data.getInt("num") == 6) {
            url = "/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=addremarks&id=" + id
                    + "&submittype=" + data.getInt("submittype") + "&projectid=" + data.getInt("projectid");
        } else {
            url = "/mobileHandle/client/myclientdetail.ashx?action=addtrackingreply&projectid=" + id
                    + "&replyId=" + data.getInt("replyId");
        }
        contentEt = (EditText) findViewById(R.id.identbeizhu_ed);
        Button submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            String content = contentEt.getText().toString().trim();
            if (content.equals("")) {
                DialogBox.alert(this, "内容不能为空！");
                return;
            }
            if (!sending) {
                sending = true;
                Map<String, String> params = new HashMap<String, String>();
                params.put("content", content);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(url, 20872, params, this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        } else {
            sending = false;
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        sending = false;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_feedback_main);
    }

    @Override
    protected String setTitleString() {
        return "添加日志";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
