/*
 * Posts a request for recommendation data through the HttpUtils singleton, passing the caller's
 * tag and an index. A non-empty response string is relayed to callBack.onSuccess(String). An
 * exception thrown by the call is passed to UMCrash and then printed.
 */
package com.dalbevio.golte.starlife.util.network.model;

import android.util.Log;

import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.callback.MyStringCallback;
import com.umeng.umcrash.UMCrash;

import okhttp3.Call;

public class RecommendDataModel {

    /**
     * index goes to HttpUtils.postRecommendData unchanged; this class applies no range check to
     * it.
     */
    public void postRecommendData(String tag, int index, final LoadingDataCallBack<String> callBack) {
        try {
            HttpUtils.Instance().postRecommendData(tag,index,new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("","");
                }

                @Override
                public void onResponse(String response, int id) {
                    // A null or empty response returns without calling callBack.
                    if (response == null||"".equals(response)) {
                        return;
                    }
                    callBack.onSuccess(response);
                }
            });
        } catch (Exception e) {
            // Before printing, the exception is passed to UMCrash as a custom log labeled
            // "UmengException".
            UMCrash.generateCustomLog(e,"UmengException");
            e.printStackTrace();
        }

    }


}
