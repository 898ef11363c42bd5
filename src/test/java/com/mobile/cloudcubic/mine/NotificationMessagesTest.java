/*
 * Drives the messages tab from a received notification through to the notices screen and checks
 * what that screen asks for, shows and opens. The test registers a canned "noticelist" answer,
 * hosts FragmentIM on a plain activity and delivers a message for target "10021" through
 * RongStore. It then clicks the conversation and follows the started intent to
 * MesNotificaClassDetailsActivity. From there it checks the first request's parameters, the
 * rendered rows, which rows open JobDetailsActivity, and that pulling up loads a second page.
 */
package com.mobile.cloudcubic.mine;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.MesNotificaClassDetailsActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.FragmentIM;
import com.mobile.cloudcubic.home.coordination.workplan.old.JobDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongStore;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;
import server.StandInServer;

/** A system-notification conversation of the messages tab (FragmentIM) lists its messages; linked ones open their screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessagesTest {
    @Rule public Backend backend = new Backend();

    /**
     * Depth-first search returning the first ListView under v, or null; unlike MineUi's text
     * search it does not skip invisible views.
     */
    private static ListView conversations(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = conversations(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void workPlanNoticesListPageAndOpenTheLinkedPlan() throws Exception {
        signIn();
        // Only the first row carries an objectUrl; the second has an empty one, so the two rows
        // differ in whether clicking them starts a screen.
        backend.answer("mobileHandle/users/UsersInfo.ashx", "noticelist", q("{'status':200,'data':{'rows':["
                + "{'id':61,'title':'新的工作计划','content':'请查看本周计划','createTime':'2026-03-02 09:00','objectUrl':'plan&id=5&tabIndex=2','companyCode':'A01'},"
                + "{'id':62,'title':'计划已归档','content':'无需处理','createTime':'2026-03-01 18:00','objectUrl':'','companyCode':'A01'}]}}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentIM im = new FragmentIM();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, im).commitNow();
        RongStore.get().receive(Conversation.ConversationType.PRIVATE, "10021", new InformationNotificationMessage("新的工作计划"));
        // Runs the work the received message posted to the main looper, so the conversation list
        // can pick it up before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = conversations(im.getView());
        // The adapter is filled asynchronously, so wait until at least one conversation row exists
        // before clicking row 0.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        MesNotificaClassDetailsActivity notices = follow(host, MesNotificaClassDetailsActivity.class);
        // The first UsersInfo.ashx request must carry the conversation's target id and page 1.
        StandInServer.Request asked = waitSent(backend, "UsersInfo.ashx", 1);
        assertEquals("10021", asked.param("targetId"));
        assertEquals("1", asked.param("pageIndex"));
        waitShows(notices, "工作计划", "新的工作计划", "请查看本周计划", "2026-03-02 09:00", "计划已归档", "查看详情");

        ListView rows = (ListView) notices.findViewById(R.id.gencenter_list);
        // Row 1 has an empty objectUrl, so clicking it must start nothing.
        shadowOf(rows).performItemClick(1);
        assertNull(started(notices));
        // Row 0's objectUrl "plan&id=5&tabIndex=2" must become a JobDetailsActivity intent whose
        // data bundle holds id 5 and index 2.
        shadowOf(rows).performItemClick(0);
        Intent plan = started(notices);
        assertEquals(JobDetailsActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(5, plan.getBundleExtra("data").getInt("id"));
        assertEquals(2, plan.getBundleExtra("data").getInt("index"));

        // Dragging up asks for the next page; pull first waits until the refresh before it has
        // ended.
        pull(notices, false);
        assertEquals("2", waitSent(backend, "UsersInfo.ashx", 2).param("pageIndex"));
        // The same canned answer serves page 2, so its two rows are added to the first two: 2 + 2
        // = 4.
        Backend.waitFor(() -> rows.getAdapter().getCount() == 4);
    }
}
