/*
 * Base screen for single-field forms: it checks the content, optionally uploads chosen pictures,
 * then posts to submitUrl(). Subclasses supply submitUrl and may override the layout, field ids,
 * hint, field name and success behaviour. When pictures are selected, send uploads them first with
 * code 20840, and onSuccess hands the raw upload reply to post as imagePathStr. The form is then
 * posted with code 20872. The submitting flag and the loading dialog stay on across both steps
 * until the final reply or a failure.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 一栏文字的表单（跟进、回复、跟单日志、客户日志、设计跟进）：输入内容，提交到 submitUrl()，成功后提示并返回。
 * 布局里有选图（imgage_select_view）时图片选填：先上传，路径以 imagePathStr 随内容提交
 */
public abstract class ProjectReplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the picture picker's activity result; it is separate from the network codes
     * 20840 and 20872.
     */
    private static final int PICTURES = 732;
    protected EditText contentEd;
    /** 选填的图片；布局没有选图时为 null */
    protected ImageSelectView mSelectView;
    /**
     * 提交中不再重复提交
     */
    private boolean submitting;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(layoutId());
        // The layout from layoutId must contain the view with contentId, because setHint is called
        // on it next.
        contentEd = (EditText) findViewById(contentId());
        contentEd.setHint(hintText());
        View submit = findViewById(R.id.submit_btn);
        // The submit button is optional; only onClick here calls send.
        if (submit != null) {
            submit.setOnClickListener(this);
        }
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        if (mSelectView != null) {
            // Grid size matches the picker's maximum of nine images.
            mSelectView.setGridNum(9);
            mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
                @Override
                public void click() {
                    Intent intent = new Intent(ProjectReplyActivity.this, pickerClass());
                    intent.putExtra("selector_max_image_number", 9);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    // The current selection is passed in, so the picker opens with those images
                    // already chosen.
                    intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                    startActivityForResult(intent, PICTURES);
                }
            });
        }
    }

    protected int layoutId() {
        return R.layout.mine_feedback_main;
    }

    protected int contentId() {
        return R.id.identbeizhu_ed;
    }

    /**
     * 提交地址（带上调用方给的 id）
     */
    protected abstract String submitUrl();

    protected String hintText() {
        return "请输入内容";
    }

    /**
     * 内容随表单提交时的字段名
     */
    protected String contentKey() {
        return "content";
    }

    protected Class<?> pickerClass() {
        return ImagesSelectorActivity.class;
    }

    /**
     * 有选中的图片时先上传
     */
    protected boolean uploadsFirst() {
        // True only when a picture view exists and holds at least one selected path.
        return mSelectView != null && mSelectView.getResults() != null && mSelectView.getResults().size() > 0;
    }

    /**
     * 内容为空时的提示
     */
    protected void onEmpty() {
        ToastUtils.showShortCenterToast(this, hintText());
    }

    /**
     * 提交成功后：提示并返回
     */
    protected void onSubmitted(String msg) {
        ToastUtils.showShortCenterToast(this, msg);
        finish();
    }

    @Override
    public void onClick(View v) {
        send();
    }

    /**
     * 检查内容，（有图片时先上传）再提交
     */
    protected void send() {
        // Whitespace-only content counts as empty.
        String content = contentEd.getText().toString().trim();
        if (content.length() == 0) {
            onEmpty();
            return;
        }
        // Checked after the empty check, so a blank form still shows its prompt while a submit is
        // in progress.
        if (submitting) {
            return;
        }
        submitting = true;
        setLoadingDiaLog(true);
        if (uploadsFirst()) {
            setLoadingContent("上传图片中");
            // The upload reply arrives in onSuccess with code 20840.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        } else {
            // With no picture view, null leaves imagePathStr out of the form; with a view but no
            // pictures, it is sent as an empty string.
            post(mSelectView == null ? null : "");
        }
    }

    private void post(String imagePathStr) {
        Map<String, String> params = new HashMap<String, String>();
        // The content is read again at post time, so after an upload it uses whatever text is
        // current then.
        params.put(contentKey(), contentEd.getText().toString().trim());
        if (imagePathStr != null) {
            params.put("imagePathStr", imagePathStr);
        }
        _Volley().volleyStringRequest_POST(submitUrl(), 20872, params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data replaces the selection; cancelling keeps the
        // previous one.
        if (requestCode == PICTURES && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra("selector_results");
            if (results != null) {
                mSelectView.setResults(results);
            }
        }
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
        // The upload reply is not status-checked; its raw text becomes imagePathStr, and the
        // dialog and submitting stay on for the form post.
        if (code == 20840) {
            post(result);
            return;
        }
        setLoadingDiaLog(false);
        // Cleared before the status check, so the user can resend after an error reply.
        submitting = false;
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            onSubmitted(jsonobj.getString("msg"));
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A failure of either step clears submitting, so the whole send can be retried.
        submitting = false;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
