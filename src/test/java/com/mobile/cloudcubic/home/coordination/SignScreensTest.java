/*
 * Tests the sign-in and attendance screens reached from home entries, plus the camera list. Each
 * test scripts replies with backend.answer, follows the Intent the entry fires to its screen, and
 * checks texts shown, recorded request parameters and extras passed on. Device state comes from
 * Robolectric shadows: the Wi-Fi connection, the GPS provider, the shared geocoder's address and a
 * simulated location fix. The paging tests pull the list up and expect page 2 to be added below
 * page 1.
 */
package com.mobile.cloudcubic.home.coordination;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.SharedGeocoder;
import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.coordination.attendance.AttendanceRuleActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.VideoListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import server.StandInServer;

/** 签到 and 考勤打卡 from the home grid (the sign list, the map sign-in, the punch screen's rules and Wi-Fi), and 监控中心. */
@RunWith(RobolectricTestRunner.class)
public class SignScreensTest {
    static final String SIGN = "mobileHandle/myproject/mysinginnew.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() throws Exception {
        Ui.signIn();
    }

    /**
     * One row per name: row i gets day digit i + 1, time 08:5i and address number i + 1, and only
     * the first row has a memo. With no names the rows array is empty, as the punch tests use it.
     * The Wi-Fi list always holds the same two entries.
     */
    static String signList(int isAddMac, String... names) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < names.length; i++)
            rows.append(i == 0 ? "" : ",").append("{'userName':'").append(names[i]).append("','signTime':'2026-03-0").append(i + 1)
                    .append(" 08:5").append(i).append("','address':'深圳市南山区科技园").append(i + 1).append("号','memo':'").append(i == 0 ? "早到" : "").append("'}");
        return q("{'status':200,'data':{'isAddMac':" + isAddMac + ",'latitude':22.54,'longitude':113.94,'range':300,'companyName':'云立方装饰',"
                + "'wifiList':[{'mac':'a4:56:02:11:22:33'},{'mac':'a4:56:02:44:55:66'}],'rows':[" + rows + "]}}");
    }

    /**
     * Has AllHomeIntentEntityUtils start the named module from a blank activity and returns that
     * activity, whose started Intent the test then follows.
     */
    private Activity module(String name) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, name, 0, true);
        return home;
    }

    /**
     * Android reports SSIDs wrapped in double quotes, so callers pass quoted names; the active
     * network is also marked as connected Wi-Fi.
     */
    private void onWifi(String ssid, String bssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void dailySignInListsTheRecordsAndSignsInOnTheMap() throws Exception {
        backend.answer(SIGN, "signlist", signList(0, "张三", "李四"));
        SignListActivity list = follow(module("日常签到"), SignListActivity.class);
        waitShows(list, "签到列表", "张三", "2026-03-01 08:50", "深圳市南山区科技园1号\n备注：早到", "李四", "深圳市南山区科技园2号");
        StandInServer.Request asked = waitAsked(backend, "signlist", 1);
        // Joining the three parameters allows one assertion: project 0, page size 2, first page.
        assertEquals("0 2 1", asked.param("projectId") + " " + asked.param("num") + " " + asked.param("pageIndex"));
        backend.answer(SIGN, "signlist", signList(0, "王五"));
        // Pulling up from the bottom must ask for page 2 and show its row beside page 1's.
        pull(list, false);
        assertEquals("2", waitAsked(backend, "signlist", 2).param("pageIndex"));
        waitShows(list, "张三", "王五");

        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "深圳市南山区科技园");
        shadowOf(SharedGeocoder.get(app)).setFromLocation(Arrays.asList(a));
        // The connected BSSID is not one of the reply's Wi-Fi entries.
        onWifi("\"CloudGuest\"", "b8:00:00:00:00:01");
        click(list, R.id.all_operation_btn); // 签到
        Intent toSign = started(list);
        Bundle data = toSign.getBundleExtra("data");
        // The bundle carries the reply's range as salaryRange and its latitude, with num 2 and id
        // 0; wifiMac repeats the reply's Wi-Fi list in order.
        assertEquals("2 0 300 22.54 云立方装饰", data.getInt("num") + " " + data.getInt("id") + " " + data.getInt("salaryRange") + " "
                + data.getDouble("latitude") + " " + data.getString("companyName"));
        assertEquals(Arrays.asList("a4:56:02:11:22:33", "a4:56:02:44:55:66"), toSign.getStringArrayListExtra("wifiMac"));
        SignAMapProjecCustActivity sign = Robolectric.buildActivity(SignAMapProjecCustActivity.class, toSign).setup().get();
        click(sign, R.id.sign_btn); // not located yet
        assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // The fix lies about 60 m from the reply's point (0.0005° of latitude is about 55 m and
        // 0.0002° of longitude here about 20 m), inside the 300 m range.
        l.setLatitude(22.5405);
        l.setLongitude(113.9402);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Stamped after the clock has moved on, so the fix's time matches the advanced clock.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        waitShows(sign, "深圳市南山区科技园", "已进入考勤范围");
        Screens.shoot(sign, "sign_map");
        type(sign, R.id.sign_remark_ed, "拜访客户");
        backend.answer(SIGN, "mapsign", q("{'status':200,'msg':'签到成功'}"));
        click(sign, R.id.sign_btn);
        StandInServer.Request sent = waitAsked(backend, "mapsign", 1);
        // Pairs of parameter name and expected value; the name is also the assertion message, so a
        // failure names its parameter.
        String[] sentAs = {"num", "2", "projectId", "0", "address", "深圳市南山区科技园", "latitude", "22.5405", "memo", "拜访客户", "isinnerSign", "0",
                "signInMac", "b8:00:00:00:00:01"};
        for (int i = 0; i < sentAs.length; i += 2) assertEquals(sentAs[i], sentAs[i + 1], sent.param(sentAs[i]));
        waitDialog("签到成功");
        clickInDialog("确定");
        assertTrue(sign.isFinishing());
    }

    /**
     * For the attendance entry the sign list finishes itself after loading and starts the punch
     * screen with the reply's isAddMac; the -1 default makes a missing extra fail.
     */
    private PunchTheClockStatisticsActivity punch(int isAddMac) throws Exception {
        backend.answer(SIGN, "signlist", signList(isAddMac));
        SignListActivity list = follow(module("考勤打卡"), SignListActivity.class);
        Backend.waitFor(list::isFinishing);
        Intent next = started(list);
        assertEquals(isAddMac, next.getIntExtra("isAddMac", -1));
        return Robolectric.buildActivity(PunchTheClockStatisticsActivity.class, next).setup().get();
    }

    @Test
    public void thePunchScreensRulesShowTheAttendanceGroup() throws Exception {
        PunchTheClockStatisticsActivity punch = punch(1);
        backend.answer(SIGN, "attendancerule", q("{'status':200,'data':{'groupName':'工程部考勤组','workTime':'09:00-18:00 周一至周六',"
                + "'address':'深圳市南山区科技园','range':300,'wifiList':[{'name':'CloudOffice','mac':'a4:56:02:11:22:33'},"
                + "{'name':'CloudOffice-5G','mac':'a4:56:02:44:55:66'}],'remark':'迟到30分钟内不扣款'}}"));
        clickText(punch, "考勤规则");
        AttendanceRuleActivity rules = follow(punch, AttendanceRuleActivity.class);
        // The range is shown with its meters suffix, and each Wi-Fi entry is shown as name, two
        // spaces and MAC, one per line.
        waitShows(rules, "工程部考勤组", "09:00-18:00 周一至周六", "深圳市南山区科技园（300米内）",
                "CloudOffice  a4:56:02:11:22:33\nCloudOffice-5G  a4:56:02:44:55:66", "迟到30分钟内不扣款");
        click(punch, R.id.all_operation_btn); // isAddMac 1: no Wi-Fi settings
        assertNull(started(punch));
    }

    @Test
    public void theCurrentWifiIsAddedAsAnAttendancePoint() throws Exception {
        PunchTheClockStatisticsActivity punch = punch(0);
        onWifi("\"CloudOffice\"", "a4:56:02:77:88:99");
        click(punch, R.id.all_operation_btn); // the settings icon
        Activity add = follow(punch, com.mobile.cloudcubic.home.coordination.AddWifiSignInActivity.class);
        // The SSID appears without the quotes Android wraps it in.
        waitShows(add, "添加WiFi考勤", "CloudOffice", "a4:56:02:77:88:99");
        backend.answer(SIGN, "addwifi", q("{'status':200,'msg':'添加成功'}"));
        click(add, R.id.wifi_add_btn);
        StandInServer.Request sent = waitAsked(backend, "addwifi", 1);
        // The current network's name and BSSID are what get sent.
        assertEquals("CloudOffice a4:56:02:77:88:99", sent.param("wifiName") + " " + sent.param("mac"));
        waitDialog("添加成功");
    }

    @Test
    public void theMonitoringCentreListsTheCamerasPageByPage() throws Exception {
        String video = "newmobilehandle/VideoMonitor.ashx";
        backend.answer(video, "list", q("{'status':200,'data':{'rows':[{'name':'1号工地大门','address':'南山区科技园','stateStr':'在线'},"
                + "{'name':'2号工地客厅','address':'福田区香蜜湖','stateStr':'离线'}]}}"));
        VideoListActivity cams = follow(module("监控中心"), VideoListActivity.class);
        waitShows(cams, "监控中心", "1号工地大门", "位置：南山区科技园", "在线", "2号工地客厅", "位置：福田区香蜜湖", "离线");
        Screens.shoot(cams, "video_list");
        backend.answer(video, "list", q("{'status':200,'data':{'rows':[{'name':'3号工地阳台','address':'宝安区','stateStr':'在线'}]}}"));
        pull(cams, false);
        // The second list request asks for page 2, and its row is shown beside the first page's.
        assertEquals("2", waitAsked(backend, "list", 2).param("pageIndex"));
        waitShows(cams, "1号工地大门", "3号工地阳台");
    }
}
