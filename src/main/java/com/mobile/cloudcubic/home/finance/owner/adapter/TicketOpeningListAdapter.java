/*
 * Gives ProjectPaymentDetailsAdapter the context and ProjectPayment list and adds no code, so
 * invoice rows are exactly the parent's rows.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * 开票列表适配器（名称、付款项目、应付、已付）
 */
public class TicketOpeningListAdapter extends ProjectPaymentDetailsAdapter {

    public TicketOpeningListAdapter(Context context, List<ProjectPayment> list) {
        super(context, list);
    }
}
