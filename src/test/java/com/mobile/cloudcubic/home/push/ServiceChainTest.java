/*
 * Covers the business-chain hub, the superior screen, the red packet lists and the subordinate
 * screens. Replies are registered for whole handlers with a null action. Setup signs in and
 * answers the upline handler with one user, id 21, and the subordinates handler with two rows; the
 * hub and red packet tests add their own replies. Several tests check that a screen refuses with a
 * dialog and starts nothing.
 */
package com.mobile.cloudcubic.home.push;

import static com.mobile.cloudcubic.home.push.Ui.*;
import static org.junit.Assert.*;

import android.os.Bundle;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 业务链: the hub, the superior, the subordinates, their details and the red packets. */
@RunWith(RobolectricTestRunner.class)
public class ServiceChainTest {
    /**
     * Four handler paths. The UPLINE reply serves both the superior screen and subordinate
     * details, so those tests see 张经理 and id 21 whatever id they pass.
     */
    static final String CHAIN = "mobileHandle/project/bussionesschain.ashx", UPLINE = "mobileHandle/project/myupline.ashx",
            RED = "mobileHandle/myproject/myprojectlist.ashx", SUBS = "mobileHandle/project/mybottomline.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        signIn();
        // redpacktomebybottomline '6.0000' is expected shown as 6, and the two imgPath entries
        // fill the grid in subordinate details.
        answer(backend, UPLINE, null, "{'status':200,'data':{'rows':{'id':21,'imgurl':'','phone':'13800000021','name':'张经理','redpacktome':'88.5',"
                + "'mygiveredpack':'12','bottomlinepersonnum':'3','redpacktomebybottomline':'6.0000','pushCount':'5','successCount':'2',"
                + "'imgPath':[{'path':'/c1.png'},{'path':'/c2.png'}]}}}");
        answer(backend, SUBS, null, "{'status':200,'data':{'totalpersonnum':'2','firstLeve':'2','secondLeve':'0','firstLeveMoney':'30','secondLeveMoney':'0',"
                + "'totalMoney':'30','rows':[{'id':31,'name':'李四','imgurl':'','childrenNum':'1','givememoney':'20','igivemoney':'5'},"
                + "{'id':32,'name':'王五','imgurl':'','childrenNum':'0','givememoney':'10','igivemoney':'0'}]}}");
    }

    @Test
    public void hubOpensSuperiorRulesAndFriendsAndRefusesMissingSubordinates() throws Exception {
        // With parentstatus 1 and childrenstatus 0, the superior button opens its screen and the
        // subordinate button refuses with 已经没有下级！.
        answer(backend, CHAIN, null, "{'parentstatus':1,'childrenstatus':0}");
        ServiceChainActivity hub = open(ServiceChainActivity.class, (Bundle) null);
        // Clicks wait for the status reply so the buttons act on it.
        waitAnswered();
        hub.findViewById(R.id.bottomji_cust).performClick();
        assertTrue(dialogText().contains("已经没有下级！"));
        assertNull(next());
        hub.findViewById(R.id.topji_cust).performClick();
        opened(MySuperiorActivity.class);
        hub.findViewById(R.id.blueji_cust).performClick();
        opened(BusinessRulesActivity.class);
        hub.findViewById(R.id.frenji_cust).performClick();
        opened(RecommendedFriendsActivity.class);
    }

    @Test
    public void hubOpensFirstLevelSubordinatesAndRefusesMissingSuperior() throws Exception {
        answer(backend, CHAIN, null, "{'parentstatus':0,'childrenstatus':1}");
        ServiceChainActivity hub = open(ServiceChainActivity.class, (Bundle) null);
        waitAnswered();
        hub.findViewById(R.id.topji_cust).performClick();
        assertTrue(dialogText().contains("已经没有上级！"));
        hub.findViewById(R.id.bottomji_cust).performClick();
        // With subordinates present, the hub opens the first-level subordinate list, num 1.
        assertEquals(1, openedWith(MySubordinatesActivity.class).getInt("num"));
    }

    @Test
    public void superiorShowsTheUplineAndOpensBothRedPacketLists() throws Exception {
        MySuperiorActivity up = open(MySuperiorActivity.class, (Bundle) null);
        waitShows(up, "张经理");
        // The superior screen asks the upline handler with type up.
        assertEquals("up", sent(backend, "myupline.ashx").param("type"));
        assertEquals("13800000021", text(up, R.id.phonenum_tex));
        assertEquals("12", text(up, R.id.myred_text));
        assertEquals("88.5", text(up, R.id.getmyred_text));
        up.findViewById(R.id.myred_cust).performClick();
        Bundle mine = openedWith(RedEnvelopeActivity.class);
        // My-packets opens with num '1' as a String and the upline id 21 as an int; received
        // packets use num '2'.
        assertEquals("1", mine.getString("num"));
        assertEquals(21, mine.getInt("id"));
        up.findViewById(R.id.getmyred_cust).performClick();
        assertEquals("2", openedWith(RedEnvelopeActivity.class).getString("num"));
    }

    /**
     * Builds two red packet rows. Only the first project name changes, so a new name shows that a
     * page was loaded again.
     */
    private static String redRows(String name) {
        return "{'status':200,'data':{'money':'300.5','rows':[{'id':1,'propertyName':'" + name + "','floorCode':'3栋','roomCode':'101',"
                + "'companyname':'华美装饰','commsion':'50','redpack':'8','imgPath':''},{'id':2,'propertyName':'碧桂园','floorCode':'5栋',"
                + "'roomCode':'202','companyname':'金牌装饰','commsion':'70','redpack':'9','imgPath':''}]}}";
    }

    @Test
    public void redPacketsListTheRowsOfTheChosenTabAndPageOn() throws Exception {
        answer(backend, RED, "redpackdetail", redRows("保利花园"));
        RedEnvelopeActivity red = open(RedEnvelopeActivity.class, data("title", "我的红包", "left", "近一月项目", "center", "近半年项目",
                "right", "全部项目", "num", "1", "id", 21));
        // Each row joins propertyName, floorCode and roomCode with no separators.
        waitShows(red, "保利花园3栋101");
        assertShows(red, "碧桂园5栋202");
        assertShows(red, "华美装饰");
        assertEquals("300.5", text(red, R.id.red_num));
        assertEquals("我的红包", text(red, R.id.all_titlename));
        // Everything up to tabIndex=0& is cut. num '1' then shows as type GiveMe, with the id as
        // userid, a page size of 50 and page 1.
        assertEquals("type=GiveMe&userid=21&pageSize=50&pageindex=1", sent(backend, "redpackdetail").query.replaceAll(".*tabIndex=0&", ""));

        answer(backend, RED, "redpackdetail", redRows("万科城"));
        // An upward pull loads the next page, pageindex 2, and its rows are added to the first
        // page's, giving 4.
        pull(red.findViewById(R.id.pullScrollview), false);
        waitShows(red, "万科城3栋101");
        assertEquals("2", sent(backend, "redpackdetail").param("pageindex"));
        assertEquals(4, rows(red, R.id.gencenter_list));
        red.findViewById(R.id.tabright_btn).performClick();
        Backend.waitFor(() -> "2".equals(sent(backend, "redpackdetail").param("tabIndex")));
        // Changing tab starts again at page 1 with tabIndex 2, and the rows go back to 2.
        assertEquals("1", sent(backend, "redpackdetail").param("pageindex"));
        Backend.waitFor(() -> rows(red, R.id.gencenter_list) == 2);
    }

    @Test
    public void redPacketsGivenAskForIGiveAndShowARefusal() throws Exception {
        answer(backend, RED, "redpackdetail", "{'status':500,'msg':'无权查看'}");
        open(RedEnvelopeActivity.class, data("title", "给我的红包", "left", "a", "center", "b", "right", "c", "num", "2", "id", 7));
        Backend.waitFor(() -> dialogText().contains("无权查看"));
        // num '2' asks with type iGive; a status 500 reply shows the server msg in a dialog.
        assertEquals("iGive", sent(backend, "redpackdetail").param("type"));
    }

    @Test
    public void subordinatesListTotalsAndRowsSortByTabAndOpenDetails() throws Exception {
        MySubordinatesActivity subs = open(MySubordinatesActivity.class, data("num", 1));
        waitShows(subs, "李四");
        assertShows(subs, "王五");
        // The first row's childrenNum 1 is shown as '下级数:  1'.
        assertShows(subs, "下级数:  1");
        assertEquals("总人数： 2 (人)", text(subs, R.id.zongnum_text));
        // firstLeveMoney and secondLeveMoney fill the level line as '1级:30  2级:0'.
        assertEquals("1级:30  2级:0", text(subs, R.id.jimoney_text));
        // num 1 requests type first.
        assertEquals("first", sent(backend, "mybottomline.ashx").param("type"));
        subs.findViewById(R.id.tabcenter_btn).performClick();
        Backend.waitFor(() -> "1".equals(sent(backend, "mybottomline.ashx").param("tabIndex")));
        Backend.waitFor(() -> rows(subs, R.id.gencenter_list) == 2);
        clickRow(subs.findViewById(R.id.gencenter_list), 1);
        Bundle details = openedWith(SubordinateDetailsActivity.class);
        assertEquals(32, details.getInt("id"));
        // The details bundle carries the row id and an index equal to the list's num: 1 here, 2 in
        // second-level lists.
        assertEquals(1, details.getInt("index"));
    }

    @Test
    public void secondLevelSubordinatesAskForThePartnersOfTheGivenUser() throws Exception {
        MySubordinatesActivity subs = open(MySubordinatesActivity.class, data("num", 2, "id", 31));
        waitShows(subs, "李四");
        assertEquals("second", sent(backend, "mybottomline.ashx").param("type"));
        // num 2 requests type second with the passed id as userid.
        assertEquals("31", sent(backend, "mybottomline.ashx").param("userid"));
        clickRow(subs.findViewById(R.id.gencenter_list), 0);
        assertEquals(2, openedWith(SubordinateDetailsActivity.class).getInt("index"));
    }

    @Test
    public void subordinateDetailsShowTheUserAndOpenItsPacketsAndPartners() throws Exception {
        SubordinateDetailsActivity d = open(SubordinateDetailsActivity.class, data("id", 31, "index", 1));
        waitShows(d, "张经理");
        // Details request exactly type=bottom with the intent's id as userid.
        assertEquals("type=bottom&userid=31", sent(backend, "myupline.ashx").query);
        assertEquals("6", text(d, R.id.xiajigetmyred_tx));
        assertEquals("5", text(d, R.id.pushcustnum_tx));
        assertEquals(2, rows(d, R.id.pingsum_grid));
        d.findViewById(R.id.submyred_cust).performClick();
        Bundle red = openedWith(RedEnvelopeActivity.class);
        assertEquals("2", red.getString("num"));
        // Both the packet button and the partner button pass the reply's id 21, not the 31 from
        // the intent, and each passes num 2.
        assertEquals(21, red.getInt("id"));
        d.findViewById(R.id.xiajinum_cust).performClick();
        Bundle partners = openedWith(MySubordinatesActivity.class);
        assertEquals(2, partners.getInt("num"));
        assertEquals(21, partners.getInt("id"));
    }

    @Test
    public void partnersOfASecondLevelOrOfNobodyAreRefused() throws Exception {
        SubordinateDetailsActivity deep = open(SubordinateDetailsActivity.class, data("id", 32, "index", 2));
        waitShows(deep, "张经理");
        deep.findViewById(R.id.xiajinum_cust).performClick();
        // An index of 2 is refused, because only two levels of partners can be viewed.
        assertTrue(dialogText().contains("最多只能查看二级伙伴！"));
        // bottomlinepersonnum '0' makes a first-level user's partner button refuse with 没有下级了！,
        // and no screen starts.
        answer(backend, UPLINE, null, "{'status':200,'data':{'rows':{'id':33,'name':'赵六','imgurl':'','bottomlinepersonnum':'0','redpacktomebybottomline':'0'}}}");
        SubordinateDetailsActivity none = open(SubordinateDetailsActivity.class, data("id", 33, "index", 1));
        waitShows(none, "赵六");
        none.findViewById(R.id.xiajinum_cust).performClick();
        assertTrue(dialogText().contains("没有下级了！"));
        assertNull(next());
    }
}
