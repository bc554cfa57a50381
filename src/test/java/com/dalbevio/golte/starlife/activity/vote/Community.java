package com.dalbevio.golte.starlife.activity.vote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;

/** Steps the community, message, push and Me jobs share: a signed-in member on the tabs, rows tapped, messages read. */
public final class Community {
    /** A house of 星河湾花园 no other member lives in. */
    public static final String HOUSE = "SH001-02-0302";

    private Community() {
    }

    /** A new member of the given house (none when null) signs in by SMS and lands on the tabs, Home loaded. */
    public static MainActivity resident(String houseCode) {
        return signIn(BackendTestRunner.SERVER.store.resident(houseCode));
    }

    public static MainActivity signIn(String phone) {
        Activity login = Session.signIn(phone);
        MainActivity main = (MainActivity) Ui.next(login);
        Ui.waitFor("the home page", () -> Ui.shows(main, "社区活动"));
        return main;
    }

    /** The user reads what the screen said before tapping again (the app ignores a second tap within a second). */
    public static void pause() {
        Ui.settle(1100);
    }

    /** Opens the Me tab and waits for its sections. */
    public static void meTab(MainActivity main) {
        Ui.tap(main, R.id.navigation_me_lin);
        Ui.waitFor("the Me page", () -> Ui.shows(main, "我的活动"));
    }

    /** Taps the shown view with the id (tabs hidden behind keep views with the same ids). */
    public static void tapShown(Activity screen, int id) {
        View v = shown(Ui.root(screen), id);
        if (v == null) {
            throw new AssertionError("no shown view with id " + id);
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with the id inside the list row that shows the text. */
    public static void tapInRow(Object screen, String rowText, int id) {
        inRow(screen, rowText, id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The view with the id inside the list row that shows the text. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inRow(Object screen, String rowText, int id) {
        View row = row(Ui.root(screen), rowText);
        if (row == null) {
            throw new AssertionError("no row shows \"" + rowText + "\" in " + Ui.texts(screen));
        }
        return (T) row.findViewById(id);
    }

    private static View row(View v, String text) {
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Ui.texts(list.getChildAt(i)).contains(text)) {
                    View inner = row(list.getChildAt(i), text);
                    return inner != null ? inner : list.getChildAt(i);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
