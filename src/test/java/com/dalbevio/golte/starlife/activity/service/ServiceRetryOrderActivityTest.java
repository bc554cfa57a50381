/*
 * Tests the order detail screen for single orders and card visits, including contacting the
 * provider and rescheduling. Orders are created and paid through MyOrderKit calls to the stub
 * backend. Each test then opens the detail from the order list and checks the backend's new time
 * against what the screen shows.
 */
package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

@RunWith(BackendTestRunner.class)
public class ServiceRetryOrderActivityTest {

    /**
     * Resets the clock after each test so a shifted time cannot carry into the next one.
     */
    @After
    public void clock() {
        realClock();
    }

    /**
     * Waits for the reschedule button, which appears once the order has loaded.
     */
    private static ServiceRetryOrderActivity detail(String title) {
        MyOrderListActivity list = orders(0);
        waitShows(list, title);
        Ui.tap(list, title);
        ServiceRetryOrderActivity detail = (ServiceRetryOrderActivity) next(list);
        waitShows(detail, "修改时间");
        return detail;
    }

    /** A single order's detail shows what was ordered; "咨询" dials the provider's hotline once calls are allowed. */
    @Test
    public void detailShowsTheOrderAndDialsTheProvider() {
        member();
        String no = single("G1-S1", 5);
        pay(no);
        ServiceRetryOrderActivity detail = detail("日常保洁");
        assertTrue(Ui.shows(detail, "上海市黄浦区人民广场8号楼1201"));
        assertTrue(Ui.shows(detail, order(no).expectDeliveryTime));
        assertTrue(Ui.shows(detail, no) && Ui.shows(detail, "¥88.00") && Ui.shows(detail, "已支付"));
        Ui.tap(detail, R.id.tv_im);
        // The dial intent is only sent after the call permission is granted.
        Ui.answerPermissions(detail, true);
        Intent dial = nextIntent(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial target must match the provider hotline the backend supplies.
        assertEquals("tel:400-820-8821", dial.getDataString());
    }

    /** A single order is moved to another day's free slot; the backend moves it and the detail shows the new time. */
    @Test
    public void aSingleOrderIsRescheduled() {
        member();
        String no = single("G1-S1", 6);
        pay(no);
        String before = order(no).expectDeliveryTime;
        ServiceRetryOrderActivity detail = detail("日常保洁");
        Ui.tap(detail, "修改时间");
        // Picks the day 12 days ahead. The reschedule succeeds only if the backend moves the
        // order, checked by its time changing and starting with that date.
        pickDay(Ui.dialog(), 12);
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        Ui.waitForToast("改约成功!");
        String after = order(no).expectDeliveryTime;
        assertNotEquals(before, after);
        assertTrue(after.startsWith(LocalDate.now().plusDays(12).toString()));
        // The detail must refresh to the backend's new time without being reopened.
        waitShows(detail, after);
    }

    /** A visit of a card is moved on the month calendar (no fee more than a day ahead); a slot must be picked first. */
    @Test
    public void aVisitIsRescheduledOnTheCalendar() {
        member();
        String card = card("K1-S1");
        pay(card);
        String visit = visit(card, 6);
        String before = order(visit).expectDeliveryTime;
        MyOrderListActivity list = orders(0);
        waitShows(list, "保洁次卡（4次）");
        Ui.tap(list, "保洁次卡（4次）");
        ServiceMultipleDetailActivity cardDetail = (ServiceMultipleDetailActivity) next(list);
        // The last-visit row only appears once the card data has loaded, so it is awaited before
        // being tapped.
        Ui.waitFor("the last visit", () -> visible(cardDetail, R.id.ll_last_layout));
        Ui.tap(cardDetail, R.id.ll_last_layout);
        ServiceRetryOrderActivity detail = (ServiceRetryOrderActivity) next(cardDetail);
        waitShows(detail, "修改时间");
        Ui.tap(detail, "修改时间");
        RecyclerView slots = (RecyclerView) Ui.dialog().findViewById(R.id.recycler_time);
        // Slots load asynchronously into the dialog, so confirming waits until at least one row
        // exists.
        Ui.waitFor("the slots", () -> slots.getChildCount() > 0);
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        // Confirming before a slot is chosen is refused with a toast, and the dialog stays open
        // for the next pick.
        assertEquals("请选择服务时间段", Ui.toast());
        tapFreeSlot(slots);
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        Ui.waitForToast("改约成功!");
        assertNotEquals(before, order(visit).expectDeliveryTime);
        waitShows(detail, order(visit).expectDeliveryTime);
    }
}
