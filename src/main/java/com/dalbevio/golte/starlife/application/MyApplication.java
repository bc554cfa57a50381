/*
 * Prepares shared app-wide state at startup. A static block hands the WeChat app id and key to the
 * Umeng social config when the class loads. onCreate then stores the application in a static field
 * and installs one OkHttp client, with persistent cookies, that OkHttpUtils uses. A separate X5
 * setup routine configures the Tencent browser kernel and records in a static flag whether that
 * kernel loaded.
 */
package com.dalbevio.golte.starlife.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.dalbevio.golte.starlife.util.ApiUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.socialize.PlatformConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * @Package: com.dalbevio.golte.starlife.application
 * @description: Application
 */
public class MyApplication extends MultiDexApplication {
    static{
        // Runs once when the class is loaded, before onCreate, so the WeChat settings are in place
        // before any share screen can use them.
        PlatformConfig.setWeixin("WX_APP_ID_PLACEHOLDER", ApiUtil.UMENG_KEY);//微信
        // This is the same file provider authority that AndroidJs uses to build camera output
        // URIs.
        PlatformConfig.setWXFileProvider("com.dalbevio.golte.starlife.provider");
    }

    /**
     * Null until onCreate assigns it, so getContext returns null if it is called before the
     * application is created.
     */
    public static MyApplication context;

    public static boolean mIsInitTBSSuccess;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        initOkHttp();
    }

    private void initOkHttp() {
        //持久化cookie
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        // Both timeouts are 60000 ms, which is 60 seconds, for every request sent through
        // OkHttpUtils once initClient has run.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }




    private void initX5() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Allows the kernel download on mobile data, not only on Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("QbSdk", "onDownloadFinish -->下载X5内核完成：" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("QbSdk", "onInstallFinish -->安装X5内核进度：" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("QbSdk", "onDownloadProgress -->下载X5内核进度：" + i);
            }
        });
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Loaded) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.d("QbSdk", " 内核加载 " + isX5Loaded);
                // Stays false until this callback reports a loaded X5 kernel, and is set back to
                // false if loading fails.
                mIsInitTBSSuccess = isX5Loaded;
            }
            @Override
            public void onCoreInitFinished() {
                Log.d("QbSdk", "内核初始化完毕");
            }
        };
        QbSdk.initX5Environment(context, cb);
        // Logged at once, independent of the asynchronous init callbacks above.
        Log.i("QbSdk", "app是否主动禁用了X5内核: " + QbSdk.getIsSysWebViewForcedByOuter());
    }
}
