/*
 * Hosts a single ReceivablesPlanFragment built from the projectId, id, type and totalAmount
 * extras, and triggers its first load from onStart. On recreation the fragment restored by the
 * fragment manager is reused instead of adding another one.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ReceivablesPlanFragment;

/**
 * 设计合同详情：合同的收款计划（ContractFragment 传入 projectId、id、type、totalAmount）
 */
public class DesignContractDetailsActivity extends BaseFragmentActivity {

    /**
     * Either the restored fragment or the one created here; onStart relies on onCreateView having
     * set it first.
     */
    private ReceivablesPlanFragment planFragment;
    /**
     * Per-instance flag so the visible hint is sent once, not on every return to the foreground.
     */
    private boolean shown;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_details_activity);
        // After recreation the manager has already re-added the fragment; looking it up avoids
        // stacking a second copy in the frame.
        if (savedInstanceState != null) {
            planFragment = (ReceivablesPlanFragment) getSupportFragmentManager().findFragmentById(R.id.contract_details_frame);
        }
        if (planFragment == null) {
            planFragment = ReceivablesPlanFragment.newInstance(getIntent().getIntExtra("projectId", 0), getIntent().getIntExtra("id", 0),
                    getIntent().getIntExtra("type", 0), getIntent().getStringExtra("totalAmount"));
            getSupportFragmentManager().beginTransaction().add(R.id.contract_details_frame, planFragment).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // SingleBaseFragment 在首次报告可见时加载；页面视图建好后报告一次
        if (!shown) {
            shown = true;
            planFragment.setUserVisibleHint(true);
        }
    }

    @Override
    protected String setTitleString() {
        return "合同详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * This activity issues no requests of its own, so its callbacks do nothing.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
