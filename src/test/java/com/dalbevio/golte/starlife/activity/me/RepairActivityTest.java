/*
 * Covers the repair-type screen for a member of a house created through Bills. Next without a
 * chosen type is refused, and the history row opens a web page addressed by member number.
 * Bills.close runs after every test.
 */
package com.dalbevio.golte.starlife.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.Bills;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class RepairActivityTest {

    /**
     * Runs after each test, including a failing one, so that what Bills set up does not carry into
     * the next test.
     */
    @After
    public void close() {
        Bills.close();
    }

    /** "Next" without a repair type asks for one. */
    @Test
    public void nextNeedsAType() {
        String house = Bills.house(1, 0);
        Bills.member(house);
        RepairActivity repair = Bills.launch(RepairActivity.class);
        // The types come from the backend, so the test waits for one of them before checking the
        // rest.
        Ui.waitFor("the repair types", () -> Ui.shows(repair, "投诉建议"));
        Bills.assertShows(repair, "星河湾花园", Bills.name(house), "水电维修", "门窗维修", "公共区域报修");
        Ui.tap(repair, "下一步");
        assertEquals("请选择类型", Ui.toast());
        // No screen was started, which shows the refusal came before any navigation.
        assertNull(shadowOf(repair).peekNextStartedActivity());
    }

    /** My repair records open as the H5 history of my member number. */
    @Test
    public void historyOpensMyRepairRecords() {
        String house = Bills.house(1, 0);
        Bills.member(house);
        RepairActivity repair = Bills.launch(RepairActivity.class);
        Ui.tap(repair, "历史记录");
        WebViewActivity web = Bills.open(repair);
        // The loaded URL carries the member's number as memberNo, so the page shows that member's
        // records.
        assertEquals("https://m.service.example:8000/?memberNo=" + Bills.me(house).memberNo, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
