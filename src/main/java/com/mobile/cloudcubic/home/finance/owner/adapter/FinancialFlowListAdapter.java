/*
 * Passes the context and ProjectPayment list straight to ProjectPaymentDetailsAdapter and
 * overrides nothing, so flow rows look and behave exactly as that adapter draws them.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * 财务流水列表适配器（名称、付款项目、应付、已付）
 */
public class FinancialFlowListAdapter extends ProjectPaymentDetailsAdapter {

    public FinancialFlowListAdapter(Context context, List<ProjectPayment> list) {
        super(context, list);
    }
}
