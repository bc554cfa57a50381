package com.dalbevio.golte.starlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.PermissionActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

/** What a user does and sees, for tests and the start runner: run the main looper, follow started screens, find and tap views. */
public final class Ui {
    private Ui() {
    }

    /** Lets the backend calls and the app's clock run (50 ms of app time per step) until the condition holds (15 s at most). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the backend has answered every call in flight and the answers have reached the screens. */
    public static void answered() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("the backend's answers", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app shows this message. */
    public static void waitForToast(String text) {
        waitFor("the message \"" + text + "\" (last: " + toast() + ")", () -> text.equals(toast()));
    }

    /** Runs the looper for a while so pending backend answers arrive, without moving the app's clock. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the given one started last (null if none), created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = nextIntent(from);
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The last start, taken off Robolectric's app-wide list of starts together with the earlier ones, so that a later
     * waitForStart waits for a new start instead of seeing one left from before.
     */
    public static Intent nextIntent(Activity from) {
        Intent last = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null) {
            // earlier starts
        }
        return last;
    }

    /** Waits until the screen starts another one and returns its class name, leaving the start for next(). */
    public static String waitForStart(Activity from) {
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.toString();
    }

    /** The user answers the system permission prompt that the app's request opened. */
    public static void answerPermissions(Activity from, boolean grant) {
        waitForStart(from);
        Activity prompt = next(from);
        if (!(prompt instanceof PermissionActivity)) {
            throw new AssertionError("no permission prompt, but " + prompt);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        shadowOf(prompt).getNextStartedActivity(); // the system's own prompt screen
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(prompt.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static View root(Object screen) {
        if (screen instanceof View) {
            return (View) screen;
        }
        if (screen instanceof Activity) {
            return ((Activity) screen).getWindow().getDecorView();
        }
        return ((Dialog) screen).getWindow().getDecorView();
    }

    /** All visible texts on the screen or dialog, in layout order. */
    public static List<String> texts(Object screen) {
        List<String> out = new ArrayList<>();
        collect(root(screen), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The text of the last toast: the app's own toast view (its tv_content) or a plain one; null if none. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView own = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.tv_content);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static boolean shows(Object screen, String text) {
        for (String t : texts(screen)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the visible view whose text is exactly the given one. */
    public static void tap(Object screen, String text) {
        View v = find(root(screen), text);
        if (v == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(screen));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Object screen, int id) {
        View v = root(screen).findViewById(id);
        if (v == null) {
            throw new AssertionError("no view with id " + id);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
