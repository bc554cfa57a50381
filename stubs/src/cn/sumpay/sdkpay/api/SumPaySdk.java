// Stands in for the SumPay payment SDK (billing): no cashier is opened and nothing is paid; the
// app learns the (unpaid) order state by polling its backend.
package cn.sumpay.sdkpay.api;

import android.content.Context;
import android.util.Log;

import cn.sumpay.sdkpay.bean.ReqPayInfo;

public final class SumPaySdk {
    private static boolean debug;

    private SumPaySdk() {
    }

    public static void initPaySdk(Context context, boolean isDebug) {
        debug = isDebug;
    }

    public static void startPay(ReqPayInfo info) {
        Log.w("SumPaySdk", "payment not available, order stays unpaid: " + (debug ? info : ""));
    }
}
