/*
 * Singleton wrapping four OkHttpUtils requests to star and order endpoints; each is tagged by the
 * caller and sent with HttpUtils headers. Responses are parsed with JsonUtils. A "success" value
 * of 0 means failure and brings up a refresh dialog for errorCode token_expired, otherwise a toast
 * of errorMsg; other values lead to the "data" field being passed to a string callback. mContext
 * is set only by getStarData, and postSaveInfo uses it for the memberNo preference and its toast,
 * so postSaveInfo needs an earlier getStarData call on this instance. Exceptions during parsing go
 * to UMCrash.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.StarInfoBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStarUtil {
    /**
     * Volatile so the double-checked locking in getInstance hands out a fully built instance.
     */
    private static volatile AppStarUtil mAppStarUtil;
    /**
     * Written only by getStarData and kept across calls, so it holds whichever context that method
     * received last.
     */
    private Context mContext;

    private AppStarUtil() {
    }

    public static AppStarUtil getInstance() {
        if (mAppStarUtil == null) {
            synchronized (AppStarUtil.class) {
                if (mAppStarUtil == null) {
                    mAppStarUtil = new AppStarUtil();
                }
            }
        }
        return mAppStarUtil;
    }

    public interface MyCallBack {
        void callback(String Star);
    }

    /**
     * Only getRecyclerData uses this; the other requests report to the callback passed in as a
     * parameter.
     */
    private MyCallBack callback;

    public void setMyCallBack(MyCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * 星星数据接口
     */

    public void getStarData(String tag, Context context, final MyCallBack callBack) {
        // Stores the context for this request's toast and for a later postSaveInfo.
        this.mContext = context;
        OkHttpUtils
                .get()
                .tag(tag)
                .url(ApiUtil.get_starinfo)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error is only logged; callBack is not called, so the caller
                        // gets no result.
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // A missing or non-numeric success value makes parseInt throw; the
                                // catch below logs it and no callback runs.
                                int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (code == 0) {
                                    String data = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(data)) {
                                        AlertUtil.showRefreshDialog();
                                    } else {
                                        String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                } else {
                                    // Any non-zero success counts as success; the callback runs
                                    // only when data is non-empty.
                                    String MStar = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(MStar)) {
                                        callBack.callback(MStar);
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    /**
     * 激活星星接口
     */

    public void postSaveInfo(String tag, StarInfoBean.Benefit information, final MyCallBack callBack) {
        // The body takes its fields from the benefit plus the stored memberNo; a JSONException
        // stops the filling, but the request is still sent with the fields already put.
        JSONObject jsonObject = new JSONObject();
        //星星信息
        try {
            jsonObject.put("activityId", information.activityId);
            jsonObject.put("activityImage", information.activityImage);
            jsonObject.put("activityName", information.activityName);
            jsonObject.put("description", information.description);
            jsonObject.put("h5Url", information.h5Url);
            jsonObject.put("privacyAgreementUrl", information.agreementHtml.privacy);
            jsonObject.put("registerAgreementUrl", information.agreementHtml.register);
            jsonObject.put("rightId", information.id);

            // Reads memberNo through mContext, which getStarData set.
            String membernNo = SharedPreferencesUtil.getString(mContext, "memberNo");
            jsonObject.put("memberNo", membernNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .tag(tag)
                .url(ApiUtil.post_savesinfo)
                .headers(HttpUtils.Instance().getHeaders())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged; callBack is not called.
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (code == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (code == 1) {
                                    callBack.callback("1");
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });

    }

    /**
     * recycle数据接口
     */


    public void getRecyclerData(String tag, String orderNo, MyCallBack callBack) {
        // getRecyclerData uses the callback field, which setMyCallBack also writes.
        this.callback = callBack;
        // The result goes through the callback field as it stands when the response arrives, so a
        // setMyCallBack or another getRecyclerData before then sends it to that later callback.
        String mLinkUrl = ApiUtil.get_starlist + "?orderNo=" + orderNo;
        OkHttpUtils
                .get()
                .tag(tag)
                .url(mLinkUrl)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors report an empty string.
                        callback.callback("");
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Every path except token_expired ends in a callback: the data when
                        // present, otherwise an empty string. For example, success 1 with empty
                        // data skips the inner return and reaches the final empty callback.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (code == 0) {
                                    String data = JsonUtils.getFieldValue(response, "errorCode");
                                    // token_expired returns without calling back, so the caller
                                    // receives nothing for this request.
                                    if ("token_expired".equals(data)) {
                                        AlertUtil.showRefreshDialog();
                                    } else {
                                        String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                        Toast.makeText(MyApplication.context, errorMsg, Toast.LENGTH_SHORT).show();
                                        callback.callback("");
                                    }
                                    return;
                                } else {
                                    String listdata = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(listdata)) {
                                        callback.callback(listdata);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                        // Reached for an empty body, empty data or a parse exception.
                        callback.callback("");
                    }
                });
    }

    /**
     * 获取订单内容
     */

    public void getContentData(String tag, String orderNo, final MyCallBack callBack) {
        String mContentUrl = ApiUtil.get_orderinfo + "?orderNo=" + orderNo;
        OkHttpUtils
                .get()
                .tag(tag)
                .url(mContentUrl)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        // Network errors report an empty string, unlike in getStarData and
                        // postSaveInfo.
                        callBack.callback("");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                // success 0 shows errorMsg through the application context and
                                // returns without a callback.
                                if (code == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    Toast.makeText(MyApplication.context, errorMsg, Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (code == 1) {
                                    String resultdata = JsonUtils.getFieldValue(response, "data");
                                    callBack.callback(resultdata);
                                }

                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });
    }
}
