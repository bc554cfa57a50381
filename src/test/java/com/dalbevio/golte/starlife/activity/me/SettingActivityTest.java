/*
 * Exercises the settings screen reached from the Me tab with a newly signed-in phone: logout,
 * cache clearing, the agreement and About pages, and feedback. Each test starts from
 * AccountSteps.freshApp. Outcomes are checked on the device side (preferences, cache files,
 * toasts) and in the stub backend's store (tokens, feedback).
 */
package com.dalbevio.golte.starlife.activity.me;

import static com.dalbevio.golte.starlife.activity.login.AccountSteps.member;
import static com.dalbevio.golte.starlife.activity.login.AccountSteps.open;
import static com.dalbevio.golte.starlife.activity.login.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.login.AccountSteps;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(BackendTestRunner.class)
public class SettingActivityTest {

    @Before
    public void freshApp() {
        AccountSteps.freshApp();
    }

    /** Logging out in the settings ends the session at the backend and on the phone; the Me tab is a guest's again. */
    @Test
    public void logOutEndsTheSession() {
        MainActivity main = AccountSteps.meTab(AccountSteps.newPhone());
        // The token is read before logout so its removal from the backend's token map can be
        // checked afterwards.
        String token = SharedPreferencesUtil.getString(main, "token");
        Activity settings = open(main, R.id.iv_setting);
        Ui.tap(settings, "退出登录");
        Ui.tap(Ui.dialog(), "确定");
        // The settings screen finishing marks the logout as complete; the checks that follow rely
        // on it.
        Ui.waitFor("the logout", settings::isFinishing);
        assertEquals("", SharedPreferencesUtil.getString(main, "token"));
        assertFalse(BackendTestRunner.SERVER.store.tokens.containsKey(token));
        // Tapping the gear again as a guest raises the login prompt instead of opening settings.
        Ui.tap(main, R.id.iv_setting);
        assertTrue(Ui.shows(Ui.dialog(), "请先登录"));
    }

    /** Clearing the cache after confirming empties it, and the size shown drops to nothing. */
    @Test
    public void clearingTheCacheEmptiesIt() throws IOException {
        MainActivity main = AccountSteps.meTab(AccountSteps.newPhone());
        // A 20 × 1024 = 20480-byte file in the cache directory ensures a non-zero size is shown
        // when settings opens.
        File cached = new File(main.getCacheDir(), "pictures.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[20 * 1024]);
        }
        Activity settings = open(main, R.id.iv_setting);
        // The shown text doubles as the failure message, so a failed run reports the size that was
        // displayed.
        assertFalse(text(settings, R.id.tv_cache), text(settings, R.id.tv_cache).startsWith("0"));
        Ui.tap(settings, "清除缓存");
        Ui.tap(Ui.dialog(), "确定");
        // A cleared cache is recognised by the text starting with 0, whatever unit follows.
        Ui.waitFor("the emptied cache", () -> text(settings, R.id.tv_cache).startsWith("0"));
        assertEquals("清除成功", Ui.toast());
        assertFalse(cached.exists());
    }

    /** The privacy and agreement rows open those pages; About shows the version and the support phone from the backend. */
    @Test
    public void aboutAndAgreements() {
        Activity settings = open(AccountSteps.meTab(AccountSteps.newPhone()), R.id.iv_setting);
        Activity privacy = open(settings, "隐私政策");
        assertTrue(privacy instanceof WebViewActivity);
        // Only the ending of the weburl extra is checked, so the host is left out of the
        // assertion.
        assertTrue(privacy.getIntent().getStringExtra("weburl").endsWith("privacyProtocol.html"));
        assertTrue(open(settings, "用户协议").getIntent().getStringExtra("weburl").endsWith("userProtocol.html"));
        Activity about = open(settings, "关于我们");
        // The version is shown with a V prefix before the app's own version name.
        assertTrue(Ui.shows(about, "V" + Tools.getVersionName(about)));
        // The support phone comes from the backend, so the test waits for it.
        Ui.waitFor("the support phone", () -> Ui.shows(about, "客服电话：400-820-8820"));
        // The privacy link on the About page opens the same web screen.
        assertTrue(open(about, "《隐私政策》") instanceof WebViewActivity);
    }

    /** Feedback is refused when empty; a written one reaches the backend and the form closes. */
    @Test
    public void feedbackIsSent() {
        String phone = AccountSteps.newPhone();
        Activity settings = open(AccountSteps.meTab(phone), R.id.iv_setting);
        Activity feedback = open(settings, "意见反馈");
        // The first submit, with nothing typed, must be refused by a toast.
        Ui.tap(feedback, R.id.tv_feedback_submit);
        assertEquals("请输入反馈内容", Ui.toast());
        AccountSteps.type(feedback, R.id.et_feedback_content, "希望增加夜间报修电话");
        Ui.tap(feedback, R.id.tv_feedback_submit);
        Ui.waitFor("the sent feedback", feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", Ui.toast());
        // Each stored feedback item is matched through its toString containing both the member
        // number and the text, and any single match is enough.
        boolean received = false;
        for (Object f : BackendTestRunner.SERVER.store.feedback) {
            received |= f.toString().contains(member(phone).memberNo) && f.toString().contains("希望增加夜间报修电话");
        }
        assertTrue(received);
    }
}
