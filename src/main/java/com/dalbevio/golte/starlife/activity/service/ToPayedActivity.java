/*
 * Shows one order awaiting payment, lets the user pick a payment method, submits the payment, and
 * can close itself when the payment window runs out. The order arrives either as a RefundBean in
 * the "data" extra or is fetched by order number. setData then fills the amount, delivery info and
 * address, and starts the countdown when "from" is 0. Payment methods load separately into
 * listMethod; the checked item is kept in selectBean and sent by toPay. isRequest blocks repeat
 * taps while a payment call is pending, and isRequests, set from the payment reply, makes
 * onRestart query the order status when the user comes back.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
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
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.entry.PayMethodBean;
import com.dalbevio.golte.starlife.util.entry.RefundBean;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.dalbevio.golte.starlife.util.manager.GetRefundListUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ToPayedActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.recyclermethod)
    RecyclerView recyclerMethod;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_min)
    TextView tvMin;

    /**
     * Order shown on screen; it is null until the "data" extra is read or the fetch returns, and
     * setData relies on it being set.
     */
    RefundBean mRefund;
    private List<PayMethodBean> listMethod;
    private BaseQuickAdapter<PayMethodBean> adapterMethod;
    /**
     * Payment method the user has checked, or null when none is checked.
     */
    private PayMethodBean selectBean;

    /**
     * Starts as the intent's "orderNo"; setData replaces it with the order's payOrderNo, which is
     * what toPay and getOrderStatus send.
     */
    String orderNo;
    String mParOrderNo;
    private CountDownTimer timer;
    private static final String TAG = "ToPayedActivity";
    int pageNum = 1;
    /**
     * True while a payment call is pending; tv_pay taps are ignored until the reply or onRestart
     * clears it.
     */
    boolean isRequest =false;
    /**
     * Value of the "from" extra, read in setData: 0 shows the countdown bar and pays with method
     * 3, 1 hides it and pays with method 4, and other values hide it and pay with 3.
     */
    int mFrom;
    /**
     * Set only when the countdown ends; setBack then adds "change" to the result so the caller
     * reloads its list.
     */
    boolean mChange =false;
    /**
     * Parsed from the last payment or status reply; when true, returning to this screen runs
     * getOrderStatus.
     */
    boolean isRequests =false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_paied_);
        ButterKnife.bind(this);
        // Views must be bound first, because a passed-in order goes straight to setData, which
        // writes to them.
        initView();
        initData();
        // initPayMethod must create adapterMethod before getPayMethod's reply hands the list to
        // it.
        initPayMethod();
        getPayMethod();
    }


    private void initView() {
        tvTitle.setText(getString(R.string.tv_pay));
        ivback.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // ToPayedListActivity passes the tapped row's RefundBean here; without it the order is
        // looked up by number in getData.
        Serializable obj = intent.getSerializableExtra("data");
        orderNo = intent.getStringExtra("orderNo");
        mParOrderNo = intent.getStringExtra("parOrderNo");

        if(obj!=null){
            mRefund =(RefundBean)obj;
            setData();
        }else{
            getData();
        }

    }

    /**
     * Fetches by orderNo when present, otherwise by parOrderNo, and shows only the first order of
     * the reply; with both empty no request is sent. A blank reply, or a null or empty parse,
     * leaves the views unfilled.
     */
    private void getData() {
        if (!TextUtils.isEmpty(orderNo)) {
            GetRefundListUtil.getInstance().getRefundList(this, ToPayedActivity.TAG, orderNo, "");
        } else if (!TextUtils.isEmpty(mParOrderNo)) {
            GetRefundListUtil.getInstance().getRefundList(this, ToPayedActivity.TAG, "", mParOrderNo);

        }
        GetRefundListUtil.getInstance().setMyCallBack(new GetRefundListUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                if (!TextUtils.isEmpty(result)) {
                    List<RefundBean> total = JsonUtils.parseJsonToList(result, new TypeToken<List<RefundBean>>() {
                    }.getType());
                    if (total != null && total.size() > 0) {
                        mRefund = total.get(0);
                        setData();
                    }
                }
            }
        });
    }

    private void setData() {

        orderNo = mRefund.payOrderNo;
        tvInfo.setText(mRefund.expectDeliveryTime);
        String money = "¥" + mRefund.paymentAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
        tvSum.setText(money);
        SpannableString ss = new SpannableString(money);
        // setScale(2) always gives a decimal point, so index is found: 12.5 becomes "¥12.50",
        // index is 3, and the span enlarges "12" to 18dp while the sign and cents keep the view's
        // size.
        int index = money.indexOf(".");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(18, true); //字体大小
        ss.setSpan(span, 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCount.setText(ss);
        tvAdress.setText(mRefund.addr);
        // mFrom is only read here, so it stays 0 until an order is shown.
        mFrom =getIntent().getIntExtra("from",0);

        if(mFrom ==0){
            llTop.setVisibility(View.VISIBLE);
            // countdown counts days, turned into milliseconds: 1 day gives 24 * 60 * 60000 =
            // 86,400,000 ms.
            long curr  = mRefund.countdown * 24 * 60 * 60000;
            long currentTime =System.currentTimeMillis();
            // A known deadline takes precedence: the timer runs for deadline minus now, even when
            // that is zero or negative.
            if(mRefund.paymentDeadline!=null){
                // The deadline text is parsed with the year-month-day-hour-minute format into a
                // timestamp string that is compared with currentTimeMillis.
                long deadTime = Long.parseLong(DateUtil.dateTimeStamp(mRefund.paymentDeadline,DateUtil.FORMAT_YMDHM));
                long dd = deadTime-currentTime;
                initTimer(dd);
            }else{
                // Without a deadline the window runs from orderTime: an order placed one hour ago
                // with a 1-day countdown gives tk = 3,600,000 and a timer of 82,800,000 ms; once
                // tk reaches curr, no timer starts and the screen stays open.
                if(mRefund.orderTime<currentTime){
                    long tk =currentTime -mRefund.orderTime;
                    if(tk<curr){
                        initTimer(curr-tk);
                    }
                }else{
                    // An orderTime at or after now gets the full window.
                    initTimer(curr);
                }
            }
        }else{
            // Other "from" values hide the countdown bar and start no timer.
            llTop.setVisibility(View.GONE);

        }

    }

    /**
     * Each row's icon comes from matching its name against fixed payment names, and its check mark
     * comes from isCheck.
     */
    private void initPayMethod() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMethod.setLayoutManager(manager);
        listMethod = new ArrayList<>();
        adapterMethod = new BaseQuickAdapter<PayMethodBean>(this, R.layout.item_pay_method, listMethod) {
            @Override
            public void convert(BaseViewHolder holder, PayMethodBean item) {

                String string = item.getName();
                holder.setText(R.id.tv_name,string);
                // A name that matches none of these sets no icon in this bind.
                if ("微信支付".equals(string)||string.contains("微信")){
                    holder.setImage(R.id.iv_icon,R.mipmap.pay_wx);
                }else if("支付宝".equals(string)||string.contains("支付宝")){
                    holder.setImage(R.id.iv_icon,R.mipmap.pay_ali);
                }else if("快捷支付".equals(string)){
                    holder.setImage(R.id.iv_icon,R.mipmap.pay_ali);
                }
                if(item.isCheck()){
                    holder.setImage(R.id.iv_check,R.mipmap.icon_select);
                }else{
                    holder.setImage(R.id.iv_check,R.mipmap.icon_unselect);
                }
            }
        };
        recyclerMethod.setAdapter(adapterMethod);
        adapterMethod.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the checked row unchecks it and clears selectBean; tapping another row
                // checks it, unchecks the rest and selects it, so at most one row is checked.
                if(listMethod.get(position).isCheck()){
                    setNewList(position,false);
                    selectBean = null;
                }else{
                    setNewList(position,true);
                    selectBean = listMethod.get(position);
                }
                adapterMethod.notifyDataSetChanged();
            }
        });

    }

    /**
     * On a non-empty parsed reply, listMethod is replaced and the recommended method is
     * preselected; a null or empty reply keeps the empty list.
     */
    private void getPayMethod() {
        GetAppPayUtil.getInstance().getPayMethod(this, ToPayedActivity.TAG);
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String result) {

                List<PayMethodBean> total = JsonUtils.parseJsonToList(result, new TypeToken<List<PayMethodBean>>() {
                }.getType());
                if (total != null && total.size() > 0) {
                    // The click handler and setNewList read listMethod, so it must point at the
                    // new list that is also handed to the adapter.
                    listMethod =total;
                    adapterMethod.setNewData(setNewList());
                }
            }

            @Override
            public void callback1(String result1, String result2) {

            }
        });

    }


    /**
     * Sets item s to value and unchecks every other item. Positions come from indexOf, so
     * for equal items only the first match counts as s.
     */
    private void setNewList(int s,boolean value) {
        for (PayMethodBean item:listMethod){
            if(listMethod.indexOf(item)==s){
                item.setCheck(value);
            }else{
                item.setCheck(false);
            }
        }

    }

    /**
     * Checks the first method whose isReco is 1 and makes it selectBean, and break keeps it to
     * one. With none recommended, nothing is checked and selectBean is left as it was. It returns
     * the same list object.
     */
    private List<PayMethodBean> setNewList(){
        for (PayMethodBean item:listMethod){
            if(item.getIsReco()==1){
                item.setCheck(true);
                selectBean =item;
                break;
            }
        }
        return listMethod;
    }

    /**
     * System back goes through setBack, so the caller always gets RESULT_OK and, when set, the
     * change flag.
     */
    @Override
    public void onBackPressed() {
        setBack();
    }

    /**
     * Returns RESULT_OK with a non-null intent every time; ToPayedListActivity reloads only when
     * "change" is true.
     */
    private void setBack() {
        Intent intent = new Intent();
        if (mChange) {
            intent.putExtra("change", mChange);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                setBack();
                break;
            case R.id.tv_pay:
                if (isRequest) {
                    return;
                }
                // When orderNo is empty the tap does nothing.
                if (!TextUtils.isEmpty(orderNo)) {
                    //订单付款,调去支付
                    toPay();
                }
                break;
            default:
                break;

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen ends the pending state so the pay button works again.
        isRequest =false;
        if(isRequests){
            getOrderStatus();
        }
    }

    /**
     * Passes the order's goodsType and orderNo first when an order is loaded. The reply rewrites
     * isRequests, so a true reply makes the next restart check again.
     */
    private void getOrderStatus() {
        if (mRefund != null) {
            GetAppPayUtil.getInstance().setGoodsType(mRefund.goodsType,mRefund.orderNo);
        }
        GetAppPayUtil.getInstance().getOrderStatus(orderNo,5);
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                isRequests = Boolean.parseBoolean(result);
                Log.e(TAG,"getOrderStatus isRequest="+isRequest);

            }

            @Override
            public void callback1(String result1, String result2) {

            }
        });
    }

    private void toPay() {

        isRequest = true;
        // Method code sent with the order: 4 when opened with "from" 1, otherwise 3.
        int method =3;
        if(mFrom==1){
            method =4;
        }else{
            method =3;
        }
        // Sends selectBean and orderNo; the reply clears isRequest and sets isRequests, with an
        // empty reply counting as false.
        GetAppPayUtil.getInstance().postPayData(this, selectBean, orderNo, method);
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                isRequest =false;
                if(!TextUtils.isEmpty(result)){
                    isRequests = Boolean.parseBoolean(result);
                }else{
                    isRequests = false;
                }
                Log.e(TAG,"postData isRequest="+isRequests);

            }

            @Override
            public void callback1(String result1, String result2) {

            }
        });
    }

    /**
     * Any earlier timer is cancelled first, so only one runs. Ticks come once a minute, the first
     * right at start. A non-positive delay goes straight to onFinish, which closes the screen with
     * mChange set and leaves the fields untouched.
     */
    private void initTimer(long delay) {

        if(timer!=null){
            timer.cancel();
            timer =null;
        }
         // A 60000 ms interval means one tick per minute, so only the day, hour and minute fields
         // are shown.
         timer = new CountDownTimer(delay, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is cut to whole seconds; timeConversion2's list holds day, hour,
                // minute and second strings in that order.
                List<String> list = DateUtil.timeConversion2((int) (millisUntilFinished / 1000));
                String day = list.get(0);
                String hour = list.get(1);
                String min = list.get(2);
                String sec = list.get(3);

                Log.e(TAG, "day=" + day + "," + hour + "," + min + "," + sec);
                // A tick that changes none of the day, hour or minute texts skips both the updates
                // and the end check.
                if (TextUtils.equals(tvDay.getText().toString(), day) &&
                        TextUtils.equals(tvHour.getText().toString(), hour)
                        && TextUtils.equals(tvMin.getText().toString(), min)) {
                    return;
                }
                if (!TextUtils.equals(tvDay.getText().toString(), day)) {
                    tvDay.setText(day);
                }
                if (!TextUtils.equals(tvHour.getText().toString(), hour)) {
                    tvHour.setText(hour);
                }
                if (!TextUtils.equals(tvMin.getText().toString(), min)) {
                    tvMin.setText(min);
                }

                // Fires once the strings read "0" days, "00" hours and "00" minutes; cancel stops
                // any further ticks and the onFinish call.
                if (day.equals("0") && hour.equals("00") && min.equals("00")) {
                    mChange =true;
                    setBack();
                    timer.cancel();
                }
            }

            @Override
            public void onFinish() {
                mChange =true;
                setBack();
            }
        };

        timer.start();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps ticks and onFinish from calling setBack after the screen is gone.
        if(timer!=null){
            timer.cancel();
            timer =null;
        }
    }
}
