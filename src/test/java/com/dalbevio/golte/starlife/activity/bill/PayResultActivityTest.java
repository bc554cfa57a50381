/*
 * Takes a bill order from the bills screen through the confirmation screen to the pay result,
 * marking the order paid directly in the store between steps. A screen asks the backend again only
 * when it is left and returned to. So after the store changes, each test pauses and resumes a
 * controller, then waits for the new state.
 */
package com.dalbevio.golte.starlife.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class PayResultActivityTest {

    @After
    public void close() {
        Bills.close();
    }

    /** An order paid on the cashier page shows the paid result with the method chosen and my benefits; its detail is the receipt; home shows the bills paid. */
    @Test
    public void paidOrderShowsTheResultAndMyBenefits() {
        String house = Bills.house(1, 0);
        Bills.member(house);
        ToPayActivity bills = Bills.launch(ToPayActivity.class);
        ActivityController<ContinueToPayActivity> c = Bills.pay(bills);
        Ui.waitFor("the pay methods", () -> Ui.shows(c.get(), "快捷支付"));
        Ui.tap(c.get(), "快捷支付");
        Ui.tap(c.get(), R.id.tv_sure);
        Ui.waitForStart(c.get());
        // Takes the cashier page's intent, so Bills.open below picks up the screen started after
        // returning.
        Ui.nextIntent(c.get()); // the cashier page
        Store.BillOrder o = Bills.order(house);
        synchronized (Bills.STORE) {
            Bills.STORE.markPaid(o.orderNo); // the member paid there
        }
        // Coming back from the cashier makes the confirmation screen look up the order and start
        // the result screen.
        Bills.leaveAndReturn(c);
        Ui.waitForStart(c.get());
        PayResultActivity result = Bills.open(c.get());
        // The tip carries the member's points as the store holds them once the order is paid.
        String tip = "当前积分" + Bills.me(house).currentPoint + "，点击此处";
        // The benefits arrive after the result itself, so this waits for them before the other
        // texts are checked.
        Ui.waitFor("the benefits", () -> Ui.shows(result, "生鲜满减") && Ui.shows(result, tip));
        Bills.assertShows(result, "账单支付成功！", o.orderNo, "快捷支付", "星享会员", "保洁8折券");

        Ui.tap(result, "保洁8折券");
        Intent web = Ui.nextIntent(result);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Besides the coupon centre, the coupon tile passes the member intro page as the nologin
        // extra.
        assertTrue(web.getStringExtra("weburl").endsWith("/h5/coupon/center"));
        assertTrue(web.getStringExtra("nologin").endsWith("/h5/star/intro"));

        Ui.tap(result, "查看详情");
        MoneyDetailActivity receipt = Bills.open(result);
        Ui.waitFor("the receipt", () -> Ui.shows(receipt, o.orderNo));
        Bills.assertShows(receipt, "¥100.00", "快捷支付", "2026年01月");

        // The bills screen is still open from the start, so going home shows up as its list
        // reloading to the all-paid message.
        Ui.tap(result, R.id.tv_home_);
        Ui.waitFor("the bills reloaded", () -> Ui.shows(bills, "账单已缴清或未出账"));
    }

    /** An unpaid result asks again when the member comes back to it, and shows the payment once made. */
    @Test
    public void unpaidResultShowsThePaymentMadeMeanwhile() {
        String house = Bills.house(1, 0);
        Bills.member(house);
        ActivityController<ContinueToPayActivity> c = Bills.pay(Bills.launch(ToPayActivity.class));
        Ui.waitFor("the pay methods", () -> Ui.shows(c.get(), "支付宝"));
        Ui.tap(c.get(), "支付宝");
        Ui.tap(c.get(), R.id.tv_sure);
        Ui.waitForStart(c.get());
        // Keeps the controller so the result screen itself can be left and resumed.
        ActivityController<PayResultActivity> r = Bills.controller(c.get());
        assertTrue(Ui.shows(r.get(), "账单支付失败！"));
        synchronized (Bills.STORE) {
            Bills.STORE.markPaid(Bills.order(house).orderNo);
        }
        Bills.leaveAndReturn(r);
        Ui.waitFor("the paid result", () -> Ui.shows(r.get(), "恭喜你，支付成功！"));
        // The paid time shown is the order's paidAt with a leading T.
        assertTrue(Ui.shows(r.get(), "T" + Bills.order(house).paidAt));
    }
}
