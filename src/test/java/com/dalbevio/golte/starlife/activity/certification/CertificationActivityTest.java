/*
 * Walks the add-house flow through the city, community, building, unit and room pickers to the
 * identity form, with location pinned to Hangzhou by the Homes.InHangzhou shadow. Pickers are
 * reached with Ui.next on the screen before them. Their lists load after the screen opens, so each
 * one is waited for. A picked city is handed back with Homes.returnResult.
 */
package com.dalbevio.golte.starlife.activity.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.CityPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(BackendTestRunner.class)
@Config(shadows = Homes.InHangzhou.class)
public class CertificationActivityTest {

    @Before
    public void located() {
        Homes.locate();
    }

    /** "add house" in My houses lists the located city's communities; another city, a community, building, unit and a searched room lead to the identity form for that room. */
    @Test
    public void addHouseStepByStep() {
        // A fresh member with no house on file, so My houses starts empty.
        Homes.signedIn(Homes.freshPhone(), () -> { });
        CertificationHouseActivity houses = Ui.launch(CertificationHouseActivity.class, new Intent());
        Ui.waitFor("no houses yet", () -> Ui.shows(houses, "暂无房屋"));
        Ui.tap(houses, "添加房屋");
        CertificationActivity add = (CertificationActivity) CertificationHouseActivityTest.next(houses);
        // The located city from the shadow is Hangzhou, whose community 西溪名苑 is listed.
        Ui.waitFor("the located city's communities", () -> Ui.shows(add, "西溪名苑") && Ui.shows(add, "杭州"));
        Ui.tap(add, "切换城市");
        CityPickerActivity cities = (CityPickerActivity) Ui.next(add);
        Ui.waitFor("the cities", () -> Ui.shows(cities, "上海"));
        Ui.tap(cities, "上海");
        // The city picker's result goes back to the add screen, which reloads with Shanghai's
        // communities.
        Homes.returnResult(cities, add);
        Ui.waitFor("Shanghai's communities", () -> Ui.shows(add, "星河湾花园") && Ui.shows(add, "月湖公寓"));
        Ui.tap(add, "星河湾花园");
        CertificationBulidingActivity buildings = (CertificationBulidingActivity) Ui.next(add);
        Ui.waitFor("the buildings", () -> Ui.shows(buildings, "1栋") && Ui.shows(buildings, "2栋"));
        Ui.tap(buildings, "1栋");
        CertificationUnitsActivity units = (CertificationUnitsActivity) Ui.next(buildings);
        Ui.waitFor("the units", () -> Ui.shows(units, "2单元"));
        Ui.tap(units, "2单元");
        CertificationRoomActivity rooms = (CertificationRoomActivity) Ui.next(units);
        Ui.waitFor("the rooms", () -> Ui.shows(rooms, "201") && Ui.shows(rooms, "202"));
        ((EditText) rooms.findViewById(R.id.edittext)).setText("202");
        Ui.waitFor("the searched room", () -> !Ui.shows(rooms, "201"));
        Ui.tap(Homes.row(rooms.findViewById(R.id.room_recycler), "202"), "202");
        IdentityActivity form = (IdentityActivity) Ui.next(rooms);
        // The identity form receives the picked room's code in the code extra.
        assertEquals("SH001-01-2-0202", form.getIntent().getStringExtra("code"));
        assertTrue(Ui.shows(form, "星河湾花园") && Ui.shows(form, "1栋/2单元/202"));
    }

    /** The search finds communities and cities by name; an unknown name shows that no service is open; a found city lists its communities. */
    @Test
    public void searchFindsCommunitiesAndCities() {
        Homes.signedIn(Homes.freshPhone(), () -> { });
        CertificationActivity add = Ui.launch(CertificationActivity.class, new Intent());
        Ui.waitFor("the located city's communities", () -> Ui.shows(add, "西溪名苑"));
        // Tapping the search field opens a separate search screen.
        Ui.tap(add, R.id.edittext);
        CertificationSearchViewActivity search = (CertificationSearchViewActivity) Ui.next(add);
        EditText box = search.findViewById(R.id.edittext);
        // A name that matches no city or community gives the no-service message.
        box.setText("火星");
        Ui.waitFor("no result", () -> Ui.shows(search, "当前城市未开通服务"));
        box.setText("月湖");
        Ui.waitFor("the community", () -> Ui.shows(search, "月湖公寓"));
        Ui.tap(search, "月湖公寓");
        CertificationBulidingActivity buildings = (CertificationBulidingActivity) Ui.next(search);
        Ui.waitFor("its buildings", () -> Ui.shows(buildings, "A座"));
        // The search screen stays open behind the buildings screen, so its box can be used again.
        // One character now matches the city Shanghai, and 月湖公寓 no longer shows.
        box.setText("上");
        Ui.waitFor("the city", () -> Ui.shows(search, "上海") && !Ui.shows(search, "月湖公寓"));
        Ui.tap(search, "上海");
        Homes.returnResult(search, add);
        // The add screen swaps the located city's communities for Shanghai's.
        Ui.waitFor("Shanghai's communities", () -> Ui.shows(add, "星河湾花园") && !Ui.shows(add, "西溪名苑"));
    }
}
