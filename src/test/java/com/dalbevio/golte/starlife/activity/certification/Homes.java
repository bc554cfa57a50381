package com.dalbevio.golte.starlife.activity.certification;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.login.LoginActivity;
import com.dalbevio.golte.starlife.util.view.CertificationHouseViewLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Store;

/** Members and houses for the house and tab jobs: fresh phones, houses already on file for them, the tab screens. */
public final class Homes {
    private static int next = (int) (System.nanoTime() % 5000);

    private Homes() {
    }

    /** The device's geocoder places every fix in Hangzhou. */
    @Implements(Geocoder.class)
    public static class InHangzhou {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.SIMPLIFIED_CHINESE);
            a.setLocality("杭州市");
            return Collections.singletonList(a);
        }
    }

    /** Location is allowed and the device has a fix (in Hangzhou with {@link InHangzhou}). */
    public static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A phone no seed member or register entry uses. */
    public static synchronized String freshPhone() {
        return String.format("1520000%04d", next++ % 10000);
    }

    /** Signs the phone in on the SMS screen; the backend then gets what the member already has; returns the tabs the login opens. */
    public static MainActivity signIn(String phone, Runnable alreadyOnFile) {
        LoginActivity login = Session.signIn(phone);
        alreadyOnFile.run();
        Ui.waitForStart(login);
        return (MainActivity) Ui.next(login);
    }

    /** Signs in as above, for a test that opens its screen itself (the tabs the login opens are left unbuilt). */
    public static void signedIn(String phone, Runnable alreadyOnFile) {
        LoginActivity login = Session.signIn(phone);
        alreadyOnFile.run();
        Ui.waitForStart(login);
        Ui.nextIntent(login);
    }

    /** The finished screen's result reaches the screen that started it, as Android delivers it. */
    public static void returnResult(Activity finished, Activity starter) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Ui.settle(50);
    }

    /** The backend already holds this member's application for the house (status 2 = approved); the member too. */
    public static Store.Apply onFile(String phone, String houseCode, String authType, String name, int status) {
        Store st = BackendTestRunner.SERVER.store;
        synchronized (st) {
            Store.Member m = st.memberByPhone(phone);
            if (m == null) {
                m = new Store.Member();
                m.memberNo = "T" + phone;
                m.phone = phone;
                m.nickname = name;
                st.members.put(m.memberNo, m);
            }
            return st.addApply(m, houseCode, authType, name, phone, status);
        }
    }

    /** An owner of the house has already added this phone as a household member. */
    public static Store.Temp invited(String houseCode, String name, String phone) {
        Store.Temp t = new Store.Temp();
        t.id = 900000 + next++;
        t.houseCode = houseCode;
        t.custName = name;
        t.custPhone = phone;
        t.authType = "ownerRelation";
        synchronized (BackendTestRunner.SERVER.store) {
            BackendTestRunner.SERVER.store.temps.add(t);
        }
        return t;
    }

    /** The member's applications the backend holds now. */
    public static List<Store.Apply> applies(String phone) {
        List<Store.Apply> out = new ArrayList<>();
        synchronized (BackendTestRunner.SERVER.store) {
            for (Store.Apply a : BackendTestRunner.SERVER.store.applies) {
                if (a.phone.equals(phone)) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        return (T) main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The visible member line (in an expanded house of My houses) that shows the name. */
    public static CertificationHouseViewLayout member(View screen, String name) {
        if (screen instanceof CertificationHouseViewLayout && Ui.shows(screen, name)) {
            return (CertificationHouseViewLayout) screen;
        }
        if (screen instanceof ViewGroup && screen.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) screen).getChildCount(); i++) {
                CertificationHouseViewLayout m = member(((ViewGroup) screen).getChildAt(i), name);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
