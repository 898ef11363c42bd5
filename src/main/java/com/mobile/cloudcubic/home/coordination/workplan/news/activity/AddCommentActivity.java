package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;

/**
 * 评论：comment on a daily report, or reply to one of its comments. The daily details' comment
 * rows open it with top-level "id" (the report) and "replyId" (the comment); PostReplyActivity
 * num 2 sends that same reply (calenderprogramme addReply) once they stand in its "data" Bundle.
 */
public class AddCommentActivity extends PostReplyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getBundleExtra("data") == null) {
            Bundle data = new Bundle();
            data.putInt("id", getIntent().getIntExtra("id", 0));
            data.putInt("replyId", getIntent().getIntExtra("replyId", 0));
            data.putInt("num", 2);
            getIntent().putExtra("data", data);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitleString() {
        return "评论";
    }
}
