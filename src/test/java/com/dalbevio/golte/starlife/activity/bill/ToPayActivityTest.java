package com.dalbevio.golte.starlife.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.certification.HouseChangeAdressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeSet;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class ToPayActivityTest {

    @After
    public void close() {
        Bills.close();
    }

    /** The home tile shows my unpaid bills, all ticked, with the whole-year discount and its breakdown; paying orders them. */
    @Test
    public void unpaidBillsArePaidWithTheDiscount() {
        String house = Bills.house(2, 0);
        Bills.member(house);
        ToPayActivity pay = Bills.tile("物业缴费");
        // December's late fee 0.50 is waived when all of 2025 is paid
        Bills.waitForTotal(pay, "¥200.00");
        Bills.assertShows(pay, Bills.name(house), "2026年账单", "2025年账单", "逾期", "¥100.50", "已优惠¥0.50");
        Ui.tap(pay, "已优惠¥0.50");
        View breakdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("¥200.50", ((TextView) breakdown.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("¥0.50", ((TextView) breakdown.findViewById(R.id.tv_discount)).getText().toString());
        assertEquals("¥200.00", ((TextView) breakdown.findViewById(R.id.tv_all_count)).getText().toString());
        breakdown.findViewById(R.id.iv_close).performClick();
        Ui.tap(pay, R.id.tv_sure);
        assertEquals(ContinueToPayActivity.class.getName(), Ui.waitForStart(pay));
        Store.BillOrder o = Bills.order(house);
        assertEquals(new TreeSet<>(Arrays.asList("202512", "202601")), new TreeSet<>(o.cycles));
        assertEquals("200.00", o.paymentFee);
        assertEquals("0.50", o.disTotalFee);
        ContinueToPayActivity confirm = Bills.open(pay);
        Bills.assertShows(confirm, Bills.name(house), "¥200.00");
    }

    /** Opens the house switcher from the bills, checks it lists the given houses, picks the second one and hands its answer back. */
    private static void switchToSecondHouse(ToPayActivity pay, String... listed) {
        Ui.tap(pay, R.id.iv_change);
        Ui.waitForStart(pay);
        Intent ask = shadowOf(pay).peekNextStartedActivity();
        HouseChangeAdressActivity change = Bills.open(pay);
        Bills.assertShows(change, listed);
        Bills.tapRow(change, R.id.recycler, 1, R.id.iv_check_delete);
        Ui.waitFor("the switch", change::isFinishing);
        shadowOf(pay).receiveResult(ask, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
    }

    /** With two houses I switch to the other one; its address and bills show and it is my current house. */
    @Test
    public void switchingTheHouseShowsItsBills() {
        String first = Bills.house(1, 0);
        String second = Bills.house(3, 0);
        Bills.member(first, second);
        ToPayActivity pay = Bills.launch(ToPayActivity.class);
        Bills.waitForTotal(pay, "¥100.00");
        Bills.assertShows(pay, Bills.name(first));
        switchToSecondHouse(pay, Bills.name(first), Bills.name(second));
        Bills.waitForTotal(pay, "¥300.00");
        Bills.assertShows(pay, Bills.name(second), "共2个月", "¥201.50");
        for (Store.Apply a : Bills.STORE.applies) {
            if (a.houseCode.equals(first) || a.houseCode.equals(second)) {
                assertEquals(a.houseCode.equals(second), a.isSelect);
            }
        }
    }

    /** After switching away from a house with bills ahead to one without, its bills are paid as usual. */
    @Test
    public void switchingFromAHouseWithBillsAheadStillPays() {
        String first = Bills.house(1, 12);
        String second = Bills.house(1, 0);
        Bills.member(first, second);
        ToPayActivity pay = Bills.launch(ToPayActivity.class);
        Bills.waitForTotal(pay, "¥1300.00");
        switchToSecondHouse(pay);
        Bills.waitForTotal(pay, "¥100.00");
        Ui.tap(pay, R.id.tv_sure);
        assertNotEquals("请先缴纳之前的账单", Ui.toast());
        assertEquals(ContinueToPayActivity.class.getName(), Ui.waitForStart(pay));
    }

    /** The partner benefit's agreements open from the bills; ticking it joins the benefit before the order goes to pay. */
    @Test
    public void optingInToTheBenefitJoinsItWhilePaying() {
        String house = Bills.house(1, 0);
        Bills.member(house);
        ToPayActivity pay = Bills.launch(ToPayActivity.class);
        Ui.waitFor("the benefit", () -> Ui.shows(pay, "勾选即同意《星享会员权益注册协议》"));
        TextView terms = pay.findViewById(R.id.tv_check_content);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[1].onClick(terms);
        assertTrue(Ui.nextIntent(pay).getStringExtra("weburl").endsWith("/h5/star/privacy"));
        pay.findViewById(R.id.ll_below).findViewById(R.id.iv_check).performClick();
        assertEquals(ContinueToPayActivity.class, Bills.pay(pay).get().getClass());
        assertTrue(Bills.me(house).benefits.contains("STAR01"));
    }

    /** Overdue bills come first: paying this year's bill without last year's overdue ones is refused. */
    @Test
    public void overdueBillsMustBePaidFirst() {
        Bills.member(Bills.house(4, 0));
        ToPayActivity pay = Bills.launch(ToPayActivity.class);
        Bills.waitForTotal(pay, "¥400.00");
        Bills.tapRow(pay, R.id.recycler, 1, R.id.iv_check);
        Bills.waitForTotal(pay, "¥100.00");
        Ui.tap(pay, R.id.tv_sure);
        assertEquals("请先缴纳逾期账单", Ui.toast());
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    /** Paying with no bill ticked gets the backend's refusal. */
    @Test
    public void payingNothingIsRefusedByTheBackend() {
        Bills.member(Bills.house(1, 0));
        ToPayActivity pay = Bills.launch(ToPayActivity.class);
        Bills.waitForTotal(pay, "¥100.00");
        Bills.tapRow(pay, R.id.recycler, 0, R.id.iv_check);
        Bills.waitForTotal(pay, "¥0.00");
        Ui.tap(pay, R.id.tv_sure);
        Ui.waitForToast("请选择要缴纳的账单");
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }
}
