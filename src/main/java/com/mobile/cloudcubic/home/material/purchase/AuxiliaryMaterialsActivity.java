/*
 * Reuses the material-library list and paging but sends a tap to PurchaseMaterialDetailsActivity
 * in add mode, forwarding the order id.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.cloudcubic.home.material.MaterialCollectionBdActivity;

/**
 * 添加采购材料：从材料库（MaterialCollectionBdActivity 的列表与分页）选一种材料，
 * 进入 PurchaseMaterialDetailsActivity（isAdd true）填数量加入采购单（extras projectId、orderId、companycode）
 */
public class AuxiliaryMaterialsActivity extends MaterialCollectionBdActivity {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PurchaseMaterialDetailsActivity.class);
        intent.putExtra("isAdd", true);
        // Status 0 makes the detail screen editable.
        intent.putExtra("status", 0);
        intent.putExtra("goodsId", mList.get(position).id);
        // Read from "orderId" but written as "oderId", which is the key
        // PurchaseMaterialDetailsActivity reads.
        intent.putExtra("oderId", getIntent().getIntExtra("orderId", 0));
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "添加材料";
    }
}
