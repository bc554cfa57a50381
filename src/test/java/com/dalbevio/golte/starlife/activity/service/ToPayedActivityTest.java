/*
 * Tests the list of pending fee bills on a visit card and paying one of them. Two late
 * cancellations each create a bill in the stub backend. The list is opened from the card detail,
 * one bill is paid through the pay screen, and the list is reopened to check the paid bill is
 * gone. The backend clock is shifted for the cancellations and reset after each test.
 */
package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.util.entry.PayStatusBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class ToPayedActivityTest {

    @After
    public void clock() {
        realClock();
    }

    /**
     * Shifts the clock against the visit so the cancellation is late, then returns the fee bill
     * number from the response's data.payOrderNo.
     */
    private static String lateCancelFee(String visit) {
        hoursBefore(visit, 10);
        return call("POST", "app/refund/bill", "{\"orderNo\":\"" + visit + "\",\"reqType\":0,\"cancelReason\":\"临时有事\"}")
                .getAsJsonObject("data").get("payOrderNo").getAsString();
    }

    /** Pending fee bills are listed; paying one sends its bill number to the pay path and shows the backend's (unpaid) result; once paid it leaves the list. */
    @Test
    public void pendingFeesAreListedAndPaid() {
        member();
        String card = card("K1-S1");
        pay(card);
        String first = visit(card, 3);
        String second = visit(card, 4);
        String fee = lateCancelFee(first);
        // The second bill is only needed so the list holds two rows, which is why its number is
        // not kept.
        lateCancelFee(second);
        realClock();
        MyOrderListActivity list = orders(0);
        waitShows(list, "保洁次卡（4次）");
        Ui.tap(list, "保洁次卡（4次）");
        ServiceMultipleDetailActivity detail = (ServiceMultipleDetailActivity) next(list);
        waitShows(detail, "可申请退款2次");
        Ui.tap(detail, R.id.re_click);
        ToPayedListActivity bills = (ToPayedListActivity) next(detail);
        RecyclerView rows = (RecyclerView) bills.findViewById(R.id.recycler);
        Ui.waitFor("two fee bills", () -> rows.getChildCount() == 2);
        // Rows are told apart by the visit time they show, so the first visit's bill is the one
        // tapped.
        tapRow(rows, order(first).expectDeliveryTime);
        ToPayedActivity pay = (ToPayedActivity) next(bills);
        waitShows(pay, "微信支付");
        Ui.tap(pay, R.id.tv_pay);
        Ui.answered();
        // After the pay request is answered, the screen is left and resumed as after an outside
        // payment, which makes it query the result.
        leaveAndReturn(pay);
        Intent result = nextIntent(pay);
        assertEquals(PayResultNewActivity.class.getName(), result.getComponent().getClassName());
        // The result carries state 0 and the bill number, because the backend has not marked the
        // bill paid.
        assertEquals(0, ((PayStatusBean) result.getSerializableExtra("bean")).getStates());
        assertEquals(fee, ((PayStatusBean) result.getSerializableExtra("bean")).getOrder_no());
        assertFalse(STORE.isPaid(fee));
        pay(fee);
        // Once the bill is paid, the cancelled visit moves to status 4.
        assertEquals(4, order(first).orderStatus);
        // Relaunches the bill list for the card directly. Only the second visit's bill remains.
        ToPayedListActivity again = launch(ToPayedListActivity.class, new Intent().putExtra("orderNo", card));
        RecyclerView left = (RecyclerView) again.findViewById(R.id.recycler);
        Ui.waitFor("one fee bill left", () -> left.getChildCount() == 1);
        waitShows(again, order(second).expectDeliveryTime);
    }
}
