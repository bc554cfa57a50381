package com.dalbevio.golte.starlife.activity.login;

import static org.junit.Assert.assertEquals;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class LoginActivityTest {

    /** LOGIN-2: phone and SMS code sign a known member in; the token is kept and the tabs open. */
    @Test
    public void smsLoginKeepsTheTokenAndOpensTheTabs() {
        LoginActivity login = Session.signIn("13800000001");
        String token = SharedPreferencesUtil.getString(login, "token");
        assertEquals("13800000001", BackendTestRunner.SERVER.store.members.get(BackendTestRunner.SERVER.store.tokens.get(token)).phone);
        assertEquals(MainActivity.class.getName(), Ui.waitForStart(login));
    }
}
