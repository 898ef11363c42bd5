/*
 * Identity choice screen with a single clickable row, line_worker, which opens
 * InputUserNameActivity without any extras.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;

public class SelectUseIdentityActivity extends TransStatusBarActivity {

    private LinearLayout workerLine;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_select_use_identity_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        workerLine = (LinearLayout) findViewById(R.id.line_worker);
        workerLine.setOnClickListener(onClickListener);
    }

    @Override
    protected String setTitleName() {
        return "请问您的身份是";
    }

    @Override
    protected void backClick() {
        finish();
    }

    /**
     * A field initializer runs when the activity object is built, before onCreate, so the listener
     * already exists when initViews attaches it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.line_worker:
                    // No phone number or password is passed here, so InputUserNameActivity reads
                    // null for both.
                    Intent intent = new Intent(SelectUseIdentityActivity.this, InputUserNameActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
}
