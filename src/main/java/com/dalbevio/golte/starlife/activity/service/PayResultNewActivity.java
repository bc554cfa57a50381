/*
 * Shows the outcome of a payment or cancellation and sends the user on to the next screen.
 * onCreate binds the views and calls initData, which reads the intent extras and picks the icon,
 * texts and buttons from the payment state and the type code. For types 3 and 4 no countdown runs;
 * for any other type a five-second timer ends in jumpDetail. On some success paths it also fetches
 * a promotional message (getContentData into setContent) and, one second later, up to three
 * recommendation tiles (getRecyclerData into updateRecyclerData), whose taps open a web page
 * through startWebViewA. The shared timer is cancelled by jumpDetail, startWebViewA, the retry
 * handlers and onDestroy.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.entry.AppStarBean;
import com.dalbevio.golte.starlife.util.entry.PayStatusBean;
import com.dalbevio.golte.starlife.util.entry.StarInfoBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.AppStarUtil;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener itself so that one onClick method serves both the detail and the
 * retry rows, telling them apart by view id.
 */
public class PayResultNewActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "PayResultNewActivity";

    @BindView(R.id.iv_img)
    ImageView ivIcon;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.ll_neg)
    LinearLayout llDetail;

    @BindView(R.id.ll_retry)
    LinearLayout llRetry;

    @BindView(R.id.tv_tips_)
    TextView tvTipsTimer;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    //cancel type
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_content)
    TextView tvContent;
    
    @BindView(R.id.tv_tag)
    TextView tvTag;

    @BindView(R.id.ll_recycler)
    LinearLayout llRecycler;

    @BindView(R.id.recycler)
    RecyclerView recycler;



    /**
     * Payment outcome passed in under the "bean" extra. A state of 1 means success; null counts as
     * failure.
     */
    private PayStatusBean payStatusBean;

    /**
     * Countdown shared by initTimer, jumpDetail, onClick, startWebViewA and onDestroy. It stays
     * null for types 3 and 4, so every use checks for null first.
     */
    CountDownTimer timer;
    int type;//1专车，2服务，3取消取消订单，4取消选配订单

    /**
     * The two dates are passed on to MyOrderDateActivity. A non-empty orderNo on a type 2 success
     * means an existing order is being rescheduled, not newly booked.
     */
    String orderNo, minDate, maxDate;
    int goodType;

    //推荐的原始数据
    List<StarInfoBean.Benefit> list;
    /**
     * Adapter backed by the same list instance that updateRecyclerData fills.
     */
    BaseQuickAdapter<StarInfoBean.Benefit> adapter;
    /**
     * h5Url is set by getContentData and opened from the highlighted phrase. noLogin is set by
     * getRecyclerData and passed only on tile clicks.
     */
    private String h5Url,noLogin;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new_result);
        // Must follow setContentView, because the bindings look views up in the window's decor
        // view and initData uses them straight away.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        llDetail.setOnClickListener(this);
        llRetry.setOnClickListener(this);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        payStatusBean = (PayStatusBean) intent.getSerializableExtra("bean");
        maxDate = intent.getStringExtra("maxdate");
        minDate = intent.getStringExtra("mindate");
        orderNo = intent.getStringExtra("orderNo");
        int from = intent.getIntExtra("from", 0);
        tvContent.setVisibility(View.GONE);
        // Worked case: type 2, state 1 and an empty orderNo shows the retry row labelled with the
        // reserved text and loads the extras. Type 2 with an orderNo shows only the detail row.
        if (payStatusBean != null && payStatusBean.getStates() == 1) {
            //支付成功
            ivIcon.setImageResource(R.mipmap.pay_success);
            tvTips.setText(getString(R.string.pay_sucess));
            if (type == 2 && TextUtils.isEmpty(orderNo)) {
                llDetail.setVisibility(View.GONE);
                llRetry.setVisibility(View.VISIBLE);
                tvRetry.setText(getString(R.string.reserved_text));
                initRecycler();
                getContentData();
                // The tiles are requested one second after the message request starts, so both
                // requests do not start together.
                new Handler().postDelayed(new Runnable() {
                    @Override
            public void run() {
                      getRecyclerData();
                    }
                },1000);



            } else {
                // For type 3, a goodstype of 3 or 4 asks the server for a postponement text. Any
                // other goodstype, including the default of 1, shows the fixed cancel text at
                // once. Type 4 shows no content text.
                if (type == 3 || type == 4) {
                    //取消
                    tvLeft.setText("完成");
                    if (type == 3) {

                        goodType = intent.getIntExtra("goodstype", 1);
                        if (goodType != 3 && goodType != 4) {
                            tvContent.setVisibility(View.VISIBLE);
                            tvContent.setText(getString(R.string.cancel_content));
                        } else {
                            getPostPon();
                        }
                    }
                }else if (from == 2){
                    initRecycler();
                    getContentData();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRecyclerData();
                        }
                    },1000);

                }
                llDetail.setVisibility(View.VISIBLE);
                llRetry.setVisibility(View.GONE);
            }

        } else {
            if (type == 3 || type == 4) {
                //取消返回
                tvLeft.setText("返回");

            }
            ivIcon.setImageResource(R.mipmap.pay_fail);
            llRetry.setVisibility(View.VISIBLE);
            tvTips.setText(getString(R.string.pay_fail));
        }
        // Types 3 and 4 never start a timer, so timer stays null and the countdown line is hidden.
        if (type != 3 && type != 4) {
            initTimer();
        }else {
            tvTipsTimer.setVisibility(View.GONE);
        }


    }

    private void initTimer() {
        final String timer_text1 = "5";
        tvTipsTimer.setText(getString(R.string.three_timer_tips, timer_text1));
        // Ticks once a second over five seconds. The shown number is the remaining milliseconds
        // divided by 1000 and truncated, so 4999 ms shows "4".
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                String timer_text = String.valueOf(l / 1000);
                tvTipsTimer.setText(getString(R.string.three_timer_tips, timer_text));
                // The jump to the detail screen happens in onTick, when the truncated value reads
                // "0"; onFinish does nothing.
                if ("0".equals(timer_text)) {
                    //跳转到详情页
                    jumpDetail(0);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry) {
            // Three outcomes: a type 2 success opens the date picker for the paid order; a type 2
            // with an orderNo just closes so the previous screen stays; anything else goes to the
            // detail screen with flag 1.
            if (type == 2 && payStatusBean != null && payStatusBean.getStates() == 1) {
                //预约订单
                Intent intent = new Intent(this, MyOrderDateActivity.class);
                intent.putExtra("orderNo", payStatusBean.getOrder_no());
                intent.putExtra("maxdate", maxDate);
                intent.putExtra("mindate", minDate);
                startActivity(intent);
                // finish() does not stop a running CountDownTimer, so the timer is cancelled as
                // well.
                finish();
                if (timer != null) {
                    timer.cancel();
                }
            } else if (type == 2 && !TextUtils.isEmpty(orderNo)) {
                //修改时间
                finish();
                if (timer != null) {
                    timer.cancel();
                }
            } else {
                jumpDetail(1);
            }

        } else if (id == R.id.ll_neg) {
            jumpDetail(0);
        }
    }

    /**
     * i becomes the "flag" extra, or the EventBus event: 0 comes from the timer and the detail
     * row, 1 from the retry row.
     */
    private void jumpDetail(int i) {
        if (timer != null) {
            timer.cancel();
        }
        // For cancellations, the first screen found in the back stack in this order gets control
        // back, and the method returns without the closing finish().
        if (type == 3 || type == 4) {
            //服务之前订单详情
            if (AppManager.getInstance().hasActivity(ToPayedListActivity.class)) {
                AppManager.getInstance().killToActivity(ToPayedListActivity.class);
                return;
            } else if (AppManager.getInstance().hasActivity(ServiceCalendarActivity.class)) {
                //专车
                AppManager.getInstance().killToActivity(ServiceCalendarActivity.class);
                // Only the calendar screen is sent the payment state as an event. This assumes
                // payStatusBean is not null.
                EventBus.getDefault().post(payStatusBean.getStates());
                return;
            } else if (AppManager.getInstance().hasActivity(ServiceMultipleDetailActivity.class)) {
                //服务订单之前订单详情
                AppManager.getInstance().killToActivity(ServiceMultipleDetailActivity.class);
                return;
            }
        }
        if (AppManager.getInstance().hasActivity(ServiceRetryOrderActivity.class)) {
            //服务新订单详情
            AppManager.getInstance().killToActivity(ServiceRetryOrderActivity.class);
            return;
        }
        if (type == 2) {
            // If the previous screen is already the service detail screen, it is sent the flag
            // over EventBus instead of opening a second copy.
            if (AppManager.getInstance().getlastActivity().getClass() == ServiceMultipleDetailActivity.class) {
                EventBus.getDefault().post(i);
                finish();
                return;
            }
            Intent intent = new Intent(this, ServiceMultipleDetailActivity.class);
            // Prefers the orderNo passed in; otherwise it uses the bean's order number, and if the
            // bean is null it falls back to the empty orderNo.
            if (!TextUtils.isEmpty(orderNo)) {
                intent.putExtra("orderNo", orderNo);
            } else {
                intent.putExtra("orderNo", payStatusBean != null ? payStatusBean.getOrder_no() : orderNo);
            }
            intent.putExtra("flag", i);
            startActivity(intent);
        } else {
            //服务订单详情
            if (AppManager.getInstance().getlastActivity().getClass() == ServiceRetryOrderActivity.class) {
                EventBus.getDefault().post(i);
                finish();
                return;
            }
            Intent intent = new Intent(this, ServiceRetryOrderActivity.class);
            intent.putExtra("orderNo", payStatusBean != null ? payStatusBean.getOrder_no() : orderNo);
            intent.putExtra("flag", i);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // no back
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getPostPon() {
        String url = ApiUtil.get_postpon + "?orderNo=" + orderNo;
        GetAppPayUtil.getInstance().getPostPon(TAG, url, new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String response) {

            }

            @Override
            public void callback1(String state, String time) {
                // An empty state leaves tvContent hidden. "true" shows the postponement text
                // filled with the returned time; any other value shows the fixed cancel text.
                if ("".equals(state)) {
                    return;
                }
                tvContent.setVisibility(View.VISIBLE);
                if ("true".equals(state)) {
                    tvContent.setText(getString(R.string.cancle_content_2, time));
                } else {
                    tvContent.setText(getString(R.string.cancel_content));
                }
            }
        });
    }




    /**
     * Three columns, matching the cap of three items in updateRecyclerData. This must run before
     * getRecyclerData's callback, because it creates list and adapter.
     */
    private void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10)));
        list = new ArrayList<>();
        adapter = new BaseQuickAdapter<StarInfoBean.Benefit>(this, R.layout.item_star, list) {
            @Override
            public void convert(BaseViewHolder holder, StarInfoBean.Benefit data) {
                holder.setText(R.id.tv_name, data.activityName);
                holder.setImageServiceUrlRound(R.id.iv_img, data.activityImage, DisplayUtil.dip2px(3.0F));
            }
        };
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳到h5
                String url = list.get(position).h5Url;
                if (!TextUtils.isEmpty(url)) {
                    startWebViewA(url,1);
                }
            }
        });
    }

    private void getContentData() {
        // Called only on the success branch, where payStatusBean is known to be non-null.
        AppStarUtil.getInstance().getContentData(TAG, payStatusBean.getOrder_no(), new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                // The literal text "null" is treated like an empty reply, and the tag line is
                // hidden.
                if (!TextUtils.isEmpty(response) && !TextUtils.equals("null",response)){
                    tvTag.setVisibility(View.VISIBLE);
                    //拿h5 url，以及提示内容
                    h5Url = JsonUtils.getFieldValue(response,"couponH5Url");
                    String message = JsonUtils.getFieldValue(response,"message");
                    setContent(message);
                }else {
                    tvTag.setVisibility(View.GONE);
                }
            }
        });
    }

    private void startWebViewA(String url,int click) {
        if (timer != null) {
            timer.cancel();
        }
        //MobileClickAgent
        Map<String, String> input = new HashMap<>();
        input.put("memberNo", SharedPreferencesUtil.getString(PayResultNewActivity.this,"memberNo"));
        // click 0 is the phrase inside the message and click 1 is a recommendation tile. Each is
        // logged under its own event name, tagged with the stored member number.
        if (click == 0){
            MobClickAgentUtil.onEvent(PayResultNewActivity.this, "Star_success_click", input);
        }else {
            MobClickAgentUtil.onEvent(PayResultNewActivity.this, "Star_success_hot_click", input);
        }

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("weburl", url);
        //未登录的url
        if (click == 1){
            intent.putExtra("nologin", noLogin);
        }
        startActivity(intent);
    }

    private void setContent(String str){
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(str);
        // Example: if the phrase starts at index 6, end is 10, since the phrase is four characters
        // long. If it is missing, start is -1 and the text is shown without a link.
        int start = str.indexOf("点击此处");
        int end = start + "点击此处".length();
        //文案中没有"点击此处"时不设置点击
        if (start >= 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //跳到活动
                    startWebViewA(h5Url,0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the accent colour without an underline, over the default
                    // link styling.
                    ds.setColor(getColor(R.color.color_FF7D41));
                    ds.setUnderlineText(false);
                }
            },start,end,0);
        }
        // LinkMovementMethod is needed for the span to receive taps. The transparent highlight
        // stops the pressed text from being tinted.
        tvTag.setHighlightColor(getColor(android.R.color.transparent));
        tvTag.setMovementMethod(LinkMovementMethod.getInstance());
        tvTag.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    private void getRecyclerData() {
        showLoadingDialog("");
        // Runs one second after initRecycler on a success branch, so both list and payStatusBean
        // are set by then.
        AppStarUtil.getInstance().getRecyclerData(TAG, payStatusBean.getOrder_no(), new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                hideLoadingDialog();
                // Hidden first, so an empty, unparsable or empty-list reply leaves the section
                // hidden.
                llRecycler.setVisibility(View.GONE);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                AppStarBean bean = JsonUtils.parseJsonToBean(response,AppStarBean.class);
                if (bean == null)
                    return;
                if (bean.list == null || bean.list.size() == 0) {
                    return;
                }
                // Stored before the tiles appear, so any tile click finds it already assigned.
                noLogin = bean.noLoginH5;
                List<StarInfoBean.Benefit> data = bean.list;
                if (data == null || data.size() <= 0) {
                     return;
                }
                llRecycler.setVisibility(View.VISIBLE);
                updateRecyclerData(data);

            }
        });

    }

    private void updateRecyclerData(List<StarInfoBean.Benefit> data) {
        // Keeps at most three entries. A list of 5 adds items 0 to 2, and a list of 2 adds both.
        // Entries are appended, not replacing earlier ones.
        if (data.size() > 3){
            list.add(data.get(0));
            list.add(data.get(1));
            list.add(data.get(2));
        }else {
            list.addAll(data);
        }
        adapter.setNewData(list);
    }


}
