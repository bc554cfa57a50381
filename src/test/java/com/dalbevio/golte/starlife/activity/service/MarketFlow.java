package com.dalbevio.golte.starlife.activity.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.fragment.MyServiceFragment;
import com.dalbevio.golte.starlife.util.view.serviceview.ServiceHomeGoldViewLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.WeakHashMap;

import stubserver.Store;

/** Steps of the home-services market jobs that several tests share. */
final class MarketFlow {
    private MarketFlow() {
    }

    static Store store() {
        return BackendTestRunner.SERVER.store;
    }

    /** Signs in a member whose house size and type the backend already knows (as after telling the butler on the first visit). */
    static Store.Member signInWithHouse(String phone) {
        Store.Member m = member(phone);
        synchronized (store()) {
            if (m == null) {
                m = new Store.Member();
                m.memberNo = "MK" + phone;
                m.phone = phone;
                m.nickname = "用户" + phone.substring(7);
                m.created = store().now();
                store().members.put(m.memberNo, m);
            }
            m.areaScopeCode = "A2";
            m.areaHouseCode = "T22";
        }
        signIn(phone);
        return m;
    }

    /** Signs in and forgets the screens the login started (tests open the tabs themselves). */
    static void signIn(String phone) {
        Session.signIn(phone);
        settleRequests();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** A saved service address of the member in Shanghai's served area (what MyAdressEditActivity would have saved). */
    static Store.Address address(Store.Member m, String street, boolean isDefault) {
        Store.Address a = new Store.Address();
        synchronized (store()) {
            a.id = 9000 + store().addresses.size();
            a.memberNo = m.memberNo;
            a.linkman = "张女士";
            a.phone = m.phone;
            a.address = street;
            a.houseNumber = "1号楼101";
            a.city = "上海市";
            a.subRgCode = "021";
            a.addressCoordinate = "121.47,31.23";
            a.houseArea = "A2";
            a.houseType = "T22";
            a.isDefault = isDefault;
            store().addresses.add(a);
        }
        return a;
    }

    /** Opens the screen the given one started last, keeping its intent for returnTo. */
    static Activity open(Activity from) {
        Intent intent = Ui.nextIntent(from);
        if (intent == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<?> parent = SCREENS.get(from);
            if (parent != null) {
                parent.pause();
            }
            Activity a = track(Robolectric.buildActivity(cls, intent).setup(), intent);
            if (parent != null) {
                parent.stop();
            }
            return a;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static final Map<Activity, Intent> STARTS = new WeakHashMap<>();
    private static final Map<Activity, ActivityController<?>> SCREENS = new WeakHashMap<>();

    private static <T extends Activity> T track(ActivityController<T> c, Intent intent) {
        SCREENS.put(c.get(), c);
        STARTS.put(c.get(), intent);
        return c.get();
    }

    /** Hands the finished screen's result back to the one that started it for a result, as Android does. */
    static void returnTo(Activity parent, Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        }
        ActivityController<?> c = SCREENS.get(child);
        if (c != null) {
            c.pause();
        }
        shadowOf(parent).receiveResult(STARTS.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ActivityController<?> p = SCREENS.get(parent);
        if (p != null) {
            p.restart().resume();
        }
        if (c != null) {
            c.stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The storefront section of the given kind (ServiceSingleViewLayout, ServicePlanViewLayout, ...). */
    static View section(MainActivity main, Class<? extends View> kind) {
        ViewGroup sections = market(main).getView().findViewById(R.id.ll_addview);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (kind.isInstance(sections.getChildAt(i))) {
                return sections.getChildAt(i);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " on the storefront");
    }

    /**
     * Lets the backend calls and their answers run until nothing is in flight, without moving the app's clock
     * (so delayed steps, such as the status query one second after paying, wait).
     */
    static void settleRequests() {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        for (int calm = 0; calm < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            calm = d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? calm + 1 : 0;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("backend calls did not settle");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the time sheet of a service screen, picks the day after tomorrow and confirms its first free slot; returns the time shown. */
    static String pickDayAndSlot(Activity detail) {
        Ui.settle(1100);
        Ui.tap(detail, R.id.re_time);
        Dialog sheet = Ui.dialog();
        settleRequests();
        ((ViewGroup) sheet.findViewById(R.id.recycler)).getChildAt(2).performClick();
        settleRequests();
        Ui.tap(sheet, R.id.tv_sure);
        String time = ((TextView) detail.findViewById(R.id.tv_time)).getText().toString();
        if (!time.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{2}:\\d{2}-\\d{2}:\\d{2}")) {
            throw new AssertionError("no time picked: " + time);
        }
        return time;
    }

    /** From the storefront: a category button, then a service card on that page; returns the service screen. */
    static Activity openFromCategory(MainActivity main, String category, String service) {
        Ui.waitFor("the storefront", () -> Ui.shows(main, "单项服务"));
        Ui.tap(section(main, ServiceHomeGoldViewLayout.class), category);
        Activity gold = open(main);
        Ui.waitFor("the category's services", () -> Ui.shows(gold, service));
        Ui.tap(gold, service);
        Activity detail = open(gold);
        Ui.waitFor("the service", () -> Ui.shows(detail, "立即预约") && ((TextView) detail.findViewById(R.id.tv_content)).length() > 0);
        return detail;
    }

    /** Confirms the preselected (or given) spec in the spec sheet and waits for the backend's price. */
    static void pickSpec(Activity detail, String spec) {
        Ui.tap(detail, R.id.re_norms);
        if (spec != null) {
            Ui.tap(Ui.dialog(), spec);
        }
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        settleRequests();
    }

    /** The pre-order as the backend answered it, as JSON text (its JSON classes live outside the test's class loader). */
    static String beanOf(Store.PreOrder pre) {
        try {
            return String.valueOf(Store.PreOrder.class.getField("bean").get(pre));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** In a card's calendar sheet: confirms the first free slot of the day it preselects; returns the time shown. */
    static String pickCalendarSlot(Activity detail) {
        Ui.settle(1100);
        Ui.tap(detail, R.id.re_time);
        Dialog sheet = Ui.dialog();
        ViewGroup slots = sheet.findViewById(R.id.recycler_time);
        Ui.waitFor("the service days", () -> slots.getChildCount() > 0);
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (!((TextView) slots.getChildAt(i).findViewById(R.id.tv_time)).getText().toString().contains("约满")) {
                slots.getChildAt(i).performClick();
                break;
            }
        }
        Ui.tap(sheet, R.id.tv_sure);
        return ((TextView) detail.findViewById(R.id.tv_time)).getText().toString();
    }

    /** Taps the order button of a set-up service screen and opens the confirmation it starts. */
    static Activity order(Activity detail) {
        Ui.settle(1100);
        Ui.tap(detail, R.id.tv_order);
        Ui.waitForStart(detail);
        return open(detail);
    }

    /** The member's newest service order. */
    static Store.SOrder lastOrder(Store.Member m) {
        Store.SOrder last = null;
        synchronized (store()) {
            for (Store.SOrder o : store().orders.values()) {
                last = o.memberNo.equals(m.memberNo) && o.parentOrderNo.isEmpty() ? o : last;
            }
        }
        return last;
    }

    /** The payment provider's notice that the order was paid (only tests may do this). */
    static void paid(String orderNo) {
        synchronized (store()) {
            if (!store().markPaid(orderNo)) {
                throw new AssertionError("not an unpaid order: " + orderNo);
            }
        }
    }

    static Store.Member member(String phone) {
        for (Store.Member m : store().members.values()) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    /** Opens the app's tabs and taps the market tab. */
    static MainActivity openMarket() {
        return tapMarket(openTabs());
    }

    static MainActivity openTabs() {
        return track(Robolectric.buildActivity(MainActivity.class, new Intent()).setup(), null);
    }

    static MainActivity tapMarket(MainActivity main) {
        Ui.tap(main, R.id.navigation_market_lin);
        return main;
    }

    static MyServiceFragment market(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyServiceFragment) {
                return (MyServiceFragment) f;
            }
        }
        throw new AssertionError("no market tab");
    }

    /** The popup window showing now (the intro CustomDialog), or null. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }
}
