package com.dalbevio.golte.starlife.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.TreeSet;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class ToPayActivityTest {

    @After
    public void close() {
        Bills.close();
    }

    /** BILL-1: the home tile shows my unpaid bills, all ticked with the whole-year discount; paying makes the order for them. */
    @Test
    public void unpaidBillsArePaidWithTheDiscount() {
        String house = Bills.house(2, 0);
        Bills.member(house);
        ToPayActivity pay = Bills.tile("物业缴费");
        // December's late fee 0.50 is waived when all of 2025 is paid
        Ui.waitFor("the quote", () -> Ui.shows(pay, "已优惠¥0.50"));
        assertTrue(Ui.texts(pay).containsAll(Arrays.asList(Bills.name(house), "2026年账单", "2025年账单", "逾期", "¥100.50", "¥200.00")));
        Ui.tap(pay, R.id.tv_sure);
        assertEquals(ContinueToPayActivity.class.getName(), Ui.waitForStart(pay));
        Store.BillOrder o = Bills.order(house);
        assertEquals(new TreeSet<>(Arrays.asList("202512", "202601")), new TreeSet<>(o.cycles));
        assertEquals("200.00", o.paymentFee);
        assertEquals("0.50", o.disTotalFee);
        ContinueToPayActivity confirm = Bills.open(pay);
        assertTrue(Ui.texts(confirm).containsAll(Arrays.asList(Bills.name(house), "¥200.00")));
    }
}
