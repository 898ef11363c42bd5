/*
 * Sets the submit address, input hint and title of the shared reply screen from the "projectId",
 * "logType" and "replyId" extras. logType 2 turns it into a reply to one log entry. Any other
 * value, including the default 1, adds a new entry.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import com.mobile.cloudcubic.home.project.ProjectReplyActivity;

/**
 * 添加订单跟踪日志：logType 1 新增跟单，logType 2 回复 "replyId" 那条日志；"projectId" 是订单 id。
 * 返回后 OrderTrackingLogActivity 在 onResume 重新加载
 */
public class OrderTrackingLogAddActivity extends ProjectReplyActivity {

    @Override
    protected String submitUrl() {
        String url = "/newmobilehandle/projectdynamic.ashx?action=addordertrackinglog&orderid=" + getIntent().getIntExtra("projectId", 0)
                + "&logType=" + getIntent().getIntExtra("logType", 1);
        // replyId is appended only for logType 2. For example, order 7 and reply 3 give
        // orderid=7&logType=2&replyId=3.
        if (getIntent().getIntExtra("logType", 1) == 2) {
            url += "&replyId=" + getIntent().getIntExtra("replyId", 0);
        }
        return url;
    }

    @Override
    protected String hintText() {
        return getIntent().getIntExtra("logType", 1) == 2 ? "请输入回复内容" : "请输入跟单内容";
    }

    @Override
    protected String setTitleString() {
        return getIntent().getIntExtra("logType", 1) == 2 ? "回复日志" : "添加日志";
    }
}
