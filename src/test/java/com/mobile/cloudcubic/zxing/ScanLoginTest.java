/*
 * Robolectric tests drive the sign-in-by-scan flow end to end. Each test opens the scanner
 * activity, types a code into its text field and presses its action button, then checks the
 * ErpLoginActivity that follows. The Backend rule's server is given a canned JSON answer for STATE
 * before scanning and records each request. Tests wait for the first recorded request, check its
 * form fields, and then check the toast and whether the screen finishes.
 */
package com.mobile.cloudcubic.zxing;

import static com.mobile.cloudcubic.ShownViews.follow;
import static com.mobile.cloudcubic.ShownViews.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Signing in to the ERP on a computer by scanning its code: the scanner (CaptuActivity) and ErpLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {
    @Rule public Backend backend = new Backend();
    /**
     * Relative path: the tests expect the POST to go to "/" + STATE on the host taken from the
     * scanned code.
     */
    private static final String STATE = "ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx";

    @Before
    public void signedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE)
                .edit().putString("username", "13800000003").commit();
        MyApp.mAppState = 0;
    }

    private CaptuActivity scanner() {
        Bundle data = new Bundle();
        data.putInt("num", 1);
        return open(CaptuActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaptuActivity.class).putExtra("data", data));
    }

    private ErpLoginActivity scan(String code) {
        CaptuActivity scanner = scanner();
        ((EditText) scanner.findViewById(R.id.captu_code_et)).setText(code);
        // Pressing the button submits the typed text as if it were scanned. For a code the scanner
        // understands, it finishes and starts ErpLoginActivity, which follow opens.
        scanner.findViewById(R.id.all_operation_btn).performClick();
        assertTrue(scanner.isFinishing());
        return follow(scanner, ErpLoginActivity.class);
    }

    private StandInServer.Request sent() throws Exception {
        // The request is sent asynchronously, so this polls until the server has recorded one. It
        // always returns the first request, so a second flow in the same test needs server.clear()
        // first.
        Backend.waitFor(() -> !backend.server.requests().isEmpty());
        return backend.server.requests().get(0);
    }

    @Test
    public void anErpCodeOpensTheLoginAndConfirmingLogsTheErpIn() throws Exception {
        backend.answer(STATE, "setlogintokenstate", "{\"status\":200,\"msg\":\"登录成功\"}");
        ErpLoginActivity login = scan("https://m.vendor.example/erp/applogin.aspx?uuid=U123");
        assertEquals("https://m.vendor.example/applogin.aspx?uuid=U123", shadowOf((WebView) login.findViewById(R.id.webView_web)).getLastLoadedUrl());
        Screens.shoot(login, "erp_login");
        login.findViewById(R.id.erp_login_btn).performClick();
        StandInServer.Request r = sent();
        assertEquals("POST", r.method);
        assertEquals("m.vendor.example", r.host);
        assertEquals("/" + STATE, r.path);
        assertEquals("U123", r.form.get("uuid"));
        // Confirming sends the uuid from the code with state "2".
        assertEquals("2", r.form.get("state"));
        // The toast text is the server's msg, and it appears only after the asynchronous answer,
        // hence the polling.
        Backend.waitFor(() -> "登录成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancellingOrGoingBackRefusesTheLoginAndARefusalIsShown() throws Exception {
        backend.answer(STATE, "setlogintokenstate", "{\"status\":400,\"msg\":\"二维码已过期\"}");
        ErpLoginActivity login = scan("https://m.vendor.example/erp/applogin.aspx?uuid=U9");
        login.findViewById(R.id.erp_canle_tx).performClick();
        // Cancelling sends state "3". The status 400 answer's msg is still toasted and the screen
        // still finishes.
        assertEquals("3", sent().form.get("state"));
        Backend.waitFor(() -> "二维码已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(login.isFinishing());
        // Without this, sent() would return the earlier U9 request instead of the U10 one.
        backend.server.clear();
        ErpLoginActivity again = scan("https://m.vendor.example/erp/applogin.aspx?uuid=U10");
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("3", sent().form.get("state"));
        // Both calls to sent() read the same first request, which must carry the second code's
        // uuid.
        assertEquals("U10", sent().form.get("uuid"));
    }

    @Test
    public void aCodeWithoutLoginIdIsNotUnderstood() {
        CaptuActivity scanner = scanner();
        ((EditText) scanner.findViewById(R.id.captu_code_et)).setText("https://m.vendor.example/erp/applogin.aspx");
        scanner.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
