/*
 * Singleton that looks up apartment info for a typed address and forwards the raw reply body to
 * the callback stored by setMyCallBack. That callback must be set before the reply arrives.
 * Creation is guarded by the same volatile double-checked lock as the other manager singletons.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 获取城市数据的工具类
 */
public class GetCityDataUtil {
    private MyCallBack callback;
    private static volatile GetCityDataUtil mGetCityUtil;

    private GetCityDataUtil() {
    }

    public static GetCityDataUtil getInstance() {
        if (mGetCityUtil == null) {
            synchronized (GetCityDataUtil.class) {
                if (mGetCityUtil == null) {
                    mGetCityUtil = new GetCityDataUtil();
                }
            }
        }
        return mGetCityUtil;
    }

    public void setMyCallBack(MyCallBack myCallBack) {
        this.callback = myCallBack;
    }

    /**
     * An mFlag of 1 switches tier from 11 to 16; every other value keeps 11. mAddress goes into
     * keyword URL-encoded. Network errors and empty bodies never reach the callback.
     */
    public void getCityinfo(String tag, int mFlag, String mAddress) {
        // For mFlag 0 and mAddress "a b" this gives get_aparmentinfo + "?tier=11&keyword=a%20b".
        String url = ApiUtil.get_aparmentinfo + "?tier=11" + "&keyword=" + Uri.encode(mAddress);
        if (mFlag == 1) {
            url = ApiUtil.get_aparmentinfo + "?tier=16" + "&keyword=" + Uri.encode(mAddress);
        }
        OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag(tag)
                .url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The try also catches anything the callback itself throws and logs it to
                        // UMCrash instead of letting it reach OkHttpUtils.
                        callback.callback(response);
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e,"UmengException");
                    }
                }
            }
        });
    }
/**
 * Receives the non-empty reply body unchanged.
 */
public interface MyCallBack {
        void callback(String str);
    }
}
