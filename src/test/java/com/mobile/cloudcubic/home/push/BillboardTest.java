/*
 * Drives the ranking board, a ranked user's detail screen, the business rule page and the QR
 * recommendation entry. Each test registers JSON replies per handler action, opens the activity
 * and checks both the parameters sent and the text shown. Every test starts signed in. The rank
 * handler serves the first two tests. The rule page test stops the server midway, so its steps
 * must stay in that order.
 */
package com.mobile.cloudcubic.home.push;

import static com.mobile.cloudcubic.home.push.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 龙虎榜单 and its details, 业务规则, 推荐朋友. */
@RunWith(RobolectricTestRunner.class)
public class BillboardTest {
    /**
     * Handler path whose list, getclientrankinfo and makepraise actions the first two tests
     * answer.
     */
    static final String RANK = "mobileHandle/client/clientrank.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Builds one list row whose value falls as rank rises, value = 10 - rank, so rank 1 carries 9,
     * the number both month texts below expect.
     */
    private static String row(int rank, String nick) {
        return "{'rank':'" + rank + "','value':'" + (10 - rank) + "','username':'u" + rank + "','Avatars':'','nickname':'" + nick + "'}";
    }

    @Test
    public void billboardListsTheRanksOfEachTabAndOpensTheTopThree() throws Exception {
        answer(backend, RANK, "list", "{'status':200,'top':{'myrank':'5','value':'12'},'data':[" + row(1, "陈一") + "," + row(2, "林二") + ","
                + row(3, "黄三") + "," + row(4, "吴四") + "]}");
        ProaZuanActivity board = open(ProaZuanActivity.class, (Bundle) null);
        // Waiting for the last row, rank 4, shows the whole list was drawn before anything is
        // read.
        waitShows(board, "吴四");
        // The first tab is index 0 and counts in 个; the top block's myrank 5 and value 12 feed the
        // two header texts.
        assertEquals("0", sent(backend, "list").param("tabIndex"));
        assertEquals("5", text(board, R.id.numname_tx));
        assertEquals("12个", text(board, R.id.moneynum_tx));
        assertShows(board, "一个月的客户数量9个");
        board.findViewById(R.id.tabcenter_btn).performClick();
        // Switching to the centre tab must resend list with tabIndex 1; the same reply is then
        // shown in 元, so '12元' appears only after that reload.
        Backend.waitFor(() -> "1".equals(sent(backend, "list").param("tabIndex")));
        waitShows(board, "12元");
        assertShows(board, "一个月的签单金额9元");
        ListView list = board.findViewById(R.id.gencenter_list);
        assertEquals(4, list.getAdapter().getCount());
        // Row index 3 is rank 4 and the test expects no screen to open for it; index 2, rank 3,
        // opens details with its username u3.
        clickRow(list, 3);
        assertNull(next());
        clickRow(list, 2);
        assertEquals("u3", openedWith(RankingDetailsActivity.class).getString("username"));
    }

    @Test
    public void rankingDetailsShowTheUserAndPraiseOrPullReloadsThem() throws Exception {
        answer(backend, RANK, "getclientrankinfo", "{'status':200,'top':{'praisecount':'7','Avatars':'','nickname':'黄三','age':'30','sex':'男','city':'佛山'},"
                + "'data':[{'projectname':'保利花园','housetype':'三室两厅','area':'120㎡','companyName':'华美装饰','createTime':'2026-03-01'},"
                + "{'projectname':'碧桂园','housetype':'两室一厅','area':'89㎡','companyName':'金牌装饰','createTime':'2026-03-05'}]}");
        answer(backend, RANK, "makepraise", "{'status':200,'msg':'点赞成功！'}");
        RankingDetailsActivity d = open(RankingDetailsActivity.class, data("username", "u3"));
        waitShows(d, "碧桂园");
        // The username from the intent goes out as wlusername; prosum_tx joins sex, age plus 岁 and
        // city with two spaces between them.
        assertEquals("u3", sent(backend, "getclientrankinfo").param("wlusername"));
        assertEquals("男  30岁  佛山", text(d, R.id.prosum_tx));
        assertShows(d, "三室两厅");
        assertEquals("7", text(d, R.id.txt_kowninfo_praise));
        d.findViewById(R.id.dian_zan).performClick();
        // A successful praise shows the server msg and is followed by a second getclientrankinfo,
        // and a downward pull by a third, so the waits count requests rather than texts.
        Backend.waitFor(() -> dialogText().contains("点赞成功！"));
        assertEquals("u3", sent(backend, "makepraise").param("wlusername"));
        Backend.waitFor(() -> count(backend, "getclientrankinfo") == 2);
        pull(d.findViewById(R.id.pullScrollview), true);
        Backend.waitFor(() -> count(backend, "getclientrankinfo") == 3);
    }

    @Test
    public void businessRulesShowTheRulePageOrCloseOnFailure() throws Exception {
        answer(backend, "mobileHandle/company/company.ashx", "wltcroleimg", "{'status':200,'data':{'url':'https://m3.appsite.example/rule.html'}}");
        WebView web = open(BusinessRulesActivity.class, (Bundle) null).findViewById(R.id.webView_web);
        Backend.waitFor(() -> "https://m3.appsite.example/rule.html".equals(shadowOf(web).getLastLoadedUrl()));
        // With the server stopped the rule URL request fails, and the test expects the activity to
        // finish itself instead of loading a page.
        backend.server.stop();
        BusinessRulesActivity broken = open(BusinessRulesActivity.class, (Bundle) null);
        Backend.waitFor(broken::isFinishing);
    }

    @Test
    public void recommendingByQrCodeOpensTheUsersCode() {
        open(RecommendedFriendsActivity.class, (Bundle) null).findViewById(R.id.qrcode_cust).performClick();
        android.content.Intent code = opened(ShowCodeActivity.class);
        // The QR entry passes isFriends 1 as a plain extra and num 2 inside the data bundle.
        assertEquals(1, code.getIntExtra("isFriends", 0));
        assertEquals(2, code.getBundleExtra("data").getInt("num"));
    }
}
