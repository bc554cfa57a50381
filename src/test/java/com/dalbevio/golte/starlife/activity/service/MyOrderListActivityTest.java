package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.util.entry.PayStatusBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class MyOrderListActivityTest {

    @After
    public void clock() {
        realClock();
    }

    /** Each status tab lists the member's orders of that status with the buttons they allow. */
    @Test
    public void tabsListOrdersByStatus() {
        member();
        single("G1-S1", 3);
        pay(card("K1-S1"));
        MyOrderListActivity list = orders(0);
        waitShows(list, "保洁次卡（4次）");
        assertTrue(Ui.shows(list, "日常保洁") && Ui.shows(list, "去支付") && Ui.shows(list, "待预约") && Ui.shows(list, "可预约：4次"));
        Ui.tap(list, R.id.re_pay);
        Ui.waitFor("the unpaid tab", () -> !Ui.shows(list, "保洁次卡（4次）") && Ui.shows(list, "日常保洁"));
        Ui.tap(list, R.id.re_service);
        Ui.waitFor("the in-service tab", () -> Ui.shows(list, "保洁次卡（4次）") && !Ui.shows(list, "日常保洁"));
        assertTrue(Ui.shows(list, "去预约"));
        Ui.tap(list, R.id.re_done);
        waitShows(list, "暂无订单");
    }

    /** Paying an unpaid order sends the picked method and shows the (unpaid) result the backend reports (also after a payment app). */
    @Test
    public void payingShowsTheBackendsPaymentResult() {
        member();
        String no = single("G1-S2", 4);
        MyOrderListActivity list = orders(1);
        waitShows(list, "去支付");
        Ui.tap(list, "去支付");
        Ui.waitFor("the pay methods", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "微信支付"));
        assertTrue(Ui.shows(Ui.dialog(), "¥128.00"));
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        Ui.answered();
        leaveAndReturn(list);
        Intent result = nextIntent(list);
        assertEquals(PayResultNewActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, ((PayStatusBean) result.getSerializableExtra("bean")).getStates());
        assertFalse(STORE.isPaid(no));
    }

    /** Taps the row's cancel button and waits for the reasons. */
    private static ServiceCancelReasonActivity cancelReason(MyOrderListActivity list) {
        waitShows(list, "取消服务");
        Ui.tap(list, "取消服务");
        ServiceCancelReasonActivity reason = (ServiceCancelReasonActivity) next(list);
        waitShows(reason, "不想要了");
        return reason;
    }

    /** Cancelling an unpaid order needs a reason ("other" opens a field and needs it typed); the backend cancels it with that reason and the row shows it cancelled. */
    @Test
    public void cancellingAnUnpaidOrderTakesAReason() {
        member();
        String no = single("G3-S1", 5);
        MyOrderListActivity list = orders(0);
        ServiceCancelReasonActivity reason = cancelReason(list);
        Ui.tap(reason, R.id.tv_sure);
        assertEquals("请选择取消原因", Ui.toast());
        Ui.tap(reason, "其他原因");
        assertTrue("the field for the other reason", visible(reason, R.id.edittext));
        Ui.tap(reason, R.id.tv_sure);
        assertEquals("请输入取消原因", Ui.toast());
        assertEquals(1, order(no).orderStatus);
        ((EditText) reason.findViewById(R.id.edittext)).setText("临时出差");
        Ui.tap(reason, R.id.tv_sure);
        Ui.waitForToast("取消成功");
        deliver(reason, list);
        waitShows(list, "已取消");
        assertTrue(Ui.shows(list, "删除订单"));
        assertEquals(2, order(no).orderStatus);
        assertEquals("临时出差", order(no).cancelReason);
    }

    /** Text typed for "other" is dropped when another reason is picked after it; the backend gets the picked reason. */
    @Test
    public void aReasonPickedAfterTypingAnotherIsSent() {
        member();
        String no = single("G3-S1", 5);
        ServiceCancelReasonActivity reason = cancelReason(orders(0));
        Ui.tap(reason, "其他原因");
        ((EditText) reason.findViewById(R.id.edittext)).setText("临时出差");
        Ui.tap(reason, "不想要了");
        Ui.tap(reason, R.id.tv_sure);
        Ui.waitForToast("取消成功");
        assertEquals("不想要了", order(no).cancelReason);
    }

    /** A refund requested from the list can be withdrawn there; the order goes back to its former status. */
    @Test
    public void aRefundRequestCanBeWithdrawn() {
        member();
        String no = single("G1-S1", 5);
        pay(no);
        MyOrderListActivity list = orders(0);
        waitShows(list, "申请退款");
        Ui.tap(list, "申请退款");
        ServiceCancelReasonActivity reason = (ServiceCancelReasonActivity) next(list);
        waitShows(reason, "时间安排有变");
        Ui.tap(reason, "时间安排有变");
        Ui.tap(reason, R.id.tv_sure);
        Ui.waitForToast("申请退款成功");
        deliver(reason, list);
        assertEquals(5, order(no).orderStatus);
        waitShows(list, "退款中");
        Ui.tap(list, "取消退款");
        Ui.tap(Ui.dialog(), "确定");
        waitShows(list, "待派单");
        assertEquals(3, order(no).orderStatus);
    }

    /** A cancelled order can be deleted; it leaves the list and the backend no longer lists it. */
    @Test
    public void aCancelledOrderCanBeDeleted() {
        member();
        String no = single("G1-S1", 6);
        call("POST", "app/service/reason", "{\"orderNo\":\"" + no + "\",\"cancelReason\":\"不想要了\"}");
        MyOrderListActivity list = orders(0);
        waitShows(list, "删除订单");
        Ui.tap(list, "删除订单");
        assertTrue(Ui.shows(Ui.dialog(), "确定删除该订单吗？"));
        Ui.tap(Ui.dialog(), "确定");
        Ui.waitForToast("删除成功");
        waitShows(list, "暂无订单");
        assertTrue(order(no).hidden);
    }

    /** A served order is rated on the bottom sheet (satisfaction and Q&A, the answer tapped again on its own row); closing it sends the answers. */
    @Test
    public void aServedOrderIsRated() {
        member();
        String no = single("G1-S1", 3);
        pay(no);
        hoursBefore(no, -3);
        MyOrderListActivity list = orders(0);
        waitShows(list, "去评价");
        Ui.tap(list, "去评价");
        Ui.waitFor("the rating sheet", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "满意"));
        assertTrue(Ui.shows(Ui.dialog(), "您对本次服务满意吗？"));
        Ui.tap(Ui.dialog(), "满意");
        Ui.tap(Ui.dialog(), "小问答");
        Ui.tap(Ui.dialog(), "否");
        Ui.tap(Ui.dialog(), "否");
        Ui.tap(Ui.dialog(), R.id.iv_close);
        waitShows(list, "已完结");
        assertEquals(16, order(no).orderStatus);
        assertEquals("满意", order(no).satisfactionAnswer);
        assertEquals("否", order(no).qaAnswers);
    }
}
