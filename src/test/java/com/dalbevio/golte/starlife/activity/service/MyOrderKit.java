package com.dalbevio.golte.starlife.activity.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.calendarview.MaterialCalendarView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.Store;

/**
 * Orders for the my-orders tests, made through the backend endpoints the ordering screens call
 * (address, pre-order, order), with the signed-in member's token; payment only through the store.
 */
final class MyOrderKit {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 9000));
    private static final String[] SLOTS = {"08:00-10:00", "10:00-12:00", "14:00-16:00", "16:00-18:00"};
    static final Store STORE = BackendTestRunner.SERVER.store;

    private MyOrderKit() {
    }

    /** Signs a fresh member in through the login screen, so each test sees only its own orders. */
    static void member() {
        Activity login = Session.signIn(String.format("1391%07d", SEQ.incrementAndGet() * 7 % 10_000_000));
        nextIntent(login); // the tabs the login opens
    }

    static JsonObject call(String method, String path, String json) {
        String token = SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "token");
        Request.Builder b = new Request.Builder().url(System.getProperty("starlife.server") + path).header("x-token", token);
        if ("POST".equals(method)) {
            b.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        }
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            if (o.get("success").getAsInt() != 1) {
                throw new IllegalStateException(path + ": " + o.get("errorMsg").getAsString());
            }
            return o;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A service address in Shanghai's service area; returns its id. */
    static int address() {
        return call("POST", "app/save/adress", "{\"id\":0,\"linkman\":\"李明\",\"phone\":\"13912345678\",\"sex\":1,"
                + "\"address\":\"上海市黄浦区人民广场\",\"houseNumber\":\"8号楼1201\",\"city\":\"上海\",\"subRgCode\":\"021\","
                + "\"addressCoordinate\":\"121.4737,31.2304\",\"houseArea\":\"A2\",\"houseType\":\"T21\",\"isDefault\":true}")
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** An unpaid single-service order of the SKU at the first free slot from the given day on (days from today). */
    static String single(String skuId, int fromDay) {
        int addr = address();
        for (int i = 0; i < 80; i++) {
            int n = SEQ.incrementAndGet();
            String time = LocalDate.now().plusDays(fromDay + i / 4) + " " + SLOTS[(n + i) % 4];
            try {
                JsonObject pre = call("POST", "app/advaceorder", "{\"addrId\":" + addr + ",\"expectDeliveryTime\":\"" + time
                        + "\",\"skuInfos\":[{\"skuId\":\"" + skuId + "\",\"goodsCount\":1}]}");
                return place(pre);
            } catch (IllegalStateException full) {
                // slot taken or too close: try the next one
            }
        }
        throw new IllegalStateException("no free slot");
    }

    /** An unpaid card order of the SKU (K1-S1: 4 visits; K2-S1: monthly). */
    static String card(String skuId) {
        return place(call("POST", "app/pre/order", "{\"skuId\":\"" + skuId + "\",\"addrId\":" + address() + "}"));
    }

    private static String place(JsonObject pre) {
        String code = pre.getAsJsonObject("data").get("beforehandOrderCode").getAsString();
        return call("POST", "app/service/order", "{\"beforehandOrderCode\":\"" + code + "\"}")
                .getAsJsonObject("data").get("orderNo").getAsString();
    }

    /** The payment provider's notice, which only a test may give. */
    static void pay(String orderNo) {
        synchronized (STORE) {
            if (!STORE.markPaid(orderNo)) {
                throw new IllegalStateException("not payable: " + orderNo);
            }
        }
    }

    /** Books a visit of a paid card at the first free slot from the given day; returns the visit's orderNo. */
    static String visit(String cardNo, int fromDay) {
        for (int i = 0; i < 80; i++) {
            String time = LocalDate.now().plusDays(fromDay + i / 4) + " " + SLOTS[(SEQ.incrementAndGet() + i) % 4];
            try {
                call("POST", "app/service/mulit", "{\"parentOrderNo\":\"" + cardNo + "\",\"expectDeliveryTime\":[\"" + time + "\"],\"goodsCode\":\"\"}");
                Store.SOrder card = order(cardNo);
                return card.children.get(card.children.size() - 1);
            } catch (IllegalStateException full) {
                // try the next slot
            }
        }
        throw new IllegalStateException("no free slot");
    }

    static Store.SOrder order(String orderNo) {
        synchronized (STORE) {
            return STORE.orders.get(orderNo);
        }
    }

    /** Moves the backend's clock to the given hours before (negative: after) the order's service start. */
    static void hoursBefore(String orderNo, double hours) {
        String t = order(orderNo).expectDeliveryTime;
        long start = LocalDateTime.parse(t.substring(0, 10) + "T" + t.substring(11, 16))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        synchronized (STORE) {
            STORE.clock = start - (long) (hours * 3_600_000L);
        }
    }

    static void realClock() {
        synchronized (STORE) {
            STORE.clock = 0;
        }
    }

    /** My orders on the given status tab, opened with the extra the Me page puts. */
    static MyOrderListActivity orders(int tab) {
        MyOrderListActivity list = launch(MyOrderListActivity.class, new Intent().putExtra("from", tab));
        Ui.waitFor("the order list", () -> visible(list, R.id.recycler) || visible(list, R.id.ll_nodata));
        return list;
    }

    /** Taps the first row of the list whose text contains the given text. */
    static void tapRow(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (textOf(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps the first slot of the list that is not full. */
    static void tapFreeSlot(RecyclerView slots) {
        Ui.waitFor("the slots", () -> slots.isShown() && slots.getChildCount() > 0);
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (!textOf(slots.getChildAt(i)).contains("约满")) {
                slots.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no free slot shown");
    }

    /** On the one-day picker: taps the day that many days from today; its first free slot is then selected. */
    static void pickDay(Dialog picker, int days) {
        RecyclerView strip = (RecyclerView) picker.findViewById(R.id.recycler);
        RecyclerView slots = (RecyclerView) picker.findViewById(R.id.recycler_view);
        Ui.waitFor("today's slots", () -> slots.getChildCount() > 0);
        strip.scrollToPosition(days);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(days).itemView.performClick();
        Ui.waitFor("a free slot", () -> textOf(slots).split("约满", -1).length - 1 < slots.getChildCount());
    }

    /** Taps the day's cell on the month calendar on screen. */
    static void tapDay(MaterialCalendarView calendar, String isoDate) {
        org.threeten.bp.LocalDate month = calendar.getCurrentDate().getDate();
        org.threeten.bp.LocalDate first = month.minusDays(month.getDayOfWeek().getValue() % 7);
        long index = org.threeten.bp.temporal.ChronoUnit.DAYS.between(first, org.threeten.bp.LocalDate.parse(isoDate.substring(0, 10)));
        ((ViewGroup) calendar.getChildAt(2)).getChildAt((int) index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone has a GPS fix in Shanghai; the geocoder (GeocoderPlaces) knows these places (name, lat, lng, ...) around any point. */
    static void located(Object... places) {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        GeocoderPlaces.PLACES.clear();
        for (int i = 0; i + 2 < places.length; i += 3) {
            Address a = new Address(Locale.SIMPLIFIED_CHINESE);
            a.setFeatureName((String) places[i]);
            a.setAddressLine(0, "上海市黄浦区" + places[i]);
            a.setLocality("上海市");
            a.setSubLocality("黄浦区");
            a.setAdminArea("上海市");
            a.setLatitude((Double) places[i + 1]);
            a.setLongitude((Double) places[i + 2]);
            GeocoderPlaces.PLACES.add(a);
        }
    }

    /** The visible texts of a view and its children, joined. */
    static String textOf(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(textOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static void waitShows(Object screen, String text) {
        Ui.waitFor("\"" + text + "\" on screen", () -> Ui.shows(screen, text));
    }

    /** Hands a finished screen's result to the screen that started it for a result, as Android does. */
    static void deliver(Activity child, Activity parent) {
        Ui.waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final Map<Activity, ActivityController<?>> OPEN = new WeakHashMap<>();

    /** Creates and shows the screen as Android would, keeping its life cycle for leaveAndReturn. */
    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.put(c.get(), c);
        return c.get();
    }

    /** The next screen the given one starts, once it has started it. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        Intent intent = nextIntent(from);
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user goes to another app (a payment app, say) and comes back to the screen. */
    static void leaveAndReturn(Activity screen) {
        OPEN.get(screen).pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextIntent(Activity from) {
        Ui.waitForStart(from);
        return Ui.nextIntent(from);
    }

    static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }
}
