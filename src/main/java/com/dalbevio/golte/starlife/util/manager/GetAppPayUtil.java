/*
 * Runs the in-app payment flow: it fetches the available payment methods, then posts an order with
 * the chosen method to the pay endpoint. It reads the server's paymentMode and type to start
 * WeChat Pay, the Alipay helper, the SumPay mini-program or a web checkout, or to poll order
 * status after a delay. One process-wide instance holds the caller's context, the source-page code
 * mFrom, the WeChat handle, an optional ExperienceBean and the goods data. postPayData stores the
 * context and mFrom that the later launch and getOrderStatus steps read, so it must run first in
 * each flow. Outcomes go back through the one MyCallBack slot as plain strings ("", "true",
 * "false" or raw data), except getPostPon, which reports to the listener passed to it.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sumpay.sdkpay.api.SumPaySdk;
import cn.sumpay.sdkpay.bean.ReqPayInfo;

import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.PayResultActivity;
import com.dalbevio.golte.starlife.activity.service.PayResultNewActivity;
import com.dalbevio.golte.starlife.activity.service.ServiceOrderResultActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.alipay.GoAliPayUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.ExperienceBean;
import com.dalbevio.golte.starlife.util.entry.PayMethodBean;
import com.dalbevio.golte.starlife.util.entry.PayStatusBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面唤起支付
 */

public class GetAppPayUtil {

    /**
     * Created lazily by getInstance; volatile so that double-checked locking never hands another
     * thread a half-built object.
     */
    private static volatile GetAppPayUtil mGetAppPayUtil;
    /**
     * Context from the last postPayData call, used for toasts, request tags and starting
     * activities. When mFrom is 1 it is also cast to Activity. Because the instance is shared,
     * each new caller replaces it.
     */
    private Context mContext;
    /**
     * Source-page code set by postPayData. It picks the bizCode, the web view "from" extra, the
     * refresh status type and which result screen opens.
     */
    private int mFrom;
    /**
     * Single listener slot shared by getPayMethod, postPayData and getOrderStatus, so the latest
     * setMyCallBack receives replies to every pending request.
     */
    private MyCallBack callback;
    /**
     * Built and registered on first WeChat use, then reused by the install check and by goWxPay.
     */
    private IWXAPI wxapi;
    /**
     * Appointment data from setExperienceBean. With mFrom 2 it makes refresh poll with type 2 and
     * lets a paid order open the service-order result screen.
     */
    private ExperienceBean mBean;
    private MyCallBack callback1;

    private GetAppPayUtil() {

    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static GetAppPayUtil getInstance() {
        if (mGetAppPayUtil == null) {
            synchronized (GetAppPayUtil.class) {
                if (mGetAppPayUtil == null) {
                    mGetAppPayUtil = new GetAppPayUtil();
                }
            }
        }
        return mGetAppPayUtil;
    }

    /**
     * callback carries a single string for the pay and status flows; callback1 carries the
     * postponement flag and date from getPostPon.
     */
    public interface MyCallBack {

        void callback(String result);

        void callback1(String status, String time);

    }

    public void setMyCallBack(MyCallBack callback) {
        this.callback = callback;
    }

    /**
     * 获取支付方式
     */
    public void getPayMethod(Context context,String tag) {
        // The request is tagged with the caller's tag so OkHttpUtils can match it by that tag.
        GetBuilder builder = OkHttpUtils.get().tag(tag)
                .url(ApiUtil.get_pay_method);
        builder.headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged; the listener is not called, so a caller waiting
                // on it gets nothing.
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The "data" field is passed on unparsed; an empty or absent field means
                        // no callback at all.
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            callback.callback(data);
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }

    /**
     * 支付
     */
    public void postPayData(final Context context, PayMethodBean bean, final String
            orderNo, int from) {
        // With no method chosen, shows a toast on the UI thread and returns before any state
        // changes or request is made; context must be an Activity because of the cast.
        if (bean == null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请先选择支付方式", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Saved before the request because the async callbacks, refresh and getOrderStatus read
        // these fields later.
        mContext = context;
        mFrom = from;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("modeId", bean.getModeId());
            // The method is judged by a substring of its display name. A WeChat name sends the
            // real install flag, an Alipay name always sends 1, and any other name sends no
            // installFlag.
            if (bean.getName().contains("微信")) {
                if (wxapi == null) {
                    wxapi = WXAPIFactory.createWXAPI(mContext,
                            "YOUR_WECHAT_APP_ID");
                    wxapi.registerApp("YOUR_WECHAT_APP_ID");
                }
                // Whatever Tools.getInstallFlag returns for the WeChat handle is sent unchanged as
                // installFlag.
                int isInstall = Tools.getInstallFlag(1, wxapi);
                jsonObject.put("installFlag", isInstall);
            } else if (bean.getName().contains("支付宝")) {
                jsonObject.put("installFlag", 1);
            }

            //按来源页面确定业务编码
            int bizCode = 300;
            // Example: mFrom 3 gives bizCode 500; any value outside 1 to 5, such as 0, keeps the
            // default 300.
            if (mFrom == 1) {
                bizCode = 400;
            } else if (mFrom == 2) {
                bizCode = 200;
            } else if (mFrom == 3) {
                bizCode = 500;
            } else if (mFrom == 4) {
                bizCode = 600;
            } else if (mFrom == 5) {
                bizCode = 700;
            }
            jsonObject.put("bizCode", bizCode);
        } catch (JSONException e) {
            // A JSONException is only printed; whatever was put so far is still sent below.
            e.printStackTrace();
        }

        // Unlike getPayMethod, this request is tagged with the context rather than a string tag.
        String postContent = jsonObject.toString();
        //请求支付接口
        OkHttpUtils
                .postString()
                .tag(mContext)
                .url(ApiUtil.post_pay)
                .content(postContent)
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        // Transport errors show their message and report "" to the listener.
                        Toast.makeText(mContext, e.getMessage(), Toast
                                .LENGTH_SHORT).show();
                        callback.callback("");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            int request;
                            try {
                                // The "success" field is parsed as an int; a missing or
                                // non-numeric value throws, and that is logged and reported as "".
                                request = Integer.parseInt(JsonUtils.getFieldValue
                                        (response, "success"));
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                callback.callback("");
                                return;
                            }
                            // For success 0, an errorCode of "token_expired" shows the refresh
                            // dialog and any other error toasts errorMsg; both report "".
                            if (request == 0) {
                                String time = JsonUtils.getFieldValue
                                        (response, "errorCode");
                                if ("token_expired".equals(time)) {
                                    AlertUtil.showRefreshDialog();
                                    callback.callback("");
                                } else {
                                    String errorStr = JsonUtils.getFieldValue(response,
                                            "errorMsg");
                                    Toast.makeText(mContext, errorStr, Toast
                                            .LENGTH_SHORT).show();
                                    callback.callback("");
                                }
                            } else if (request == 1) {
                                String data = JsonUtils.getFieldValue(response,
                                        "data");
                                if (!TextUtils.isEmpty(data)) {
                                    String url = JsonUtils.getFieldValue(
                                            data, "url");
                                    String type = JsonUtils.getFieldValue
                                            (data,
                                                    "type");
                                    // Goes on when either url or type is non-empty. For example,
                                    // an empty url with type "native" still proceeds.
                                    if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty
                                            (type)) {
                                        String paymentMode = JsonUtils.getFieldValue(data,
                                                "paymentMode");
                                        // alipay with native or native_h5 sends the inner "data"
                                        // string to goAliPay. alipay with ttpay_applets or
                                        // ttpay_h5 opens url in a web view. nntpay under either
                                        // mode polls status via refresh with no immediate
                                        // callback. A combination that matches no branch produces
                                        // no callback.
                                        if ("alipay".equals(paymentMode)) {
                                            if ("native".equals(type) || "native_h5"
                                                    .equals(type)) {
                                                String aliUrl = JsonUtils.getFieldValue(
                                                        data, "data");
                                                // "false" is reported before the Alipay SDK starts;
                                                // the real outcome comes later through goAliPay's
                                                // listener.
                                                callback.callback("false");
                                                goAliPay(aliUrl, orderNo);
                                            } else if ("ttpay_applets".equals(type) ||
                                                    "ttpay_h5".equals(type)) {
                                                goSumAliPay(url);
                                                callback.callback("true");
                                            } else if ("nntpay".equals(type)) {
                                                refresh(orderNo);
                                            }
                                        } else if ("wechatpay".equals(paymentMode)) {
                                            // wechatpay with native or native_h5 passes the whole
                                            // data object to goWxPay; ttpay_applets or ttpay_h5
                                            // passes it to setMinPay for the SumPay mini-program.
                                            // Both report "true" right after starting.
                                            if ("native".equals(type) || "native_h5"
                                                    .equals(type)) {
                                                goWxPay(data);
                                                callback.callback("true");
                                            } else if ("ttpay_applets".equals(type) ||
                                                    "ttpay_h5".equals(type)) {
                                                setMinPay(data);
                                                callback.callback("true");
                                            } else if ("nntpay".equals(type)) {
                                                refresh(orderNo);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }


    private void refresh(final String orderNo) {
        // Waits 1000 ms on a Handler bound to the calling thread's Looper, then queries order
        // status once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int type;
                // Example: mFrom 2 with a bean gives type 2, and mFrom 4 gives type 5 even when a
                // bean is set, because the second check overrides the first. Any other case gives
                // 0.
                if (mFrom == 2 && mBean != null) {
                    type = 2;
                } else {
                    type = 0;
                }
                if (mFrom == 3 || mFrom == 4) {
                    type = 5;
                }
                getOrderStatus(orderNo, type);
            }
        }, 1000);
    }

    private void setMinPay(String data) {
        try {
            // The keys appId, orginalId and token must appear in data exactly as spelled. A
            // missing key throws JSONException, which is only printed, so no payment starts; the
            // caller still reports "true" afterwards.
            JSONObject jsonObject = new JSONObject(data);
            ReqPayInfo reqPayInfo = new ReqPayInfo.ReqInfoBuilder(1).setAppId
                    (jsonObject.getString("appId")) //传入唤起的小程序 appid
                    .setOriginId(jsonObject.getString("orginalId")) //传入唤起的小程序 原始 id
                    .setPath("pages/pay/pay") //传入唤起的小程序 跳转路径
                    .setProgramType(0)
                    .setTokenId(jsonObject.getString("token")) //传入唤起收银台的 tokenId
                    .build();

            SumPaySdk.startPay(reqPayInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */
    private void goWxPay(String data) {
        // Created here as well because the server can return wechatpay even when the chosen name
        // did not trigger creation in postPayData.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(mContext,
                    "YOUR_WECHAT_APP_ID");
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
        }

        PayReq request = new PayReq();
        // The key names mix cases (partnerid, noncestr, prepayId, packageStr) and must match the
        // server payload exactly.
        request.appId = JsonUtils.getFieldValue(data, "appId");
        request.partnerId = JsonUtils.getFieldValue(data, "partnerid");
        request.prepayId = JsonUtils.getFieldValue(data, "prepayId");
        request.nonceStr = JsonUtils.getFieldValue(data, "noncestr");
        request.timeStamp = JsonUtils.getFieldValue(data, "timestamp");
        request.packageValue = JsonUtils.getFieldValue(data, "packageStr");
        request.sign = JsonUtils.getFieldValue(data, "sign");
        wxapi.sendReq(request);
    }

    /**
     * 支付宝支付
     */
    private void goAliPay(String data, final String orderNo) {
        // Starts the Alipay payment with the server-provided string, then registers the listener
        // that handles its result.
        GoAliPayUtil.getInstance().goAliPay(mContext, data);
        GoAliPayUtil.getInstance().setMyCallBack(new GoAliPayUtil
                .MyCallBack() {
            @Override
            public void callback(int flag, String str) {
                // Only flag 1 is handled. A result code of "4000" reports "true" with no status
                // check; any other code queries order status with from 0, which opens a result
                // screen.
                if (flag == 1) {
                    if ("4000".equals(str)) {
                        callback.callback("true");
                    } else {
                        getOrderStatus(orderNo, 0);
                    }
                }
            }
        });
    }

    /**
     * 支付宝聚合支付
     */
    private void goSumAliPay(String data) {
        // Opens the checkout URL in the app's web view. The "from" extra is mFrom for 1 or 2, 5
        // for mFrom 3 or 4, and 6 for mFrom 5; any other mFrom sends no extra.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("weburl", data);
        if (mFrom == 1 || mFrom == 2) {
            intent.putExtra("from", mFrom);
        } else if (mFrom == 3 || mFrom == 4) {
            intent.putExtra("from", 5);
        } else if (mFrom == 5) {
            intent.putExtra("from", 6);
        }
        mContext.startActivity(intent);
    }


    /**
     * Stored for refresh and getOrderStatus, so it must be set before the payment flow reaches the
     * status check.
     */
    public void setExperienceBean(ExperienceBean bean) {
        mBean = bean;
    }

    private int goodsType;
    private String morderNo;

    /**
     * Stored for getOrderStatus with from 5, which forwards these values as the "goodstype" and
     * "orderNo" extras.
     */
    public void setGoodsType(int type, String orderNo) {
        goodsType = type;
        morderNo = orderNo;
    }

    /**
     * 获取订单状态
     *
     * @param from
     *            1:直接回调订单数据
     *            2：双向预约的支付跳转支付结果页面。
     *            5：携带商品类型跳转支付结果页面
     *            其他：跳转支付结果页面
     */
    public void getOrderStatus(String orderNo, final int from) {
        // orderNo is appended to the query string as-is, without URL encoding.
        String url = ApiUtil.get_order_status + "?orderNo=" + orderNo;

        GetBuilder builder = OkHttpUtils.get().tag(mContext)
                .url(url);
        builder.headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "onError isRequest e:" + e.getMessage());
                // Reports "false", the same value used after a result screen opens.
                callback.callback("false");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("", " isRequest response:");
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int request = Integer.parseInt(JsonUtils.getFieldValue
                                (response, "success"));
                        String time = JsonUtils.getFieldValue
                                (response, "errorCode");
                        // token_expired is checked before success, so it shows the refresh dialog
                        // whatever success holds.
                        if ("token_expired".equals(time)) {
                            AlertUtil.showRefreshDialog();
                            callback.callback("false");
                        } else if (request == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                // from 1 returns the raw status data to the listener and opens no
                                // screen.
                                if (from == 1) {
                                    callback.callback(data);
                                } else {
                                    PayStatusBean payStatusBean =
                                            JsonUtils.parseJsonToBean(data, PayStatusBean
                                                    .class);
                                    if (payStatusBean != null) {
                                        // The service-order screen opens only when the state is 1,
                                        // from is 2, and a bean with a non-empty date is set; the
                                        // bean first takes the server's order number.
                                        if (payStatusBean.getStates() == 1 && from ==
                                                2 && mBean != null && !TextUtils
                                                .isEmpty(mBean.getDate())) {
                                            Intent intent = new Intent(mContext,
                                                    ServiceOrderResultActivity.class);
                                            mBean.setOrderNo(payStatusBean.getOrder_no
                                                    ());
                                            intent.putExtra("bean", mBean);
                                            mContext.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mContext,
                                                    PayResultActivity.class);
                                            // The from argument and the mFrom field are separate:
                                            // mFrom picks the screen class (PayResultActivity for
                                            // 1 or others, PayResultNewActivity for 2 to 5), while
                                            // from picks the extra data.
                                            if (mFrom == 2 || mFrom == 3
                                                    || mFrom == 4 || mFrom == 5) {
                                                intent = new Intent(mContext,
                                                        PayResultNewActivity
                                                                .class);
                                                if (from == 2 && mBean != null) {
                                                    intent.putExtra("type", from);
                                                    intent.putExtra("maxdate", mBean
                                                            .getMaxDate());
                                                    if (!TextUtils.isEmpty(mBean
                                                            .getOrderNo())) {
                                                        intent.putExtra("orderNo",
                                                                mBean.getOrderNo());
                                                    }
                                                    // payment_time is parsed as a long and formatted as
                                                    // a date. A non-numeric value throws; the catch
                                                    // below logs it and reports "false".
                                                    intent.putExtra("mindate",
                                                            DateUtil.long2Str2(Long
                                                                            .parseLong
                                                                                    (payStatusBean
                                                                                            .getPayment_time
                                                                                                    ()),
                                                                    DateUtil
                                                                            .FORMAT_YMD_));
                                                }
                                                if (from == 5) {
                                                    intent.putExtra("type",
                                                            mFrom);
                                                    intent.putExtra("goodstype",
                                                            goodsType);
                                                    intent.putExtra("orderNo",
                                                            morderNo);
                                                }
                                            }

                                            intent.putExtra("bean", payStatusBean);
                                            intent.putExtra("from", mFrom);
                                            // With mFrom 1 the screen starts for a result with
                                            // request code 1, which needs mContext to be an
                                            // Activity.
                                            if (mFrom == 1) {
                                                ((Activity) mContext)
                                                        .startActivityForResult(intent, 1);
                                            } else {
                                                mContext.startActivity(intent);
                                            }
                                            //作为跳转到结果页面之后的标记位
                                            callback.callback("false");
                                        }
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Any parse or navigation error is logged and reports "false". From 1
                        // gets none, as its listener may already have run inside this try.
                        UMCrash.generateCustomLog(e, "UmengException");
                        if (from != 1) callback.callback("false");
                    }
                }
            }
        });
    }


    /**
     * 获取延期信息
     */
    public void getPostPon(String tag, String url, final MyCallBack callback) {
        // The listener is stored in the field, but the responses below call the parameter
        // directly.
        callback1 = callback;
        GetBuilder builder = OkHttpUtils.get().tag(tag)
                .url(url);
        builder.headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                // A network error reports two empty strings.
                callback.callback1("", "");

            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int request = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        // For success 0 the error message is toasted and the listener is not
                        // called. The toast uses mContext from the last postPayData.
                        if (request == 0) {
                            String errorStr = JsonUtils.getFieldValue(response, "errorMsg");
                            Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
                        } else {
                            String data = JsonUtils.getFieldValue(response, "data");
                            // Both an empty data field and the literal text "null" report
                            // ("false", "").
                            if (!TextUtils.isEmpty(data) && !TextUtils.equals("null", data)) {
                                String isPostpone = JsonUtils.getFieldValue(data, "isPostpone");
                                String postponeDate = JsonUtils.getFieldValue(data, "postponeDate");

                                callback.callback1(isPostpone, postponeDate);
                            } else {
                                callback.callback1("false", "");
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged; the listener is not called.
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }

}
