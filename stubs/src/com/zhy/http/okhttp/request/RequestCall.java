// Stands in for okhttputils' RequestCall: runs the request on the shared client and delivers the
// callback on the Android main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;
    /**
     * Every callback gets id 0 in this stub, while okhttputils passes the id set on the request
     * builder.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        error(call, new IOException("Canceled!"));
                    } else if (!response.isSuccessful()) {
                        error(call, new IOException("request failed , reponse's code is : " + response.code()));
                    } else {
                        final T result = callback.parseNetworkResponse(response, id);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                // In this stub, a call cancelled after parsing still reaches
                                // onError rather than onResponse, while okhttputils delivers
                                // onResponse once parsing succeeds.
                                if (call.isCanceled()) callback.onError(call, new IOException("Canceled!"), id);
                                else callback.onResponse(result, id);
                            }
                        });
                    }
                } catch (Exception e) {
                    error(call, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }

            private void error(final Call call, final Exception e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
