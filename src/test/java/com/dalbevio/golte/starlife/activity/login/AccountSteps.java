package com.dalbevio.golte.starlife.activity.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** The steps of the account jobs as a user takes them: the tabs, typing, the message the app shows. */
public final class AccountSteps {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    private AccountSteps() {
    }

    /** No WeChat login pending from an earlier test (the runner gives each test a fresh process otherwise). */
    public static void freshApp() {
        StringUtils.WX_LOGIN = false;
    }

    /** A phone number no member has yet. */
    public static String newPhone() {
        return String.format("166%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** The tabs on the Me tab, after signing the phone in through the SMS login (null: not signed in). */
    public static MainActivity meTab(String phone) {
        MainActivity main;
        if (phone == null) {
            main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        } else {
            LoginActivity login = Session.signIn(phone);
            Ui.waitForStart(login);
            main = (MainActivity) Ui.next(login);
        }
        Ui.tap(main, R.id.navigation_me_lin);
        return main;
    }

    /** Taps the view and returns the screen it started. */
    public static Activity open(Activity from, int id) {
        Ui.tap(from, id);
        Ui.waitForStart(from);
        return Ui.next(from);
    }

    public static Activity open(Activity from, String text) {
        Ui.tap(from, text);
        Ui.waitForStart(from);
        return Ui.next(from);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Android destroys the screens that have finished: they leave the app's stack and the event bus. */
    private static void destroyFinished() {
        AppManager stack = AppManager.getInstance();
        java.util.LinkedList<Activity> all = new java.util.LinkedList<>();
        for (Activity a; (a = stack.getTopActivity()) != null; ) {
            stack.removeActivity(a);
            all.addFirst(a);
        }
        for (Activity a : all) {
            if (!a.isFinishing()) {
                stack.addActivity(a);
            } else if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
    }

    /** The WeChat app hands the user's consent back: its answer with the code reaches the app's WeChat entry screen. */
    public static void weChatAnswers(String code) {
        destroyFinished();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = code;
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get().onResp(answer);
    }

    /** The code the backend's SMS gateway sent to the phone for that SMS type, once it has. */
    public static String smsCode(String phone, String type) {
        Ui.waitFor("an SMS code to " + phone, () -> BackendTestRunner.SERVER.store.codes.containsKey(phone + "|" + type));
        return BackendTestRunner.SERVER.store.codes.get(phone + "|" + type).code;
    }

    public static Store.Member member(String phone) {
        for (Store.Member m : BackendTestRunner.SERVER.store.members.values()) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    /** The screen that was started for a result has finished: Android hands its result to the one that started it. */
    public static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
