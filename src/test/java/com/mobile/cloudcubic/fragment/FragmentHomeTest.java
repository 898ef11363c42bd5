/*
 * Drives MainActivity under Robolectric for a signed-in user whose user-main request gets a canned
 * answer, and checks two things. The first test checks that the home fragment's title bar starts
 * the right screens with the right extras. The second checks that the home's network location
 * request is removed when the activity is torn down before any fix arrives. Each test builds the
 * activity with setup() and ends it through pause, stop and destroy.
 */
package com.mobile.cloudcubic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.home.HomeSearchActivity;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's floating title bar (FragmentHome): search, my code, scan and sign. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    /**
     * Answers registered on this rule are what the app's requests to those handler paths receive
     * in these tests.
     */
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() throws Exception {
        // The stored username is the signed-in state both tests start from; commit writes it
        // synchronously, before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE)
                .edit().putString("username", "13800000003").commit();
        // MyApp.mAppState is static, so it is reset here and one test cannot leave its value for
        // the next.
        MyApp.mAppState = 0;
        backend.answer("mobileHandle/ccuser/usrmain.ashx", null, "{\"status\":200,\"clientStatus\":1}");
    }

    @Test
    public void theTitleBarOpensSearchCodeScanAndSign() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        // Running the main looper's pending work lets fragment 0 build its view before
        // findViewById is called on it.
        shadowOf(Looper.getMainLooper()).idle();
        View home = main.fragments.get(0).getView();
        int[] bar = {R.id.searchtoser_tx1, R.id.code_tx1, R.id.sweep_tx1, R.id.sign_tx1};
        Class<?>[] screens = {HomeSearchActivity.class, ShowCodeActivity.class, CaptuActivity.class, SignActivity.class};
        // Expected "num" bundle values, in the same order as bar and screens; only values above
        // zero are checked, so -1 skips that check. For example, the scan button at index 2 must
        // send num 1.
        int[] num = {-1, 2, 1, -1};
        for (int k = 0; k < bar.length; k++) {
            home.findViewById(bar[k]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // launch caused by its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[k].getName(), next.getComponent().getClassName());
            if (num[k] > 0) assertEquals(num[k], next.getBundleExtra("data").getInt("num"));
        }
        shown.pause().stop().destroy();
    }

    @Test
    public void aHomeClosedBeforeALocationFixStopsAskingForOne() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // An enabled network provider lets the home register a location request, which the shadow
        // then records.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        backend.answer("mobileHandle/company/company.ashx", "chonsecompanylist", "{\"status\":200,\"data\":{\"rows\":[]}}");
        org.robolectric.android.controller.ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        // No branch to choose, so the home asks where it is.
        Backend.waitFor(() -> !shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        shown.pause().stop().destroy();
        // After destroy no request may remain for the network provider.
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }
}
