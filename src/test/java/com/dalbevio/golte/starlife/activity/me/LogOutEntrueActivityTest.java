/*
 * Drives the account-cancellation screens against the stub backend that BackendTestRunner starts,
 * then checks both the backend store and the saved token. Each test begins from
 * AccountSteps.freshApp. One test walks the full path from the profile screen, and the other
 * launches the cancel screen directly to try a missing code and a wrong one.
 */
package com.dalbevio.golte.starlife.activity.me;

import static com.dalbevio.golte.starlife.activity.login.AccountSteps.member;
import static com.dalbevio.golte.starlife.activity.login.AccountSteps.open;
import static com.dalbevio.golte.starlife.activity.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.login.AccountSteps;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class LogOutEntrueActivityTest {

    /**
     * Runs before each test so that no signed-in account or saved preference from another test
     * carries over.
     */
    @Before
    public void freshApp() {
        AccountSteps.freshApp();
    }

    /** Profile → cancel account → the conditions → SMS code → confirm: the account is gone and login is asked for again. */
    @Test
    public void cancellingTheAccountDeletesIt() {
        String phone = AccountSteps.newPhone();
        Activity profile = EditUserInfoActivityTest.profile(phone);
        // The member number is read while the account still exists, because the store entry is
        // gone once cancellation succeeds and it is looked up by this number afterwards.
        String memberNo = member(phone).memberNo;
        Activity conditions = open(profile, R.id.login_close_btn);
        assertTrue(conditions instanceof LogOutActivity);
        Activity cancel = open(conditions, "申请注销");
        // The phone number must appear split into three space-separated groups: digits 0 to 2,
        // digits 3 to 6, then the rest.
        assertTrue(Ui.shows(cancel, phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7)));
        Ui.tap(cancel, "获取验证码");
        // Types the code the stub backend holds for this phone, so the confirm request passes the
        // backend's check.
        type(cancel, R.id.register_phone_code, AccountSteps.smsCode(phone, "1"));
        Ui.tap(cancel, "确认注销");
        // Confirming takes two taps: the screen's button raises a dialog, and the dialog's own
        // button sends the request.
        Ui.tap(Ui.dialog(), "确认注销");
        assertEquals(OneKeyLoginActivity.class.getName(), Ui.waitForStart(cancel));
        assertEquals(null, BackendTestRunner.SERVER.store.members.get(memberNo));
        // After cancellation, the stored token reads back as the empty string.
        assertEquals("", SharedPreferencesUtil.getString(cancel, "token"));
    }

    /** An empty code is refused before asking; a wrong one gets the backend's refusal and the account stays. */
    @Test
    public void cancelMistakesKeepTheAccount() {
        String phone = AccountSteps.newPhone();
        Session.signIn(phone);
        Activity cancel = Ui.launch(LogOutEntrueActivity.class, new Intent());
        // With nothing typed, the screen refuses locally with a toast and no confirm dialog
        // appears.
        Ui.tap(cancel, "确认注销");
        assertEquals("请输入验证码", Ui.toast());
        // Six zeros are not a code the backend issued, so the request reaches it and is refused.
        type(cancel, R.id.register_phone_code, "000000");
        Ui.tap(cancel, "确认注销");
        Ui.tap(Ui.dialog(), "确认注销");
        Ui.waitForToast("验证码错误或已过期");
        assertNotNull(member(phone));
        // The code field is emptied after the backend's refusal.
        assertEquals("", AccountSteps.text(cancel, R.id.register_phone_code));
    }
}
