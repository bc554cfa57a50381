/*
 * Tests the service detail screen up to the step that creates a pre-order, and what the next
 * screen shows. Each test signs in its own member, adds an address and opens a service from the
 * storefront section or a category. It picks a spec and, where needed, a time, then checks the
 * pre-order stored in the stub backend against the opened screen. A single service goes to the
 * confirmation and a monthly card to a questionnaire page first. Address and area checks block or
 * price ordering. lastPreOrder is also used by ServiceEnsureActivityTest.
 */
package com.dalbevio.golte.starlife.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

    /** A single service with address, spec and time is pre-ordered; the confirmation shows what the backend priced. */
    @Test
    public void singleServiceIsPreOrdered() {
        Store.Member m = MarketFlow.signInWithHouse("13911110005");
        Store.Address home = MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Ui.waitFor("the storefront", () -> Ui.shows(main, "单项服务"));
        Ui.tap(MarketFlow.section(main, ServiceSingleViewLayout.class), "日常保洁");
        Activity detail = MarketFlow.open(main);
        Ui.waitFor("the service", () -> Ui.shows(detail, "客厅、卧室、厨房、卫生间基础清洁"));
        assertTrue(Ui.shows(detail, "徐汇区漕溪北路88号1号楼101"));

        Ui.tap(detail, R.id.tv_order);
        // Ordering before a spec is chosen is refused with a toast.
        assertEquals("请先选择服务规格", Ui.toast());
        MarketFlow.pickSpec(detail, "3小时");
        assertTrue(Ui.shows(detail, "¥128.00"));
        String time = MarketFlow.pickDayAndSlot(detail);
        Activity ensure = MarketFlow.order(detail);
        assertEquals(ServiceEnsureActivity.class, ensure.getClass());
        Store.PreOrder pre = lastPreOrder(m);
        assertEquals(home.id, pre.addr.id);
        // The pre-order keeps the chosen address id and the exact time string the picker returned.
        assertEquals(time, pre.expectDeliveryTime);
        assertTrue(Ui.shows(ensure, "日常保洁"));
        assertTrue(Ui.shows(ensure, time));
        assertTrue(Ui.shows(ensure, "3小时/1人"));
    }

    /** A visit card needs no time; its pre-order goes to the card endpoint and the confirmation opens. */
    @Test
    public void cardIsPreOrderedWithoutTime() {
        Store.Member m = MarketFlow.signInWithHouse("13911110006");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Activity detail = MarketFlow.openFromCategory(main, "服务卡", "保洁次卡（4次）");
        MarketFlow.pickSpec(detail, null);
        assertTrue(Ui.shows(detail, "¥320.00"));
        Activity ensure = MarketFlow.order(detail);
        Store.PreOrder pre = lastPreOrder(m);
        // A card pre-order is stored with goodsType 1 and no times.
        assertEquals(1, pre.goodsType);
        assertTrue(pre.times.isEmpty());
        assertTrue(Ui.shows(ensure, "保洁次卡（4次）"));
        assertTrue(Ui.shows(ensure, "¥320.00*1次"));
    }

    /** A monthly card goes through the preference questionnaire; the page's goPage(-1) opens the confirmation from what was kept. */
    @Test
    public void monthlyCardGoesThroughTheQuestionnaire() {
        Store.Member m = MarketFlow.signInWithHouse("13911110007");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Activity detail = MarketFlow.openFromCategory(main, "服务卡", "月度保洁卡");
        MarketFlow.pickSpec(detail, null);
        String time = MarketFlow.pickCalendarSlot(detail);
        WebViewActivity page = (WebViewActivity) MarketFlow.order(detail);
        // The questionnaire page opens with from=4, and its URL carries the member number.
        assertEquals(4, page.getIntent().getIntExtra("from", 0));
        assertTrue(page.getIntent().getStringExtra("weburl").endsWith("serviceLike?memberNo=" + m.memberNo));
        Store.PreOrder pre = lastPreOrder(m);
        assertEquals(time, pre.times.get(0));

        WebView web = page.findViewById(R.id.webview);
        ((LocalAndroidJs) shadowOf(web).getJavascriptInterface("android")).goPage(-1);
        Ui.waitFor("the confirmation", page::isFinishing);
        Activity ensure = MarketFlow.open(page);
        assertEquals(1, ensure.getIntent().getIntExtra("from", 0));
        assertTrue(Ui.shows(ensure, "月度保洁卡"));
        assertTrue(Ui.shows(ensure, "徐汇区漕溪北路88号"));
        assertTrue(Ui.shows(ensure, "¥360.00*1月"));
    }

    /** A saved address outside the served area is refused by the backend's checks; the service cannot be set up there. */
    @Test
    public void addressOutsideTheServedAreaBlocksOrdering() {
        Store.Member m = MarketFlow.signInWithHouse("13911110008");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        Store.Address far = MarketFlow.address(m, "西湖区外的村子", false);
        // The address's region code and coordinate are replaced after creation, so the backend's
        // checks place it outside the served area.
        far.subRgCode = "0571";
        far.addressCoordinate = "119.50,29.80";
        MainActivity main = MarketFlow.openMarket();
        Activity detail = MarketFlow.openFromCategory(main, "家电清洗", "油烟机清洗");
        Ui.tap(detail, R.id.re_adress);
        Activity list = MarketFlow.open(detail);
        Ui.waitFor("the saved addresses", () -> Ui.shows(list, "西湖区外的村子1号楼101"));
        Ui.tap(list, "西湖区外的村子1号楼101");
        MarketFlow.returnTo(detail, list);
        // The address check runs on return from the list, so requests are settled before the toast
        // is read.
        MarketFlow.settleRequests();
        assertEquals("当前地址不在服务范围内，请更换服务地址", Ui.toast());
        // Once refused, the order button shows the unavailable text. Tapping the spec row only
        // repeats the toast and opens no dialog.
        assertEquals("当前地址暂未开通该服务", ((TextView) detail.findViewById(R.id.tv_order)).getText().toString());
        Ui.tap(detail, R.id.re_norms);
        assertEquals("当前地址暂未开通该服务", Ui.toast());
        assertNull(Ui.dialog());
    }

    /** A service priced by area needs the area before the spec is taken; the backend prices area times unit price. */
    @Test
    public void areaPricedServiceNeedsTheArea() {
        Store.Member m = MarketFlow.signInWithHouse("13911110009");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Activity detail = MarketFlow.openFromCategory(main, "日常保洁", "深度保洁");
        Ui.tap(detail, R.id.re_norms);
        Dialog spec = Ui.dialog();
        Ui.tap(spec, R.id.tv_sure);
        // The spec dialog will not accept a choice until an area is entered.
        assertEquals("请输入服务面积", Ui.toast());
        Ui.tap(spec, R.id.tv_count);
        Dialog area = Ui.dialog();
        ((TextView) area.findViewById(R.id.content_edit)).setText("80");
        Ui.tap(area, R.id.btn_pos);
        Ui.tap(spec, R.id.tv_sure);
        MarketFlow.settleRequests();
        assertTrue(Ui.shows(detail, "按平米计价 80平米"));
        // At 80 square meters the price is 480.00, that is 6.00 per square meter.
        assertTrue(Ui.shows(detail, "¥480.00"));
    }

    /**
     * Scans every stored pre-order and keeps this member's newest by created time. Because ties
     * use >=, the later one in iteration order wins. Returns null when the member has none.
     */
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
