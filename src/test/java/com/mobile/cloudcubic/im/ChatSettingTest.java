package com.mobile.cloudcubic.im;

import static com.mobile.cloudcubic.ShownViews.dialogText;
import static com.mobile.cloudcubic.ShownViews.pull;
import static com.mobile.cloudcubic.ShownViews.waitShows;
import static com.mobile.cloudcubic.ShownViews.follow;
import static com.mobile.cloudcubic.ShownViews.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.ConversationActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.entity.PeopleModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.rong.imkit.RongStore;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;
import server.StandInServer;

/** The chat settings (SettingFragment), opened from a conversation, and the group's members (AllMembersActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {
    @Rule public Backend backend = new Backend();
    /**
     * Holds the application context, set before each test and used for preferences, the
     * conversation URI's package and intents.
     */
    private Context app;
    /**
     * Holds the conversation screen under settings, so the quit test can check that it finishes
     * too.
     */
    private ConversationActivity chat;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        // This username matches the first member row that group() builds and the creator in the
        // dismiss case, which is how the screens recognise the user.
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000003").commit();
        MyApp.mAppState = 0;
    }

    /**
     * Builds the getgroupinfo2 answer. Row 0 is the signed-in user with state 1 and realname 我.
     * Row i is 1390000 followed by 1000+i (i=2 gives 13900001002), with realname 成员i and state 0.
     * With members=3 settings show 全部成员(3); creator sets create_user_id.
     */
    private String group(String creator, int members) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < members; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"userID\":\"").append(i == 0 ? "13800000003" : "1390000" + (1000 + i))
                    .append("\",\"realname\":\"").append(i == 0 ? "我" : "成员" + i).append("\",\"state\":").append(i == 0 ? 1 : 0).append('}');
        }
        return "{\"status\":200,\"data\":{\"name\":\"张江工地群\",\"introduce\":\"张江项目\",\"portrait\":\"\",\"create_user_id\":\"" + creator
                + "\",\"guseritems\":[" + rows + "]}}";
    }

    /** Opens the conversation as the messaging service does, then its settings from the top bar. */
    private ConversationActivity settings(Conversation.ConversationType type, String target) {
        Uri uri = Uri.parse("rong://" + app.getPackageName()).buildUpon().appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", target).appendQueryParameter("title", "会话").build();
        chat = open(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, uri));
        // The top button starts another ConversationActivity hosting the settings, which follow
        // returns.
        chat.findViewById(R.id.all_operation_btn).performClick();
        return follow(chat, ConversationActivity.class);
    }

    /** The last request to the backend's handlers (not an image). */
    private StandInServer.Request last() {
        java.util.List<StandInServer.Request> all = backend.server.requests();
        // The loop has no lower bound: it stops at the newest path ending in .ashx. With no such
        // request, get(-1) throws IndexOutOfBoundsException.
        for (int i = all.size() - 1; ; i--) if (all.get(i).path.endsWith(".ashx")) return all.get(i);
    }

    @Test
    public void groupSettingsShowTheGroupAndItsMembers() throws Exception {
        backend.answer("mobileHandle/friends/cgroup.ashx", "getgroupinfo2", group("13900001001", 3));
        ConversationActivity settings = settings(Conversation.ConversationType.GROUP, "G7");
        waitShows(settings, "张江项目");
        // The first request is the group info query, and the conversation target travels as
        // groupid.
        assertEquals("G7", backend.server.requests().get(0).param("groupid"));
        waitShows(settings, "张江工地群");
        waitShows(settings, "全部成员(3)");
        waitShows(settings, "成员2");
        Screens.shoot(settings, "im_group_settings");
        settings.findViewById(R.id.all_linear).performClick();
        Intent members = shadowOf(settings).getNextStartedActivity();
        assertEquals(AllMembersActivity.class.getName(), members.getComponent().getClassName());
        // img_data carries every member row, three here, together with the group id and creator
        // used for owner checks.
        assertEquals(3, ((ArrayList<?>) members.getSerializableExtra("img_data")).size());
        assertEquals("G7", members.getStringExtra("targetId"));
        assertEquals("13900001001", members.getStringExtra("create_user_id"));
    }

    @Test
    public void aMemberQuitsAndTheCreatorDismissesTheGroup() throws Exception {
        backend.answer("mobileHandle/friends/cgroup.ashx", "getgroupinfo2", group("13900001001", 3));
        backend.answer("mobileHandle/friends/cgroup.ashx", "Quitgroup", "{\"status\":200,\"msg\":\"已退出群组\"}");
        // Seeds a stored group conversation, so the quit can be checked to remove it from the
        // store.
        RongStore.get().receive(Conversation.ConversationType.GROUP, "G7", new InformationNotificationMessage("开会"));
        ConversationActivity settings = settings(Conversation.ConversationType.GROUP, "G7");
        waitShows(settings, "全部成员(3)");
        settings.findViewById(R.id.delete_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("已退出群组"));
        // type=bymyself marks a quit by the member rather than a removal.
        assertEquals("bymyself", last().param("type"));
        assertEquals("G7", last().param("groupid"));
        // Quitting from settings also finishes the conversation screen underneath.
        assertTrue(chat.isFinishing());
        assertTrue(RongStore.get().list(java.util.Collections.singletonList(Conversation.ConversationType.GROUP)).isEmpty());

        // Answered again with the signed-in user as creator, so the next group's settings show
        // 解散群组 and send Dismiss instead of a quit.
        backend.answer("mobileHandle/friends/cgroup.ashx", "getgroupinfo2", group("13800000003", 2));
        backend.answer("mobileHandle/friends/cgroup.ashx", "Dismiss", "{\"status\":200,\"msg\":\"群组已解散\"}");
        ConversationActivity own = settings(Conversation.ConversationType.GROUP, "G8");
        waitShows(own, "解散群组").performClick();
        Backend.waitFor(() -> dialogText().contains("群组已解散"));
        assertEquals("Dismiss", last().param("action"));
    }

    @Test
    public void privateSettingsShowTheFriendAndDeleteIt() throws Exception {
        backend.answer("mobileHandle/friends/friendaddconpeop.ashx", "msgbyusername", "{\"status\":200,\"realname\":\"李工\",\"introduce\":\"水电师傅\",\"avatars\":\"\"}");
        backend.answer("mobileHandle/friends/friendaddconpeop.ashx", "deletefriend", "{\"status\":200,\"msg\":\"已删除好友\"}");
        ConversationActivity settings = settings(Conversation.ConversationType.PRIVATE, "13800000011");
        waitShows(settings, "水电师傅");
        waitShows(settings, "李工");
        // The first request looks up the friend by the conversation target.
        assertEquals("13800000011", backend.server.requests().get(0).param("username"));
        settings.findViewById(R.id.dele_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("已删除好友"));
        assertEquals("deletefriend", last().param("action"));
        assertEquals("13800000011", last().param("username"));
    }

    @Test
    public void aRefusedFriendDeletionKeepsTheConversation() throws Exception {
        backend.answer("mobileHandle/friends/friendaddconpeop.ashx", "msgbyusername", "{\"status\":200,\"realname\":\"李工\",\"introduce\":\"水电师傅\",\"avatars\":\"\"}");
        // A status 500 answer, so the deletion is refused and its message is shown in the dialog.
        backend.answer("mobileHandle/friends/friendaddconpeop.ashx", "deletefriend", "{\"status\":500,\"msg\":\"删除失败\"}");
        RongStore.get().receive(Conversation.ConversationType.PRIVATE, "13800000011", new InformationNotificationMessage("你好"));
        ConversationActivity settings = settings(Conversation.ConversationType.PRIVATE, "13800000011");
        waitShows(settings, "李工");
        settings.findViewById(R.id.dele_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("删除失败"));
        // After the refusal, the seeded private conversation is still the only one in the store.
        assertEquals(1, RongStore.get().list(java.util.Collections.singletonList(Conversation.ConversationType.PRIVATE)).size());
    }

    @Test
    public void membersArePagedByTwentyAndTheOwnerRemovesOne() throws Exception {
        // Builds 25 members shaped like group() rows: index 0 is the signed-in user with state 1,
        // the rest are 1390000 plus 1000+i.
        ArrayList<Object> people = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            PeopleModel p = new PeopleModel();
            p.setusername(i == 0 ? "13800000003" : "1390000" + (1000 + i));
            p.setrealname(i == 0 ? "我" : "成员" + i);
            p.setstate(i == 0 ? 1 : 0);
            people.add(p);
        }
        backend.answer("mobileHandle/friends/cgroup.ashx", "killuser", "{\"status\":200,\"msg\":\"已移出本群\"}");
        // create_user_id equals the signed-in user, which marks 我 as 群主 and allows long-press
        // removal.
        AllMembersActivity members = open(AllMembersActivity.class, new Intent(app, AllMembersActivity.class)
                .putExtra("img_data", people).putExtra("targetId", "G7").putExtra("create_user_id", "13800000003"));
        waitShows(members, "群成员(25)");
        waitShows(members, "我(群主)");
        ListView list = members.findViewById(R.id.friend_list);
        // Only the first 20 members are listed at first.
        assertEquals(20, list.getAdapter().getCount());
        // Pulling up (false) loads the remaining 5, giving 25.
        pull(members.findViewById(R.id.pullScrollview), false);
        assertEquals(25, list.getAdapter().getCount());
        waitShows(members, "成员24");
        // Long-pressing the owner's own row at position 0 shows no dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Row 3 is member i=3, whose username is 1390000 followed by 1003, which is the userid
        // checked below.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Backend.waitFor(() -> "已移出本群".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("13900001003", last().param("userid"));
        assertEquals("G7", last().param("groupid"));
        // The removed member drops out of the adapter, leaving 24.
        assertEquals(24, list.getAdapter().getCount());
    }
}
