/*
 * Walks the account-protection screens reached from the mine tab, with the backend scripted per
 * action name on the users handler. The number, code and password screens are chained by following
 * each started activity, so the number typed on the first screen must reappear in the code check
 * and password update requests. Other tests cover refusals (a status 500 answer keeps the screen
 * and toasts its msg), the resend countdown on the main looper clock, the password rules that gate
 * the next button, the gesture switch's EventBus announcements and its password check dialog, and
 * gestures drawn on the nine-point view with synthetic touch events.
 */
package com.mobile.cloudcubic.security;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;
import com.mobile.cloudcubic.security.activity.AccountProtectActivity;
import com.mobile.cloudcubic.security.activity.ChangeNumberActivity;
import com.mobile.cloudcubic.security.activity.EditTextPassWordActivity;
import com.mobile.cloudcubic.security.activity.GesturePasswordActivity;
import com.mobile.cloudcubic.security.activity.InputNewCodeActivity;
import com.mobile.cloudcubic.security.activity.InputNewNumberActivity;
import com.mobile.cloudcubic.security.activity.InputSecurityPassWordActivity;
import com.mobile.cloudcubic.security.activity.SetGusetureActivity;
import com.mobile.cloudcubic.security.activity.SwitchGestureActivity;
import com.mobile.cloudcubic.security.beans.Msg;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import server.StandInServer;

/** Account protection (from the "mine" tab): phone number, lost password, new password, gesture lock. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {
    /**
     * Handler path that most scripted answers and waitAsked lookups here are keyed on, together
     * with an action name.
     */
    private static final String USERS = "mobileHandle/users/UsersInfo.ashx";
    @Rule public Backend backend = new Backend();
    private AccountProtectActivity protect;

    @Before
    public void openAccountProtection() {
        // Every test begins on AccountProtectActivity, reached by tapping the 账号保护 text on the
        // mine tab.
        signIn();
        android.support.v4.app.FragmentActivity tab = mineTab();
        clickText(tab, "账号保护");
        protect = follow(tab, AccountProtectActivity.class);
    }

    @Test
    public void lostPasswordSendsAnSmsCodeToTheTypedNumberChecksTheCodeAndSavesTheNewPassword() throws Exception {
        backend.answer(USERS, "sendsms", q("{'status':200,'msg':'验证码已发送'}"));
        backend.answer(USERS, "smscode", q("{'status':200,'msg':'ok'}"));
        backend.answer(USERS, "updatepass", q("{'status':200,'msg':'密码已修改'}"));
        click(protect, R.id.protect_find_password);
        InputNewNumberActivity number = follow(protect, InputNewNumberActivity.class);
        assertTrue(shows(number, "请输入登录的手机号码"));
        // Ten digits leave next disabled, and the eleven-digit number typed next enables it.
        type(number, R.id.et_phone, "1390000000");
        assertFalse(number.findViewById(R.id.tv_next).isEnabled());
        type(number, R.id.et_phone, "13900000009");
        assertTrue(number.findViewById(R.id.tv_next).isEnabled());
        click(number, R.id.tv_next);
        assertEquals("13900000009", waitAsked(backend, "sendsms", 1).param("mobile"));
        // The code screen starts only after the sendsms answer arrives, so the test polls for a
        // started activity before following it.
        Backend.waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        InputNewCodeActivity code = follow(number, InputNewCodeActivity.class);
        // The server's msg becomes the toast, and the number screen is finishing once the code
        // screen has started.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(number.isFinishing());

        // Next stays disabled until all six boxes hold a digit; each box gets one character of
        // 135790.
        assertFalse(code.findViewById(R.id.tv_next).isEnabled());
        String digits = "135790";
        int[] boxes = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f};
        for (int i = 0; i < 6; i++) type(code, boxes[i], digits.substring(i, i + 1));
        assertTrue(code.findViewById(R.id.tv_next).isEnabled());
        click(code, R.id.tv_next);
        // The check request must join the number from the first screen with the six digits typed
        // across the boxes.
        StandInServer.Request check = waitAsked(backend, "smscode", 1);
        assertEquals("13900000009", check.param("mobile"));
        assertEquals("135790", check.param("mobilecode"));
        Backend.waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        EditTextPassWordActivity password = follow(code, EditTextPassWordActivity.class);
        assertTrue(shows(password, "保存新密码"));
        // Letters alone leave next disabled; abc12345 mixes letters and digits and is accepted.
        type(password, R.id.et_password, "abcdefgh");
        assertFalse(password.findViewById(R.id.tv_next).isEnabled());
        type(password, R.id.et_password, "abc12345");
        click(password, R.id.tv_next);
        // newpass is read from the request's form body, while mobile, updateType find and
        // mobilecode are read through param.
        StandInServer.Request update = waitAsked(backend, "updatepass", 1);
        assertEquals("13900000009", update.param("mobile"));
        assertEquals("abc12345", update.form.get("newpass"));
        assertEquals("find", update.param("updateType"));
        assertEquals("135790", update.param("mobilecode"));
        // A login request carrying the new password is expected to follow the update.
        assertEquals("abc12345", waitAsked(backend, "login", 1).form.get("newpass"));
    }

    @Test
    public void smsRefusalKeepsTheNumberScreenAndResendWaitsForTheCountdown() throws Exception {
        backend.answer(USERS, "sendsms", q("{'status':500,'msg':'该手机号未注册'}"));
        click(protect, R.id.protect_find_password);
        InputNewNumberActivity number = follow(protect, InputNewNumberActivity.class);
        type(number, R.id.et_phone, "13900000009");
        click(number, R.id.tv_next);
        Backend.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no next screen has been started, so the number screen stays in place.
        assertNull(started(number));

        // Opened with no intent; its hint starts a 180 second countdown.
        InputNewCodeActivity code = open(InputNewCodeActivity.class, null);
        TextView hint = (TextView) code.findViewById(R.id.tv_hint);
        assertEquals("180秒后重新发送", hint.getText().toString());
        hint.performClick();
        // Tapping the hint mid-countdown sends nothing: the only sendsms request is still the one
        // from the number screen.
        assertEquals(1, asked(backend, "sendsms").size());
        // Advancing the main looper clock by 179 seconds runs the countdown out and the hint reads
        // 重新发送.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertEquals("重新发送", hint.getText().toString());
        hint.performClick();
        // After the countdown a tap sends a second sendsms request and restarts the hint at 180
        // seconds.
        waitAsked(backend, "sendsms", 2);
        assertEquals("180秒后重新发送", hint.getText().toString());
    }

    @Test
    public void aRefusedCodeStaysOnTheCodeScreenAndSaysWhy() throws Exception {
        backend.answer(USERS, "smscode", q("{'status':500,'msg':'验证码错误'}"));
        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), InputNewCodeActivity.class).putExtra("titleNameType", 1);
        // Built directly with titleNameType 1 and phoneStr, so the code screen is tested without
        // passing through the number screen.
        InputNewCodeActivity code = Robolectric.buildActivity(InputNewCodeActivity.class, forgot.putExtra("phoneStr", "13900000009")).setup().get();
        int[] boxes = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f};
        for (int i = 0; i < 6; i++) type(code, boxes[i], String.valueOf(i + 1));
        click(code, R.id.tv_next);
        waitAsked(backend, "smscode", 1);
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(code));
    }

    @Test
    public void changeNumberSendsACodeToANewNumberOnlyThenTheChangeScreenSendsIt() throws Exception {
        backend.answer(USERS, "sendsms", q("{'status':200,'msg':'验证码已发送'}"));
        backend.answer(USERS, "updatemobile", q("{'status':200,'msg':'手机号已更换'}"));
        click(protect, R.id.protect_change_number);
        InputNewNumberActivity number = follow(protect, InputNewNumberActivity.class);
        assertTrue(shows(number, "请输入新手机号码"));
        // Typing the number the change screen later shows as the current one must raise a dialog,
        // send no sms and start nothing.
        type(number, R.id.et_phone, "13800000003");
        click(number, R.id.tv_next);
        waitDialog("更换的手机号码不能与当前的");
        assertTrue(asked(backend, "sendsms").isEmpty());
        assertNull(started(number));
        type(number, R.id.et_phone, "13900000009");
        click(number, R.id.tv_next);
        assertEquals("13900000009", waitAsked(backend, "sendsms", 1).param("mobile"));
        Backend.waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        InputNewCodeActivity code = follow(number, InputNewCodeActivity.class);
        int[] boxes = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f};
        for (int i = 0; i < 6; i++) type(code, boxes[i], String.valueOf(i + 1));
        click(code, R.id.tv_next);
        // No smscode answer is scripted here, and the change screen is followed right after the
        // tap.
        ChangeNumberActivity change = follow(code, ChangeNumberActivity.class);
        assertTrue(shows(change, "13800000003"));
        assertTrue(shows(change, "13900000009"));
        click(change, R.id.change_btn);
        StandInServer.Request sent = waitAsked(backend, "updatemobile", 1);
        assertEquals("13900000009", sent.param("mobile"));
        // 123456 is the code typed into the boxes, one digit i + 1 per box.
        assertEquals("123456", sent.param("mobilecode"));
        waitDialog("手机号已更换");
    }

    @Test
    public void newPasswordMustMixLettersAndDigitsWithoutSpaces() throws Exception {
        click(protect, R.id.protect_new_password);
        InputSecurityPassWordActivity password = follow(protect, InputSecurityPassWordActivity.class);
        View next = password.findViewById(R.id.tv_next);
        // abc12 is too short at five characters, 123456 has only digits and abcdef only letters;
        // each leaves next disabled, while abc123 enables it.
        for (String weak : new String[]{"abc12", "123456", "abcdef"}) {
            type(password, R.id.et_password, weak);
            assertFalse(weak, next.isEnabled());
        }
        type(password, R.id.et_password, "abc123");
        assertTrue(next.isEnabled());
        ((EditText) password.findViewById(R.id.et_password)).append(" ");
        assertEquals("abc123", ((EditText) password.findViewById(R.id.et_password)).getText().toString());
        assertEquals("密码暂不支持空格", ShadowToast.getTextOfLatestToast());
        // The updatepass answer is rescripted between taps: the refusal keeps the screen, and the
        // later success leads back to account protection.
        backend.answer(USERS, "updatepass", q("{'status':500,'msg':'密码修改失败'}"));
        click(password, R.id.tv_next);
        assertEquals("abc123", waitAsked(backend, "updatepass", 1).form.get("newpass"));
        Backend.waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(password));
        backend.answer(USERS, "updatepass", q("{'status':200,'msg':'密码已修改'}"));
        click(password, R.id.tv_next);
        // With no number typed on this screen, the update carries the signed-in user's number as
        // mobile.
        assertEquals("13800000003", waitAsked(backend, "updatepass", 2).param("mobile"));
        Backend.waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
        follow(password, AccountProtectActivity.class);
    }

    /**
     * EventBus subscriber that records each posted Msg's gestureStaus in arrival order; the bus
     * delivers Msg objects to its public onEvent method.
     */
    public static class Switches {
        public final List<Integer> states = new ArrayList<>();

        public void onEvent(Msg msg) {
            states.add(msg.gestureStaus);
        }
    }

    @Test
    public void gestureSwitchAnnouncesItsStateAndChangingNeedsTheLoginPassword() throws Exception {
        backend.answer("mobilehandle/users/UsersInfo.ashx", "checkpassword", q("{'status':500,'msg':'密码错误'}"));
        click(protect, R.id.protect_gesture);
        SwitchGestureActivity gesture = follow(protect, SwitchGestureActivity.class);
        Switches events = new Switches();
        // Registered only around the switch toggles, and unregistered in finally because the
        // default bus is process-wide and would keep the subscriber after a failed assertion.
        EventBus.getDefault().register(events);
        try {
            ((Switch) gesture.findViewById(R.id.switch_gesture)).setChecked(true);
            assertEquals(View.VISIBLE, gesture.findViewById(R.id.tv_change_gesture).getVisibility());
            ((Switch) gesture.findViewById(R.id.switch_gesture)).setChecked(false);
            assertEquals(View.GONE, gesture.findViewById(R.id.tv_change_gesture).getVisibility());
            // Checking and then unchecking the switch must post exactly 1 then 0.
            assertEquals(List.of(1, 0), events.states);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        ((Switch) gesture.findViewById(R.id.switch_gesture)).setChecked(true);
        click(gesture, R.id.tv_change_gesture);
        // The latest dialog's decor view gives access to its password field and check button
        // across the following taps.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_check).performClick();
        // An empty password only toasts 请输入密码 and sends no checkpassword request.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(asked(backend, "checkpassword").isEmpty());
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret9");
        dialog.findViewById(R.id.tv_check).performClick();
        StandInServer.Request check = waitAsked(backend, "checkpassword", 1);
        assertEquals("POST", check.method);
        assertEquals("secret9", check.param("password"));
        // A refused password shows the server's msg in a dialog and starts nothing; the same check
        // button is tapped again after the answer is rescripted.
        waitDialog("密码错误");
        assertNull(started(gesture));

        backend.answer("mobilehandle/users/UsersInfo.ashx", "checkpassword", q("{'status':200}"));
        dialog.findViewById(R.id.tv_check).performClick();
        Backend.waitFor(() -> shadowOf(gesture).peekNextStartedActivity() != null);
        follow(gesture, GesturePasswordActivity.class);
    }

    /**
     * Draws a gesture by point numbers 1 to 9, counted row by row. The decor view is measured and
     * laid out at 480×1600, and nine_view is drawn once onto an offscreen bitmap before any touch.
     * For point n, p = n − 1 gives column p % 3 and row p / 3, with radius r = 30dp. x = 48dp + r
     * + column·(2r + 42dp) and y = r + 42dp + 2 + row·(2r + 48dp); at density 1, point 6 lands at
     * (282, 182). DOWN goes at the first point and MOVE at each later one, 20 ms apart, with UP 10
     * ms after the last at the same spot.
     */
    private static void drawGesture(Activity a, int... points) {
        View nine = a.findViewById(R.id.nine_view);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        nine.draw(new Canvas(Bitmap.createBitmap(nine.getWidth(), nine.getHeight(), Bitmap.Config.ARGB_8888)));
        float d = a.getResources().getDisplayMetrics().density;
        int r = (int) (d * 30);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int p = points[i] - 1;
            float x = (int) (d * 48) + r + (p % 3) * (r * 2 + (int) (d * 42));
            float y = r + (int) (d * 42) + 2 + (p / 3) * (r * 2 + (int) (d * 48));
            nine.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) nine.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void newGestureIsStoredThenConfirmedOnTheGestureLock() throws Exception {
        GesturePasswordActivity set = open(GesturePasswordActivity.class, null);
        // Three points are too few: a toast asks for at least four and nothing is started.
        drawGesture(set, 1, 2, 3);
        assertEquals("至少连接4个点，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(started(set));
        // A five-point path is accepted: the setting screen finishes and the gesture lock opens.
        drawGesture(set, 1, 2, 3, 6, 9);
        assertTrue(set.isFinishing());
        SetGusetureActivity lock = follow(set, SetGusetureActivity.class);
        // A different four-point path is refused with a retry toast.
        drawGesture(lock, 1, 4, 7, 8);
        assertEquals("密码错误,请重新输入", ShadowToast.getTextOfLatestToast());
        // The back key must not finish the lock screen.
        lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());
        click(lock, R.id.tv_forgot_password);
        // Forgot password must open the register screen with mActivityType 1.
        assertEquals(1, follow(lock, DecorateRegisterActivity.class).getIntent().getIntExtra("mActivityType", 0));
        // Drawing the same path as the stored one is accepted and finishes the lock.
        drawGesture(lock, 1, 2, 3, 6, 9);
        assertEquals("密码正确", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
    }
}
