/*
 * Handles JPush broadcasts and turns opened notifications into navigation. onReceive wraps the
 * context so each startActivity adds FLAG_ACTIVITY_NEW_TASK. getClickUrl parses the notification's
 * JSON extras into a JPsuhEntry and keeps the raw text in the extra field. jumpPage either
 * cold-starts the app with the URL in the launch intent or, if the app is running, sends it to
 * goToPage, which chooses a target by URL scheme. Users with no saved token are sent to one-click
 * login, with the raw extras saved under "target".
 */
package com.dalbevio.golte.starlife.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.MoneyDetailActivity;
import com.dalbevio.golte.starlife.activity.bill.ToPayActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.service.ServiceRetryOrderActivity;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.entry.JPsuhEntry;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umcrash.UMCrash;

import java.util.List;

/**
 * @Package: com.dalbevio.golte.starlife.receiver
 * @description: JPush
 */
public class JPushBtsReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushBtsReceiver";
    /**
     * Raw JSON extras of the last parsed notification; each login redirect saves it under the
     * "target" preference key.
     */
    private String extra;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver's context may start screens only in a new task.
        context = new ContextWrapper(context) {
            @Override
            public void startActivity(Intent screen) {
                super.startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        try {
            // On API 26 and later, registration, received and opened actions are handled
            // separately; on older versions only opened notifications are handled.
            if (Build.VERSION.SDK_INT >= 26) {
                Bundle bundle = intent.getExtras();
                Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");
                JPsuhEntry url;
                if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

                    JPushInterface.getRegistrationID(MyApplication.getContext());
                    Log.e(TAG, "[MyReceiverceiver] ACTION_REGISTRATION_ID");
                } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                    // A received notification is parsed, which updates extra, but no screen is
                    // opened for it.
                    url = getClickUrl(bundle);
                    Log.e(TAG, "[MyReceiverceiver] 接收到推送下来的通知");
                } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    url = getClickUrl(bundle);
                    Log.e(TAG, "[MyReceiverceiver] ACTION_NOTIFICATION_OPENED url:");
                    jumpPage(context,url);
                }
            } else {
                Bundle bundle = intent.getExtras();
                Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");
                JPsuhEntry url;
                if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    url = getClickUrl(bundle);
                    jumpPage(context,url);
                }
            }
        } catch (Exception e) {
            UMCrash.generateCustomLog(e,"UmengException");
            e.printStackTrace();
            Log.i(TAG, "极光推送出错:"+e.getMessage());
        }
    }

    /**
     * 获取AppTicket后跳转万店
     * @param mContext
     */
    private void getAppTicket(Context mContext,String url) {
        // Navigation to MyMarketActivity happens only when the ticket request fires this callback.
        GetAppTicketUtil.getInstance().getAppTicket(mContext,"JPushBtsReceiver");
        GetAppTicketUtil.getInstance().setMyCallBack(new GetAppTicketUtil.MyCallBack() {
            @Override
            public void callback() {
                gotoWmActivity(mContext,url);
            }
        });
    }

    /**
     * 调到万店
     * @param weburl
     */
    private void gotoWmActivity(Context context,String weburl) {
        Intent browser = new Intent(context, MyMarketActivity.class);
        browser.putExtra("weburl",weburl);
        context.startActivity(browser);
    }

    private void goToPage(Context context, String url) {
        // Empty URLs and the literal text "null" are ignored.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            return;
        }
        String token = SharedPreferencesUtil.getString(context, "token");
        if (url.startsWith("startlife://")) {
            if (TextUtils.isEmpty(token)) {
                SharedPreferencesUtil.setString(context, "target", extra);
                context.startActivity(new Intent(context, OneKeyLoginActivity.class));
                return;
            }
            // startsWith has already confirmed the scheme at index 0, so indexOf returns 0 and
            // newurl equals url.
            String newurl = url.substring(url.indexOf("startlife://"));
            StringUtils.goToAppPage(context, newurl);
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            // Links on n.weimob.com skip the token check and go through the app ticket to
            // MyMarketActivity; other web links need a token and are opened with Tools.withInfo
            // applied.
            if (url.contains("n.weimob.com")) {
                getAppTicket(context,url);
            } else  if (TextUtils.isEmpty(token)) {
                SharedPreferencesUtil.setString(context, "target", extra);
                context.startActivity(new Intent(context, OneKeyLoginActivity.class));
                return;
            } else {
                gotoWebviewActivity(context, Tools.withInfo(url));
            }
        } else if (url.startsWith("miniProgram")) {
            int idx = url.indexOf("appId");
            int originId = url.indexOf("originId");

            String path = url.substring(0, idx-1).replace("miniProgram://","");
            String userName = url.substring(originId + 9);
            IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            // Always launches the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

            api.sendReq(req);
        }
    }

    /**
     * 跳转页面
     * @param context
     * @param openType 跳转类型
     * @param type 页面类型
     * @param url 链接/AppPage
     */
    private void goToPage(Context context,String openType,String type, String url) {
        // weimob_auth and platform_auth both require a saved token, while any other openType skips
        // the check and handles only third_party and app.
        if ("weimob_auth".equals(openType)) {
            String token = SharedPreferencesUtil.getString(context, "token");
            if (TextUtils.isEmpty(token)) {
                SharedPreferencesUtil.setString(context, "target", extra);
                context.startActivity(new Intent(context, OneKeyLoginActivity.class));
                return;
            }
            // Under weimob_auth, third_party links go through the app ticket to MyMarketActivity,
            // whereas platform_auth opens them directly in WebViewActivity.
            if("third_party".equals(type)){
                getAppTicket(context,url);
            }
            else if("h5".equals(type)){
                // For an h5 page the info string is appended as a new query string, giving url +
                // "?" + Tools.getInfo().
                url = url+"?"+ Tools.getInfo();
                gotoWebviewActivity(context, url);
            }

        } else if ("platform_auth".equals(openType)) {
            String token = SharedPreferencesUtil.getString(context, "token");
            if (TextUtils.isEmpty(token)) {
                SharedPreferencesUtil.setString(context, "target", extra);
                context.startActivity(new Intent(context, OneKeyLoginActivity.class));
                return;
            }
            if("third_party".equals(type)){
                gotoWebviewActivity(context, url);
            }
            else if("app".equals(type)){
                gotoAppPage(context,url);
            }
            else if("h5".equals(type)){
                url = url + "?" + Tools.getInfo();
                gotoWebviewActivity(context, url);
            }
        } else {
            if("third_party".equals(type)){
                gotoWebviewActivity(context, url);
            }
            else if("app".equals(type)){
                gotoAppPage(context,url);
            }
        }
    }

    /**
     * 跳转APP页面 AppPage(android)：原生页面真实地址，例如：golteApp:House
     * @param context
     * @param url
     */
    private void gotoAppPage(Context context,String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        // House and Bill need an exact match, while the detail pages below match on a prefix and
        // take everything after the first '='.
        if ("golteApp:House".equals(url)) {
            context.startActivity(new Intent(context, CertificationHouseActivity.class));
            return;
        }
        if ("golteApp:Bill".equals(url)) {
            context.startActivity(new Intent(context, ToPayActivity.class));
            return;
        }
        if (url.startsWith("golteApp:BillPaidDetail")) {
            // "golteApp:BillPaidDetail?orderNo=123" yields "123"; with no '=' present, indexOf
            // returns -1 and the whole url becomes the order number.
            String orderNo = url.substring(url.indexOf("=")+1);
            Intent intent = new Intent(context, MoneyDetailActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("orderNo",orderNo);
            context.startActivity(intent);
            return;
        }

        if (url.startsWith("golteApp:WorkOrderDetail")) {
            String orderNo = url.substring(url.indexOf("=")+1);
            // Work-order details open as a web page, with the order number added as the orderNo
            // query parameter.
            String weburl = "https://m.app-host.example:8000/workOrderInfo?orderNo="+orderNo;
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("weburl", weburl);
            context.startActivity(intent);
            return;
        }

        if (url.startsWith("golteApp:OrderDetail")) {
            String orderNo = url.substring(url.indexOf("=")+1);
            Intent intent = new Intent(context, ServiceRetryOrderActivity.class);
            intent.putExtra("orderNo",orderNo);
            context.startActivity(intent);
            return;
        }
    }

    /**
     * 跳转htm5页面
     * @param context
     * @param url
     */
    private void gotoWebviewActivity(Context context,String url) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.putExtra("weburl", url);
        context.startActivity(webIntent);
    }

    private void jumpPage(Context context, JPsuhEntry url) {
        // If the app is not running, no page is opened here: the launch intent carries the URL as
        // "jipush.url" and the extras are saved under "target".
        if (!isAppRunning(context, context.getPackageName())) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED brings an existing task to the front in its
            // launch state rather than on top of a stale screen.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra("jipush.url", url.getUrl());
            SharedPreferencesUtil.setString(context, "target", extra);
            context.startActivity(launchIntent);
        } else {
            // In a running app, a notification with no URL just brings up MainActivity.
            if (!TextUtils.isEmpty(url.getUrl())) {
                goToPage(context, url.getUrl());
            } else {
                Intent launchIntent = new Intent(context, MainActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }

    // 解析推送附加字段
    private JPsuhEntry getClickUrl(Bundle bundle) {
        // Overwrites the extra field on every call, and the login redirects later save that value.
        extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        bundle.getString(JPushInterface.EXTRA_ALERT);
        bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // Missing or empty extras are parsed as "{}", which gives an entry with none of its fields
        // set.
        JPsuhEntry entry = new Gson().fromJson(TextUtils.isEmpty(extra) ? "{}" : extra, JPsuhEntry.class);
        return entry;

    }

    public boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks; from API 21 the system returns only the caller's own tasks,
        // and that is enough for this package match.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        if (runningTaskInfos.size() <= 0) {
            return false;
        } else {
            for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                // Returns true as soon as any task's base activity belongs to the given package.
                if (taskInfo.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }

            return false;
        }
    }

}
