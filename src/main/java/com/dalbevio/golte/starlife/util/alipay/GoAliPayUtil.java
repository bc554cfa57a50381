/*
 * Alipay payment through a single shared instance that holds one callback. goAliPay starts a new
 * thread that blocks in PayTask.payV2, then posts the resultStatus to the main looper, where the
 * callback is invoked with flag 1. The callback is read only when that post runs. Set it before
 * paying; replacing it while a payment is in flight sends the result to the new one.
 */
package com.dalbevio.golte.starlife.util.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: the SDK's payment runs off the main thread; its resultStatus is handed to the callback on
 * the main thread.
 */
public class GoAliPayUtil {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile GoAliPayUtil instance;
    private MyCallBack callBack;

    private GoAliPayUtil() {
    }

    public static GoAliPayUtil getInstance() {
        if (instance == null) {
            synchronized (GoAliPayUtil.class) {
                if (instance == null) {
                    instance = new GoAliPayUtil();
                }
            }
        }
        return instance;
    }

    public void setMyCallBack(MyCallBack callBack) {
        this.callBack = callBack;
    }

    public void goAliPay(final Context context, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // context must be an Activity or this cast throws on the worker thread. payV2
                // blocks until the payment flow ends, which is why it runs here and not on the
                // main thread.
                Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
                final String resultStatus = result.get("resultStatus");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.callback(1, resultStatus);
                        }
                    }
                });
            }
        }).start();
    }

    public interface MyCallBack {
        /**
         * flag 1 = payment finished with Alipay's resultStatus
         */
        void callback(int flag, String resultStatus);
    }
}
