/*
 * Walks through app start on the replacement backend, printing the texts of each screen and dialog
 * it reaches. It accepts the agreement dialog, grants the permissions, waits for the splash and
 * its skip countdown, then taps skip and follows to the next screen. On that screen it taps each
 * of five tab buttons in turn, waits two seconds, and prints the screen. A dialog is printed only
 * when it differs from the last one printed.
 */
package com.dalbevio.golte.starlife;

import android.app.Activity;
import android.view.View;

import com.dalbevio.golte.starlife.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the app as a user would, on the replacement backend: agreement, permission prompt, splash, then the five
 * tabs, printing what each screen shows. Run with {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(BackendTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        LaunchActivity launch = Ui.launch(LaunchActivity.class, null);
        print("LaunchActivity", launch);
        print("AgreementDialog", Ui.dialog());
        // The dialog's button is found by its label text, so changing that label in the app breaks
        // this step.
        Ui.tap(Ui.dialog(), "同意");
        Ui.answerPermissions(launch, true);
        Ui.waitFor("the splash", () -> launch.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        // Waits until the skip label with this text appears, which shows that the countdown has
        // started.
        Ui.waitFor("the skip countdown", () -> Ui.shows(launch, "跳过 "));
        print("LaunchActivity (splash)", launch);
        Ui.tap(launch, R.id.tv_jump);
        Ui.waitForStart(launch);
        Activity main = Ui.next(launch);
        int[] tabs = {R.id.navigation_home_lin, R.id.navigation_market_lin, R.id.navigation_butler_lin,
                R.id.navigation_life_lin, R.id.navigation_me_lin};
        Object shownDialog = null;
        for (int tab : tabs) {
            Ui.tap(main, tab);
            long until = System.currentTimeMillis() + 2000;
            // Waits a fixed two seconds instead of for a condition, giving the tab's backend calls
            // time to answer.
            Ui.waitFor("the tab's answers", () -> System.currentTimeMillis() > until);
            print(main.getClass().getSimpleName() + " / " + main.getResources().getResourceEntryName(tab), main);
            // The dialogs are compared by identity, so a dialog still open from an earlier tab is
            // not printed again.
            if (Ui.dialog() != null && Ui.dialog() != shownDialog) {
                shownDialog = Ui.dialog();
                print("dialog over it", shownDialog);
            }
        }
    }

    private static void print(String screen, Object shown) {
        System.out.println("== " + screen);
        if (Ui.texts(shown).isEmpty()) {
            System.out.println("   (no text)");
        }
        for (String t : Ui.texts(shown)) {
            // Newlines are flattened so that each text stays on one output line.
            System.out.println("   " + t.replace('\n', ' '));
        }
    }
}
