package com.mobile.cloudcubic.home.push.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 房圈：按地铁选房源时，从地铁线路页（MetroActivity，传入城市）选出站点并显示
 */
public class HousingReActivity extends BaseActivity {

    /** MetroActivity 以此结果码带回 "subway" */
    private static final int METRO_RESULT = 10012;
    private TextView subwayTx;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_house_housingre_main);
        subwayTx = (TextView) findViewById(R.id.housingre_subway_tx);
        findViewById(R.id.housingre_subway).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HousingReActivity.this, MetroActivity.class);
                Bundle data = new Bundle();
                // 首页选择的城市（CityPickerActivity 存于 "cloudcity" 的 "citys"）
                data.putString("city", getSharedPreferences("cloudcity", MODE_PRIVATE).getString("citys", ""));
                intent.putExtra("data", data);
                startActivityForResult(intent, METRO_RESULT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == METRO_RESULT && resultCode == METRO_RESULT && data != null) {
            subwayTx.setText(data.getStringExtra("subway"));
        }
    }

    @Override
    protected String setTitleString() {
        return "房圈";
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
