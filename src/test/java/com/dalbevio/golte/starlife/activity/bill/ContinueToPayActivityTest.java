package com.dalbevio.golte.starlife.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.util.entry.PayStatusBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class ContinueToPayActivityTest {

    @After
    public void close() {
        Bills.close();
    }

    private static ActivityController<ContinueToPayActivity> confirm(String house) {
        Bills.member(house);
        ActivityController<ContinueToPayActivity> c = Bills.pay(Bills.launch(ToPayActivity.class));
        Ui.waitFor("the pay methods", () -> Ui.shows(c.get(), "快捷支付"));
        return c;
    }

    /** Paying the bill order with Alipay hands it to the Alipay stand-in, which leaves it unpaid; the result says so. */
    @Test
    public void alipayLeavesTheOrderUnpaid() {
        String house = Bills.house(1, 0);
        ContinueToPayActivity confirm = confirm(house).get();
        assertTrue(Ui.shows(confirm, "¥100.00"));
        Ui.tap(confirm, "支付宝");
        Ui.tap(confirm, R.id.tv_sure);
        assertEquals(PayResultActivity.class.getName(), Ui.waitForStart(confirm));
        PayResultActivity result = Bills.open(confirm);
        assertTrue(Ui.shows(result, "账单支付失败！"));
        Store.BillOrder o = Bills.order(house);
        assertEquals(o.orderNo, ((PayStatusBean) result.getIntent().getSerializableExtra("bean")).getOrder_no());
        assertFalse(o.paid);
    }

    /** WeChat pay is preselected; with no WeChat app there is nothing to pay in, and the order's status shows it unpaid. */
    @Test
    public void wechatWithoutTheAppShowsUnpaid() {
        ContinueToPayActivity confirm = confirm(Bills.house(1, 0)).get();
        Ui.tap(confirm, R.id.tv_sure);
        assertEquals(PayResultActivity.class.getName(), Ui.waitForStart(confirm));
        assertTrue(Ui.shows(Bills.open(confirm), "账单支付失败！"));
    }

    /** Quick pay opens the SumPay cashier page for the order; coming back from it shows the order unpaid. */
    @Test
    public void quickPayOpensTheCashier() {
        String house = Bills.house(1, 0);
        ActivityController<ContinueToPayActivity> c = confirm(house);
        Ui.tap(c.get(), "快捷支付");
        Ui.tap(c.get(), R.id.tv_sure);
        assertEquals(WebViewActivity.class.getName(), Ui.waitForStart(c.get()));
        assertTrue(Ui.nextIntent(c.get()).getStringExtra("weburl").endsWith("/h5/cashier?orderNo=" + Bills.order(house).orderNo));
        Bills.leaveAndReturn(c);
        Ui.waitForStart(c.get());
        assertTrue(Ui.shows(Bills.open(c.get()), "账单支付失败！"));
    }

    /** Unticking the only chosen method and paying asks for a method. */
    @Test
    public void payingWithoutAMethodAsksForOne() {
        ContinueToPayActivity confirm = confirm(Bills.house(1, 0)).get();
        Ui.tap(confirm, "微信支付");
        Ui.tap(confirm, R.id.tv_sure);
        assertEquals("请先选择支付方式", Ui.toast());
        assertNull(shadowOf(confirm).peekNextStartedActivity());
    }
}
