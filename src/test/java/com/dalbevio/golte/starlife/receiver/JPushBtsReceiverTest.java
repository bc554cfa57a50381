/*
 * Checks how the app reacts when the push SDK reports a tapped notification, by broadcasting
 * JPush's notification-opened action with a JSON extra to the app's own package. running fakes the
 * system's list of running tasks, which decides between opening the target screen directly and
 * starting the app at LaunchActivity. nextFromApp builds whichever activity the app asked to
 * start, so its extras and layout can be checked.
 */
package com.dalbevio.golte.starlife.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.LaunchActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.vote.Community;
import com.dalbevio.golte.starlife.activity.vote.VoteDetailActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

@RunWith(BackendTestRunner.class)
public class JPushBtsReceiverTest {
    /**
     * The target link names poll V002, the poll whose title and voteNo extra the tests check.
     */
    private static final String POLL = "{\"targetType\":\"app\",\"authType\":\"platform_auth\",\"targetUrl\":\"startlife://vote/voteDetail?voteNo=V002\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system reports the app's task as running (or not). */
    private void running(boolean yes) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty task list makes the app count as not running.
        shadowOf(am).setTasks(yes ? Collections.singletonList(task) : Collections.<ActivityManager.RunningTaskInfo>emptyList());
    }

    /** The push SDK reports that the user opened the notification. */
    private void open(String extra) {
        // setPackage keeps the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        Ui.settle(100);
    }

    private Activity nextFromApp() throws Exception {
        // Taking the intent removes it from the queue, so every call returns a different screen,
        // or fails the test when none is left.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertTrue("a screen started from the push", i != null);
        // The activity is built with the started intent so the extras the receiver set reach it;
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** With the app running and signed in, a poll notification opens the poll. */
    @Test
    public void aNotificationOpensItsPage() throws Exception {
        // Signing in first makes the receiver open the poll instead of asking for login.
        Community.signIn("13700000005");
        running(true);
        open(POLL);
        Activity poll = nextFromApp();
        assertEquals(VoteDetailActivity.class, poll.getClass());
        Ui.waitFor("the poll", () -> Ui.shows(poll, "小区绿化改造方案投票"));
    }

    /** With the app running, a notification without extra data opens the tabs. */
    @Test
    public void aNotificationWithoutDataOpensTheTabs() throws Exception {
        running(true);
        open(null);
        assertEquals(MainActivity.class, nextFromApp().getClass());
    }

    /** Signed out, the notification asks for login first; back on the tabs after login, the app opens its page. */
    @Test
    public void aNotificationOpensItsPageAfterLogin() throws Exception {
        // The tabs are built with no one signed in, so opening the notification starts the login
        // screen instead of the poll.
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
        running(true);
        open(POLL);
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tabs.pause();
        Session.signIn("13700000005");
        // Resuming the tabs after sign-in stands for the return from login; the kept target is
        // opened only then.
        tabs.resume();
        // Peeking leaves the intent for Ui.next to build the poll screen.
        Ui.waitFor("the poll opened", () -> shadowOf(tabs.get()).peekNextStartedActivity() != null);
        Activity poll = Ui.next(tabs.get());
        assertEquals(VoteDetailActivity.class, poll.getClass());
        assertEquals("V002", poll.getIntent().getStringExtra("voteNo"));
    }

    /** With the app not running, the notification starts the app and keeps the target for the tabs. */
    @Test
    public void aNotificationStartsTheApp() throws Exception {
        running(false);
        open(POLL);
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The notification's extra is kept in preferences under "target", unchanged, for the tabs
        // to open after launch.
        assertEquals(POLL, SharedPreferencesUtil.getString(app, "target"));
    }
}
