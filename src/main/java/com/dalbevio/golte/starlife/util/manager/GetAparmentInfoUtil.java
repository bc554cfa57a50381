/*
 * Singleton that sends a GET with HttpUtils headers to a URL the caller gives and hands the raw
 * response body to the callback stored by setMyCallBack, or an empty string on a network error.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.util.Log;

import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GetAparmentInfoUtil {
    private static volatile GetAparmentInfoUtil mGetAparmentInfoUtil;

    private GetAparmentInfoUtil() {
    }

    public static GetAparmentInfoUtil getInstance() {
        if (mGetAparmentInfoUtil == null) {
            synchronized (GetAparmentInfoUtil.class) {
                if (mGetAparmentInfoUtil == null) {
                    mGetAparmentInfoUtil = new GetAparmentInfoUtil();
                }
            }
        }
        return mGetAparmentInfoUtil;
    }

    public interface MyCallBack {
        void callback(String whiteAddress);
    }

    /**
     * Read when the request completes, so it has to be set before getAppAparment is called, and
     * the latest setting receives the result.
     */
    private MyCallBack callback;

    public void setMyCallBack(MyCallBack callBack) {
        this.callback = callBack;
    }


    /**
     * No parsing or success check is done here; the whole body goes to the callback as received.
     */
    public void getAppAparment(String mUrl, String tag) {
        OkHttpUtils
                .get()
                .headers(HttpUtils.Instance().getHeaders())
                .tag(tag)
                .url(mUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An empty string marks a failed request; callers cannot tell it apart
                        // from an empty response body.
                        callback.callback("");
                        Log.d("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.callback(response);
                    }
                });
    }
}
