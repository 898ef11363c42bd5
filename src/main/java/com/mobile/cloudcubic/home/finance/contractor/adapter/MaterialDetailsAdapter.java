/*
 * Passes the context and ProjectPayment list straight to ProjectPaymentDetailsAdapter and
 * overrides nothing, so material rows are drawn exactly as that adapter draws them.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * 材料详情中的材料列表适配器，行内容与工程付款明细相同
 */
public class MaterialDetailsAdapter extends ProjectPaymentDetailsAdapter {

    public MaterialDetailsAdapter(Context context, List<ProjectPayment> list) {
        super(context, list);
    }
}
