/*
 * Shows the bills of one order as a vertical list. onCreate binds the views, then `initView` reads
 * the order number from the launching intent, then `initData` builds the adapter over `mlist`,
 * then `getData` requests the bills. `initView` must run before `getData` because the request URL
 * is built from `orderNo`. A response with success 1 and a non-empty data field refills `mlist`
 * through `updateRecyclerData`, and a response with success 0 shows its errorMsg through `fail`.
 * Tapping a row's tv_click view opens `ServiceEnsureActivity` for that bill.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.entry.MonthBillBean;
import com.dalbevio.golte.starlife.util.manager.MyLinearLayoutManager;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MonthBillListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MonthBillListActivity";

    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_nodata)
    RelativeLayout llnodata;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_img)
    ImageView ivNoData;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Filled from the "orderNo" intent extra in `initView` and appended as the only query
     * parameter in `getData`.
     */
    String orderNo;
    int pageNum = 1;


    /**
     * The single list the adapter was built over; `updateRecyclerData` refills it in place, so the
     * adapter and the click handler's `mlist.get(pos)` read the same rows.
     */
    private List<MonthBillBean> mlist;
    private BaseQuickAdapter<MonthBillBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_bill_list);
        ButterKnife.bind(this);
        initView();
        initData();
        getData();
    }

    private void initView() {
        tvTitle.setText("账单");
        ivback.setOnClickListener(this);
        orderNo = getIntent().getStringExtra("orderNo");
    }

    private void initData() {
        MyLinearLayoutManager ms = new MyLinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        mlist = new ArrayList<>();
        adapter = new BaseQuickAdapter<MonthBillBean>(this, R.layout.item_month_bill_list, mlist) {
            @Override
            public void convert(BaseViewHolder helper, MonthBillBean item) {
                // Rows are recycled, so every view whose state depends on the item is reset on
                // each bind: `re_pay` is hidden first and `re_method` is set in every branch.
                helper.setText(R.id.tv_title, item.billTitle);
                helper.setText(R.id.tv_info, item.weekTime);
                helper.setVisibility(R.id.re_pay, View.GONE);
                // A deadline takes priority over a payment time. If both are set, the row shows
                // the deadline and hides the payment method, and the pay area appears only when
                // `renewalDisplay` is true. With neither set, both labels are blanked.
                if (!TextUtils.isEmpty(item.billDeadline)) {
                    helper.setText(R.id.tv_end_text, "付款截止日期");
                    helper.setText(R.id.tv_end, item.billDeadline);
                    helper.setVisibility(R.id.re_method, View.GONE);
                    if (item.renewalDisplay) {
                        helper.setVisibility(R.id.re_pay, View.VISIBLE);
                    }
                } else if (!TextUtils.isEmpty(item.paymentTime)) {
                    helper.setText(R.id.tv_end_text, "支付时间");
                    helper.setText(R.id.tv_end, item.paymentTime);
                    helper.setVisibility(R.id.re_method, View.VISIBLE);
                    helper.setText(R.id.tv_pay_method, item.payMoney);
                } else {
                    helper.setText(R.id.tv_end_text, "");
                    helper.setText(R.id.tv_end, "");
                    helper.setVisibility(R.id.re_method, View.GONE);
                }
                // Rounds half-up to two decimals, e.g. 12.345 becomes "¥12.35" and 7 becomes
                // "¥7.00". When the price is null the text is left as it was.
                if (item.billPrice != null) {
                    helper.setText(R.id.tv_pay_count, "¥" + item.billPrice.setScale(2, BigDecimal.ROUND_HALF_UP));
                }

            }
        };
        recyclerView.setAdapter(adapter);
        // The listener gets the clicked child view. Only tv_click acts: it passes the bill number
        // and "from" 2 to the next screen.
        adapter.setOnItemClickListener((view, pos) -> {
            int id = view.getId();
            MonthBillBean bean = mlist.get(pos);
            switch (id) {
                case R.id.tv_click: {
                    Intent intent = new Intent(this, ServiceEnsureActivity.class);
                    intent.putExtra("billNo", bean.billNo);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                }
            }
        });
    }

    private boolean isRequest = false;

    /**
     * Sends a GET tagged with `TAG` and the shared headers. The "success" field is parsed as an
     * int, and a missing or non-numeric value throws; that is caught below and logged through
     * UMCrash. Values other than 0 and 1 are ignored, and a success-1 response with an empty data
     * field leaves the list unchanged.
     */
    private void getData() {
        String url = ApiUtil.get_monthbill_list + "?orderNo=" + orderNo;
        OkHttpUtils.get().tag(TAG).url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                isRequest = false;
            }

            @Override
            public void onResponse(String response, int id) {
                isRequest = false;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (success == 0) { // 0为请求失败
                            String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errorMsg);
                            return;
                        }
                        if (success == 1) {// 1为请求成功
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                Type type = new TypeToken<List<MonthBillBean>>() {
                                }.getType();
                                List<MonthBillBean> list = JsonUtils.parseJsonToList(data, type);
                                updateRecyclerData(list);
                            }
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
     * Clears and refills the adapter's own list, then hands that same list back to `setNewData` so
     * the list redraws.
     */
    private void updateRecyclerData(List<MonthBillBean> data) {
        mlist.clear();
        mlist.addAll(data);
        adapter.setNewData(mlist);
    }

    /**
     * Only the back icon is registered here, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
