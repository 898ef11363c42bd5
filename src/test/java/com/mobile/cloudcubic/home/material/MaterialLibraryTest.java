/*
 * Exercises the home grid's material library and the owner's two record screens, using replies
 * registered under the goods and chosen-material endpoints. The library pages on pull-up, passes a
 * row's id to the details, and the details open the picture viewer with the tapped position and
 * all pictures. `OwnerRecordActivity` serves both record screens: status 0 shows scan records with
 * deletion, and status 1 shows a material search. The two modes differ in which id they pass on.
 */
package com.mobile.cloudcubic.home.material;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.material.owner.*;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;

import server.StandInServer;

/** The material library of the home grid and its details, and the owner's scan records and material search. */
@RunWith(RobolectricTestRunner.class)
public class MaterialLibraryTest {
    @After public void closeScreens() {
        closeAll();
    }

    /**
     * Library endpoint, for both the list and the detail actions.
     */
    private static final String GOODS = "mobileHandle/materialapply/goodsdictionary.ashx";
    private static final String CHOSEN = "mobileHandle/materialcategory/clientchosematerial.ashx";
    /**
     * Shared by both record tests: ids 61 and 62 differ from goodsIds 161 and 162, and the rows
     * carry no spec field.
     */
    private static final String ROWS = "{'status':200,'data':{'rows':["
            + "{'id':61,'goodsId':161,'name':'大理石','j_number':'DL-01','barCode':'690001','brandName':'石立方'},"
            + "{'id':62,'goodsId':162,'name':'木地板','j_number':'MD-02','barCode':'690002','brandName':'森林'}]}}";
    @Rule public Backend backend = new Backend();

    @Test
    public void theMaterialLibraryListsMaterialsPagesAndOpensAMaterialsDetails() throws Exception {
        answer(backend, GOODS, "list", "{'status':200,'data':{'rows':["
                + "{'id':7,'goodsName':'瓷砖','j_number':'CZ-01','brandname':'马可波罗','spec':'600x600'},"
                + "{'id':8,'goodsName':'乳胶漆','j_number':'RJ-02','brandname':'立邦','spec':'18L'}]}}");
        // The library takes its arguments in a Bundle under "data", as the home grid sends them.
        MaterialCollectionBdActivity library = open(MaterialCollectionBdActivity.class, new Intent().putExtra("data", data("num", 2))); // as the home grid opens 材料库
        ListView rows = list(library, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        // Each text but the name gets a label prefix, such as "编号：" before j_number.
        assertEquals(asList("乳胶漆", "编号：RJ-02", "品牌：立邦", "规格：18L"), row(rows, 1));
        // A pull-up asks the list action for page 2.
        pull(library, R.id.pullScrollview, false);
        request(backend, "action=list&pageIndex=2");
        clickRow(rows, 0);
        Intent toDetails = opened(library, MateCollectionDetailsActivity.class);
        // The row's id 7 travels in the "data" Bundle.
        assertEquals(7, toDetails.getBundleExtra("data").getInt("id"));

        // Registered only now, before the details screen opens and requests it.
        answer(backend, GOODS, "detail", "{'status':200,'data':{'j_number':'CZ-01','goodsName':'瓷砖','categoryName':'地面','spec':'600x600',"
                + "'currentInventory':'120','unitName':'片','brandname':'马可波罗','locality':'佛山','storeHouseName':'一号仓','j_salePrice':'45',"
                + "'marketPrice':'60','imagesRows':[{'path':'/img/a.jpg'},{'path':'/img/b.jpg'}]}}");
        MateCollectionDetailsActivity details = open(MateCollectionDetailsActivity.class, toDetails);
        Backend.waitFor(() -> text(details, R.id.matename_tx).equals("瓷砖"));
        Screens.shoot(details, "material_library_details");
        assertEquals("7", request(backend, "action=detail").param("id"));
        assertEquals(asList("CZ-01", "地面", "600x600", "120", "片", "马可波罗", "佛山", "一号仓", "45", "60"),
                asList(text(details, R.id.matecode_tx), text(details, R.id.matetype_tx), text(details, R.id.matespec_tx), text(details, R.id.matecurrent_tx),
                        text(details, R.id.matecompany_tx), text(details, R.id.matebrand_tx), text(details, R.id.mateplace_tx), text(details, R.id.matestorage_tx),
                        text(details, R.id.mateselling_tx), text(details, R.id.matemarket_tx)));
        GridView pictures = (GridView) details.findViewById(R.id.pingsum_grid);
        assertEquals(2, pictures.getCount());
        // Tapping picture 1 starts the viewer with that position and the full list of two images.
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        Intent photo = next(details);
        assertEquals(1, photo.getBundleExtra("data").getInt("position"));
        assertEquals(2, ((java.util.List<?>) photo.getSerializableExtra("img_data")).size());
    }

    @Test
    public void aRefusedMaterialShowsTheMessage() throws Exception {
        // A status of 404 with a msg is shown as a dialog holding that msg.
        answer(backend, GOODS, "detail", "{'status':404,'msg':'材料已删除'}");
        open(MateCollectionDetailsActivity.class, new Intent().putExtra("data", data("id", 9)));
        Backend.waitFor(() -> dialogShows("材料已删除"));
    }

    @Test
    public void scanRecordsOfAProjectOpenTheScannedMaterialPageAndDelete() throws Exception {
        answer(backend, CHOSEN, "ercoderecord", ROWS);
        answer(backend, CHOSEN, "deleteercode", "{'status':200,'msg':'删除成功'}");
        // as the project's 选材 tab (OwnerSelectionFragment) opens its first entry
        OwnerRecordActivity a = open(OwnerRecordActivity.class, new Intent().putExtra("projectId", 51).putExtra("status", 0));
        ListView rows = list(a, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        Screens.shoot(a, "material_owner_scan_records");
        assertEquals("扫码记录", text(a, R.id.all_titlename));
        // The search view is hidden in scan-record mode.
        assertEquals(View.GONE, a.findViewById(R.id.search_view).getVisibility());
        // Record pages are requested 20 at a time.
        assertEquals("20", request(backend, "ercoderecord&projectId=51").param("pageSize"));
        // With no spec in the reply, the spec label of row 1 shows its barCode "690002".
        assertEquals(asList("木地板", "编号：MD-02", "品牌：森林", "规格：690002", "删除"), row(rows, 1));

        clickRow(rows, 1);
        Intent details = opened(a, MaterialDetailsActivity.class);
        // Scan records pass the row's goodsId 162 as a string, along with projectId 51, status 0
        // and isAdd true.
        assertEquals(asList("162", 51, 0, true), asList(details.getStringExtra("goodsId"), details.getIntExtra("projectId", 0),
                details.getIntExtra("status", -1), details.getBooleanExtra("isAdd", false)));

        pull(a, R.id.pullScrollview, false);
        request(backend, "projectId=51&pageIndex=2");
        // Deleting row 0 sends its id 61, not its goodsId.
        swipeMenu(rows, 0, "删除");
        Backend.waitFor(() -> dialogShows("删除成功"));
        assertEquals("61", request(backend, "deleteercode").param("id"));
        // A confirmed delete reloads page 1, making two page-1 requests.
        Backend.waitFor(() -> count(backend, "projectId=51&pageIndex=1") == 2);
    }

    @Test
    public void materialSearchSendsTheKeywordAndOpensAFoundMaterial() throws Exception {
        answer(backend, CHOSEN, "materialList", ROWS);
        // Status 1 selects the search mode for project 52.
        OwnerRecordActivity a = open(OwnerRecordActivity.class, new Intent().putExtra("projectId", 52).putExtra("status", 1));
        ListView rows = list(a, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        assertEquals("搜索材料", text(a, R.id.all_titlename));
        // The first search-mode load is a GET.
        assertEquals("GET", request(backend, "materialList&projectId=52").method);
        search(a, "地板");
        Backend.waitFor(() -> count(backend, "materialList") == 2);
        // The keyword is sent in the form body as "keyWord" with the second materialList request.
        assertEquals("地板", request(backend, "materialList").form.get("keyWord"));
        Backend.waitFor(() -> rows.getAdapter().getCount() == 2);
        clickRow(rows, 0);
        // Unlike scan records, a found material passes the row's id 61 as its goodsId.
        assertEquals("61", next(a).getStringExtra("goodsId"));
        assertTrue(a.findViewById(R.id.search_view).getVisibility() == View.VISIBLE);
    }
}
