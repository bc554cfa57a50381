/*
 * Reports the soft keyboard showing or hiding by comparing the window's visible display frame
 * height, read on every global layout pass of the decor view, with the last height it accepted.
 * The first pass only records a baseline. After that, a drop larger than the threshold counts as
 * show and a rise larger than it counts as hide. Only those two cases move the baseline.
 */
package com.dalbevio.golte.starlife.util.edittext;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches the visible height of the activity's window and reports the soft keyboard showing or
 * hiding, with its height in pixels.
 */
public class SoftKeyBoardListener {

    /**
     * Both callbacks receive the size of the height change in pixels, not the new visible height.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private final int threshold;
    /**
     * Zero until the first layout pass; after that it holds the height at the last reported
     * change.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Height changes smaller than this (status or navigation bars) are not the keyboard.
        threshold = (int) (100 * activity.getResources().getDisplayMetrics().density);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // With no baseline yet, nothing is reported, so the state at the time of registration
            // is never announced.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            // Example: at density 3 the threshold is 300 px; a baseline of 2000 and a visible
            // height of 1200 is a drop of 800, so keyBoardShow(800) fires and the baseline becomes
            // 1200. Changes within the threshold leave the baseline untouched.
            if (rootViewVisibleHeight - visibleHeight > threshold) {
                if (listener != null) {
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - rootViewVisibleHeight > threshold) {
                if (listener != null) {
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    /**
     * The caller gets no handle; the instance stays reachable only through the layout callback
     * that its constructor registered.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
