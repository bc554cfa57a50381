/*
 * Fetches service-page data through the HttpUtils singleton. A non-empty response string goes to
 * callBack.onSuccess(String), and a transport error goes to callBack.onFailure with the exception
 * message.
 */
package com.dalbevio.golte.starlife.util.network.model;

import android.util.Log;

import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.callback.MyStringCallback;

import okhttp3.Call;

public class ServicePageModel {

    public void getServiceData(String tag, final LoadingDataCallBack<String> callBack) {
        try {
            HttpUtils.Instance().getServiceData(tag,new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("","");
                    callBack.onFailure(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // A null or empty body is dropped here, and callBack gets no call for it.
                    if (response == null||"".equals(response)) {
                        return;
                    }
                    callBack.onSuccess(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
