/*
 * One Robolectric test of a monthly card's bills. The card is paid and its bill list opened from
 * the order list. The store's clock is then moved forward so the next instalment falls due, and
 * paying it opens the renewal screen.
 */
package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class MonthBillListActivityTest {

    /**
     * The test moves the backend's clock, so the clock is reset after each test.
     */
    @After
    public void clock() {
        realClock();
    }

    /** A monthly card lists its instalments, the first paid as the card was; the next one can be paid once due, which opens its renewal. */
    @Test
    public void instalmentsAreListedAndRenewedWhenDue() {
        member();
        String card = card("K2-S1");
        call("POST", "app/pay", "{\"orderNo\":\"" + card + "\",\"modeId\":2}");
        pay(card);
        MyOrderListActivity list = orders(0);
        waitShows(list, "查看账单");
        Ui.tap(list, "查看账单");
        MonthBillListActivity bills = (MonthBillListActivity) next(list);
        waitShows(bills, "第3期服务费");
        assertTrue(Ui.shows(bills, "第1期服务费") && Ui.shows(bills, "支付时间") && Ui.shows(bills, "支付宝"));
        assertTrue(Ui.shows(bills, "付款截止日期") && Ui.shows(bills, "¥360.00"));
        assertFalse(Ui.shows(bills, "去支付"));
        synchronized (STORE) {
            // 25 days is 25 × 86,400,000 = 2,160,000,000 ms, which is past int's 2,147,483,647,
            // hence the long literal.
            STORE.clock = System.currentTimeMillis() + 25L * 86_400_000L;
        }
        // A fresh screen loads the bills again under the moved clock.
        MonthBillListActivity due = Ui.launch(MonthBillListActivity.class, new Intent().putExtra("orderNo", card));
        waitShows(due, "去支付");
        Ui.tap(due, "去支付");
        ServiceEnsureActivity renew = (ServiceEnsureActivity) next(due);
        assertEquals(2, renew.getIntent().getIntExtra("from", 0));
        // The renewal names the second instalment as the card number plus "-2".
        assertEquals(card + "-2", renew.getIntent().getStringExtra("billNo"));
        waitShows(renew, "李明  13912345678");
    }
}
