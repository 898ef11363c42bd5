/*
 * Checks the path from the home tab's banner into the beginner's guide. MainActivity is built
 * after a scripted usrmain.ashx answer, the first fragment is laid out by hand until its banner
 * pager holds a page, and that page is clicked. The guide is started from the recorded intent and
 * turned with its next button. The page counter runs from 1/4 to 4/4, the button's label changes
 * on the last page, and one more tap finishes the guide.
 */
package com.mobile.cloudcubic.operatinginstructions;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home banner opens the beginner's guide, whose pages turn to the last one and close. */
@RunWith(RobolectricTestRunner.class)
public class OperatingInstructionsTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void theHomeBannerOpensTheGuideWhichTurnsItsPagesAndCloses() throws Exception {
        signIn();
        MyApp.mAppState = 0;
        backend.answer("mobileHandle/ccuser/usrmain.ashx", null, "{\"status\":200,\"clientStatus\":1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper so the first fragment has its view before
        // getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        View home = main.fragments.get(0).getView();
        // The home view is not attached to a window, so each poll measures and lays it out at
        // 480×2400 by hand; the banner counts as ready only once the pager holds a child that can
        // be clicked.
        Backend.waitFor(() -> {
            home.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 480, 2400);
            ViewPager banner = (ViewPager) home.findViewById(R.id.viewpagerv);
            return banner != null && banner.getChildCount() > 0;
        });
        ((ViewPager) home.findViewById(R.id.viewpagerv)).getChildAt(0).performClick();
        // Robolectric records started intents instead of launching them, so the guide activity is
        // built from this intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OperatingInstructionsActivity.class.getName(), next.getComponent().getClassName());
        OperatingInstructionsActivity guide = Robolectric.buildActivity(OperatingInstructionsActivity.class, next).setup().get();
        assertTrue(shows(guide, "首页模块"));
        assertEquals("1/4", text(guide, R.id.instructions_page_tx));
        // Three taps move from page 1 to page 4; the looper is then idled so the counter shows the
        // last page.
        for (int i = 0; i < 3; i++) click(guide, R.id.instructions_next_btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4/4", text(guide, R.id.instructions_page_tx));
        assertTrue(shows(guide, "提现密码"));
        assertEquals("开始使用", text(guide, R.id.instructions_next_btn));
        // On the last page the button reads 开始使用, and tapping it must finish the guide.
        click(guide, R.id.instructions_next_btn);
        assertTrue(guide.isFinishing());
    }
}
