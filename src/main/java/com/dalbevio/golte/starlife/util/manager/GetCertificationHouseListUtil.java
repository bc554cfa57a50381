/*
 * Wraps the house list, house delete, house select and address endpoints in one lazily created
 * singleton that sends each request through OkHttpUtils with the headers from HttpUtils. getData,
 * postDelete, postCheck and getAdress hand back the raw reply string, or an empty string after a
 * network error. getData, postDelete and postCheck deliver through the callback field, so
 * setMyCallBack must run before their replies arrive, and a later setMyCallBack redirects replies
 * still in flight. getDefultAdress keeps its listener in a second field and filters the parsed
 * address list through setfilter before answering with a single AdressBean or null.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Singleton behind the house list, delete, select and address requests. The list, delete and
 * select results go to whichever MyCallBack was stored last; getAdress answers its own.
 */
public class GetCertificationHouseListUtil {
    /**
     * Shared target for getData, postDelete and postCheck; it is read when a reply arrives, not
     * when the request is sent.
     */
    private MyCallBack callback;
    /**
     * Listener of the latest getDefultAdress call; a second call made before the first reply
     * replaces it, so both replies reach the newer listener.
     */
    private MyDefultCallBack myDefultCallBack;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile GetCertificationHouseListUtil mGetCertificationHouseListUtil;

    private GetCertificationHouseListUtil() {
    }

    public static GetCertificationHouseListUtil getInstance() {
        // The unsynchronized null check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (mGetCertificationHouseListUtil == null) {
            synchronized (GetCertificationHouseListUtil.class) {
                if (mGetCertificationHouseListUtil == null) {
                    mGetCertificationHouseListUtil = new GetCertificationHouseListUtil();
                }
            }
        }
        return mGetCertificationHouseListUtil;
    }

    public void setMyCallBack(MyCallBack myCallBack) {
        this.callback = myCallBack;
    }

    /**
     * Fetches the house list with GET and passes the body unchanged to the shared callback.
     */
    public void getData(Context context, String tag) {
        OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag(tag)
                .url(ApiUtil.get_houses).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "");
                // An empty string is the failure signal the callback receives, and it is delivered
                // before the error is logged to UMCrash.
                callback.callback("");

                UMCrash.generateCustomLog(e,"UmengException");
            }

            @Override
            public void onResponse(String response, int id) {
                callback.callback(response);
            }
        });
    }

    public void postDelete(Context context, String tag, String ids) {
        // The click event is recorded before the request goes out, so it is counted even when the
        // delete fails.
        MobClickAgentUtil.onEvent(context, "Verify_ Deletehouse_click");
        // ids goes into the query string as given, so ids "12,15" yields post_deletehouse +
        // "?ids=12,15".
        String url = ApiUtil.post_deletehouse + "?ids=" + ids;
        OkHttpUtils.get().tag(tag).url(url).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                callback.callback("");
            }

            @Override
            public void onResponse(String response, int id) {
                callback.callback(response);
            }
        });
    }

    /**
     * Posts json as the raw request body with a UTF-8 JSON media type; the reply goes to the
     * shared callback just as in getData.
     */
    public void postCheck(String tag, String json) {
        OkHttpUtils.postString().tag(tag).url(ApiUtil.post_selecthouse)
                .content(json)
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        callback.callback("");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.callback(response);
                    }
                });
    }

    public void getAdress(String tag, final MyCallBack myCallBack) {
        // Answers only myCallBack and leaves the shared callback alone, so replies still pending
        // from getData, postDelete or postCheck keep going to it.
        String url = ApiUtil.get_adress;
        OkHttpUtils.get().tag(tag).url(url).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                UMCrash.generateCustomLog(e,"UmengException");
                myCallBack.callback("");
            }

            @Override
            public void onResponse(String response, int id) {
                myCallBack.callback(response);
            }
        });
    }

    /**
     * Resolves a single address: the default one, else the first one, else null. Null is also
     * reported for a network error, an empty body, a failure reply and an unparsable reply.
     */
    public void getDefultAdress(final String tag, MyDefultCallBack myDefultCallBack) {
        // Kept in a field rather than only captured, because setfilter runs outside the anonymous
        // callback and answers through this field.
        this.myDefultCallBack = myDefultCallBack;
        String url = ApiUtil.get_adress;
        OkHttpUtils.get().tag(tag).url(url).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                UMCrash.generateCustomLog(e,"UmengException");
                GetCertificationHouseListUtil.this.myDefultCallBack.callback(null);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // JsonUtils reads the top-level success field as a string; parseInt turns
                        // it into the number compared below.
                        String success = JsonUtils.getFieldValue(response, "success");
                        // A success of 0 reports null, "未认证"/request_unverified or any other
                        // failure.
                        if (Integer.parseInt(success) == 0) {
                            GetCertificationHouseListUtil.this.myDefultCallBack.callback(null);
                        } else {
                            // A success other than 0 with an empty data field sends nothing to the
                            // listener.
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                List<AdressBean> mList = JsonUtils.parseJsonToList(data, new TypeToken<List<AdressBean>>() {
                                }.getType());
                                // If the parse yields null, the loop in setfilter throws inside
                                // this try and the catch reports null.
                                setfilter(mList);
                            }
                        }
                    } catch (Exception e) {
                        // A missing or non-numeric success field, or unparsable data, ends here
                        // and reports null.
                        UMCrash.generateCustomLog(e,"UmengException");
                        GetCertificationHouseListUtil.this.myDefultCallBack.callback(null);
                    }
                } else {
                    GetCertificationHouseListUtil.this.myDefultCallBack.callback(null);
                }
            }
        });
    }

    /**
     * Picks the first entry flagged default, else the first entry. For [A, B(default), C(default)]
     * it reports B, for [A, C] with no default it reports A, and for an empty list it reports
     * null.
     */
    private void setfilter(List<AdressBean> list) {
        AdressBean addressBean = null;
        for (AdressBean bean : list) {
            if (bean.isDefault()) {
                addressBean = bean;
                // Returning here keeps the fallback below from answering a second time.
                myDefultCallBack.callback(addressBean);
                return;
            }
        }

        if (list.size() > 0) {
            addressBean = list.get(0);
            myDefultCallBack.callback(addressBean);
        } else {
            myDefultCallBack.callback(null);
        }
    }

    /**
     * Receives a raw reply body, or "" after a network error.
     */
    public interface MyCallBack {
        void callback(String str);
    }

    /**
     * Receives the chosen address, or null when none could be resolved.
     */
    public interface MyDefultCallBack {
        void callback(AdressBean addressBean);
    }
}
