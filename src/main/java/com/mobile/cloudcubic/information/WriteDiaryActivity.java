/*
 * Writes or edits a diary entry in two requests. onIntentClick uploads the chosen pictures under
 * code 20840, and onSuccess passes the upload's result string to send. send then POSTs the text
 * plus that string to adddiary or editdiary under code 20872. In edit mode the current text is
 * first loaded with a GET under code 355. typetrue blocks a second submit while one is pending and
 * is set back on an error status or a failed request.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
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
 * 写日记：MyDiaryDetailsActivity opens it with data{id: book id, num 1} to write a new entry, or
 * data{id: diary id, num 2} to edit one (its text is asked first). The text and the chosen
 * pictures (uploaded first) are sent; the book reloads itself on resume.
 */
public class WriteDiaryActivity extends BaseActivity {
    private EditText mContentEdit;
    private ImageSelectView mSelectView;
    private String id;
    private int num;
    /**
     * True while no submit is pending. It is cleared on submit and restored only on failure, so
     * after a successful send the screen closes without allowing another submit.
     */
    private boolean typetrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("发表");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.information_writediary_activity);
        Bundle bundle = getIntent().getBundleExtra("data");
        // The data bundle is required: it is read without a null check, here and in
        // setTitleString.
        id = bundle.getString("id");
        // 2 means edit and any other value means a new entry, both in send and in the title.
        num = bundle.getInt("num");
        mContentEdit = (EditText) findViewById(R.id.diary_content_edit);
        mSelectView = (ImageSelectView) findViewById(R.id.diary_image_select_view);
        // Nine cells, matching the picker's maximum of nine below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                pickImages();
            }
        });
        findViewById(R.id.diary_add_image_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImages();
            }
        });
        if (num == 2) {
            _Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=getdiary&diaryid=" + id, 355, this);
        }
    }

    private void pickImages() {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 9);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", true);
        // The current selection is passed in, and onActivityResult replaces it as a whole with the
        // picker's result.
        intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
        startActivityForResult(intent, 732);
    }

    @Override
    protected String setTitleString() {
        return getIntent().getBundleExtra("data").getInt("num") == 2 ? "编辑日记" : "写日记";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Whitespace-only text counts as empty and is refused before anything is uploaded.
        if (mContentEdit.getText().toString().trim().equals("")) {
            ToastUtils.showShortCenterToast(this, "请输入日记内容");
            return;
        }
        if (typetrue) {
            typetrue = false;
            setLoadingDiaLog(true);
            // An empty picture list answers "" at once, so the entry is sent without pictures.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null result keeps the previous selection.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            if (mResults != null) {
                mSelectView.setResults(mResults);
            }
        }
    }

    private void send(String imagePathStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("diaryContent", mContentEdit.getText().toString());
        params.put("imagePathStr", imagePathStr);
        if (num == 2) {
            _Volley().volleyStringRequest_POST("/mobileHandle/users/diaryhandler.ashx?action=editdiary&diaryid=" + id, 20872, params, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/users/diaryhandler.ashx?action=adddiary&id=" + id, 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == 20840) {
            // The loading dialog stays up from the upload through the POST and closes only once
            // the second response or a failure arrives.
            send(result);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            // This branch also runs when loading the text for editing fails; typetrue is then
            // already true.
            typetrue = true;
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (code == 355) {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            if (data != null && data.getString("diaryContent") != null) {
                // &nbsp; entities in the stored text are shown as plain spaces.
                mContentEdit.setText(data.getString("diaryContent").replaceAll("&nbsp;", " "));
            }
        } else if (code == 20872) {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        typetrue = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
