/*
 * Robolectric tests showing that two market entry points open web pages, with MarketFlow handling
 * sign-in and screens. A service's butler button opens the customer-service page. The butler tab's
 * value-added entry opens the mall once the backend has issued the member's ticket.
 */
package com.dalbevio.golte.starlife.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.IMWebViewActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.view.serviceview.ServiceSingleViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class MarketWebTest {

    /** The floating butler button of a service opens the customer-service page with the app's key and channel. */
    @Test
    public void butlerButtonOpensCustomerService() {
        // The member has a house size and type, plus a default address, before the storefront
        // opens.
        Store.Member m = MarketFlow.signInWithHouse("13911110016");
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Ui.waitFor("the storefront", () -> Ui.shows(main, "单项服务"));
        Ui.tap(MarketFlow.section(main, ServiceSingleViewLayout.class), "日常保洁");
        Activity detail = MarketFlow.open(main);
        Ui.tap(detail, R.id.fl_bulter);
        Activity im = MarketFlow.open(detail);
        assertEquals(IMWebViewActivity.class, im.getClass());
        // The page is the first child of the screen's main layout, and its last loaded URL is what
        // the button requested.
        View page = ((ViewGroup) im.findViewById(R.id.main)).getChildAt(0);
        String url = shadowOf((WebView) page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://so-standard2.xiaoa8.com/kefu/static/h5/index.html?"));
        // The app's key and channel travel as the e and c query parameters.
        assertTrue(url, url.contains("e=YOUR_IM_APP_KEY") && url.contains("c=YOUR_IM_CHANNEL_ID"));
    }

    /** The butler tab's value-added services open the mall after the backend issued the member's mall ticket. */
    @Test
    public void mallOpensWithTheMembersTicket() {
        Store.Member m = MarketFlow.signInWithHouse("13911110017");
        MainActivity main = MarketFlow.openTabs();
        Ui.tap(main, R.id.navigation_butler_lin);
        // The value-added entry is tapped by its label on the butler tab.
        Ui.tap(main, "增值服务");
        MyMarketActivity mall = (MyMarketActivity) MarketFlow.open(main);
        // Waits for any URL at all, since the page loads only after the backend answers with the
        // ticket.
        Ui.waitFor("the mall page", () -> shadowOf(mall.mWebView).getLastLoadedUrl() != null);
        // The ticket is kept under "appticket" and begins with "wm" followed by the member number.
        assertTrue(SharedPreferencesUtil.getString(mall, "appticket").startsWith("wm" + m.memberNo));
        assertTrue(shadowOf(mall.mWebView).getLastLoadedUrl().endsWith("/shop/index"));
        assertEquals(View.VISIBLE, mall.findViewById(R.id.iv_close).getVisibility());
    }
}
