package com.mobile.cloudcubic.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;
import com.mobile.cloudcubic.login.activity.InputCodeActivity;
import com.mobile.cloudcubic.login.activity.InputNewsPassWordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Signing in and resetting the password with an SMS code, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {
    private static final String USERS = "mobileHandle/users/UsersInfo.ashx";
    @Rule public Backend backend = new Backend();

    /**
     * Unlike Ui.next, this polls until a start appears, since some starts follow a network reply;
     * peek leaves the intent in place, and the get after it consumes it.
     */
    private static Intent next(final Activity from) throws Exception {
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** From the login screen's link to the code screen: phone typed, code requested. */
    private InputCodeActivity codeScreen(int link) throws Exception {
        // Sets the reply for the code request the phone screen sends on next.
        backend.answer(USERS, "sendsms", "{\"status\":200,\"msg\":\"验证码已发送\"}");
        DecorateLoginActivity login = Robolectric.buildActivity(DecorateLoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        // Robolectric does not launch started activities, so each screen is built by hand from the
        // intent the previous one started.
        DecorateRegisterActivity phone = Robolectric.buildActivity(DecorateRegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13800000005");
        phone.findViewById(R.id.tv_next).performClick();
        Intent code = next(phone);
        // The code request is the first one sent in the flow, so it sits at index 0.
        assertEquals("13800000005", backend.server.requests().get(0).param("mobile"));
        return Robolectric.buildActivity(InputCodeActivity.class, code).setup().get();
    }

    private static void type(Activity screen, String code) {
        // The code screen has six one-digit fields; code needs at least six characters or
        // substring throws.
        int[] digits = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f};
        for (int i = 0; i < digits.length; i++) ((EditText) screen.findViewById(digits[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void codeSignInOpensMain() throws Exception {
        backend.answer(USERS, "quickLogin", "{\"status\":200,\"msg\":\"ok\",\"token\":\"t-5\"}");
        InputCodeActivity code = codeScreen(R.id.tv_code_login);
        type(code, "246810");
        // No button is pressed: typing the sixth digit is enough for the code screen to sign in
        // and start main.
        Intent main = next(code);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The sign-in request is the last one sent, after the code request.
        StandInServer.Request sent = backend.server.requests().get(backend.server.requests().size() - 1);
        assertEquals("quickLogin", sent.param("action"));
        assertEquals("246810", sent.param("mobilecode"));
    }

    @Test
    public void resetWithCodeSetsTheNewPasswordAndSignsIn() throws Exception {
        backend.answer(USERS, "smscode", "{\"status\":200,\"msg\":\"ok\"}");
        backend.answer(USERS, "updatepass", "{\"status\":200,\"msg\":\"密码已重置\"}");
        backend.answer(USERS, "login", "{\"status\":200,\"msg\":\"ok\",\"token\":\"t-5\"}");
        InputCodeActivity code = codeScreen(R.id.tv_forget_password);
        type(code, "135790");
        // After the code, the reset flow opens the new-password screen rather than main.
        InputNewsPassWordActivity reset = Robolectric.buildActivity(InputNewsPassWordActivity.class, next(code)).setup().get();
        ((EditText) reset.findViewById(R.id.et_password)).setText("abc12345");
        reset.findViewById(R.id.tv_next).performClick();
        assertEquals(MainActivity.class.getName(), next(reset).getComponent().getClassName());
        StandInServer.Request update = null;
        // Keeps the last updatepass request; update stays null, and the asserts below throw, if
        // none was sent.
        for (StandInServer.Request r : backend.server.requests()) if ("updatepass".equals(r.param("action"))) update = r;
        // The new password is read from the form body.
        assertEquals("abc12345", update.form.get("newpass"));
        assertEquals("135790", update.param("mobilecode"));
    }

    @Test
    public void wrongPhoneIsRefusedBeforeAnyCodeIsSent() {
        DecorateLoginActivity login = Robolectric.buildActivity(DecorateLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_code_login).performClick();
        DecorateRegisterActivity phone = Robolectric.buildActivity(DecorateRegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("12345");
        phone.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        // No answer is set in this test, and none is needed, since the check stops the flow before
        // sending.
        assertEquals(0, backend.server.requests().size());
    }
}
