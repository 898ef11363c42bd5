package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设计进度跟进：typeId 1 为设计进度（"id" 即 cspId）添加跟进，typeId 2 回复其中一条跟进（"moduleid"）；
 * 内容必填，可带图片（先上传，再随表单提交 imagePathStr）；成功后返回
 */
public class ProgressAddFollowUpActivity extends BaseActivity {

    private int typeId;
    private EditText contentEd;
    private ImageSelectView mSelectView;
    private boolean typetrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("提交");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        typeId = getIntent().getIntExtra("typeId", 0);
        setContentView(R.layout.home_design_details_progress_add_followup_activity);
        contentEd = (EditText) findViewById(R.id.design_opinion_ed);
        if (typeId == 2) {
            contentEd.setHint("请输入回复内容");
        }
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // 共用的选图布局里拍照按钮没有图，这里给它一个加号
        ((ImageView) mSelectView.findViewById(R.id.pai_photo)).setImageResource(R.mipmap.icon_all_add);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ProgressAddFollowUpActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra("selector_results");
            if (results != null) {
                mSelectView.setResults(results);
            }
        }
    }

    @Override
    protected String setTitleString() {
        return typeId == 2 ? "回复" : "添加跟进";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (contentEd.getText().toString().trim().equals("")) {
            ToastUtils.showShortCenterToast(this, typeId == 2 ? "请输入回复内容" : "请输入跟进内容");
            return;
        }
        if (!typetrue) {
            return;
        }
        typetrue = false;
        setLoadingDiaLog(true);
        if (UploadPicsUtils.getIsWifi(this, mSelectView.getResults()) == 1) {
            setLoadingContent("上传图片中");
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        } else {
            submit("");
        }
    }

    private void submit(String imagePathStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("remark", contentEd.getText().toString().trim());
        params.put("imagePathStr", imagePathStr);
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=addfollow&typeId=" + typeId
                + "&id=" + getIntent().getIntExtra("id", 0) + "&moduleid=" + getIntent().getIntExtra("moduleid", 0), 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == 20840) {
            submit(result);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonobj.getString("addUrl"), jsonobj.getString("projectName"), setTitleString());
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        } else {
            typetrue = true;
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        typetrue = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
