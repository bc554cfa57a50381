/*
 * Pays a work order's charge the way an H5 page does. The page's JavaScript bridge calls
 * goPayment, the app shows a pay-method dialog, and the result screen is driven first through
 * failure and then through success. Between the two result checks, the store is changed under its
 * own lock. Finally, the result is handed back to the web screen to check that the page reloads
 * once.
 */
package com.dalbevio.golte.starlife.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.Bills;
import com.dalbevio.golte.starlife.activity.bill.PayResultActivity;
import com.dalbevio.golte.starlife.activity.login.LoginActivity;
import com.dalbevio.golte.starlife.jsinterface.LocalAndroidJs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class RepairPaymentTest {

    @After
    public void close() {
        Bills.close();
    }

    /** A quoted work order's charge is paid from its H5 page; Alipay leaves it unpaid, and once paid the result says so and the page reloads. */
    @Test
    public void workOrderChargeIsPaidFromItsPage() {
        LoginActivity login = Session.signIn("13700000005"); // 陈立, whose seeded work order the property has quoted
        // Waiting for the login's own navigation and taking its intent off the queue keeps that
        // intent from being mistaken for a later one.
        Ui.waitForStart(login);
        Ui.nextIntent(login);
        // Index 0 is taken as the seeded order, which is already quoted.
        Store.WorkOrder w = Bills.STORE.workOrders.get(0); // the seed's, quoted ¥80.00 and unpaid
        RepairActivity repair = Bills.launch(RepairActivity.class);
        Ui.tap(repair, "历史记录");
        WebViewActivity web = Bills.open(repair);
        WebView page = web.findViewById(R.id.webview);
        // Completes the page load before the bridge is called, as a real page would be loaded
        // before calling the app.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        // the work order's page calls the app
        ((LocalAndroidJs) shadowOf(page).getJavascriptInterface("android")).goPayment("{\"orderNo\":\"" + w.orderNo + "\",\"money\":\"80.00\"}");
        Ui.waitFor("the pay methods", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "微信支付"));
        Dialog methods = Ui.dialog();
        Bills.assertShows(methods, "¥80.00");
        Bills.tapRow(methods, R.id.recycler, 1, 0); // 支付宝
        Ui.tap(methods, "确认支付");
        Ui.waitForStart(web);
        // The started intent is kept so the result can be delivered back against it at the end.
        Intent ask = shadowOf(web).peekNextStartedActivity();
        ActivityController<PayResultActivity> result = Bills.controller(web);
        Bills.assertShows(result.get(), "账单支付失败！", "返回");
        // The Alipay choice leaves the order unpaid in the store, which matches the failure
        // message.
        assertFalse(w.paid);

        // Takes the store's monitor, the same one the contract test reads under, so this update
        // does not interleave with other code locking it.
        synchronized (Bills.STORE) {
            Bills.STORE.markPaid(w.orderNo);
        }
        // Leaving and returning makes the result screen check again, and this time it sees the
        // order as paid.
        Bills.leaveAndReturn(result);
        Ui.waitFor("the paid result", () -> Ui.shows(result.get(), "恭喜你，支付成功！"));
        Ui.tap(result.get(), R.id.tv_home_);
        assertTrue(result.get().isFinishing());
        // Robolectric does not pass results between activities on its own, so the result code and
        // intent are delivered to the web screen by hand.
        shadowOf(web).receiveResult(ask, shadowOf(result.get()).getResultCode(), shadowOf(result.get()).getResultIntent());
        // Exactly one reload: the page refreshes once when the payment result comes back.
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }
}
