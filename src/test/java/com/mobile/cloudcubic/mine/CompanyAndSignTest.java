/*
 * Checks the reviews screen for one partner company, reached from its details, and the signature
 * pad screen. reviews builds a two-row reply in which only the first row has star entries. The
 * reviews test switches tabs, refreshes, and then walks on to the write and score-rule screens,
 * asserting each request's tab and each started intent's bundle. draw feeds a synthetic stroke to
 * the pad so the adopt button's enabled state can be followed through drawing and clearing.
 */
package com.mobile.cloudcubic.mine;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** A partner company's user reviews (from the company details) and the signature pad. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAndSignTest {
    @Rule public Backend backend = new Backend();

    /**
     * The name parameter lets a later answer be told apart from the first. The second row has an
     * empty star list, and the tests expect its remark not to appear.
     */
    private static String reviews(String name) {
        return q("{'status':200,'data':{'page':1,'total':1,'records':2,'companyid':9,'companyname':'安居装饰','rows':["
                + "{'id':1,'setStratImgPath':[{'path':'img/star1.png','text':'服务'},{'path':'img/star1.png','text':'质量'}],"
                + "'avggrade':'4.5','remark':'施工很认真','createtime':'2026-01-10','username':'" + name + "'},"
                + "{'id':2,'setStratImgPath':[],'avggrade':'3','remark':'无评分的点评','createtime':'2026-01-11','username':'无图用户'}]}}");
    }

    @Test
    public void companyReviewsByTabThenWriteOneAndReadTheScoreRules() throws Exception {
        // All review requests use this path, and the answer is given with no action name.
        String path = "mobileHandle/project/companycomment.ashx";
        backend.answer(path, null, reviews("刘女士"));
        signIn();
        // The details screen gets id 9 through its data bundle. Its button carries that id on to
        // the reviews screen, which sends it as companyid.
        CompanyDepositdeActivity company = open(CompanyDepositdeActivity.class, data("id", 9, "pageid", 2));
        click(company, R.id.all_operation_btn);
        CompanyScoreActivity score = follow(company, CompanyScoreActivity.class);
        StandInServer.Request asked = waitSent(backend, "companycomment.ashx", 1);
        assertEquals("9", asked.param("companyid"));
        assertEquals("0", asked.param("tabIndex"));
        waitShows(score, "用户点评", "好评", "刘女士", "施工很认真", "2026-01-10");
        assertFalse(shows(score, "无评分的点评"));

        backend.answer(path, null, reviews("黄先生"));
        // The centre and right tabs send tabIndex 1 and 2. A pull-down afterwards stays on the
        // current tab, 2.
        click(score, R.id.gencenter_btn);
        assertEquals("1", waitSent(backend, "companycomment.ashx", 2).param("tabIndex"));
        click(score, R.id.genright_btn);
        assertEquals("2", waitSent(backend, "companycomment.ashx", 3).param("tabIndex"));
        waitShows(score, "黄先生");
        // Rows from the earlier answer are gone once the right tab has loaded.
        assertFalse(shows(score, "刘女士"));
        pull(score, true);
        assertEquals("2", waitSent(backend, "companycomment.ashx", 4).param("tabIndex"));

        // The write screen receives the company id and num 1, and its own button leads on to the
        // score rules.
        click(score, R.id.all_operation_btn);
        ImeCompanyActivity write = follow(score, ImeCompanyActivity.class);
        assertEquals(9, write.getIntent().getBundleExtra("data").getInt("id"));
        assertEquals(1, write.getIntent().getBundleExtra("data").getInt("num"));
        click(write, R.id.all_operation_btn);
        ScoreRuleActivity rules = follow(write, ScoreRuleActivity.class);
        assertTrue(shows(rules, "评分规则"));
        assertTrue(shows(rules, "好评、中评、差评"));
    }

    @Test
    public void companyReviewsRefusalIsShown() throws Exception {
        backend.answer("mobileHandle/project/companycomment.ashx", null, q("{'status':500,'msg':'公司不存在'}"));
        open(CompanyScoreActivity.class, data("id", 404));
        waitDialog("公司不存在");
    }

    /**
     * Sends one stroke as raw touch events: down at (40, 40), then eight moves 20 ms apart, each
     * adding 20 to x and 10 to y, then up at t + 200. The last move, i = 8, lands on (200, 120),
     * the same point as the up event.
     */
    private static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int i = 1; i <= 8; i++) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 40 + i * 20, 40 + i * 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, 120, 0));
    }

    @Test
    public void signaturePadEnablesAdoptingAndClearing() throws Exception {
        signIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for a result from a bare caller activity, so the signature screen has a caller
        // to return to.
        caller.startActivityForResult(new Intent(caller, SignViewActivity.class), 5478);
        SignViewActivity sign = follow(caller, SignViewActivity.class);
        Button adopt = (Button) sign.findViewById(R.id.all_operation_btn);
        assertEquals("采用", adopt.getText().toString());
        // Adopt stays disabled until something has been drawn.
        assertFalse(adopt.isEnabled());
        shows(sign, "添加签名");
        draw(sign.findViewById(R.id.signature_pad));
        assertTrue(adopt.isEnabled());
        // Clearing disables adopt again and leaves the pad empty.
        click(sign, R.id.all_delete_sign_view);
        assertFalse(adopt.isEnabled());
        assertTrue(((SignaturePad) sign.findViewById(R.id.signature_pad)).isEmpty());

        draw(sign.findViewById(R.id.signature_pad));
        // No answer is registered, so adopting fails: the failure toast appears and the screen
        // stays open.
        click(sign, R.id.all_operation_btn);
        Backend.waitFor(() -> "采用签名失败，请检查网络重试或联系客服！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isFinishing());
    }
}
