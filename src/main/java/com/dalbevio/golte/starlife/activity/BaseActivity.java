/*
 * Gives every screen that extends it shared plumbing. onCreate and onDestroy add and remove the
 * activity in AppManager, fail reports through one lazily built EToast, and a single
 * ProgressDialog is shown and hidden inside runOnUiThread, so background callbacks may call it.
 * Permission requests flatten the given arrays with merge, hand them to AndPermission and answer
 * through PermissionQuestListener, telling a plain denial from one that can no longer be asked.
 * goSetting and gotoSettingNotice open system settings pages for this package, and
 * gotoSettingNotice falls back to goSetting.
 */
package com.dalbevio.golte.starlife.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.glide.EToast;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for activities: joins the AppManager stack, error toasts, a loading dialog, runtime permission
 * requests and the settings pages.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first fail call and then reused for the life of the activity.
     */
    private EToast mToast;
    /**
     * Created on the first showLoadingDialog call and then reused; it is only read and written
     * inside runOnUiThread runnables.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // This runs before the AppManager removal and before super.onDestroy. On the main thread
        // runOnUiThread executes the runnable at once, so a showing dialog is dismissed while the
        // window still exists.
        hideLoadingDialog();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private EToast getToast() {
        if (mToast == null) {
            mToast = new EToast(this);
        }
        return mToast;
    }

    public void fail(String msg) {
        getToast().fail(msg);
    }

    /**
     * Shows the loading dialog with msg (R.string.loading when empty); may be called from any
     * thread. Back cancels it, a touch outside does not.
     */
    public void showLoadingDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no dialog, so a late call from a network callback does
                // nothing.
                if (isFinishing()) {
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ProgressDialog(BaseActivity.this);
                    mLoadingDialog.setCancelable(true);
                    mLoadingDialog.setCanceledOnTouchOutside(false);
                }
                // The message is replaced even when the dialog is already up, so a second call
                // with new text just updates it. An empty or null msg, as FeedBackActivity passes,
                // falls back to R.string.loading.
                mLoadingDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.loading) : msg);
                // show is skipped when the dialog is already visible, so repeated calls never
                // stack dialogs.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    /**
     * Safe when the dialog was never shown.
     */
    public void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * True when every permission of every given group is granted.
     */
    public boolean isPermissions(String[]... groups) {
        // For example, isPermissions(new String[]{CAMERA}, null) checks only CAMERA. With no
        // groups, or only null or empty ones, the loop has nothing to check and the result is
        // true.
        for (String permission : merge(groups)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * merge drops null arrays, so either overload accepts a null group.
     */
    public void HiPermissions(String[] permissions, PermissionQuestListener listener) {
        request(merge(permissions), listener);
    }

    public void HiPermissions(String[] permissions, String[] permissions2, PermissionQuestListener listener) {
        request(merge(permissions, permissions2), listener);
    }

    /**
     * All granted -> onGranted. Otherwise onAlwaysDeniedData when a denied permission can no longer
     * be asked for ("don't ask again"), else onDenied with the denied ones.
     */
    private void request(String[] permissions, final PermissionQuestListener listener) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted(data -> {
                    // A throw from onGranted is caught and printed here and does not reach
                    // AndPermission.
                    try {
                        listener.onGranted();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .onDenied(data -> {
                    // The first denied permission whose rationale can no longer be shown ends the
                    // loop with onAlwaysDeniedData, and onDenied is then not called. onDenied gets
                    // the full denied list only when every denied permission could still be asked
                    // for again.
                    for (String permission : data) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, permission)) {
                            listener.onAlwaysDeniedData();
                            return;
                        }
                    }
                    listener.onDenied(data);
                })
                .start();
    }

    /**
     * Keeps order and duplicates and returns a new array. For example, merge({A, B}, null, {B})
     * gives {A, B, B}, and all-null groups give an empty array.
     */
    private static String[] merge(String[]... groups) {
        List<String> list = new ArrayList<>();
        for (String[] group : groups) {
            if (group != null) {
                list.addAll(Arrays.asList(group));
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * 打开应用详情设置页
     */
    public void goSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI is package:<this app's package>, which selects this app's details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // NEW_TASK starts the settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开通知设置页 (the app details page where there is none)
     */
    public void gotoSettingNotice() {
        Intent intent = new Intent();
        // Android 8.0 (API 26) and later have a per-app notification page keyed by
        // EXTRA_APP_PACKAGE; earlier versions get the app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If the notification page cannot be opened, the app details page is tried next;
            // goSetting catches its own failure.
            goSetting();
        }
    }

    /**
     * Callbacks for HiPermissions. For each result AndPermission reports, request calls exactly
     * one of the three, and only onGranted may throw, because request catches it.
     */
    public interface PermissionQuestListener {
        void onGranted() throws Exception;

        void onDenied(List<String> deniedList);

        void onAlwaysDeniedData();
    }
}
