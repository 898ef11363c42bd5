/*
 * Shows one contact's detail card. onCreate inflates the layout and calls init, which binds the
 * views, fills the text fields through getData, gives the add-friend button a white rounded
 * background and registers this activity as the click listener for three views. onClick then
 * routes on view id: back closes the screen, call hands contactMobile to the DialPhoneConstants
 * singleton, and add friend only shows a short toast.
 */
package com.mobile.cloudcubic.home.mail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;
import com.mobile.cloudcubic.widget.view.ImageActi;

public class DetailedInformationActivity extends Activity implements View.OnClickListener {
    private Context context=this;
    private TextView mTitleView;
    private View backView;
    private ImageActi headIv;
    private TextView nameTv;
    private TextView postTv;
    private TextView telephoneTv;
    private TextView emailTv;
    private TextView placeUnit;
    private View callPhone;
    private View addFriend;
    /**
     * Number passed to the dialer by the call button. It is kept apart from telephoneTv, so
     * changing the displayed number does not change the number that is dialed.
     */
    private String contactMobile = "13800000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_mail_detailed_infomation_main);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        mTitleView = (TextView) findViewById(R.id.mtitle_text);
        backView = findViewById(R.id.mback_btn);
        headIv=(ImageActi)findViewById(R.id.id_head);
        nameTv=(TextView)findViewById(R.id.id_realname);
        postTv=(TextView)findViewById(R.id.id_post_name);
        telephoneTv=(TextView)findViewById(R.id.id_telephone);
        emailTv=(TextView)findViewById(R.id.id_email);
        placeUnit=(TextView)findViewById(R.id.id_place_unit);
        callPhone=findViewById(R.id.id_call_telephone);
        addFriend=findViewById(R.id.id_add_friend);

        // Must run after the findViewById calls above, because getData writes straight into those
        // TextViews and they would still be null before this point.
        getData();
        String title = getIntent().getStringExtra("title");
        // Below API 18 the deprecated setBackgroundDrawable is used, and from 18 on setBackground
        // is used. Both branches apply the same drawable. The NewApi suppression on init covers
        // the setBackground call.
        if (Build.VERSION.SDK_INT < 18){
            addFriend.setBackgroundDrawable(new CircularBeadDrawable(getResources().getColor(R.color.white), 5));
        } else addFriend.setBackground(new CircularBeadDrawable(getResources().getColor(R.color.white), 5));

        backView.setOnClickListener(this);
        callPhone.setOnClickListener(this);
        addFriend.setOnClickListener(this);
    }

    private void getData() {
        nameTv.setText("张三");
        postTv.setText("副总经理-集团总部");
        telephoneTv.setText("13800000000");
        emailTv.setText("contact@mail.example");
        placeUnit.setText("总经办-集团总部");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mback_btn://返回
                finish();
                break;
            case R.id.id_call_telephone://通话
                // Uses the field contactMobile, not the text currently shown in telephoneTv.
                DialPhoneConstants.getInstance().setDial(DetailedInformationActivity.this, contactMobile);
                break;
            case R.id.id_add_friend://加为好友
                ToastUtils.showShortToast(context, "暂未开放");
                break;
        }
    }
}
