/*
 * Tests the butler chat screen that collects house size and type. A signed-in member with an
 * address but no house data gets an intro popup on the market. That member reaches the chat, sends
 * a choice and follows the reply link; the codes then appear in both the member record and the
 * preferences, and a loading screen finishes before the storefront shows. The guest test checks
 * the local refusal and the login prompt.
 */
package com.dalbevio.golte.starlife.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class BulterIMActivityTest {

    /** Without a house size and type the market shows the intro; telling the butler saves them and the storefront opens. */
    @Test
    public void tellingTheButlerSavesTheHouseAndOpensTheStorefront() {
        MarketFlow.signIn("13911110001");
        Store.Member m = MarketFlow.member("13911110001");
        // An address is set so the storefront can show it at the end.
        MarketFlow.address(m, "徐汇区漕溪北路88号", true);
        MainActivity main = MarketFlow.openMarket();
        Ui.waitFor("the intro popup", () -> MarketFlow.popup() != null);
        assertEquals("专属管家为您服务", ((TextView) MarketFlow.popup().findViewById(R.id.txt_title)).getText().toString());
        // The popup's positive button leads on to the chat screen.
        MarketFlow.popup().findViewById(R.id.btn_pos).performClick();
        Activity im = MarketFlow.open(main);
        Ui.waitFor("the size ranges", () -> Ui.shows(im, "60-90平米") && Ui.shows(im, "您好，我是您的专属管家"));
        Ui.tap(im, "60-90平米");
        Ui.tap(im, "三室一厅");
        Ui.tap(im, R.id.fl_sennd);
        // The sent message joins the two choices into one line.
        assertTrue(Ui.shows(im, "您好，我想咨询60-90平米的三室一厅"));
        Ui.waitFor("the butler's reply", () -> Ui.shows(im, "点击查看"));
        Ui.tap(im, "点击查看");
        Ui.waitForStart(im);
        Activity loading = MarketFlow.open(im);
        // With the stub data, the choice "60-90平米" is saved as A2 and "三室一厅" as T22.
        assertEquals("A2", m.areaScopeCode);
        assertEquals("T22", m.areaHouseCode);
        assertEquals("T22", SharedPreferencesUtil.getString(im, "housetypecode"));
        Ui.waitFor("the match to finish", loading::isFinishing);
        // Control is handed back down the stack, loading to chat and then chat to main, so main
        // can refresh.
        MarketFlow.returnTo(im, loading);
        MarketFlow.returnTo(main, im);
        Ui.waitFor("the storefront", () -> Ui.shows(main, "单项服务") && Ui.shows(main, "徐汇区漕溪北路88号"));
        // The intro no longer appears once the house data exists.
        assertNull("the intro is closed", MarketFlow.popup());
    }

    /** Sending without a house type gives the screen's message; a guest tapping the reply is asked to log in and nothing is saved. */
    @Test
    public void sendNeedsAHouseTypeAndSavingNeedsLogin() {
        Activity im = Ui.launch(BulterIMActivity.class, new Intent());
        Ui.waitFor("the size ranges", () -> Ui.shows(im, "60平米以下"));
        // With nothing chosen, the send is refused locally and no message is added.
        Ui.tap(im, R.id.fl_sennd);
        assertEquals("请选择问题类型", Ui.toast());
        assertFalse(Ui.shows(im, "您好，我想咨询"));
        // A type alone is enough to send; no size range is picked in this test.
        Ui.tap(im, "一室一厅");
        Ui.tap(im, R.id.fl_sennd);
        Ui.waitFor("the butler's reply", () -> Ui.shows(im, "点击查看"));
        Ui.tap(im, "点击查看");
        assertTrue(Ui.shows(Ui.dialog(), "请先登录"));
        // Nothing is saved for a guest, so the size preference stays empty.
        assertEquals("", SharedPreferencesUtil.getString(im, "houseareacode"));
    }
}
