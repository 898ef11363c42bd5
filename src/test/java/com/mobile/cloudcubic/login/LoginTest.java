/*
 * Drives the phone-and-password login screen under Robolectric against canned backend answers, and
 * checks both what reaches the server and what the app does afterwards. Each test registers
 * answers per action on one users endpoint. signIn then fills the two fields and clicks login, and
 * Backend.waitFor holds the test until the asynchronous reply has led to a started activity or a
 * toast. Recorded requests are read by index, so their order matters: the account check comes
 * first and the login after it. tap reaches screens without usable ids through the text they show.
 */
package com.mobile.cloudcubic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.login.activity.InputUserNameActivity;
import com.mobile.cloudcubic.login.activity.SelectUseAreaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Every request in this class goes to this one endpoint, and the answers are told apart by the
     * action name passed to backend.answer.
     */
    private static final String LOGIN = "mobileHandle/users/UsersInfo.ashx";
    @Rule public Backend backend = new Backend();

    /**
     * Builds a fresh, fully set-up login screen on each call, so two calls in one test use two
     * separate screens. It returns right after the click, before any reply has arrived.
     */
    private DecorateLoginActivity signIn(String phone, String password) {
        // loginError is a static field, so it is set back to 0 here rather than keeping whatever
        // an earlier sign-in left in it.
        com.mobile.cloudcubic.utils.Utils.loginError = 0;
        DecorateLoginActivity login = Robolectric.buildActivity(DecorateLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Taps the choice or button that shows these words, as a user reads them. */
    private static void tap(android.app.Activity screen, String words) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, words, android.view.View.FIND_VIEWS_WITH_TEXT);
        // The first match is used, and if no view shows the words, get(0) throws and the test
        // fails there. The match is often a label inside a row, so the loop walks up the parents
        // to the nearest clickable view and clicks that one.
        android.view.View v = found.get(0);
        while (!v.isClickable()) v = (android.view.View) v.getParent();
        v.performClick();
    }

    @Test
    public void phoneAndPasswordSignInStoresUserAndOpensMain() throws Exception {
        // With isResult 1 from the account check, the flow goes straight on to login and
        // MainActivity. The second test answers 0 to take the other branch.
        backend.answer(LOGIN, "judgequery", "{\"status\":200,\"isResult\":1}");
        backend.answer(LOGIN, "login", "{\"status\":200,\"msg\":\"ok\",\"token\":\"t-1\"}");
        final DecorateLoginActivity login = signIn("13800000003", "secret9");
        // Only peeks at the next started activity, so getNextStartedActivity below can still take
        // it.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // Request 0 is the account check and request 1 is the login. Both carry the phone, but the
        // password travels only in the login's form body as newpass.
        assertEquals("13800000003", backend.server.requests().get(0).param("mobile"));
        StandInServer.Request sent = backend.server.requests().get(1);
        assertEquals("m3.appsite.example", sent.host);
        assertEquals("13800000003", sent.param("mobile"));
        assertEquals("secret9", sent.form.get("newpass"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After success the phone is stored under username in the cloudcubic preferences, and no
        // userpwd key is written at all.
        assertEquals("13800000003", login.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("username", ""));
        assertFalse(login.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).contains("userpwd"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void userWithoutCompanyChoosesHowToUseAndGivesAName() throws Exception {
        // isResult 0 opens the area choice instead of MainActivity, so updatedetails and login are
        // answered for the steps that follow.
        backend.answer(LOGIN, "judgequery", "{\"status\":200,\"isResult\":0}");
        backend.answer(LOGIN, "updatedetails", "{\"status\":200}");
        backend.answer(LOGIN, "login", "{\"status\":200,\"msg\":\"ok\",\"token\":\"t-2\"}");
        final DecorateLoginActivity login = signIn("13800000004", "secret9");
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Robolectric does not start activities by itself, so each next screen is built from the
        // intent the previous one asked to start.
        SelectUseAreaActivity area = Robolectric.buildActivity(SelectUseAreaActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        tap(area, "暂无身份");
        tap(area, "下一步");
        final InputUserNameActivity name = Robolectric.buildActivity(InputUserNameActivity.class, shadowOf(area).getNextStartedActivity()).setup().get();
        assertEquals("请输入您的姓名", ((EditText) name.findViewById(R.id.et_user_name)).getHint().toString());
        // Tapping next while the name is still empty is refused with a toast that repeats the
        // field's hint.
        tap(name, "下一步");
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_user_name)).setText("张三");
        name.findViewById(R.id.tv_next).performClick();
        Backend.waitFor(() -> shadowOf(name).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
        // Request 1 is updatedetails carrying the name and request 2 is the login, so the login is
        // sent only after the name.
        assertEquals("张三", backend.server.requests().get(1).param("realName"));
        assertEquals("secret9", backend.server.requests().get(2).form.get("newpass"));
        assertFalse(name.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).contains("userpwd"));
    }

    @Test
    public void aPasswordWithAnAmpersandAndAPlusReachesTheServerWhole() throws Exception {
        backend.answer(LOGIN, "judgequery", "{\"status\":200,\"isResult\":1}");
        backend.answer(LOGIN, "login", "{\"status\":200,\"msg\":\"ok\",\"token\":\"t-1\"}");
        final DecorateLoginActivity login = signIn("13800000003", "a&b+c9");
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // An unescaped & would split the field in two and an unescaped + would arrive as a space,
        // so either mistake would change the value asserted here.
        assertEquals("a&b+c9", backend.server.requests().get(1).param("newpass"));
    }

    @Test
    public void failedSignInShowsTheBackendsMessage() throws Exception {
        // Status 500 is a refusal. Its msg is shown as a toast, no screen is started and no
        // username is stored.
        backend.answer(LOGIN, "judgequery", "{\"status\":200,\"isResult\":1}");
        backend.answer(LOGIN, "login", "{\"status\":500,\"msg\":\"密码错误\"}");
        final DecorateLoginActivity login = signIn("13800000003", "wrong1");
        // Wrapped in String.valueOf because getTextOfLatestToast gives null until a toast has been
        // shown.
        Backend.waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", login.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("username", ""));
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedWithoutARequest() {
        // Both refusals happen before any request, so the server log stays empty even though
        // signIn runs twice.
        signIn("", "secret9");
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        signIn("13800000003", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.requests().isEmpty());
    }
}
