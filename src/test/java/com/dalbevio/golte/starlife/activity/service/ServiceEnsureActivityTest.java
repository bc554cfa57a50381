/*
 * Drives the order-confirmation screen end to end against the stub backend that BackendTestRunner
 * serves. Each test signs in its own member and walks from the storefront through a service detail
 * to the confirmation. It then acts there and checks both the screens and the Store's records of
 * pre-orders, orders, benefits and paid flags. confirmSingle holds the shared single-service path,
 * while the trial-card tests enter by category. Backend answers arrive asynchronously, so steps
 * wait through Ui or settle requests before asserting.
 */
package com.dalbevio.golte.starlife.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.util.view.serviceview.ServiceSingleViewLayout;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class ServiceEnsureActivityTest {

    /** A single service set up on its screen, up to its confirmation screen. */
    private static Activity confirmSingle(Store.Member m) {
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Ui.waitFor("the storefront", () -> Ui.shows(main, "单项服务"));
        Ui.tap(MarketFlow.section(main, ServiceSingleViewLayout.class), "油烟机清洗");
        Activity detail = MarketFlow.open(main);
        Ui.waitFor("the service", () -> Ui.shows(detail, "拆洗油烟机，去除重油污"));
        MarketFlow.pickSpec(detail, null);
        MarketFlow.pickDayAndSlot(detail);
        Activity ensure = MarketFlow.order(detail);
        MarketFlow.settleRequests();
        return ensure;
    }

    /**
     * Reads the displayed total, which callers compare with String.format("¥%.2f", ...). For a
     * price of 98.0 less a 20 coupon, that gives "¥78.00".
     */
    private static String total(Activity ensure) {
        return ((TextView) ensure.findViewById(R.id.tv_count)).getText().toString();
    }

    /** Another coupon, the contract, the contract box and the benefit opt-in; the order is made and the unpaid answer shown. */
    @Test
    public void orderWithCouponContractAndBenefitShowsTheUnpaidResult() {
        Store.Member m = MarketFlow.signInWithHouse("13911110011");
        Activity ensure = confirmSingle(m);
        Store.PreOrder pre = SingleDetailActivityTest.lastPreOrder(m);
        // Takes the backend price from the pre-order's serialized bean by keeping the digits after
        // "orderPrice":. A bean holding "orderPrice":98.0 gives 98.0. If the key is missing,
        // replaceAll leaves the whole string and parseDouble throws.
        double price = Double.parseDouble(MarketFlow.beanOf(pre).replaceAll(".*\"orderPrice\":([0-9.]+).*", "$1"));
        // A 20 coupon is already applied when the screen opens, so the total starts at price minus
        // 20.
        assertTrue(Ui.shows(ensure, "新人立减20元 20.0元"));
        assertEquals(String.format("¥%.2f", price - 20), total(ensure));

        Ui.tap(ensure, R.id.re_coupon);
        Activity coupons = MarketFlow.open(ensure);
        Ui.tap(coupons, "保洁5元券");
        MarketFlow.returnTo(ensure, coupons);
        // The chosen 5 coupon replaces the default one rather than adding to it, so the total
        // becomes price minus 5.
        assertTrue(Ui.shows(ensure, "保洁5元券 5.0元"));
        assertEquals(String.format("¥%.2f", price - 5), total(ensure));

        Ui.tap(ensure, R.id.re_layout);
        Activity contract = MarketFlow.open(ensure);
        // The contract screen is told which contract to load through the "code" extra.
        assertEquals("G3", contract.getIntent().getStringExtra("code"));
        // The file loads only after the permission is granted. The wait passes once the
        // container's first child is the document reader view.
        Ui.answerPermissions(contract, true);
        ViewGroup reader = contract.findViewById(R.id.fl_container);
        Ui.waitFor("the contract file", () -> reader.getChildCount() > 0 && reader.getChildAt(0) instanceof TbsReaderView);
        Ui.tap(contract, R.id.iv_back);
        MarketFlow.returnTo(ensure, contract);

        // After this tap the box is unchecked, so confirming is refused with the agreement toast.
        // The second tap checks it again.
        Ui.tap(ensure, R.id.iv_se);
        Ui.tap(ensure, R.id.tv_sure);
        assertEquals("请勾选同意上方电子合同条款", Ui.toast());
        Ui.tap(ensure, R.id.iv_se);
        // The benefit opt-in is clicked through its nested check view, and its effect shows later
        // as STAR01 in the member's benefits.
        ensure.findViewById(R.id.ll_star).findViewById(R.id.iv_check).performClick();
        Ui.tap(ensure, R.id.tv_sure);
        assertEquals(PayResultNewActivity.class.getName(), Ui.waitForStart(ensure));
        Store.SOrder order = MarketFlow.lastOrder(m);
        assertEquals("CP02", order.couponCode);
        // The amount is a double, so it is compared with a 0.001 tolerance.
        assertEquals(price - 5, order.amount, 0.001);
        assertTrue(m.benefits.contains("STAR01"));
        Activity result = MarketFlow.open(ensure);
        assertTrue(Ui.shows(result, "支付失败"));
        // The order exists but stays unpaid, which is why the result screen shows the failure
        // text.
        assertFalse(MarketFlow.store().isPaid(order.orderNo));
    }

    /** Leaving the confirmation releases the held pre-order; the service screen then asks for a new time. */
    @Test
    public void backReleasesThePreOrder() {
        Store.Member m = MarketFlow.signInWithHouse("13911110012");
        Activity ensure = confirmSingle(m);
        Store.PreOrder pre = SingleDetailActivityTest.lastPreOrder(m);
        Ui.tap(ensure, R.id.iv_back);
        // The release happens as the screen closes, so the store is checked only once the activity
        // is finishing.
        Ui.waitFor("the release", ensure::isFinishing);
        assertFalse(MarketFlow.store().preOrders.containsKey(pre.code));
    }

    /** A paid service order shows the success page with the backend's points message and benefits. */
    @Test
    public void paidOrderShowsSuccessAndBenefits() {
        Store.Member m = MarketFlow.signInWithHouse("13911110013");
        Activity ensure = confirmSingle(m);
        Ui.tap(ensure, R.id.tv_sure);
        MarketFlow.settleRequests();
        // The order is marked paid in the store before the result screen is awaited, so the
        // success branch is shown.
        MarketFlow.paid(MarketFlow.lastOrder(m).orderNo);
        Ui.waitForStart(ensure);
        Activity result = MarketFlow.open(ensure);
        Ui.waitFor("the benefits", () -> Ui.shows(result, "保洁8折券"));
        assertTrue(Ui.shows(result, "支付成功"));
        // The expected message is built from the member's current points, so it follows whatever
        // the store holds.
        assertTrue(Ui.shows(result, "支付成功，当前积分" + m.currentPoint + "，点击此处领取专属优惠券"));
        Ui.tap(result, R.id.ll_neg);
        // The negative button leads to the single-order detail, carrying the paid order's number.
        Intent detail = Ui.nextIntent(result);
        assertEquals(ServiceRetryOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MarketFlow.lastOrder(m).orderNo, detail.getStringExtra("orderNo"));
    }

    /** A paid free trial card with a first visit picked shows the booking result. */
    @Test
    public void paidTrialCardWithAVisitShowsTheBooking() {
        Store.Member m = MarketFlow.signInWithHouse("13911110014");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Activity detail = MarketFlow.openFromCategory(main, "服务卡", "保洁体验卡");
        MarketFlow.pickSpec(detail, null);
        String time = MarketFlow.pickCalendarSlot(detail);
        Activity ensure = MarketFlow.order(detail);
        MarketFlow.settleRequests();
        // The free trial card totals zero.
        assertEquals("¥0.00", total(ensure));
        Ui.tap(ensure, R.id.tv_sure);
        MarketFlow.settleRequests();
        Store.SOrder card = MarketFlow.lastOrder(m);
        MarketFlow.paid(card.orderNo);
        assertEquals(ServiceOrderResultActivity.class.getName(), Ui.waitForStart(ensure));
        Activity booked = MarketFlow.open(ensure);
        Ui.waitFor("the benefits", () -> Ui.shows(booked, "保洁8折券"));
        assertTrue(Ui.shows(booked, "徐汇区漕溪北路88号1号楼101"));
        // Keeps only the text after the first space of the picked time, so just that part is
        // searched on screen.
        assertTrue(Ui.shows(booked, time.substring(time.indexOf(' ') + 1)));
        // Picking a first visit makes the paid card hold exactly one child order.
        assertEquals(1, card.children.size());
        Ui.tap(booked, R.id.tv_detail);
        assertEquals(card.orderNo, Ui.nextIntent(booked).getStringExtra("orderNo"));

    }

    /** A paid trial card without a first visit offers to book it. */
    @Test
    public void paidTrialCardWithoutAVisitOffersToBookIt() {
        Store.Member m = MarketFlow.signInWithHouse("13911110015");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Activity detail = MarketFlow.openFromCategory(main, "服务卡", "保洁体验卡");
        MarketFlow.pickSpec(detail, null);
        // No calendar slot is picked here, so after payment the result offers a booking instead of
        // showing one.
        Activity again = MarketFlow.order(detail);
        MarketFlow.settleRequests();
        Ui.tap(again, R.id.tv_sure);
        MarketFlow.settleRequests();
        Store.SOrder second = MarketFlow.lastOrder(m);
        MarketFlow.paid(second.orderNo);
        Ui.waitForStart(again);
        Activity result = MarketFlow.open(again);
        assertTrue(Ui.shows(result, "支付成功") && Ui.shows(result, "去预约"));
        Ui.tap(result, R.id.ll_retry);
        Intent book = Ui.nextIntent(result);
        // The booking button opens the date picker screen for the card order's number.
        assertEquals(MyOrderDateActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(second.orderNo, book.getStringExtra("orderNo"));
    }
}
