/*
 * Reuses ShowCodeActivity's layout, QR rendering and back handling, and overrides only the encoded
 * text, the head and the title, using the "mGroupId" and "portrait" extras.
 */
package com.mobile.cloudcubic.zxing;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 群二维码：与我的二维码同一页面，头部换成群头像（"portrait"）和群号（"mGroupId"），二维码内容是
 * http://www.share.example/g/ + 群号。
 */
public class GroupCodeActivity extends ShowCodeActivity {

    @Override
    protected String codeContent() {
        return "http://www.share.example/g/" + getIntent().getStringExtra("mGroupId");
    }

    /**
     * Not calling super skips the user-info request, so the parent's onSuccess never overwrites
     * this group head.
     */
    @Override
    protected void showHead() {
        ImagerLoaderUtil.getInstance(this).displayMyImage(getIntent().getStringExtra("portrait"), mHeadImg, R.drawable.userhead_portrait);
        mNameTx.setText("群号：" + getIntent().getStringExtra("mGroupId"));
        mHintTx.setText("扫一扫上面的二维码，加入该群");
    }

    @Override
    protected String setTitleString() {
        return "群二维码";
    }
}
