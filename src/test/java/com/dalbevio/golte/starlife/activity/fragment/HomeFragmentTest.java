package com.dalbevio.golte.starlife.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.certification.Homes;
import com.dalbevio.golte.starlife.util.location.AppSinceLocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(BackendTestRunner.class)
public class HomeFragmentTest {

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

    @Before
    public void freshLocationClient() {
        AppSinceLocationUtil.getInstance().onDestroyLocation();
    }

    static HomeFragment home(MainActivity main) {
        return Homes.tab(main, HomeFragment.class);
    }

    static String label(MainActivity main) {
        return ((TextView) home(main).getView().findViewById(R.id.tv_certify)).getText().toString();
    }

    /** HOME-1: signed out, Home shows the city's page (banner, tiles, news, goods); the label shows the located city and a pull to refresh loads that city's page. */
    @Test
    @Config(shadows = InHangzhou.class)
    public void signedOutHomeShowsTheLocatedCity() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity main = Ui.launch(MainActivity.class, new Intent());
        Ui.waitFor("the default city's page", () -> Ui.shows(main, "关于增设电动车充电桩的意见征集"));
        for (String t : new String[]{"物业缴费", "我的房屋", "新居开荒", "生活指南", "热门服务", "为你推荐", "油烟机清洗"}) {
            assertTrue(t, Ui.shows(main, t));
        }
        Ui.waitFor("the located city", () -> label(main).equals("杭州市"));
        ((SwipeRefreshLayout.OnRefreshListener) home(main)).onRefresh();
        Ui.waitFor("the located city's page", () -> Ui.shows(main, "西溪湿地健步走"));
    }
}
