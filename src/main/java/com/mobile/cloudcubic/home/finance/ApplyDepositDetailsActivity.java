/*
 * Reuses the parent deposit details screen for a partner unit's deposit. The parent's onCreate,
 * showState and onClick call these overrides for the detail and apply queries, button text,
 * applied flag and state label, while layout, requests and replies stay in the parent.
 */
package com.mobile.cloudcubic.home.finance;

/**
 * 保证金申请详情：合作单位的押金（合作保证金列表“查看押金”，data{id, returnstate, stopstate, CompanyCode}），
 * 未申请退还时可申请退还押金
 */
public class ApplyDepositDetailsActivity extends DepositDetailsActivity {

    @Override
    protected String detailQuery() {
        return "depositDetail&id=" + data.getInt("id") + "&companyCode=" + data.getString("CompanyCode");
    }

    @Override
    protected String applyQuery() {
        return "applyReturn&id=" + data.getInt("id");
    }

    @Override
    protected String applyText() {
        return "申请退还押金";
    }

    @Override
    protected boolean applied() {
        return data.getInt("returnstate") == 1;
    }

    @Override
    protected String stateText(boolean applied) {
        // An applied refund takes priority over stopstate; only when returnstate is not 1 does
        // stopstate 1 pick the termination label.
        return applied ? "已申请退还押金" : (data.getInt("stopstate") == 1 ? "已申请终止合作" : "合作中");
    }

    @Override
    protected String setTitleString() {
        return "申请详情";
    }
}
