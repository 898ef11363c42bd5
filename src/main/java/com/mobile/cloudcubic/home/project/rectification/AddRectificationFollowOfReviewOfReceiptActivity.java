/*
 * Reply screen for a rectification follow-up that reuses ProjectReplyActivity and only supplies
 * the submit URL, hint and title.
 */
package com.mobile.cloudcubic.home.project.rectification;

import com.mobile.cloudcubic.home.project.ProjectReplyActivity;

/**
 * 整改跟进的回复：extras "typeId"（4）、"id"（跟进记录 id）、"moduleid"
 */
public class AddRectificationFollowOfReviewOfReceiptActivity extends ProjectReplyActivity {

    @Override
    protected String submitUrl() {
        // Each missing extra becomes 0 in the query; for example, id 5, moduleid 2 and typeId 4
        // give "...addreply&id=5&moduleid=2&typeId=4".
        return "/newmobilehandle/ProjectRemould.ashx?action=addreply&id=" + getIntent().getIntExtra("id", 0)
                + "&moduleid=" + getIntent().getIntExtra("moduleid", 0) + "&typeId=" + getIntent().getIntExtra("typeId", 0);
    }

    @Override
    protected String hintText() {
        return "请输入回复内容";
    }

    @Override
    protected String setTitleString() {
        return "整改回复";
    }
}
