/*
 * Exercises the project change, bonus/fine and node follow-up screens against canned replies,
 * checking both what each screen shows and the exact parameters it posts. Each test registers
 * replies per handler path and action, opens a screen and drives it by clicks and typed text. A
 * started intent is opened as the next activity, and a picker's result code and intent are handed
 * back to its caller with receiveResult. Checks that stop a form are seen through the latest toast
 * or a dialog, and assertNull on sent confirms that nothing was posted meanwhile.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.project.change.*;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.*;
import com.mobile.cloudcubic.home.project.inspection.AddDiscipLineRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Changes (变更), bonuses and fines (巡检奖罚) and node follow-ups (跟进). */
@RunWith(RobolectricTestRunner.class)
public class ProjectFormsTest extends Site {
    /**
     * Handler paths given to answer; the assertions match requests by the last file name only,
     * such as projectChange.ashx.
     */
    static final String CHANGE = "newmobilehandle/projectChange.ashx", SCHEDULE = "mobilehandle/myproject/newconstructionschedule.ashx";

    /**
     * Sets the changedetail reply with change rows 21 and 22, opens the list for project 7 and
     * type 1 with the given isFree, and returns once the second row's 增加插座 is shown; the approval
     * test passes 0, the delete test 1.
     */
    private ProejctChangeListActivity changeList(int isFree) throws Exception {
        answer(CHANGE, "changedetail", "{'status':200,'data':{'typeName':'增项变更','amount':'1500','row':[{'id':21,'name':'加装吊顶','statuStr':'审批中',"
                + "'amount':'1200','remark':'客厅加吊顶','userName':'李工','nodeName':'经理审批','myWorkFlowId':5},{'id':22,'name':'增加插座','amount':'300'}]}}");
        ProejctChangeListActivity list = open(ProejctChangeListActivity.class, new Intent().putExtra("data", data("projectId", 7, "typeid", 1, "isFree", isFree)));
        waitShows(list, "增加插座");
        return list;
    }

    @Test
    public void changeListShowsTheChangesAndOpensTheApprovalFlow() throws Exception {
        // Approval steps for the flow screen; 钱会计 is the last one, so waiting for it means both
        // steps are drawn.
        answer(CHANGE, "flowdetail", "{'status':200,'data':{'changeName':'加装吊顶','amount':'1200','flowRows':[{'NodeName':'项目经理','userName':'赵经理'},"
                + "{'NodeName':'财务','userName':'钱会计'}]}}");
        ProejctChangeListActivity list = changeList(0);
        assertTrue(shows(list, "增项变更", "1500", "产生费用：￥1200", "客厅加吊顶", "经理审批"));
        // The typeid 1 from the opening bundle goes out as typeId on the first page request.
        assertEquals("1", sent("projectChange.ashx", "action=changedetail", "pageindex=1").param("typeId"));
        Screens.shoot(list, "change_list");
        // Activity findViewById returns the first matching view, here the first row's, so the
        // started intent carries change 21.
        list.findViewById(R.id.procedure_rela).performClick();
        Intent flow = shadowOf(list).getNextStartedActivity();
        assertEquals(21, flow.getIntExtra("id", 0));
        ChangeApprovalProcessActivity approval = open(ChangeApprovalProcessActivity.class, flow);
        waitShows(approval, "钱会计");
        assertTrue(shows(approval, "加装吊顶", "赵经理", "产生费用："));
        assertEquals("7", sent("projectChange.ashx", "action=flowdetail", "id=21").param("projectId"));
    }

    @Test
    public void deletingAChangeAsksFirstThenReloads() throws Exception {
        answer(CHANGE, "delete", "{'status':200,'msg':'删除成功'}");
        ProejctChangeListActivity list = changeList(1);
        // Row 1 is the second change, id 22, which is the id the confirmed delete must send.
        find(((ListView) list.findViewById(R.id.gencenter_list)).getChildAt(1), "删除", true).performClick();
        assertTrue(dialogShows("您确定要删除该变更信息?"));
        // No delete request leaves before the user confirms the dialog.
        assertNull(sent("projectChange.ashx", "action=delete"));
        tapInDialog("确定");
        assertEquals("22", waitSent("projectChange.ashx", "action=delete").param("id"));
        // The list's second changedetail request shows it reloaded after the successful delete.
        Backend.waitFor(() -> count("projectChange.ashx", "action=changedetail") == 2);
    }

    @Test
    public void addingAChangeChecksTheFieldsPicksAFlowAndPostsIt() throws Exception {
        answer(CHANGE, "flowlist", "{'status':200,'data':{'row':[{'id':5,'name':'变更审批流程'},{'id':6,'name':'大额变更流程'}]}}");
        answer(CHANGE, "add", "{'status':200,'msg':'新增成功'}");
        AddReduceChangeProjectActivity add = open(AddReduceChangeProjectActivity.class, new Intent().putExtra("projectId", 7).putExtra("typeId", 1).putExtra("title", "增项变更"));
        // The checks run in order: content name first, then amount, then flow, so each submit
        // below stops at the next missing item.
        add.findViewById(R.id.complement_added_follow_up).performClick();
        assertEquals("请输入变更内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.input_changeName)).setText("加装吊顶");
        ((EditText) add.findViewById(R.id.remark_added_follow_up)).setText("客厅加吊顶");
        add.findViewById(R.id.complement_added_follow_up).performClick();
        assertEquals("请输入变更金额", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.input_changeMoney)).setText("1200");
        // Tapping pass_added_follow_up makes the screen demand a chosen flow on the following
        // submit.
        add.findViewById(R.id.pass_added_follow_up).performClick();
        add.findViewById(R.id.complement_added_follow_up).performClick();
        assertEquals("请选择一项审批流程", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.check_process_rela).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        CheckProcessActivity check = open(CheckProcessActivity.class, pick);
        waitShows(check, "大额变更流程");
        // The flowlist reply is swapped for a 500 before the pull, so the refresh gets the error
        // message instead of rows.
        answer(CHANGE, "flowlist", "{'status':500,'msg':'流程加载失败'}");
        pull(check.findViewById(R.id.pullScrollview), true);
        Backend.waitFor(() -> dialogShows("流程加载失败"));
        assertTrue(shows(check, "大额变更流程")); // a failed reload keeps the rows, and a tap still picks one
        tapRow(check, "大额变更流程");
        // The picker ends with result code 293, which is passed back unchanged with its result
        // intent.
        assertEquals(293, shadowOf(check).getResultCode());
        shadowOf(add).receiveResult(pick, 293, shadowOf(check).getResultIntent());
        assertTrue(shows(add, "增项变更", "大额变更流程"));

        add.findViewById(R.id.complement_added_follow_up).performClick();
        StandInServer.Request post = waitSent("projectChange.ashx", "action=add");
        // Flow 6 is the id of 大额变更流程, the row tapped in the picker.
        assertEquals("6", post.param("flowId"));
        assertEquals("0", post.form.get("isEnableFlow"));
        // Joined with | so one assertion checks remark, change name and amount together.
        assertEquals("客厅加吊顶|加装吊顶|1200", post.form.get("content") + "|" + post.form.get("name") + "|" + post.form.get("money"));
        Backend.waitFor(() -> dialogShows("新增成功"));
        tapInDialog("确定");
        assertTrue(add.isFinishing());
    }

    @Test
    public void bonusWithAFlowAndNoticePostsTheAmountAndTellsThePeople() throws Exception {
        // The bonus picks 奖金审批, so flowid 8 is expected in the post below.
        answer(CHANGE, "flowlist", "{'status':200,'data':{'row':[{'id':8,'name':'奖金审批'},{'id':9,'name':'罚款审批'}]}}");
        answer("mobileHandle/myproject/projectaccountsdetail.ashx", "add", "{'status':200,'msg':'添加成功','id':55}");
        AddDiscipLineRecordActivity add = open(AddDiscipLineRecordActivity.class, new Intent().putExtra("data", data("id", 7, "num", 1)));
        ((EditText) add.findViewById(R.id.adddiscipmoney_edit)).setText("200");
        ((EditText) add.findViewById(R.id.adddepobeizhu_ed)).setText("工地整洁");
        add.findViewById(R.id.pass_added_follow_up).performClick();
        add.findViewById(R.id.discipsubmit_btn).performClick();
        assertEquals("请选择一项审批流程", ShadowToast.getTextOfLatestToast());
        // A failed flow check sends nothing to projectaccountsdetail.ashx.
        assertNull(sent("projectaccountsdetail.ashx"));

        add.findViewById(R.id.check_process_rela).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        CheckProcessActivity check = open(CheckProcessActivity.class, pick);
        waitShows(check, "奖金审批");
        // The flow list asked for by the bonus screen carries type 8.
        assertEquals("8", sent("projectChange.ashx", "action=flowlist").param("type"));
        tapRow(check, "奖金审批");
        shadowOf(add).receiveResult(pick, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        add.findViewById(R.id.discip_personnel_linear).performClick();
        Intent party = shadowOf(add).getNextStartedActivity();
        // The personnel picker is opened with the project id from the add screen's bundle, here 7.
        assertEquals(7, party.getBundleExtra("data").getInt("projectId"));
        // The picker's answer is simulated with result code 256 and comma-joined ids and names, as
        // the screen reads them from partyId and partyName.
        shadowOf(add).receiveResult(party, 256, new Intent().putExtra("partyId", "11,12").putExtra("partyName", "李工,王工"));
        assertTrue(shows(add, "添加奖金", "奖金审批", "李工,王工"));
        Screens.shoot(add, "discip_add");

        add.findViewById(R.id.discipsubmit_btn).performClick();
        StandInServer.Request post = waitSent("projectaccountsdetail.ashx", "action=add");
        // The bonus opened with num 1 posts type 2, and the bundle's id 7 goes out as pId.
        assertEquals("2|7", post.param("type") + "|" + post.param("pId"));
        assertEquals("200|工地整洁|8", post.form.get("amount") + "|" + post.form.get("remarks") + "|" + post.form.get("flowid"));
        StandInServer.Request push = waitSent("projectaccountsdetail.ashx", "action=pushmessage");
        // The id 55 from the add reply becomes the push request's id, and the picked ids 11,12 go
        // out as mobileStr.
        assertEquals("55|11,12", push.form.get("id") + "|" + push.form.get("mobileStr"));
        Backend.waitFor(() -> dialogShows("添加成功"));
    }

    @Test
    public void fineWithoutFlowPostsTypeOneAndAFailedAnswerLetsTheUserRetry() throws Exception {
        // The add action answers with status 500, so the screen must show the message and stay
        // open.
        answer("mobileHandle/myproject/projectaccountsdetail.ashx", "add", "{'status':500,'msg':'金额有误'}");
        AddDiscipLineRecordActivity add = open(AddDiscipLineRecordActivity.class, new Intent().putExtra("data", data("id", 7, "num", 2)));
        assertTrue(shows(add, "添加罚款"));
        ((EditText) add.findViewById(R.id.adddiscipmoney_edit)).setText("50");
        add.findViewById(R.id.discipsubmit_btn).performClick();
        StandInServer.Request post = waitSent("projectaccountsdetail.ashx", "action=add");
        // A fine opened with num 2 posts type 1, and with pass_added_follow_up untouched and no
        // flow picked, flowid is 0.
        assertEquals("1|0", post.param("type") + "|" + post.form.get("flowid"));
        Backend.waitFor(() -> dialogShows("金额有误"));
        tapInDialog("确定");
        add.findViewById(R.id.discipsubmit_btn).performClick();
        // Tapping submit again sends a second add request; two requests in all prove the failure
        // left the form usable.
        Backend.waitFor(() -> count("projectaccountsdetail.ashx") == 2);
        assertFalse(add.isFinishing());
    }

    @Test
    public void nodeFollowUpNeedsEveryVerdictThenPostsTheMarks() throws Exception {
        // Two standards: id 5 without images and id 6 with one image.
        answer(SCHEDULE, "gettrackingtemplate", "{'status':200,'data':{'rows':[{'id':5,'remark':'墙面平整','imageRows':[]},"
                + "{'id':6,'remark':'插座高度30cm','imageRows':[{'path':'/t/6.jpg'}]}]}}");
        answer(SCHEDULE, "addmarknew", "{'status':200,'msg':'跟进成功'}");
        SinglePlanOrNodeDetailsActivity node = open(SinglePlanOrNodeDetailsActivity.class, new Intent().putExtra("projectId", 7).putExtra("cspId", 31).putExtra("type", 1));
        node.findViewById(R.id.all_operation_btn).performClick();
        AddFollowActivity add = open(AddFollowActivity.class, shadowOf(node).getNextStartedActivity());
        waitShows(add, "插座高度30cm");
        assertEquals("31", sent("newconstructionschedule.ashx", "action=gettrackingtemplate").param("cspid"));
        RecyclerView rows = add.findViewById(R.id.recyv);
        View first = rows.getChildAt(0), second = rows.getChildAt(1);
        // Only the first standard gets a verdict, so the submit below must stop at the second.
        first.findViewById(R.id.rb_check).performClick();
        ((EditText) first.findViewById(R.id.et_explain)).setText("平整");
        add.findViewById(R.id.all_operation_btn).performClick();
        // The missing verdict shows as a dialog, and no addmarknew request is sent.
        Backend.waitFor(() -> dialogShows("请选择是否合格"));
        assertNull(sent("newconstructionschedule.ashx", "action=addmarknew"));
        tapInDialog("确定");

        second.findViewById(R.id.rb_check_not).performClick();
        ((EditText) second.findViewById(R.id.et_reality)).setText("25");
        add.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request post = waitSent("newconstructionschedule.ashx", "action=addmarknew");
        assertEquals("31", post.param("cspid"));
        // Rows are joined by ^ and fields by |. The first reads id 5, verdict 1 from rb_check, the
        // explanation 平整, an empty field and 0 where no actual value was typed. The second reads
        // id 6, verdict 0 from rb_check_not, two empty fields and the actual value 25.
        assertEquals("5|1|平整||0^6|0|||25", post.form.get("mark"));
        Backend.waitFor(() -> "跟进成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
    }

    @Test
    public void aNodeFollowUpWithoutStandardsIsPostedAtOnce() throws Exception {
        // A template with no rows leaves nothing to judge.
        answer(SCHEDULE, "gettrackingtemplate", "{'status':200,'data':{'rows':[]}}");
        answer(SCHEDULE, "addmarknew", "{'status':200,'msg':'跟进成功'}");
        AddFollowActivity add = open(AddFollowActivity.class, new Intent().putExtra("cspid", 31));
        waitSent("newconstructionschedule.ashx", "action=gettrackingtemplate");
        // Running the main looper applies the empty template reply before the submit tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        add.findViewById(R.id.all_operation_btn).performClick();
        // With no standards the mark field is sent as an empty string.
        assertEquals("", waitSent("newconstructionschedule.ashx", "action=addmarknew").form.get("mark"));
    }

    @Test
    public void followResultShowsEachVerdict() throws Exception {
        // One row has result 1 and one has result 0, so both verdict labels, 是 and 否, should
        // appear.
        answer(SCHEDULE, "marklistbytemplatedetail", "{'status':200,'data':{'rows':[{'result':1,'templateRemark':'墙面平整','remark':'平整','actureValue':'',"
                + "'templateImageRows':[],'imageRows':[]},{'result':0,'templateRemark':'插座高度','remark':'偏低','actureValue':'25','templateImageRows':[{'path':'/t/6.jpg'}],'imageRows':[]}]}}");
        FollowResultActivity result = open(FollowResultActivity.class, new Intent().putExtra("cspid", 31).putExtra("num", 2));
        waitShows(result, "偏低");
        assertTrue(shows(result, "标准：墙面平整", "是", "否", "25", "无"));
        // The num extra of 2 is passed through unchanged on the result request.
        assertEquals("2", sent("newconstructionschedule.ashx", "action=marklistbytemplatedetail", "cspid=31").param("num"));
    }
}
