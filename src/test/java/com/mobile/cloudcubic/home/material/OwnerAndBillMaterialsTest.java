package com.mobile.cloudcubic.home.material;

import static com.mobile.cloudcubic.home.material.BillSteps.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.material.owner.MaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;

/** An owner's material details (甲供材料 scan records) and the materials of one bill (材料申购, 配送详情). */
@RunWith(RobolectricTestRunner.class)
public class OwnerAndBillMaterialsTest {
    @After public void closeScreens() {
        closeAll();
    }

    private static final String CHOSEN = "mobileHandle/materialcategory/clientchosematerial.ashx";
    @Rule public Backend backend = new Backend();

    @Test
    public void aScannedMaterialOpensItsDetails() throws Exception {
        answer(backend, CHOSEN, "ercoderecord", "{'status':200,'data':{'rows':["
                + "{'id':61,'goodsId':161,'name':'大理石','j_number':'DL-01'},{'id':62,'goodsId':162,'name':'木地板','j_number':'MD-02'}]}}");
        answer(backend, "mobilehandle/materialcategory/clientchosematerial.ashx", "materialdetail", "{'status':200,'data':{'path':'88','issendStr':'未发货','remark':'防潮'}}");
        OwnerRecordActivity records = open(OwnerRecordActivity.class, new Intent().putExtra("projectId", 51).putExtra("status", 0));
        ListView rows = list(records, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        clickRow(rows, 1);
        MaterialDetailsActivity details = open(MaterialDetailsActivity.class, opened(records, MaterialDetailsActivity.class));
        Backend.waitFor(() -> text(details, R.id.features).equals("防潮"));
        Screens.shoot(details, "material_owner_material_details");
        assertEquals(asList("51", "162"), asList(request(backend, "materialdetail").param("projectId"), request(backend, "materialdetail").param("goodsId")));
        assertEquals(asList("材料详情", "未发货", "88.00"), asList(text(details, R.id.all_titlename), text(details, R.id.delivery_status), text(details, R.id.sale_price_material_details)));
    }
}
