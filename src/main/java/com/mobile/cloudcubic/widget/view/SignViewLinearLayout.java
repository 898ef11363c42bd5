/*
 * Shows a signature slot that is either an add prompt or a signature image with a delete control,
 * and keeps the image URL in mSignImageStr. Tapping the prompt starts SignViewActivity for a
 * result. Tapping the image opens it in PhotoViewActivity. Delete clears the URL and swaps back to
 * the prompt. The slot leaves the prompt state only through setSignStr, and getSignStr reads the
 * URL back.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.SignViewActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
* @Description: 签名图片
*/
public class SignViewLinearLayout extends LinearLayout implements View.OnClickListener {
    private LinearLayout mAddSignViewLinear;
    private ImageView mSignImg;
    private View mDeleteView;
    /**
     * Full image URL. It is null until setSignStr runs and "" after delete.
     */
    private String mSignImageStr;
    private Context mContext;

    public SignViewLinearLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SignViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SignViewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Every constructor runs this after super, so the child views and their click listeners exist
     * before any setter is called.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(mContext, R.layout.all_signviewlinearlayout_view, this);
        mAddSignViewLinear = (LinearLayout) findViewById(R.id.addsignview_linear);
        mSignImg = (ImageView) findViewById(R.id.sign_img);
        mDeleteView = findViewById(R.id.delete_view);
        mAddSignViewLinear.setOnClickListener(this);
        mSignImg.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addsignview_linear:
                Intent Signintent = new Intent(mContext, SignViewActivity.class);
                ((Activity) mContext).startActivityForResult(Signintent, 5478);
                break;
            case R.id.sign_img:
                // The viewer gets a one-item list holding the stored URL and opens at position 0.
                ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
                PicsItems pics = new PicsItems();
                pics.setImg_url(mSignImageStr);
                datas.add(pics);
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position", 0);
                data.putString("title", "查看签名");
                intent.putExtra("data", data);
                intent.putExtra("img_data", datas);
                intent.setClass(mContext, PhotoViewActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.delete_view:
                mSignImageStr = "";
                mSignImg.setVisibility(GONE);
                mDeleteView.setVisibility(GONE);
                mAddSignViewLinear.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * @Description: 返回签名的结果 获得签名图片URL
     */
    public String getSignStr() {
        // Null and empty both map to "", so callers never receive null.
        return TextUtils.isEmpty(mSignImageStr) ? "" : mSignImageStr;
    }

    public void setSignStr(String signStr) {
        // signStr must not be null. Every "_thum" is removed from the stored value, while the
        // loader below still shows signStr as given. For "x_thum.jpg" the view loads "x_thum.jpg"
        // and getSignStr returns "x.jpg".
        mSignImageStr = signStr.replace("_thum", "");
        mAddSignViewLinear.setVisibility(GONE);
        mSignImg.setVisibility(VISIBLE);
        mDeleteView.setVisibility(VISIBLE);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(signStr, mSignImg, R.drawable.transparent);


    }
}
