package com.mobile.cloudcubic.zxing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 扫一扫。这里没有相机和解码库：二维码的内容由输入框代替相机给出（扫描的替身），按 "确定" 交给 handleDecode。
 * 电脑端 ERP 的登录二维码是带 uuid 参数的网址，例如 https://erp.example.com/login.aspx?uuid=XXXX：
 * 打开 ErpLoginActivity，传 uuid 和 loginHost（网址的协议和主机，如 https://erp.example.com）。
 */
public class CaptuActivity extends BaseActivity {

    private EditText mCodeEdit;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.zxing_captu_activity);
        mCodeEdit = (EditText) findViewById(R.id.captu_code_et);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("确定");
    }

    @Override
    protected String setTitleString() {
        return "扫一扫";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Trimming keeps pasted leading or trailing spaces from ending up inside the parsed scheme
        // or query.
        handleDecode(mCodeEdit.getText().toString().trim());
    }

    /**
     * 处理扫到的二维码内容
     */
    public void handleDecode(String result) {
        Uri uri = TextUtils.isEmpty(result) ? null : Uri.parse(result);
        // Android's getQueryParameter throws on opaque URIs such as "mailto:x", so those are
        // turned into a null uuid first.
        String uuid = uri == null || !uri.isHierarchical() ? null : uri.getQueryParameter("uuid");
        // A non-empty uuid implies uri is non-null, so the later checks cannot dereference null. A
        // relative text such as "login.aspx?uuid=7" has a uuid but no scheme, so it is rejected.
        if (TextUtils.isEmpty(uuid) || uri.getScheme() == null || uri.getAuthority() == null) {
            ToastUtils.showShortToast(this, "无法识别的二维码");
            return;
        }
        Intent intent = new Intent(this, ErpLoginActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("loginHost", uri.getScheme() + "://" + uri.getAuthority());
        startActivity(intent);
        // Finishing here means going back from the login screen skips the scanner.
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
