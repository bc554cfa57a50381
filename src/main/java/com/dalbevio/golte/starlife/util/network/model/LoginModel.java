/*
 * Sends the login request through the HttpUtils singleton and relays a non-empty response string
 * to LoadingDataCallBack.onSuccess(String). An exception thrown by the HttpUtils call is passed to
 * UMCrash as a custom log and then printed.
 */
package com.dalbevio.golte.starlife.util.network.model;

import android.util.Log;

import com.dalbevio.golte.starlife.util.entry.post.PostLoginBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.callback.MyStringCallback;
import com.umeng.umcrash.UMCrash;

import okhttp3.Call;

public class LoginModel {

    /**
     * The PostLoginBean parameter, named postPhoneCodeBean, goes to HttpUtils.postLogin unchanged
     * with the caller's tag.
     */
    public void postLogin(String tag, PostLoginBean postPhoneCodeBean, final LoadingDataCallBack<String> callBack) {
        try {
            HttpUtils.Instance().postLogin(tag,postPhoneCodeBean,new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("","");
                }

                @Override
                public void onResponse(String response, int id) {
                    // A null or empty body returns without any callback, so the caller sees
                    // neither success nor failure.
                    if (response == null||"".equals(response)) {
                        return;
                    }
                    callBack.onSuccess(response);
                }
            });
        } catch (Exception e) {
            // The exception is passed to UMCrash with the type label "UmengException" before its
            // stack trace is printed.
            UMCrash.generateCustomLog(e,"UmengException");
            e.printStackTrace();
        }
    }


}
