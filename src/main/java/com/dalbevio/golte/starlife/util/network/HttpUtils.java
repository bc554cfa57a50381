/*
 * Sends the app's home, service, recommendation, profile, SMS-code, WeChat-code and login requests
 * through the shared OkHttp-utils client, building JSON bodies or query strings from arguments and
 * stored preferences. Each method starts an asynchronous call tagged with the caller's tag and
 * returns "" at once, so results arrive only through the MyStringCallback. Most requests are
 * wrapped in HttpCallUtils so expired tokens are intercepted, while postLogin and
 * postRecommendData hand the callback to the library directly. getHeaders supplies the common
 * device and app headers plus the stored token, and the payment and user-info helpers also call
 * it.
 */
package com.dalbevio.golte.starlife.util.network;

import android.text.TextUtils;

import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.entry.post.PostLoginBean;
import com.dalbevio.golte.starlife.util.entry.post.PostPhoneCodeBean;
import com.dalbevio.golte.starlife.util.network.callback.MyStringCallback;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private static HttpUtils _Instance;

    /**
     * Creates the single instance on the first call and returns it after that. The class holds no
     * request state, only header-building and request methods.
     */
    public static HttpUtils Instance() {
        if (_Instance == null)
            _Instance = new HttpUtils();
        return _Instance;
    }

    /**
     * 获取验证码的接口
     */
    public String postSmsCode(String tag, PostPhoneCodeBean phoneBean, MyStringCallback callback) throws Exception {

        Gson gson = new Gson();
        String json = gson.toJson(phoneBean);

        OkHttpUtils.postString().tag(tag).url(ApiUtil.post_code).headers(getHeaders()).content(json).mediaType(
                MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpCallUtils(callback));
        return "";
    }

    /**
     * 提交微信的code，手机号不为空时一并提交
     */
    public String postWXCode(String tag, String code, String phone, MyStringCallback callback) throws Exception {

        // If put throws JSONException the error is only printed, and the request still goes out
        // with whatever keys were added. The body goes to the same post_code endpoint as
        // postSmsCode.
        JSONObject mJSONObj = new JSONObject();
        try {
            mJSONObj.put("code", code);
            if (!TextUtils.isEmpty(phone)) {
                mJSONObj.put("phone", phone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().tag(tag).url(ApiUtil.post_code).headers(getHeaders()).content(mJSONObj.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpCallUtils(callback));
        return "";
    }

    public String postLogin(String tag, PostLoginBean loginBean, MyStringCallback callback) throws Exception {

        Gson gson = new Gson();
        String json = gson.toJson(loginBean);

        // Login uses the headers without x-token and app-code, and passes the callback straight to
        // the library, so no HttpCallUtils status check or token filtering applies.
        OkHttpUtils.postString().tag(tag).url(ApiUtil.post_login).headers(getHeadersNoToken()).content(json).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
        return "";
    }

    public String getHomeData(String tag, MyStringCallback callback) throws Exception {
        //已选择房屋时使用小区的code，否则优先使用城市里面选择的code，再使用定位的code

        String locationCode = SharedPreferencesUtil.getString(MyApplication.context, "Locationcode");
        int auth = SharedPreferencesUtil.getInt(MyApplication.context, "auth", 0);
        String get_homepage = ApiUtil.get_homepage;
        if (auth == 1) {
            locationCode = SharedPreferencesUtil.getString(MyApplication.context, "communityCode");
        } else {
            String otherCode = SharedPreferencesUtil.getString(MyApplication.context, "home_change_citycode");
            if (!TextUtils.isEmpty(otherCode)) {
                locationCode = otherCode;
            }
        }
        if (!TextUtils.isEmpty(locationCode) && !TextUtils.equals("0", locationCode)) {
            get_homepage += "?refCode=" + locationCode;
        }
        OkHttpUtils.get().tag(tag).url(get_homepage).headers(getHeaders()).build().execute(new HttpCallUtils(callback));
        return "";
    }

    public String postHomeData(String tag, MyStringCallback callback) throws Exception {
        String locationCode = SharedPreferencesUtil.getString(MyApplication.context, "Locationcode");
        int auth = SharedPreferencesUtil.getInt(MyApplication.context, "auth", 0);
        String post_homepage = ApiUtil.post_homepage;
        //默认是城市的code没有选择房屋则为市的code
        String ref_type = "city";
        if (auth == 1) {
            //refType 当选择了房屋的时候为小区
            ref_type = "community";
            locationCode = SharedPreferencesUtil.getString(MyApplication.context, "communityCode");
        } else {
            String otherCode = SharedPreferencesUtil.getString(MyApplication.context, "home_change_citycode");
            if (!TextUtils.isEmpty(otherCode)) {
                locationCode = otherCode;
                // A city override is sent with refType community, so only the plain Locationcode
                // or the fallback keeps refType city.
                ref_type = "community";
            }
        }
        JSONObject json = new JSONObject();
        // An empty or "0" code falls back to the fixed default, so after this point the code is
        // never empty or "0", and refCode and refType are always sent.
        if (TextUtils.isEmpty(locationCode) || TextUtils.equals("0", locationCode)) {
            locationCode = "021";
        }
        if (!TextUtils.isEmpty(locationCode) && !TextUtils.equals("0", locationCode)) {
            try {
                json.put("refCode", locationCode);
                json.put("refType", ref_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OkHttpUtils.postString().tag(tag).url(post_homepage).content(json.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(getHeaders())
                .build()
                .execute(new HttpCallUtils(callback));
        return "";
    }

    public String getServiceData(String tag, MyStringCallback callback) throws Exception {

        // Unlike the home requests, this ignores auth and any city override. It filters by the
        // stored Locationcode alone and omits subRgCode when that code is empty or "0".
        String locationCode = SharedPreferencesUtil.getString(MyApplication.context, "Locationcode");
        String get_service_home = ApiUtil.get_service_home;
        if (!TextUtils.isEmpty(locationCode) && !TextUtils.equals("0", locationCode)) {
            get_service_home += "?subRgCode=" + locationCode;
        }

        OkHttpUtils.get().tag(tag).url(get_service_home).headers(getHeaders()).build().execute(new HttpCallUtils(callback));
        return "";
    }

    public String postRecommendData(String tag, int pageindex, MyStringCallback callback) throws Exception {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("pageNum", pageindex);
            // Pages are fixed at 10 items and pageNum is sent as given, so whether numbering
            // starts at 0 or 1 rests with the caller and the server. The callback is passed
            // directly, bypassing HttpCallUtils.
            mJsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().tag(tag).url(ApiUtil.post_recommend).content(mJsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(getHeaders())
                .build()
                .execute(callback);
        return "";
    }

    public String getMeData(String tag, MyStringCallback callback) throws Exception {
        String get_mePage = ApiUtil.get_mePage;
        OkHttpUtils.get().tag(tag).url(get_mePage).headers(getHeaders()).build().execute(new HttpCallUtils(callback));
        return "";
    }


    /**
     * Builds a fresh map on each call, so a caller's changes to one request's headers do not carry
     * over to the next. x-token is added only when a non-empty token is stored, so requests made
     * before login carry no token header.
     */
    public Map getHeaders() {
        String token = SharedPreferencesUtil.getString(MyApplication.getContext(), "token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform-type", "android");
        map.put("device-model", Tools.getSystemModel());
        map.put("system-version", Tools.getSystemVersion());
        map.put("app-version", Tools.getVersionName(MyApplication.context));
        map.put("app-type", "family");
        map.put("app-code", "consumer");
        if (!TextUtils.isEmpty(token))
            map.put("x-token", token);
        return map;
    }

    /**
     * Carries the same device and app headers as getHeaders, but without app-code and x-token.
     */
    public Map getHeadersNoToken() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform-type", "android");
        map.put("device-model", Tools.getSystemModel());
        map.put("system-version", Tools.getSystemVersion());
        map.put("app-version", Tools.getVersionName(MyApplication.context));
        map.put("app-type", "family");
        return map;
    }
}
