/*
 * Shows one pending request and sends the user's answer to it. onCreateView reads the SortModel,
 * fills the avatar, names and message, and wires both buttons to onClick. A tap builds the
 * acceptapply query and sends one GET. onSuccess then either closes the screen through alertFins
 * or keeps it open with an alert, so the user can answer again.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 申请详情：one friend or group request from ApplyActivity (SortModel under SER_KEY), shown with
 * its message; 同意 or 拒绝 answers it, and the server's message closes the screen.
 */
public class ApplyWhetherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the only request code sent here, so onSuccess does not check the code.
     */
    private final int ANSWER_CODE = 291;
    private SortModel sr;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.im_applywhether_main);
        // The extra is read without a null check and used at once, so the caller must put the
        // SortModel under SER_KEY.
        sr = (SortModel) getIntent().getSerializableExtra(ApplyActivity.SER_KEY);
        // defaultportrait is passed as the fallback image for the avatar.
        ImagerLoaderUtil.getInstance(this).displayMyImage(sr.getavatars(), (ImageView) findViewById(R.id.apply_avatar_img), R.drawable.defaultportrait);
        ((TextView) findViewById(R.id.apply_realname_tx)).setText(sr.getrealname());
        ((TextView) findViewById(R.id.apply_username_tx)).setText(sr.getsecusername());
        ((TextView) findViewById(R.id.apply_message_tx)).setText(sr.getMessage());
        findViewById(R.id.apply_agree_btn).setOnClickListener(this);
        findViewById(R.id.apply_refuse_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // state 1 accepts the request, 2 refuses it.
        int state = v.getId() == R.id.apply_agree_btn ? 1 : 2;
        // The request's username, groupid and type all go into the query along with state.
        String query = "/mobileHandle/friends/friendaddconpeop.ashx?action=acceptapply&username=" + sr.getusername()
                + "&groupid=" + sr.getgroupid() + "&type=" + sr.gettype() + "&state=" + state;
        // The cloudiomain preferences hold the isdio flag that picks the host below.
        SharedPreferences mSharedPreferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
        // The same "isdio" host choice as ApplyActivity.
        String host = mSharedPreferences.getBoolean("isdio", false) ? "http://m.appserver.example" : Utils.getHost();
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(host + query, ANSWER_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "申请详情";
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
        setLoadingDiaLog(false);
        JSONObject job = Utils.jsonIsTrue(result);
        if (job.getIntValue("status") == 200) {
            DialogBox.alertFins(this, job.getString("msg"));
        } else {
            // A non-200 reply keeps the screen open and shows the server's msg.
            DialogBox.alert(this, job.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A network failure only shows a toast, and both buttons stay usable.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
