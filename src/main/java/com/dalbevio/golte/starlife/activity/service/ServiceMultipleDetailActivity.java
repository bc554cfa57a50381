/*
 * Shows one multi-visit service order and runs every action a user can take on it. getData fetches
 * the order for the orderNo intent extra. setData stores the parsed bean in mBean, copies
 * orderStatus into status and residueExperienceNum into resnum, and then setLayout, setRefundList,
 * setDetail and setInfoDetail redraw the page from those fields. onClick branches on status to
 * pay, refund, cancel, book, call, invoice or delete, starting other screens with request codes
 * that onActivityResult reads back to decide mChange. setBack returns mChange, status and resnum
 * to the caller, and an unpaid order runs a countdown whose zero tick, like onRestart and most
 * successful requests, calls getData again.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.IMWebViewActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.PayMethodDialog;
import com.dalbevio.golte.starlife.util.dialog.RefundDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectBottomDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectOneDateDialog;
import com.dalbevio.golte.starlife.util.entry.AssessBean;
import com.dalbevio.golte.starlife.util.entry.BaseDateBean;
import com.dalbevio.golte.starlife.util.entry.ExperienceBean;
import com.dalbevio.golte.starlife.util.entry.InvoiceCoBean;
import com.dalbevio.golte.starlife.util.entry.MultipleDetailBean;
import com.dalbevio.golte.starlife.util.entry.ServiceOrderDetailBean;
import com.dalbevio.golte.starlife.util.entry.post.PostMultipleServiceBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务订单详情（多次）
 */
public class ServiceMultipleDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Tags every OkHttp request this screen starts, so onDestroy can cancel all of them with one
     * cancelTag call; it is also the log tag.
     */
    private static final String TAG = "ServiceMultiple";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_sum)
    TextView tvSums;
    @BindView(R.id.tv_cancel)
    TextView tvCacel;
    @BindView(R.id.recycler_item)
    RecyclerView recyclerItem;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_coupon_text)
    TextView tvCouponText;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_count)
    TextView tvsum;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_cancel_type)
    TextView tvCancel;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_method)
    TextView tvMethod;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_im)
    TextView tvIm;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.fl_bulter)
    FrameLayout frameIM;
    @BindView(R.id.tv_date_click)
    TextView tvClick;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.tv_booking)
    TextView tvBooking;
    @BindView(R.id.tv_booking_null)
    TextView tvBookingNull;
    @BindView(R.id.tv_cancel_service)
    TextView tvCancelService;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    /**
     * Holds the prompt built by showPhoneSettingDialog after the phone permissions are refused;
     * its positive button opens the app settings through goSetting.
     */
    AlertDialog alertDialog2;
    @BindView(R.id.ll_earmarked)
    LinearLayout llEarmared;
    @BindView(R.id.recycler_earmarked)
    RecyclerView recyclerView;
    @BindView(R.id.re_coupon)
    RelativeLayout reCoupon;
    @BindView(R.id.tv_date)
    TextView tvlastDate;
    @BindView(R.id.tv_click)
    TextView tvlastClick;
    @BindView(R.id.ll_last_layout)
    LinearLayout llLastLayou;
    @BindView(R.id.re_reason)
    RelativeLayout reReason;
    @BindView(R.id.ll_cancel_2)
    LinearLayout llCancel2;
    @BindView(R.id.re_click)
    RelativeLayout reClick;
    @BindView(R.id.tv_pay_content)
    TextView tvPayContent;
    @BindView(R.id.tv_pay_order)
    TextView tvPayRefund;
    @BindView(R.id.ll_cancel_top)
    LinearLayout llCancel;
    @BindView(R.id.ll_booking)
    LinearLayout llBooking;
    @BindView(R.id.ll_bookingnull)
    LinearLayout llBookingNull;
    /**
     * Payment countdown for an unpaid order, created only by initTimer. It is cancelled when a
     * booking screen starts, on results 1003 and 1004, when its own tick reaches zero, and in
     * onDestroy.
     */
    private CountDownTimer timer;
    @BindView(R.id.tv_adress_title)
    TextView tvAdressTitle;
    @BindView(R.id.tv_plus)
    TextView tvPlus;
    @BindView(R.id.tv_serviced)
    TextView tvServiced;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_info_layout)
    LinearLayout llInfoLayout;
    @BindView(R.id.re_bottom)
    RelativeLayout reBottom;
    @BindView(R.id.ll_info_)
    LinearLayout llInfoTwo;
    @BindView(R.id.recycler_order)
    RecyclerView recyclerOrder;
    @BindView(R.id.ll_service_info)
    LinearLayout llServiceInfo;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ll_date_)
    LinearLayout llCalendar;
    @BindView(R.id.tv_date_tips)
    TextView tvDateTips;
    @BindView(R.id.tv_cancel_text)
    TextView tvCancelText;
    @BindView(R.id.tv_circle)
    TextView tvCircle;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Read from the intent in initData before the first getData; every request body, URL and
     * launched screen uses it as the parent order number.
     */
    String orderNo;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_making)
    TextView tvMaking;
    @BindView(R.id.tv_making_staus)
    TextView tvMakingStatus;
    @BindView(R.id.tv_making_time)
    TextView tvMakingDate;
    @BindView(R.id.re_makingdate)
    RelativeLayout reMakingDate;
    @BindView(R.id.re_makingstatus)
    RelativeLayout reMakingStatus;
    @BindView(R.id.v_line)
    View vline;

    /**
     * After the first setData this holds the single row that setDetail builds from mBean's title
     * and num; adapterItem draws it.
     */
    List<ServiceOrderDetailBean.OrderGoodsDetail.GoodsList> mListItem;
    BaseQuickAdapter<ServiceOrderDetailBean.OrderGoodsDetail.GoodsList> adapterItem;
    /**
     * Backing list for adapterEarked; setData clears it and refills it from cycleCardExclusive, so
     * the click handler's position lookup matches the rows shown.
     */
    List<MultipleDetailBean.OrderCard> earmarkedList;
    BaseQuickAdapter<MultipleDetailBean.OrderCard> adapterEarked;
    /**
     * Starts as the list given to adapterOrder; setData swaps in the server list and passes the
     * same reference to setNewData, so convert, the item click and toPay all read the list on
     * screen.
     */
    List<MultipleDetailBean.OrderLast> OrderList;
    BaseQuickAdapter<MultipleDetailBean.OrderLast> adapterOrder;
    Context mContext;
    private RefundDialog refundDialog;
    AlertDialog alertDialog;
    SelectOneDateDialog oneDateDialog;
    /**
     * mContract is the electronicContract value that the re_layout click passes as the url extra;
     * reason is only cleared on result 1001.
     */
    String mContract, reason;
    SelectBottomDialog<String> NormsDialog;
    /**
     * Filled by getAssessData, which keeps the last entry with questionType "1" as mDegree and the
     * last with "2" as mQuestion; the survey dialog and postAssess read both.
     */
    AssessBean mDegree, mQuestion;
    private PayMethodDialog dialog;
    /**
     * Payment window in milliseconds, computed in setData as orderTimeOut * 60 * 1000; for example
     * 30 becomes 1,800,000. setInfoDetail uses it to size the countdown.
     */
    long Inter;
    /**
     * Read from the intent; when it is 1 and the loaded order has status 1, setData opens the pay
     * dialog once and resets it to 0 so later reloads do not open it again.
     */
    int flag = 0;
    /**
     * resnum is the remaining visit count, RefundSize the amountToBePaid count that decides where
     * re_click leads, and status a copy of the order's orderStatus that most branches test.
     */
    int resnum,RefundSize, status;
    MultipleDetailBean.OrderLast orderLast;
    /**
     * isRequest blocks a second delete while one is in flight; isRequests is the pay dialog's
     * callback flag, which onRestart checks before querying the payment result.
     */
    private boolean isRequest, isRequests;
    /**
     * mChange tells the caller to refresh; isCreate keeps the first load from counting as a
     * change; renewal is set while the renewal screen is open and changes how setBack leaves;
     * goWebview is reset on every resume.
     */
    boolean mChange = false, isCreate = true, renewal = false, goWebview = false;
    /**
     * Screen bounds that onTouch clamps the draggable frameIM button to.
     */
    int screenWidth, screenHeight;
    /**
     * Raw screen coordinates of the last touch event, used by onTouch to compute each move delta.
     */
    private int x, y;
    boolean isMove;
    /**
     * Both permissions must be granted before callPhone(String) opens the dialer.
     */
    String[] READ_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Null until the first getData response; most click handlers return early while it is null,
     * because they read its dates, hotline and goods type.
     */
    MultipleDetailBean mBean;
    MultipleDetailBean.OrderInfoDetail orderInfoDetail;
    String totalP, mGoodsTitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_multiple_detail);
        ButterKnife.bind(this);
        mContext = this;
        // Registration is needed for onEvent to receive posted Integer codes; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // initData must run first, because setData writes into the adapters and lists that
        // initData creates.
        initData();
        getData();
    }

    private void initData() {
        tvTitle.setText(getString(R.string.order_text_));
        tvAdressTitle.setText("服务地址");
        screenWidth = Tools.getScreenWidth(this);
        screenHeight = Tools.getScreenHeight(this);
        llDate.setVisibility(View.GONE);
        tvCouponText.getPaint().setFakeBoldText(true);
        ivBack.setOnClickListener(this);
        tvCancelService.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        frameIM.setOnClickListener(this);
        tvClick.setOnClickListener(this);
        llBooking.setOnClickListener(this);
        tvIm.setOnClickListener(this);
        tvGo.setOnClickListener(this);
        llLastLayou.setOnClickListener(this);
        frameIM.setOnTouchListener(this);
        reClick.setOnClickListener(this);
        tvRule.setOnClickListener(this);
        reLayout.setOnClickListener(this);
        tvMaking.setOnClickListener(this);
        // The intent extras are read here, before getData, because the request URL is built from
        // orderNo and setData checks flag.
        orderNo = getIntent().getStringExtra("orderNo");
        flag = getIntent().getIntExtra("flag", 0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerOrder.setLayoutManager(linearLayoutManager);
        OrderList = new ArrayList<>();
        // Each visit row shows its service hours and a status label; status 17 is drawn grey and
        // every other status orange.
        adapterOrder = new BaseQuickAdapter<MultipleDetailBean.OrderLast>(this, R.layout.item_order_, OrderList) {
            @Override
            public void convert(BaseViewHolder holder, MultipleDetailBean.OrderLast bean) {
                holder.setText(R.id.tv_date, bean.serviceHours);
                holder.setText(R.id.tv_click, StringUtils.getStatus(mContext, bean.orderStatus));
                if (bean.orderStatus == 17) {
                    holder.setTextColor(R.id.tv_click, R.color.grey_D1D2D5);
                } else {
                    holder.setTextColor(R.id.tv_click, R.color.color_FF7D41);
                }
                // Only the last row hides its divider; the position is found with indexOf on
                // OrderList, which is the list this adapter was last given.
                if (OrderList.indexOf(bean) == OrderList.size() - 1) {
                    holder.setVisibility(R.id.v_line, View.GONE);
                } else {
                    holder.setVisibility(R.id.v_line, View.VISIBLE);
                }
            }
        };
        recyclerOrder.setAdapter(adapterOrder);
        // Opens the detail of the tapped visit, passing the parent order, the expiry date, the
        // hotline, the refund state and the goods type; taps are ignored until the order has
        // loaded.
        adapterOrder.setOnItemClickListener((view, pos) -> {
            if (mBean == null) {
                return;
            }
            Intent intent = new Intent(this, ServiceRetryOrderActivity.class);
            intent.putExtra("orderNo", OrderList.get(pos).orderNo);
            intent.putExtra("parOrderNo", orderNo);
            intent.putExtra("maxdate", mBean.expireDate);
            intent.putExtra("phone", mBean.consumerHotline);
            intent.putExtra("is", isRefund());
            intent.putExtra("type", mBean.goodsType);
            startActivity(intent);
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerItem.setLayoutManager(manager);
        mListItem = new ArrayList<>();
        // Draws the goods row that setDetail supplies, with its title and itemTotalPrice.
        adapterItem = new BaseQuickAdapter<ServiceOrderDetailBean.OrderGoodsDetail.GoodsList>(this, R.layout.item_service_project, mListItem) {
            @Override
            public void convert(BaseViewHolder holder, ServiceOrderDetailBean.OrderGoodsDetail.GoodsList list) {
                holder.setText(R.id.item_content, list.goodsTitle);
                // Keeps the first title bound while mGoodsTitle is empty; the tv_making click
                // later sends it to the invoice screen.
                if (TextUtils.isEmpty(mGoodsTitle))
                    mGoodsTitle = list.goodsTitle;
                holder.setText(R.id.item_price, list.itemTotalPrice);
            }
        };
        recyclerItem.setAdapter(adapterItem);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager1);
        earmarkedList = new ArrayList<>();
        // Draws one row per card as "title*specification" with a booking button whose look depends
        // on the card state and on isRefund.
        adapterEarked = new BaseQuickAdapter<MultipleDetailBean.OrderCard>(this, R.layout.item_order_earmarked, earmarkedList) {
            @Override
            public void convert(BaseViewHolder holder, MultipleDetailBean.OrderCard bean) {
                holder.setText(R.id.tv_content, bean.goodsTitle + "*" + bean.specification);
                // A card with flag true shows "服务已生效", and its button is orange unless the order
                // is in a refund status; a card with flag false shows "服务未生效" and a grey button.
                if (bean.flag) {
                    holder.setText(R.id.tv_subcontent, "服务已生效");
                    if (isRefund()) {
                        holder.setTextColor(R.id.tv_click, R.color.text_999999);
                        holder.setBackground2(R.id.tv_click, getColor(R.color.bg_f5f5f5), DisplayUtil.dip2px(12),getColor(R.color.bg_f5f5f5));
                    } else {
                        holder.setTextColor(R.id.tv_click, R.color.color_FF7D41);
                        holder.setBackgroundDrable(R.id.tv_click, getDrawable(R.drawable.shape_bg_ff7d41_12));
                    }
                } else {
                    holder.setText(R.id.tv_subcontent, "服务未生效");
                    holder.setTextColor(R.id.tv_click, R.color.text_999999);
                    holder.setBackground2(R.id.tv_click, getColor(R.color.bg_f5f5f5), DisplayUtil.dip2px(12),getColor(R.color.bg_f5f5f5));
                }
                String content = getString(R.string.reserved_text);
                // An already booked card (isAppointment 1) always gets the "已预约" label and a grey
                // button, overriding the colours chosen above; any other card is labelled with
                // reserved_text.
                if (bean.isAppointment == 1) {
                    content = "已预约";
                    holder.setTextColor(R.id.tv_click, R.color.text_999999);
                    holder.setBackground2(R.id.tv_click, getColor(R.color.bg_f5f5f5), DisplayUtil.dip2px(12),getColor(R.color.bg_f5f5f5));
                }
                holder.setText(R.id.tv_click, content);
                if (earmarkedList.indexOf(bean) == earmarkedList.size() - 1) {
                    holder.setVisibility(R.id.v_line, View.GONE);
                } else {
                    holder.setVisibility(R.id.v_line, View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(adapterEarked);
        // Only taps on the tv_click button count, and only for a card that is unbooked
        // (isAppointment 0), in effect (flag true) and not under refund; every other tap does
        // nothing.
        adapterEarked.setOnItemClickListener((view, position) -> {
            int id = view.getId();
            MultipleDetailBean.OrderCard bean = earmarkedList.get(position);
            if (id == R.id.tv_click) {
                if (bean.isAppointment == 0 && bean.flag) {
                    if (isRefund())
                        return;
                    initDateDialog(bean);
                }
            }
        });
    }

    /**
     * Opens the date picker for booking one card, or does nothing if the order has not loaded or a
     * picker is already showing.
     */
    private void initDateDialog(MultipleDetailBean.OrderCard bean) {
        if (mBean == null) {
            return;
        }
        // Prevents a second picker from stacking on top when the button is tapped repeatedly.
        if (oneDateDialog != null && oneDateDialog.isShowing()) {
            return;
        }
        // The request bean carries this order and a single goodsParams entry built from the card's
        // goodsCode, its num as a double size and its skuId, with flag 2 and the order's expiry
        // date as the latest selectable day.
        BaseDateBean dateBean = new BaseDateBean();
        dateBean.orderNo = orderNo;
        BaseDateBean.GoodsCode baseDateBean = new BaseDateBean.GoodsCode();
        baseDateBean.goodsCode = bean.goodsCode;
        baseDateBean.size = (double) bean.num;
        baseDateBean.skuId = bean.skuId;
        List<BaseDateBean.GoodsCode> list = new ArrayList<>();
        list.add(baseDateBean);
        dateBean.goodsParams = list;
        dateBean.flag = 2;
        dateBean.maxdate = mBean.expireDate;
        // The picker reports a date and a time slot; if either is empty nothing happens, otherwise
        // the two are joined with one space, so date D and slot T are posted as "D T".
        oneDateDialog = new SelectOneDateDialog(this, dateBean, (date, time, code) -> {
            if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
                return;
            }
            if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
                fail("请选择服务时间段");
            } else {
                postData(date + " " + time, bean.goodsCode);
            }
        });
        if (oneDateDialog == null) {
            return;
        }
        if (!oneDateDialog.isShowing()) {
            oneDateDialog.show();
        }
    }

    /**
     * Books one visit: posts JSON with the parent order number, a one-element expectDeliveryTime
     * list holding the chosen "date time" and the card's goodsCode.
     */
    private void postData(String date, String goodsCode) {
        PostMultipleServiceBean postMultipleServiceBean = new PostMultipleServiceBean();
        postMultipleServiceBean.parentOrderNo = orderNo;
        List<String> list = new ArrayList<>();
        list.add(date);
        postMultipleServiceBean.expectDeliveryTime = list;
        postMultipleServiceBean.goodsCode = goodsCode;
        String url = ApiUtil.post_service_mulit;
        PostStringBuilder postFormBuilder = OkHttpUtils.postString().tag(TAG).url(url);
        postFormBuilder.headers(HttpUtils.Instance().getHeaders());
        Gson gson = new Gson();
        String json = gson.toJson(postMultipleServiceBean);
        postFormBuilder.content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("", "e:" + e.getMessage());
                        fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (TextUtils.isEmpty(response))
                            return;
                        try {
                            // The response's "success" field is parsed as an int; 0 shows
                            // errorMsg, 1 reads data, and a missing or non-numeric value throws
                            // into the catch, which only logs to UMCrash.
                            String result = JsonUtils.getFieldValue(response, "success");
                            int code = Integer.parseInt(result);
                            if (code == 0) {
                                String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(msg);
                            } else if (code == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    // If data reports residueExperienceNum above zero, the method
                                    // returns with no message and no reload; only a missing or
                                    // zero count shows "预约成功!" and reloads. For example "3"
                                    // returns quietly, while "0" shows the message and calls
                                    // getData.
                                    String num = JsonUtils.getFieldValue(data, "residueExperienceNum");
                                    if (!TextUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
                                        return;
                                    }
                                    fail("预约成功!");
                                    getData();
                                }
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e, "UmengException");
                        }
                    }
                });
    }

    /**
     * True for statuses 5, 9 and 13, which setLayout treats as refund in progress, and 6, 10 and
     * 14, which it treats as refunded. Callers use it to block booking and to hide the amount-due
     * row.
     */
    private boolean isRefund() {
        if (status == 5 || status == 6 || status == 9 || status == 10 || status == 13 || status == 14) {
            return true;
        }
        return false;
    }

    /**
     * Only one countdown exists at a time, because any earlier timer is cancelled before a new one
     * is built.
     */
    private void initTimer(long inter) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The extra 500 ms keeps the whole-second display from starting one second short: with
        // inter 90,000 the first tick sees 90,500, and 90,500 / 1000 gives 90 seconds.
        timer = new CountDownTimer(inter + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are cast to int and divided into whole seconds;
                // element 0 of the result goes to tvSecond and element 1 to tvMin.
                List<String> timeStr = DateUtil.timeConversion((int) millisUntilFinished / 1000);
                String s = timeStr.get(0);
                String min = timeStr.get(1);
                // Views are only written when a value changed, so ticks that leave the text the
                // same cause no redraw.
                if (TextUtils.equals(tvSecond.getText().toString(), s) && TextUtils.equals(tvMin.getText().toString(), min)) {
                    return;
                }
                if (!TextUtils.equals(tvSecond.getText().toString(), s)) {
                    tvSecond.setText(s);
                }
                if (!TextUtils.equals(tvMin.getText().toString(), min)) {
                    tvMin.setText(min);
                }
                // onFinish is empty, so expiry is handled here: when both fields read "00", the
                // order is reloaded, mChange is set for the caller, the timer stops and any open
                // pay dialog closes.
                if (s.equals("00") && min.equals("00")) {
                    getData();
                    mChange = true;
                    timer.cancel();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    /**
     * A first back press only closes the pay dialog; the screen is left through setBack only when
     * no pay dialog is showing.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return;
        }
        setBack(0);
    }

    /**
     * Leaves the screen in a fixed order of checks: it closes PayResultNewActivity if open, then
     * follows the renewal unwinding, then returns to MainActivity if ServiceEnsureActivity is in
     * the stack, and only after that sets a result for the caller.
     */
    private void setBack(int code) {
        if (AppManager.getInstance().hasActivity(PayResultNewActivity.class)) {
            AppManager.getInstance().killActivity(PayResultNewActivity.class);
        }
        // After a renewal, the first of these stack entries found decides the exit: this screen
        // class, then MyOrderListActivity, then MonthBillListActivity. If none is found, the
        // checks below still run.
        if (renewal) {
            if (AppManager.getInstance().hasActivity(ServiceMultipleDetailActivity.class)) {
                finish();
                return;
            }
            if (AppManager.getInstance().hasActivity(MyOrderListActivity.class)) {
                AppManager.getInstance().killToActivity(MyOrderListActivity.class);
                return;
            }
            if (AppManager.getInstance().hasActivity(MonthBillListActivity.class)) {
                AppManager.getInstance().killToActivity(MonthBillListActivity.class);
                return;
            }
        }
        if (AppManager.getInstance().hasActivity(ServiceEnsureActivity.class)) {
            AppManager.getInstance().killToActivity(MainActivity.class);
            return;
        }
        // Code 1 is passed only by postDelete after a successful delete; the result then carries
        // flag 1 and the caller's list position, so the caller can act on the deleted row.
        if (code == 1) {
            Intent intent1 = new Intent();
            intent1.putExtra("pos", getIntent().getIntExtra("pos", -1));
            intent1.putExtra("flag", 1);
            setResult(RESULT_OK, intent1);
            finish();
            return;
        }
        Intent intent = new Intent();
        // status and resnum are sent back only when mChange is set; pos is always echoed, and -1
        // means the caller sent none.
        if (mChange) {
            intent.putExtra("status", status);
            intent.putExtra("resnum", resnum);
        }
        intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            setBack(0);
        } else if (id == R.id.tv_cancel_service) {
            if (mBean == null) {
                return;
            }
            // An unpaid order (orderStatus 1) goes to the cancel reason screen together with its
            // status, using request 1004.
            if (mBean.orderStatus == 1) {
                Intent intent = new Intent(this, ServiceCancelReasonActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("status", status);
                startActivityForResult(intent, 1004);
                return;
            }
            // The refund screen opens only for status 18, for statuses 3, 7 or 11 with visits
            // left, or for status 11 with paymemtTerm 1 and renewalDisplay; every other status
            // opens the cancel reason screen without a status. For example, status 11 with resnum
            // 2 opens the refund screen, while status 2 with resnum 0 opens the cancel reason
            // screen.
            if (status != 18 && (resnum <= 0 || (status != 11 && status != 3 && status != 7))
                    && (status != 11 || mBean.paymemtTerm != 1 || !mBean.renewalDisplay)) {
                if ((status != 18 && (resnum <= 0 || (status != 11 && status != 3 && status != 7)))
                        || (mBean.goodsType != 1 && mBean.goodsType != 2)) {
                    Intent intent = new Intent(this, ServiceCancelReasonActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    startActivityForResult(intent, 1004);
                    return;
                }
                callPhone();
                return;
            }
            Intent intent = new Intent(this, ServiceRefundActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("status", status);
            startActivityForResult(intent, 1001);
        } else if (id == R.id.tv_pay) {
            if (mBean == null) {
                return;
            }
            // The renewal case is tested first, so a status 11 order that can renew opens
            // ServiceEnsureActivity instead of reaching the refund branch below, which also
            // matches 11.
            if (status == 11 && mBean.paymemtTerm == 1 && mBean.renewalDisplay) {
                Intent intent = new Intent(this, ServiceEnsureActivity.class);
                intent.putExtra("billNo", mBean.billNo);
                intent.putExtra("from", 2);
                startActivityForResult(intent, 1006);
                // Set after starting the renewal screen so that setBack unwinds the stack;
                // onActivityResult clears it on request 1006.
                renewal = true;
                return;
            }
            if (status == 1) {
                toPay();
            } else if (status == 5 || status == 9 || status == 13) {
                postUnRefund();
            } else if (status == 3 || status == 7 || status == 11) {
                Intent intent = new Intent(this, ServiceRefundActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("status", status);
                startActivityForResult(intent, 1001);
            } else if (status == 6 || status == 10 || status == 14 || status == 2 || status == 16 || status == 17
                    || status == 4 || status == 8 || status == 12) {
                showDeleteDialog();
            } else if (status == 18 || (resnum > 0 && (status == 11 || status == 3 || status == 7))) {
                if (mBean.goodsType == 3 || mBean.goodsType == 4) {
                    callPhone();
                } else {
                    startTo("");
                }
            } else {
                callPhone();
            }
        } else if (id == R.id.fl_bulter) {
            // The draggable frameIM opens the IM web view; onTouch keeps this click from firing
            // when the frame was dragged.
            startActivity(new Intent(this, IMWebViewActivity.class));
        } else if (id == R.id.tv_date_click) {
            // The calendar screen always gets the refund state, and gets the order's date range
            // and its remaining, used and in-use counts only once the order has loaded.
            Intent intent = new Intent(this, ServiceCalendarActivity.class);
            intent.putExtra("orderNo", orderNo);
            if (mBean != null) {
                intent.putExtra("mindate", mBean.startDate);
                intent.putExtra("maxdate", mBean.expireDate);
                intent.putExtra("res", mBean.residueExperienceNum);
                intent.putExtra("used", mBean.usedExperienceNum);
                intent.putExtra("unused", mBean.usingExperienceNum);
                intent.putExtra("type", mBean.goodsType);
            }
            intent.putExtra("is", isRefund());
            startActivity(intent);
        } else if (id == R.id.tv_go || id == R.id.ll_booking) {
            // Booking is refused before the order loads and when no visits remain, so no booking
            // screen opens with nothing left to book.
            if (mBean == null || mBean.residueExperienceNum == 0) {
                return;
            }
            startTo("");
        } else if (id == R.id.tv_im) {
            if (mBean == null) {
                return;
            }
            callPhone();
        } else if (id == R.id.ll_last_layout) {
            if (mBean == null) {
                return;
            }
            Intent intent = new Intent(this, ServiceRetryOrderActivity.class);
            // llLastLayou is only visible when setData found a serviceInformation entry, so
            // orderLast has been set whenever this row can be tapped.
            intent.putExtra("orderNo", orderLast.orderNo);
            intent.putExtra("parOrderNo", orderNo);
            intent.putExtra("maxdate", mBean.expireDate);
            intent.putExtra("is", isRefund());
            startActivity(intent);
        } else if (id == R.id.re_click) {
            // Zero amounts due does nothing; exactly one opens ToPayedActivity for a result (1005)
            // that can trigger a reload; more than one opens a plain list screen.
            if (RefundSize == 0)
                return;
            else if (RefundSize == 1) {
                Intent intent = new Intent(this, ToPayedActivity.class);
                intent.putExtra("parOrderNo", orderNo);
                startActivityForResult(intent, 1005);
            } else {
                Intent intent = new Intent(this, ToPayedListActivity.class);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
            }
        } else if (id == R.id.tv_rule) {
            initRefundDialog();
        } else if (id == R.id.re_layout) {
            Intent intent = new Intent(this, ContractPreviewActivity.class);
            intent.putExtra("url", mContract);
            startActivity(intent);
        } else if (id == R.id.tv_making) {
            // The invoice screen gets the goods title kept by adapterItem, the rounded total from
            // setDetail and the receiver from mBean, with request 1007.
            Intent intent = new Intent(this, MakingInvoiceActivity.class);
            intent.putExtra("order", orderNo);
            InvoiceCoBean bean = new InvoiceCoBean();
            bean.goodsTitle = mGoodsTitle;
            bean.paymentAmount = totalP;
            bean.receiverMobile = mBean.receiverMobile;
            bean.receiverName = mBean.receiverName;
            intent.putExtra("data", bean);
            startActivityForResult(intent, 1007);
        }
    }

    /**
     * Shows the refund rules for this order, unless a rules dialog is already open; the close
     * button passes an empty listener.
     */
    private void initRefundDialog() {
        if (refundDialog != null && refundDialog.isShow()) {
            return;
        }
        refundDialog = new RefundDialog(this).builder()
                .setTitle(getString(R.string.refund_rule))
                .setOrderNo(orderNo)
                .setNegativeButton(getString(R.string.close_txt), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        refundDialog.show();
    }


    /**
     * Both callers pass an empty code, so the goodscode extra is left out; the date range is added
     * once the order has loaded.
     */
    private void startTo(String goodscode) {
        Intent intent = new Intent(ServiceMultipleDetailActivity.this, MyOrderDateActivity.class);
        intent.putExtra("orderNo", orderNo);
        if (!TextUtils.isEmpty(goodscode))
            intent.putExtra("goodscode", goodscode);
        if (mBean != null) {
            intent.putExtra("mindate", mBean.startDate);
            intent.putExtra("maxdate", mBean.expireDate);
        }
        // The countdown is stopped here because booking only happens after payment, so the timer
        // is not needed on return.
        startActivityForResult(intent, 1000);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * An empty hotline stops the call with a message; otherwise the permissions are checked, and
     * the dialer opens directly or after they are granted, while a refusal shows the settings
     * prompt.
     */
    private void callPhone() {
        //动态申请权限
        if (mBean != null) {
            if (TextUtils.isEmpty(mBean.consumerHotline)) {
                fail("联系电话为空");
                return;
            }
        }
        if (isPermissions(READ_PHONE_STATE)) {
            callPhone("");
        } else {
            //申请权限，字符串数组内是一个或多个要申请的权限
            HiPermissions(READ_PHONE_STATE, new PermissionQuestListener() {
                @Override
                public void onGranted() {
                    callPhone("");
                }

                @Override
                public void onDenied(List<String> permissionsRefuse) {
                    showPhoneSettingDialog();
                }

                @Override
                public void onAlwaysDeniedData() {

                }
            });
        }
    }

    /**
     * Offers to open the app settings so the user can grant the phone permissions; the negative
     * button passes an empty listener.
     */
    private void showPhoneSettingDialog() {
        alertDialog2 = new AlertDialog(mContext).builder()
                .setTitle("")
                .setMsg_(getResources().getString(R.string.tips_content_phone))
                .setPositiveButton(getString(R.string.setting_text), (v)
                        -> goSetting())
                .setNegativeButton(getString(R.string.neg_text), v -> {

                });
        if (alertDialog2 == null)
            return;
        if (!alertDialog2.isShow()) {
            alertDialog2.show();
        }
    }

    /**
     * The argument is ignored: ACTION_DIAL opens the dialer with mBean's consumerHotline filled
     * in, so the user still has to press call, and nothing happens while mBean is null.
     */
    private void callPhone(String phone) {
        if (mBean != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mBean.consumerHotline));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    /**
     * Builds the payment request and opens the pay dialog in mode 2 with the order's address,
     * remaining count, first visit time and expiry.
     */
    private void toPay() {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("orderNo", orderNo);
            // Drops the first character of the amount that setInfoDetail writes with a "¥" prefix,
            // so "¥128.00" is sent as "128.00".
            paramObj.put("money", tvsum.getText().toString().substring(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExperienceBean experienceBean = new ExperienceBean();
        if (mBean != null) {
            experienceBean.setAdress(mBean.serviceAddress);
            // For goods types 3 and 4 the resnum field itself is set to 0, not only the value
            // passed to the dialog; it keeps that value until the next setData.
            if (mBean.goodsType == 3 || mBean.goodsType == 4)
                resnum=0;
            experienceBean.setNum(resnum);
            if (OrderList != null && OrderList.size() > 0) {
                experienceBean.setDate(OrderList.get(0).serviceHours);
            }
            experienceBean.setMaxDate(mBean.expireDate);
        }
        dialog = new PayMethodDialog(this, paramObj.toString(), 2, experienceBean);
        // The dialog reports a string that is parsed as a boolean into isRequests; onRestart uses
        // it to tell whether to ask for the payment status.
        dialog.setMyCallBack(data -> isRequests = Boolean.parseBoolean(data));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        goWebview = false;
    }

    /**
     * When the user comes back, for example from a payment app, with the pay dialog open and
     * isRequests true, the order's payment status is queried, the dialog is closed and no reload
     * happens here; in every other case the order is fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (dialog != null && dialog.isShowing() && isRequests) {
            GetAppPayUtil.getInstance().getOrderStatus(orderNo, 2);
            GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
                @Override
                public void callback(String data) {
                    isRequests = Boolean.parseBoolean(data);
                }

                @Override
                public void callback1(String data, String maxDate) {

                }
            });
            dialog.dismiss();
            return;
        }
        getData();
    }

    /**
     * Stops the countdown, cancels requests tagged with TAG and unregisters from EventBus, which
     * was registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(TAG);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        dialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the first page of ten survey questions; a token_expired error shows the refresh
     * dialog, and any other error shows errorMsg.
     */
    private void getAssessData() {
        String url = ApiUtil.get_assess_list + "?page=1&size=10";
        GetBuilder getBuilder = OkHttpUtils.get().tag(TAG).url(url);
        getBuilder.headers(HttpUtils.Instance().getHeaders());
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("", "e:" + e.getMessage());
                UMCrash.generateCustomLog(e, "UmengException");
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response))
                    return;
                try {
                    String result = JsonUtils.getFieldValue(response, "success");
                    int code = Integer.parseInt(result);
                    if (code == 0) {
                        String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                        if ("token_expired".equals(errorCode)) {
                            AlertUtil.showRefreshDialog();
                        } else {
                            String msg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(msg);
                        }
                    } else {
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            String json = JsonUtils.getFieldValue(data, "list");
                            List<AssessBean> list = JsonUtils.parseJsonToList(json, new TypeToken<List<AssessBean>>() {
                            }.getType());
                            // When more than one question shares a type, the later one wins; the
                            // dialog only opens when the list has at least one entry.
                            if (list != null && list.size() > 0) {
                                for (AssessBean bean : list) {
                                    if ("1".equals(bean.questionType)) {
                                        mDegree = bean;
                                    } else if ("2".equals(bean.questionType)) {
                                        mQuestion = bean;
                                    }
                                }
                                initAssessDialog();
                            }
                        }
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                }
            }
        });
    }

    /**
     * Builds a bottom dialog with two panels: a three-column grid for the satisfaction question
     * (mDegree) and a list for the short Q&A (mQuestion). The tv_bottom label switches between
     * them, and the close icon submits the answers.
     */
    private void initAssessDialog() {
        NormsDialog = new SelectBottomDialog<String>(this, R.layout.view_assess_layout, 0.45) {
            @Override
            public void convert(BaseViewHolder holder, String list) {
                holder.setText(R.id.tv_content, mDegree.questionName);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_degree);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 30), 0, DisplayUtil.dip2px(mContext, 30)));
                List<AssessBean.Assess> mlists = mDegree.evaluateConfigResponse;
                BaseQuickAdapter<AssessBean.Assess> adapter = new BaseQuickAdapter<AssessBean.Assess>(mContext, R.layout.item_assess_layout, mlists) {
                    @Override
                    public void convert(BaseViewHolder holder, AssessBean.Assess bean) {
                        // Element 1 of answerIconList is the selected icon and element 0 the
                        // unselected one; the answer text turns orange when selected.
                        if (bean.select) {
                            holder.setImageUrl(R.id.iv_unsatis, bean.answerIconList.get(1));
                        } else {
                            holder.setImageUrl(R.id.iv_unsatis, bean.answerIconList.get(0));
                        }
                        holder.setText(R.id.tv_unsatis, bean.answer);
                        holder.setTextColor(R.id.tv_unsatis, bean.select ? R.color.color_FF6822 : R.color.text_999999);
                    }
                };
                recyclerView.setAdapter(adapter);
                // Single choice: every answer is cleared first, so the tapped answer always ends
                // up selected, even if it was already selected before the tap.
                adapter.setOnItemClickListener((view, position) -> {
                    for (AssessBean.Assess answers : mlists)
                        answers.select = false;
                    boolean select = mlists.get(position).select;
                    mlists.get(position).select = !select;
                    adapter.notifyDataSetChanged();
                });
                List<AssessBean.Assess> list1 = new ArrayList<>();
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_one);
                LinearLayout linearLayoutTwo = (LinearLayout) holder.getView(R.id.ll_two);
                TextView tvs = (TextView) holder.getView(R.id.tv_bottom);
                RecyclerView recyclerView_ = (RecyclerView) holder.getView(R.id.recycler);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView_.setLayoutManager(linearLayoutManager);
                BaseQuickAdapter<AssessBean.Assess> adapter1 = new BaseQuickAdapter<AssessBean.Assess>(mContext, R.layout.item_assess_layout_two, list1) {
                    @Override
                    public void convert(BaseViewHolder holder, AssessBean.Assess bean) {
                        holder.setText(R.id.tv_one, bean.answer);
                        holder.setTextColor(R.id.tv_one, bean.select ? R.color.color_FF7D41 : R.color.text_222222);
                        holder.setBackgroundDrable(R.id.tv_one, bean.select ? getDrawable(R.drawable.shape_fff6ed_corners_18_stroke) : getDrawable(R.drawable.shape_e7e7e7e7_corners_18_stroke));
                    }
                };
                recyclerView_.setAdapter(adapter1);
                // The tapped position indexes mQuestion's answers; the list then shrinks to that
                // one answer, marked selected, and the panel's top margin grows to 70 dp.
                adapter1.setOnItemClickListener((view, position) -> {
                    list1.clear();
                    list1.add(mQuestion.evaluateConfigResponse.get(position));
                    list1.get(0).select = true;
                    adapter1.notifyDataSetChanged();
                    setmargin(linearLayoutTwo, 1);
                });
                // The label shows the panel the tap will open: "小问答" switches to the Q&A panel
                // with the full answer list and a 26 dp margin, and the other label switches back
                // to the satisfaction grid.
                tvs.setOnClickListener(view -> {
                    if ("小问答".equals(tvs.getText().toString())) {
                        linearLayout.setVisibility(View.GONE);
                        linearLayoutTwo.setVisibility(View.VISIBLE);
                        setmargin(linearLayoutTwo, 0);
                        tvs.setText("满意度");
                        holder.setText(R.id.tv_content, mQuestion.questionName);
                        list1.clear();
                        list1.addAll(mQuestion.evaluateConfigResponse);
                        adapter1.setNewData(list1);
                        Drawable draw_quota = getDrawable(R.mipmap.icon_left_item);
                        /// 这一步必须要做,否则不会显示.
                        draw_quota.setBounds(0, 0, draw_quota.getIntrinsicWidth(), draw_quota.getIntrinsicHeight());
                        tvs.setCompoundDrawables(draw_quota, null, null, null);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_content, mDegree.questionName);
                        linearLayoutTwo.setVisibility(View.GONE);
                        tvs.setText("小问答");
                        Drawable draw_quota = getDrawable(R.mipmap.icon_right_item);
                        /// 这一步必须要做,否则不会显示.
                        draw_quota.setBounds(0, 0, draw_quota.getIntrinsicWidth(), draw_quota.getIntrinsicHeight());
                        tvs.setCompoundDrawables(null, null, draw_quota, null);
                    }
                });
                // Closing the dialog always calls postAssess, which sends nothing when no answer
                // was chosen.
                holder.getView(R.id.iv_close).setOnClickListener(view -> {
                    postAssess();
                    NormsDialog.dismiss();
                });
            }
        };
        if (NormsDialog == null) {
            return;
        }
        if (!NormsDialog.isShowing()) {
            NormsDialog.show();
        }
    }

    /**
     * The parent must lay out children with RelativeLayout params, or the cast fails; src 1 sets a
     * 70 dp top margin, 0 sets 26 dp, and any other value keeps the current margins.
     */
    final void setmargin(LinearLayout linearLayout, int src) {
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        if (src == 1) {
            params1.setMargins(0, DisplayUtil.dip2px(70), 0, 0);
        } else if (src == 0) {
            params1.setMargins(0, DisplayUtil.dip2px(26), 0, 0);
        }
        linearLayout.setLayoutParams(params1);
    }

    /**
     * Sends the first selected satisfaction answer, with its selected icon, and the first selected
     * Q&A answer; if neither was selected, no request is made.
     */
    final void postAssess() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("orderNo", orderNo);
            boolean isCheck = false;
            for (AssessBean.Assess answer : mDegree.evaluateConfigResponse) {
                if (answer.select) {
                    isCheck = true;
                    jsonObject1.put("satisfactionAnswer", answer.answer);
                    jsonObject1.put("satisfactionPic", answer.answerIconList.get(1));
                    jsonObject1.put("satisfactionQuestion", mDegree.questionName);
                    break;
                }
            }
            for (AssessBean.Assess answer : mQuestion.evaluateConfigResponse) {
                if (answer.select) {
                    isCheck = true;
                    jsonObject1.put("qaAnswers", answer.answer);
                    jsonObject1.put("qaQuestion", mQuestion.questionName);
                    break;
                }
            }
            if (!isCheck) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUtil.post_add_assess;
        PostStringBuilder postFormBuilder = OkHttpUtils.postString().tag(TAG).url(url);
        postFormBuilder.headers(HttpUtils.Instance().getHeaders());
        postFormBuilder.content(jsonObject1.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("", "e:" + e.getMessage());
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is cleared before any parsing, so an empty or malformed reply
                        // still lets a later request through.
                        isRequest = false;
                        if (TextUtils.isEmpty(response))
                            return;
                        try {
                            String result = JsonUtils.getFieldValue(response, "success");
                            int code = Integer.parseInt(result);
                            if (code == 0) {
                                String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(msg);
                            } else if (code == 1) {
                                // A successful submit reloads the order and marks it changed for
                                // the caller.
                                getData();
                                mChange = true;
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e, "UmengException");
                        }
                    }
                });
    }

    /**
     * The amount-due row shows only when num is above zero and the order is not under refund; with
     * num 2 it shows the refund_content text filled with 2, and the count is kept in RefundSize
     * for the re_click handler.
     */
    private void setRefundList(int num) {
        RefundSize = num;
        if (num > 0 && !isRefund()){
            reClick.setVisibility(View.VISIBLE);
            tvPayContent.setText(getString(R.string.refund_content, num));
        }
        else
            reClick.setVisibility(View.GONE);
    }

    /**
     * Only a successful reply with a non-empty data field reaches setData; errors show a message
     * and the page keeps its last state.
     */
    private void getData() {
        String url = ApiUtil.get_service_detail + "?orderNo=" + orderNo;
        GetBuilder getBuilder = OkHttpUtils.get().tag(TAG).url(url);
        getBuilder.headers(HttpUtils.Instance().getHeaders());
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("", "e:" + e.getMessage());
                fail(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response))
                    return;
                try {
                    String result = JsonUtils.getFieldValue(response, "success");
                    int code = Integer.parseInt(result);
                    if (code == 0) {
                        String msg = JsonUtils.getFieldValue(response, "errorMsg");
                        fail(msg);
                    } else {
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            MultipleDetailBean detailBean = JsonUtils.parseJsonToBean(data, MultipleDetailBean.class);
                            setData(detailBean);
                        }
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                }
            }
        });
    }

    /**
     * Redraws the whole page from one server response; status and resnum are set before the layout
     * methods run because all of them branch on these fields.
     */
    private void setData(MultipleDetailBean detailBean) {
        mBean = detailBean;
        mContract = detailBean.electronicContract;
        status = detailBean.orderStatus;
        // The first load never counts as a change; after that, any difference in the remaining
        // count sets mChange, for example 5 before a reload and 4 after it.
        if (isCreate) {
            isCreate = false;
        } else {
            if (resnum != detailBean.residueExperienceNum) {
                mChange = true;
            }
        }
        resnum = detailBean.residueExperienceNum;
        setLayout();
        // Inter must be set before setInfoDetail, which starts the countdown from it.
        Inter = detailBean.orderTimeOut * 60 * 1000;
        setRefundList(detailBean.amountToBePaid);
        setDetail();
        orderInfoDetail = detailBean.serviceOrderInfoDetail;
        setInfoDetail();
        List<MultipleDetailBean.OrderLast> orderLastList = detailBean.serviceInformationList;
        // Closed orders (status 2 or 17) and orders without visit entries hide the service list.
        if (status != 2 && status != 17) {
            if (orderLastList != null && orderLastList.size() > 0) {
                llServiceInfo.setVisibility(View.VISIBLE);
                OrderList = orderLastList;
                adapterOrder.setNewData(OrderList);
            } else
                llServiceInfo.setVisibility(View.GONE);
        } else
            llServiceInfo.setVisibility(View.GONE);
        orderLast = detailBean.serviceInformation;
        if (orderLast != null) {
            llLastLayou.setVisibility(View.VISIBLE);
            tvlastDate.setText(orderLast.serviceHours);
            tvlastClick.setText(StringUtils.getStatus(mContext, orderLast.orderStatus));
        } else {
            llLastLayou.setVisibility(View.GONE);
        }
        // The expiry date is parsed with FORMAT_YMD_ into a timestamp string and formatted again
        // with FORMAT_YMD_CN for the tip.
        String dateStr = DateUtil.date2TimeStamp(mBean.expireDate, DateUtil.FORMAT_YMD_);
        String dateCn = DateUtil.long2Str(Long.parseLong(dateStr), DateUtil.FORMAT_YMD_CN);
        tvDateTips.setText(getString(R.string.expire_content, dateCn));
        String serviced = getString(R.string.order_tips, detailBean.usingExperienceNum);
        // Each count sentence colours the first place where the count's digits appear in the
        // formatted text; tvBooking and tvBookingNull share the same styled text.
        SpannableStringBuilder builder = new SpannableStringBuilder(serviced);
        String sub = "" + detailBean.usingExperienceNum;
        int index = serviced.indexOf(sub);
        builder.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), index, index + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPlus.setText(builder);
        String serviced_ = getString(R.string.order_tips_1, detailBean.usedExperienceNum);
        String booking = "" + detailBean.usedExperienceNum;
        SpannableStringBuilder builder_ = new SpannableStringBuilder(serviced_);
        int used = serviced_.indexOf(booking);
        builder_.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), used, used + booking.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvServiced.setText(builder_);

        String booking_ = getString(R.string.order_tips_2, resnum);
        SpannableStringBuilder builder1 = new SpannableStringBuilder(booking_);
        String sub_ = "" + resnum;
        int index_ = booking_.indexOf("" + resnum);
        builder1.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), index_, index_ + sub_.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBooking.setText(builder1);
        tvBookingNull.setText(builder1);
        // The bookable row shows only when visits remain and the order is not under refund;
        // otherwise the inactive row shows the same text.
        if (detailBean.residueExperienceNum > 0 && !isRefund()) {
            llBooking.setVisibility(View.VISIBLE);
            llBookingNull.setVisibility(View.GONE);
        } else {
            llBooking.setVisibility(View.GONE);
            llBookingNull.setVisibility(View.VISIBLE);
        }
        List<MultipleDetailBean.OrderCard> orderCards = detailBean.cycleCardExclusive;
        if (orderCards != null && orderCards.size() > 0) {
            llEarmared.setVisibility(View.VISIBLE);
            earmarkedList.clear();
            earmarkedList.addAll(orderCards);
            adapterEarked.setNewData(earmarkedList);
        } else {
            llEarmared.setVisibility(View.GONE);
        }
        // An intent flag of 1 opens the pay dialog automatically, but only for an unpaid order and
        // only once.
        if (flag == 1 && status == 1) {
            flag = 0;
            toPay();
        }
    }

    private void setDetail() {
        // The amount is rounded half up to two decimals, so 99.5 becomes "99.50"; totalP keeps the
        // bare value for the invoice screen and tvSums shows it with "¥".
        totalP = "" + new BigDecimal(mBean.paymentAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
        String money = "¥" + new BigDecimal(mBean.paymentAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
        tvSums.setText(money);
        // The coupon row shows only for a non-null discount above zero, written with two decimals
        // and "元", so 10 becomes "10.00元".
        if (mBean.discountAmount != null && mBean.discountAmount > 0) {
            reCoupon.setVisibility(View.VISIBLE);
            double discount = mBean.discountAmount;
            BigDecimal bigDecimal = BigDecimal.valueOf(discount);
            String value = "" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP) + "元";
            tvCoupon.setText(value);
        } else
            reCoupon.setVisibility(View.GONE);
        List<ServiceOrderDetailBean.OrderGoodsDetail.GoodsList> list = new ArrayList<>();
        // The goods list is rebuilt as one row whose price text comes from mBean.num.
        ServiceOrderDetailBean.OrderGoodsDetail.GoodsList goodsList = new ServiceOrderDetailBean.OrderGoodsDetail.GoodsList();
        goodsList.goodsTitle = mBean.goodsTitle;
        goodsList.itemTotalPrice = mBean.num;
        list.add(goodsList);
        if (list.size() > 0) {
            mListItem.clear();
            mListItem.addAll(list);
            adapterItem.setNewData(mListItem);
        }
        tvAdress.setText(mBean.serviceAddress);
    }

    private void setInfoDetail() {
        tvReason.setText(getString(R.string.reason_content, orderInfoDetail.cancelReason));
        String refund = "¥0.00";
        // 4 is BigDecimal's ROUND_HALF_UP value; without a refund amount, refund stays "¥0.00" and
        // tvMoney keeps its old text.
        if (orderInfoDetail != null && orderInfoDetail.refundAmount != null) {
            refund = "¥" + orderInfoDetail.refundAmount.setScale(2, 4);
            tvMoney.setText(getString(R.string.refund_content_, refund));
        }
        vline.setVisibility(View.GONE);
        tvRule.setVisibility(View.GONE);
        // Statuses 5, 9 and 13 show the refund-in-progress icon and amount, and 6, 10 and 14 the
        // refund-success text; only these six statuses show the divider and the rules link.
        if (status == 5 || status == 9 || status == 13) {
            ivCancel.setImageResource(R.mipmap.icon_refund);
            tvCancel.setText(getString(R.string.refuning_content, refund));
            vline.setVisibility(View.VISIBLE);
            tvRule.setVisibility(View.VISIBLE);
        } else if (status == 6 || status == 10 || status == 14) {
            ivCancel.setImageResource(R.mipmap.pay_success);
            tvCancel.setText(getString(R.string.refund_success));
            vline.setVisibility(View.VISIBLE);
            tvRule.setVisibility(View.VISIBLE);
        }
        tvCode.setText(orderInfoDetail.orderNo);
        // For an unpaid order the countdown runs for the part of the window left since creation:
        // with Inter 1,800,000 and creation 600,000 ms ago, it runs 1,200,000 ms. A creation time
        // ahead of the device clock gets the full window, and an expired window starts no timer.
        if (status == 1) {
            long currentTime = System.currentTimeMillis();
            if (orderInfoDetail.orderCreateTime < currentTime) {
                if (currentTime - orderInfoDetail.orderCreateTime < Inter) {
                    initTimer(Inter - (currentTime - orderInfoDetail.orderCreateTime));
                }
            } else
                initTimer(Inter);
        }
        tvTime.setText(DateUtil.long2Str2(orderInfoDetail.orderCreateTime, DateUtil.FORMAT_YMDHMS));
        if (orderInfoDetail.paymentStatus == 1) {
            tvStatus.setText(getString(R.string.pay_success_));
            llInfoLayout.setVisibility(View.VISIBLE);
        } else
            llInfoLayout.setVisibility(View.GONE);
        if (orderInfoDetail.paymentMethod == 1) {
            tvMethod.setText(getString(R.string.pay_method_wx));
        } else if (orderInfoDetail.paymentMethod == 2) {
            tvMethod.setText(getString(R.string.pay_method_ali));
        }
        if (orderInfoDetail.paymentTime > 0) {
            tvPayTime.setText(DateUtil.long2Str2(orderInfoDetail.paymentTime, DateUtil.FORMAT_YMDHMS));
        }
        // tvsum is only visible for status 1, since setLayout runs first; the digits between "¥"
        // and "." are enlarged to 18 dp, so in "¥128.00" only "128" grows.
        if (tvsum.getVisibility() == View.VISIBLE && orderInfoDetail.paymentAmount != null) {
            String money = "¥" + orderInfoDetail.paymentAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
            SpannableString spannableString = new SpannableString(money);
            int index = money.indexOf(".");
            if (index > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvsum.setText(spannableString);
            } else
                tvsum.setText(money);
        }
        int status = this.status;
        if (this.status == 2) {
            tvCacel.setText(orderInfoDetail.cancelReason);
            // The line count is only known after layout, so the check is posted: one line is
            // right-aligned and more lines are left-aligned.
            tvCacel.post(() -> {
                if (tvCacel.getLineCount() == 1) {
                    tvCacel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else if (tvCacel.getLineCount() > 1) {
                    tvCacel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            });
            tvCancelText.setText(getString(R.string.tv_cacel_));
            tvCircle.setBackground(getDrawable(R.drawable.shape_green_circle));
        }
        if (this.status == 17) {
            tvCancelText.setText(getString(R.string.close_text_));
            tvCircle.setBackground(getDrawable(R.drawable.shape_d8d8d8_circle));
        }
        // Invoice status 3 is the only case in which setLayout shows the invoicing date row.
        if (mBean.invoiceStatus == 3) {
            tvMakingDate.setText(mBean.invoicingTime);
        }
    }

    /**
     * Chooses the labels, colours and visibility of the action buttons and sections from status,
     * resnum, goodsType, the renewal fields and invoiceStatus; onClick uses the same tests, so the
     * two must change together.
     */
    private void setLayout() {
        llTop.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tvsum.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tvText.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tvCancelService.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        frameIM.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        if (status == 1) {
            // 待支付
            tvIm.setVisibility(View.GONE);
            tvPay.setTextColor(getColor(R.color.white));
            tvPay.setBackground(getDrawable(R.drawable.shape_bg_login_btn));
            tvPay.setText(getString(R.string.paying_text));
        } else if (status == 2 || status == 16 || status == 17 || status == 4 || status == 8 || status == 12 || status == 6 || status == 10 || status == 14) {
            // 已关闭/已取消/已退款
            tvIm.setVisibility(View.VISIBLE);
            tvIm.setText(getString(R.string.im_text));
            tvPay.setText(getString(R.string.tv_delete_));
            tvPay.setTextColor(getColor(R.color.text_999999));
            tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
        } else if (status == 3 || status == 7 || status == 11) {
            // A renewable status 11 order shows a renewal button plus a separate refund button,
            // which tv_cancel_service's handler sends to the refund screen.
            if (status == 11 && ((mBean.paymemtTerm == 1 && mBean.renewalDisplay))) {
                tvIm.setVisibility(View.VISIBLE);
                tvIm.setText(getString(R.string.im_text));
                tvPay.setText(getString(R.string.order_text_2));
                tvPay.setTextColor(getColor(R.color.white));
                tvPay.setBackground(getDrawable(R.drawable.shape_bg_login_btn));
                tvCancelService.setVisibility(View.VISIBLE);
                tvCancelService.setTextColor(getColor(R.color.text_999999));
                tvCancelService.setBackground(getDrawable(R.drawable.bg_left_btn));
                tvCancelService.setText(getString(R.string.refund_text_));
            } else {
                tvIm.setVisibility(View.VISIBLE);
                tvIm.setText(getString(R.string.im_text));
                tvPay.setTextColor(getColor(R.color.text_999999));
                tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
                tvPay.setText(getString(R.string.refund_text_));
            }
        } else if (status == 18 || (resnum > 0 && (status == 11 || status == 3 || status == 7))) {
            tvIm.setVisibility(View.VISIBLE);
            tvIm.setText(getString(R.string.im_text));
            if (mBean.goodsType == 1 || mBean.goodsType == 2) {
                tvPay.setText(getString(R.string.reserved_text));
                tvPay.setTextColor(getColor(R.color.color_FF7D41));
                tvPay.setBackground(getDrawable(R.drawable.shape_bg_left_30));

                tvCancelService.setVisibility(View.VISIBLE);
                tvCancelService.setTextColor(getColor(R.color.text_999999));
                tvCancelService.setBackground(getDrawable(R.drawable.bg_left_btn));
                tvCancelService.setText(getString(R.string.refund_text_));
            } else {
                tvPay.setTextColor(getColor(R.color.text_999999));
                tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
                tvPay.setText(getString(R.string.im_text));
            }
        } else if (status == 5 || status == 9 || status == 13) {
            // 退款中
            tvIm.setVisibility(View.VISIBLE);
            tvIm.setText(getString(R.string.im_text));
            tvPay.setText(getString(R.string.cancel_refund));
            tvPay.setTextColor(getColor(R.color.color_FF7D41));
            tvPay.setBackground(getDrawable(R.drawable.shape_bg_left_30));
        } else {
            tvIm.setVisibility(View.GONE);
            tvPay.setText(getString(R.string.im_text));
            tvPay.setTextColor(getColor(R.color.text_999999));
            tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
        }
        // These visibilities apply to every status after the button setup: payment info is hidden
        // for statuses 1 and 2, the cancel reason row shows only for 2, and the calendar is hidden
        // for 1, 2 and 17.
        llInfoLayout.setVisibility(status != 1 && status != 2 ? View.VISIBLE : View.GONE);
        llCancel2.setVisibility(status == 2 || status == 17 ? View.VISIBLE : View.GONE);
        reReason.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        llCancel.setVisibility(status == 5 || status == 9 || status == 13 || status == 6 || status == 10 || status == 14 ? View.VISIBLE : View.GONE);
        reBottom.setVisibility(View.VISIBLE);
        llInfoTwo.setVisibility(View.VISIBLE);
        llCalendar.setVisibility(status == 1 || status == 2 || status == 17 ? View.GONE : View.VISIBLE);
        llServiceInfo.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        // The invoice button shows for invoice statuses 2 and 3, and the invoice date and status
        // rows only for 3.
        tvMaking.setVisibility(mBean.invoiceStatus == 2 || mBean.invoiceStatus == 3 ? View.VISIBLE : View.GONE);
        reMakingDate.setVisibility(mBean.invoiceStatus == 3? View.VISIBLE : View.GONE);
        reMakingStatus.setVisibility(mBean.invoiceStatus == 3? View.VISIBLE : View.GONE);
    }

    /**
     * Asks before deleting; only the positive button calls postDelete.
     */
    private void showDeleteDialog() {
        new AlertDialog(this).builder()
                .setTitle("")
                .setMsg_(getResources().getString(R.string.delete_order_content))
                .setPositiveButton(getString(R.string.determine), (v)
                        -> postDelete())
                .setNegativeButton(getString(R.string.cancel), v -> {

                }).show();
    }

    /**
     * isRequest stays true until the reply or error arrives, so repeated confirmations send only
     * one delete.
     */
    private void postDelete() {
        if (isRequest) {
            return;
        }
        isRequest = true;
        String url = ApiUtil.post_delete_order + "?orderNo=" + orderNo;
        GetBuilder getBuilder = OkHttpUtils.get().tag(TAG).url(url);
        getBuilder.headers(HttpUtils.Instance().getHeaders());
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("", "e:" + e.getMessage());
                isRequest = false;
            }

            @Override
            public void onResponse(String response, int id) {
                isRequest = false;
                if (TextUtils.isEmpty(response))
                    return;
                try {
                    String result = JsonUtils.getFieldValue(response, "success");
                    int code = Integer.parseInt(result);
                    if (code == 0) {
                        String error = JsonUtils.getFieldValue(response, "errorMsg");
                        fail(error);
                    } else if (code == 1) {
                        fail(getString(R.string.tips_delete_success));
                        setBack(1);
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                    Log.d("", "");
                }
            }
        });
    }


    /**
     * Asks before cancelling the refund; the request is only sent from the positive button.
     */
    private void postUnRefund() {
        alertDialog = new AlertDialog(mContext).builder()
                .setTitle("")
                .setMsg_(getResources().getString(R.string.unrefund_content))
                .setPositiveButton(getString(R.string.determine), (v)
                        -> postCancelRefund())
                .setNegativeButton(mContext.getString(R.string.cancel), v -> {

                });
        if (alertDialog == null) {
            return;
        }
        if (!alertDialog.isShow()) {
            alertDialog.show();
        }
    }


    private void postCancelRefund() {
        String url = ApiUtil.post_cancelRefund + "?orderNo=" + orderNo;
        GetBuilder getBuilder = OkHttpUtils.get().tag(TAG).url(url);
        getBuilder.headers(HttpUtils.Instance().getHeaders());
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("", "e:" + e.getMessage());
                isRequest = false;
            }

            @Override
            public void onResponse(String response, int id) {
                isRequest = false;
                if (TextUtils.isEmpty(response))
                    return;
                try {
                    String result = JsonUtils.getFieldValue(response, "success");
                    int code = Integer.parseInt(result);
                    if (code == 0) {
                        String error = JsonUtils.getFieldValue(response, "errorMsg");
                        fail(error);
                    } else if (code == 1) {
                        String data = JsonUtils.getFieldValue(response, "data");
                        // The order is reloaded and marked changed only when the reply carries
                        // non-empty data.
                        if (!TextUtils.isEmpty(data)) {
                            getData();
                            mChange = true;
                        }
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                    Log.d("", "");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results other than RESULT_OK are ignored, so data is only read when the launched screen
        // reported success.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The booking screen returns the new remaining count; a lower count than before marks a
        // change, for example 3 before and 2 returned.
        if (requestCode == 1000) {
            int res = data.getIntExtra("resnum", -1);
            if (res >= 0) {
                if (resnum > res) {
                    mChange = true;
                }
            }
            return;
        } else if (requestCode == 1003 || requestCode == 1004) {
            mChange = true;
            if (timer != null) {
                timer.cancel();
            }
            return;
        } else if (requestCode == 1001) {
            mChange = true;
            if (mBean != null) {
                if (mBean.orderStatus == 1) {
                    return;
                }
            }
            reason = "";
            mChange = data.getBooleanExtra("change", false);
            return;
        }else if (requestCode == 1005) {
            boolean is = data.getBooleanExtra("change", false);
            if (is){
                mChange = true;
                getData();
            }
            return;
        } else if (requestCode == 1006) {
            renewal = false;
        }
    }

    /**
     * Lets the user drag the frameIM button inside the screen. Moving at least 1 px in either
     * direction counts as a drag, and the view is moved by the delta since the last event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float fx = event.getRawX() - x;
                float fy = event.getRawY() - y;
                if (Math.abs(fx) >= 1 || Math.abs(fy) >= 1) {
                    isMove = true;
                }
                int distX = (int) event.getRawX() - x;
                int distY = (int) event.getRawY() - y;
                Log.e(TAG, "isMove=fx=" + fx + ",fy=" + fy);
                if (isMove) {
                    // 重新计算View的位置（左、上、右、底）
                    int l = v.getLeft() + distX;
                    int t = v.getTop() + distY;
                    int r = v.getRight() + distX;
                    int b = v.getBottom() + distY;
                    // 判断不可超出边界
                    if (l < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = r - v.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + v.getHeight();
                    }
                    if (b > screenHeight) {
                        b = screenHeight;
                        t = b - v.getHeight();
                    }
                    // 移动该View
                    v.layout(l, t, r, b);
                }
                // The anchor moves to the current point after every move, so each delta is
                // measured from the previous event, not from the press.
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                break;
        }
        Log.e(TAG, "isMove=" + isMove);
        // Returning isMove consumes a dragged gesture, which stops the click listener; a plain tap
        // returns false, so the view's own touch handling runs and fires the click.
        return isMove;
    }

    /**
     * Receives Integer codes on the main thread; code 1 reopens the pay dialog, and only while the
     * order is still unpaid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer code) {
        Log.d(TAG, "onEvent code=" + code);
        if (code == 1) {
            if (status == 1) {
                flag = 0;
                toPay();
            }
        }
    }
}
