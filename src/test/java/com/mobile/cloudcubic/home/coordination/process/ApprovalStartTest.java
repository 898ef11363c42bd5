package com.mobile.cloudcubic.home.coordination.process;

import static com.mobile.cloudcubic.home.coordination.Ui.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.*;
import com.mobile.cloudcubic.home.coordination.Ui;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import server.StandInServer;

/** 发起审批 from a flow's form, as the punch screen's 打卡异常 sheet opens it, and the flow's nodes behind 查看流程. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalStartTest {
    static final String FLOW = "mobileHandle/workflow/workflowhandle.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() throws Exception {
        Ui.signIn();
    }

    private StandInServer.Request sent(String action) throws Exception {
        Backend.waitFor(() -> backend.server.requests().stream().anyMatch(r -> action.equals(r.param("action"))));
        List<StandInServer.Request> all = backend.server.requests();
        all.removeIf(r -> !action.equals(r.param("action")));
        return all.get(0);
    }

    /** The sheet's row 外出申请 (flow row 5, form "11"), as FragmentPunchTheClock puts it. */
    private ApprovalProcessActivity form() throws Exception {
        backend.answer(FLOW, "newformfield", "{'status':200,'data':{'userName':'张三','department':'工程部','rows':["
                + "{'id':12,'name':'事由','type':1,'checkNull':1,'typeStr':'请输入事由（必填）','controlId':5001,'labelId':5002,'children':[]},"
                + "{'id':13,'name':'类型','type':3,'checkNull':0,'typeStr':'请选择类型','controlId':5003,'labelId':5004,"
                + "'children':[{'chilId':1,'chilName':'公事'},{'chilId':2,'chilName':'私事'}]}]}}");
        Intent fromSheet = new Intent().putExtra("fromId", 5).putExtra("id", "11").putExtra("title", "外出申请");
        ApprovalProcessActivity a = Robolectric.buildActivity(ApprovalProcessActivity.class, fromSheet).setup().get();
        Backend.waitFor(() -> "张三".equals(((TextView) a.findViewById(100500020)).getText().toString()));
        return a;
    }

    @Test
    public void startsTheWorkFromTheFlowsForm() throws Exception {
        ApprovalProcessActivity a = form();
        assertEquals("11", sent("newformfield").param("formId"));
        for (String shown : new String[]{"发起审批", "外出申请", "工程部", "事由", new SimpleDateFormat("yyyy-MM-dd").format(new Date())})
            assertNotNull(shown, find(a, shown));
        ((EditText) a.findViewById(5001)).setText("见客户");
        a.findViewById(5004).performClick();
        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(choice.getListView().getChildAt(0), 0, 0);
        backend.answer(FLOW, "newadd", "{'status':200,'msg':'提交成功'}");
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        a.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request start = sent("newadd");
        String[] sentAs = {"formId", "11", "flowId", "5", "value", "12|见客户", "chilValue", "13|1", "applyName", "张三", "departmentName", "工程部"};
        for (int i = 0; i < sentAs.length; i += 2) assertEquals(sentAs[i], sentAs[i + 1], start.param(sentAs[i]));
        Backend.waitFor(() -> find(a, "提交成功") != null);
        assertTrue(backend.server.requests().stream().noneMatch(r -> "newmyworkdetail".equals(r.param("action"))));
    }

    @Test
    public void theFlowsNodesListTheirApprovers() throws Exception {
        ApprovalProcessActivity a = form();
        a.findViewById(R.id.find_nextnodeuser).performClick();
        Intent next = Ui.started(a, FindApprovalProcessActivity.class);
        assertEquals(5, next.getIntExtra("flowId", 0));
        backend.answer(FLOW, "flownodelist", "{'status':200,'data':{'rows':[{'nodeName':'部门经理','userNames':'王经理'},"
                + "{'nodeName':'总经理','userNames':'赵总、钱总'}]}}");
        FindApprovalProcessActivity nodes = Robolectric.buildActivity(FindApprovalProcessActivity.class, next).setup().get();
        ListView rows = nodes.findViewById(R.id.gencenter_list);
        Backend.waitFor(() -> rows.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", sent("flownodelist").param("flowId"));
        for (String shown : new String[]{"外出申请流程", "部门经理", "审批人：王经理", "总经理", "审批人：赵总、钱总", "第2步"}) assertNotNull(shown, find(nodes, shown));
        Screens.shoot(nodes, "approval_flow_nodes");
    }
}
