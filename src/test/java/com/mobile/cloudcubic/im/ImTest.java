/*
 * Exercises the messaging screens against canned backend answers: the IM tab's drop-down menu,
 * friend search by phone and the add-friend request, group search and the join request, the
 * create-group gate, and the apply list. Every test signs in by writing a username to the
 * cloudcubic preferences. last() waits for a request with a given handler and action, then returns
 * the newest one, so checks don't depend on timing or on earlier requests. search() types into the
 * search box and fires the keyboard's search action, which is what starts a search request.
 */
package com.mobile.cloudcubic.im;

import static com.mobile.cloudcubic.ShownViews.clickRow;
import static com.mobile.cloudcubic.ShownViews.follow;
import static com.mobile.cloudcubic.ShownViews.open;
import static com.mobile.cloudcubic.ShownViews.dialogText;
import static com.mobile.cloudcubic.ShownViews.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StandInServer;

/** Messages: the IM tab's menu, friends and groups search, adding, and the apply list. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    @Rule public Backend backend = new Backend();
    private Context app;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        // Writing the username into the cloudcubic preferences is how these tests stand in for a
        // signed-in user.
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000003").commit();
        MyApp.mAppState = 0;
    }

    /** The last request to the path with the action, waited for. */
    StandInServer.Request last(String path, String action) throws Exception {
        // Waiting first guarantees a match exists, so the unbounded backward loop below always
        // returns.
        Backend.waitFor(() -> backend.server.requests().stream().anyMatch(r -> r.path.endsWith(path) && action.equals(r.param("action"))));
        List<StandInServer.Request> all = backend.server.requests();
        // Scanning from the end returns the latest matching request when an action is sent more
        // than once.
        for (int i = all.size() - 1; ; i--) if (all.get(i).path.endsWith(path) && action.equals(all.get(i).param("action"))) return all.get(i);
    }

    static void search(Activity a, String text) {
        EditText ed = a.findViewById(R.id.search_ed);
        ed.setText(text);
        // IME_ACTION_SEARCH imitates the keyboard's search key; setting the text alone sends no
        // request.
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theImMenuOpensFriendsGroupsApplicationsAndTheScanner() throws Exception {
        backend.answer("mobileHandle/ccuser/usrmain.ashx", null, "{\"status\":200}");
        // setup() runs the activity through create, start and resume, so its tabs and fragments
        // exist.
        org.robolectric.android.controller.ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        ((RadioButton) main.findViewById(R.id.tab_rb_c)).setChecked(true);
        // Idling the main looper lets the tab switch take effect before the fragment's view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 3 of the activity's fragment list is the IM tab, which owns the menu button and
        // the drop-down.
        View im = main.fragments.get(3).getView();
        // items and screens are parallel: menu item k must start screens[k], and tapping it must
        // also hide the drop-down.
        int[] items = {R.id.txt_myfriend, R.id.txt_mygroup, R.id.txt_contact_appry, R.id.saoysao_appry};
        Class<?>[] screens = {FriendActivity.class, GroupActivity.class, ApplyActivity.class, CaptuActivity.class};
        for (int k = 0; k < items.length; k++) {
            im.findViewById(R.id.all_operation_btn).performClick();
            // the button toggles a flag that an item's tap leaves set, so after an item it takes two taps
            if (im.findViewById(R.id.im_rela).getVisibility() != View.VISIBLE) im.findViewById(R.id.all_operation_btn).performClick();
            assertEquals(View.VISIBLE, im.findViewById(R.id.im_rela).getVisibility());
            if (k == 0) Screens.shoot(main, "im_menu");
            im.findViewById(items[k]).performClick();
            assertEquals(View.GONE, im.findViewById(R.id.im_rela).getVisibility());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[k].getName(), next.getComponent().getClassName());
            // The scanner is started with a data bundle whose num is 1.
            if (k == 3) assertEquals(1, next.getBundleExtra("data").getInt("num"));
        }
        // Tears the activity down through pause, stop and destroy.
        shown.pause().stop().destroy();
    }

    @Test
    public void aFriendFoundByPhoneIsAskedToBeAFriend() throws Exception {
        backend.answer("mobileHandle/friends/friendaddconpeop.ashx", "msgbyusername", "{\"status\":200,\"realname\":\"李工\",\"avatars\":\"\",\"introduce\":\"水电\"}");
        backend.answer("mobileHandle/friends/friendaddconpeop.ashx", "apply", "{\"status\":200,\"msg\":\"已发送好友申请\"}");
        FriendActivity friends = open(FriendActivity.class, new Intent(app, FriendActivity.class));
        friends.findViewById(R.id.all_operation_btn).performClick();
        FriendSearchActivity search = follow(friends, FriendSearchActivity.class);
        search(search, "13800000011");
        // The typed number is sent as username in the msgbyusername lookup.
        assertEquals("13800000011", last("friendaddconpeop.ashx", "msgbyusername").param("username"));
        clickRow(search, search.findViewById(R.id.friendsearch_list), "李工");
        AddFriendActivity add = follow(search, AddFriendActivity.class);
        waitShows(add, "李工");
        waitShows(add, "13800000011");
        Screens.shoot(add, "im_addfriend");
        add.findViewById(R.id.add_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("已发送好友申请"));
        // The add button sends an apply request for the searched user.
        assertEquals("13800000011", last("friendaddconpeop.ashx", "apply").param("username"));
    }

    @Test
    public void anUnknownPhoneShowsTheMessageAndNobody() throws Exception {
        // A status 500 answer whose msg is shown in a dialog while the list stays empty.
        backend.answer("mobileHandle/friends/friendaddconpeop.ashx", "msgbyusername", "{\"status\":500,\"msg\":\"该用户不存在\"}");
        FriendSearchActivity search = open(FriendSearchActivity.class, new Intent(app, FriendSearchActivity.class));
        search(search, "13900000000");
        Backend.waitFor(() -> dialogText().contains("该用户不存在"));
        assertEquals(0, ((ListView) search.findViewById(R.id.friendsearch_list)).getAdapter().getCount());
    }

    @Test
    public void aGroupFoundBySearchIsAskedToJoin() throws Exception {
        backend.answer("mobileHandle/friends/cgroup.ashx", "getgroups", "{\"status\":200,\"rows\":[{\"id\":\"1\",\"name\":\"张江工地群\",\"portrait\":\"\"},{\"id\":\"2\",\"name\":\"材料群\",\"portrait\":\"\"}]}");
        backend.answer("mobileHandle/friends/cgroup.ashx", "selectgroups", "{\"status\":200,\"rows\":[{\"id\":\"7\",\"name\":\"B2工地群\",\"portrait\":\"\"},{\"id\":\"8\",\"name\":\"B2设计群\",\"portrait\":\"\"}]}");
        backend.answer("mobileHandle/friends/friendaddconpeop.ashx", "applybymyself", "{\"status\":200,\"msg\":\"已申请加入\"}");
        GroupActivity groups = open(GroupActivity.class, new Intent(app, GroupActivity.class));
        groups.findViewById(R.id.all_operation_btn).performClick();
        GroupSearchActivity search = follow(groups, GroupSearchActivity.class);
        // Opening group search first loads recommended groups (type=recommend) before any search
        // is typed.
        assertEquals("recommend", last("cgroup.ashx", "getgroups").param("type"));
        waitShows(search, "张江工地群");
        waitShows(search, "材料群");
        search(search, "B2");
        // The typed text is sent as strvalue in the selectgroups request.
        assertEquals("B2", last("cgroup.ashx", "selectgroups").param("strvalue"));
        waitShows(search, "B2设计群");
        Screens.shoot(search, "im_groupsearch");
        clickRow(search, search.findViewById(R.id.groupsear_list), "B2工地群");
        AddGroupActivity add = follow(search, AddGroupActivity.class);
        waitShows(add, "B2工地群");
        add.findViewById(R.id.attgroup_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("已申请加入"));
        // groupid 7 is the id of the tapped search row.
        assertEquals("7", last("friendaddconpeop.ashx", "applybymyself").param("groupid"));
    }

    @Test
    public void aGroupRequestWithoutAGroupIsRefusedWithoutAsking() throws Exception {
        // Opened without extras, so there is no group to join: the button shows an error dialog
        // and no request reaches the backend.
        AddGroupActivity add = open(AddGroupActivity.class, new Intent(app, AddGroupActivity.class));
        add.findViewById(R.id.attgroup_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("申请异常，请重新再试！"));
        assertTrue(backend.server.requests().isEmpty());
    }

    @Test
    public void creatingAGroupOpensTheFormOnlyWhenTheServerAllows() throws Exception {
        backend.answer("mobileHandle/financial/myyunbi.ashx", "myrecord", "{\"status\":200,\"grade\":\"3\"}");
        GroupSearchActivity search = open(GroupSearchActivity.class, new Intent(app, GroupSearchActivity.class));
        search.findViewById(R.id.all_operation_btn).performClick();
        // The create gate asks myrecord first; the started activity is checked only after that
        // request.
        last("myyunbi.ashx", "myrecord");
        Backend.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(CreateGroupActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Answered again with status 500: the second tap shows the message and starts no activity.
        backend.answer("mobileHandle/financial/myyunbi.ashx", "myrecord", "{\"status\":500,\"msg\":\"等级不足，不能建群\"}");
        search.findViewById(R.id.all_operation_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("等级不足，不能建群"));
        assertTrue(shadowOf(search).getNextStartedActivity() == null);
    }

    @Test
    public void theApplyListShowsTheRequestsAndOpensOne() throws Exception {
        // The second row is a group request with groupid 7 and no Message.
        backend.answer("mobileHandle/friends/friendaddconpeop.ashx", "acceptmsgalls", "{\"status\":200,\"rows\":["
                + "{\"type\":\"1\",\"realname\":\"李工\",\"username\":\"13800000011\",\"Message\":\"加个好友\"},"
                + "{\"type\":\"2\",\"realname\":\"王设计\",\"username\":\"13800000012\",\"groupid\":\"7\"}]}");
        ApplyActivity apply = open(ApplyActivity.class, new Intent(app, ApplyActivity.class));
        waitShows(apply, "李工");
        waitShows(apply, "王设计");
        clickRow(apply, apply.findViewById(R.id.friend_list), "王设计");
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(ApplyWhetherActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row travels as a SortModel under SER_KEY, keeping its groupid.
        assertEquals("7", ((SortModel) next.getSerializableExtra(ApplyActivity.SER_KEY)).getgroupid());
    }

    @Test
    public void theLatestNewsNotificationOpensItsPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://m3.appsite.example/news/dynamic.aspx?id=9";
        // With this code the call returns false and starts WebNewsDynamicActivity, which shows
        // 最新动态 and loads the given url unchanged.
        assertTrue(!com.mobile.cloudcubic.utils.UtilsManager.getIntentDetails(from, "10029", 9, url, ""));
        WebNewsDynamicActivity web = follow(from, WebNewsDynamicActivity.class);
        assertEquals("最新动态", ((android.widget.TextView) web.findViewById(R.id.all_titlename)).getText().toString());
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.webView_web)).getLastLoadedUrl());
    }
}
