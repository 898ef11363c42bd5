/*
 * Drives the settings screen against the Backend rule's scripted server. Each test starts signed
 * in with SettingActivity open, taps one entry, follows the activity that tap starts and checks
 * what that screen shows or sends. In the feedback test the answer is scripted before any tap, so
 * the thank-you dialog text comes from that scripted JSON.
 */
package com.mobile.cloudcubic.mine;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The settings entries: feedback, about us, function introduction. */
@RunWith(RobolectricTestRunner.class)
public class SettingEntriesTest {
    @Rule public Backend backend = new Backend();
    private SettingActivity setting;

    @Before
    public void openSettings() {
        signIn();
        setting = open(SettingActivity.class, null);
    }

    @Test
    public void feedbackRefusesAnEmptyTextThenSendsItAndCloses() throws Exception {
        backend.answer("mobileHandle/users/UsersInfo.ashx", "feedback", q("{'status':200,'msg':'感谢您的反馈'}"));
        click(setting, R.id.feedback_linear);
        FeedbackActivity feedback = follow(setting, FeedbackActivity.class);
        // Submitting while the text box is still empty must raise the empty-content dialog instead
        // of going on.
        click(feedback, R.id.submit_btn);
        waitDialog("反馈内容不能为空！");
        type(feedback, R.id.identbeizhu_ed, "希望增加夜间模式");
        click(feedback, R.id.submit_btn);
        // The one expected UsersInfo.ashx request must be a POST carrying the typed text as
        // content.
        StandInServer.Request sent = waitSent(backend, "UsersInfo.ashx", 1);
        assertEquals("POST", sent.method);
        assertEquals("希望增加夜间模式", sent.param("content"));
        waitDialog("感谢您的反馈");
        // Confirming the server's success dialog is what is expected to finish the feedback
        // screen.
        clickInDialog("确定");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutUsAndFunctionShowTheirText() throws Exception {
        click(setting, R.id.about_linear);
        AboutUsActivity about = follow(setting, AboutUsActivity.class);
        assertTrue(shows(about, "关于我们"));
        assertTrue(shows(about, "版本 V "));
        assertTrue(shows(about, "装修公司"));
        // The second entry is tapped on the settings activity, not the about screen, so both
        // screens are followed from settings.
        click(setting, R.id.function_linear);
        FunctionActivity function = follow(setting, FunctionActivity.class);
        assertTrue(shows(function, "功能介绍"));
        assertTrue(shows(function, "工作汇报"));
    }
}
