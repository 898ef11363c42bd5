package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.R;

/**
 * 装修版的首页（未登录时进入），右上角可去登录：the renovation edition's home and activities
 * tabs as DecorationMainActivity shows them (their entries send a visitor to the login first),
 * under a top bar whose 登录 opens the login screen.
 */
public class DecorateHomeViewActivity extends DecorationMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup root = (ViewGroup) findViewById(R.id.tab_content).getParent();
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false), 0);
        ((TextView) findViewById(R.id.all_titlename)).setText("首页");
        findViewById(R.id.all_operation1).setVisibility(View.GONE);
        findViewById(R.id.all_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button login = (Button) findViewById(R.id.all_operation_btn);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DecorateHomeViewActivity.this, DecorateLoginActivity.class));
            }
        });
    }
}
