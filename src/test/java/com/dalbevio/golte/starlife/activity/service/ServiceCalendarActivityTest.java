/*
 * Exercises the visits of a card order through three screens: the list row, the booking calendar
 * and the service calendar. Orders are built and paid through MyOrderKit's backend calls.
 * hoursBefore moves the store's clock relative to a visit's start, which reaches the late-fee and
 * rating states; the After hook restores the real clock for later tests. visitDay finds the
 * visit's cell in the month grid with tapDay, which counts days from the Sunday on or before the
 * calendar's current date.
 */
package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.util.calendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class ServiceCalendarActivityTest {

    @After
    public void clock() {
        realClock();
    }

    /** Opens the card's service calendar from its row and shows the visits of the visit's day. */
    private static ServiceCalendarActivity visitDay(String visit) {
        // Tab 0 shows the card row, and its 查看日历 button leads to the service calendar.
        MyOrderListActivity list = orders(0);
        waitShows(list, "查看日历");
        Ui.tap(list, "查看日历");
        ServiceCalendarActivity calendar = (ServiceCalendarActivity) next(list);
        // Once loaded, the calendar shows either the day's order area or a tip. Only then is the
        // day cell tapped, dated by the first ten characters of the visit's expectDeliveryTime.
        Ui.waitFor("the month's days", () -> visible(calendar, R.id.ll_oder) || visible(calendar, R.id.tv_tips));
        tapDay((MaterialCalendarView) calendar.findViewById(R.id.calendarView), order(visit).expectDeliveryTime);
        Ui.waitFor("the day's visits", () -> ((RecyclerView) calendar.findViewById(R.id.recycler)).getChildCount() > 0);
        return calendar;
    }

    /** A card's visit is booked on the booking calendar; a slot must be picked, then the counts move. */
    @Test
    public void aVisitIsBookedOnTheCalendar() {
        member();
        String card = card("K1-S1");
        pay(card);
        MyOrderListActivity list = orders(0);
        waitShows(list, "去预约");
        Ui.tap(list, "去预约");
        MyOrderDateActivity date = (MyOrderDateActivity) next(list);
        RecyclerView slots = (RecyclerView) date.findViewById(R.id.recycler_time);
        Ui.waitFor("the day's slots", () -> slots.isShown() && slots.getChildCount() > 0);
        // Confirming before a slot is picked must only toast and book nothing.
        Ui.tap(date, R.id.tv_sure);
        assertEquals("请选择服务时间", Ui.toast());
        tapFreeSlot(slots);
        Ui.tap(date, R.id.tv_sure);
        Ui.waitFor("the booking", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "预约成功"));
        assertTrue(Ui.shows(Ui.dialog(), "剩余可预约3次，是否继续预约？"));
        // After one booking, the four-visit K1-S1 card has three left. Once the date screen's
        // result reaches the list, the store must hold one child visit and a residue of 3.
        Ui.tap(Ui.dialog(), "确认");
        deliver(date, list);
        waitShows(list, "可预约：3次");
        assertTrue(Ui.shows(list, "待使用：1次"));
        assertEquals(1, order(card).children.size());
        assertEquals(3, order(card).residue);
    }

    /** A visit more than a day ahead is cancelled with a reason at no fee; the after-sales line can be called. */
    @Test
    public void aVisitIsCancelledAndAfterSalesCalled() {
        member();
        String card = card("K1-S1");
        pay(card);
        // visit books through the backend three or more days out, so the cancel falls more than a
        // day ahead and carries no fee.
        String visit = visit(card, 3);
        ServiceCalendarActivity calendar = visitDay(visit);
        Ui.tap(calendar, "咨询");
        // With the call permission granted, the dial intent is started carrying the after-sales
        // number.
        Ui.answerPermissions(calendar, true);
        Intent dial = nextIntent(calendar);
        assertEquals("tel:400-820-8821", dial.getDataString());
        Ui.tap(calendar, "取消预约");
        ServiceCancelReasonActivity reason = (ServiceCancelReasonActivity) next(calendar);
        waitShows(reason, "时间安排有变");
        Ui.tap(reason, "时间安排有变");
        Ui.tap(reason, R.id.tv_sure);
        // The reason screen's result goes back to the calendar, which shows the notice. The visit
        // then has status 4, and the card can again be booked 4 times.
        deliver(reason, calendar);
        Ui.waitFor("the cancel notice", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "服务人员将尽快与您联系，请保持电话畅通"));
        Ui.tap(Ui.dialog(), "我知道了");
        waitShows(calendar, "可预约：4次");
        assertEquals(4, order(visit).orderStatus);
        assertEquals("时间安排有变", order(visit).cancelReason);
    }

    /** Moving a visit within a day of its start costs the late fee: confirmed, the fee bill opens for payment. */
    @Test
    public void aLateRescheduleAsksForTheFee() {
        member();
        String card = card("K1-S1");
        pay(card);
        String visit = visit(card, 3);
        // Setting the clock 10 hours before the visit puts it within a day of its start, so
        // changing its time asks for the 30.00 fee. After confirming, the store must hold exactly
        // one fee bill with reqType 1 for this visit.
        hoursBefore(visit, 10);
        ServiceCalendarActivity calendar = visitDay(visit);
        Ui.tap(calendar, "修改时间");
        tapFreeSlot((RecyclerView) Ui.dialog().findViewById(R.id.recycler_time));
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        Ui.waitFor("the fee", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "距服务开始已不足10小时，修改或取消需支付30.00元费用，是否继续？"));
        Ui.tap(Ui.dialog(), "确定");
        ToPayedActivity pay = (ToPayedActivity) next(calendar);
        waitShows(pay, "¥30.00");
        assertEquals(1, STORE.feeBills.values().stream().filter(f -> f.orderNo.equals(visit) && f.reqType == 1).count());
    }

    /** A served visit is rated from the calendar. */
    @Test
    public void aServedVisitIsRated() {
        member();
        String card = card("K1-S1");
        pay(card);
        String visit = visit(card, 3);
        // A clock 3 hours past the start makes the visit rateable. Closing the sheet after one
        // answer must finish the visit with status 16.
        hoursBefore(visit, -3);
        ServiceCalendarActivity calendar = visitDay(visit);
        Ui.tap(calendar, "去评价");
        Ui.waitFor("the rating sheet", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "一般"));
        Ui.tap(Ui.dialog(), "一般");
        Ui.tap(Ui.dialog(), R.id.iv_close);
        Ui.waitForToast("评价成功");
        assertEquals(16, order(visit).orderStatus);
        assertEquals("一般", order(visit).satisfactionAnswer);
    }
}
