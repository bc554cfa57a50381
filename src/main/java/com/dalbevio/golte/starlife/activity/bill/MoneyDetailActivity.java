/*
 * Shows one paid order: its amount, order number, payment time, method and address, plus a list of
 * billing months with their fee lines. The Intent's "from" value picks the source: 1 or 2 fetch
 * the order from the server by orderNo, and any other value uses the BillListBean passed in the
 * Intent. Both paths end in setData, which fills the labels and builds the month list. When from
 * is 1, leaving the screen returns to ToPayActivity and posts a "success" event instead of only
 * finishing.
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.BillListBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.PayDetailItemViewLayout;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MoneyDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.tv_sum)
    TextView tvSum;

    @BindView(R.id.tv_code)
    TextView tvCode;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_adress)
    TextView tvAdress;

    private BaseQuickAdapter<BillListBean.BillDetailBean> adapter;

    private List<BillListBean.BillDetailBean> listData;

    private static final String TAG="ContinueToPayActivity";

    private BillListBean billListBean;
    private String orderNo;
    /**
     * Entry mode read from the Intent extra "from", 0 when missing; it selects both the data
     * source and the back behavior.
     */
    private int mFrom;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_money_detail);
        ButterKnife.bind(this);
        tvTitle.setText("缴费明细");
        ivBack.setOnClickListener(this);

        initData();

    }

    private void initData() {
        Intent intent=getIntent();
        mFrom=intent.getIntExtra("from", 0);
        // For modes 1 and 2 the "data" extra read next is later replaced by the server reply.
        orderNo=intent.getStringExtra("orderNo");
        billListBean=(BillListBean) intent.getSerializableExtra("data");
        if(mFrom==1||mFrom==2){
            getData();
        }else {
            setData();
        }

    }

    /**
     * The gravity check is posted so that it runs after layout, when getLineCount reflects the
     * wrapped text. With one or more lines the gravity becomes right and vertically centered; with
     * zero lines it stays unchanged.
     */
    private void setAdress(String adress) {
        tvAdress.setText(adress);
        tvAdress.post(new Runnable() {
            @Override
            public void run() {
                if(tvAdress.getLineCount()==1){
                    tvAdress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }else if(tvAdress.getLineCount()>1){
                    tvAdress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
        });

    }

    /**
     * Needs a non-null billListBean; payDate is parsed with Long.parseLong and formatted by
     * DateUtil.long2Str2 with FORMAT_YMDHM.
     */
    private void setData() {
        tvSum.setText("¥"+billListBean.getPayAmount());
        tvCode.setText(billListBean.getOrderNo());

        tvTime.setText(DateUtil.long2Str2(Long.parseLong(billListBean.getPayDate()),DateUtil.FORMAT_YMDHM));
        tvType.setText(billListBean.getPayMethod());
        setAdress(billListBean.getHouseDetail());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        listData=billListBean.getBillPaymentDetailList();
        adapter=new BaseQuickAdapter<BillListBean.BillDetailBean>(this, R.layout.item_money_detail,listData) {
            @Override
            public void convert(BaseViewHolder holder, BillListBean.BillDetailBean bean) {
                // The divider is hidden only for the first month; indexOf finds the first equal
                // item in listData, so the check relies on the data list rather than the holder
                // position.
                if(listData.indexOf(bean)==0){
                    holder.setVisibility(R.id.v_line,View.GONE);
                }else {
                    holder.setVisibility(R.id.v_line,View.VISIBLE);
                }
                String time=bean.billingCycle;
                // billingCycle is split before its last two characters, so "202403" becomes
                // "2024年03月"; a value shorter than two characters makes substring throw.
                holder.setText(R.id.tv_time,time.substring(0,bean.billingCycle.length()-2)+"年"+time.substring(time.length()-2)+"月");
                holder.setText(R.id.tv_sum,"¥"+bean.billingCycleTotalAmount);
                List<BillListBean.BillDetailBean.BillDetailListBean> list=bean.billPaymentDetailList;
                LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_addview);
                // RecyclerView reuses row views, so the old fee lines are removed before one
                // PayDetailItemViewLayout is added per detail entry; without this, lines from
                // earlier binds would pile up.
                ll.removeAllViews();
                if(list!=null&&list.size()>0){
                    for (BillListBean.BillDetailBean.BillDetailListBean payListBean1:list
                    ) {
                        PayDetailItemViewLayout payDetailItemViewLayout=new PayDetailItemViewLayout(mContext);
                        payDetailItemViewLayout.setTextViewText(payListBean1);
                        ll.addView(payDetailItemViewLayout);
                    }

                }

            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void getData(){
        // Fetches the order by orderNo with the shared HTTP headers and, on success, stores it and
        // calls setData.
        String getOrderDatailUrl = ApiUtil.get_order_detail+"?orderNo="+orderNo;
        OkHttpUtils.get()
                .url(getOrderDatailUrl)
                .tag(TAG)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged; the labels and list stay empty.
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // success is read as an int; a missing or non-numeric value throws
                                // and ends in the catch below.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    // An expired token shows the refresh dialog and stops; other
                                    // failure codes fall through, and nothing is shown.
                                    if("token_expired".equals(errorCode)){
                                        //重新请求token
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                }
                                if(success==1){
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)){
                                        billListBean = JsonUtils.parseJsonToBean(data,BillListBean.class);
                                        if (billListBean != null) {
                                            setData();
                                        }

                                    }
                                }

                            }catch (Exception e){
                                // Any exception while parsing or filling the views is sent as a
                                // custom crash log, and the screen stays as it was.
                                UMCrash.generateCustomLog(e, "UmengException");
                            }

                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // In mode 1, back closes the activities above ToPayActivity through AppManager and posts
        // the String "success" on EventBus; other modes go back normally.
        if(mFrom==1){
            AppManager.getInstance().killToActivity(ToPayActivity.class);
            EventBus.getDefault().post("success");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                // Same as onBackPressed, so the toolbar back icon and the system back key behave
                // alike.
                if(mFrom==1){
                    AppManager.getInstance().killToActivity(ToPayActivity.class);
                    EventBus.getDefault().post("success");
                    return;
                }
                 finish();
                break;

        }
    }
}
