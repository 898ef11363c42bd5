/*
 * Shows one message. It takes the title and id from the "data" Bundle that MyHanderActivity puts
 * in the Intent, sets the title bar, and fetches that message by id. Bind fills the title, content
 * and company text views from the answer, or shows the server's msg when the status is not 200.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

//消息详情
public class MyHanderDetialsActivity  extends BaseActivity {


    private String title;
    private int id;
    private TextView content_tx,contentname_tx,contentgongs_tx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(MyHanderDetialsActivity.this);
        // The Bundle has to be present, as the list screen always supplies it when opening this
        // one.
        Bundle data = getIntent().getBundleExtra("data");
        title = data.getString("title");
        id = data.getInt("id");

        content_tx = (TextView) findViewById(R.id.content_tx);
        contentname_tx = (TextView) findViewById(R.id.contentname_tx);
        contentgongs_tx = (TextView) findViewById(R.id.contentgongs_tx);

        // The header comes from the passed title, since setTitleString returns null.
        setTitleContent(this.title);
        setLoadingDiaLog(true);
        // The id goes straight into the query, e.g. id 42 asks for action=messageinfo&id=42.
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=messageinfo&id="+id, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhanderdetalis_main);
    }

    @Override
    protected String setTitleString() {

        return null;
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
        // The request code is not checked, as this screen sends only one request.
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A failed load leaves the three text views as the layout defines them.
        ToastUtils.showShortToast(this,Config.RequestFailure);
    }

    public void  Bind(String json){
            JSONObject jsonobj = Utils.jsonIsTrue(json);
            if (jsonobj.getIntValue("status") == 200) {
                String CompanyName=jsonobj.getString("CompanyName");
                String createTime=jsonobj.getString("createTime");

                    content_tx.setText(Utils.isContentHtml(jsonobj.getString("Title")));
                contentname_tx.setText(Utils.isContentHtml(jsonobj.getString("Content")));

                // A null or empty CompanyName hides the line; the setText after it still runs, so
                // a null name becomes the text "null" on a view that is already gone.
                if(CompanyName == null || CompanyName.equals("")){
                    contentgongs_tx.setVisibility(View.GONE);
                }
                contentgongs_tx.setText(""+CompanyName);

            } else {
                DialogBox.alert(MyHanderDetialsActivity.this,jsonobj.getString("msg"));
            }


    }

}
