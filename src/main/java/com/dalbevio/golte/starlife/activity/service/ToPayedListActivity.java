/*
 * Lists orders awaiting payment, each row showing a live countdown to its payment deadline, and
 * opens ToPayedActivity for the chosen order. The list is loaded by the parent order number from
 * the intent. countDownCenter ticks every minute, holds each row's view holder as an observer and
 * is tied to the RecyclerView. When the payment screen returns with "change" set, the list is
 * fetched again; onDestroy stops the countdown and drops its observers.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.holder.BaseQuick2Adapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.countdown.Center;
import com.dalbevio.golte.starlife.util.entry.RefundBean;
import com.dalbevio.golte.starlife.util.manager.GetRefundListUtil;
import com.dalbevio.golte.starlife.util.manager.MyLinearLayoutManager;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ToPayedListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.iv_img)
    ImageView ivNoData;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_nodata)
    RelativeLayout llnodata;

    /**
     * Parent order number from the intent, sent as the last argument of getRefundList.
     */
    String orderNo;

    private static final String TAG ="ToPayedListActivity";
    int pageNum =1;
    /**
     * Backing list shared with the adapter; setRefundList refills it in place.
     */
    private List<RefundBean> mlist;
    private BaseQuick2Adapter<RefundBean> adapter;
    private Center countDownCenter;
    private boolean isRequest = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_paied_list);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.to_bepied_text));
        ivback.setOnClickListener(this);
    }

    private void initData() {
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mlist = new ArrayList<>();
        // 60 * 1000 ms, so rows count down once a minute.
        countDownCenter = new Center(60 * 1000, false);
        adapter = new BaseQuick2Adapter<RefundBean>(this, R.layout.item_topay_list, mlist,countDownCenter) {
            @Override
            public void convert(BaseViewHolder holder, RefundBean item) {
                holder.setText(R.id.tv_title,item.goodsTitle);
                holder.setText(R.id.tv_info,item.expectDeliveryTime);
                holder.setText(R.id.tv_pay_count,"¥"+item.paymentAmount.setScale(2,BigDecimal.ROUND_HALF_UP));

                // The holder keeps the row's position and its deadline as a timestamp string; its
                // first text is the difference between now and that deadline.
                holder.lastBindPositon = mlist.indexOf(item);
                holder.time = DateUtil.dateTimeStamp(item.paymentDeadline,DateUtil.FORMAT_YMDHM);
                String different =String.valueOf(System.currentTimeMillis());

                String  currentTime = DateUtil.calDateDifferent(different,holder.time);

                holder.bindCountView((TextView)holder.getView(R.id.tv_plus),currentTime);

                // Holders are reused across rows, so this check keeps each one registered only
                // once.
                if (!countDownCenter.containHolder(holder)) {
                    countDownCenter.addObserver(holder);
                }

            }
        };
        recyclerView.setAdapter(adapter);
        countDownCenter.bindRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new BaseQuick2Adapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on tv_click and a tap elsewhere in the row do the same thing: open the
                // payment screen with this order under request code 1005.
                int id = view.getId();
                RefundBean refundBean = mlist.get(position);
                if (id == R.id.tv_click) {
                    Intent intent = new Intent(ToPayedListActivity.this,ToPayedActivity.class);
                    intent.putExtra("data",refundBean);
                    startActivityForResult(intent,1005);
                } else {
                    Intent intent = new Intent(ToPayedListActivity.this,ToPayedActivity.class);
                    intent.putExtra("data",refundBean);
                    startActivityForResult(intent,1005);

                }
            }
        });

        orderNo =getIntent().getStringExtra("orderNo");

        getRefundList();
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;

        }

    }


    /**
     * Asks only by parent order number, leaving the order-number argument empty.
     */
    private void getRefundList() {
            GetRefundListUtil.getInstance().getRefundList(this, ToPayedListActivity.TAG, "", orderNo);

        GetRefundListUtil.getInstance().setMyCallBack(new GetRefundListUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                    // An empty reply keeps the rows already shown; an empty list shows the no-data view.
                    if (!TextUtils.isEmpty(result)) {

                        List<RefundBean> total = JsonUtils.parseJsonToList(result, new TypeToken<List<RefundBean>>() {
                        }.getType());
                        if (total != null && total.size() > 0) {
                            setRefundList(total);
                        } else {
                            setRefundList(new ArrayList<RefundBean>());
                            llnodata.setVisibility(View.VISIBLE);
                        }
                    }
            }
        });
    }

    /**
     * Refills mlist in place instead of replacing it, so convert and the click handler keep
     * reading the same list.
     */
    private void setRefundList( List<RefundBean> total) {
        mlist.clear();
        mlist.addAll(total);
        adapter.setNewData(mlist);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ToPayedActivity returns RESULT_OK only through setBack, which always attaches an intent,
        // so data is present for 1005.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1005:
                if (data.getBooleanExtra("change", false)) {
                    //刷新待支付订单
                    getRefundList();
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared countdown and unregisters every holder so no ticks reach the views of a
        // finished screen.
        if (countDownCenter != null) {
            countDownCenter.stopCountdown();
            countDownCenter.deleteObservers();
        }
    }
}
