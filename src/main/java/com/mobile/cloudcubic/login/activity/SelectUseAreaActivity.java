/*
 * Lets the user pick one of three use areas and forwards the phone and password to the next
 * screen. Tapping a row sets mChoiseType to 1, 2 or 3, greys all three rows, then highlights the
 * tapped one. Next starts InputCompanyInfoActivity for type 1 and InputUserNameActivity for types
 * 2 and 3, passing phoneStr and password as extras in each case.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;

public class SelectUseAreaActivity extends TransStatusBarActivity implements View.OnClickListener {

    private LinearLayout companyLine, partnerLine, noIdentityLine;
    private TextView nextTv;
    /**
     * Starts at 1, so tapping next without choosing a row leads to the company info screen.
     */
    private int mChoiseType = 1;
    private String phoneStr;
    private String password;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_select_area_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        password = getIntent().getStringExtra("password");
        nextTv = (TextView) findViewById(R.id.tv_next);
        companyLine = (LinearLayout) findViewById(R.id.line_company);
        partnerLine = (LinearLayout) findViewById(R.id.line_partner);
        noIdentityLine = (LinearLayout) findViewById(R.id.line_no_identity);
        companyLine.setOnClickListener(this);
        partnerLine.setOnClickListener(this);
        noIdentityLine.setOnClickListener(this);
        nextTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_company:
                mChoiseType = 1;
                // All rows are greyed before the tapped one is highlighted, so only one row stays
                // blue at a time.
                setBgNull();
                setLineBgColorBule(companyLine);
                break;
            case R.id.line_partner:
                mChoiseType = 2;
                setBgNull();
                setLineBgColorBule(partnerLine);
                break;
            case R.id.line_no_identity:
                mChoiseType = 3;
                setBgNull();
                setLineBgColorBule(noIdentityLine);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // Types 2 and 3 lead to the same screen with the same extras; the chosen type
                // itself is not passed on.
                if (mChoiseType == 1) {
                    Intent intent = new Intent(this, InputCompanyInfoActivity.class);
                    intent.putExtra("phoneStr", phoneStr);
                    intent.putExtra("password", password);
                    startActivity(intent);
                } else if (mChoiseType == 2) {
                    Intent intent = new Intent(this, InputUserNameActivity.class);
                    intent.putExtra("phoneStr", phoneStr);
                    intent.putExtra("password", password);
                    startActivity(intent);
                } else if (mChoiseType == 3) {
                    Intent intent = new Intent(this, InputUserNameActivity.class);
                    intent.putExtra("phoneStr", phoneStr);
                    intent.putExtra("password", password);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Casts every child of the row to TextView, so a row containing any other kind of view would
     * throw ClassCastException.
     */
    private void setLineBgColorBule(LinearLayout linearLayout) {
        linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameblue_border_rectangle));
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            TextView tv = (TextView) linearLayout.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.buleSky));
        }
    }

    /**
     * Varargs version of the reset: each row passed in gets the gray border and hint-colored text,
     * with the same rule that every child must be a TextView.
     */
    private void setLineBgColorGray(LinearLayout... linearLayouts) {
        for (int i = 0; i < linearLayouts.length; i++) {
            linearLayouts[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamegray_border_rectangle));
            for (int j = 0; j < linearLayouts[i].getChildCount(); j++) {
                TextView tv = (TextView) linearLayouts[i].getChildAt(j);
                tv.setTextColor(getResources().getColor(R.color.hintColor));
            }
        }
    }

    private void setBgNull() {
        setLineBgColorGray(companyLine, partnerLine, noIdentityLine);
    }

    @Override
    protected String setTitleName() {
        return "请使用最符合您的使用范围";
    }

    @Override
    protected void backClick() {
        finish();
    }
}
