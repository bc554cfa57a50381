/*
 * Tests the visit-card detail screen reached from the first tab of the order list. MyOrderKit
 * helpers create the member, card and visits in the stub backend and can shift its clock. Each
 * test pays for a card, may cancel or book through backend calls, opens the detail through
 * detail(), then checks visit counts, fee bills, the refund flow or booking.
 */
package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

@RunWith(BackendTestRunner.class)
public class ServiceMultipleDetailActivityTest {

    /**
     * Restores the real clock after each test, since some tests shift it and a shifted clock would
     * leak into the next test.
     */
    @After
    public void clock() {
        realClock();
    }

    /**
     * Opens the card from the order list and waits for the bookable-count label, so the detail's
     * data has loaded before the caller reads it.
     */
    private static ServiceMultipleDetailActivity detail() {
        MyOrderListActivity list = orders(0);
        waitShows(list, "保洁次卡（4次）");
        Ui.tap(list, "保洁次卡（4次）");
        ServiceMultipleDetailActivity detail = (ServiceMultipleDetailActivity) next(list);
        waitShows(detail, "可预约");
        return detail;
    }

    /** A card's detail shows visits left and used, the last visit and the pending fee bill, which opens for payment. */
    @Test
    public void cardDetailShowsVisitsAndPendingBills() {
        member();
        String card = card("K1-S1");
        pay(card);
        String visit = visit(card, 3);
        // Shifts the clock relative to the visit so the cancellation below counts as late. That
        // late cancellation produces the pending fee bill the detail later lists.
        hoursBefore(visit, 10);
        call("POST", "app/refund/bill", "{\"orderNo\":\"" + visit + "\",\"reqType\":0,\"cancelReason\":\"临时有事\"}");
        // The clock goes back before the screens open, so they load under real time.
        realClock();
        ServiceMultipleDetailActivity detail = detail();
        // After the cancellation the card shows 3 visits bookable, 1 pending and 0 used.
        assertTrue(Ui.shows(detail, "可预约：3次") && Ui.shows(detail, "待使用：1次") && Ui.shows(detail, "已使用：0次"));
        assertTrue(Ui.shows(detail, order(visit).expectDeliveryTime) && Ui.shows(detail, "已派单"));
        assertTrue(Ui.shows(detail, "可申请退款1次"));
        // The pending-bill row opens payment for the 30.00 fee.
        Ui.tap(detail, R.id.re_click);
        ToPayedActivity pay = (ToPayedActivity) next(detail);
        waitShows(pay, "¥30.00");
        assertTrue(Ui.shows(pay, "上海市黄浦区人民广场8号楼1201"));
    }

    /** A card refund shows the backend's figures and the order's rules, needs a reason, and is then requested. */
    @Test
    public void aCardRefundIsRequestedWithItsReason() {
        member();
        String card = card("K1-S1");
        pay(card);
        ServiceMultipleDetailActivity detail = detail();
        Ui.tap(detail, "申请退款");
        ServiceRefundActivity refund = (ServiceRefundActivity) next(detail);
        waitShows(refund, "¥320.00");
        // With 0 of 4 visits used, the whole 320.00 is refundable, following the proportional rule
        // the help dialog states.
        assertTrue(Ui.shows(refund, "0次") && Ui.shows(refund, "4次") && Ui.shows(refund, "预计退款320.00元"));
        Ui.tap(refund, R.id.iv_what);
        waitShows(Ui.dialog(), "服务卡退款按剩余次数比例退还");
        assertTrue(Ui.shows(Ui.dialog(), "本订单可退款320.00元"));
        Ui.tap(Ui.dialog(), "关闭");
        Ui.tap(refund, R.id.tv_sure);
        // Confirming without a reason is refused.
        assertEquals("请选择原因", Ui.toast());
        Ui.tap(refund, R.id.re_reason);
        ServiceCancelReasonActivity reason = (ServiceCancelReasonActivity) next(refund);
        waitShows(reason, "不想要了");
        Ui.tap(reason, "不想要了");
        Ui.tap(reason, R.id.tv_sure);
        // Hands the chosen reason back to the refund screen as an activity result.
        deliver(reason, refund);
        assertTrue(Ui.shows(refund, "不想要了"));
        Ui.tap(refund, R.id.tv_sure);
        Ui.waitFor("the refund", refund::isFinishing);
        // The refund screen finishes with "change" set, so the detail knows to reload. The store
        // then records status 5 and the reason.
        assertTrue(Shadows.shadowOf(refund).getResultIntent().getBooleanExtra("change", false));
        assertEquals(5, order(card).orderStatus);
        assertEquals("不想要了", order(card).cancelReason);
    }

    /** The card's item is booked from the detail's one-day picker; it then shows as booked. */
    @Test
    public void theCardItemIsBookedFromTheDetail() {
        member();
        String card = card("K1-S1");
        pay(card);
        ServiceMultipleDetailActivity detail = detail();
        RecyclerView items = (RecyclerView) detail.findViewById(R.id.recycler_earmarked);
        Ui.waitFor("the card's item", () -> textOf(items).contains("服务已生效"));
        // Books from the first item row's button, using the one-day picker set 14 days ahead.
        items.getChildAt(0).findViewById(R.id.tv_click).performClick();
        pickDay(Ui.dialog(), 14);
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        Ui.waitFor("the booking", () -> order(card).children.size() == 1);
        // The child order's time must start with the ISO date 14 days from today.
        assertTrue(order(order(card).children.get(0)).expectDeliveryTime.startsWith(java.time.LocalDate.now().plusDays(14).toString()));
        // The detail is reopened so its list reloads and shows the item as booked.
        ServiceMultipleDetailActivity again = detail();
        RecyclerView booked = (RecyclerView) again.findViewById(R.id.recycler_earmarked);
        Ui.waitFor("the booked item", () -> textOf(booked).contains("已预约"));
    }
}
