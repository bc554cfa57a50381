package com.dalbevio.golte.starlife.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.jsinterface.LocalAndroidJs;
import com.dalbevio.golte.starlife.util.view.serviceview.ServiceSingleViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class SingleDetailActivityTest {

    /** SVC-5: a single service with address, spec and time is pre-ordered; the confirmation shows what the backend priced. */
    @Test
    public void singleServiceIsPreOrdered() {
        Store.Member m = MarketFlow.signInWithHouse("13911110005");
        Store.Address home = MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Ui.waitFor("the storefront", () -> Ui.shows(main, "单项服务"));
        MarketFlow.tapIn(MarketFlow.section(main, ServiceSingleViewLayout.class), "日常保洁");
        Activity detail = MarketFlow.open(main);
        Ui.waitFor("the service", () -> Ui.shows(detail, "客厅、卧室、厨房、卫生间基础清洁"));
        assertTrue(Ui.shows(detail, "徐汇区漕溪北路88号1号楼101"));

        Ui.tap(detail, R.id.tv_order);
        assertEquals("请先选择服务规格", MarketFlow.toast());
        Ui.tap(detail, R.id.re_norms);
        Ui.tap(Ui.dialog(), "3小时");
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        Ui.waitFor("the backend's price", () -> Ui.shows(detail, "¥128.00"));
        String time = MarketFlow.pickDayAndSlot(detail);
        Ui.settle(1100);
        Ui.tap(detail, R.id.tv_order);
        Ui.waitForStart(detail);
        Activity ensure = MarketFlow.open(detail);
        assertEquals(ServiceEnsureActivity.class, ensure.getClass());
        Store.PreOrder pre = lastPreOrder(m);
        assertEquals(home.id, pre.addr.id);
        assertEquals(time, pre.expectDeliveryTime);
        assertTrue(Ui.shows(ensure, "日常保洁"));
        assertTrue(Ui.shows(ensure, time));
        assertTrue(Ui.shows(ensure, "3小时/1人"));
    }

    static Store.PreOrder lastPreOrder(Store.Member m) {
        Store.PreOrder last = null;
        for (Store.PreOrder p : MarketFlow.store().preOrders.values()) {
            if (p.memberNo.equals(m.memberNo) && (last == null || p.created >= last.created)) {
                last = p;
            }
        }
        return last;
    }
}
