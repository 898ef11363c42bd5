/*
 * Covers account registration with an SMS code, the password length check, saving a custom server
 * domain, and the third-party sign-in icon when its app is missing. RegisterActivity reads a
 * Bundle under the extra data, so each registration test builds that bundle with a title before
 * setting the screen up. The registration flow asks for the code first and waits for the sent-code
 * toast. It then fills the form and waits for the screen to finish. Requests are read by index,
 * with the code request first.
 */
package com.mobile.cloudcubic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.wxapi.ConfigurationDomain;
import com.mobile.cloudcubic.wxapi.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String USERS = "mobileHandle/users/UsersInfo.ashx";
    @Rule public Backend backend = new Backend();

    @Test
    public void registerWithCodeSignsTheNewUserIn() throws Exception {
        // Three answers in call order: the code request, the registration, and a login, because
        // the test expects the username to be saved once registration succeeds.
        backend.answer(USERS, "sendsms", "{\"status\":200,\"msg\":\"验证码已发送\"}");
        backend.answer(USERS, "reg", "{\"status\":200,\"msg\":\"注册成功\"}");
        backend.answer(USERS, "login", "{\"status\":200,\"msg\":\"ok\",\"token\":\"t-6\"}");
        // The screen takes its title from this bundle, passed under the extra name data.
        Bundle data = new Bundle();
        data.putString("title", "注册");
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("data", data)).setup().get();
        ((EditText) register.findViewById(R.id.regis_phone_edit)).setText("13800000006");
        register.findViewById(R.id.get_code_tx).performClick();
        // Waiting for this toast makes sure the code request has been answered before the rest of
        // the form is filled.
        Backend.waitFor(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) register.findViewById(R.id.code_phone_edit)).setText("112233");
        ((EditText) register.findViewById(R.id.new_pwd_edit)).setText("pass1234");
        register.findViewById(R.id.register_now_btn).performClick();
        // Success is judged by the screen finishing, and the assertions below run only after that.
        Backend.waitFor(register::isFinishing);

        // Request 0 is the code request. Request 1 carries action and code as parameters, but the
        // password only in the form body.
        StandInServer.Request reg = backend.server.requests().get(1);
        assertEquals("reg", reg.param("action"));
        assertEquals("112233", reg.param("mobilecode"));
        assertEquals("pass1234", reg.form.get("newpass"));
        assertEquals("13800000006", register.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("username", ""));
    }

    @Test
    public void shortPasswordIsRefused() {
        Bundle data = new Bundle();
        data.putString("title", "注册");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("data", data)).setup().get();
        ((EditText) register.findViewById(R.id.regis_phone_edit)).setText("13800000006");
        ((EditText) register.findViewById(R.id.new_pwd_edit)).setText("12345");
        // Five characters are refused, so six is the shortest accepted length, and the check runs
        // before any request is sent.
        register.findViewById(R.id.register_now_btn).performClick();
        assertEquals("密码不可少于6位！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.requests().isEmpty());
    }

    @Test
    public void ownDomainIsCheckedAndSaved() throws Exception {
        // The typed domain is checked by asking for user info on it, and status 200 is all the
        // answer needs.
        backend.answer(USERS, "getuserinfo", "{\"status\":200}");
        final ConfigurationDomain domain = Robolectric.buildActivity(ConfigurationDomain.class).setup().get();
        ((ToggleButton) domain.findViewById(R.id.config_sw)).setChecked(true);
        ((EditText) domain.findViewById(R.id.diomain_edit)).setText("m.portal.example");
        domain.findViewById(R.id.diomain_submit_btn).performClick();
        // isdio in the cloudiomain preferences becomes true only after the check has passed, so it
        // is the signal to wait for.
        Backend.waitFor(() -> domain.getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getBoolean("isdio", false));
        assertEquals("m.portal.example", backend.server.requests().get(0).host);
        assertEquals("http://m.portal.example", domain.getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getString("diomain", ""));
    }

    @Test
    public void weChatSignInWithoutTheWeChatAppSaysSo() {
        DecorateLoginActivity login = Robolectric.buildActivity(DecorateLoginActivity.class).setup().get();
        // No chat app is installed in the Robolectric environment, so the click ends in a toast
        // instead of leaving the screen.
        login.findViewById(R.id.iv_wechat_login).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
