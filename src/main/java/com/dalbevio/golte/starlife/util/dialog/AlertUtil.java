/*
 * Shows the login-expired prompt on whichever Activity is on top. On confirm, it wipes the saved
 * session data and opens the login screen. The dialog and its owning Activity are kept in static
 * fields, so repeated calls, such as from several failing requests, reuse the showing dialog
 * instead of stacking new ones.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.manager.AppManager;

/**
 * 登录失效提示
 */
public class AlertUtil {

    private static AlertDialog refreshDialog;
    /**
     * Held weakly so the static field does not keep a closed Activity in memory.
     */
    private static WeakReference<Activity> refreshOwner;

    /**
     * Shows one "login expired" dialog on the top activity (never two at once). Confirming clears
     * the stored session, as logging out does, and opens the login screen.
     */
    public static void showRefreshDialog() {
        final Activity activity = AppManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Activity owner = refreshOwner == null ? null : refreshOwner.get();
        // A dialog counts as live only if it is showing and its Activity is still alive; otherwise
        // a fresh one is built on the current top Activity.
        if (refreshDialog != null && refreshDialog.isShow()
                && owner != null && !owner.isFinishing() && !owner.isDestroyed()) {
            return;
        }
        refreshDialog = new AlertDialog(activity).builder()
                .setTitle("登录已过期")
                .setMsg_("您的登录信息已失效，请重新登录")
                .setCancelable(false)
                .setPositiveButton("重新登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearLogin(activity);
                        // Cleared so the next expiry builds a new dialog; AlertDialog dismisses
                        // this one after the listener returns.
                        refreshDialog = null;
                        activity.startActivity(new Intent(activity, OneKeyLoginActivity.class));
                        // Zero animations make the switch to the login screen immediate.
                        activity.overridePendingTransition(0, 0);
                    }
                });
        refreshOwner = new WeakReference<>(activity);
        refreshDialog.show();
    }

    private static void clearLogin(Context context) {
        // Each key is reset to an empty string or 0: the selected city, the token, the house and
        // auth counts, the house and community codes, and the cached page data.
        SharedPreferencesUtil.setString(context, "home_change_citycode", "");
        SharedPreferencesUtil.setString(context, "changecityadress", "");
        SharedPreferencesUtil.setString(context, "CityAdress", "");
        SharedPreferencesUtil.setString(context, "token", "");
        SharedPreferencesUtil.setInt(context, "housecount", 0);
        SharedPreferencesUtil.setInt(context, "auth", 0);
        SharedPreferencesUtil.setString(context, "housecode", "");
        SharedPreferencesUtil.setString(context, "communityCode", "");
        SharedPreferencesUtil.setString(context, "home_cache", "");
        SharedPreferencesUtil.setString(context, "frist_recommd_cache", "");
        SharedPreferencesUtil.setString(context, "me_cache", "");
        SharedPreferencesUtil.setString(context, "me_recommd_cache", "");
    }
}
