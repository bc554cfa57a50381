/*
 * Drives the community-activity screens end to end against the test backend: each test signs in a
 * new resident of a house, walks from the Home tile to an activity's sign-up form, then checks
 * both what the screens show and what the backend store recorded. Each screen is taken with
 * Ui.next from the one that opened it, so the steps must follow the order in which the app opens
 * screens. lastRegistration reads the newest entry of the store's registrations, so checks on it
 * assume the submission just made was added last.
 */
package com.dalbevio.golte.starlife.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** Community activities: sign-up from the Home tile, my sign-ups from Me, the registrant editor. */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {

    /** Home tile → activity list → detail → "立即报名": the sign-up form of the given activity. */
    private static Activity signUpForm(MainActivity main, String name) {
        Ui.tap(main, "社区活动");
        Activity list = Ui.next(main);
        Ui.waitFor("the activities", () -> Ui.shows(list, name));
        Ui.tap(list, name);
        Activity detail = Ui.next(list);
        Ui.waitFor("the sign-up button", () -> Ui.shows(detail, "立即报名"));
        Ui.tap(detail, "立即报名");
        // The started class is checked before Ui.next builds it, so a wrong navigation fails here
        // rather than as a text wait that times out later.
        assertEquals(SignUpInfoActivity.class.getName(), Ui.waitForStart(detail));
        Activity form = Ui.next(detail);
        Ui.answered();
        return form;
    }

    /** Adds a person in the registrant editor the screen opened, and hands the editor's result back to it. */
    private static void addPerson(Activity from, String name, String phone) {
        // Peeking leaves the started intent in place for Ui.next; the intent is kept so the
        // editor's result can be delivered back against that same request.
        Intent started = shadowOf(from).peekNextStartedActivity();
        Activity edit = Ui.next(from);
        ((EditText) edit.findViewById(R.id.et_signup_edit_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_signup_edit_phone)).setText(phone);
        Ui.tap(edit, "保存");
        // The editor finishes only after a successful save, so its result code and intent are
        // final once this wait passes.
        Ui.waitFor("the editor to close", edit::isFinishing);
        // The editor was built as a separate activity, so Robolectric does not pass its result
        // back by itself; this hands it to the opener, which then shows the saved person.
        shadowOf(from).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /**
     * On an empty registrations list the index is -1 and the call throws.
     */
    private static Store.Registration lastRegistration() {
        return BackendTestRunner.SERVER.store.registrations.get(BackendTestRunner.SERVER.store.registrations.size() - 1);
    }

    /** The registered people as the backend keeps them (JSON text: its classes live outside the app's sandbox). */
    private static String people(Store.Registration r) {
        // The cast selects String.valueOf(Object), giving the users' toString text that the tests
        // search for fragments such as "userPhone":"13912345678".
        return String.valueOf((Object) r.users);
    }

    /** A resident signs up himself from his house's members; the sign-up result leads to the code page. */
    @Test
    public void signingUpAMemberOfMyHouseShowsTheCode() {
        MainActivity main = Community.resident(Community.HOUSE);
        // The phone stored at sign-in is the text that marks this member's own row among the
        // house's members.
        String me = SharedPreferencesUtil.getString(main, "phone");
        Activity form = signUpForm(main, "社区亲子植树活动");
        Ui.tap(form, "提交");
        // Submitting with nobody chosen is refused with a toast and leaves the form open.
        assertEquals("请选择报名人", Ui.toast());
        // Without this pause the row tap would follow the submit tap too closely and be dropped.
        Community.pause();
        // The member row's iv_click selects that person; the counter then reads 已选1人.
        Community.tapInRow(form, me, R.id.iv_click);
        assertTrue(Ui.shows(form, "已选1人"));
        Ui.tap(form, "提交");
        assertEquals(VoteResultActivity.class.getName(), Ui.waitForStart(form));
        Activity result = Ui.next(form);
        assertTrue(Ui.shows(result, "报名成功"));
        Store.Registration r = lastRegistration();
        // A001 is the code the backend gives the activity named 社区亲子植树活动.
        assertEquals("A001", r.activityCode);
        assertEquals(Community.HOUSE, r.houseCode);
        assertTrue(people(r).contains("\"userPhone\":\"" + me + "\""));
        Ui.tap(result, "查看报名");
        Activity code = Ui.next(result);
        // The code page loads the registration's verification code, so the wait ends only once
        // that page has fetched it.
        Ui.waitFor("the code", () -> Ui.shows(code, r.verificationCode));
        assertTrue(Ui.shows(code, "待使用"));
        assertTrue(Ui.shows(code, me));
    }

    /** The editor checks name and phone, saves the person, who is then signed up; one added to that sign-up is registered with it and listed. */
    @Test
    public void aPersonAddedInTheEditorIsSignedUp() {
        Activity form = signUpForm(Community.resident(Community.HOUSE), "邻里美食节");
        Ui.tap(form, "添加报名人");
        Activity edit = Ui.next(form);
        Ui.tap(edit, "保存");
        // An empty name is the first check, so the phone is never validated on this save.
        assertEquals("请输入报名人姓名", Ui.toast());
        ((EditText) edit.findViewById(R.id.et_signup_edit_name)).setText("赵小雨");
        ((EditText) edit.findViewById(R.id.et_signup_edit_phone)).setText("1391234");
        Ui.tap(edit, "保存");
        // A seven-digit phone fails the phone check; the editor stays open and the next tap opens
        // a fresh editor that addPerson picks up.
        assertEquals("请输入正确的手机号", Ui.toast());
        Ui.tap(form, "添加报名人");
        addPerson(form, "赵小雨", "13912345678");
        // A person saved from the form is also selected, so one tap on 提交 signs them up.
        Ui.waitFor("the saved person, chosen", () -> Ui.shows(form, "赵小雨") && Ui.shows(form, "已选1人"));
        Ui.tap(form, "提交");
        Ui.waitForStart(form);
        // A002 is the code the backend gives 邻里美食节.
        assertEquals("A002", lastRegistration().activityCode);
        assertTrue(people(lastRegistration()).contains("\"userPhone\":\"13912345678\""));
        Activity result = Ui.next(form);
        Ui.tap(result, "查看报名");
        Activity code = Ui.next(result);
        Ui.waitFor("my sign-up", () -> Ui.shows(code, "赵小雨"));
        Ui.tap(code, "添加报名人");
        addPerson(code, "孙悟", "13900002222");
        Ui.waitFor("the added person", () -> Ui.shows(code, "孙悟"));
        // The registration is still the newest one, so the person added from the code page joined
        // it instead of creating another; it then holds two users.
        assertEquals(2, lastRegistration().users.size());
        assertTrue(people(lastRegistration()).contains("\"userPhone\":\"13900002222\""));
    }

    /** My sign-ups are listed from Me; cancelling one from its page marks it cancelled in the list. */
    @Test
    public void cancellingMySignUpFromMyListMarksItCancelled() {
        MainActivity main = Community.resident(Community.HOUSE);
        Activity form = signUpForm(main, "社区亲子植树活动");
        Community.tapInRow(form, SharedPreferencesUtil.getString(main, "phone"), R.id.iv_click);
        Ui.tap(form, "提交");
        Ui.waitForStart(form);
        Community.meTab(main);
        Ui.tap(main, "我的活动");
        Activity mine = Ui.next(main);
        Ui.waitFor("my sign-ups", () -> Ui.shows(mine, "社区亲子植树活动"));
        assertTrue(Ui.shows(mine, "待使用"));
        Ui.tap(mine, "社区亲子植树活动");
        Activity code = Ui.next(mine);
        // The menu icon is shown only once the sign-up has loaded, so tapping it earlier could do
        // nothing.
        Ui.waitFor("my sign-up", () -> Ui.shows(code, "社区亲子植树活动") && code.findViewById(R.id.iv_what).isShown());
        Ui.tap(code, R.id.iv_what);
        // The menu and the confirmation are two dialogs in turn, so Ui.dialog() points to the
        // second only after the wait below.
        Ui.tap(Ui.dialog(), "取消报名");
        Ui.waitFor("the confirmation", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "确定取消报名吗？"));
        Ui.tap(Ui.dialog(), "确定");
        assertEquals(VoteResultActivity.class.getName(), Ui.waitForStart(code));
        Activity result = Ui.next(code);
        assertTrue(Ui.shows(result, "取消成功"));
        // The cancel is checked in the store as well as on screen.
        assertEquals(5, lastRegistration().status);
        Ui.tap(result, "返回列表");
        // mine is the list activity opened earlier; it shows 已取消 only after reloading when it
        // comes back to the front.
        Ui.waitFor("the list marked cancelled", () -> Ui.shows(mine, "已取消"));
    }

    /** A saved person is edited and then deleted in the editor opened from the sign-up form. */
    @Test
    public void aSavedPersonCanBeEditedAndDeleted() {
        MainActivity main = Community.resident(Community.HOUSE);
        Store.Member me = null;
        // The loop keeps the last member whose phone matches; if none matches, me stays null and
        // the check on registrants throws.
        for (Store.Member m : BackendTestRunner.SERVER.store.members.values()) {
            me = m.phone.equals(SharedPreferencesUtil.getString(main, "phone")) ? m : me;
        }
        Activity form = signUpForm(main, "邻里美食节");
        Ui.tap(form, "添加报名人");
        addPerson(form, "周一", "13900003333");
        Ui.waitFor("the saved person", () -> Ui.shows(form, "周一"));
        // A saved row's iv_click_ opens the editor on that person, so addPerson here overwrites
        // name and phone instead of adding.
        Community.tapInRow(form, "周一", R.id.iv_click_);
        addPerson(form, "周一一", "13900004444");
        Ui.waitFor("the edited person", () -> Ui.shows(form, "周一一") && Ui.shows(form, "13900004444"));
        // Registrants are kept on the member record, not on a registration, so the edit shows
        // there.
        assertTrue(String.valueOf((Object) me.registrants).contains("13900004444"));
        Community.tapInRow(form, "周一一", R.id.iv_click_);
        Activity edit = Ui.next(form);
        Ui.tap(edit, "删除报名人");
        Ui.tap(Ui.dialog(), "确定");
        Ui.waitFor("the editor to close", edit::isFinishing);
        // Deleting in the editor empties the member's list, since the only saved person was the
        // one removed.
        assertEquals(0, me.registrants.size());
    }

    /** The activity's poster is saved from its detail page. */
    @Test
    public void theActivityPosterIsSaved() {
        MainActivity main = Community.resident(Community.HOUSE);
        Ui.tap(main, "社区活动");
        Activity list = Ui.next(main);
        Ui.waitFor("the activities", () -> Ui.shows(list, "邻里美食节"));
        Ui.tap(list, "邻里美食节");
        Activity detail = Ui.next(list);
        Ui.waitFor("the detail", () -> Ui.shows(detail, "立即报名"));
        // The share icon opens a dialog headed by the activity name; ll_save in it saves the
        // poster.
        Ui.tap(detail, R.id.iv_share_);
        assertTrue(Ui.shows(Ui.dialog(), "邻里美食节"));
        Ui.tap(Ui.dialog(), R.id.ll_save);
        assertEquals("保存成功", Ui.toast());
    }
}
