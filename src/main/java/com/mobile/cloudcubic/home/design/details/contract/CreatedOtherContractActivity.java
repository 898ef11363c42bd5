/*
 * Reuses CreatedContractActivity unchanged except that contractType reports 3, so the whole
 * inherited form runs as type 3.
 */
package com.mobile.cloudcubic.home.design.details.contract;

/**
 * 创建其它合同（ContractFragment 只传 projectId）：合同表单的 type 3（合同名称、编号、金额、签单日期、备注）
 */
public class CreatedOtherContractActivity extends CreatedContractActivity {

    @Override
    protected int contractType() {
        return 3;
    }
}
