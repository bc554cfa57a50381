/*
 * Sends the SMS-code and WeChat-code requests through the HttpUtils singleton. Each method passes
 * the caller's tag and its arguments unchanged, plus a string callback that forwards a non-empty
 * response body to callBack.onSuccess(String).
 */
package com.dalbevio.golte.starlife.util.network.model;

import android.util.Log;

import com.dalbevio.golte.starlife.util.entry.post.PostPhoneCodeBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.callback.MyStringCallback;

import okhttp3.Call;

public class IModel {

    /**
     * The tag and postPhoneCodeBean go straight to HttpUtils.postSmsCode; the tag comes from the
     * view, through the presenter.
     */
    public void postSmsCode(String tag, PostPhoneCodeBean postPhoneCodeBean, final LoadingDataCallBack<String> callBack) {
        try {
            HttpUtils.Instance().postSmsCode(tag,postPhoneCodeBean,new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("","");
                }

                @Override
                public void onResponse(String response, int id) {
                    // A null or empty response ends here without reaching callBack, so the
                    // presenter's success path does not run.
                    if (response == null||"".equals(response)) {
                        return;
                    }
                    callBack.onSuccess(response);
                }
            });
        } catch (Exception e) {
            // An exception thrown by the HttpUtils call is only printed here; callBack receives
            // nothing for it.
            e.printStackTrace();
        }
    }

    /**
     * appid and code are handed to HttpUtils.postWXCode unchanged, along with the caller's tag.
     */
    public void postWXCode(String tag, String appid, String code, final LoadingDataCallBack<String> callBack) {
        try {
            HttpUtils.Instance().postWXCode(tag,appid,code,new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("","");
                }

                @Override
                public void onResponse(String response, int id) {
                    // As in postSmsCode, an empty or null body produces no callback.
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
