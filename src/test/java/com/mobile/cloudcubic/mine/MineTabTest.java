/*
 * Checks the screens the mine tab opens: message list and details, profile editing with avatar
 * upload, the login-password change, the cash-password keypad, and settings. The @Before method
 * signs in and builds the tab, so most tests start by tapping an entry on it, while others open a
 * screen directly with a data bundle. Requests are matched by action after they are sent, and
 * refusals are expected as dialogs. Validation tests end by checking that nothing was sent.
 */
package com.mobile.cloudcubic.mine;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.UploadPicsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import server.StandInServer;

/** The screens the "mine" tab opens: messages, profile, login and cash passwords, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private static final String USERS = "mobileHandle/users/UsersInfo.ashx";
    @Rule public Backend backend = new Backend();
    /**
     * Rebuilt before each test, and its entries are found by the text they show.
     */
    private FragmentActivity tab;

    @Before
    public void signedIn() {
        signIn();
        tab = mineTab();
    }

    /**
     * Sets a switch or radio button directly. CompoundButton.setChecked fires the change listener
     * when the state changes, as a tap would.
     */
    private static void check(Activity a, int id, boolean on) {
        ((CompoundButton) a.findViewById(id)).setChecked(on);
    }

    @Test
    public void messagesListAndOpenTheirDetails() throws Exception {
        backend.answer(USERS, "messagelist", q("{'status':200,'data':[{'id':11,'Title':'工地验收通知','Logo':'','Content':'水电验收已通过','createTime':'2026-03-02'},"
                + "{'id':12,'Title':'缴费提醒','Logo':'','Content':'请缴纳二期款','createTime':'2026-03-05'}]}"));
        backend.answer(USERS, "messageinfo", q("{'status':200,'Title':'缴费提醒','Content':'请缴纳二期款','CompanyName':'安居装饰'}"));
        clickText(tab, "我的消息");
        MyHanderActivity list = follow(tab, MyHanderActivity.class);
        waitShows(list, "工地验收通知", "水电验收已通过", "2026-03-02", "缴费提醒", "2026-03-05");
        ListView rows = (ListView) list.findViewById(R.id.gencenter_list);
        // A pull-down refresh sends a second messagelist request. The row count stays at 2, so the
        // rows are replaced rather than appended.
        pull(list, true);
        waitAsked(backend, "messagelist", 2);
        Backend.waitFor(() -> rows.getAdapter().getCount() == 2);
        // A refused refresh shows its msg in a dialog.
        backend.answer(USERS, "messagelist", q("{'status':500,'msg':'登录已过期'}"));
        pull(list, true);
        waitDialog("登录已过期"); // a refused refresh keeps the rows that can be tapped
        // Row 1 is the second message, and its id 12 is what messageinfo receives.
        shadowOf(rows).performItemClick(1);
        MyHanderDetialsActivity details = follow(list, MyHanderDetialsActivity.class);
        assertEquals("12", waitAsked(backend, "messageinfo", 1).param("id"));
        waitShows(details, "消息详情", "缴费提醒", "请缴纳二期款", "安居装饰");
    }

    @Test
    public void messageWithoutCompanyHidesItAndARefusalIsShown() throws Exception {
        backend.answer(USERS, "messageinfo", q("{'status':200,'Title':'系统消息','Content':'欢迎使用','CompanyName':''}"));
        MyHanderDetialsActivity details = open(MyHanderDetialsActivity.class, data("title", "消息详情", "id", 3));
        waitShows(details, "欢迎使用");
        // An empty CompanyName hides the company line.
        assertEquals(View.GONE, details.findViewById(R.id.contentgongs_tx).getVisibility());
        backend.answer(USERS, "messagelist", q("{'status':500,'msg':'登录已过期'}"));
        // Opened with no bundle, and the refusal of its list load shows as a dialog.
        open(MyHanderActivity.class, null);
        waitDialog("登录已过期");
    }

    @Test
    public void changeLoginPasswordWithAnSmsCode() throws Exception {
        // getmobile returns a masked number for display. The code request below still carries the
        // full signed-in number, which the masked text could not supply.
        backend.answer(USERS, "getmobile", q("{'status':200,'mobile':'138****0003'}"));
        backend.answer(USERS, "sendsms", q("{'status':200,'msg':'验证码已发送'}"));
        backend.answer(USERS, "updatepass", q("{'status':200,'msg':'ok'}"));
        clickText(tab, "修改密码");
        UpdatePwdActivity update = follow(tab, UpdatePwdActivity.class);
        waitShows(update, "138****0003");
        click(update, R.id.sendout_btn);
        assertEquals("13800000003", waitAsked(backend, "sendsms", 1).param("mobile"));
        waitDialog("验证码已发送");
        type(update, R.id.identcode_ed, "246810");
        type(update, R.id.newpwd_ed, "abc12345");
        type(update, R.id.chongnewpwd_ed, "abc12345");
        click(update, R.id.update_tijiao);
        StandInServer.Request sent = waitAsked(backend, "updatepass", 1);
        assertEquals("246810", sent.param("mobilecode"));
        assertEquals("abc12345", sent.form.get("newpass"));
        // After success the user is asked to sign in again.
        waitDialog("密码修改成功，请重新登录");
        // The default x means this passes only if username is present and set to empty, not merely
        // missing.
        assertEquals("", update.getSharedPreferences("cloudcubic", 0).getString("username", "x"));
    }

    @Test
    public void aRefusedPasswordChangeKeepsTheLoginAndSaysWhy() throws Exception {
        backend.answer(USERS, "updatepass", q("{'status':500,'msg':'验证码错误'}"));
        // Opened directly, so the username comes from the bundle rather than from the tab.
        UpdatePwdActivity update = open(UpdatePwdActivity.class, data("username", "13800000003"));
        type(update, R.id.identcode_ed, "246810");
        type(update, R.id.newpwd_ed, "abc12345");
        type(update, R.id.chongnewpwd_ed, "abc12345");
        click(update, R.id.update_tijiao);
        waitAsked(backend, "updatepass", 1);
        waitDialog("验证码错误");
        // A refusal leaves the stored username as it was and keeps the screen open.
        assertEquals("13800000003", update.getSharedPreferences("cloudcubic", 0).getString("username", ""));
        assertFalse(update.isFinishing());
    }

    @Test
    public void changeLoginPasswordChecksTheFieldsBeforeSending() throws Exception {
        UpdatePwdActivity update = open(UpdatePwdActivity.class, data("username", "13800000003"));
        // Each case is code, new password, confirmation and the expected dialog text. A
        // three-digit code fails the format check while six digits pass. The new password must be
        // present, match its confirmation and have 6 to 16 characters: abc12 has 5 and
        // abcdefghijk123456 has 17.
        String[][] cases = {{"", "abc123", "abc123", "验证码不能为空"}, {"123", "abc123", "abc123", "验证码格式不正确"},
                {"123456", "", "abc123", "新密码不能为空"}, {"123456", "abc123", "abc124", "两次密码必须一致"},
                {"123456", "abc12", "abc12", "新密码不能小于6位数"}, {"123456", "abcdefghijk123456", "abcdefghijk123456", "新密码不能大于16位数"}};
        for (String[] c : cases) {
            type(update, R.id.identcode_ed, c[0]);
            type(update, R.id.newpwd_ed, c[1]);
            type(update, R.id.chongnewpwd_ed, c[2]);
            click(update, R.id.update_tijiao);
            waitDialog(c[3]);
            // Dismissed before the next case so each case's dialog is checked on its own.
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertTrue(asked(backend, "updatepass").isEmpty());
    }

    /**
     * Taps one keypad key per character, each found by its digit tag.
     */
    private static void pin(SetUpPwdActivity a, String digits) {
        for (char c : digits.toCharArray()) a.findViewById(R.id.pwd_view).findViewWithTag(String.valueOf(c)).performClick();
    }

    @Test
    public void changeCashPasswordChecksTheOldOneThenSetsTheNewOneTwice() throws Exception {
        backend.answer("mobileHandle/financial/myyunbi.ashx", "checkAdvancePassword", q("{'status':200}"));
        backend.answer("mobileHandle/financial/myyunbi.ashx", "setAdvancePassword", q("{'status':200,'msg':'提现密码设置成功'}"));
        clickText(tab, "提现密码");
        SetUpPwdActivity setUp = follow(tab, SetUpPwdActivity.class);
        assertEquals("请输入提现密码，以验证身份", text(setUp, R.id.text_txt));
        // The old password is checked first and sent as oldPwd in the form body. Only then does
        // the prompt change to ask for a new one.
        pin(setUp, "111111");
        assertEquals("111111", waitSent(backend, "myyunbi.ashx", 1).form.get("oldPwd"));
        Backend.waitFor(() -> "请输入新的提现密码".equals(text(setUp, R.id.text_txt)));
        // The new password is entered twice. A mismatch is caught on the device, since only the
        // one check request has been sent.
        pin(setUp, "222222");
        assertEquals("请再次输入新的提现密码", text(setUp, R.id.text_txt));
        pin(setUp, "333333");
        waitDialog("两次输入密码不一致，请重新输入");
        assertEquals(1, sent(backend, "myyunbi.ashx").size());
        ShadowDialog.getLatestDialog().dismiss();
        // After the mismatch is dismissed, entry restarts at the first of the two new entries. Two
        // matching entries then send both fields to setAdvancePassword.
        pin(setUp, "222222");
        pin(setUp, "222222");
        StandInServer.Request set = waitSent(backend, "myyunbi.ashx", 2);
        assertEquals("222222", set.form.get("txpassword"));
        assertEquals("222222", set.form.get("restxpassword"));
        waitDialog("提现密码设置成功");
    }

    @Test
    public void settingsShowTheNewVersionAndOpenTheirEntries() throws Exception {
        // With this answer the version line shows V and the versionname. Without a version answer,
        // as in the next test, it says the app is up to date.
        backend.answer("mobileHandle/users/version.ashx", null, q("{'status':200,'androidversion':'999','androidversionname':'9.9.9'}"));
        // The agreement arrives Base64-encoded. The screen decodes it and loads the HTML into its
        // WebView, which is checked through the last loadDataWithBaseURL call.
        String page = Base64.encodeToString("<p>注册协议正文</p>".getBytes("UTF-8"), Base64.NO_WRAP);
        backend.answer("mobileHandle/users/regprotocol.ashx", null, q("{'status':200,'data':{'content':'" + page + "'}}"));
        clickText(tab, "设置");
        SettingActivity setting = follow(tab, SettingActivity.class);
        Backend.waitFor(() -> "V 9.9.9".equals(text(setting, R.id.verchecknumber_tx)));
        click(setting, R.id.registration_linear);
        RegistrationAgreementActivity agreement = follow(setting, RegistrationAgreementActivity.class);
        assertEquals("注册协议", text(agreement, R.id.all_titlename));
        WebView web = (WebView) agreement.findViewById(R.id.webView_web);
        Backend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注册协议正文"));
        // Each settings row starts its own screen, and the two arrays pair each row with the class
        // it should open.
        int[] rows = {R.id.feedback_linear, R.id.about_linear, R.id.function_linear, R.id.upimages_linear};
        Class<?>[] opens = {FeedbackActivity.class, AboutUsActivity.class, FunctionActivity.class, UploadPicsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            assertEquals(opens[i].getName(), started(setting).getComponent().getClassName());
        }
    }

    @Test
    public void settingsLocationSwitchClearCacheAndSignOut() throws Exception {
        // Sign-out sends a request to this endpoint, answered here with an empty row list.
        backend.answer("newmobilehandle/androidProcessTemp.ashx", "list", q("{'status':200,'data':{'rows':[]}}"));
        SettingActivity setting = open(SettingActivity.class, null);
        Backend.waitFor(() -> "已是最新版本".equals(text(setting, R.id.verchecknumber_tx)));
        for (boolean on : new boolean[]{true, false}) {
            // The switch writes true or false as a string under location_state in its own
            // preferences file.
            check(setting, R.id.open_location_sw, on);
            assertEquals(String.valueOf(on), setting.getSharedPreferences("Cloudcubic_Location", 0).getString("location_state", ""));
        }
        File cached = new File(setting.getCacheDir(), "old.dat");
        // A 4096-byte file in the cache directory must be gone once clearing has been confirmed.
        Files.write(cached.toPath(), new byte[4096]);
        click(setting, R.id.clearcache_linear);
        clickInDialog("确定");
        assertFalse(cached.exists());

        click(setting, R.id.esc_linear);
        clickInDialog("退出");
        waitSent(backend, "androidProcessTemp.ashx", 1);
        // Sign-out empties the stored username, checked against the default x again, and then
        // finishes the screen.
        assertEquals("", setting.getSharedPreferences("cloudcubic", 0).getString("username", "x"));
        Backend.waitFor(setting::isFinishing);
    }

    @Test
    public void profileShowsTheUserAndSendsTheEditedFields() throws Exception {
        backend.answer(USERS, "getuserinfo", q("{'status':200,'Avatars':'','BirthdayTime':'1990-05-01','RealName':'王小明','HomeAddress':'文三路1号',"
                + "'UidCard':'330100199005010011','signature':'好好装修','WorkUnit':'安居装饰','city':'杭州','job':'设计师','hobby':'旅行',"
                + "'introduce':'十年经验','sex':'男','nickname':'小明','imgPath':[{'path':'/upload/card1.jpg'},{'path':'/upload/card2.jpg'}]}"));
        backend.answer(USERS, "update", q("{'status':200,'msg':'资料已保存'}"));
        clickText(tab, "13800000003");
        PerfectDataActivity profile = follow(tab, PerfectDataActivity.class);
        Backend.waitFor(() -> "王小明".equals(text(profile, R.id.zhenname_ed)));
        waitShows(profile, "小明", "好好装修", "330100199005010011", "安居装饰", "文三路1号", "1990-05-01", "杭州", "设计师", "旅行", "十年经验");
        // The loaded sex value leaves the anonysex radio checked. Choosing realsex afterwards
        // makes the update send the other value.
        assertTrue(((CompoundButton) profile.findViewById(R.id.radio_anonysex)).isChecked());
        type(profile, R.id.pername_text, "明哥");
        check(profile, R.id.radio_realsex, true);
        click(profile, R.id.all_operation_btn);
        StandInServer.Request update = waitAsked(backend, "update", 1);
        // The update is a POST. Fields the user left alone, such as the real name, are sent as
        // loaded, and the two imgPath entries go as one comma-joined businessCardUrl.
        assertEquals("POST", update.method);
        assertEquals("明哥", update.param("nickName"));
        assertEquals("女", update.param("sex"));
        assertEquals("王小明", update.param("realName"));
        assertEquals("/upload/card1.jpg,/upload/card2.jpg", update.param("businessCardUrl"));
        waitDialog("资料已保存");
    }

    @Test
    public void chosenAvatarIsUploadedBeforeTheProfileAndAFailedUploadAllowsRetrying() throws Exception {
        // No getuserinfo answer is registered, so the screen asks the user to complete the
        // profile.
        PerfectDataActivity profile = open(PerfectDataActivity.class, null);
        waitDialog("请完善个人资料");
        click(profile, R.id.updatetitle_pics);
        Intent pick = started(profile);
        // The picker is asked for at most one image.
        assertEquals(1, pick.getIntExtra("selector_max_image_number", 0));
        File photo = new File(profile.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 40 PNG so the chosen path points at a file that can be decoded.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // Delivers the picker's result as if the user had chosen this file.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", chosen));
        // With no upload answer, each save fails at the avatar step. Looping twice shows that a
        // failed upload leaves the save button usable for a retry.
        for (int attempt = 0; attempt < 2; attempt++) {
            click(profile, R.id.all_operation_btn);
            Backend.waitFor(() -> "头像上传失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
            // Clears the toast record so the second attempt has to show the toast again.
            ShadowToast.reset();
        }
        // The profile update is never sent while the avatar upload keeps failing.
        assertTrue(asked(backend, "update").isEmpty());
    }
}
