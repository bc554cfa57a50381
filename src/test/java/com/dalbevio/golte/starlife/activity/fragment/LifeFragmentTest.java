/*
 * Checks the Life tab against the stub backend. It opens the tab from the main screen and waits
 * for the recommended list. It then switches to the hot tab and checks which activities and dates
 * it shows. Last, it follows the intent that a tapped activity sends to WebViewActivity and checks
 * the URL that page's WebView loaded; webView finds that WebView by walking the view tree.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.certification.Homes;
import com.dalbevio.golte.starlife.util.ApiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * The h1200dp qualifier gives the simulated device a screen 1200dp tall for this test.
 */
@RunWith(BackendTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LifeFragmentTest {

    /** The Life tab lists recommended activities, the hot tab adds the other open ones, and an activity opens its page. */
    @Test
    public void activitiesOpenTheirPage() {
        MainActivity main = Ui.launch(MainActivity.class, new Intent());
        Ui.tap(main, R.id.navigation_life_lin);
        View life = Homes.tab(main, LifeFragment.class).getView();
        Ui.waitFor("recommended activities", () -> Ui.shows(life, "社区亲子植树活动") && Ui.shows(life, "邻里美食节"));
        // The hot-only activity must not be in the recommended list yet, so the later wait proves
        // the hot tab brought it in.
        assertFalse(Ui.shows(life, "西溪湿地健步走"));
        Ui.tap(life, R.id.fl_hot);
        Ui.waitFor("hot activities", () -> Ui.shows(life, "西溪湿地健步走"));
        // The expected date is ten days after today in the device's zone, formatted with dots and
        // zero-padded month and day. LocalDate carries the sum over month and year ends.
        String inTenDays = LocalDate.now(ZoneId.systemDefault()).plusDays(10).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        assertTrue(Ui.shows(life, inTenDays));
        assertFalse(Ui.shows(life, "夏日消防安全讲座"));
        // Tapping only records the start intent; the test launches WebViewActivity with that
        // intent itself so it can inspect the page.
        Ui.tap(main, "西溪湿地健步走");
        Intent open = Ui.nextIntent(main);
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity page = (WebViewActivity) Ui.launch(WebViewActivity.class, open);
        // The shadow reports the last address passed to the WebView. webView searches the page's
        // whole tree for it.
        assertEquals(ApiUtil.BASE_URL + "h5/activity/A004", shadowOf(webView(Ui.root(page))).getLastLoadedUrl());
    }

    /**
     * Depth-first search: it returns v itself if v is a WebView, otherwise the first WebView found
     * among its children in child order, or null if there is none.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof test in the loop condition keeps a plain View from ever being cast; for
        // such a view the loop runs zero times and null is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
