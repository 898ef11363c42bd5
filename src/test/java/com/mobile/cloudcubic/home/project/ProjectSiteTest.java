package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.project.change.AddReduceChangeProjectActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.inspection.AddDiscipLineRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import server.StandInServer;

/** 我的工地 list and the project summary (项目动态首页) with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSiteTest extends Site {
    static final String DYN = "newmobilehandle/projectdynamic.ashx";
    private ProjectSummaryActivity summary;

    @Test
    public void listShowsProjectsPagesAndARowOpensItsSummary() throws Exception {
        // Reports a total of 12 but returns two rows, and every page request gets this same
        // answer.
        answer("mobileHandle/myproject/myprojectlist.ashx", "list", "{'status':200,'data':{'total':12,'rows':[{'id':7,'projectName':'阳光花园3-201',"
                + "'customerName':'张三','gcName':'工程:李工','business':'业务:赵','dayOrTime':'12','blanceTime':'90','custType':'FF0000','lables':[{'name':'水电'}]},"
                + "{'id':8,'projectName':'翠湖苑5-502','customerName':'李四','lables':[]}]}}");
        // searchStr in the Intent is expected to go out as keyword on the first page request.
        MyConstructionSiteListActivity list = open(MyConstructionSiteListActivity.class, new Intent().putExtra("searchStr", "花园"));
        waitShows(list, "翠湖苑5-502");
        assertTrue(shows(list, "客户:张三", "工程:李工", "业务:赵", "水电", "12/", "2/12"));
        assertEquals("花园", sent("myprojectlist.ashx", "pageIndex=1").param("keyword"));
        Screens.shoot(list, "project_list");
        ListView rows = list.findViewById(R.id.gencenter_list);
        // Dragging up at the end loads the next page: 2 rows plus the same 2 rows gives 4 in the
        // adapter, with a pageIndex=2 request sent.
        pull(list.findViewById(R.id.pullScrollview), false);
        Backend.waitFor(() -> rows.getAdapter().getCount() == 4 && sent("myprojectlist.ashx", "pageIndex=2") != null);
        // Dragging down from the top reloads page 1, which replaces rather than appends: the count
        // drops back to 2 and pageIndex=1 has been asked twice.
        pull(list.findViewById(R.id.pullScrollview), true);
        Backend.waitFor(() -> count("myprojectlist.ashx", "pageIndex=1") == 2 && rows.getAdapter().getCount() == 2);

        // Position 1 is the second row, 翠湖苑5-502, whose id 8 must ride on the Intent as projectId.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProjectSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("projectId", 0));
    }

    /**
     * Stubs the handlers of the summary's header, its dynamics list and every tab used below, so
     * any of these tabs can be opened afterwards without further setup.
     */
    private void openSummary() throws Exception {
        answer("newmobilehandle/androidProcessTemp.ashx", "add", "{'status':200}");
        answer(DYN, "projectdetail", "{'status':200,'data':{'projectName':'阳光花园3-201','clientName':'张三','clientMobile':'13900000001'}}");
        answer("newmobilehandle/projectChange.ashx", "changetypelist", "{'status':200,'data':{'row':[{'id':1,'name':'增项变更'},{'id':2,'name':'减项变更'}]}}");
        answer(DYN, "dynamiclist", "{'status':200,'data':{'rows':[{'cspId':31,'moduleName':'进度','name':'水电节点','title':'水电开槽完成','realName':'李工',"
                + "'statusStr':'施工中','markList':[{'realName':'张三','memo':'辛苦了'}]},{'cspId':32,'moduleName':'进度','title':'瓷砖进场','statusStr':'未开工'}]}}");
        answer(DYN, "constructionschedule", "{'status':200,'data':{'rows':[{'id':31,'status':0,'name':'水电改造','chilCount':1,"
                + "'chilRows':[{'id':41,'name':'开槽布管'}]},{'id':32,'status':2,'name':'泥瓦工程'}]}}");
        answer(DYN, "delaylist", "{'status':200,'data':{'rows':[{'id':51,'typeName':'天气原因','day':3,'status':3,'statusStr':'已通过'},"
                + "{'id':52,'typeName':'业主原因','day':2,'status':1,'statusStr':'已提交'}]}}");
        answer("newmobilehandle/constructionAccept.ashx", "list", "{'status':200,'data':{'AllStatus':'0','row':[{'id':61,'name':'隐蔽工程验收',"
                + "'markDate':'2026-03-02','yhCount':1,'state':1,'stateStr':'已验收'},{'id':62,'name':'竣工验收','stateStr':'未验收'}]}}");
        answer("newmobilehandle/ProjectRemould.ashx", "list", "{'status':200,'data':{'rows':[{'id':71,'name':'墙面开裂','userName':'李工','typeStr':'质量',"
                + "'statusStr':'待整改'},{'id':72,'name':'材料堆放','userName':'','typeStr':'安全','statusStr':'已完成'}]}}");
        answer("mobileHandle/myproject/myprojectcommentchildlist.ashx", null, "{'status':200,'data':{'rows':[{'id':81,'name':'水电阶段评分','avgGrade':'4.5',"
                + "'totalPerson':'3','totalcomment':'5'},{'id':82,'name':'泥瓦阶段评分','avgGrade':'4','totalPerson':'2'}]}}");
        answer(DYN, "projectaccountdetail", "{'status':200,'data':{'totalAddAmount':'300','lastAddAmount':'100','totalReduceAmount':'50'}}");
        answer(DYN, "filelist", "{'status':200,'data':{'newRows':[{'time':'2026-03-05','picList':[{'fileName':'现场.jpg','url':'/f/1.jpg'}],"
                + "'docList':[{'fileName':'合同.pdf','url':'/f/2.pdf'}]},{'time':'2026-03-06','docList':[{'fileName':'图纸.dwg','url':'/f/3.dwg'}]}]}}");
        answer("newmobilehandle/newRequestOrder.ashx", "newlist", "{'status':200,'data':{'row':[{'id':91,'billNo':'SG-001','statusStr':'已提交',"
                + "'requestNumber':12,'sendCount':4},{'id':92,'billNo':'SG-002','statusStr':'未提交','type':1}]}}");
        answer(DYN, "goodorder", "{'status':200,'data':{'rows':[{'id':101,'billNo':'DD-001','supplierName':'东方建材','postQty':8,'isAllOKStr':'待确认'},"
                + "{'id':102,'billNo':'DD-002','supplierName':'南方瓷砖','postQty':5,'isAllOK':2,'isAllOKStr':'已确认'}]}}");
        summary = open(ProjectSummaryActivity.class, new Intent().putExtra("projectId", 7));
        waitShows(summary, "阳光花园3-201");
    }

    private void tab(String name) {
        LinearLayout tabs = summary.findViewById(R.id.home_toptab_linear);
        for (int i = 0; i < tabs.getChildCount(); i++) if (name.contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void summaryShowsTheProjectAndEachTabItsList() throws Exception {
        openSummary();
        assertTrue(shows(summary, "业主：张三", "13900000001"));
        // The top bar is expected to hold 15 tabs.
        assertEquals(15, ((LinearLayout) summary.findViewById(R.id.home_toptab_linear)).getChildCount());
        waitShows(summary, "瓷砖进场");
        assertTrue(shows(summary, "水电开槽完成", "李工", "辛苦了"));
        assertEquals("7", sent("projectdynamic.ashx", "action=dynamiclist").param("projectId"));
        Screens.shoot(summary, "summary");
        // Each entry holds a tab name, a text to wait for, then another text that must show too.
        // Some texts join several fields: 延期2天 from day 2 of the 业主原因 row, 墙面开裂(李工) from name and
        // userName, 供应商：南方瓷砖 from supplierName; the 巡检 tab is expected to show the amounts 300 and
        // 50 from projectaccountdetail.
        String[][] tabs = {{"进度", "水电改造", "泥瓦工程"}, {"延期", "天气原因", "延期2天"}, {"验收", "隐蔽工程验收", "未验收"},
                {"整改", "墙面开裂(李工)", "材料堆放"}, {"评分", "水电阶段评分", "泥瓦阶段评分"}, {"巡检", "300", "50"},
                {"文件", "2026-03-05", "图纸.dwg"}, {"申购", "SG-001", "SG-002"}, {"订单", "DD-001", "供应商：南方瓷砖"}, {"变更", "增项变更", "减项变更"}};
        for (String[] t : tabs) {
            tab(t[0]);
            waitShows(summary, t[1]);
            // The tab name is the failure message, so a failing entry names itself.
            assertTrue(t[0], shows(summary, t[2]));
            Screens.shoot(summary, "summary_" + t[0]);
        }
    }

    @Test
    public void rowsOfTheTabsOpenTheirDetails() throws Exception {
        openSummary();
        // Each entry holds a tab, a row text, the simple class name of the expected screen, an
        // extra key and its expected value: 竣工验收 must open FollowUpDeatilsActivity with id 62.
        String[][] rows = {{"延期", "天气原因", "DelayDeclarationActivity", "id", "51"}, {"验收", "竣工验收", "FollowUpDeatilsActivity", "id", "62"},
                {"整改", "材料堆放", "NoticeOfRectificationDetailsActivity", "id", "72"}, {"订单", "DD-002", "OrderDetailActivity", "id", "102"},
                {"变更", "减项变更", "ProejctChangeListActivity", "typeid", "2"}};
        for (String[] r : rows) {
            tab(r[0]);
            waitShows(summary, r[1]);
            tapRow(summary, r[1]);
            Intent next = shadowOf(summary).getNextStartedActivity();
            // Matching the class name by suffix lets the table hold simple names of screens in
            // several packages.
            assertTrue(r[2], next.getComponent().getClassName().endsWith("." + r[2]));
            // Some screens get their extras in a Bundle under data and others directly on the
            // Intent; String.valueOf lets int and String extras compare alike with the table's
            // text.
            android.os.Bundle extras = next.hasExtra("data") ? next.getBundleExtra("data") : next.getExtras();
            assertEquals(r[2], r[4], String.valueOf(extras.get(r[3])));
            assertEquals(r[2], 7, extras.getInt("projectId"));
        }
        // The score row is clicked on its text's grandparent view rather than through tapRow; the
        // score screen must get the row id 82 and the project id as priid.
        tab("评分");
        ((View) find(summary, "泥瓦阶段评分").getParent().getParent()).performClick();
        Intent score = shadowOf(summary).getNextStartedActivity();
        assertEquals(ScoreListActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(82, score.getBundleExtra("data").getInt("id"));
        assertEquals(7, score.getBundleExtra("data").getInt("priid"));
    }

    @Test
    public void bottomBarOpensTheFormOfTheTabWhenAllowed() throws Exception {
        openSummary();
        tab("变更");
        // On the 变更 tab the first bottom button reads 新增变更项目 and offers the change types stubbed
        // by changetypelist.
        assertEquals("新增变更项目", ((TextView) summary.findViewById(R.id.projectadd1)).getText().toString());
        summary.findViewById(R.id.projectadd1).performClick();
        tapInDialog("减项变更");
        Intent add = shadowOf(summary).getNextStartedActivity();
        assertEquals(AddReduceChangeProjectActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(7, add.getIntExtra("projectId", 0));
        // Picking 减项变更 passes its id 2 as typeId and its name as title.
        assertEquals(2, add.getIntExtra("typeId", 0));
        assertEquals("减项变更", add.getStringExtra("title"));

        tab("巡检");
        // Without the inspection permission the second button only shows a notice and starts
        // nothing.
        summary.findViewById(R.id.projectadd2).performClick();
        assertTrue(dialogShows("暂无权限，无法添加!"));
        assertNull(shadowOf(summary).getNextStartedActivity());
        // The permission is read from Cloudcubic_Permission when the button is clicked, so writing
        // it lets the next click open the form without reopening the summary.
        summary.getSharedPreferences("Cloudcubic_Permission", 0).edit().putInt("permission_params_inspection_role", 1).commit();
        summary.findViewById(R.id.projectadd2).performClick();
        Intent fine = shadowOf(summary).getNextStartedActivity();
        assertEquals(AddDiscipLineRecordActivity.class.getName(), fine.getComponent().getClassName());
        assertEquals(2, fine.getBundleExtra("data").getInt("num"));
        assertEquals(7, fine.getBundleExtra("data").getInt("id"));
    }

    @Test
    public void progressOpensWorkOnThePickedDateAndFiltersByLabels() throws Exception {
        openSummary();
        // The label list and the filtered schedule come from newconstructionschedule.ashx, a
        // different handler from the one behind the tab's first load.
        answer(DYN, "open", "{'status':200,'msg':'开工成功'}");
        answer("mobileHandle/myproject/newconstructionschedule.ashx", "alllabelList", "{'status':200,'data':{'rows':[{'id':'3','title':'水电'},{'id':'4','title':'木工'}]}}");
        answer("mobileHandle/myproject/newconstructionschedule.ashx", "constructionschedule", "{'status':200,'data':{'rows':[{'id':33,'status':1,'name':'木作吊顶'}]}}");
        tab("进度");
        waitShows(summary, "泥瓦工程");
        // Starting work asks for confirmation first, then offers a date picker.
        summary.findViewById(R.id.openwork_tx).performClick();
        tapInDialog("确定");
        DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is three days after the current date, so the expected openDate is computed
        // rather than fixed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        pick.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.Request open = waitSent("projectdynamic.ashx", "action=open");
        // cspId 31 is 水电改造, the progress row stubbed with status 0.
        assertEquals("31", open.param("cspId"));
        // Calendar months are zero-based, hence the +1; the parts are joined unpadded with
        // hyphens.
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), open.form.get("openDate"));
        // Success shows a dialog and the progress list reloads, giving two constructionschedule
        // requests on projectdynamic.ashx.
        Backend.waitFor(() -> dialogShows("开工成功") && count("projectdynamic.ashx", "action=constructionschedule") == 2);

        tapInDialog("确定");
        summary.findViewById(R.id.checklable_linear).performClick();
        // The label dialog is filled from alllabelList; 木工 is found by its exact text and checked,
        // so the filter must send its id 4 as labelIdStr.
        Backend.waitFor(() -> dialogShows("木工"));
        ((CheckBox) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "木工", true)).setChecked(true);
        tapInDialog("确定");
        assertEquals("4", waitSent("newconstructionschedule.ashx", "action=constructionschedule").form.get("labelIdStr"));
        // The list is replaced by the filtered rows: 木作吊顶 shows and 泥瓦工程 is gone.
        waitShows(summary, "木作吊顶");
        assertFalse(shows(summary, "泥瓦工程"));
    }

    @Test
    public void uploadingABudgetSendsThePickedImagesAndRecordsThePath() throws Exception {
        openSummary();
        // The upload handler replies with a bare path, not JSON, and that path must come back as
        // path in the add request.
        answer("mobileHandle/common/UploadHandler.ashx", null, "/upload/ys1.jpg");
        answer("mobileHandle/myproject/proposedbookinfoitem.ashx", "add", "{'status':200,'msg':'上传成功'}");
        // openSummary does not stub the budget list, so an empty one is given here.
        answer("mobileHandle/myproject/proposedbookinfoitem.ashx", "list", "{'status':200,'data':{'rows':[]}}");
        tab("预算");
        summary.findViewById(R.id.projectadd1).performClick();
        // The photo option in the add dialog starts the image picker; its result is fed back with
        // one temp JPEG path under selector_results.
        ShadowDialog.getLatestDialog().findViewById(R.id.pai_photo).performClick();
        Intent pick = shadowOf(summary).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(picture().getPath()));
        shadowOf(summary).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", chosen));
        tapInDialog("确定");
        // The uploaded file is only checked for being non-empty.
        assertTrue(waitSent("UploadHandler.ashx").form.get("file").length() > 0);
        StandInServer.Request record = waitSent("proposedbookinfoitem.ashx", "action=add");
        assertEquals("7", record.param("projectId"));
        assertEquals("/upload/ys1.jpg", record.form.get("path"));
        // The app shows every toast through one Toast whose text a later toast (a failed reload's) overwrites.
        Backend.waitFor(() -> ShadowToast.showedToast("上传成功") && count("proposedbookinfoitem.ashx", "action=list") >= 2);
    }
}
