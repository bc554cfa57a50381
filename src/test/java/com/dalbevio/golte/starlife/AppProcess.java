package com.dalbevio.golte.starlife;

import android.support.v4.content.FileProvider;

import com.dalbevio.golte.starlife.util.location.AppSinceLocationUtil;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.Dispatcher;

/**
 * What a new app process starts without and Robolectric keeps between the tests of one sandbox: the app's screen
 * stack, the event bus's subscribers, the file provider's roots (each test has its own data folders), the location
 * client, and backend calls still in flight (whose answers would reach the next test).
 */
public final class AppProcess {
    private AppProcess() {
    }

    public static void start() throws ReflectiveOperationException {
        AppManager screens = AppManager.getInstance();
        while (screens.getTopActivity() != null) {
            screens.removeActivity(screens.getTopActivity());
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static void stop() throws InterruptedException {
        AppSinceLocationUtil.getInstance().onDestroyLocation();
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        long end = System.currentTimeMillis() + 5000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }
}
