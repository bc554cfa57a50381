package com.dalbevio.golte.starlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(BackendTestRunner.class)
public class LaunchActivityTest {

    /** SHELL-1: the first start shows the agreement; agreeing records it and the device, and the app goes on to the tabs. */
    @Test
    public void agreeingOnFirstStartReachesTheTabs() {
        LaunchActivity launch = Ui.launch(LaunchActivity.class, null);
        assertNotNull("agreement dialog", Ui.dialog());
        Ui.tap(Ui.dialog(), "同意");
        String sign = Tools.getIMEI(launch);
        Ui.answerPermissions(launch, true);
        Ui.waitFor("the splash's skip button", () -> launch.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        Ui.tap(launch, R.id.tv_jump);
        assertEquals(MainActivity.class.getName(), Ui.waitForStart(launch));
        assertTrue(BackendTestRunner.SERVER.store.agreedDevices.contains(sign));
        assertTrue(BackendTestRunner.SERVER.store.devices.contains(sign));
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
}
