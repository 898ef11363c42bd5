/*
 * Builds the follow-up form for a design progress item on top of the shared reply form. The parent
 * class handles the content field, image picking and sending, and this class supplies the layout,
 * hint, field key, picker, upload rule and endpoint through its overrides. typeId picks the
 * wording and tells the server whether this is a new follow-up or a reply. After a successful
 * submit, images that were not uploaded first are queued against the address the server returns.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.ProjectReplyActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

/**
 * 设计进度跟进：typeId 1 为设计进度（"id" 即 cspId）添加跟进，typeId 2 回复其中一条跟进（"moduleid"）；
 * 内容必填，可带图片（ProjectReplyActivity 的表单：在 WIFI 下先上传，再随表单提交 imagePathStr）；成功后返回
 */
public class ProgressAddFollowUpActivity extends ProjectReplyActivity {

    /**
     * Read from the intent: 2 means a reply and any other value a new follow-up. Both the wording
     * and the submitted typeId come from it.
     */
    private int typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels the action button; tapping it runs onIntentClick, which calls send().
        setOperationContent("提交");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Set before the parent's setup runs, so any of the overridden hooks it calls, such as
        // hintText or setTitleString, already see the right type.
        typeId = getIntent().getIntExtra("typeId", 0);
        super.onCreateView(savedInstanceState);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
    }

    @Override
    protected int layoutId() {
        return R.layout.home_design_details_progress_add_followup_activity;
    }

    @Override
    protected int contentId() {
        return R.id.design_opinion_ed;
    }

    @Override
    protected String hintText() {
        return typeId == 2 ? "请输入回复内容" : "请输入跟进内容";
    }

    @Override
    protected String contentKey() {
        return "remark";
    }

    @Override
    protected Class<?> pickerClass() {
        return WaterMarkImagesSelectorActivity.class;
    }

    /**
     * 只在 WIFI 下先上传；否则先提交，图片留待补传
     */
    @Override
    protected boolean uploadsFirst() {
        // Only a getIsWifi result of exactly 1, computed over the selected images, counts as
        // upload-first.
        return UploadPicsUtils.getIsWifi(this, mSelectView.getResults()) == 1;
    }

    @Override
    protected String submitUrl() {
        // Both id and moduleid are always sent, and a missing extra becomes 0. For a reply with
        // typeId 2, id 15 and moduleid 88, the query ends typeId=2&id=15&moduleid=88.
        return "/mobileHandle/designphase/designSchemeHandle.ashx?action=addfollow&typeId=" + typeId
                + "&id=" + getIntent().getIntExtra("id", 0) + "&moduleid=" + getIntent().getIntExtra("moduleid", 0);
    }

    /**
     * 提交成功时，不在 WIFI 下未上传的图片留待补传到答复的 addUrl
     */
    @Override
    public void onSuccess(String result, int code) {
        // A reply with code 20840 skips the queueing step and goes straight to the parent. Other
        // codes queue the images only when status is 200.
        if (code != 20840) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonobj.getString("addUrl"), jsonobj.getString("projectName"), setTitleString());
            }
        }
        // Runs for every code, after any queueing, so the parent's normal success handling always
        // happens.
        super.onSuccess(result, code);
    }

    @Override
    protected String setTitleString() {
        return typeId == 2 ? "回复" : "添加跟进";
    }

    @Override
    protected void onIntentClick(View v) {
        // The submit button goes directly to the inherited send().
        send();
    }
}
