/*
 * Singleton that builds the door-service query and the area decision query from address and
 * package data, sends each as a GET with HttpUtils headers, and unwraps the JSON reply. Both
 * methods parse success from the body. A value of 1 passes the data field to the myCallBack
 * argument, while 0 with errorCode token_expired opens the refresh dialog through AlertUtil. Any
 * other reply is dropped, and parse failures or callback exceptions are only logged. Each call
 * also stores its callback in the shared field, but the replies go to the argument captured by the
 * anonymous callback.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GetDoorServiceUtil {

    private MyCallBack callback;
    private static volatile GetDoorServiceUtil mGetDoorServiceUtil;

    private GetDoorServiceUtil() {
    }

    public static GetDoorServiceUtil getInstance() {
        if (mGetDoorServiceUtil == null) {
            synchronized (GetDoorServiceUtil.class) {
                if (mGetDoorServiceUtil == null) {
                    mGetDoorServiceUtil = new GetDoorServiceUtil();
                }
            }
        }
        return mGetDoorServiceUtil;
    }

    public void setMyCallBack(MyCallBack myCallBack) {
        this.callback = myCallBack;
    }

    /**
     * mAddressBean must not be null, since its getters run before any request is built.
     */
    public void getDoorServiceData(String tag,AdressBean mAddressBean, MyCallBack myCallBack) {
        this.callback = myCallBack;
        String addressCoordinate = mAddressBean.getAddressCoordinate();
        // Values are concatenated as given: with subRgCode "C1", houseArea "A2", houseType "T3"
        // and no coordinate, the query is ?cityCode=C1&areaScopeCode=A2&areaHouseCode=T3.
        String url = ApiUtil.get_service2_home + "?cityCode=" + mAddressBean.getSubRgCode()
                + "&areaScopeCode=" + mAddressBean.getHouseArea()
                + "&areaHouseCode=" + mAddressBean.getHouseType();
        // A non-empty coordinate rebuilds the URL with pointCoordinate inserted right after
        // cityCode.
        if (!TextUtils.isEmpty(addressCoordinate)) {
            url = ApiUtil.get_service2_home + "?cityCode=" + mAddressBean.getSubRgCode()
                    + "&pointCoordinate=" + mAddressBean.getAddressCoordinate()
                    + "&areaScopeCode=" + mAddressBean.getHouseArea()
                    + "&areaHouseCode=" + mAddressBean.getHouseType();
        }

        OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag(tag)
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "");
                // Network errors reach the callback as an empty string here; getDecide reports
                // nothing in the same case.
                myCallBack.callback("");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        /**
                         * token失效，刷新
                         */
                        if (success == 0 && "token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                            AlertUtil.showRefreshDialog();
                        } else if (success == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");

                            myCallBack.callback(data);
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e,"UmengException");
                    }
                }
            }
        });
    }

    /**
     * mFlag 1 switches the code parameter from goodsPkgCode to goodsCode; every other value keeps
     * goodsPkgCode.
     */
    public void getDecide(String tag,String subRgCode, String addressCoordinate, String code,
                          int mFlag, String houseArea, String houseType,MyCallBack myCallBack) {
        this.callback = myCallBack;
        // For code "G7", mFlag 0, houseArea "A2", houseType "T3" and subRgCode "C1" this is
        // ?goodsPkgCode=G7&areaScopeCode=A2&areaHouseCode=T3&cityCode=C1.
        String stringBuilder = "?goodsPkgCode=" + code +
                "&areaScopeCode=" + houseArea +
                "&areaHouseCode=" + houseType +
                "&cityCode=" + subRgCode;
        if (mFlag == 1) {
            stringBuilder = "?goodsCode=" + code +
                    "&areaScopeCode=" + houseArea +
                    "&areaHouseCode=" + houseType +
                    "&cityCode=" + subRgCode;
        }
        String url = ApiUtil.get_decide_area + stringBuilder;
        if (!TextUtils.isEmpty(addressCoordinate)) {
            // Here the coordinate goes last, after cityCode, unlike in getDoorServiceData.
            url = ApiUtil.get_decide_area + stringBuilder + "&pointCoordinate=" + addressCoordinate;
        }
        // The full URL, including the address parameters, is written to the error log on every
        // call.
        Log.e("getDecide", "getDecide=" + url);
        OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag(tag)
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        /**
                         * token失效，刷新
                         */
                        if (success == 0 && "token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                            AlertUtil.showRefreshDialog();
                        } else if (success == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            myCallBack.callback(data);
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e,"UmengException");
                    }
                }
            }
        });
    }
    /**
     * Receives the data field of a success-1 reply, or an empty string after a getDoorServiceData
     * network error.
     */
    public interface MyCallBack {
        void callback(String str);
    }
}
