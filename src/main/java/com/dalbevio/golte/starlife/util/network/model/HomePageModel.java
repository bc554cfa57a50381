/*
 * Sends the home-page request through the HttpUtils singleton and turns its string callback into
 * LoadingDataCallBack calls. A non-empty response goes to onSuccess(String), and a transport error
 * goes to onFailure with the exception message.
 */
package com.dalbevio.golte.starlife.util.network.model;

import android.util.Log;

import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.callback.MyStringCallback;

import okhttp3.Call;

public class HomePageModel {

    public void getHomeData(String tag, final LoadingDataCallBack<String> callBack) {
        try {
            HttpUtils.Instance().postHomeData(tag,new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("","");
                    callBack.onFailure(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // A null or empty body returns here without calling callBack, so the caller
                    // gets neither a success nor a failure for it.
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
