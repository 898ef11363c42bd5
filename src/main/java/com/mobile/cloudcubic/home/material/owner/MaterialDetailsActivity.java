package com.mobile.cloudcubic.home.material.owner;

import com.mobile.cloudcubic.home.finance.owner.mainmaterialsales.SalesMaterialDetailsActivity;

/**
 * 材料详情：业主扫码或选中的一种材料。与主材销售的材料详情同一件事（projectId、String goodsId，
 * clientchosematerial.ashx?action=materialdetail），所以沿用 SalesMaterialDetailsActivity。
 */
public class MaterialDetailsActivity extends SalesMaterialDetailsActivity {
}
