/*
 * Drives AllModularListActivity as each home module opens it and checks, per module, the rows
 * drawn, the request sent and the screen a tapped row starts; DesignPhaseListActivity is covered
 * the same way. Before each test the list endpoint's modular action is answered with ROWS, and a
 * bare activity is built to launch from. hub() starts a module from that activity, builds the hub
 * from the captured intent and waits for the second row, so every test begins with both rows
 * loaded. opens() taps a row by its text and returns the intent the list started next, or null
 * when nothing started.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.news.activity.CustomerDetailActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.ProjectPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.FinancialFlowListActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared module list (AllModularListActivity) opened from the home modules, and the design-phase list. */
@RunWith(RobolectricTestRunner.class)
public class ModularHubTest extends Site {
    /**
     * One path serves the hub of every module; tests tell requests apart by the title, tabIndex
     * and pageIndex parameters sent with it.
     */
    static final String LIST = "mobileHandle/myproject/myprojectlist.ashx";
    /** Two rows holding what every module's row adapter reads (and the site list's projectName/customerName); total 12. */
    static final String ROWS = "{'status':200,'data':{'total':12,'rows':[" + row(7, "阳光花园", "3-", "201", "张三") + ","
            + row(8, "翠湖苑", "5-", "502", "李四") + "]}}";

    /**
     * Builds one row in single-quoted JSON. The place text is estate + floor + room, so row 7
     * reads 阳光花园3-201 and row 8 reads 翠湖苑5-502, the texts the tests wait for and tap. Several keys
     * repeat the same value under the different names that the adapters read. The phone ends in
     * the id (13800000007 for row 7), and CLPSIsNotConfiromCount is id minus 5, giving 2 and 3.
     */
    static String row(int id, String estate, String floor, String room, String name) {
        String place = estate + floor + room;
        return "{'id':" + id + ",'propertyName':'" + estate + "','floorCode':'" + floor + "','roomCode':'" + room + "','projectName':'" + place
                + "','project':'" + place + "','customerName':'" + name + "','clientname':'" + name + "','contactMobile':'1380000000" + id
                + "','companyname':'云立方装饰','price':'120000.456','commission':'3600','byTypeName':'收款 ','year':'2026','month':'12月',"
                + "'ye':'12000','realPrice':'+5000.00000','CLPSIsNotConfiromCount':" + (id - 5) + ",'lables':[]}";
    }

    /**
     * Bare launcher activity; hub() reads the intents started on it.
     */
    private Activity home;

    @Before
    public void rows() throws Exception {
        // Registered before any hub is built so its first load finds an answer; later pages get
        // the same two rows again.
        answer(LIST, "modular", ROWS);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the hub the way the home module of that name does. */
    private AllModularListActivity hub(String module) throws Exception {
        AllHomeIntentEntityUtils.goToIntent(home, module, 0, true);
        // goToIntent starts the hub on home instead of returning it, so the intent is taken from
        // home's shadow.
        Intent started = shadowOf(home).getNextStartedActivity();
        AllModularListActivity hub = Robolectric.buildActivity(AllModularListActivity.class, started).setup().get();
        // Waiting for the last row of ROWS makes sure the first page is drawn before a test taps
        // anything.
        waitShows(hub, "翠湖苑5-502");
        return hub;
    }

    private Intent opens(Activity list, String text) {
        tapRow(list, text);
        // getNextStartedActivity consumes the intent, so each call sees only what this tap
        // started.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void dispatchListAsksPerTabAndARowOpensTheLeafletInThatTabsMode() throws Exception {
        AllModularListActivity hub = hub("派工管理");
        assertTrue(shows(hub, "派工管理", "未派工", "未接工", "已接工", "张三", "13800000007", "/12"));
        // The first load asks for tab 0, which is the first tab, 未派工.
        assertEquals("0", sent("myprojectlist.ashx", "title=派工管理").param("tabIndex"));
        Screens.shoot(hub, "modular_hub");

        find(hub, "未接工").performClick();
        // Switching tabs reloads from page 1 with the new tab index.
        waitSent("myprojectlist.ashx", "tabIndex=1", "pageIndex=1");
        Intent leaflet = opens(hub, "翠湖苑5-502");
        assertEquals(LeafletActivity.class.getName(), leaflet.getComponent().getClassName());
        assertEquals(8, leaflet.getBundleExtra("data").getInt("id"));
        // A row under tab 1 (未接工) opens the leaflet with index 0, the accept mode exercised in
        // ProjectDetailsTest.
        assertEquals(0, leaflet.getBundleExtra("data").getInt("index"));

        find(hub, "未派工").performClick();
        // A second tab-0 request means the first tab has reloaded, so its rows are current before
        // the tap.
        Backend.waitFor(() -> count("myprojectlist.ashx", "tabIndex=0") == 2);
        // Under tab 0 the leaflet opens with index 2, the dispatch mode.
        assertEquals(2, opens(hub, "阳光花园3-201").getBundleExtra("data").getInt("index"));
    }

    @Test
    public void eachModuleRowOpensItsOwnScreenWithTheExtrasThatScreenReads() throws Exception {
        // Each call opens a fresh hub for that module. Modules differ in how they pass the row id:
        // some put it in a data bundle, others pass it as a top-level int extra named projectId or
        // id.
        Intent quote = opens(hub("工程预算"), "阳光花园3-201");
        assertEquals(QuoteBookActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals(7, quote.getBundleExtra("data").getInt("id"));
        Intent cash = opens(hub("项目备用金"), "阳光花园3-201");
        assertEquals(PettyCashActivity.class.getName(), cash.getComponent().getClassName());
        assertEquals(7, cash.getBundleExtra("data").getInt("id"));
        Intent owner = opens(hub("甲供材料"), "翠湖苑5-502");
        assertEquals(OwnerRecordActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals(8, owner.getIntExtra("projectId", 0));
        Intent pay = opens(hub("项目付款"), "翠湖苑5-502");
        assertEquals(ProjectPaymentDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(8, pay.getIntExtra("id", 0));
        assertEquals(FinancialFlowListActivity.class.getName(), opens(hub("财务流水"), "翠湖苑5-502").getComponent().getClassName());
        // Rows of the commission module start nothing, so opens returns null.
        assertNull(opens(hub("我的佣金"), "翠湖苑5-502"));
    }

    @Test
    public void eachModuleDrawsItsRowsWithItsOwnAdapter() throws Exception {
        AllModularListActivity flow = hub("财务流水");
        // The flow adapter joins byTypeName and the place, so the trailing space in '收款 ' produces
        // 收款 阳光花园3-201.
        assertTrue(shows(flow, "2026", "12月", "收款 阳光花园3-201", "云立方装饰", "余额:", "12000"));
        // realPrice '+5000.00000' must render as exactly 5000, with the sign and trailing zeros
        // gone; the whole TextView text is compared.
        assertEquals("5000", ((TextView) find(flow.findViewById(R.id.gencenter_list), "5000", true)).getText().toString());
        Screens.shoot(flow, "modular_hub_flow");
        AllModularListActivity business = hub("业务提成");
        // price 120000.456 is shown rounded to two places as 120000.46, and commission 3600 as
        // 3600.0.
        assertTrue(shows(business, "阳光花园3-201", "造价:", "120000.46", "佣金:", "3600.0", "/12"));
        pull(business.findViewById(R.id.pullScrollview), false);
        // Pulling up asks for page 2, which returns the same two rows; a count of 4 shows the page
        // was appended rather than replacing the first.
        Backend.waitFor(() -> ((ListView) business.findViewById(R.id.gencenter_list)).getAdapter().getCount() == 4);
        assertEquals("业务提成", sent("myprojectlist.ashx", "pageIndex=2").param("title"));
        Screens.shoot(business, "modular_hub_business");
        AllModularListActivity customers = hub("我的客源");
        // Row 8's phone lands in re_phone_tx, the view a customer row uses for the number.
        assertEquals(R.id.re_phone_tx, find(customers, "13800000008").getId());
        assertTrue(shows(customers, "李四", "云立方装饰"));
        Screens.shoot(customers, "modular_hub_customers");
    }

    @Test
    public void customerSourceRowsOpenTheCustomerAndTheTopButtonEntersOne() throws Exception {
        AllModularListActivity hub = hub("我的客源");
        Intent detail = opens(hub, "翠湖苑5-502");
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(8, detail.getIntExtra("id", 0));
        // The top button starts AddCustomerActivity with type 0 in its data bundle; the -1 default
        // makes a missing key fail.
        hub.findViewById(R.id.all_operation_btn).performClick();
        Intent add = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0, add.getBundleExtra("data").getInt("type", -1));
    }

    @Test
    public void designPhaseListPagesAndOpensTheDesignSummary() throws Exception {
        // Design phases use their own endpoint and list action but the same ROWS payload, so
        // paging again yields 4 rows.
        answer("mobileHandle/designphase/designphaselist.ashx", "list", ROWS);
        DesignPhaseListActivity list = open(DesignPhaseListActivity.class, new Intent());
        waitShows(list, "翠湖苑5-502");
        pull(list.findViewById(R.id.pullScrollview), false);
        Backend.waitFor(() -> ((ListView) list.findViewById(R.id.gencenter_list)).getAdapter().getCount() == 4);
        Intent summary = opens(list, "翠湖苑5-502");
        assertEquals(DesignSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The design summary receives the row id as projectId, 8 for the second row.
        assertEquals(8, summary.getIntExtra("projectId", 0));
    }
}
