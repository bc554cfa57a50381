/*
 * Static helpers for the rest of the app: regex checks for phone numbers and email addresses, a
 * tap debounce, a device id, a query string of device, app and sign-in details for web links,
 * screen and version lookups, cache size and clearing, a foreground check and a WeChat install
 * check. Most methods are independent and keep no state. The exception is lastClickTime, one
 * timestamp shared by every caller of isFastClick. getInfo, withInfo and getInstallFlag read
 * MyApplication.context, so what they return depends on that field having been set.
 */
package com.dalbevio.golte.starlife.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dalbevio.golte.starlife.application.MyApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 工具类: device info, checks, cache size
 */
public class Tools {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first isFastClick call compares against the epoch and returns false. It
     * is one value for the whole app, so a tap on one button also debounces a tap on another.
     */
    private static long lastClickTime;

    /**
     * 手机号校验: 11 digits, 1 then 3-9
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Pattern.matches needs the whole string to match, so the input must be exactly 11 digits:
        // "13812345678" passes, while "12812345678" fails on its second digit and a 12-digit
        // string fails on length.
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    /**
     * True when called again within one second of the previous call.
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // Example: the previous call was at 10,000 ms and this one at 10,800 ms, so 800 < 1000 and
        // the result is true. The timestamp is updated even when the call counts as fast, so taps
        // every 800 ms keep returning true; synchronized keeps the read and the update together.
        boolean fast = curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return fast;
    }

    /**
     * Stable device id: ANDROID_ID, else a UUID kept in preferences. Never empty.
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Any failure is only printed, and the id then comes from the preference fallback
            // below.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            // The generated id is stored under "deviceid" and reused on later calls whenever it
            // reads back non-empty.
            id = SharedPreferencesUtil.getString(context, "deviceid");
            if (TextUtils.isEmpty(id)) {
                // A random UUID with its hyphens removed, leaving 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                SharedPreferencesUtil.setString(context, "deviceid", id);
            }
        }
        return id;
    }

    /**
     * Query string (no leading "?") appended to h5 links: platform, app and, when signed in, the
     * token.
     */
    public static String getInfo() {
        Context context = MyApplication.context;
        StringBuilder sb = new StringBuilder();
        sb.append("platform-type=android");
        sb.append("&app-type=family");
        sb.append("&device-model=").append(encode(getSystemModel()));
        sb.append("&system-version=").append(encode(getSystemVersion()));
        // Without an application context, only the platform, app type, model and system version
        // are sent.
        if (context != null) {
            sb.append("&app-version=").append(encode(getVersionName(context)));
            String token = SharedPreferencesUtil.getString(context, "token");
            // The token parameter is left out entirely, not sent empty, when no token is stored.
            if (!TextUtils.isEmpty(token)) {
                sb.append("&x-token=").append(encode(token));
            }
        }
        return sb.toString();
    }

    /**
     * url with getInfo() appended: after "&" when url already has a query, else after "?".
     */
    public static String withInfo(String url) {
        return url + (url.contains("?") ? "&" : "?") + getInfo();
    }

    private static String encode(String value) {
        try {
            // null becomes an empty parameter value; URLEncoder turns a space into "+", so a model
            // such as "Pixel 7" is sent as "Pixel+7".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // 0 means the package lookup failed, not an actual version code.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        // These read the resources' display metrics; getWindowWidth below measures the activity
        // window's default display instead.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The framework dimension is looked up by name, and 0 is returned when the id is not
        // found.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 通知是否开启
     */
    public static boolean checkNotifySetting(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 缓存大小: internal and external cache dirs, e.g. "0K", "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // Sums the internal cache tree, and the external one only while external storage is
        // mounted. Example: 1,310,720 bytes is 1280 KB, which is 1.25 MB, so the result is
        // "1.25MB".
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {
        // Only the contents are removed; see deleteDir for the directories themselves.
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // Children's results are ignored, so the method reports true for any directory, even when
        // some entries could not be deleted.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
            // The cache directory itself stays.
            return true;
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a plain file (or an unreadable directory), and then the
        // length of that entry itself is used.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Example: 512 bytes is 0.5 KB, giving "0K"; 2048 bytes is 2 KB, giving "2.00KB".
        // setScale(2) always prints two decimals, rounding half up.
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * True when no process of the package is in the foreground.
     */
    public static boolean isAppBackground(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            // Without the service the app is reported as in the foreground.
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The process name must equal the package name exactly, so a process such as
            // "pkg:remote" is not matched. The first match decides the result.
            if (TextUtils.equals(process.processName, packageName)) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No matching process, or a null list, counts as background.
        return true;
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeChatAppInstalled(Context context, IWXAPI api) {
        try {
            // The SDK check is tried first. If it throws or says no, the installed-package lookup
            // below decides.
            if (api != null && api.isWXAppInstalled()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * type 1 = WeChat: 1 installed, 0 not.
     */
    public static int getInstallFlag(int type, IWXAPI api) {
        // Any type other than 1 returns 0.
        if (type == 1) {
            return isWeChatAppInstalled(MyApplication.context, api) ? 1 : 0;
        }
        return 0;
    }
}
