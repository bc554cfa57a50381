/*
 * Checks the notification settings screen reached from the Me tab's settings. Its switch icons
 * mirror the member's subscribe map in the stub store, and a tap saves a change back. When system
 * notifications are turned off through Robolectric's NotificationManager shadow, the switches stop
 * saving and a row links to the system page. icon reports which drawable resource an ImageView was
 * created from, so assertions compare resource ids rather than images.
 */
package com.dalbevio.golte.starlife.activity.me;

import static com.dalbevio.golte.starlife.activity.login.AccountSteps.member;
import static com.dalbevio.golte.starlife.activity.login.AccountSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.login.AccountSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(com.dalbevio.golte.starlife.BackendTestRunner.class)
public class NoticeSettingActivityTest {

    @Before
    public void freshApp() {
        AccountSteps.freshApp();
    }

    /**
     * Depends on the shadow remembering the resource id the drawable was created from; a drawable
     * set another way would not match any mipmap id.
     */
    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Two hops: the settings gear on Me, then the "消息通知" row.
     */
    private static Activity noticeSettings(MainActivity main) {
        return open(open(main, R.id.iv_setting), "消息通知");
    }

    /** The switches show my subscriptions from the backend; turning service messages off is saved there. */
    @Test
    public void switchingServiceMessagesOffIsSaved() {
        String phone = AccountSteps.newPhone();
        MainActivity main = AccountSteps.meTab(phone);
        // This is set before the screen opens, so its first load from the backend already sees
        // activity_notice at 0.
        member(phone).subscribe.put("activity_notice", 0);
        Activity notice = noticeSettings(main);
        // Waiting for iv_comm to show the closed icon confirms the subscriptions have loaded
        // before the service icon is read.
        Ui.waitFor("my subscriptions", () -> icon(notice, R.id.iv_comm) == R.mipmap.icon_notice_close);
        assertEquals(R.mipmap.icon_notice_open, icon(notice, R.id.iv_service));
        Ui.tap(notice, R.id.iv_service);
        // The icon flips at once on tap, but the save reaches the backend later, hence the wait
        // that follows.
        assertEquals(R.mipmap.icon_notice_close, icon(notice, R.id.iv_service));
        Ui.waitFor("the saved subscription", () -> member(phone).subscribe.get("service_message") == 0);
        // The other two keys are untouched: activity_notice keeps the 0 set above, and
        // system_inform keeps 1.
        assertEquals(0, (int) member(phone).subscribe.get("activity_notice"));
        assertEquals(1, (int) member(phone).subscribe.get("system_inform"));
    }

    /** With the system's notifications off the switches stay as they are, and the row opens the system's notification settings. */
    @Test
    public void systemNotificationsOffLeadToTheSystemSettings() {
        String phone = AccountSteps.newPhone();
        MainActivity main = AccountSteps.meTab(phone);
        // This happens after the Me tab is open but before the settings screen starts, so the
        // screen reads the disabled state when it opens.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        Activity notice = noticeSettings(main);
        assertTrue(Ui.shows(notice, "未开启"));
        Ui.tap(notice, R.id.iv_service);
        // Gives any save request time to run, so an unchanged value of 1 below means no save was
        // sent, rather than one still pending.
        Ui.settle(500);
        assertEquals(1, (int) member(phone).subscribe.get("service_message"));
        Ui.tap(notice, "未开启");
        Intent system = Ui.nextIntent(notice);
        // The intent must carry this app's own package name in EXTRA_APP_PACKAGE.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(notice.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
