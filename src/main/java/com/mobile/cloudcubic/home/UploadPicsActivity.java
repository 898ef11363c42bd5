/*
 * Shows the cached picture batches for the current user and, on the top-bar action, uploads them
 * one batch at a time. Each batch goes through two requests: first its files are uploaded under
 * UPLOAD_CODE, then the upload reply is posted as imagePath to that batch's addUrl under
 * SUBMIT_CODE. Only after a 200 status is the head of the list removed and the shorter list
 * written back through UploadPicsUtils.save. So after a failure the unsent batch is still at index
 * 0 and still in the file. The list is always worked from the front, which is why uploadFirst
 * takes no argument.
 */
package com.mobile.cloudcubic.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.UploadPicsAdapter;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存图片：列出非WIFI下未上传的图片批次，点 "上传" 逐批上传图片并提交到该批次的 addUrl，成功的批次从缓存删除
 */
public class UploadPicsActivity extends BaseActivity {

    /**
     * Request codes that tag each reply so onSuccess can tell the file upload from the form
     * submit; the two values must differ.
     */
    private final int UPLOAD_CODE = 20840;
    private final int SUBMIT_CODE = 20872;
    /**
     * The cached batches, shared with the adapter; index 0 is always the batch whose requests are
     * in flight.
     */
    private ArrayList<PicsFile> picsFiles;
    private UploadPicsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("上传");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放缓存批次列表
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false));
        ListView listView = new ListView(this);
        // Zero height with weight 1 lets the list fill all the space left below the top bar.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // A missing or unreadable cache file comes back as null; replacing it with an empty list
        // keeps the size checks in onIntentClick working.
        picsFiles = UploadPicsUtils.load(this, Utils.getUsername(this));
        if (picsFiles == null) {
            picsFiles = new ArrayList<PicsFile>();
        }
        mAdapter = new UploadPicsAdapter(this, R.layout.home_uploadpics_item, picsFiles);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected String setTitleString() {
        return "缓存图片";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // This guard is needed because uploadFirst reads index 0, and get(0) throws on an empty
        // list.
        if (picsFiles.size() == 0) {
            ToastUtils.showShortToast(this, "没有需要上传的图片");
        } else {
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            uploadFirst();
        }
    }

    /** 上传列表中的第一批 */
    private void uploadFirst() {
        // filePath holds the batch's whole list of picture paths, which is sent as one upload.
        _Volley().volleyUpload(picsFiles.get(0).filePath, UPLOAD_CODE, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == UPLOAD_CODE) {
            // 上传结果作为图片路径提交给该批次的补传接口
            Map<String, String> params = new HashMap<String, String>();
            // The upload reply string is passed on unchanged as the imagePath of the submit.
            params.put("imagePath", result);
            _Volley().volleyStringRequest_POST(picsFiles.get(0).addUrl, SUBMIT_CODE, params, this);
        } else if (code == SUBMIT_CODE) {
            // The batch is removed and the file rewritten only on status 200. Example: with three
            // batches where the second submit fails, the file still holds batches two and three,
            // and the next tap starts again at batch two.
            if (Utils.jsonIsTrue(result).getIntValue("status") == 200) {
                picsFiles.remove(0);
                UploadPicsUtils.save(this, Utils.getUsername(this), picsFiles);
                mAdapter.notifyDataSetChanged();
                if (picsFiles.size() > 0) {
                    uploadFirst();
                } else {
                    setLoadingDiaLog(false);
                    DialogBox.alert(this, "图片上传完成");
                }
            } else {
                setLoadingDiaLog(false);
                DialogBox.alert(this, Utils.jsonIsTrue(result).getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request ends the chain; the current batch stays at the head of the list and
        // in the saved file.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
