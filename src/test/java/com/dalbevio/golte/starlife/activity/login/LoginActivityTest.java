package com.dalbevio.golte.starlife.activity.login;

import static com.dalbevio.golte.starlife.activity.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.me.EditUserInfoActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class LoginActivityTest {

    @Before
    public void freshApp() {
        AccountSteps.freshApp();
    }

    /** A guest on the Me tab taps the name and agrees to log in. */
    private static Activity loginPrompt(MainActivity main) {
        Ui.waitFor("the guest's Me tab", () -> Ui.shows(main, "立即登录"));
        Ui.tap(main, "立即登录");
        Ui.tap(Ui.dialog(), "去登录");
        return Ui.next(main);
    }

    /** One-tap login; the one-tap sign-in is unavailable here, so the screen hands over to the SMS login. */
    @Test
    public void oneTapLoginFallsBackToTheSmsLogin() {
        Activity oneKey = loginPrompt(AccountSteps.meTab(null));
        assertTrue(oneKey instanceof OneKeyLoginActivity);
        assertEquals(LoginActivity.class.getName(), Ui.waitForStart(oneKey));
        assertTrue(oneKey.isFinishing());
        Activity login = Ui.next(oneKey);
        assertTrue(Ui.shows(login, "获取验证码"));
    }

    /** From the login prompt, phone and SMS code sign a member in; the token is kept and sent with later requests. */
    @Test
    public void smsLoginKeepsTheTokenAndSendsIt() {
        MainActivity main = AccountSteps.meTab(null);
        Activity oneKey = loginPrompt(main);
        Ui.waitForStart(oneKey);
        Activity login = Ui.next(oneKey);
        type(login, R.id.login_phone_edit, "13800000001");
        Ui.tap(login, "获取验证码");
        type(login, R.id.register_phone_code, AccountSteps.smsCode("13800000001", "1"));
        Ui.answered(); // the screen takes the next tap once the code request is answered
        Ui.tap(login, R.id.iv_check);
        Ui.tap(login, "登录");
        Ui.waitFor("the login", login::isFinishing);
        String token = SharedPreferencesUtil.getString(login, "token");
        assertEquals("13800000001", BackendTestRunner.SERVER.store.members.get(BackendTestRunner.SERVER.store.tokens.get(token)).phone);
        Activity profile = AccountSteps.open(main, R.id.iv_user);
        assertTrue(profile instanceof EditUserInfoActivity);
        Ui.waitFor("the profile of the signed-in member", () -> Ui.shows(profile, "13800000001"));
    }

    /** The checks before login (empty phone, bad phone, empty code, agreement not ticked), then a code the backend refuses. */
    @Test
    public void loginMistakesGiveTheirMessages() {
        LoginActivity login = Ui.launch(LoginActivity.class, new Intent());
        Ui.tap(login, "登录");
        assertEquals("请输入手机号", Ui.toast());
        type(login, R.id.login_phone_edit, "12345678901");
        Ui.tap(login, "登录");
        assertEquals("请输入正确的手机号", Ui.toast());
        type(login, R.id.login_phone_edit, AccountSteps.newPhone());
        Ui.tap(login, "登录");
        assertEquals("请输入验证码", Ui.toast());
        type(login, R.id.register_phone_code, "123456");
        Ui.tap(login, "登录");
        assertEquals("请先阅读并同意用户协议和隐私政策", Ui.toast());
        Ui.tap(login, R.id.iv_check);
        Ui.tap(login, "登录");
        Ui.waitForToast("验证码错误或已过期");
        assertEquals("", SharedPreferencesUtil.getString(login, "token"));
    }

    /** WeChat login; no WeChat app is installed here, and the login screen says so. */
    @Test
    public void weChatLoginWithoutWeChatSaysSo() {
        LoginActivity login = Ui.launch(LoginActivity.class, new Intent());
        Ui.tap(login, R.id.wx_login);
        assertEquals("检测到你没安装微信！", Ui.toast());
        assertEquals(null, Ui.nextIntent(login));
    }

    /** Skip login and browse the tabs as a guest. */
    @Test
    public void skipOpensTheTabsAsAGuest() {
        Activity oneKey = loginPrompt(AccountSteps.meTab(null));
        Ui.waitForStart(oneKey);
        Activity login = Ui.next(oneKey);
        Ui.tap(login, "跳过");
        assertEquals(MainActivity.class.getName(), Ui.waitForStart(login));
        assertTrue(login.isFinishing());
        assertEquals("", SharedPreferencesUtil.getString(login, "token"));
    }
}
