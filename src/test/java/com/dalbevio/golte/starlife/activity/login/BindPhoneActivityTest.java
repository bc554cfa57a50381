package com.dalbevio.golte.starlife.activity.login;

import static com.dalbevio.golte.starlife.activity.login.AccountSteps.member;
import static com.dalbevio.golte.starlife.activity.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.BindPhoneActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The login screens open this screen when a WeChat login answers isNeedBind=1, after keeping the WeChat openid and
 * unionid. WeChat sign-in answers unavailable here, so the tests open it as those screens leave it.
 */
@RunWith(BackendTestRunner.class)
public class BindPhoneActivityTest {

    @Before
    public void firstWeChatLogin() {
        AccountSteps.freshApp();
        SharedPreferencesUtil.setString(RuntimeEnvironment.getApplication(), "openid", "wx-open-7");
        SharedPreferencesUtil.setString(RuntimeEnvironment.getApplication(), "unionid", "wx-union-7");
    }

    /** The phone and its SMS code bind the WeChat account to a member and sign it in. */
    @Test
    public void bindingThePhoneSignsIn() {
        BindPhoneActivity bind = Ui.launch(BindPhoneActivity.class, new Intent());
        String phone = AccountSteps.newPhone();
        type(bind, R.id.login_phone_edit, phone);
        Ui.tap(bind, "获取验证码");
        type(bind, R.id.register_phone_code, AccountSteps.smsCode(phone, "2"));
        Ui.answered(); // the screen takes the next tap once the code request is answered
        Ui.tap(bind, R.id.iv_check);
        Ui.tap(bind, "登录");
        assertEquals(MainActivity.class.getName(), Ui.waitForStart(bind));
        String token = SharedPreferencesUtil.getString(bind, "token");
        assertEquals(member(phone).memberNo, BackendTestRunner.SERVER.store.tokens.get(token));
        assertEquals("wx-open-7", member(phone).openid);
        assertEquals(1, member(phone).bindWeChat);
    }

    /** Without the agreement ticked nothing is sent; a wrong code gets the backend's refusal. */
    @Test
    public void bindMistakesGiveTheirMessages() {
        BindPhoneActivity bind = Ui.launch(BindPhoneActivity.class, new Intent());
        String phone = AccountSteps.newPhone();
        type(bind, R.id.login_phone_edit, phone);
        type(bind, R.id.register_phone_code, "123456");
        Ui.tap(bind, "登录");
        assertEquals("请先阅读并同意用户协议和隐私政策", Ui.toast());
        Ui.tap(bind, R.id.iv_check);
        Ui.tap(bind, "登录");
        Ui.waitForToast("验证码错误或已过期");
        assertEquals(null, member(phone));
        assertEquals("", SharedPreferencesUtil.getString(bind, "token"));
    }
}
