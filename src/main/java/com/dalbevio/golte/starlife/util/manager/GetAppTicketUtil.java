/*
 * Fetches an app ticket from the login endpoint, gives it to WebViewSdk, saves it in shared
 * preferences under "appticket", then notifies the one registered listener. A single lazily
 * created instance holds that listener, so setMyCallBack must run before a successful response
 * arrives. Failures are logged or toasted, and the listener is not called for them.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.web.library.groups.webviewsdk.core.WebViewSdk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GetAppTicketUtil {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GetAppTicketUtil mGetAppTicketUtil;

    /**
     * Single slot; the latest setMyCallBack wins for every pending request.
     */
    private MyCallBack callback;

    private GetAppTicketUtil() {

    }

    public static GetAppTicketUtil getInstance() {
        if (mGetAppTicketUtil == null) {
            synchronized (GetAppTicketUtil.class) {
                if (mGetAppTicketUtil == null) {
                    mGetAppTicketUtil = new GetAppTicketUtil();
                }
            }
        }
        return mGetAppTicketUtil;
    }

    public interface MyCallBack {

        void callback();

    }

    public void setMyCallBack(MyCallBack callback) {
        this.callback = callback;
    }

    /**
     * 获取AppTicket
     */
    public void getAppTicket(final Context mContext,String tag) {
        GetBuilder builder = OkHttpUtils.get().tag(tag)
                .url(ApiUtil.wm_login);
        builder.headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged; no listener call and no toast.
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // A missing or non-numeric "success" throws and is only logged.
                        int request = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (request == 0) {
                            String errorStr = JsonUtils.getFieldValue(response, "errorMsg");
                            Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
                        } else {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                // The ticket is set in the SDK and saved before the listener runs,
                                // so both are in place when it is notified.
                                String appTicket = JsonUtils.getFieldValue(data, "appTicket");
                                WebViewSdk.getInstance().setAppTicket(appTicket);
                                SharedPreferencesUtil.setString(mContext,"appticket",appTicket);
                                callback.callback();
                            }
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }
}
