/*
 * Same contract-details page as its superclass, with a different title and an operation that opens
 * the approval flow for this contract.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;

/**
 * 其它合同详情：与合同详情相同（收款计划，ContractFragment 传入 projectId、id、type 3）；
 * 右上角 "审批流程" 打开其它合同的审批流程（审批流程页 type 7）
 */
public class DesignOtherContractDetailsActivity extends DesignContractDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("审批流程");
    }

    @Override
    protected String setTitleString() {
        return "其它合同详情";
    }

    @Override
    protected void onIntentClick(View v) {
        // Forwards this contract's projectId and id (0 if absent) with type fixed at 7, whatever
        // type this page itself received.
        Intent intent = new Intent(this, ChangeApprovalProcessActivity.class);
        intent.putExtra("projectId", getIntent().getIntExtra("projectId", 0));
        intent.putExtra("id", getIntent().getIntExtra("id", 0));
        intent.putExtra("type", 7);
        startActivity(intent);
    }
}
