/*
 * Checks the butler tab of MainActivity against the stub backend for three members: one with an
 * approved house gets the steward call flow and the service entries, one with no house is sent to
 * add one, and one whose house is still in review is sent to My houses. butlerTab signs in with
 * the seeded data and switches to the tab. started reads the class of the next started activity's
 * intent without building that activity.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.bill.ToPayActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.certification.Homes;
import com.dalbevio.golte.starlife.activity.me.RepairActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class ButlerFragmentTest {

    static MainActivity butlerTab(String phone, Runnable onFile) {
        MainActivity main = Homes.signIn(phone, onFile);
        Ui.tap(main, R.id.navigation_butler_lin);
        // The tab counts as shown once its 联系管家 entry is visible.
        Ui.waitFor("the butler tab", () -> Ui.shows(main, "联系管家"));
        return main;
    }

    static String started(MainActivity main) {
        return Ui.nextIntent(main).getComponent().getClassName();
    }

    /** A certified member calls the steward of the current house's community after allowing phone calls; the service entries open their screens. */
    @Test
    public void callsTheSteward() {
        String phone = Homes.freshPhone();
        MainActivity main = butlerTab(phone, () -> Homes.onFile(phone, "SH002-A-1-1101", "owner", "刘洋", 2));
        // The tap is repeated until an activity start is queued, because a tap made before the
        // houses answer has arrived may start nothing.
        Ui.waitFor("the steward's phone", () -> {
            Ui.tap(main, "联系管家");
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // Granting the permission shows the steward's number; 拨打 then starts ACTION_DIAL with a
        // tel: URI, which only opens the dialer and does not call.
        Ui.answerPermissions(main, true);
        assertTrue(Ui.shows(Ui.dialog(), "手机号：13600001102"));
        Ui.tap(Ui.dialog(), "拨打");
        Intent dial = Ui.nextIntent(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600001102", dial.getDataString());
        // Each service entry starts its own screen, and only the intent is checked.
        Ui.tap(main, "报事报修");
        assertEquals(RepairActivity.class.getName(), started(main));
        Ui.tap(main, "在线缴费");
        assertEquals(ToPayActivity.class.getName(), started(main));
        Ui.tap(main, "增值服务");
        assertEquals(MyMarketActivity.class.getName(), started(main));
    }

    /** Without a house the steward button offers adding one. */
    @Test
    public void memberWithoutHouseIsOfferedToAddOne() {
        MainActivity bare = butlerTab(Homes.freshPhone(), () -> { });
        // Same retry as above, until the answer that this member has no house shows the add-house
        // dialog.
        Ui.waitFor("the houses answer", () -> {
            Ui.tap(bare, "联系管家");
            return Ui.dialog() != null && Ui.shows(Ui.dialog(), "添加房屋后就可以享受管家服务啦~");
        });
        Ui.tap(Ui.dialog(), "添加房屋");
        assertEquals(CertificationActivity.class.getName(), started(bare));
    }

    /** With a house under review the steward button offers My houses, and the services say it is in review. */
    @Test
    public void memberInReviewIsSentToMyHouses() {
        String phone = Homes.freshPhone();
        MainActivity pending = butlerTab(phone, () -> Homes.onFile(phone, "SH001-02-0302", "owner", "吴凡", 1));
        // A status 1 application counts as in review, so the steward button shows the
        // not-yet-approved dialog.
        Ui.waitFor("the houses answer", () -> {
            Ui.tap(pending, "联系管家");
            return Ui.dialog() != null && Ui.shows(Ui.dialog(), "你添加的房屋还未通过审核～");
        });
        Ui.tap(Ui.dialog(), "查看房屋");
        assertEquals(CertificationHouseActivity.class.getName(), started(pending));
        // While the house is in review, the services also refuse with a dialog instead of starting
        // a screen.
        Ui.tap(pending, "报事报修");
        assertTrue(Ui.shows(Ui.dialog(), "你添加的房屋还未通过审核"));
    }
}
