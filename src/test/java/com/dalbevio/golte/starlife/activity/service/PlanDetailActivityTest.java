/*
 * Takes a package from the storefront through adding an optional service, the backend's total
 * price, the review of chosen items and a pre-order. It then checks the pre-order that the store
 * recorded. Requests are settled before the footer is tapped and again before the price is read,
 * so both come from finished backend calls.
 */
package com.dalbevio.golte.starlife.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.util.view.serviceview.ServicePlanViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class PlanDetailActivityTest {

    /** A package with an optional service added before its list is opened is priced by the backend, reviewed, and pre-ordered with both. */
    @Test
    public void packageWithAnOptionalServiceIsPreOrdered() {
        Store.Member m = MarketFlow.signInWithHouse("13911110010");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Ui.waitFor("the storefront", () -> Ui.shows(main, "新居开荒套餐"));
        Ui.tap(MarketFlow.section(main, ServicePlanViewLayout.class), "新居开荒套餐");
        Activity plan = MarketFlow.open(main);
        Ui.waitFor("the package", () -> Ui.shows(plan, "装修后全屋开荒保洁"));
        MarketFlow.settleRequests();
        Ui.tap(plan, R.id.tv_footer);
        Activity extras = MarketFlow.open(plan);
        Ui.waitFor("the optional services", () -> Ui.shows(extras, "拆洗油烟机，去除重油污"));
        ViewGroup list = extras.findViewById(R.id.recycler);
        // Rows are matched on their tv_content text, and only the matching row's re_click control
        // is pressed. The dialog it raises must be confirmed before the row reads 已添加.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("油烟机清洗".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.re_click).performClick();
            }
        }
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        assertTrue(Ui.shows(extras, "已添加"));
        Ui.tap(extras, R.id.iv_back);
        MarketFlow.returnTo(plan, extras);
        // Back on the package, the price is read only after the requests settle. ¥757.00 is the
        // total for the package plus the added service as priced by the backend.
        MarketFlow.settleRequests();
        assertEquals("¥757.00", ((TextView) plan.findViewById(R.id.tv_price_)).getText().toString());
        Ui.tap(plan, R.id.re_list);
        assertTrue(Ui.shows(plan, "除胶、除漆点、清洁"));

        Ui.tap(plan, R.id.tv_look);
        Activity chosen = MarketFlow.open(plan);
        // The review screen lists the package and the added item with its count.
        assertTrue(Ui.shows(chosen, "新居开荒套餐") && Ui.shows(chosen, "中式油烟机  x1"));
        Ui.tap(chosen, R.id.iv_back);
        MarketFlow.returnTo(plan, chosen);

        // The pre-order is taken from the store, not the screen. It must carry the package code
        // P1, the exact day and slot that were picked, and the optional service's SKU G3-S1 inside
        // its bean.
        String time = MarketFlow.pickDayAndSlot(plan);
        Activity ensure = MarketFlow.order(plan);
        Store.PreOrder pre = SingleDetailActivityTest.lastPreOrder(m);
        assertEquals("P1", pre.goodsPkgCode);
        assertEquals(time, pre.expectDeliveryTime);
        assertTrue(MarketFlow.beanOf(pre).contains("\"skuId\":\"G3-S1\""));
        assertTrue(Ui.shows(ensure, "新居开荒套餐") && Ui.shows(ensure, "油烟机清洗") && Ui.shows(ensure, time));
    }
}
