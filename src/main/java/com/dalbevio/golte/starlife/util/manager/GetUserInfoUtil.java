/*
 * Fetches the signed-in user's detail record with a GET that carries the shared token headers, and
 * hands the parsed bean to a caller-supplied listener. A single lazily created instance holds the
 * listener, and getInfo replaces it on every call. The request carries the caller's tag. Only a
 * response whose success field is 1 and whose data field is non-empty reaches the listener. A
 * token_expired failure opens the refresh dialog instead, while network errors, other failures and
 * parse exceptions end without a callback.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.UserInfoDetailBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GetUserInfoUtil {

    private static volatile GetUserInfoUtil mGetUserInfoUtil = null;
    private MyCallBack callback;

    private GetUserInfoUtil() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static GetUserInfoUtil getInstance() {
        if (mGetUserInfoUtil == null) {
            synchronized (GetUserInfoUtil.class) {
                if (mGetUserInfoUtil == null) {
                    mGetUserInfoUtil = new GetUserInfoUtil();
                }
            }
        }
        return mGetUserInfoUtil;
    }

    public interface MyCallBack {
        void callback(UserInfoDetailBean data);
    }

    public void setMyCallBack(MyCallBack callBack) {
        this.callback = callBack;
    }

    public void getInfo(String tag, MyCallBack callback) {
        this.callback = callback;
        OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag(tag).url(ApiUtil.get_userinfo).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // A missing or non-numeric success field makes parseInt throw; the catch
                        // below logs it to the crash reporter, so the listener is not called.
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (success == 0) {
                            String errorcode = JsonUtils.getFieldValue(response, "errorCode");
                            if ("token_expired".equals(errorcode)) {
                                //弹出刷新对话框
                                AlertUtil.showRefreshDialog();
                                return;
                            }
                            return;
                        }
                        if (success == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                UserInfoDetailBean userinfoDetail = JsonUtils.parseJsonToBean(data, UserInfoDetailBean.class);
                                callback.callback(userinfoDetail);
                            }
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }
}
