/*
 * Makes the status bar transparent with content laid out beneath it, pushes a chosen view down by
 * the status bar height, and can switch the status bar icons to dark. setTransparentForImageView
 * calls setTransparent and then addMarginTopToView. setLightMode adds its flag to the existing
 * system UI flags rather than replacing them.
 */
package com.dalbevio.golte.starlife.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: transparent status bar with content drawn under it, light mode icons
 */
public class StatusBarUtil {

    /**
     * Transparent status bar over an image; needOffsetView (may be null) is pushed down by the
     * status bar height.
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        setTransparent(activity);
        addMarginTopToView(activity, needOffsetView);
    }

    /**
     * Same as setTransparentForImageView, for activities whose fragments draw their own title bars.
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        // Behaves exactly like setTransparentForImageView.
        setTransparentForImageView(activity, needOffsetView);
    }

    /**
     * Dark status bar icons on a light background (Android 6.0+).
     */
    public static void setLightMode(Activity activity) {
        // Below API 23 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name and gives 0 when it is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static void setTransparent(Activity activity) {
        // Below 5.0 the window is left unchanged, but the caller still adds the top margin.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS with the translucent flag cleared is what lets
        // setStatusBarColor take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the insets
        // steady when bars change.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static void addMarginTopToView(Activity activity, View needOffsetView) {
        if (needOffsetView == null) {
            return;
        }
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        // Only margin layout params are adjusted. The height is added to the current top margin,
        // so each call adds it again.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
            layoutParams.setMargins(layoutParams.leftMargin,
                    layoutParams.topMargin + getStatusBarHeight(activity),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }
}
