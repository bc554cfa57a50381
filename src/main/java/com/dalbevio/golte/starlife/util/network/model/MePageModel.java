/*
 * Fetches the "me" page data through the HttpUtils singleton. A non-empty response goes to
 * callBack.onSuccess(String). Both a transport error and an exception thrown by the HttpUtils call
 * itself reach callBack.onFailure.
 */
package com.dalbevio.golte.starlife.util.network.model;

import android.util.Log;

import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.callback.MyStringCallback;

import okhttp3.Call;

public class MePageModel {

    public void getMeData(String tag, final LoadingDataCallBack<String> callBack) {
        try {
            HttpUtils.Instance().getMeData(tag,new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The caller's tag doubles as the log tag. String.valueOf turns a null
                    // exception message into the text "null", so Log.e always gets a non-null
                    // string.
                    Log.e(tag,String.valueOf(e.getMessage()));
                    callBack.onFailure(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // A null or empty body ends here without calling callBack.
                    if (response == null||"".equals(response)) {
                        return;
                    }
                    callBack.onSuccess(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // callBack.onFailure receives e.getMessage(), which is null for an exception created
            // without a message.
            callBack.onFailure(e.getMessage());
        }
    }


}
