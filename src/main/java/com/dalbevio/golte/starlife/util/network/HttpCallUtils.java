/*
 * Wraps a MyStringCallback as an OkHttp-utils callback that turns non-200 replies into errors and
 * intercepts expired-token responses before the caller sees them. The library calls
 * parseNetworkResponse on the raw response, then onResponse or onError. Each call is relayed to
 * the wrapped callback, except where the filter in onResponse stops it.
 */
package com.dalbevio.golte.starlife.util.network;

import android.text.TextUtils;

import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.network.callback.MyStringCallback;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class HttpCallUtils extends Callback<String> {
    private String tag;
    private String url;
    private Object object;
    private com.dalbevio.golte.starlife.util.network.callback.MyStringCallback callback;
    private int token_error = 403002;
    private int token_error_003 = 403003;
    private int token_logout = 403006;
    private int token_out = 403007;
    public static int refresh_token_out = 401005;

    public HttpCallUtils(MyStringCallback callback) {
        this.tag = tag;
        this.url = url;
        this.object = object;
        this.callback = callback;
    }


    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        if (response.code() != 200)
            throw new Exception("code is:" + response.code() + "\n" + response.body().string());
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Network failures and non-200 statuses both arrive here and are passed through unchanged.
        callback.onError(call, e, id);
    }

    @Override
    public void onResponse(String response, int id) {
        // An empty response reaches no one. An expired token shows the refresh dialog and is not
        // forwarded. Every other response, including other failure codes, is passed on. A response
        // without a numeric "success" field is passed on as well.
        if (!TextUtils.isEmpty(response)) {
            int success;
            try {
                success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
            } catch (NumberFormatException e) {
                callback.onResponse(response, id);
                return;
            }
            if (success == 0) {
                String errorcode = JsonUtils.getFieldValue(response, "errorCode");
                if ("token_expired".equals(errorcode)) {
                    //弹出刷新对话框
                    AlertUtil.showRefreshDialog();
                    return;
                }
            }
            callback.onResponse(response, id);
            return;
        }
    }
}
