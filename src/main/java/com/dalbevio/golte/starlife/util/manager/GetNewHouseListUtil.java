/*
 * Asks the server for houses awaiting certification and routes the user. A non-empty list opens
 * CertificationHouseNewActivity with the list as its data extra. Network errors, a success of 0,
 * an empty body, an empty list and parse exceptions all fall back to startActivity. The context
 * serves both as the request tag and as the launcher for every screen. Two replies do nothing at
 * all: success 1 with an empty data field, and any success value other than 0 or 1.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseNewActivity;
import com.dalbevio.golte.starlife.activity.service.BulterIMActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.entry.HouseOtherBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

/**
 * 获取最新的房屋列表
 */
public class GetNewHouseListUtil {
    private MyCallBack callback;
    private static volatile GetNewHouseListUtil mGetNewHouseListUtil;

    private GetNewHouseListUtil() {
    }

    public static GetNewHouseListUtil getInstance() {
        if (mGetNewHouseListUtil == null) {
            synchronized (GetNewHouseListUtil.class) {
                if (mGetNewHouseListUtil == null) {
                    mGetNewHouseListUtil = new GetNewHouseListUtil();
                }
            }
        }
        return mGetNewHouseListUtil;
    }

    public void setMyCallBack(MyCallBack myCallBack) {
        this.callback = myCallBack;
    }

    public void getNewHouseList(final Context context) {
        String url = ApiUtil.get_newhouselist;
        OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag(context)
                .url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "");
                startActivity(context);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // A missing or non-numeric success field throws here and lands in the
                        // catch, which takes the startActivity fallback.
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (success == 0) {
                            startActivity(context);
                        } else if (success == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                List<HouseOtherBean> mHouseAuthBeanList = JsonUtils.parseJsonToList(data, new TypeToken<List<HouseOtherBean>>() {
                                }.getType());
                                // A null or empty parse result takes the same fallback as a failed
                                // request.
                                if (mHouseAuthBeanList != null && mHouseAuthBeanList.size() > 0) {
                                    Intent intent = new Intent(context, CertificationHouseNewActivity.class);
                                    // The list is cast to Serializable for the extra; if the
                                    // runtime list type is not Serializable, the cast throws and
                                    // the catch takes the fallback.
                                    intent.putExtra("data",(Serializable) mHouseAuthBeanList);
                                    context.startActivity(intent);
                                } else {
                                    //没有待认证房屋 跳转至首页
                                    startActivity(context);
                                }
                            }

                        }
                    } catch (Exception e) {
                        startActivity(context);
                        UMCrash.generateCustomLog(e,"UmengException");
                    }


                } else {
                    //没有待认证房屋 跳转至首页
                    startActivity(context);
                }
            }
        });
    }

    /**
     * Prefers returning to an open BulterIMActivity, then to an open MainActivity, through
     * AppManager.killToActivity. A new MainActivity is started only when AppManager records
     * neither. Because of this check order, a BulterIMActivity in the stack wins over
     * MainActivity.
     */
    private void startActivity(Context context) {
        if (AppManager.getInstance().hasActivity(BulterIMActivity.class)) {
            AppManager.getInstance().killToActivity(BulterIMActivity.class);
        } else {
            if (AppManager.getInstance().hasActivity(MainActivity.class)) {
                AppManager.getInstance().killToActivity(MainActivity.class);
            } else {
                //没有待认证房屋 跳转至首页
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        }
    }

    public interface MyCallBack {
        void callback(String str);
    }
}
