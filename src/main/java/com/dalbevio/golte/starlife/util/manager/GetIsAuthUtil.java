/*
 * Fetches the user's authentication status, caches parts of it in SharedPreferences, and then
 * reports the unread-message value and community name to the callback passed to getIsAuth. The
 * reply is parsed in stages: first success from the body, then the data object into HomeAuthBean.
 * Only a success of 1 with non-empty, parsable data reaches the preference writes and the
 * callback. A token_expired failure opens the refresh dialog, while network errors, other failures
 * and exceptions produce no callback.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.HomeAuthBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GetIsAuthUtil {
    private MyCallBack callback;
    private static volatile GetIsAuthUtil mGetAppIsAuthUtil;

    private GetIsAuthUtil(){}

    public static GetIsAuthUtil getInstance() {
        if (mGetAppIsAuthUtil == null) {
            synchronized (GetIsAuthUtil.class) {
                if (mGetAppIsAuthUtil == null) {
                    mGetAppIsAuthUtil = new GetIsAuthUtil();
                }
            }
        }
        return mGetAppIsAuthUtil;
    }

    public void setMyCallBack(MyCallBack myCallBack){
        this.callback=myCallBack;
    }

    /**
     * context is captured for the preference writes, which run when the reply arrives rather than
     * when this is called.
     */
    public void getIsAuth(String tag, final Context context,MyCallBack myCallBack) {
        this.callback=myCallBack;
        OkHttpUtils.get()
                .headers(HttpUtils.Instance().getHeaders())
                .tag(tag)
                .url(ApiUtil.get_auth).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                //判断状态码
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                /**
                                 * token失效，刷新
                                 */
                                if (success == 0 && "token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                                    AlertUtil.showRefreshDialog();
                                } else if (success == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        HomeAuthBean mIsAuthBean = JsonUtils.parseJsonToBean(data, HomeAuthBean.class);
                                        if (mIsAuthBean != null) {
                                            int existUnreadMsg = mIsAuthBean.getExistUnreadMsg();
                                            int isAuth = mIsAuthBean.getIsAuth();
                                            // auth and housecount are written for every parsed
                                            // reply, whatever isAuth is.
                                            SharedPreferencesUtil.setInt(context, "auth", isAuth);
                                            SharedPreferencesUtil.setInt(context, "housecount", mIsAuthBean.getHouseAuthApplyCoun());
                                            String communityName="";
                                            // Only isAuth 1 stores the city, house and community
                                            // codes and a community name. Any other value clears
                                            // communityCode but leaves cityCode_ and housecode as
                                            // they were, so readers may still see codes from an
                                            // earlier authenticated reply.
                                            if (isAuth == 1) {
                                                SharedPreferencesUtil.setString(context, "cityCode_", mIsAuthBean.getCityCode());
                                                SharedPreferencesUtil.setString(context, "housecode", mIsAuthBean.getHouseCode());
                                                SharedPreferencesUtil.setString(context, "communityCode", mIsAuthBean.getCommunityCode());
                                               communityName = mIsAuthBean.getCommunityName();
                                            } else {
                                                SharedPreferencesUtil.setString(context, "communityCode", "");
                                            }
                                            // Runs after the writes, so the callback can already
                                            // read the new preference values; communityName is ""
                                            // unless isAuth is 1.
                                            myCallBack.callback(existUnreadMsg,communityName);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e,"UmengException");
                            }
                        }
                    }
                });
    }
    /**
     * unreadMsg is the existUnreadMsg value from the reply.
     */
    public interface MyCallBack{
        void callback(int unreadMsg,String communityName);
    }
}
