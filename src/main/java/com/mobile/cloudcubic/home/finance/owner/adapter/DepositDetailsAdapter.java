/*
 * Adds nothing to PaymentDetailsAdapter: rows, status colouring and arrow visibility all come from
 * that class, which takes the same PaymentDetails list.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;

import java.util.List;

/**
 * 业主端押金、流水、开票详情的明细适配器，行内容与付款详情相同
 */
public class DepositDetailsAdapter extends PaymentDetailsAdapter {

    public DepositDetailsAdapter(Context context, List<PaymentDetails> list) {
        super(context, list);
    }
}
