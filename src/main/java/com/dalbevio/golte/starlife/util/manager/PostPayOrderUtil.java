/*
 * Builds a payment order from the bills a user picked for a house and posts it as JSON, either to
 * create the order or to fetch its discount figures, and also computes where to place a popup
 * beside an anchor view. Both requests turn the chosen PayListBean entries into PayItemBean
 * year-and-cycle groups through getpayItem, serialize them with Gson and send them with the shared
 * token headers. Results go to the one listener held by the lazily created singleton. That
 * listener is read when the response arrives, so setMyCallBack must be called before a request,
 * and a later call redirects pending results. postPay copies the fee totals from a
 * PayOrderDisCountBean when one is given.
 */
package com.dalbevio.golte.starlife.util.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.PayItemBean;
import com.dalbevio.golte.starlife.util.entry.PayListBean;
import com.dalbevio.golte.starlife.util.entry.PayOrderDisCountBean;
import com.dalbevio.golte.starlife.util.entry.post.PostPayOrderBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PostPayOrderUtil {

    private static volatile PostPayOrderUtil mPostPayOrderUtil = null;
    private MyCallBack callback;

    private PostPayOrderUtil() {
    }

    public static PostPayOrderUtil getInstance() {
        if (mPostPayOrderUtil == null) {
            synchronized (PostPayOrderUtil.class) {
                if (mPostPayOrderUtil == null) {
                    mPostPayOrderUtil = new PostPayOrderUtil();
                }
            }
        }
        return mPostPayOrderUtil;
    }

    public interface MyCallBack {
        void callback(String data);
    }

    public void setMyCallBack(MyCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * Groups each selected bill entry into one PayItemBean holding its year and the billCycle
     * strings of its cycles, in input order. Entries with a null or empty cycle list are dropped,
     * but their year is parsed first, so a non-numeric year throws NumberFormatException out of
     * the calling post method before any request is sent. For example, two entries, the first with
     * three cycles and the second with none, give a one-item list whose billCycle list holds three
     * strings.
     */
    private List<PayItemBean> getpayItem(List<PayListBean> mPayitem) {
        List<PayItemBean> payitems = new ArrayList<PayItemBean>();
        for (PayListBean b : mPayitem) {
            PayItemBean item = new PayItemBean();
            int year = Integer.parseInt(b.getYear());
            item.setYear(year);
            List<PayListBean.PayDetailBean> pays = b.getCycleInfos();
            if (pays == null || pays.size() == 0) {
                continue;
            }
            List<String> list = new ArrayList<String>();
            for (PayListBean.PayDetailBean p : pays) {
                list.add(p.billCycle);
            }
            item.setBillCycle(list);
            payitems.add(item);
        }
        return payitems;
    }

    public void postPay(String houseCode, List<PayListBean> mChoosepaysitem, PayOrderDisCountBean mPayOrderDiscount, String tag) {
        PostPayOrderBean orderBean = new PostPayOrderBean();
        List<PayItemBean> payItem = getpayItem(mChoosepaysitem);
        orderBean.setBill(payItem);
        orderBean.setHouseCode(houseCode);
        // With a null discount bean the total, payment and discounted fees stay at
        // PostPayOrderBean's defaults, and only the bills and house code are filled in.
        if (mPayOrderDiscount != null) {
            orderBean.setTotalFee(mPayOrderDiscount.getTotalFee());
            orderBean.setPaymentFee(mPayOrderDiscount.getPaymentFee());
            orderBean.setDisTotalFee(mPayOrderDiscount.getDisTotalFee());
        }
        Gson gson = new Gson();
        String json = gson.toJson(orderBean);
        OkHttpUtils.postString().tag(tag).url(ApiUtil.post_pay_data).headers(HttpUtils.Instance().getHeaders()).content(json).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.callback("");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorcode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorcode)) {
                                        //弹出刷新对话框
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    // 要在这儿取出Msg的值来显示
                                    String errormsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    Toast.makeText(MyApplication.context, errormsg, Toast.LENGTH_SHORT).show();
                                    callback.callback("error");
                                    return;
                                }
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    String orderNo = JsonUtils.getFieldValue(data, "orderNo");
                                    callback.callback(orderNo);
                                    return;
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }
                        }
                        // Reached after an empty body, an empty data field or a caught exception,
                        // so every outcome except an expired token ends with one listener call.
                        callback.callback("");
                    }
                });
    }

    /**
     * Posts the same bill payload without fees to the discount endpoint. For any non-zero success
     * the listener receives the raw data field, which may be empty, and it receives "" on a
     * network error. Failure responses (toast or refresh dialog), empty bodies and parse
     * exceptions end without calling the listener, so a caller must not wait on a result always
     * arriving.
     */
    public void postDisPay(String houseCode, List<PayListBean> mChoosepaysitem,String tag) {
        PostPayOrderBean orderBean = new PostPayOrderBean();
        List<PayItemBean> payItem = getpayItem(mChoosepaysitem);
        orderBean.setBill(payItem);
        orderBean.setHouseCode(houseCode);
        Gson gson = new Gson();
        String json = gson.toJson(orderBean);
        OkHttpUtils.postString().tag(tag).url(ApiUtil.post_pay_discount).headers(HttpUtils.Instance().getHeaders()).content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        callback.callback("");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorcode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorcode)) {
                                        //弹出刷新对话框
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    // 要在这儿取出Msg的值来显示
                                    String errormsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    Toast.makeText(MyApplication.context, errormsg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String data = JsonUtils.getFieldValue(response, "data");
                                callback.callback(data);
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                return;
                            }
                        }

                    }
                });
    }

    /* 计算显示的位置*/
    public int[] calculatePopWindowPos(final Context context, final View anchorView, final View contentView) {
        // Returns screen x and y for a popup. The popup is always right-aligned to the screen edge
        // and drops below the anchor, unless the space under the anchor is shorter than the
        // content. In that case it is lifted a fixed 320dp above the anchor's top, whatever the
        // content's height.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);

        // 获取锚点View的高度
        final int anchorHeight = anchorView.getHeight();

        // 获取屏幕的高宽
        final int screenHeight = Tools.getScreenHeight(context);
        final int screenWidth = Tools.getScreenWidth(context);
        // 计算contentView的高宽
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();

        // Example: screen height 1920, anchor top 1500 and anchor height 100 leave 320px below. A
        // 400px-tall content sets isNeedShowUp, so y becomes 1500 minus 320dp converted to pixels.
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < height);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - width;
            windowPos[1] = anchorLoc[1] - DisplayUtil.dip2px(320);
        } else {
            windowPos[0] = screenWidth - width;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

}
