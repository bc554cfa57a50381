/*
 * Drives the market tab of the main screen against the stub backend. Each test signs a member in,
 * seeds addresses straight into the store and opens the storefront. It then checks which city's
 * services the storefront shows as the address or city changes. Location comes from a Robolectric
 * GPS fix plus the GeocoderPlaces list registered through the Config annotation; that list is
 * static, so it is emptied after every test. Screens opened from the storefront are followed with
 * MarketFlow.open and left with MarketFlow.returnTo before the storefront is checked again.
 */
package com.dalbevio.golte.starlife.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.view.serviceview.ServiceHomeGoldViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import stubserver.Store;

/**
 * The shadow is registered for the whole class, so every location lookup in these tests answers
 * from GeocoderPlaces.PLACES.
 */
@RunWith(BackendTestRunner.class)
@Config(shadows = GeocoderPlaces.class)
public class MyServiceFragmentTest {

    /** Later tests must not get this test's places. */
    @After
    public void forgetPlaces() {
        GeocoderPlaces.PLACES.clear();
    }

    /** The storefront follows the default address, then the saved address picked in the location bar. */
    @Test
    public void storefrontFollowsTheChosenAddress() {
        // The first address is the default and sets the starting storefront; the second is saved
        // as non-default.
        Store.Member m = MarketFlow.signInWithHouse("13911110002");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        Store.Address beijing = MarketFlow.address(m, "朝阳区建国路1号", false);
        // The second address is edited on the store's own object after saving, which gives it
        // region code 010 and coordinates near Beijing; picking it later must land in a city the
        // storefront reports as not served.
        beijing.subRgCode = "010";
        beijing.addressCoordinate = "116.46,39.91";
        MainActivity main = MarketFlow.openMarket();
        Ui.waitFor("the storefront", () -> Ui.shows(main, "单项服务"));
        assertTrue(Ui.shows(main, "徐汇区漕溪北路88号"));
        assertTrue(Ui.shows(main, "新居开荒套餐"));
        assertTrue(Ui.shows(main, "¥158.00/台"));

        Ui.tap(main, R.id.re_location);
        Activity list = MarketFlow.open(main);
        // The intent that started the list carries from=1 when it is opened from the location bar.
        assertEquals(1, list.getIntent().getIntExtra("from", 0));
        Ui.waitFor("the saved addresses", () -> Ui.shows(list, "朝阳区建国路1号1号楼101"));
        Ui.tap(list, "朝阳区建国路1号1号楼101");
        MarketFlow.returnTo(main, list);
        // After returning, the storefront follows the picked address: the single-service section
        // goes away and the choice is kept in the changecityadress preference.
        Ui.waitFor("the unserved city", () -> Ui.shows(main, "当前城市暂未开通服务"));
        assertTrue(Ui.shows(main, "朝阳区建国路1号"));
        assertFalse(Ui.shows(main, "单项服务"));
        assertTrue(SharedPreferencesUtil.getString(main, "changecityadress").contains("朝阳区建国路1号"));
    }

    /** Without a saved address the storefront is the located city's (none here); a picked city shows its services. */
    @Test
    public void storefrontFollowsTheLocatedThenThePickedCity() {
        // No saved address is seeded, so the storefront has to come from location.
        MarketFlow.signInWithHouse("13911110003");
        Address here = new Address(Locale.SIMPLIFIED_CHINESE);
        here.setLocality("北京市");
        // The geocoder list holds one place whose locality is 北京市. The location permissions are
        // granted, and a fix near Beijing is pushed through the shadow LocationManager before the
        // tabs open.
        GeocoderPlaces.PLACES.clear();
        GeocoderPlaces.PLACES.add(here);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.46);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MainActivity main = MarketFlow.openTabs();
        // The market tab is tapped only once a city has been written to the Location preference,
        // so the storefront is built from the geocoded city.
        Ui.waitFor("the located city", () -> !SharedPreferencesUtil.getString(app, "Location").isEmpty());
        MarketFlow.tapMarket(main);
        Ui.waitFor("the located city's page", () -> Ui.shows(main, "北京市") && Ui.shows(main, "当前城市暂未开通服务"));

        Ui.tap(main, R.id.re_location);
        Activity picker = MarketFlow.open(main);
        Ui.waitFor("the cities", () -> Ui.shows(picker, "杭州"));
        // A city picked from the list replaces the located one; for 杭州 the single-service section
        // has to appear.
        Ui.tap(picker, "杭州");
        MarketFlow.returnTo(main, picker);
        Ui.waitFor("the picked city's storefront", () -> Ui.shows(main, "杭州") && Ui.shows(main, "单项服务"));
    }

    /** A category button opens its page with the sections the backend groups; a card there opens the service. */
    @Test
    public void categoryShowsItsSections() {
        Store.Member m = MarketFlow.signInWithHouse("13911110004");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Ui.waitFor("the storefront", () -> Ui.shows(main, "单项服务"));
        // The category button sits in the ServiceHomeGoldViewLayout section. The page it opens
        // must carry cId C2 and list both a single service and a card.
        Ui.tap(MarketFlow.section(main, ServiceHomeGoldViewLayout.class), "家电清洗");
        Activity gold = MarketFlow.open(main);
        assertEquals("C2", gold.getIntent().getStringExtra("cId"));
        Ui.waitFor("the sections", () -> Ui.shows(gold, "油烟机清洗") && Ui.shows(gold, "保洁次卡（4次）"));
        Ui.tap(gold, "油烟机清洗");
        // Tapping a single service must start SingleDetailActivity with that service's code, G3.
        Intent single = Ui.nextIntent(gold);
        assertEquals(SingleDetailActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("G3", single.getStringExtra("code"));
    }
}
