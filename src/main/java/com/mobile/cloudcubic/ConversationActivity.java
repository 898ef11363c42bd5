/*
 * Decides once, from the launch Uri, whether this screen shows a conversation or its chat
 * settings, and keeps that choice in mSetting for the later hooks. onCreateView sets the flag and,
 * for settings, attaches SettingFragment. onCreate and setTitleString then pick the top-bar button
 * and the title from the flag. onIntentClick turns the current Uri into a settings Uri and starts
 * this same class with it, so both views are instances of one activity.
 */
package com.mobile.cloudcubic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.im.fragment.SettingFragment;

import java.util.List;

/**
 * 会话页：融云以 rong://包名/conversation/会话类型?targetId=..&title=.. 打开。
 * 加入 SysApplication，聊天设置页删除好友、退出群后可将其关闭。
 * 顶部栏 "设置" 以 rong://包名/conversationsetting/会话类型?targetId=..&boolea=1 再打开本页，
 * 此时本页承载聊天设置（SettingFragment 从该 Uri 读会话类型、targetId 和 boolea）。
 */
public class ConversationActivity extends BaseFragmentActivity {

    /** 聊天设置页 Uri 的第一段路径 */
    public static final String SETTING_PATH = "conversationsetting";

    private boolean mSetting;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        Uri uri = getIntent().getData();
        List<String> segments = uri == null ? null : uri.getPathSegments();
        // Settings need at least two segments. /conversationsetting/private gives
        // [conversationsetting, private] and opens settings, while /conversationsetting alone
        // falls back to the conversation view.
        mSetting = segments != null && segments.size() > 1 && SETTING_PATH.equals(segments.get(0));
        setContentView(R.layout.conversation_activity);
        if (mSetting) {
            // After recreation the fragment manager restores the fragment itself, so adding it
            // again would stack a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.conversation_content, new SettingFragment()).commit();
            }
        } else {
            // 只有会话页加入列表，设置页收到删除结果后自己关闭
            SysApplication.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads mSetting after super.onCreate, so this relies on onCreateView having run by then.
        if (!mSetting) {
            setOperationContent("设置");
        }
    }

    @Override
    protected String setTitleString() {
        if (mSetting) {
            return "聊天设置";
        }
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
        Uri uri = getIntent().getData();
        // Nothing to open when this is already the settings view, or when the Uri or its last
        // segment is missing.
        if (mSetting || uri == null || uri.getLastPathSegment() == null) {
            return;
        }
        Uri setting = uri.buildUpon().path(SETTING_PATH).appendPath(uri.getLastPathSegment())
                .clearQuery().appendQueryParameter("targetId", uri.getQueryParameter("targetId"))
                .appendQueryParameter("boolea", "1").build();
        startActivity(new Intent(this, ConversationActivity.class).setData(setting));
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
