/*
 * Covers the house screen a new member meets after the first SMS login. One test seeds a customer
 * record carrying the new phone into the stub store. It signs in and expects
 * CertificationHouseNewActivity with that house listed. A house must be ticked before confirming,
 * and confirming opens CertificationHouseActivity and leaves an application in the store. The
 * other test shows that skipping moves on without confirming.
 */
package com.dalbevio.golte.starlife.activity.login;

import static com.dalbevio.golte.starlife.activity.login.AccountSteps.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class CertificationHouseNewActivityTest {

    @Before
    public void freshApp() {
        AccountSteps.freshApp();
    }

    /** A new member whose phone is on file for a house confirms that house after the first login. */
    @Test
    public void firstLoginConfirmsTheHouseOnFile() {
        // A fresh number has no member, so this sign-in is the member's first login.
        String phone = AccountSteps.newPhone();
        Store.Temp onFile = new Store.Temp();
        onFile.houseCode = "SH002-A-1-1101";
        onFile.custName = "林晓";
        onFile.custPhone = phone;
        onFile.authType = "ownerRelation";
        // The record goes into the store before sign-in, since the login is what leads to the
        // house screen.
        BackendTestRunner.SERVER.store.temps.add(onFile);

        Activity login = Session.signIn(phone);
        assertEquals(CertificationHouseNewActivity.class.getName(), Ui.waitForStart(login));
        Activity houses = Ui.next(login);
        // On failure the message lists every text on the screen.
        assertTrue(Ui.texts(houses).toString(), Ui.shows(houses, "月湖公寓") && Ui.shows(houses, "亲属·林晓"));
        Ui.tap(houses, "确认关联");
        // Confirming with no house ticked only shows a prompt; nothing reaches the backend.
        assertEquals("请选择房屋", Ui.toast());
        // Ticks the listed house.
        Ui.tap(houses, R.id.iv_click);
        Ui.tap(houses, "确认关联");
        assertEquals(CertificationHouseActivity.class.getName(), Ui.waitForStart(houses));
        assertEquals("关联成功", Ui.toast());
        // The application is found by the new member's number; get() throws if none was stored,
        // which fails the test.
        Store.Apply linked = BackendTestRunner.SERVER.store.applies.stream()
                .filter(a -> a.memberNo.equals(member(phone).memberNo)).findFirst().get();
        assertEquals("SH002-A-1-1101", linked.houseCode);
        assertEquals(2, linked.authStatus);
    }

    /** Skipping leaves the houses unconfirmed and goes on to my houses. */
    @Test
    public void skipGoesOnToMyHouses() {
        // Launched directly, without a sign-in or a seeded record.
        Activity houses = Ui.launch(CertificationHouseNewActivity.class, new Intent());
        Ui.tap(houses, "跳过");
        assertEquals(CertificationHouseActivity.class.getName(), Ui.waitForStart(houses));
        // Skipping must also finish this screen, not just start the next.
        assertTrue(houses.isFinishing());
    }
}
