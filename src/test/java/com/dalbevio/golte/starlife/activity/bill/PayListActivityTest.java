/*
 * Checks the payment records screen: a bill ordered through the usual flow and then marked paid in
 * the store shows up as a record whose row opens the receipt, and a member with no orders sees the
 * empty message.
 */
package com.dalbevio.golte.starlife.activity.bill;

import static org.junit.Assert.assertTrue;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class PayListActivityTest {

    @After
    public void close() {
        Bills.close();
    }

    /** A paid bill shows in the payment records; its row opens the receipt with the months paid. */
    @Test
    public void paidBillShowsInTheRecordsWithItsReceipt() {
        String house = Bills.house(2, 0);
        Bills.member(house);
        ToPayActivity pay = Bills.launch(ToPayActivity.class);
        Bills.pay(pay);
        Store.BillOrder o = Bills.order(house);
        // The store is changed under its lock, as Bills does for its own changes to the shared
        // store.
        synchronized (Bills.STORE) {
            Bills.STORE.markPaid(o.orderNo);
        }
        Ui.tap(pay, R.id.tv_read);
        PayListActivity records = Bills.open(pay);
        Ui.waitFor("the record", () -> Ui.shows(records, "¥200.00"));
        assertTrue(Ui.shows(records, "星河湾花园" + Bills.name(house)));
        Ui.tap(records, "¥200.00");
        MoneyDetailActivity receipt = Bills.open(records);
        // A two-month house at the fixed January 2026 clock owes December 2025 and January 2026.
        // December's row keeps its 0.50 late fee, while the amount paid stays 200.00.
        Bills.assertShows(receipt, "¥200.00", o.orderNo, "2025年12月", "¥100.50", "2026年01月");
    }

    /** With nothing paid yet the records say so. */
    @Test
    public void noRecordsYet() {
        Bills.member(Bills.house(1, 0));
        PayListActivity records = Bills.launch(PayListActivity.class);
        Ui.waitFor("the empty records", () -> Ui.shows(records, "暂无缴费记录"));
    }
}
