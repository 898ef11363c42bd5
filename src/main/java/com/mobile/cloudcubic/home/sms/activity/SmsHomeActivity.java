/*
 * Home screen of the SMS feature. It loads the user's balance summary and banner pictures from the
 * getmysmsindex request and links to the related SMS screens. The same request runs on create, on
 * pull-down, on a "SmsHome" string event, and on onNewIntent with type 0; any other onNewIntent
 * type shows a "message sent" dialog instead. onSuccess stores the user id and balance values,
 * then rebuilds two ViewPagers: a two-page info pager and a picture pager with radio-button
 * indicators. Later taps pass those stored values as extras to the detail, pass-on and send
 * screens.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsInfoPageAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SmsHomeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Built on the first showHintDialog call and reused after that.
     */
    private AlertDialog dialog;
    private TextView text1;
    private TextView checkTv;
    private TextView cancelTv;
    private ViewPager infoVp;
    private ViewPager pictureVp;
    private TextView ruleTv;
    private TextView sendTv;
    private TextView rechargeTv;
    private TextView passonTv;
    private TextView detailTv;
    private LinearLayout smsTemplateLine;
    private LinearLayout alreadySendLine;
    private RadioGroup pointRg;
    private RelativeLayout pictureRela;
    private RadioGroup pictureRg;
    private PullToRefreshScrollView pullScrollview;
    /**
     * Static and public, so the last loaded balance string is shared by every instance and
     * readable from other classes; it is null until the first successful load.
     */
    public static String residuecount;
    private SmsInfoPageAdapter pageAdapter;
    private int id;
    private SmsInfoPageAdapter picturePageAdpater;
    /**
     * Integer form of residuecount for the send screen; it keeps its previous value, 0 at first,
     * when the string does not parse.
     */
    private int smsSurplus;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        initView();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
    }

    /**
     * Every String event posted while this screen is registered arrives here, but only "SmsHome"
     * triggers a reload.
     */
    public void onEventMainThread(String str) {
        if (str.equals("SmsHome")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as -1, so an intent without "type" shows the dialog just like any
        // non-zero type.
        int i = intent.getIntExtra("type", -1);
        if (i == 0) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
        } else {
            showHintDialog();
        }
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled, but pull-up only closes the refresh view.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        infoVp = (ViewPager) findViewById(R.id.vp_info);
        pictureVp = (ViewPager) findViewById(R.id.vp_picture);
        ruleTv = (TextView) findViewById(R.id.tv_sms_rule);
        sendTv = (TextView) findViewById(R.id.tv_send);
        rechargeTv = (TextView) findViewById(R.id.tv_recharge);
        passonTv = (TextView) findViewById(R.id.tv_pass_on);
        detailTv = (TextView) findViewById(R.id.tv_detail);
        smsTemplateLine = (LinearLayout) findViewById(R.id.line_sms_template);
        alreadySendLine = (LinearLayout) findViewById(R.id.line_already_send);
        pointRg = (RadioGroup) findViewById(R.id.rg_point);
        pictureRela = (RelativeLayout) findViewById(R.id.real_picture);
        pictureRg = (RadioGroup) findViewById(R.id.rg_picture);
        ruleTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        detailTv.setOnClickListener(this);
        smsTemplateLine.setOnClickListener(this);
        alreadySendLine.setOnClickListener(this);
        rechargeTv.setOnClickListener(this);
        passonTv.setOnClickListener(this);
        // pageAdapter has not been assigned at this point, so the picture pager gets no content
        // here; onSuccess gives it its own adapter.
        pictureVp.setAdapter(pageAdapter);
        infoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the indicator button whose index equals the page shown, so the children
                // of pointRg must be RadioButtons in page order.
                for (int i = 0; i < pointRg.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) pointRg.getChildAt(i);
                    radioButton.setChecked(position == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds exactly two pages on each call and replaces the adapter: page 0 shows only the
     * balance with the "received" line hidden, and page 1 shows the total received and the count
     * used. The parameter residuecount hides the static field of the same name.
     */
    private void vpInit(String residuecount, String totalsmscount, String usecount) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.home_sms_home_vpinfo, null);
            LinearLayout getLine = (LinearLayout) v.findViewById(R.id.line_get);
            TextView getTv = (TextView) v.findViewById(R.id.tv_get);
            TextView useTv = (TextView) v.findViewById(R.id.tv_use);
            TextView getCountTv = (TextView) v.findViewById(R.id.tv_get_count);
            TextView useCountTv = (TextView) v.findViewById(R.id.tv_use_count);
            if (i == 0) {
                getLine.setVisibility(View.GONE);
                useTv.setText("短信余额(条)");
                useCountTv.setText(residuecount);
            } else {
                getTv.setText("累计获得(条)");
                useTv.setText("已使用(条)");
                getCountTv.setText(totalsmscount);
                useCountTv.setText(usecount);
            }
            views.add(v);
        }
        pageAdapter = new SmsInfoPageAdapter(views);
        infoVp.setAdapter(pageAdapter);
    }

    private void showHintDialog() {
        // Only the first call inflates and wires the view; later calls skip to the show below and
        // reuse the same view and listeners.
        if (dialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.home_sms_send_count_dialog, null);
            text1 = (TextView) v.findViewById(R.id.tv_text1);
            cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            checkTv = (TextView) v.findViewById(R.id.tv_check);
            text1.setTextSize(20);
            text1.setText("短信已发送");
            cancelTv.setText("查看发送记录");
            checkTv.setText("继续发短信");
            cancelTv.setTextColor(getResources().getColor(R.color.buleSky));
            cancelTv.setOnClickListener(this);
            checkTv.setOnClickListener(this);
            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // The content view is set after show because AlertDialog installs its own layout when
            // it is first shown, which would replace a view set earlier.
            dialog.setContentView(v);
        }
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The request code is not checked; every load on this screen uses the same request.
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            // Kept for the balance detail screen, which receives it as the "id" extra.
            id = jsonObject.getIntValue("userid");
            residuecount = jsonObject.getString("residuecount");
            String totalsmscount = jsonObject.getString("totalsmscount");
            String usecount = jsonObject.getString("usecount");
            vpInit(residuecount, totalsmscount, usecount);
            // A balance that is not an integer is ignored; for example, "abc" on the first load
            // leaves smsSurplus at 0.
            try {
                smsSurplus = Integer.parseInt(residuecount);
            } catch (Exception e) {

            }
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            // A null or empty rows array hides the whole picture area.
            if (jsonArray != null && jsonArray.size() > 0) {
                List<View> views = new ArrayList<>();
                pictureRela.setVisibility(View.VISIBLE);
                // drop the indicator points of a previous load before adding new ones
                pictureRg.removeAllViews();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Indicator points are added only when there is more than one picture, so a
                    // single picture leaves pictureRg empty.
                    if(jsonArray.size() > 1) {
                        addPoint(i);
                    }
                    String url = jsonArray.getJSONObject(i).getString("path");
                    View v = LayoutInflater.from(this).inflate(R.layout.sms_home_page_picture_view, null);
                    ImageView iv = (ImageView) v.findViewById(R.id.iv);
                    ImagerLoaderUtil.getInstance(this).displayMyImage(url, iv, R.drawable.ic_launcher);
                    views.add(v);
                }
                if (jsonArray.size() > 0) {
                    picturePageAdpater = new SmsInfoPageAdapter(views);
                    pictureVp.setAdapter(picturePageAdpater);
                    // Listeners from an earlier load are removed so that repeated loads do not
                    // stack indicator handlers.
                    pictureVp.clearOnPageChangeListeners();
                    pictureVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            try {
                                for (int i = 0; i < pictureRg.getChildCount(); i++) {
                                    // Each indicator child is the inflated item layout, so the
                                    // button is looked up by id inside it; page i maps to child i,
                                    // and any exception during the update is swallowed.
                                    RadioButton rb = (RadioButton) pictureRg.getChildAt(i).findViewById(R.id.radio_button);
                                    if (position == i) {
                                        rb.setChecked(true);
                                    } else {
                                        rb.setChecked(false);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            } else {
                pictureRela.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first point starts checked so the indicator matches page 0, which is shown when the
     * adapter is set.
     */
    private void addPoint(int i) {
        View rgV = LayoutInflater.from(this).inflate(R.layout.sms_home_picture_item, null);
        RadioButton radioButton = (RadioButton) rgV.findViewById(R.id.radio_button);
        if (i == 0) {
            radioButton.setChecked(true);
        }
        pictureRg.addView(rgV);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "短信平台";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //继续发短信
            case R.id.tv_check:
                // These two ids get this listener only inside showHintDialog, so the dialog has
                // been built by the time they are tapped.
                dialog.dismiss();
                break;
            //发送记录
            case R.id.tv_cancel:
                Intent recordActivity = new Intent(this, SmsRecordActitvity.class);
                startActivity(recordActivity);
                dialog.dismiss();
                break;
            //短信余额
            case R.id.tv_detail:
                Intent detailIntent = new Intent(this, SmsBalanceListActivity.class);
                // The user id from the last load; it is 0 if nothing has loaded yet.
                detailIntent.putExtra("id",id);
                startActivity(detailIntent);
                break;
            //短信充值
            case R.id.tv_recharge:
                Intent rechargeIntent = new Intent(this, SmsRechargeActivity.class);
                startActivity(rechargeIntent);
                break;
            //短信赠送人员
            case R.id.tv_pass_on:
                Intent passonIntent = new Intent(this, SmsPassonPeopleActivity.class);
                // Passes the balance string under the key "residueDay"; it is null before the
                // first load.
                passonIntent.putExtra("residueDay",residuecount);
                startActivity(passonIntent);
                break;
            //发送记录
            case R.id.line_already_send:
               Intent checkIntent = new Intent(this, SmsRecordActitvity.class);
                startActivity(checkIntent);
                break;
            //短信模板
            case R.id.line_sms_template:
                Intent templateIntent = new Intent(this, SmsTemplateActivity.class);
                startActivity(templateIntent);
                break;
            //发短信
            case R.id.tv_send:
                Intent sendIntent = new Intent(this, SmsSendActivity.class);
                // Passes the integer balance parsed in onSuccess.
                sendIntent.putExtra("smsSurplus",smsSurplus);
                startActivity(sendIntent);
                break;
            //短信规则
            case R.id.tv_sms_rule:
                startActivity(new Intent(this,SmsRuleActivity.class));
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once, and the loading dialog shows progress instead.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // There is nothing further to load, so pull-up only ends the gesture.
        refreshView.onRefreshComplete();
    }
}
