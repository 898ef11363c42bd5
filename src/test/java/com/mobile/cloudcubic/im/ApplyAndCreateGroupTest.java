/*
 * Drives two messaging flows against a backend that answers each handler action with canned JSON.
 * In the first, the apply list is tapped, the request details screen opens, and its agree button
 * posts an accept. In the second, group search's top button leads to the create-group form, where
 * ticked contacts and a typed name are posted. Each test registers its answers before opening the
 * first screen, runs signIn before and drainTasks after, then checks the requests sent and the
 * dialogs shown.
 */
package com.mobile.cloudcubic.im;

import static com.mobile.cloudcubic.information.Ui.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** A friend or group request answered from the apply list, and a group created from group search. */
@RunWith(RobolectricTestRunner.class)
public class ApplyAndCreateGroupTest {
    /**
     * One handler path serves both the apply list (acceptmsgalls) and the accept (acceptapply),
     * which are told apart only by the action.
     */
    private static final String FRIENDS = "mobileHandle/friends/friendaddconpeop.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() throws Exception {
        signIn();
    }

    @After
    public void finishTasks() throws Exception {
        drainTasks();
    }

    @Test
    public void aTappedRequestIsShownAndAccepted() throws Exception {
        // Two rows: a friend request of type 1 with no groupid, and a group request of type 2
        // carrying groupid 7. The tapped type-2 row's username, groupid and type reappear in the
        // accept request checked below.
        backend.answer(FRIENDS, "acceptmsgalls", "{\"status\":200,\"rows\":["
                + "{\"type\":\"1\",\"realname\":\"李工\",\"username\":\"13800000011\",\"secusername\":\"li\",\"Message\":\"加个好友\"},"
                + "{\"type\":\"2\",\"realname\":\"王设计\",\"username\":\"13800000012\",\"secusername\":\"wang\",\"groupid\":\"7\",\"Message\":\"申请加入设计群\"}]}");
        backend.answer(FRIENDS, "acceptapply", "{\"status\":200,\"msg\":\"已同意\"}");
        ApplyActivity apply = open(ApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class));
        // Each row shows the real name and the message joined by a newline, so the whole row text
        // is matched.
        waitShows(apply, "李工\n加个好友", "王设计\n申请加入设计群");
        tap(apply, "王设计\n申请加入设计群");
        ApplyWhetherActivity whether = open(ApplyWhetherActivity.class, next(apply));
        waitShows(whether, "申请详情", "王设计", "wang", "申请加入设计群", "同意", "拒绝");
        com.mobile.cloudcubic.Screens.shoot(whether, "apply_whether");
        whether.findViewById(R.id.apply_agree_btn).performClick();
        // type=2 and groupid=7 come from the tapped row; state=1 is what the agree button adds.
        waitRequest(backend, "friendaddconpeop.ashx", "action=acceptapply", "username=13800000012", "groupid=7", "type=2", "state=1");
        waitDialog("已同意");
        clickInDialog("确定");
        // Confirming the result dialog is what finishes the details screen, so the wait ends only
        // after that click.
        Backend.waitFor(whether::isFinishing);
    }

    @Test
    public void aGroupIsNamedAndItsTickedMembersSent() throws Exception {
        // A status 200 myrecord answer lets group search start the create form; ImTest shows a
        // status 500 answer blocking it with a dialog.
        backend.answer("mobileHandle/financial/myyunbi.ashx", "myrecord", "{\"status\":200,\"grade\":\"3\"}");
        backend.answer(FRIENDS, "contact", "{\"status\":200,\"rows\":[{\"id\":\"1\",\"realname\":\"李工\",\"username\":\"13800000011\"},"
                + "{\"id\":\"2\",\"realname\":\"王设计\",\"username\":\"13800000012\"},{\"id\":\"3\",\"realname\":\"赵监理\",\"username\":\"13800000013\"}]}");
        backend.answer("mobileHandle/friends/cgroup.ashx", "create", "{\"status\":200,\"msg\":\"群组创建成功\"}");
        GroupSearchActivity search = open(GroupSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupSearchActivity.class));
        search.findViewById(R.id.all_operation_btn).performClick();
        // The form is started only once the myrecord answer arrives, so the test polls for a
        // started activity before reading it.
        Backend.waitFor(() -> org.robolectric.Shadows.shadowOf(search).peekNextStartedActivity() != null);
        CreateGroupActivity create = open(CreateGroupActivity.class, next(search));
        // Both counters start at zero and rise with each ticked row.
        waitShows(create, "创建群组", "李工", "王设计", "赵监理", "已选择0", "确定(0)");
        ListView people = (ListView) create.findViewById(R.id.lv_link_man);
        tap(create, "李工");
        tap(create, "赵监理");
        waitShows(create, "已选择2", "确定(2)");
        com.mobile.cloudcubic.Screens.shoot(create, "create_group");
        create.findViewById(R.id.tv_check).performClick();
        // Without a group name, the confirm tap ends in this toast.
        assertEquals("请输入群组名称", ShadowToast.getTextOfLatestToast());
        ((EditText) ((LinearLayout) people.getParent().getParent()).getChildAt(1)).setText("设计交流群");
        // The name has now been typed into the second child of the contact list's grandparent
        // layout, so this tap sends the create request.
        create.findViewById(R.id.tv_check).performClick();
        StandInServer.Request sent = waitRequest(backend, "cgroup.ashx", "action=create");
        // usernames joins the ticked rows' usernames with commas in list order, first and third;
        // the unticked middle contact is left out.
        assertEquals("设计交流群|13800000011,13800000013", sent.form.get("groupname") + "|" + sent.form.get("usernames"));
        waitDialog("群组创建成功");
    }
}
