/*
 * Tests the detail screen opened from rows of the profile: the nickname editor and the two-step
 * phone change. Each test signs a fresh phone in and opens the profile through
 * EditUserInfoActivityTest.profile. The phone change first verifies the current phone with an SMS
 * code of type "2", then the new phone with type "3". Robolectric does not pass a finished
 * screen's result back by itself, so returnResult hands it to the profile before the profile's
 * fields are checked.
 */
package com.dalbevio.golte.starlife.activity.me;

import static com.dalbevio.golte.starlife.activity.login.AccountSteps.member;
import static com.dalbevio.golte.starlife.activity.login.AccountSteps.smsCode;
import static com.dalbevio.golte.starlife.activity.login.AccountSteps.text;
import static com.dalbevio.golte.starlife.activity.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.login.AccountSteps;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class EditUserInfoDetailActivityTest {

    @Before
    public void freshApp() {
        AccountSteps.freshApp();
    }

    /** A new nickname is saved and shows on my profile; an empty one is refused. */
    @Test
    public void nicknameIsSavedAndShown() {
        String phone = AccountSteps.newPhone();
        Activity profile = EditUserInfoActivityTest.profile(phone);
        Activity edit = AccountSteps.open(profile, "昵称");
        // The default nickname is the prefix plus the phone's last four digits; for example
        // "16600012345".substring(7) is "2345".
        assertEquals("用户" + phone.substring(7), text(edit, R.id.name_edit));
        // A nickname of only a space counts as empty and is refused with a message.
        type(edit, R.id.name_edit, " ");
        Ui.tap(edit, "保存");
        assertEquals("请输入有效昵称!", Ui.toast());
        type(edit, R.id.name_edit, "星河小王");
        Ui.tap(edit, "保存");
        // The screen finishes once the save has been answered.
        Ui.waitFor("the saved nickname", edit::isFinishing);
        assertEquals("星河小王", member(phone).nickname);
        // Delivers the finished editor's result to the profile, which then shows the new name.
        AccountSteps.returnResult(profile, edit);
        assertEquals("星河小王", text(profile, R.id.tv_username));
    }

    /** The current phone is verified by SMS, then the new phone and its SMS code are bound and shown. */
    @Test
    public void boundPhoneIsChanged() {
        String phone = AccountSteps.newPhone();
        String newPhone = AccountSteps.newPhone();
        Activity profile = EditUserInfoActivityTest.profile(phone);
        Activity edit = AccountSteps.open(profile, "手机号");
        assertTrue(Ui.shows(edit, "验证当前手机号"));
        Ui.tap(edit, R.id.message_code_tv);
        // Waits until the stub's SMS gateway has a type "2" code for the current phone.
        type(edit, R.id.register_phone_code, smsCode(phone, "2"));
        Ui.tap(edit, "下一步");
        Ui.waitFor("the new phone step", () -> Ui.shows(edit, "绑定新手机号"));
        type(edit, R.id.phone_edit, newPhone);
        Ui.tap(edit, R.id.message_code_tv);
        // The new phone's code is of type "3".
        type(edit, R.id.register_phone_code, smsCode(newPhone, "3"));
        Ui.tap(edit, "下一步");
        Ui.waitFor("the bound phone", edit::isFinishing);
        // Looking the member up by the new number proves the stored phone was changed.
        assertEquals(newPhone, member(newPhone).phone);
        assertEquals(newPhone, SharedPreferencesUtil.getString(edit, "phone"));
        AccountSteps.returnResult(profile, edit);
        assertEquals(newPhone, text(profile, R.id.tv_phone));
    }

    /** A wrong code for the current phone and a new phone that another member has are refused with the backend's words. */
    @Test
    public void phoneChangeMistakesGiveTheirMessages() {
        String phone = AccountSteps.newPhone();
        Activity edit = AccountSteps.open(EditUserInfoActivityTest.profile(phone), "手机号");
        // No code was requested yet, so the backend refuses this one and the screen stays on the
        // first step.
        type(edit, R.id.register_phone_code, "000000");
        Ui.tap(edit, "下一步");
        Ui.waitForToast("验证码错误或已过期");
        assertTrue(Ui.shows(edit, "验证当前手机号"));
        Ui.tap(edit, R.id.message_code_tv);
        type(edit, R.id.register_phone_code, smsCode(phone, "2"));
        Ui.tap(edit, "下一步");
        Ui.waitFor("the new phone step", () -> Ui.shows(edit, "绑定新手机号"));
        // This number already belongs to a seeded member, the one the other tests sign in.
        type(edit, R.id.phone_edit, "13800000001");
        Ui.tap(edit, R.id.message_code_tv);
        // The refusal comes when the code is requested, before any code is typed.
        Ui.waitForToast("该手机号已被其他账号使用");
        assertEquals(phone, member(phone).phone);
        // The member keeps the old phone and stays in the store under the same member number.
        assertTrue(BackendTestRunner.SERVER.store.members.containsKey(member(phone).memberNo));
    }
}
