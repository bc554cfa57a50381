// Stands in for the Alipay SDK payment call (not in this build): every payment answers unpaid.
package com.dalbevio.golte.starlife.util.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 支付宝支付: answers resultStatus 6001 (not completed), so the caller goes on to ask the server.
 */
public class GoAliPayUtil {

    /** Alipay's result code for a payment the user did not complete */
    private static final String RESULT_CANCELED = "6001";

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

    /**
     * The answer is posted to the main thread, so a callback set right after this call receives
     * it.
     */
    public void goAliPay(Context context, String orderInfo) {
        Log.d("GoAliPayUtil", "alipay is not available, order left unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.callback(1, RESULT_CANCELED);
                }
            }
        });
    }

    public interface MyCallBack {
        /**
         * flag 1 = payment finished with Alipay's resultStatus
         */
        void callback(int flag, String resultStatus);
    }
}
