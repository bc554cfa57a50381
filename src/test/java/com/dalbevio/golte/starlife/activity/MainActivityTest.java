/*
 * Robolectric tests of the tabbed main screen and its update offer, run against the stub backend
 * whose shared Store holds the seeded replies. A test launches MainActivity, drives it through
 * taps, back keys or activity results, and then checks the icons, labels, visible pages, dialogs
 * and started intents. Tests that change the seeded "version" reply put it back in a finally
 * block, because the Store is static and every later test would otherwise see the changed version.
 * The update download test also builds DownLoadService by hand and listens to its progress
 * broadcasts.
 */
package com.dalbevio.golte.starlife.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.fragment.ButlerFragment;
import com.dalbevio.golte.starlife.activity.fragment.HomeFragment;
import com.dalbevio.golte.starlife.activity.fragment.LifeFragment;
import com.dalbevio.golte.starlife.activity.fragment.MeFragment;
import com.dalbevio.golte.starlife.activity.fragment.MyServiceFragment;
import com.dalbevio.golte.starlife.util.FilePathUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.DownLoadDialog;
import com.dalbevio.golte.starlife.util.download.DownLoadService;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class MainActivityTest {
    private static final Store STORE = BackendTestRunner.SERVER.store;
    /**
     * TABS, ICONS, LABELS, SELECTED and PAGES are parallel arrays: index i names the same tab in
     * each, with home at 0. Adding or reordering a tab means changing all five at the same index.
     */
    private static final int[] TABS = {R.id.navigation_home_lin, R.id.navigation_market_lin, R.id.navigation_butler_lin,
            R.id.navigation_life_lin, R.id.navigation_me_lin};
    private static final int[] ICONS = {R.id.navigation_home_img, R.id.navigation_market_img, R.id.navigation_butler_img,
            R.id.navigation_life_img, R.id.navigation_me_img};
    private static final int[] LABELS = {R.id.navigation_home_tv, R.id.navigation_market_tv, R.id.navigation_butler_tv,
            R.id.navigation_life_tv, R.id.navigation_me_tv};
    private static final int[] SELECTED = {R.mipmap.icon_home_select, R.mipmap.icon_market_select, R.mipmap.icon_bulter_select,
            R.mipmap.icon_life_select, R.mipmap.icon_me_select};
    /**
     * The full class names of these pages serve as fragment tags in assertSelected, so a page is
     * only found if MainActivity tags it with its fragment class's name.
     */
    private static final Class<?>[] PAGES = {HomeFragment.class, MyServiceFragment.class, ButlerFragment.class,
            LifeFragment.class, MeFragment.class};

    /** Each of the five tabs shows its page with its icon and label highlighted; back on a tab goes home, twice on home exits. */
    @Test
    public void tabsSwitchAndBackGoesHomeThenExits() {
        MainActivity main = Ui.launch(MainActivity.class, null);
        for (int i = 0; i < TABS.length; i++) {
            Ui.tap(main, TABS[i]);
            assertSelected(main, i);
        }
        // After the loop the last tab (index 4) is selected. The first back returns to home, the
        // second only shows the exit toast, and the third finishes the screen, so these three
        // calls must stay in this order.
        back(main);
        assertSelected(main, 0);
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** When the backend has a newer version the start shows the update dialog; its button hands over to an app store. */
    @Test
    public void newerVersionOffersTheUpdate() {
        String version = STORE.seedJson("version");
        // The seeded reply reports newer() with isForcedUpdate 1, and the check on iv_close below
        // relies on this forced flag.
        STORE.setSeedJson("version", "{\"versionCode\":\"" + newer() + "\",\"isForcedUpdate\":1,\"description\":\"修复已知问题\",\"packageUrl\":\"\"}");
        try {
            MainActivity main = Ui.launch(MainActivity.class, null);
            Ui.waitFor("the update dialog", () -> Ui.dialog() instanceof DownLoadDialog);
            Dialog dialog = Ui.dialog();
            assertTrue(Ui.shows(dialog, "修复已知问题"));
            // The dialog shows the offered version itself, for example "2.0.0".
            assertTrue(Ui.shows(dialog, newer()));
            assertFalse("a forced update has no close", Ui.root(dialog).findViewById(R.id.iv_close).isShown());
            Ui.tap(dialog, "立即更新");
            Intent store = Ui.nextIntent(main);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString(), store.getDataString().contains("com.dalbevio.golte.starlife"));
            assertFalse(dialog.isShowing());
        } finally {
            STORE.setSeedJson("version", version);
        }
    }

    /** No update dialog while the app's version is the backend's. */
    @Test
    public void currentVersionOffersNothing() {
        Ui.launch(MainActivity.class, null);
        // This waits only until no call is running, then lets the looper run for 100 ms without
        // moving the clock. A late answer that would open the dialog therefore gets its chance
        // before the dialog is asserted absent.
        Ui.waitFor("the start's requests", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Ui.settle(100);
        assertFalse(Ui.dialog() instanceof DownLoadDialog);
    }

    /**
     * Once installing is allowed (the system's settings screen answers request 10086, the only way the code
     * reaches its download), DownLoadService fetches the package with progress, the dialog closes and the installer gets the file.
     */
    @Test
    public void allowedInstallDownloadsThePackageForTheInstaller() throws Exception {
        // The 300 KB of random bytes from the fixed seed 7 are the same in every run, and the file
        // is large enough to produce several progress broadcasts. The store is locked because the
        // stub server reads it from its own thread.
        byte[] apk = new byte[300 * 1024];
        new java.util.Random(7).nextBytes(apk);
        synchronized (STORE) {
            STORE.files.put("starlife-new.apk", apk);
        }
        String version = STORE.seedJson("version");
        STORE.setSeedJson("version", "{\"versionCode\":\"" + newer() + "\",\"isForcedUpdate\":0,\"description\":\"修复已知问题\","
                + "\"packageUrl\":\"{base}files/starlife-new.apk\"}");
        try {
            MainActivity main = Ui.launch(MainActivity.class, null);
            Ui.waitFor("the update dialog", () -> Ui.dialog() instanceof DownLoadDialog);
            Dialog dialog = Ui.dialog();
            List<Integer> progress = new ArrayList<>();
            List<String> shown = new ArrayList<>();
            // The receiver is registered before the download starts, so it sees every progress
            // broadcast. At each broadcast it also records the btn_exit text, which shows whether
            // the dialog displays the progress as "N%".
            LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    progress.add(intent.getIntExtra("pro", -1));
                    shown.add(((TextView) dialog.findViewById(R.id.btn_exit)).getText().toString());
                }
            }, new IntentFilter("com.UpReciver.MYACTION"));
            // Installing must be allowed before the result arrives; only then does
            // onActivityResult start DownLoadService.
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
            main.onActivityResult(10086, Activity.RESULT_OK, null);
            // Robolectric only records a started service, so the test builds it from the recorded
            // intent and runs startCommand itself.
            Intent start = shadowOf(main).getNextStartedService();
            assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
            DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1).get();
            // The installer is started from the application, not from the screen, so its start is
            // read from the application's shadow.
            Ui.waitFor("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(FilePathUtil.getUploadPath(), "starlife_update.apk").toPath()));
            // More than two progress values must arrive, and the last must be 100.
            assertTrue(progress.toString(), progress.size() > 2 && progress.get(progress.size() - 1) == 100);
            assertEquals("the dialog shows the progress", progress.get(0) + "%", shown.get(0));
            assertFalse(dialog.isShowing());
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            STORE.setSeedJson("version", version);
        }
    }

    /** A version above the app's own. */
    private static String newer() {
        // The major part of the app's version name plus one, then ".0.0"; for example "3.1.4"
        // gives "4.0.0". A major part that is not a number makes parseInt throw.
        return (Integer.parseInt(Tools.getVersionName(RuntimeEnvironment.getApplication()).split("\\.")[0]) + 1) + ".0.0";
    }

    private static void assertSelected(MainActivity main, int tab) {
        // A tab counts as selected when its icon was created from SELECTED[i], its label has the
        // text_222222 colour and its page is visible. Each index is checked both ways: the chosen
        // tab must pass all three checks and every other tab must fail them.
        int on = main.getResources().getColor(R.color.text_222222);
        for (int i = 0; i < TABS.length; i++) {
            int icon = shadowOf(((ImageView) main.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId();
            assertEquals("tab " + i + " icon", i == tab, icon == SELECTED[i]);
            assertEquals("tab " + i + " label", i == tab, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor() == on);
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(PAGES[i].getName());
            assertEquals("tab " + i + " page", i == tab, page != null && page.isVisible());
        }
    }

    /**
     * A real key press is sent as DOWN then UP; the looper idle afterwards runs the posted work,
     * such as a page switch or a toast, before the caller asserts.
     */
    private static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
