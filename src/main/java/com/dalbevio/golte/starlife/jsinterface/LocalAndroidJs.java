/*
 * A JavaScript bridge that lets a web page hand control back to native screens. goPayment moves to
 * the UI thread and passes the page's data to the host's LoadDialog, so the host must be a
 * WebViewActivity. goPage first asks the shared GetAppTicketUtil singleton for an app ticket and
 * opens the next screen only from that request's callback.
 */
package com.dalbevio.golte.starlife.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.service.ServiceEnsureActivity;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;

import java.lang.ref.WeakReference;

/**
 * @Package: com.dalbevio.golte.starlife.jsinterface
 * @description: js 交互类
 */
public class LocalAndroidJs {

    WeakReference<Activity> contextWeakReference;
    WebView webView;
    public Uri mImageUri = null;
    public double mLatitude;
    public double mLongitude;

    public LocalAndroidJs(Activity context, WebView webView) {
        if (contextWeakReference == null) {
            contextWeakReference = new WeakReference<>(context);
        }
        this.webView = webView;
    }


    /**
     * 调起支付
     */
    @JavascriptInterface
    public void goPayment(final String data) {
        // Bridge calls arrive off the UI thread, hence runOnUiThread; the cast throws
        // ClassCastException if the host is any other activity type.
        contextWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((WebViewActivity)contextWeakReference.get()).LoadDialog(data);
            }
        });
    }


    @JavascriptInterface
    public void goPage(final int flag) {
        // The callback is registered right after the request starts; nothing opens unless the
        // ticket utility calls it back.
        GetAppTicketUtil.getInstance().getAppTicket(contextWeakReference.get(),"LocalAndroidJs");
        GetAppTicketUtil.getInstance().setMyCallBack(new GetAppTicketUtil.MyCallBack() {
            @Override
            public void callback() {
                // A flag of -1 opens ServiceEnsureActivity with from=1 and finishes this page; any
                // other value opens MainActivity with index=1 and then calls
                // AppManager.killToActivity for MainActivity.
                if(flag == -1){
                    Intent intent = new Intent(contextWeakReference.get(), ServiceEnsureActivity.class);
                    intent.putExtra("from",1);
                    contextWeakReference.get().startActivity(intent);
                    contextWeakReference.get().finish();
                }else {
                    Intent intent = new Intent(contextWeakReference.get(), MainActivity.class);
                    intent.putExtra("index",1);
                    contextWeakReference.get().startActivity(intent);
                    AppManager.getInstance().killToActivity(MainActivity.class);
                }
            }
        });
    }
    /**
     * 调到万店
     * @param weburl
     */
    private void gotoWmActivity(String weburl) {
        Intent browser = new Intent(contextWeakReference.get(), MyMarketActivity.class);
        // The target address travels to MyMarketActivity as the "weburl" extra.
        browser.putExtra("weburl",weburl);
        contextWeakReference.get().startActivity(browser);
    }

}
