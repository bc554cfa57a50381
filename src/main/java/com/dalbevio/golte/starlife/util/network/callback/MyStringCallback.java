package com.dalbevio.golte.starlife.util.network.callback;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 网络请求字符串回调 (an okhttputils StringCallback; HttpCallUtils wraps it for token handling)
 */
public abstract class MyStringCallback extends StringCallback {

    @Override
    public abstract void onError(Call call, Exception e, int id);

    @Override
    public abstract void onResponse(String response, int id);
}
