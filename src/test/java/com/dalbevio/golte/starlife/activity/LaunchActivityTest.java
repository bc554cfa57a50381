package com.dalbevio.golte.starlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class LaunchActivityTest {
    private static final Store STORE = BackendTestRunner.SERVER.store;

    /** The first start shows the agreement, whose links open its pages; agreeing records it and the device, and the app goes on to the tabs. */
    @Test
    public void agreeingOnFirstStartReachesTheTabs() {
        LaunchActivity launch = Ui.launch(LaunchActivity.class, null);
        assertNotNull("agreement dialog", Ui.dialog());
        TextView text = Ui.dialog().findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertEquals("https://m.app.example/protocol/userProtocol.html", Ui.nextIntent(launch).getStringExtra("weburl"));
        links[1].onClick(text);
        assertEquals("https://m.app.example/protocol/privacyProtocol.html", Ui.nextIntent(launch).getStringExtra("weburl"));
        Ui.tap(Ui.dialog(), "同意");
        String sign = Tools.getIMEI(launch);
        Ui.answerPermissions(launch, true);
        Ui.waitFor("the splash's skip button", () -> launch.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        Ui.tap(launch, R.id.tv_jump);
        assertEquals(MainActivity.class.getName(), Ui.waitForStart(launch));
        assertTrue(STORE.agreedDevices.contains(sign));
        assertTrue(STORE.devices.contains(sign));
        assertEquals(false, SharedPreferencesUtil.getBoolean(RuntimeEnvironment.getApplication(), "first_open", true));
    }

    /** Declining closes the app without going on. */
    @Test
    public void decliningCloses() {
        LaunchActivity launch = Ui.launch(LaunchActivity.class, null);
        Ui.tap(Ui.dialog(), "不同意并退出应用");
        assertTrue(launch.isFinishing());
        assertNull(Ui.nextIntent(launch));
    }

    /** A later start asks the backend; with the agreement on record it goes to the splash without dialog or prompt. */
    @Test
    public void laterStartWithTheAgreementOnRecordGoesStraightOn() {
        LaunchActivity launch = laterStart(true);
        Ui.waitFor("the splash's skip button", () -> launch.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        assertNull(Ui.dialog());
        assertNull("no permission prompt", Ui.nextIntent(launch));
        Ui.tap(launch, R.id.tv_jump);
        assertEquals(MainActivity.class.getName(), Ui.waitForStart(launch));
    }

    /** A later start whose agreement the backend has not on record asks for it again. */
    @Test
    public void laterStartWithoutTheAgreementOnRecordAsksAgain() {
        laterStart(false);
        Ui.waitFor("the agreement dialog", () -> Ui.dialog() != null);
        assertTrue(Ui.shows(Ui.dialog(), "服务协议及隐私政策"));
    }

    /** The splash shows the backend's image with a skip countdown; a tap on the image opens its page instead of the tabs. */
    @Test
    public void splashImageCountsDownAndOpensItsPage() {
        LaunchActivity launch = laterStart(true);
        ImageView image = launch.findViewById(R.id.iv_bg);
        TextView skip = launch.findViewById(R.id.tv_jump);
        Ui.waitFor("the launch image", () -> image.getDrawable() != null);
        Ui.waitFor("the countdown", () -> skip.getText().toString().equals("跳过 2"));
        Ui.tap(launch, R.id.iv_bg);
        Intent page = Ui.nextIntent(launch);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUtil.BASE_URL + "h5/news/spring", page.getStringExtra("weburl"));
        assertEquals(3, page.getIntExtra("from", 0));
        assertTrue(launch.isFinishing());
    }

    /** A splash left untouched goes on to the tabs when its countdown ends. */
    @Test
    public void untouchedSplashGoesOnToTheTabs() {
        LaunchActivity launch = laterStart(true);
        Ui.waitFor("the countdown", () -> ((TextView) launch.findViewById(R.id.tv_jump)).getText().toString().equals("跳过 1"));
        assertEquals(MainActivity.class.getName(), Ui.waitForStart(launch));
    }

    /** Without a launch image the splash goes on to the tabs by itself, with no skip button. */
    @Test
    public void withoutLaunchImageTheTabsFollow() {
        String launchBg = STORE.seedJson("launch");
        STORE.setSeedJson("launch", "null");
        try {
            LaunchActivity launch = laterStart(true);
            assertEquals(MainActivity.class.getName(), Ui.waitForStart(launch));
            assertEquals(View.GONE, launch.findViewById(R.id.tv_jump).getVisibility());
        } finally {
            STORE.setSeedJson("launch", launchBg);
        }
    }

    /** With the backend down, a later start counts the agreement as given and still reaches the tabs. */
    @Test
    public void laterStartWithTheBackendDownReachesTheTabs() {
        STORE.down = true;
        try {
            LaunchActivity launch = laterStart(false);
            assertEquals(MainActivity.class.getName(), Ui.waitForStart(launch));
            assertNull(Ui.dialog());
        } finally {
            STORE.down = false;
        }
    }

    /** A splash closed before its image arrives neither fails on the image nor goes on to the tabs. */
    @Test
    public void aSplashClosedEarlyStops() {
        onRecord(true);
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        splash.get().finish();
        splash.pause().stop().destroy();
        Ui.answered();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(Ui.nextIntent(splash.get()));
    }

    /** A start after the first one: the agreement flag is cleared, and the backend has this device's agreement or not. */
    private static LaunchActivity laterStart(boolean agreed) {
        onRecord(agreed);
        return Ui.launch(LaunchActivity.class, null);
    }

    private static void onRecord(boolean agreed) {
        SharedPreferencesUtil.setBoolean(RuntimeEnvironment.getApplication(), "first_open", false);
        String sign = Tools.getIMEI(RuntimeEnvironment.getApplication());
        synchronized (STORE) {
            if (agreed) {
                STORE.agreedDevices.add(sign);
            } else {
                STORE.agreedDevices.remove(sign);
            }
        }
    }
}
