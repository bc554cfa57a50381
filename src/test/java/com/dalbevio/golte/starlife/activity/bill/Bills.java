package com.dalbevio.golte.starlife.activity.bill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/**
 * What the bill and repair tests share: members and houses of their own (so no test depends on another's payments),
 * a fixed backend calendar, the screens they open (closed again after each test) and the message a screen shows.
 */
public final class Bills {
    public static final Store STORE = BackendTestRunner.SERVER.store;
    /** The backend's "now" during these tests: 15 January 2026, so unpaid months fall in known years. */
    private static final long NOW = LocalDateTime.of(2026, 1, 15, 10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    private static int seq;
    private static Intent tabs;
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private static final Map<String, String> NAMES = new HashMap<>();

    private Bills() {
    }

    /**
     * A house 1栋9NNN of 星河湾花园 with a fee of 100.00 a month, unpaid for the months up to this one and payable ahead.
     * Its unit is in no building's unit list, so the rooms others' tests list stay as seeded.
     */
    @SuppressWarnings("unchecked")
    public static String house(int unpaidMonths, int advanceMonths) {
        String code = "TB" + (++seq);
        String json = "{\"houseCode\":\"" + code + "\",\"houseName\":\"" + (9000 + seq) + "\",\"ridgepoleCode\":\"SH001-01\","
                + "\"unitCode\":\"SH001-01-9\",\"fees\":[{\"name\":\"物业管理费\",\"fee\":\"100.00\"}],"
                + "\"unpaidMonths\":" + unpaidMonths + ",\"advanceMonths\":" + advanceMonths + "}";
        try {
            // the backend's own JSON classes (outside the app's sandbox) parse it
            Object tree = Class.forName("com.google.gson.JsonParser", true, Store.class.getClassLoader())
                    .getMethod("parseString", String.class).invoke(null, json);
            Object house = tree.getClass().getMethod("getAsJsonObject").invoke(tree);
            synchronized (STORE) {
                ((Map<String, Object>) (Map<?, ?>) STORE.houses).put(code, house);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        NAMES.put(code, "1栋" + (9000 + seq));
        return code;
    }

    /** The inside name a house shows, e.g. "1栋9003". */
    public static String name(String house) {
        return NAMES.get(house);
    }

    /** Signs in a new member who owns the given approved houses (the first is the current one); returns the login screen. */
    public static Activity member(String... houses) {
        STORE.clock = NOW;
        String phone = "1397700" + (1000 + ++seq);
        Activity login = Session.signIn(phone);
        synchronized (STORE) {
            for (Store.Member m : STORE.members.values()) {
                for (int i = 0; m.phone.equals(phone) && i < houses.length; i++) {
                    Store.Apply a = new Store.Apply();
                    a.id = 700000 + ++seq;
                    a.memberNo = m.memberNo;
                    a.houseCode = houses[i];
                    a.authType = "owner";
                    a.name = "测试业主";
                    a.phone = phone;
                    a.authStatus = 2;
                    a.isSelect = i == 0;
                    STORE.applies.add(a);
                }
            }
        }
        Ui.waitForStart(login);
        tabs = Ui.nextIntent(login); // the start of the tabs, opened by tile() only
        return login;
    }

    /** Opens a screen the way the app's tiles do (no extras), closed after the test. */
    public static <T extends Activity> T launch(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
        OPEN.add(c);
        return c.setup().get();
    }

    /** The amount to pay in the bottom bar of the bills or a bill's months (set by the backend's quote; rows have totals too). */
    public static String total(Activity bills) {
        return ((TextView) bills.findViewById(R.id.ll_below).findViewById(R.id.tv_count)).getText().toString();
    }

    /** Waits until the bottom bar shows the quote for what is now ticked. */
    public static void waitForTotal(Activity bills, String amount) {
        Ui.waitFor("the quote " + amount, () -> amount.equals(total(bills)));
    }

    /** On the bills screen: waits for the first quote, taps pay and returns the confirmation screen the order opened. */
    public static ActivityController<ContinueToPayActivity> pay(ToPayActivity bills) {
        Ui.waitFor("the quote", () -> !total(bills).isEmpty());
        Ui.tap(bills, R.id.tv_sure);
        Ui.waitForStart(bills);
        return controller(bills);
    }

    /** The member who owns the house. */
    public static Store.Member me(String house) {
        for (Store.Apply a : STORE.applies) {
            if (a.houseCode.equals(house)) {
                return STORE.members.get(a.memberNo);
            }
        }
        return null;
    }

    /** The bill order the member's house got last. */
    public static Store.BillOrder order(String house) {
        Store.BillOrder last = null;
        for (Store.BillOrder b : STORE.billOrders.values()) {
            last = b.houseCode.equals(house) ? b : last;
        }
        return last;
    }

    /** After signing in, taps a tile of the home tab and returns the screen it opens. */
    public static <T extends Activity> T tile(String name) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, tabs);
        OPEN.add(c);
        MainActivity main = c.setup().get();
        Ui.waitFor("the home tile " + name, () -> Ui.shows(main, name));
        Ui.tap(main, name);
        return open(main);
    }

    /** The screen the given one started last, created and resumed, and closed after the test. */
    public static <T extends Activity> T open(Activity from) {
        ActivityController<T> c = controller(from);
        return c == null ? null : c.get();
    }

    /** As open, but with the controller for pausing and resuming (the user leaves the app and comes back). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            OPEN.add(c);
            return c.setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user leaves the screen (another app opens) and comes back to it. */
    public static void leaveAndReturn(ActivityController<?> c) {
        c.pause().stop();
        c.restart().start().resume();
    }

    /** Asserts that the screen or dialog shows all these texts (each as a whole view text). */
    public static void assertShows(Object screen, String... texts) {
        List<String> shown = Ui.texts(screen);
        if (!shown.containsAll(Arrays.asList(texts))) {
            throw new AssertionError("expected " + Arrays.asList(texts) + " among " + shown);
        }
    }

    /** Taps a view of a list row (the row itself for id 0) on a screen or dialog. */
    public static void tapRow(Object screen, int list, int position, int id) {
        RecyclerView rv = Ui.root(screen).findViewById(list);
        rv.scrollToPosition(position);
        Ui.waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After each test: closes the screens it opened (they leave the event bus and the screen stack) and frees the clock. */
    public static void close() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                OPEN.get(i).destroy(); // a screen that was not showing
            }
        }
        OPEN.clear();
        STORE.clock = 0;
    }
}
