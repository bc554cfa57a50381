package com.dalbevio.golte.starlife.activity.certification;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;

import stubserver.Store;

/** Members and houses for the house and tab jobs: fresh phones, houses already on file for them, the tab screens. */
public final class Homes {
    private static int next = (int) (System.nanoTime() % 5000);

    private Homes() {
    }

    /** A phone no seed member or register entry uses. */
    public static synchronized String freshPhone() {
        return String.format("1520000%04d", next++ % 10000);
    }

    /** Signs the phone in on the SMS screen and returns the tabs it opens. */
    public static MainActivity signIn(String phone) {
        return (MainActivity) Ui.next(Session.signIn(phone));
    }

    /** The backend already holds this member's application for the house (status 2 = approved). */
    public static Store.Apply onFile(String phone, String houseCode, String authType, String name, int status) {
        Store st = BackendTestRunner.SERVER.store;
        synchronized (st) {
            return st.addApply(st.memberByPhone(phone), houseCode, authType, name, phone, status);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        return (T) main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** Taps the view with the id inside the row of the list that shows the text. */
    public static void tapInRow(RecyclerView list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Ui.shows(row, text)) {
                Ui.tap(row, id);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
