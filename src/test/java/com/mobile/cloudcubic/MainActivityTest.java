/*
 * Robolectric tests of MainActivity, signed in through a stored username, with the Backend rule
 * answering the permissions, news and group-user requests. The answers are written in @Before
 * before the activity is built. The test then waits until the server has logged usrmain.ashx and
 * idles the main looper so that answer is applied. waitShows repeatedly lays out the whole window
 * at 480x2400 and searches it with shows(), which matches exact text on visible TextViews only.
 * The tab, badge and grid tests rely on this setup.
 */
package com.mobile.cloudcubic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.home.AllApplicationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import io.rong.imlib.model.Conversation;
import io.rong.imkit.RongStore;
import io.rong.message.InformationNotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public Backend backend = new Backend();
    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE)
                .edit().putString("username", "13800000003").commit();
        // This is a static field, so it is reset before each activity build, and a value left by
        // an earlier test cannot carry over.
        MyApp.mAppState = 0;
        // A null action writes the answer to the path itself, so usrmain.ashx is answered whatever
        // its query.
        backend.answer("mobileHandle/ccuser/usrmain.ashx", null, "{\"status\":200,\"clientStatus\":1,\"jianliStatus\":1,"
                + "\"gongchengguanli\":1,\"zongjingli\":1,\"nbStatus\":1,\"wlStatus\":0,\"isapplyStatus\":1}");
        backend.answer("mobileHandle/news/news.ashx", "newList", "{\"status\":200,\"data\":{\"items\":["
                + "{\"id\":1,\"title\":\"开工吉日\",\"zhaiyao\":\"a\",\"add_time\":\"2026-03-01\"},"
                + "{\"id\":2,\"title\":\"环保墙面\",\"zhaiyao\":\"b\",\"add_time\":\"2026-03-05\"}]}}");
        backend.answer("mobileHandle/friends/cgroup.ashx", "getGroupUser", "{\"status\":200,\"rows\":["
                + "{\"id\":\"11\",\"mobile\":\"13800000011\",\"username\":\"李工\",\"Avatars\":\"\"},"
                + "{\"id\":\"12\",\"mobile\":\"13800000012\",\"username\":\"王设计\",\"Avatars\":\"\"}]}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits on the server's request log rather than on the UI, so the permissions
        // call is known to have been sent.
        Backend.waitFor(() -> backend.server.requests().toString().contains("usrmain.ashx"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View root, String text) {
        // contentEquals compares any CharSequence, styled text included. A matching but hidden
        // TextView returns false, so the search goes on through its siblings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.isShown();
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    private void waitShows(final String text) throws Exception {
        Backend.waitFor(() -> {
            View root = main.getWindow().getDecorView();
            // Adapter views create their child rows only during layout. Measuring and laying out
            // on each poll makes newly loaded rows appear in the tree.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 2400);
            return shows(root, text);
        });
    }

    @Test
    public void aFirstBackAsksForASecondNamingTheApp() {
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // A single back press only shows the toast and leaves the activity running.
        assertEquals("再按一次关闭云立方", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void homeShowsTheModulesOfTheUsersPermissions() throws Exception {
        waitShows("设计阶段");
        waitShows("我的工地");
    }

    @Test
    public void tabsSwitchAndShowTheirContent() throws Exception {
        ((RadioButton) main.findViewById(R.id.tab_rb_a)).setChecked(true);
        waitShows("  环保墙面b");
        ((RadioButton) main.findViewById(R.id.tab_rb_b)).setChecked(true);
        waitShows("王设计");
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).setChecked(true);
        waitShows("设置");
        ((RadioButton) main.findViewById(R.id.tab_rb_e)).setChecked(true);
        waitShows("我的工地");
    }

    @Test
    public void unreadBadgeFollowsTheMessagesReceived() throws Exception {
        RongStore.get().receive(Conversation.ConversationType.PRIVATE, "13800000011", new InformationNotificationMessage("你好"));
        RongStore.get().receive(Conversation.ConversationType.PRIVATE, "13800000012", new InformationNotificationMessage("开会"));
        shadowOf(Looper.getMainLooper()).idle();
        // The unread count covers every conversation type. It is at least 2 after the two received
        // messages, and the badge must show that exact number.
        int unread = RongStore.get().unreadCount(Arrays.asList(Conversation.ConversationType.values()));
        assertTrue(unread >= 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.comptis_rela).getVisibility());
        assertEquals(String.valueOf(unread), ((TextView) main.findViewById(R.id.comp_tx)).getText().toString());
    }

    @Test
    public void aModuleOpensItsScreenAndAllModulesAreListed() throws Exception {
        waitShows("全部");
        GridView grid = (GridView) main.findViewById(R.id.home_grid);
        int all = 0;
        while (!shows(grid.getChildAt(all), "全部")) all++;
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // The "全部" cell opens AllApplicationActivity, whereas the first cell only has to start
        // some screen.
        grid.performItemClick(grid.getChildAt(all), all, 0);
        assertEquals(AllApplicationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
