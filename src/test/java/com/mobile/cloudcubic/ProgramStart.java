package com.mobile.cloudcubic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import server.StandInServer;

/**
 * The README's start: the launcher under Robolectric against the backend stand-in on the sample data in
 * stubs/server/sample; signs in as the sample user and writes screenshots of each screen to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart {
    /**
     * Created fresh in startBackend and stopped in stopBackend; the test reads its request log to
     * know when the main screen has asked for the company list.
     */
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start(new File("stubs/server/sample"));
        server.setEcho(true);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(WaitForActivity.class).setup().get();
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Building the login from the launcher's own intent gives it the same extras the running
        // app would pass.
        final DecorateLoginActivity login = Robolectric.buildActivity(DecorateLoginActivity.class, next).setup().get();
        Screens.shoot(login, "1-login");

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_password)).setText("sample1");
        login.findViewById(R.id.tv_login).performClick();
        // peek leaves the intent queued so that the next line can still take it; polling is needed
        // because the login answer comes back off the main thread.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The request log is matched as one string, so any request whose text holds the
        // company-list action ends the wait.
        Backend.waitFor(() -> server.requests().toString().contains("chonsecompanylist"));
        // Runs whatever the answer posted to the main looper, so the screenshot shows the loaded
        // home screen rather than an empty one.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.shoot(main, "2-home");
        // Index i names the screenshot 3 + i, so the four tabs give 3-tab through 6-tab.
        int[] tabs = {R.id.tab_rb_a, R.id.tab_rb_b, R.id.tab_rb_c, R.id.tab_rb_d};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            // Lets real time pass before the looper is idled, so work started by checking the tab
            // can post back before the capture.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Screens.shoot(main, (3 + i) + "-tab").exists());
        }
    }
}
