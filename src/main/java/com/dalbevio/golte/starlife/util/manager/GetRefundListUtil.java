/*
 * Loads the refund list for an order, a parent order or both, and hands the reply's data field to
 * the callback stored by setMyCallBack, which must be set before the reply arrives. A success of 0
 * shows the server's errorMsg as a toast instead, and network errors and exceptions are only
 * logged.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GetRefundListUtil {

    private MyCallBack callback;
    private static volatile GetRefundListUtil mGetRefundListUtil;

    private GetRefundListUtil() {
    }

    public static GetRefundListUtil getInstance() {
        if (mGetRefundListUtil == null) {
            synchronized (GetRefundListUtil.class) {
                if (mGetRefundListUtil == null) {
                    mGetRefundListUtil = new GetRefundListUtil();
                }
            }
        }
        return mGetRefundListUtil;
    }

    public void setMyCallBack(MyCallBack myCallBack) {
        this.callback = myCallBack;
    }

    public void getRefundList(final Context context, String tag, String orderNo, String parentOrderNo) {
        String url = ApiUtil.get_refund_list;
        if (!TextUtils.isEmpty(orderNo)) {
            url = url + "?orderNo=" + orderNo;
        }
        // The separator depends on whether orderNo already opened the query. orderNo "O1" with
        // parentOrderNo "P9" gives ?orderNo=O1&parentOrderNo=P9, parentOrderNo alone gives
        // ?parentOrderNo=P9, and with neither the bare URL is requested.
        if (!TextUtils.isEmpty(parentOrderNo)) {
            url = url + (url.contains("?") ? "&" : "?") + "parentOrderNo=" + parentOrderNo;
        }
        OkHttpUtils.get().tag(tag).url(url).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));

                        if (success == 0) {
                            String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            String data = JsonUtils.getFieldValue(response, "data");
                            callback.callback(data);
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e,"UmengException");
                    }
                }
            }
        });
    }

    public interface MyCallBack {
        void callback(String str);
    }
}
