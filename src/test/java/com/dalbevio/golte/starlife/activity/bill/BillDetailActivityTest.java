package com.dalbevio.golte.starlife.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
public class BillDetailActivityTest {

    @After
    public void close() {
        Bills.close();
    }

    /** 2025's three overdue months (late fees 1.50, 1.00, 0.50, waived when the whole year is paid), opened from the bills. */
    private static BillDetailActivity lastYear(String house) {
        Bills.member(house);
        ToPayActivity pay = Bills.launch(ToPayActivity.class);
        Bills.waitForTotal(pay, "¥400.00");
        Bills.tapRow(pay, R.id.recycler, 1, 0);
        BillDetailActivity detail = Bills.open(pay);
        Bills.waitForTotal(detail, "¥300.00");
        Bills.assertShows(detail, "2025年10月", "¥101.50", "滞纳金", "¥1.50", "2025年11月", "已优惠¥3.00");
        return detail;
    }

    /** The member gives up the whole-year discount. */
    private static void untick(BillDetailActivity detail, int month) {
        Bills.tapRow(detail, R.id.recycler, month, R.id.iv_check);
        assertTrue(Ui.shows(Ui.dialog(), "取消勾选后将无法享受整年缴清免滞纳金优惠"));
        Ui.tap(Ui.dialog(), "确定");
    }

    /** Leaving out a year's last month (and its discount) pays only the months before it. */
    @Test
    public void payingTheFirstMonthsOfAYear() {
        String house = Bills.house(4, 0);
        BillDetailActivity detail = lastYear(house);
        untick(detail, 2);
        Bills.waitForTotal(detail, "¥202.50");
        assertFalse(Ui.shows(detail, "已优惠"));
        Ui.tap(detail, R.id.tv_sure);
        assertEquals(ContinueToPayActivity.class.getName(), Ui.waitForStart(detail));
        Store.BillOrder o = Bills.order(house);
        assertEquals(new TreeSet<>(Arrays.asList("202510", "202511")), new TreeSet<>(o.cycles));
        assertEquals("202.50", o.paymentFee);
        assertTrue(Ui.shows(Bills.open(detail), "¥202.50"));
    }

    /** Months are paid oldest first: leaving out the oldest one is refused. */
    @Test
    public void monthsArePaidOldestFirst() {
        BillDetailActivity detail = lastYear(Bills.house(4, 0));
        untick(detail, 0);
        Bills.waitForTotal(detail, "¥201.50");
        Ui.tap(detail, R.id.tv_sure);
        assertEquals("请先缴纳之前的账单", Ui.toast());
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }
}
