/*
 * Shows a petty-cash application form for one project and sends it to the server. onCreate reads
 * the project id passed in and asks for the project's details under request code 355, and
 * onSuccess hands that reply to Bind, which fills the company and project labels. The submit
 * button sends title, amount and remark in a second GET request. Its reply either shows the
 * server's message or, on status 200, shows the message with an intent to PettyCashActivity for
 * the same id. Both requests share the id field and the one onSuccess/onFailure pair.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 申请备用金
 **/
public class ApplyPettyCashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only Bind fills these, from the detail reply; they are never read back.
     */
    private TextView title_fang_tx,//单位
            name_title_tx;  // 项目
    private EditText netitle_ed, //标题
            moeny_edit,   //钱
            beizhu_edit;      //备注
    private Button update_tijiao;

    /**
     * Project id from the launching intent; it goes into the detail URL and the submission, and on
     * to PettyCashActivity after a successful submission.
     */
    private int id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a Bundle extra named "data"; if that Bundle holds no int
        // "id", Bundle.getInt yields 0 and that 0 is sent to the server.
        id = getIntent().getBundleExtra("data").getInt("id");

        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        name_title_tx = (TextView) findViewById(R.id.name_title_tx);

        netitle_ed = (EditText) findViewById(R.id.netitle_ed);
        moeny_edit = (EditText) findViewById(R.id.moeny_edit);
        beizhu_edit = (EditText) findViewById(R.id.beizhu_edit);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);

        update_tijiao.setOnClickListener(this);

        // Only the detail request uses this field; the submission builds its own URL in onClick.
        url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=pDetail&pId=" + id;

        setLoadingDiaLog(true);
        // The loading dialog stays up until onSuccess or onFailure closes it.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Any code other than 355 is handled as the submission reply.
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(ApplyPettyCashActivity.this, josnobj.getString("msg"));
            }
        } else {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") != 200) {
                DialogBox.alert(ApplyPettyCashActivity.this, josnobj.getString("msg"));
                return;
            }
            // A successful reply to the submission ends here. Its message is shown
            // together with an intent to a new PettyCashActivity for the same project id, after
            // any current one is removed from the app's list.
            SysApplication.getInstance().removeActivity(PettyCashActivity.class);
            Intent intt = new Intent(this, PettyCashActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", id);
            intt.putExtra("data", data);
            DialogBox.alertIntent(ApplyPettyCashActivity.this, josnobj.getString("msg"), intt);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Both requests fail the same way: the dialog is closed and a short toast is shown, with
        // the form left as typed.
        ToastUtils.showShortToast(ApplyPettyCashActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_applypettycash_main);
    }

    @Override
    protected String setTitleString() {
        return "申请备用金";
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
            case R.id.update_tijiao:
                setLoadingDiaLog(true);

                // Amount, remark and title are sent as typed, URL-encoded. The reply arrives with code
                // 0x5188, so it takes the else branch of onSuccess.
                _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=addr&applyPrice=" +
                        Uri.encode(moeny_edit.getText().toString()) + "&pId=" + id + "&remarks=" + Uri.encode(beizhu_edit.getText().toString()) + "&title=" + Uri.encode(netitle_ed.getText().toString()), 0x5188, this);
                break;
        }
    }

    /***
     * 赋值
     ***/
    private void Bind(String json) {

        JSONObject jsonobj = JSON.parseObject(json);

        if (jsonobj.getIntValue("status") == 200) {
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));

            String cname = josndata.getString("cname");
            String contactMobile = josndata.getString("contactMobile");
            int ID = josndata.getIntValue("ID");
            String ImagePath = josndata.getString("ImagePath");
            String projectAddress = josndata.getString("projectAddress");

            String companyname = josndata.getString("companyname");
            String projectName = josndata.getString("projectName");
            String floorCode = josndata.getString("floorCode");
            String roomCode = josndata.getString("roomCode");

            // Concatenating with "" turns a missing companyname into the text "null" instead of
            // passing null to setText.
            title_fang_tx.setText(companyname + "");
            // The three parts are joined with no separator, so projectName "A", floorCode "3" and
            // roomCode "301" show as "A3301".
            name_title_tx.setText(projectName + floorCode + roomCode);

        } else {
            DialogBox.alert(ApplyPettyCashActivity.this, jsonobj.getString("msg"));
        }

    }
}
