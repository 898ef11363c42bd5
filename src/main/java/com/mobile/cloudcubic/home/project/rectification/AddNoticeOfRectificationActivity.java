/*
 * Builds a form for a new rectification notice on one project and posts it to the server.
 * onCreateView stacks five rows into the content layout and passes hashEditView to the input rows
 * so text() can read them back by id. The person and deadline rows are choice rows handled in
 * onClick. The chosen people return from NotifyPartyActivity through onActivityResult into
 * userIdStr and the person label. onIntentClick validates the form, builds the POST parameters
 * from the map and labels, and the submitting flag blocks a second post until onSuccess or
 * onFailure clears it.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增整改通知（项目整改页的底部按钮，"projectId"）：整改内容、整改人（NotifyPartyActivity）、整改期限与天数、备注，
 * 各行由 NoticeConfigView 搭成；提交后发 "project_rectication"（整改列表重新加载）并返回
 */
public class AddNoticeOfRectificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fixed ids given to the generated rows and their labels; findViewById(USER_TX_ID) and the map
     * lookups in text() depend on them, so they must not clash with other view ids in this layout.
     */
    private static final int NAME_ID = 100000101, USER_RELA_ID = 100000102, USER_TX_ID = 100000103,
            DATE_RELA_ID = 100000104, DATE_TX_ID = 100000105, DAY_ID = 100000106, REMARK_ID = 100000107;
    private int projectId;
    /**
     * Comma-separated person ids from NotifyPartyActivity, such as "12,15". It is empty until a
     * choice comes back, and empty again if the user confirms with nobody checked, which makes
     * submit stop at the person check.
     */
    private String userIdStr = "";
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    /**
     * True while a post is in flight; it is cleared on both success and failure so a rejected or
     * failed submit can be retried.
     */
    private boolean submitting;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_rectification_addnotice_activity);
        projectId = getIntent().getIntExtra("projectId", 0);
        LinearLayout content = (LinearLayout) findViewById(R.id.notice_content_linear);
        content.addView(NoticeConfigView.getSingleInputGroup(this, NAME_ID, "整改内容", "请输入整改内容", 3, hashEditView));
        content.addView(line());
        content.addView(NoticeConfigView.getChoiceGroup(this, USER_RELA_ID, USER_TX_ID, null, "整改人", "请选择整改人"));
        content.addView(line());
        content.addView(NoticeConfigView.getChoiceGroup(this, DATE_RELA_ID, DATE_TX_ID, null, "整改期限", "请选择整改期限"));
        content.addView(line());
        content.addView(NoticeConfigView.getSingleInputGroup(this, DAY_ID, "整改天数", "请输入整改天数", 1, hashEditView));
        content.addView(line());
        content.addView(NoticeConfigView.getSingleInputGroup(this, REMARK_ID, "备注", "请输入备注", 3, hashEditView));
    }

    /**
     * A one-pixel-high, full-width view placed between rows as a separator.
     */
    private View line() {
        View v = new View(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("提交");
    }

    @Override
    public void onClick(View v) {
        // Opens the person picker with the project id inside a "data" Bundle, the shape
        // NotifyPartyActivity reads; request code 10003 must match the check in onActivityResult.
        if (v.getId() == USER_RELA_ID) {
            Intent intent = new Intent(this, NotifyPartyActivity.class);
            Bundle data = new Bundle();
            data.putInt("projectId", projectId);
            intent.putExtra("data", data);
            startActivityForResult(intent, 10003);
        } else if (v.getId() == DATE_RELA_ID) {
            // Hands the dialog today's date as yyyy-MM-dd, the id of the label it targets, and the
            // days field id together with the edit map.
            NoticeConfigView.showDataTimeDialog(this, DATE_TX_ID, (String) DateFormat.format("yyyy-MM-dd", new Date()), DAY_ID, hashEditView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 is the result code NotifyPartyActivity sets when the user confirms; any other
        // result, such as backing out, leaves the previous selection unchanged.
        if (requestCode == 10003 && resultCode == 256) {
            userIdStr = data.getStringExtra("partyId");
            ((TextView) findViewById(USER_TX_ID)).setText(data.getStringExtra("partyName"));
        }
    }

    private String text(int id) {
        // Throws if no EditText is stored under id, so only the three ids passed to
        // getSingleInputGroup may be read here.
        return hashEditView.get(id).getText().toString().trim();
    }

    @Override
    protected void onIntentClick(View v) {
        // Content, person and days are required and are checked in that order; the first empty one
        // shows its toast and stops the submit.
        if (text(NAME_ID).length() == 0) {
            ToastUtils.showShortCenterToast(this, "请输入整改内容");
            return;
        }
        if (userIdStr.length() == 0) {
            ToastUtils.showShortCenterToast(this, "请选择整改人");
            return;
        }
        if (text(DAY_ID).length() == 0) {
            ToastUtils.showShortCenterToast(this, "请输入整改天数");
            return;
        }
        // Placed after validation so a rejected form never sets the flag; a second tap while
        // posting is ignored.
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", text(NAME_ID));
        params.put("userIdStr", userIdStr);
        // The deadline is read from the choice row's label rather than the edit map, because the
        // date dialog sets that label.
        params.put("endDate", ((TextView) findViewById(DATE_TX_ID)).getText().toString());
        params.put("day", text(DAY_ID));
        params.put("remark", text(REMARK_ID));
        setLoadingDiaLog(true);
        // projectid goes in the query string while the five fields go in the POST body.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=add&projectid=" + projectId, 20872, params, this);
    }

    @Override
    protected String setTitleString() {
        return "新增整改";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Reset before the status is inspected, so a server-side rejection still allows another
        // submit.
        submitting = false;
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // Sends the "project_rectication" broadcast before closing; a rejected post keeps the
            // form open and shows the server message instead.
            BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);
            finish();
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        submitting = false;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
