/*
 * Captures a handwritten signature full screen, uploads it as a Base64 PNG and hands the server
 * reply back to the launching screen. Two drawing widgets report through listener callbacks.
 * onSigned and getPath enable the accept button and show the active delete icon, while onClear and
 * setPath disable it and show the inactive icon. Tapping accept encodes the SignaturePad bitmap
 * into a form field and posts it with request code 20840. onSuccess or onFailure then dismisses
 * the shared loading dialog, and success finishes with result code 4662 and the reply under
 * "signImgUrl".
 */
package com.mobile.cloudcubic.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.SignatureView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SignViewActivity extends Activity implements View.OnClickListener, HttpManagerIn, SignatureView.SignCanvas, SignaturePad.OnSignedListener {
    private View allBack, allOperation, allOperation1; //导航
    private Button backBtn, operationBtn, operationBtn1; //返回，完成，修改按钮
    private TextView allTitleName; //导航名称
    /**
     * Custom canvas whose getPath/setPath callbacks toggle the accept button the same way the
     * pad's callbacks do; its drawing is not part of the upload.
     */
    private SignatureView mSignNatureView;
    private SignaturePad mSignaturePad; //android-signaturepad库
    private LoadingDialog mDialog;
    private View mAllDeleteSignView;//清空签名画布

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView, because requestWindowFeature throws
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.all_signautograph_fragment);
        SysApplication.getInstance().addActivity(this);
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);

        allBack = findViewById(R.id.all_back);
        allOperation = findViewById(R.id.all_operation);
        allOperation1 = findViewById(R.id.all_operation1);
        backBtn = (Button) findViewById(R.id.all_back_btn);
        operationBtn = (Button) findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) findViewById(R.id.all_operation_btn1);
        allTitleName = (TextView) findViewById(R.id.all_titlename);
        allTitleName.setText("添加签名");
        // all_operation1 may be absent from this layout, so the second operation button is hidden
        // only when it exists; operationBtn1 is assumed present whenever allOperation1 is.
        if (allOperation1 != null) {
            allOperation1.setVisibility(View.GONE);
            operationBtn1.setVisibility(View.GONE);
        }
        operationBtn.setText("采用");

        backBtn.setOnClickListener(this);
        operationBtn.setOnClickListener(this);

        mSignNatureView = (SignatureView) findViewById(R.id.signnature_view);
        mSignNatureView.setSignCanvasLinster(this);

        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        mSignaturePad.setOnSignedListener(this);

        mAllDeleteSignView = findViewById(R.id.all_delete_sign_view);
        mAllDeleteSignView.setOnClickListener(this);

        // The button starts disabled and greyed so an empty pad cannot be accepted; onSigned or
        // getPath re-enables it.
        operationBtn.setEnabled(false);
        operationBtn.setTextColor(getResources().getColor(R.color.wuse40));

    }

    /**
     * 转为Base64String
     */
    public String bitmaptoString(Bitmap bit) {
        // Compresses to PNG in memory and Base64-encodes the bytes. PNG is lossless, so the
        // quality value 80 has no effect, and Base64.DEFAULT inserts line breaks into the output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] bitmapBytes = baos.toByteArray();
        String s = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        return s;
    }

    @Override
    public void onStartSigning() {

    }

    @Override
    public void onSigned() {
        // Mirrors getPath: a stroke now exists, so accepting is allowed and the delete icon
        // switches to its active image.
        operationBtn.setEnabled(true);
        operationBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_textcolor));
        mAllDeleteSignView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(SignViewActivity.this, R.mipmap.icon_signature_del_n)));
    }

    @Override
    public void onClear() {
        // Mirrors setPath: the pad is empty again, so accepting is blocked until the next stroke.
        operationBtn.setTextColor(getResources().getColor(R.color.wuse40));
        operationBtn.setEnabled(false);
        mAllDeleteSignView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(SignViewActivity.this, R.mipmap.icon_signature_del_d)));
    }

    @Override
    public void getPath() {
        operationBtn.setEnabled(true);
        operationBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_textcolor));
        mAllDeleteSignView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(SignViewActivity.this, R.mipmap.icon_signature_del_n)));
    }

    @Override
    public void setPath() {
        operationBtn.setTextColor(getResources().getColor(R.color.wuse40));
        operationBtn.setEnabled(false);
        mAllDeleteSignView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(SignViewActivity.this, R.mipmap.icon_signature_del_d)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_back_btn: //返回
                finish();
                break;
            case R.id.all_operation_btn: //完成
                if (mDialog == null) {
                    Log.i("BaseActivity.this", "对话框为空！");
                } else {
                    mDialog.setText("正在采用中");
                    mDialog.show();
                    Map<String, String> map = new HashMap<>();
                    // Only the SignaturePad bitmap is sent, under the form key "file"; whatever is
                    // drawn on mSignNatureView is not included.
                    map.put("file", bitmaptoString(mSignaturePad.getSignatureBitmap()));
                    // The upload host is built from Utils.getHost() by replacing each "m" with
                    // "f", and the reply comes back to onSuccess or onFailure tagged 20840.
                    HttpCilentManager.getInstance().volleyRequest_POST(
                            Utils.getHost().replace("m", "f") + "/mobileHandle/common/UploadHandler.ashx",
                            20840,
                            map, this);
                }
                break;
            case R.id.all_delete_sign_view:
                // Only the SignaturePad is cleared here; the SignatureView canvas is left
                // untouched.
                mSignaturePad.clear();
                break;

        }
    }

    @Override
    public void onSuccess(String json, int code) {
        if (mDialog == null) {
            Log.i("BaseActivity.this", "对话框为空！");
        } else {
            mDialog.dismiss();
            Intent mIntent = new Intent();
            // The raw response body is passed on unparsed, so the caller must extract the image
            // address from it.
            mIntent.putExtra("signImgUrl", json);
            // The launching screen must check for result code 4662; leaving through the back
            // button finishes without setting any result.
            setResult(4662, mIntent);
            finish();
        }
    }

    @Override
    public void onFailure(Object t, int code) {
        if (mDialog == null) {
            Log.i("BaseActivity.this", "对话框为空！");
        } else {
            mDialog.dismiss();
            // On failure the screen stays open with the signature still drawn, so the user can tap
            // accept again.
            ToastUtils.showShortCenterToast(SignViewActivity.this, "采用签名失败，请检查网络重试或联系客服！");
        }
    }
}
