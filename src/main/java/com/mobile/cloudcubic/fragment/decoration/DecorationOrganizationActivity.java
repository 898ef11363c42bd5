package com.mobile.cloudcubic.fragment.decoration;

import android.os.Bundle;

import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

/**
 * 组织架构：the home header's entry opens it with no extras, so it hands FrameWorkActivity the
 * group and company that the last home reply stored (the same values IntentEntity 20 passes).
 */
public class DecorationOrganizationActivity extends FrameWorkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("typeId", SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_companygroupid"));
        getIntent().putExtra("companyId", SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_companyid"));
        super.onCreate(savedInstanceState);
    }
}
