/*
 * Shows a QR code with a head above it: an avatar, a name and a hint. onCreate finds the four
 * views, renders codeContent() into a 220 dp square bitmap through createCode, and then calls
 * showHead. Subclasses override codeContent, showHead and setTitleString to reuse the screen. The
 * base showHead first shows the stored username, then requests user info. onSuccess replaces that
 * name with RealName when it is present and loads the avatar. An "isFriends" extra of 1 switches
 * both the title and the hint.
 */
package com.mobile.cloudcubic.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码：用户的头像、姓名（UsersInfo.ashx?action=getuserinfo）和二维码。二维码内容是推荐朋友时分享的同一个链接
 * （http://www.share.example/q/ + 用户名）；推荐朋友的“二维码推荐”传 isFriends 1，提示扫码注册。
 */
public class ShowCodeActivity extends BaseActivity {

    /**
     * onSuccess matches this request code to recognise the user-info answer.
     */
    private static final int USERINFO_CODE = 357;
    /**
     * These are protected so that subclass showHead overrides can fill them. They are assigned in
     * onCreate before showHead runs.
     */
    protected ImageView mHeadImg, mCodeImg;
    protected TextView mNameTx, mHintTx;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.zxing_showcode_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadImg = (ImageView) findViewById(R.id.code_head_img);
        mCodeImg = (ImageView) findViewById(R.id.code_img);
        mNameTx = (TextView) findViewById(R.id.code_name_tx);
        mHintTx = (TextView) findViewById(R.id.code_hint_tx);
        // The views must be found before showHead, because it writes into them. If encoding fails,
        // createCode returns null and the image view is left empty.
        mCodeImg.setImageBitmap(createCode(codeContent(), Utils.dip2px(this, 220)));
        showHead();
    }

    /** What the code holds. */
    protected String codeContent() {
        return "http://www.share.example/q/" + Utils.getUsername(this);
    }

    /** Fills the head above the code. */
    protected void showHead() {
        mNameTx.setText(Utils.getUsername(this));
        if (getIntent().getIntExtra("isFriends", 0) == 1) {
            mHintTx.setText("扫一扫上面的二维码，注册云立方");
        } else {
            mHintTx.setText("扫一扫上面的二维码，加我为好友");
        }
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", USERINFO_CODE, this);
    }

    /** A black-on-white QR code of the content, size pixels square. */
    public static Bitmap createCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII content encode correctly. A margin of 1 keeps the quiet zone around
        // the code to one module.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // With a requested width and height, the writer returns a matrix scaled to exactly
            // size by size, so the loop below can read every pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row-major: (x, y) goes to y*size+x, and the stride passed
                    // to setPixels must match. For size 660, (3, 2) lands at index 1323 of 435600.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure gives a null bitmap instead of an exception, which callers must
            // tolerate.
            return null;
        }
    }

    @Override
    protected String setTitleString() {
        return getIntent().getIntExtra("isFriends", 0) == 1 ? "二维码推荐" : "我的二维码";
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
        if (code == USERINFO_CODE) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // Only a 200 status updates the head; any other answer keeps the username shown by
            // showHead.
            if (jsonobj.getIntValue("status") == 200) {
                String name = jsonobj.getString("RealName");
                // A missing or empty RealName keeps the username already displayed.
                if (name != null && !name.equals("")) {
                    mNameTx.setText(name);
                }
                ImagerLoaderUtil.getInstance(this).displayMyImage(Utils.getImageFileUrl(jsonobj.getString("Avatars")), mHeadImg, R.drawable.userhead_portrait);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request shows the same generic toast, and the head keeps whatever it already
        // shows.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
