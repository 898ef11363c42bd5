/*
 * Tests the punch tab by opening it the way the home grid does. SignListActivity, started with
 * title 考勤打卡, gets the signlist answer, finishes and starts PunchTheClockStatisticsActivity, which
 * is then built from that started intent. Each test answers attendancedetail with detail(state,
 * type, inner) and feeds GPS fixes through the shadow LocationManager. It then clicks the ring and
 * checks, in order, the requests sent to SIGN. punch() drops the sign list's own request, so index
 * 0 is the punch screen's first load and later indexes follow the test's own clicks.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import static com.mobile.cloudcubic.home.coordination.Ui.click;
import static com.mobile.cloudcubic.home.coordination.Ui.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.location.*;
import android.os.*;
import android.telephony.*;
import android.view.*;
import android.widget.*;

import com.amap.api.location.SharedGeocoder;
import com.mobile.cloudcubic.*;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.Ui;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.process.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import server.StandInServer;

/** The attendance punch screen: the home module "考勤打卡" through SignListActivity, its first tab FragmentPunchTheClock. */
@RunWith(RobolectricTestRunner.class)
public class PunchTheClockTest {
    /**
     * The attendance handler path, whose requests are told apart by their action parameter;
     * AttendanceStatisticsTest uses it too.
     */
    static final String SIGN = "mobileHandle/myproject/mysinginnew.ashx";
    @Rule public Backend backend = new Backend();
    /**
     * Set by open(String), which every test here calls first.
     */
    PunchTheClockStatisticsActivity screen;

    /**
     * Builds a day's detail answer written with single quotes. The arguments fill attendanceState,
     * attendanceType and isInner: the tests pass type 1 for the photo case and inner 1 where an
     * out-of-range sign goes through. The fixed part holds signId 41, a range of 300 and two flow
     * rows, 71 and 72. It also holds two sign rows; the second, signID 6, is 早退.
     */
    static String detail(int state, int type, int inner) {
        return "{'status':200,'data':{'signId':41,'configLatitude':113.94,'configLongitude':22.54,'configRange':300,"
                + "'workStateStr':'早班 09:00-18:00','attendanceState':" + state + ",'attendanceType':" + type + ",'isInner':" + inner + ","
                + "'sysFlowList':[{'flowID':71,'flowTitle':'补卡单','flowDateStr':'3月2日','flowWorkStr':'上班'},"
                + "{'flowID':72,'flowTitle':'请假','flowDateStr':'3月3日','flowWorkStr':'全天'}],"
                + "'signList':[{'signID':5,'signType':1,'signDate':'08:55','signStateStr':'正常','isInnerSign':1,"
                + "'signAddress':'科技园','memoStr':'有备注','memo':'早到'},"
                + "{'signID':6,'signType':2,'signDate':'18:20','signStateStr':'早退','signStateColorStr':'f6564d','exceptionStr':'早退10分钟','timeStr':'18:20'}]}}";
    }

    /** Opens the module as the home grid does (SignListActivity with title 考勤打卡), with the phone's GPS on. */
    private void open(String answer) throws Exception {
        Ui.signIn();
        backend.answer(SIGN, "attendancedetail", answer);
        Context app = RuntimeEnvironment.getApplication();
        // A fixed device id; the sign requests later carry it as PhoneCode and outphonecode.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // GPS is enabled so that the fixes locate() sends through GPS_PROVIDER reach the screen.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "深圳市南山区科技园");
        // The geocoder gives back this one address, so address_tx and the sent addresses end in
        // 深圳市南山区科技园.
        shadowOf(SharedGeocoder.get(app)).setFromLocation(Arrays.asList(a));
        Intent module = new Intent(app, SignListActivity.class);
        Bundle data = new Bundle();
        data.putString("title", "考勤打卡");
        data.putInt("num", 2); // and id 0
        module.putExtra("data", data);
        // An empty signlist answer, with isAddMac 1, after which the list finishes and starts the
        // punch screen, as the next lines wait for.
        backend.answer(SIGN, "signlist", "{'status':200,'data':{'isAddMac':1,'rows':[]}}");
        SignListActivity list = Robolectric.buildActivity(SignListActivity.class, module).setup().get();
        Backend.waitFor(list::isFinishing); // once the sign list has answered
        Intent next = Ui.started(list, PunchTheClockStatisticsActivity.class);
        screen = Robolectric.buildActivity(PunchTheClockStatisticsActivity.class, next).setup().get();
        // Waits for the first punch request, then for either the shift text or a dialog with 确定; a
        // refused day shows the dialog instead of a shift.
        Backend.waitFor(() -> !punch().isEmpty());
        Backend.waitFor(() -> text(R.id.shift_tx).length() > 0 || find(screen, "确定") != null);
    }

    /**
     * Sends one GPS fix and waits until the screen shows the expected remark in remark_on_card_tx
     * and some text in address_tx.
     */
    private void locate(double lat, double lng, String remark) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // updates come at most once a second
        // The fix is stamped after the clock has moved on, so it carries the current wall and
        // elapsed times.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        Backend.waitFor(() -> remark.equals(text(R.id.remark_on_card_tx)) && text(R.id.address_tx).length() > 0);
    }

    /** The requests of the punch screen (the sign list's, asked before it, left out). */
    private List<StandInServer.Request> punch() {
        List<StandInServer.Request> all = backend.server.requests();
        // Dropping the signlist requests makes index 0 the punch screen's first request.
        all.removeIf(r -> "signlist".equals(r.param("action")));
        return all;
    }

    private String text(int id) {
        return Ui.text(screen, id);
    }

    private List<StandInServer.Request> requests(int n) throws Exception {
        // Waits for at least n requests and reads the list again, so the result can hold more than
        // n.
        Backend.waitFor(() -> punch().size() >= n);
        return punch();
    }

    @Test
    public void showsTodayAndSignsInInsideTheRange() throws Exception {
        open(detail(1, 0, 0));
        StandInServer.Request load = punch().get(0);
        Calendar c = Calendar.getInstance();
        // The first load asks for today as year-month-day with no zero padding; Calendar.MONTH
        // starts at 0, so the third month is sent as 3.
        assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH), load.param("attendancetime"));
        assertEquals("早班 09:00-18:00", text(R.id.shift_tx));
        for (String shown : new String[]{"上班打卡时间", "08:55", "科技园", "早退", "下班打卡时间", "请假", "3月3日全天"}) assertNotNull(shown, find(screen, shown));

        screen.findViewById(R.id.the_outer_ring_rela).performClick(); // not located yet: no sign is sent
        assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
        // This fix is inside the range, so the remark becomes 上班打卡 and the geocoded address is
        // shown.
        locate(22.54, 113.94, "上班打卡");
        assertEquals("深圳市南山区科技园", text(R.id.address_tx));
        ((android.widget.ScrollView) screen.findViewById(R.id.mScrollew)).scrollTo(0, 10000);
        Screens.shoot(screen, "attendance_punch");
        // The sign answer is registered before the click so that the sign request finds it.
        backend.answer(SIGN, "sign", "{'status':200,'msg':'ok'}");
        screen.findViewById(R.id.the_outer_ring_rela).performClick();
        // Request 1 is the sign and request 2 the attendancedetail reload after it; the sign
        // carries type add, memo 签到, isinnerSign 0, the fix's latitude and the device id.
        StandInServer.Request sign = requests(3).get(1);
        assertEquals("add|签到|0|22.54|861234567890123", sign.param("type") + "|" + sign.param("memo") + "|" + sign.param("isinnerSign")
                + "|" + sign.param("latitude") + "|" + sign.param("PhoneCode"));
        // The address is sent as some prefix, a colon and the geocoded line; only the part after
        // the colon is checked.
        assertTrue(sign.param("address").endsWith(":深圳市南山区科技园"));
        assertEquals("attendancedetail", requests(3).get(2).param("action"));
        assertNotNull(find(screen, "打卡成功"));
    }

    @Test
    public void outsideTheRangeOnlyFieldStaffCanSignAndADayTappedIsShown() throws Exception {
        open(detail(2, 0, 0));
        // This fix is outside the range, so the remark becomes 无法打卡.
        locate(22.60, 114.10, "无法打卡");
        screen.findViewById(R.id.the_outer_ring_rela).performClick();
        // There is no request to wait for, so a fixed pause is used; a count of 1 means only the
        // first load was sent.
        Thread.sleep(300);
        assertEquals(1, punch().size());

        // The next load answers with isInner 1, which lets an out-of-range sign through.
        backend.answer(SIGN, "attendancedetail", detail(2, 0, 1));
        Calendar c = Calendar.getInstance();
        // Taps day 1, or day 2 when today is the 1st, so the tapped day differs from today and a
        // new load is sent for it.
        int day = c.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        tapDay(day);
        assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + day, requests(2).get(1).param("attendancetime"));
        // With state 2 the reloaded day shows 下班打卡 before the next fix is sent.
        Backend.waitFor(() -> "下班打卡".equals(text(R.id.remark_on_card_tx)));
        locate(22.61, 114.11, "外勤下班");
        backend.answer(SIGN, "sign", "{'status':200,'msg':'ok'}");
        screen.findViewById(R.id.the_outer_ring_rela).performClick();
        // Request 2 is the sign-out. It carries signinId 41 from the detail, isinnerSign 1, the
        // geocoded address as signoutaddress and the device id as outphonecode.
        StandInServer.Request out = requests(3).get(2);
        assertEquals("41|1|深圳市南山区科技园|861234567890123", out.param("signinId") + "|" + out.param("isinnerSign") + "|"
                + out.param("signoutaddress") + "|" + out.param("outphonecode"));
    }

    /** Taps a day of the shown month on the calendar, as a finger would. */
    private void tapDay(int day) {
        View cal = screen.findViewById(R.id.calendarselect_view);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts from Sunday as 1, so cell = weekday of the 1st - 1 + day - 1. If the
        // 1st is a Wednesday (4), day 1 is cell 3 and day 2 is cell 4.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float density = screen.getResources().getDisplayMetrics().density;
        // x takes column cell % 7 of seven equal widths; y skips a 30dp header plus 40dp per row,
        // cell / 7. The +5 keeps the touch inside the cell: cell 4 gives column 4 and row 0.
        float x = cal.getWidth() / 7f * (cell % 7) + 5, y = 30 * density + 40 * density * (cell / 7) + 5;
        long t = SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after a down at the same point makes a tap; the idle then runs the work the
        // tap queued on the main looper.
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoSignInWantsAPhotoFirst() throws Exception {
        // attendanceType 1 is the photo case. The click opens the 打卡备注 dialog, and 确定 without a
        // photo only shows a toast, so the load stays the only request.
        open(detail(1, 1, 0));
        locate(22.54, 113.94, "拍照上班");
        screen.findViewById(R.id.the_outer_ring_rela).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(screen, "打卡备注"));
        click(screen, "确定");
        assertEquals("当前为拍照打卡，请先拍照后在确定", ShadowToast.getTextOfLatestToast());
        assertEquals(1, punch().size());
    }

    @Test
    public void rowsOpenRemarkApprovalAndResign() throws Exception {
        open(detail(3, 0, 0));
        ListView signs = (ListView) screen.findViewById(R.id.sign_list);
        // The remark link of sign row 0 shows that row's memo 早到 in a dialog.
        signs.getChildAt(0).findViewById(R.id.work_sign_remark_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(screen, "早到"));
        click(screen, "确定");

        ListView approvals = (ListView) screen.findViewById(R.id.approval_list);
        // Row 1 of approval_list is flow 72, which is passed to ApprovalDetailsActivity as id.
        approvals.performItemClick(approvals.getChildAt(1), 1, 1);
        Intent details = Ui.started(screen, ApprovalDetailsActivity.class);
        assertEquals(72, details.getIntExtra("id", 0));

        backend.answer(SIGN, "sign", "{'status':200,'msg':'ok'}");
        // refresh_time_tx on sign row 1 signs again for sign 6 with leavereset 1.
        signs.getChildAt(1).findViewById(R.id.refresh_time_tx).performClick();
        assertEquals("6 1", requests(2).get(1).param("signinId") + " " + requests(2).get(1).param("leavereset"));
        Backend.waitFor(() -> find(screen, "打卡成功") != null);
    }

    @Test
    public void abnormalSignOffersTheSignWorkflows() throws Exception {
        open(detail(3, 0, 0));
        backend.answer(SIGN, "getsysworkflowform", "{'status':200,'data':{'rows':["
                + "{'id':3,'isFrontWork':2,'workFlowFromId':'9','workFlowName':'补卡申请','workFlowInfoCount':1},"
                + "{'id':4,'isFrontWork':0,'workFlowFromId':'10','workFlowName':'请假流程','workFlowInfoCount':2},"
                + "{'id':5,'isFrontWork':0,'workFlowFromId':'11','workFlowName':'外出申请','workFlowInfoCount':1}]}}");
        ListView signs = (ListView) screen.findViewById(R.id.sign_list);
        // The abnormal link of sign row 1 asks getsysworkflowform and shows the returned rows in a
        // sheet.
        signs.getChildAt(1).findViewById(R.id.work_sign_abnormal_linear).performClick();
        assertEquals("getsysworkflowform", requests(2).get(1).param("action"));
        Backend.waitFor(() -> find(screen, "补卡申请") != null);
        click(screen, "补卡申请");
        // The row with isFrontWork 2 opens ChoiseFrontApprovalActivity with workFlowFromId as
        // fromId, the row id as id, isFrontWork as frontId and the name as title.
        Intent front = Ui.started(screen, ChoiseFrontApprovalActivity.class);
        assertEquals("9|3|2|补卡申请", front.getStringExtra("fromId") + "|" + front.getIntExtra("id", 0) + "|" + front.getIntExtra("frontId", 0)
                + "|" + front.getStringExtra("title"));

        signs.getChildAt(1).findViewById(R.id.work_sign_abnormal_linear).performClick();
        click(screen, "请假流程");
        // Here the row with workFlowInfoCount 2 opens ChoiseProcessActivity with type 1. The row
        // with count 1 opens ApprovalProcessActivity, with the row id as an int fromId and the
        // form id as a String id.
        Intent choose = Ui.started(screen, ChoiseProcessActivity.class);
        assertEquals(1, choose.getIntExtra("type", 0));
        signs.getChildAt(1).findViewById(R.id.work_sign_abnormal_linear).performClick();
        click(screen, "外出申请");
        Intent apply = Ui.started(screen, ApprovalProcessActivity.class);
        assertEquals("5|11", apply.getIntExtra("fromId", 0) + "|" + apply.getStringExtra("id"));
        // Opening the sheet again sent nothing new: only the load and one getsysworkflowform were
        // sent.
        assertEquals(2, punch().size());
    }

    @Test
    public void aRefusedDayShowsTheBackendsMessage() throws Exception {
        // A status 500 answer shows its msg in place of the day.
        open("{'status':500,'msg':'未加入考勤组'}");
        assertNotNull(find(screen, "未加入考勤组"));
    }
}
