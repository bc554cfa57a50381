/*
 * Checks the server for a newer app version and drives the update flow. getUpdate fetches the
 * update JSON and, when "success" parses to 1 and "data" is non-empty, hands that data string to
 * the registered MyCallBack, so setMyCallBack must run before the response arrives. UpdateApk
 * stores the package URL, registers a local progress receiver and shows a dialog whose exit button
 * opens an app store chosen from the device brand, with a web page as the last fallback.
 * HiPermission and installApkO gate beginDownload on storage permission and, from Android 8, on
 * the install-unknown-apps permission; beginDownload reads mUrl, so UpdateApk must run first.
 * Every step works on the activity AppManager reports as top, and state is shared through the one
 * singleton instance.
 */
package com.dalbevio.golte.starlife.util.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.DownLoadDialog;
import com.dalbevio.golte.starlife.util.entry.UpdateBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 检测版本更新， 下载apk
 */

public class GetAppUpdateUtil {
    /**
     * Rebuilt on every beginDownload call and left public after the service has been started with
     * it.
     */
    public Intent mDownLoadIntent;
    private MyCallBack callback;
    /**
     * Package URL from the last UpdateBean given to UpdateApk; beginDownload sends it as the "url"
     * extra, so it is null until UpdateApk has run.
     */
    private String mUrl;
    /**
     * Created by each UpdateApk call; the progress receiver updates or dismisses the most recent
     * one.
     */
    private DownLoadDialog mdialog;
    /**
     * Listens on LocalBroadcastManager for action "com.UpReciver.MYACTION": an int extra "pro" of
     * exactly 100 dismisses the dialog, any other value is shown as text, e.g. 42 becomes "42%"
     * and a missing extra shows "-1%".
     */
    private ECUpReciver mECUpReciver = new ECUpReciver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The base onReceive is empty, so this call changes nothing.
            super.onReceive(context, intent);
            if (100 == intent.getIntExtra("pro", -1)) {
                mdialog.dismiss();
            } else {
                mdialog.setProress(intent.getIntExtra("pro", -1) + "%");
            }
        }
    };
    // 华为应用市场包名
    public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";
    // OPPO相关渠道
    public static final String OPPO_PACKAGE_NAME = "com.oppo.market";
    public static final String OPPO_PACKAGE_NAME_2 = "com.heytap.market";  //OPPO
    public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";
    public static final String TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader";
    public static final String HUAWEI_BRAND = "HUAWEI";
    public static final String OPPO_BRAND = "OPPO";
    public static final String XIAOMI_BRAND = "XIAOMI";
    public static final String TENCENT_PACKAGE_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.dalbevio.golte.starlife";
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile GetAppUpdateUtil mGetAppTicketUtil;

    private GetAppUpdateUtil() {

    }

    /**
     * Lazy singleton: the outer check skips the lock once the instance exists, and the inner check
     * under the lock stops two threads from both constructing one.
     */
    public static GetAppUpdateUtil getInstance() {
        if (mGetAppTicketUtil == null) {
            synchronized (GetAppUpdateUtil.class) {
                if (mGetAppTicketUtil == null) {
                    mGetAppTicketUtil = new GetAppUpdateUtil();
                }
            }
        }
        return mGetAppTicketUtil;
    }


    public void setMyCallBack(MyCallBack callback) {
        this.callback = callback;
    }

    /**
     * Below Android 8 the download starts at once; from Android 8 it starts only if this app may
     * request package installs, otherwise the settings prompt is shown and nothing is downloaded.
     */
    public void installApkO() {
        Activity topActivity = AppManager.getInstance().getTopActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = topActivity.getPackageManager().canRequestPackageInstalls();
            if (b) {
                Log.i("", "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                beginDownload();
            } else {
                //请求安装未知应用来源的权限
                gotoSetting();

            }
        } else {
            beginDownload();
        }
    }

    /**
     * The positive button opens the system screen for allowing installs from this package, started
     * for a result from the top activity, so the outcome comes back to that activity's
     * onActivityResult; the negative button's handler is empty.
     */
    private void gotoSetting() {
        final Activity activity = AppManager.getInstance().getTopActivity();
        new AlertDialog(activity).builder().setMsg_(
                "安装应用需要打开安装未知来源应用权限，请去设置中开启权限")
                .setPositiveButton(activity.getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_permission = new Intent();
                        intent_permission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        activity.startActivityForResult(intent, 10086);
                    }
                }).setNegativeButton(activity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * True only when both external storage permissions are granted.
     */
    private boolean isPermission() {
        return AndPermission.hasPermissions(MyApplication.context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Requests both storage permissions at runtime; a grant continues into installApkO, a denial
     * only shows a toast and starts nothing.
     */
    public void HiPermission() {
        Activity topActivity = AppManager.getInstance().getTopActivity();
        AndPermission.with(topActivity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    // 申请成功
                    installApkO();

                })
                .onDenied(permissions -> {
                    // 申请失败
                    Toast.makeText(topActivity, "请去设置中打开对应的权限!", Toast.LENGTH_SHORT).show();
                })
                .start();
    }

    private void beginDownload() {
        Activity topActivity = AppManager.getInstance().getTopActivity();
        mDownLoadIntent = new Intent(topActivity, DownLoadService.class);
        mDownLoadIntent.putExtra("url", mUrl);
        topActivity.startService(mDownLoadIntent);
    }


    private void gotoMarket(String packageName) {

        try {
            Activity topActivity = AppManager.getInstance().getTopActivity();
            Uri uri = Uri.parse("market://details?id=" + topActivity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            topActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            if (TextUtils.equals(packageName, OPPO_PACKAGE_NAME)) {
                goToOppoTwo();
            } else {
                gotoYYB();
            }
        }
    }

    /**
     * 去oppo  2 商店 com.heytap.market
     */
    private void goToOppoTwo() {

        // Same market intent pinned to OPPO_PACKAGE_NAME_2; any failure drops through to gotoYYB.
        try {
            Activity topActivity = AppManager.getInstance().getTopActivity();
            Uri uri = Uri.parse("market://details?id=" + topActivity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(OPPO_PACKAGE_NAME_2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            topActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            gotoYYB();
        }
    }

    /**
     * The argument is a package name; returns whether that package is installed.
     */
    private boolean isCheckYYB(String brandName) {
        Activity topActivity = AppManager.getInstance().getTopActivity();
        return isInstalled(brandName, topActivity);
    }

    /**
     * An empty name returns false before any lookup; a NameNotFoundException leaves packageInfo
     * null, so a missing package also yields false.
     */
    private boolean isInstalled(@NonNull String packageName, Context context) {
        if ("".equals(packageName) || packageName.length() < 1) {
            return false;
        }
        PackageInfo packageInfo = null;
        Activity topActivity = AppManager.getInstance().getTopActivity();
        try {
            packageInfo = topActivity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    /**
     * Maps an uppercased brand to a store package, e.g. "XIAOMI" gives XIAOMI_PACKAGE_NAME, while
     * any unlisted brand, including mixed-case input, gives TENCENT_PACKAGE_NAME, which the exit
     * listener treats as the no-vendor-store case.
     */
    private String getBrandName(String brand) {
        if (HUAWEI_BRAND.equals(brand)) {
            return HUAWEI_PACKAGE_NAME;
        }
        if (OPPO_BRAND.equals(brand)) {
            return OPPO_PACKAGE_NAME;
        }
        if (XIAOMI_BRAND.equals(brand)) {
            return XIAOMI_PACKAGE_NAME;
        }
        return TENCENT_PACKAGE_NAME;
    }

    /**
     * Opens TENCENT_PACKAGE_URL in whatever app handles web links; unlike the market paths there
     * is no catch around startActivity here.
     */
    private void goTotencent() {
        Activity topActivity = AppManager.getInstance().getTopActivity();
        Uri uri = Uri.parse(TENCENT_PACKAGE_URL);
        topActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 企鹅包
     */
    private void gotoYYB() {
        // Uses the store app's market page when that app is installed, otherwise its web page.
        if (isCheckYYB(TENCENT_PACKAGE_NAME)) {
            gotoMarket(TENCENT_PACKAGE_NAME);
        } else {
            goTotencent();
        }
    }

    /**
     * 提示更新dialog
     */
    public void UpdateApk(UpdateBean mob) {
        //提示进度 1.注册广播,等待下载进度广播
        Activity topActivity = AppManager.getInstance().getTopActivity();
        // Must be stored before installApkO or HiPermission start the download, since
        // beginDownload reads it.
        mUrl = mob.getPackageUrl();
        // Unregistering first keeps repeated UpdateApk calls from leaving the same receiver
        // registered twice.
        LocalBroadcastManager.getInstance(topActivity).unregisterReceiver(mECUpReciver);
        LocalBroadcastManager.getInstance(topActivity).registerReceiver(mECUpReciver, new IntentFilter("com.UpReciver.MYACTION"));
        mdialog = new DownLoadDialog(topActivity);
        mdialog.setTv(mob.getDescription());
        // The forced-update flag is turned into a string for the dialog together with the version
        // code.
        mdialog.setStatus(mob.getIsForcedUpdate() + "", mob.getVersionCode());
        mdialog.setOnExitListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View v) {
                try {

                    // Uppercasing makes the brand match the uppercase constants; a vendor store
                    // goes through gotoMarket and returns before dismiss, so the dialog stays open
                    // on that path, while the fallback path and any exception go to gotoYYB and
                    // then dismiss.
                    String brand = Tools.getDeviceBrand().toUpperCase();
                    String brandName = getBrandName(brand);
                    if (!TENCENT_PACKAGE_NAME.equals(brandName)) {
                        gotoMarket(brandName);
                        return;
                    } else {
                        gotoYYB();
                    }
                } catch (Exception e) {
                    gotoYYB();
                }
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }

    public void getUpdate(Context context) {
        // The current version name is sent as the versionCode query parameter.
        String url = ApiUtil.get_update + "?channelNo=Android-App&versionCode=" + Tools.getVersionName(context);
        OkHttpUtils
                .get().tag(context).url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged; the callback is not called.
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // A missing or non-numeric "success" value throws here and is
                                // reported through UMCrash in the catch, so no callback happens.
                                int status = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (status == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        // The raw "data" string is passed on unparsed; turning it
                                        // into an update model is left to the callback.
                                        callback.callback(data);
                                    }
                                }

                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });
    }

    /**
     * Receives the raw JSON "data" string from getUpdate on a successful response.
     */
    public interface MyCallBack {
        void callback(String s);
    }


}
