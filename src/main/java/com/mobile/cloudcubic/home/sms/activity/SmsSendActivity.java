/*
 * Composes one SMS and sends it to chosen contacts. onCreate works out the known balance, wires
 * the contact list and the template label, and requests contacts, plus templates when type is 2.
 * The top-right action checks the input, then posts recipients, content and templateId. onSuccess
 * routes the three replies by code: 355 fills contacts, 357 fills and shows templates, and 732
 * returns to SmsHomeActivity. templates caches the template list after its first load.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsPeopleAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发短信：短信首页“发短信”（extra smsSurplus，余额）或模板的“使用”（extra type 2，先打开模板选择）打开。
 * 收件人来自 sms_terrace.ashx 的 smscontacts（SmsCustomerBean：peopleType 1 公司联系人、2 客户），勾选；
 * 内容手写或从模板（gettemplate）选出。每位收件人扣一条，超过余额不发（没有 smsSurplus 时用首页最近载入的余额）。右上角“发送”发到 sendsms，
 * 成功后以 type 1 回到 SmsHomeActivity，由它的 onNewIntent 提示“短信已发送”。
 */
public class SmsSendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Common endpoint prefix; each request appends its action name.
     */
    private static final String SMS = "/mobilehandle/users/sms_terrace.ashx?action=";
    /**
     * Known balance, or -1 when neither the extra nor the home screen's value gives a number; -1
     * turns off the client-side balance check.
     */
    private int smsSurplus;
    private EditText contentEt;
    private TextView templateTv, countTv;
    private List<SmsCustomerBean> people = new ArrayList<SmsCustomerBean>();
    private SmsPeopleAdapter adapter;
    private List<SmsContentBean> templates = new ArrayList<SmsContentBean>();
    /** 选用的模板，0 为手写 */
    private String templateId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("发送");
        // 从模板打开时没有 smsSurplus，取短信首页最近载入的余额；都没有时由后台判断
        smsSurplus = getIntent().getIntExtra("smsSurplus", -1);
        if (smsSurplus < 0) {
            try {
                // parseInt throws on a null or non-numeric value, so smsSurplus stays -1 when the
                // home screen has no usable value.
                smsSurplus = Integer.parseInt(SmsHomeActivity.residuecount);
            } catch (NumberFormatException e) {
            }
        }
        // The balance line is hidden when the balance is unknown, instead of showing -1.
        if (smsSurplus >= 0) {
            ((TextView) findViewById(R.id.tv_sms_surplus)).setText("短信余额：" + smsSurplus + "条");
        } else {
            findViewById(R.id.tv_sms_surplus).setVisibility(View.GONE);
        }
        contentEt = (EditText) findViewById(R.id.et_sms_content);
        templateTv = (TextView) findViewById(R.id.tv_template);
        templateTv.setOnClickListener(this);
        countTv = (TextView) findViewById(R.id.tv_people_count);
        ListViewScroll peopleList = (ListViewScroll) findViewById(R.id.lv_people);
        adapter = new SmsPeopleAdapter(this, people);
        peopleList.setAdapter(adapter);
        peopleList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(SMS + "smscontacts", 355, this);
        // type 2 also loads templates at once, and their reply opens the picker automatically.
        if (getIntent().getIntExtra("type", 0) == 2) {
            getTemplates();
        }
    }

    private void getTemplates() {
        setLoadingDiaLog(true);
        // Asks for page 1 with 20 rows, the same argument order the paged lists use for pageIndex
        // and page size; only this first page is ever requested.
        _Volley().volleyStringRequest_GET_PAGE(SMS + "gettemplate&typeId=1", 1, 20, 357, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_template) {
            // The first tap loads templates and opens the picker from their reply; later taps
            // reuse the cached list.
            if (templates.isEmpty()) {
                getTemplates();
            } else {
                showTemplates();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.toggle(position);
        countTv.setText("收件人（已选" + selected().size() + "人）");
    }

    private List<SmsCustomerBean> selected() {
        List<SmsCustomerBean> list = new ArrayList<SmsCustomerBean>();
        for (SmsCustomerBean bean : people) {
            if (bean.isSelect) {
                list.add(bean);
            }
        }
        return list;
    }

    private void showTemplates() {
        String[] items = new String[templates.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = templates.get(i).title;
        }
        new AlertDialog.Builder(this).setTitle("选择模板").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SmsContentBean bean = templates.get(which);
                // Choosing a template records its id and replaces whatever was typed; later edits
                // to the text keep that id.
                templateId = bean.beanId;
                templateTv.setText("模板：" + bean.title);
                contentEt.setText(bean.content);
            }
        }).show();
    }

    @Override
    protected void onIntentClick(View v) {
        List<SmsCustomerBean> to = selected();
        String content = contentEt.getText().toString().trim();
        if (to.isEmpty()) {
            ToastUtils.showShortCenterToast(this, "请选择收件人");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortCenterToast(this, "请输入短信内容");
            return;
        }
        // Each recipient costs one message: with a balance of 3, four recipients are refused and
        // three pass. The check is skipped when the balance is unknown, leaving it to the server.
        if (smsSurplus >= 0 && to.size() > smsSurplus) {
            DialogBox.alert(this, "短信余额不足，请先充值");
            return;
        }
        StringBuilder userIds = new StringBuilder(), clientIds = new StringBuilder(), mobiles = new StringBuilder();
        for (SmsCustomerBean bean : to) {
            // Contacts with peopleType 2 go to clientIds and all others to userIds; either list
            // may end up empty.
            StringBuilder ids = bean.peopleType == 2 ? clientIds : userIds;
            ids.append(ids.length() == 0 ? "" : ",").append(bean.id);
            // mobiles lists every recipient in list order, whatever the type. Picking user 3,
            // client 7 and user 8 gives userIds "3,8", clientIds "7", and three numbers in that
            // order.
            mobiles.append(mobiles.length() == 0 ? "" : ",").append(bean.mobile);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userIds", userIds.toString());
        params.put("clientIds", clientIds.toString());
        params.put("mobiles", mobiles.toString());
        params.put("content", content);
        params.put("templateId", templateId);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(SMS + "sendsms", 732, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        if (code == 355) {
            people.clear();
            JSONArray rows = jsonobj.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                SmsCustomerBean bean = new SmsCustomerBean();
                bean.id = obj.getIntValue("id");
                bean.name = obj.getString("name");
                bean.company = obj.getString("company") == null ? "" : obj.getString("company");
                bean.mobile = obj.getString("mobile") == null ? "" : obj.getString("mobile");
                bean.positionStr = obj.getString("positionStr");
                // The server supplies each contact's type, which later decides whether the id goes
                // to userIds or clientIds.
                bean.peopleType = obj.getIntValue("peopleType");
                people.add(bean);
            }
            adapter.notifyDataSetChanged();
        } else if (code == 357) {
            templates.clear();
            JSONArray rows = jsonobj.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                SmsContentBean bean = new SmsContentBean();
                bean.beanId = obj.getString("id");
                bean.title = obj.getString("title");
                bean.content = obj.getString("content");
                templates.add(bean);
            }
            // An empty reply only shows a notice; templates stays empty, so the next tap requests
            // it again.
            if (templates.isEmpty()) {
                ToastUtils.showShortCenterToast(this, "暂无模板");
            } else {
                showTemplates();
            }
        } else if (code == 732) {
            Intent home = new Intent(this, SmsHomeActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing SmsHomeActivity below this one is brought
            // forward and the activities above it are finished. It receives this intent instead of
            // being created again.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            home.putExtra("type", 1);
            startActivity(home);
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // All three requests share this handler: the dialog closes and a toast appears, with no
        // retry and no change to the lists.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_send_activity);
    }

    @Override
    protected String setTitleString() {
        return "发短信";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
}
