/*
 * Reuses the bulk sign-for screen for a single material. It lets the parent load the whole order,
 * then cuts the list down to the one detail row named by "orderdetailId".
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;

import java.util.Iterator;

/**
 * 单项材料签收确认：MaterilsSignForConfirmActivity 只留下 "orderdetailId" 那一项，同样提交 orderconfirm
 */
public class SignForConfirmActivity extends MaterilsSignForConfirmActivity {

    @Override
    public void onSuccess(String result, int code) {
        // The parent must fill commodityInfos first, because filtering only works on an already
        // loaded list.
        super.onSuccess(result, code);
        int orderdetailId = getIntent().getIntExtra("orderdetailId", 0);
        // The iterator's remove is used so the list can shrink during the loop without a
        // ConcurrentModificationException. If no row matches, the list ends up empty.
        for (Iterator<CommodityInfo> it = commodityInfos.iterator(); it.hasNext(); ) {
            if (it.next().id != orderdetailId) {
                it.remove();
            }
        }
        ((android.widget.BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }
}
