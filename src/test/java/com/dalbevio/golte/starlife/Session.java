package com.dalbevio.golte.starlife;

import android.content.Intent;
import android.widget.EditText;

import com.dalbevio.golte.starlife.activity.login.LoginActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import stubserver.Store;

/** Signs a member in the way a user does on the SMS login screen, for jobs that need a signed-in member. */
public final class Session {
    private Session() {
    }

    /** Fills in the phone, asks for a code, reads it from the backend's SMS log, agrees and logs in; returns the login screen. */
    public static LoginActivity signIn(String phone) {
        LoginActivity login = Ui.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        Ui.tap(login, R.id.message_code_tv);
        Ui.waitFor("the answer to the code request", () -> smsCode(phone) != null && !busy(login));
        ((EditText) login.findViewById(R.id.register_phone_code)).setText(smsCode(phone));
        Ui.tap(login, R.id.iv_check);
        Ui.tap(login, R.id.login_sumbit_btn);
        Ui.waitFor("the login token", () -> !SharedPreferencesUtil.getString(login, "token").isEmpty());
        return login;
    }

    /** The login screen ignores taps while a request is in flight, as a user sees from the button. */
    private static boolean busy(LoginActivity login) throws Exception {
        java.lang.reflect.Field f = LoginActivity.class.getDeclaredField("isRequest");
        f.setAccessible(true);
        return f.getBoolean(login);
    }

    /** The last code the backend sent to the phone, whatever its type. */
    public static String smsCode(String phone) {
        for (java.util.Map.Entry<String, Store.Code> e : BackendTestRunner.SERVER.store.codes.entrySet()) {
            if (e.getKey().startsWith(phone + "|")) {
                return e.getValue().code;
            }
        }
        return null;
    }
}
