/*
 * Checks which screen the launcher opens, with and without a username stored in the "cloudcubic"
 * shared preferences. Each test reads the intent the launcher started without building the target,
 * except the signed-in case, which also builds the main screen from that intent.
 */
package com.mobile.cloudcubic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit makes a new test instance, and so a new rule, for each test method.
     */
    @Rule public Backend backend = new Backend();

    @Test
    public void launcherWithoutUserOpensLogin() {
        WaitForActivity launcher = Robolectric.buildActivity(WaitForActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Nothing is written to the preferences in this test, so no stored username is present.
        assertEquals(DecorateLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherWithUserOpensMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE)
                .edit().putString("username", "13800000003").commit();
        WaitForActivity launcher = Robolectric.buildActivity(WaitForActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // No assertion follows: the test fails only if building the main screen from the
        // launcher's intent throws.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
