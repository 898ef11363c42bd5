package com.mobile.cloudcubic;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 会话页：融云以 rong://包名/conversation/会话类型?targetId=..&title=.. 打开。
 * 加入 SysApplication，聊天设置页删除好友、退出群后可将其关闭。
 */
public class ConversationActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected String setTitleString() {
        // 标题取 Uri 中的 title，没有时显示“会话”
        Uri uri = getIntent().getData();
        String title = uri == null ? null : uri.getQueryParameter("title");
        return TextUtils.isEmpty(title) ? "会话" : title;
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
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
