/*
 * Shows the detail screen for one service order and runs its follow-up actions. getData fetches
 * the order for the intent's orderNo. setData(bean) copies the response into shared fields such as
 * status, mParentOrderNo, isCanRefund, orderType, maxDate and mPhone, then calls setLayout,
 * setDetail and setInfoDetail to redraw the views from those fields. onClick routes on the same
 * fields to payment, cancel or refund, reschedule, delete, assessment, invoice or phone flows, and
 * several of them call getData again on success. An unpaid-order countdown, a draggable floating
 * button and an EventBus subscription share the activity's lifetime: they are set up in onCreate
 * or setInfoDetail and released in onDestroy.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.PayMethodDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectBottomDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectDateDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectOneDateDialog;
import com.dalbevio.golte.starlife.util.dialog.ServiceCancelDialog;
import com.dalbevio.golte.starlife.util.entry.AssessBean;
import com.dalbevio.golte.starlife.util.entry.BaseDateBean;
import com.dalbevio.golte.starlife.util.entry.InvoiceCoBean;
import com.dalbevio.golte.starlife.util.entry.RefundBean;
import com.dalbevio.golte.starlife.util.entry.ServiceOrderDetailBean;
import com.dalbevio.golte.starlife.util.entry.post.PostMulDateBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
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
 * Description:服务订单详情activity
 */
public class ServiceRetryOrderActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Used both as the log tag and as the OkHttp tag attached to every request this screen sends.
     */
    private static final String TAG = "ServiceRetry";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_bulter)
    FrameLayout frameIM;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cancel_service)
    TextView tvCancelService;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_goods_info)
    TextView tvGoodsinfo;
    @BindView(R.id.tv_im)
    TextView tvIm;
    @BindView(R.id.tv_date_)
    TextView tvDate;
    @BindView(R.id.tv_staff)
    TextView tvstaff;
    /**
     * tvsum is bound to tv_count and holds the "¥"-prefixed amount that toPay strips and sends.
     * tvSums, bound to tv_sum, shows the goods payment total from setDetail.
     */
    @BindView(R.id.tv_count)
    TextView tvsum;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.tv_orderno)
    TextView tvOrderNo;
    @BindView(R.id.tv_sum)
    TextView tvSums;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.recycler_staff)
    RecyclerView recyclerStaff;
    @BindView(R.id.ll_assess_top)
    LinearLayout llAssessTop;
    @BindView(R.id.ll_good_info)
    LinearLayout llGoodsInfo;
    @BindView(R.id.ll_orderno)
    LinearLayout lllOrderNo;
    @BindView(R.id.ll_trail)
    LinearLayout llTrail;
    @BindView(R.id.re_coupon)
    RelativeLayout reCoupon;
    @BindView(R.id.ll_cancel_2)
    LinearLayout llCancel2;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.recycler_status)
    RecyclerView recyclerStatus;
    @BindView(R.id.ll_info_layout)
    LinearLayout llInfoLayout;
    @BindView(R.id.re_reason)
    RelativeLayout reReason;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    /**
     * tvCancel (tv_cancel_type) shows the refund result text. tvCacel (tv_cancel) shows the cancel
     * reason for statuses 2 and 12. Keep the two apart when editing.
     */
    @BindView(R.id.tv_cancel_type)
    TextView tvCancel;
    @BindView(R.id.tv_cancel)
    TextView tvCacel;
    @BindView(R.id.re_bottom)
    RelativeLayout reBottom;
    @BindView(R.id.recycler_item)
    RecyclerView recyclerItem;
    @BindView(R.id.iv_assess)
    ImageView ivAssess;
    @BindView(R.id.tv_assess_)
    TextView tvAssess;
    @BindView(R.id.tv_assess_detail)
    TextView tvAssessDetail;
    @BindView(R.id.tv_circle)
    TextView tvCircle;
    @BindView(R.id.tv_cancel_text)
    TextView tvCancelText;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.ll_cancel_top)
    LinearLayout llCancel;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    @BindView(R.id.ll_info_)
    LinearLayout llInfoTwo;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.ll_order_info)
    LinearLayout llOrderInfo;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_method)
    TextView tvMethod;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_coupon_text)
    TextView tvCouponText;
    @BindView(R.id.tv_making)
    TextView tvMaking;
    @BindView(R.id.tv_making_time)
    TextView tvMakingDate;
    @BindView(R.id.tv_making_staus)
    TextView tvMakingStatus;
    @BindView(R.id.re_makingstatus)
    RelativeLayout reMakingStatus;
    @BindView(R.id.re_makingdate)
    RelativeLayout reMakingDate;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Set to this in onCreate; dialogs and adapters use it as their Context.
     */
    Context mContext;
    /**
     * Holds at most one live countdown, because initTimer cancels any existing timer before
     * creating a new one.
     */
    private CountDownTimer timer;
    /**
     * orderStatus from the latest detail response, and 0 before the first one arrives. The
     * adapters, setLayout, setInfoDetail and every click branch read it to pick views and actions.
     */
    int status;
    /**
     * Unpaid-order timeout in milliseconds, computed as orderTimeOut minutes × 60 × 1000. For
     * example, 15 gives 900000.
     */
    long Inter;
    SelectDateDialog Datedialog;
    SelectOneDateDialog oneDateDialog;
    SelectBottomDialog<String> NormsDialog;
    ServiceOrderDetailBean mBean;
    AssessBean mDegree;
    AssessBean mQuestion;
    BaseQuickAdapter<ServiceOrderDetailBean.OrderTrack> adapterStatus;
    /**
     * Rows actually shown by adapterStatus. It is either the full TemplistStatus or its first
     * three entries, depending on open.
     */
    List<ServiceOrderDetailBean.OrderTrack> listStatus;
    /**
     * Full track list from the response, assigned by reference in setData(bean). It can be null
     * when the response carries no orderTrack.
     */
    List<ServiceOrderDetailBean.OrderTrack> TemplistStatus;
    List<ServiceOrderDetailBean.OrderGoodsDetail.GoodsList> mListItem;
    List<ServiceOrderDetailBean.OrderStaffBean> mStaffList;
    BaseQuickAdapter<ServiceOrderDetailBean.OrderGoodsDetail.GoodsList> adapterItem;
    BaseQuickAdapter<ServiceOrderDetailBean.OrderStaffBean> mAadapter;
    /**
     * True means the full track list is shown and tvOpen carries the close text.
     * updateRecyclerStatus resets it to true on every reload.
     */
    boolean open = true;
    /**
     * Guards postDelete so a second tap cannot send another delete while one is pending. The
     * postAssess and postCancelRefund callbacks also reset it to false.
     */
    private boolean isRequest = false;
    /**
     * Once true, setBack(0) adds the current status to the result intent, so the calling screen
     * learns the order changed.
     */
    boolean mChange = false;
    boolean goWebview = false;
    /**
     * Empty for an order without a parent. Once a response carries parentOrderNo the value is
     * kept, and being non-empty switches button layout, click routing, date dialog choice and the
     * assessment endpoint to their work-order variants.
     */
    String mParentOrderNo = "";
    /**
     * Stays true until the first response, so before any load the cancel and reschedule branches
     * behave as if refunds were allowed.
     */
    boolean isCanRefund = true;
    /**
     * Value 3 makes initDateDialog use the single-date dialog even for parent orders, and changes
     * which buttons setLayout shows.
     */
    int orderType;
    ServiceOrderDetailBean.OrderInfoDetail orderInfoDetail;
    ServiceOrderDetailBean.OrderDetail orderDetail;
    ServiceOrderDetailBean.OrderGoodsDetail orderGoodsDetail;
    String orderNo;
    String mContract;
    int goodsType;
    /**
     * maxDate starts from the "maxdate" extra and is replaced by expireDate when that is non-empty
     * and not "null". reason comes from the cancel reason screen. changeDate is "start end" joined
     * by a space. mPhone is the number dialed by callPhone.
     */
    String maxDate, reason, changeDate, mPhone, mGoodsTitle;
    int screenWidth;
    int screenHeight;
    boolean isRefund;
    private PayMethodDialog dialog;
    private ServiceCancelDialog cancelDialog;
    AlertDialog alertDialog;
    AlertDialog alertDialog1;
    AlertDialog alertDialog2;
    /**
     * Last raw touch coordinates. onTouch updates them after each move, so each drag step uses the
     * delta since the previous event.
     */
    private int x;
    private int y;
    boolean isMove;
    /**
     * Starts from the "flag" extra. A value of 1 asks setData(bean) to open the payment dialog
     * once the order loads in status 1. It is then cleared to 0 so later reloads do not reopen the
     * dialog.
     */
    int flag = 0;
    /**
     * Set from the PayMethodDialog callback result parsed as a boolean. onRestart reads it to
     * choose between querying payment status and reloading the order.
     */
    private boolean isRequests;
    /**
     * paymentAmount from the goods detail, copied into the InvoiceCoBean sent to the invoice
     * screen.
     */
    String totalP;
    /**
     * Both permissions are checked together before callPhone opens the dialer.
     */
    String[] READ_PHONE_STATE = {"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};

    /**
     * The order of steps matters. ButterKnife.bind must run before initData touches views, and
     * initData must read orderNo and build the adapters before getData's response arrives and
     * refills them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_retry);
        ButterKnife.bind(this);
        mContext = this;
        EventBus.getDefault().register(this);
        initData();
        getData();
    }

    /**
     * Reads the launching intent's extras and builds the three list adapters. Later code clears
     * and refills these same list objects in place and passes them back through setNewData.
     */
    private void initData() {
        tvTitle.setText(getString(R.string.order_text_));
        tvCouponText.getPaint().setFakeBoldText(true);
        screenWidth = Tools.getScreenWidth(mContext);
        screenHeight = Tools.getScreenHeight(mContext);
        ivBack.setOnClickListener(this);
        frameIM.setOnClickListener(this);
        tvCancelService.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        frameIM.setOnTouchListener(this);
        tvIm.setOnClickListener(this);
        reLayout.setOnClickListener(this);
        tvMaking.setOnClickListener(this);
        // orderNo is required by every request on this screen. The "pos" extra is read only in
        // setBack and returned unchanged to the caller.
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        flag = intent.getIntExtra("flag", 0);
        mPhone = intent.getStringExtra("phone");
        isRefund = intent.getBooleanExtra("is", false);
        maxDate = intent.getStringExtra("maxdate");
        goodsType = intent.getIntExtra("type", 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerStatus.setLayoutManager(layoutManager);
        TemplistStatus = new ArrayList<>();
        listStatus = new ArrayList<>();
        // Track rows. Only the first row gets the green circle and a visible label, chosen from
        // status 3, 7, 11 or 15. For any other status the label text is left as it was bound.
        adapterStatus = new BaseQuickAdapter<ServiceOrderDetailBean.OrderTrack>(this, R.layout.item_order_status, listStatus) {
            @Override
            public void convert(BaseViewHolder helper, ServiceOrderDetailBean.OrderTrack item) {
                // The row index comes from listStatus.indexOf, which relies on the item's equals,
                // rather than from the holder position.
                int index = listStatus.indexOf(item);
                if (index == 0) {
                    helper.setBackgroundDrable(R.id.tv_circle, getDrawable(R.drawable.shape_green_circle));
                    helper.setVisibility(R.id.tv_status, View.VISIBLE);
                    if (status == 3) {
                        helper.setText(R.id.tv_status, getString(R.string.trail_text_one));
                    } else if (status == 7) {
                        helper.setText(R.id.tv_status, getString(R.string.trail_text_two));
                    } else if (status == 11) {
                        helper.setText(R.id.tv_status, getString(R.string.tv_serviceing));
                    } else if (status == 15) {
                        helper.setText(R.id.tv_status, getString(R.string.tv_assess));
                    }
                } else {
                    helper.setBackgroundDrable(R.id.tv_circle, getDrawable(R.drawable.shape_d8d8d8_circle));
                    helper.setVisibility(R.id.tv_status, View.GONE);
                }
                helper.setText(R.id.tv_date, item.trackTime);
                helper.setText(R.id.tv_service_status, item.trackStatus);
            }
        };
        recyclerStatus.setAdapter(adapterStatus);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerItem.setLayoutManager(layoutManager1);
        mListItem = new ArrayList<>();
        adapterItem = new BaseQuickAdapter<ServiceOrderDetailBean.OrderGoodsDetail.GoodsList>(this, R.layout.item_service_project, mListItem) {
            @Override
            public void convert(BaseViewHolder helper, ServiceOrderDetailBean.OrderGoodsDetail.GoodsList item) {
                helper.setText(R.id.item_content, item.goodsTitle);
                // Records the title of the first goods row bound while mGoodsTitle is still empty.
                // The invoice flow sends this title.
                if (TextUtils.isEmpty(mGoodsTitle))
                    mGoodsTitle = item.goodsTitle;
                helper.setText(R.id.item_price, "¥" + item.itemTotalPrice);
            }
        };
        recyclerItem.setAdapter(adapterItem);

        mStaffList = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerStaff.setLayoutManager(layoutManager2);
        // Staff rows show a name and photo. llInfo, which contains this list, is hidden by
        // setData(bean) when no staff is returned.
        mAadapter = new BaseQuickAdapter<ServiceOrderDetailBean.OrderStaffBean>(this, R.layout.item_service_staff, mStaffList) {
            @Override
            public void convert(BaseViewHolder helper, ServiceOrderDetailBean.OrderStaffBean item) {
                helper.setText(R.id.tv_name, item.staffName);
                helper.setImageServiceUrl(R.id.iv_user, item.staffPic, 0);
            }
        };
        recyclerStaff.setAdapter(mAadapter);
    }

    /**
     * Takes the remaining milliseconds and adds 500 ms so that tick values sit about half a second
     * above whole seconds. For example, 600000 ticks near 600500, 599500 … 500, and the last one
     * divides to 0 s and reaches the 00:00 branch, because onFinish does nothing.
     */
    private void initTimer(long time) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(time + 500, 1000) {
            @Override
            public void onTick(long millisInFuture) {
                // Converts milliseconds left to whole seconds; 599500 gives 599.
                // DateUtil.timeConversion turns that into two strings, the first shown in tvSecond
                // and the second in tvMin.
                int conversion = (int) millisInFuture / 1000;
                List<String> list = DateUtil.timeConversion(conversion);
                String s = list.get(0);
                String mins = list.get(1);
                // Skips setText when neither text changed, so a tick that does not change the
                // display touches no view.
                if (TextUtils.equals(tvSecond.getText().toString(), s) && TextUtils.equals(tvMin.getText().toString(), mins)) {
                    return;
                } else {
                    if (!TextUtils.equals(tvSecond.getText().toString(), s))
                        tvSecond.setText(s);
                    if (!TextUtils.equals(tvMin.getText().toString(), mins))
                        tvMin.setText(mins);

                    // When the display reaches 00:00 the order is reloaded, marked as changed for
                    // the caller, the timer is stopped, and any open payment dialog is closed.
                    if (s.equals("00") && mins.equals("00")) {
                        getData();
                        mChange = true;
                        timer.cancel();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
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
     * The first back press only closes an open payment dialog. Otherwise the activity leaves
     * through setBack(0) so the caller still receives a result.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        else {
            setBack(0);
        }
    }

    /**
     * If ServiceEnsureActivity is on the AppManager stack, the screen unwinds to MainActivity and
     * sets no result. Otherwise it returns RESULT_OK with "pos". isDelete 1 adds flag=1, and 0
     * adds status only when mChange is set.
     */
    private void setBack(int isDelete) {
        if (AppManager.getInstance().hasActivity(ServiceEnsureActivity.class)) {
            AppManager.getInstance().killToActivity(MainActivity.class);
        } else {
            if (isDelete == 1) {
                Intent intent = new Intent();
                intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
                intent.putExtra("flag", 1);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent();
                if (mChange) {
                    intent.putExtra("status", status);
                }
                intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Stops with a message when no number is known. It then dials directly if both permissions are
     * held; otherwise it requests them, dials when granted, and offers the settings dialog when
     * denied. The always-denied callback does nothing.
     */
    private void callPhone() {
        if (TextUtils.isEmpty(mPhone)) {
            fail("联系电话为空");
            return;
        }
        if (isPermissions(READ_PHONE_STATE)) {
            callPhone("");
        } else {
            HiPermissions(READ_PHONE_STATE, new PermissionQuestListener() {
                @Override
                public void onGranted() {
                    callPhone("");
                }

                @Override
                public void onDenied(List<String> permissionNames) {
                    showPhoneSettingDialog();
                }

                @Override
                public void onAlwaysDeniedData() {

                }
            });
        }
    }

    /**
     * A new alertDialog2 is built on each call. The positive button opens the system settings
     * through goSetting.
     */
    private void showPhoneSettingDialog() {
        alertDialog2 = new AlertDialog(mContext).builder().setTitle("")
                .setMsg_(getResources().getString(R.string.tips_content_phone))
                .setPositiveButton(getString(R.string.setting_text), v -> goSetting())
                .setNegativeButton(getString(R.string.neg_text), v -> {
                });
        if (alertDialog2 != null && !alertDialog2.isShow())
            alertDialog2.show();
    }

    /**
     * ACTION_DIAL only opens the dialer with mPhone filled in after "tel:"; the user still places
     * the call. The String parameter only distinguishes this overload.
     */
    private void callPhone(String s) {
        Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    /**
     * Each view id maps to one action. The labels on tvPay and tvCancelService are set by
     * setLayout, so the branches here must stay in step with setLayout's status branches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setBack(0);
                break;
            // Every branch that opens ServiceCancelReasonActivity uses request code 1004, which
            // onActivityResult handles. Parent orders not in refund use type 2 for status 3 or 7
            // and otherwise call the hotline.
            case R.id.tv_cancel_service:
                if (!TextUtils.isEmpty(mParentOrderNo)) {
                    if (!isRefund) {
                        if (status == 3 || status == 7) {
                            Intent Thenintent = new Intent(this, ServiceCancelReasonActivity.class);
                            Thenintent.putExtra("orderNo", orderNo);
                            Thenintent.putExtra("type", 2);
                            startActivityForResult(Thenintent, 1004);
                        } else {
                            callPhone();
                        }
                    } else {
                        callPhone();
                    }

                } else {
                    // For orders without a parent, status 3 or 7 with refunds allowed also passes
                    // status and type 1. Every other case passes only orderNo.
                    if (TextUtils.isEmpty(mParentOrderNo)) {
                        if (isCanRefund) {
                            if (status == 3 || status == 7) {
                                Intent Thenintent = new Intent(this, ServiceCancelReasonActivity.class);
                                Thenintent.putExtra("orderNo", orderNo);
                                Thenintent.putExtra("status", status);
                                Thenintent.putExtra("type", 1);
                                startActivityForResult(Thenintent, 1004);
                            } else {
                                Intent Thenintent = new Intent(this, ServiceCancelReasonActivity.class);
                                Thenintent.putExtra("orderNo", orderNo);
                                startActivityForResult(Thenintent, 1004);
                            }
                        } else {
                            Intent Thenintent = new Intent(this, ServiceCancelReasonActivity.class);
                            Thenintent.putExtra("orderNo", orderNo);
                            startActivityForResult(Thenintent, 1004);
                        }
                    } else {
                        Intent Thenintent = new Intent(this, ServiceCancelReasonActivity.class);
                        Thenintent.putExtra("orderNo", orderNo);
                        startActivityForResult(Thenintent, 1004);
                    }

                }
                break;
            case R.id.tv_pay:
                // Parent orders: in refund, status 15 opens assessment and anything else calls.
                // Otherwise orderType 3 without refund calls, 3 or 7 opens the date dialog with
                // flag 1, 15 assesses, and the rest call.
                if (!TextUtils.isEmpty(mParentOrderNo)) {
                    if (isRefund) {
                        if (status == 15) {
                            getAssessData();
                        } else {
                            callPhone();
                        }
                    } else {
                        if (orderType == 3 && !isCanRefund) {
                            callPhone();
                        } else if (status == 3 || status == 7) {
                            initDateDialog(1);
                        } else if (status == 15) {
                            getAssessData();
                        } else {
                            callPhone();
                        }
                    }

                } else {
                    // Orders without a parent map status to actions as follows. 1 pays, 11 calls,
                    // 3 or 7 reschedules when refunds are allowed, 2/6/10/14/16/17 delete, 15
                    // assesses, and 5/9/13 cancel the refund. Any other status does nothing.
                    if (status == 1) {
                        toPay();
                    } else if (status == 11) {
                        callPhone();
                    } else if (status == 3 || status == 7) {
                        if (isCanRefund) {
                            initDateDialog(0);
                        } else {
                            callPhone();
                        }
                    } else if (status == 6 || status == 10 || status == 14 || status == 2
                            || status == 16 || status == 17) {
                        showDeleteDialog();
                    } else if (status == 15) {
                        getAssessData();
                    } else if (status == 5 || status == 9 || status == 13) {
                        postUnRefund();
                    }
                }
                break;
            // setData() runs only when more than three tracks exist and reads open before it is
            // flipped. With five tracks and open true, it trims to three rows and then sets open
            // false with the "open" text and down arrow.
            case R.id.tv_open:
                if (TemplistStatus == null) {
                    return;
                }
                if (TemplistStatus.size() > 3) {
                    setData();
                }
                if (open) {
                    open = false;
                    tvOpen.setText(getString(R.string.open_text));
                    tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.icon_down_item), null);
                } else {
                    open = true;
                    tvOpen.setText(getString(R.string.close_text));
                    tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.icon_top_item), null);
                }
                break;
            case R.id.fl_bulter:
                Intent intent = new Intent(this, IMWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_im:
                callPhone();
                break;
            // Opens the contract preview with mContract, taken from electronicContract in the last
            // response.
            case R.id.re_layout:
                Intent intent1 = new Intent(this, ContractPreviewActivity.class);
                intent1.putExtra("url", mContract);
                startActivity(intent1);
                break;
            // Builds the invoice request from mGoodsTitle, totalP and the receiver fields of
            // mBean, so the order must already be loaded. setLayout is what makes tvMaking
            // visible, and it runs only after mBean is set. Request code 1007 is not handled in
            // onActivityResult.
            case R.id.tv_making:
                Intent i = new Intent(this, MakingInvoiceActivity.class);
                i.putExtra("order", orderNo);
                InvoiceCoBean bean = new InvoiceCoBean();
                bean.goodsTitle = mGoodsTitle;
                bean.paymentAmount = totalP;
                bean.receiverMobile = mBean.receiverMobile;
                bean.receiverName = mBean.receiverName;
                i.putExtra("data", bean);
                startActivityForResult(i, 1007);
                break;
        }
    }

    /**
     * The parameter shadows the flag field. The single-date dialog is used when flag is not 1 or
     * orderType is 3; otherwise the multi-date SelectDateDialog opens. A new dialog is built only
     * if none is already showing.
     */
    private void initDateDialog(int flag) {
        if (flag != 1 || orderType == 3) {
            if (oneDateDialog == null || !oneDateDialog.isShowing()) {
                BaseDateBean bean = new BaseDateBean();
                bean.orderNo = orderNo;
                bean.flag = 1;
                // maxDate is passed to the single-date dialog only for parent orders of type 3.
                // The multi-date dialog always receives maxDate.
                if (!TextUtils.isEmpty(mParentOrderNo) && orderType == 3) {
                    bean.maxdate = maxDate;
                }
                oneDateDialog = new SelectOneDateDialog(this, bean, (startDate, endDate, position) -> {
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                            // Joins the chosen start and end into changeDate as "start end". The
                            // single-date path sends it straight to singleDateDialog.
                            changeDate = startDate + " " + endDate;
                            singleDateDialog();
                        } else {
                            fail("请选择服务时间段");
                        }
                    }
                });
                if (oneDateDialog != null && !oneDateDialog.isShowing())
                    oneDateDialog.show();
            }
        } else {
            if (Datedialog == null || !Datedialog.isShowing()) {
                PostMulDateBean bean = new PostMulDateBean();
                bean.orderNo = orderNo;
                // The multi-date path posts a request with reqType 1. That request may return a
                // fee that the user must confirm before the change is billed.
                Datedialog = new SelectDateDialog(this, null, bean, maxDate, (startDate, endDate, position) -> {
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        changeDate = startDate + " " + endDate;
                        isShowModifyDateDialog(1);
                    }
                });
                if (Datedialog != null && !Datedialog.isShowing())
                    Datedialog.show();
            }
        }
    }

    /**
     * Sends orderNo and changeDate as query parameters of a GET. On success 1 it shows a
     * confirmation through fail and reloads; on success 0 it shows the server's errorMsg.
     * Transport errors are only logged.
     */
    private void singleDateDialog() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(changeDate)) {
                jsonObject.put("changeDate", changeDate);
            }
            jsonObject.put("orderNo", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String get_refund_single = ApiUtil.get_refund_single + "?orderNo=" + orderNo + "&changeDate=" + changeDate;
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(get_refund_single)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // "success" must parse as an int. Any other value throws, which
                                // the catch reports to UMCrash, and no message is shown.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    fail("改约成功!");
                                    getData();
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
     * flag is sent as reqType: 0 after a cancel reason, 1 after a reschedule. The loading dialog
     * shown here must be hidden on every path. For the goodsType 3 or 4 cancel path that happens
     * inside getPostPon's callback instead.
     */
    private void isShowModifyDateDialog(int flag) {
        showLoadingDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(reason)) {
                jsonObject.put("cancelReason", reason);
            }
            if (!TextUtils.isEmpty(changeDate)) {
                jsonObject.put("changeDate", changeDate);
            }
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("reqType", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .tag(TAG)
                .url(ApiUtil.post_order_refund)
                .headers(HttpUtils.Instance().getHeaders())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    hideLoadingDialog();
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    // A non-empty "data" that is not the literal "null" means a
                                    // fee applies. defaultFee and lackTime go to showModifyDate.
                                    // An empty defaultFee leaves the screen without a dialog.
                                    if (!TextUtils.isEmpty(data) && !TextUtils.equals("null", data)) {
                                        hideLoadingDialog();
                                        String defaultFee = JsonUtils.getFieldValue(data, "defaultFee");
                                        // lackTime must be an integer string. It becomes the first
                                        // format argument of the confirmation text.
                                        int lackTime = Integer.parseInt(JsonUtils.getFieldValue(data, "lackTime"));
                                        if (!TextUtils.isEmpty(defaultFee)) {
                                            showModifyDate(defaultFee, lackTime, flag);
                                        }
                                    } else {
                                        // Without fee data, a cancel (flag 0) either checks
                                        // postponement for goodsType 3 or 4 or shows the standard
                                        // cancel dialog. A reschedule (flag 1) is reported as done
                                        // and the order is reloaded.
                                        if (flag == 0) {
                                            if (goodsType == 3 || goodsType == 4) {
                                                getPostPon();
                                            } else {
                                                hideLoadingDialog();
                                                showCancelDialog(getString(R.string.cancel_content));
                                            }
                                        } else {
                                            fail("改约成功!");
                                            getData();
                                        }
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
     * Returns early while a fee dialog is already showing. The fee is rounded half-up to two
     * places, so "12.345" becomes 12.35 and "5" becomes 5.00, before it is formatted with the time
     * into the message.
     */
    private void showModifyDate(String string, int time, int reqType) {
        if (alertDialog1 != null && alertDialog1.isShow())
            return;
        BigDecimal money = new BigDecimal(string);
        money = money.setScale(2, BigDecimal.ROUND_HALF_UP); //保留2位小数，四舍五入
        String sum = "" + money;
        String content = getString(R.string.cancle_content, time, sum);
        String title = mContext.getString(R.string.cancel_text_);
        // reqType 1 switches the title from the cancel text to the reschedule text. Confirming
        // passes the same reqType on to modifyBill.
        if (reqType == 1) {
            title = mContext.getString(R.string.edit_time_text);
        }
        alertDialog1 = new AlertDialog(mContext).builder().setTitle(title)
                .setMsg_(content)
                .setPositiveButton(getString(R.string.determine), v -> modifyBill(reqType))
                .setNegativeButton(mContext.getString(R.string.cancel), v -> {
                });
        if (alertDialog1 != null && !alertDialog1.isShow())
            alertDialog1.show();
    }

    /**
     * Posts the same fields as isShowModifyDateDialog to the billing endpoint, reading the reason
     * and changeDate fields as they stand now. On success it parses a RefundBean and opens
     * ToPayedActivity with "from" set to reqType, under request code 1005.
     */
    private void modifyBill(int reqType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(reason)) {
                jsonObject.put("cancelReason", reason);
            }
            if (!TextUtils.isEmpty(changeDate)) {
                jsonObject.put("changeDate", changeDate);
            }
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("reqType", reqType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .tag(TAG)
                .url(ApiUtil.post_refund_bill)
                .headers(HttpUtils.Instance().getHeaders())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        RefundBean refundBean = (RefundBean) JsonUtils.parseJsonToBean(data, RefundBean.class);
                                        Intent intent1 = new Intent(ServiceRetryOrderActivity.this, ToPayedActivity.class);
                                        intent1.putExtra("data", refundBean);
                                        intent1.putExtra("from", reqType);
                                        startActivityForResult(intent1, 1005);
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
     * Assumes listStatus currently mirrors TemplistStatus. With open true, rows are removed from
     * the end down to index 3, so removal never shifts an index still to be removed; five tracks
     * remove indices 4 and 3. With open false the full list is copied back.
     */
    private void setData() {
        if (open) {
            for (int i = TemplistStatus.size() - 1; i >= 3; i--) {
                listStatus.remove(i);
            }
        } else {
            listStatus.clear();
            for (int i = 0; i < TemplistStatus.size(); i++) {
                listStatus.add(TemplistStatus.get(i));
            }
        }
        adapterStatus.setNewData(listStatus);
        // About 100 ms later, the scroll view returns to the top if it has been scrolled down.
        new Handler().postDelayed(() -> {
            //ScrollView默认跳到顶部
            if (scrollView.getScrollY() > 0)
                scrollView.smoothScrollTo(0, 0);
        }, 100);
    }

    /**
     * The amount sent is tvsum's text without its first character, the "¥" that setInfoDetail
     * prefixes, so "¥99.00" sends "99.00". tvsum must already hold that prefixed text.
     */
    private void toPay() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("money", tvsum.getText().toString().substring(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dialog = new PayMethodDialog(this, jsonObject.toString(), 2, null);
        // The dialog's string result is parsed as a boolean into isRequests; anything other than
        // "true" (ignoring case) gives false.
        dialog.setMyCallBack(result -> {
            isRequests=Boolean.parseBoolean(result);
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        goWebview = false;

    }

    /**
     * When the user comes back while the payment dialog is open and isRequests is true, payment
     * status is queried through GetAppPayUtil and the dialog is closed. Any other return reloads
     * the order.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (dialog != null && dialog.isShowing() && isRequests) {
            GetAppPayUtil.getInstance().getOrderStatus(orderNo,0);
            GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
                @Override
                public void callback(String result) {
                    isRequests=Boolean.parseBoolean(result);
                    Log.d(TAG, "onResume callback isRequest=" + isRequests);
                }

                @Override
                public void callback1(String result, String date) {

                }
            });
            dialog.dismiss();
        } else {
            getData();
        }
    }

    /**
     * Cancels the countdown and unregisters from EventBus, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
        dialog = null;
    }

    /**
     * Loads the first page of ten assessment questions. Type "1" fills mDegree and type "2" fills
     * mQuestion; if several share a type, the last one wins. An empty list opens no dialog.
     */
    private void getAssessData() {
        String get_assess_list = ApiUtil.get_assess_list + "?page=1&size=10";
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(get_assess_list)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String code = JsonUtils.getFieldValue(response, "errorCode");
                                    // An expired-token error code shows the refresh dialog instead
                                    // of the server message.
                                    if("token_expired".equals(code)) {
                                        AlertUtil.showRefreshDialog();
                                    } else {
                                        String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                        fail(errorMsg);
                                    }
                                } else {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        String list = JsonUtils.getFieldValue(data, "list");

                                        List<AssessBean> mList = JsonUtils.parseJsonToList(list,
                                                new TypeToken<List<AssessBean>>() {
                                                }.getType());
                                        if (mList != null && mList.size() > 0) {
                                            for (AssessBean bean : mList) {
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
                    }
                });
    }

    /**
     * initAssessDialog reads both mDegree and mQuestion, so the loaded list must contain both
     * question types. The dialog has two panels: a three-column grid of satisfaction answers and a
     * vertical list of quiz answers.
     */
    private void initAssessDialog() {
        NormsDialog = new SelectBottomDialog<String>(this, R.layout.view_assess_layout, 0.45) {
            @Override
            public void convert(BaseViewHolder holder, String o) {
                holder.setText(R.id.tv_content, mDegree.questionName);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_degree);
                recyclerView.setLayoutManager(new GridLayoutManager(ServiceRetryOrderActivity.this.mContext, 3));
                recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(ServiceRetryOrderActivity.this.mContext, 30),
                        0, DisplayUtil.dip2px(ServiceRetryOrderActivity.this.mContext, 30)));
                List<AssessBean.Assess> list = mDegree.evaluateConfigResponse;
                BaseQuickAdapter<AssessBean.Assess> adapter = new BaseQuickAdapter<AssessBean.Assess>(ServiceRetryOrderActivity.this.mContext, R.layout.item_assess_layout, list) {
                    @Override
                    public void convert(BaseViewHolder helper, AssessBean.Assess item) {
                        // answerIconList must hold at least two icons. Index 1 is shown for the
                        // selected answer and index 0 otherwise.
                        if (item.select) {
                            helper.setImageUrl(R.id.iv_unsatis, item.answerIconList.get(1));
                        } else {
                            helper.setImageUrl(R.id.iv_unsatis, item.answerIconList.get(0));
                        }
                        helper.setText(R.id.tv_unsatis, item.answer);
                        helper.setTextColor(R.id.tv_unsatis, item.select ? R.color.color_FF6822 : R.color.text_999999);
                    }
                };
                recyclerView.setAdapter(adapter);
                // Single choice. Every item is cleared before the clicked one is toggled, so
                // isSelected is always false there, and a click always selects the item and cannot
                // deselect it.
                adapter.setOnItemClickListener((view, position) -> {
                    for (AssessBean.Assess item : list) {
                        item.select = false;
                    }
                    boolean isSelected = list.get(position).select;
                    list.get(position).select = !isSelected;
                    adapter.notifyDataSetChanged();

                });

                // oneList starts empty and is filled with every quiz answer when the quiz panel
                // opens. Clicking an answer narrows it to that one answer, marks it selected, and
                // moves the panel down with a 70 dp top margin.
                List<AssessBean.Assess> oneList = new ArrayList<>();
                LinearLayout llONe = (LinearLayout) holder.getView(R.id.ll_one);
                LinearLayout llTwo = (LinearLayout) holder.getView(R.id.ll_two);
                TextView tvClick = (TextView) holder.getView(R.id.tv_bottom);
                RecyclerView recyclerOne = (RecyclerView) holder.getView(R.id.recycler);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ServiceRetryOrderActivity.this.mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerOne.setLayoutManager(layoutManager);
                BaseQuickAdapter<AssessBean.Assess> oneadapter = new BaseQuickAdapter<AssessBean.Assess>(ServiceRetryOrderActivity.this.mContext, R.layout.item_assess_layout_two, oneList) {
                    @Override
                    public void convert(BaseViewHolder helper, AssessBean.Assess item) {
                        helper.setText(R.id.tv_one, item.answer);
                        helper.setTextColor(R.id.tv_one, item.select ? R.color.color_FF7D41 : R.color.text_222222);
                        helper.setBackgroundDrable(R.id.tv_one, ServiceRetryOrderActivity.this.getDrawable(item.select ? R.drawable.shape_fff6ed_corners_18_stroke : R.drawable.shape_e7e7e7e7_corners_18_stroke));
                    }
                };
                recyclerOne.setAdapter(oneadapter);
                oneadapter.setOnItemClickListener((view, position) -> {
                    oneList.clear();
                    for (AssessBean.Assess item : mQuestion.evaluateConfigResponse) {
                        item.select = false;
                    }
                    oneList.add(mQuestion.evaluateConfigResponse.get(position));
                    oneList.get(0).select = true;
                    oneadapter.notifyDataSetChanged();
                    setmargin(llTwo, 1);
                });
                tvClick.setOnClickListener(v -> {
                    // The panel shown is decided by tvClick's current label. Each branch swaps the
                    // label, the question title and the arrow side, so the two branches alternate.
                    if ("小问答".equals(tvClick.getText().toString())) {
                        llONe.setVisibility(View.GONE);
                        llTwo.setVisibility(View.VISIBLE);
                        setmargin(llTwo, 0);
                        tvClick.setText("满意度");
                        holder.setText(R.id.tv_content, mQuestion.questionName);
                        oneList.clear();
                        oneList.addAll(mQuestion.evaluateConfigResponse);
                        oneadapter.setNewData(oneList);
                        Drawable drawable = ServiceRetryOrderActivity.this.getDrawable(R.mipmap.icon_left_item);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvClick.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        llONe.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_content, mDegree.questionName);
                        llTwo.setVisibility(View.GONE);
                        tvClick.setText("小问答");
                        Drawable drawable = ServiceRetryOrderActivity.this.getDrawable(R.mipmap.icon_right_item);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvClick.setCompoundDrawables(null, null, drawable, null);
                    }
                });
                // Closing the dialog submits the answers first. postAssess sends nothing if no
                // answer in either panel is selected.
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    postAssess();
                    NormsDialog.dismiss();
                });
            }
        };
        if (NormsDialog != null && !NormsDialog.isShowing()) {
            NormsDialog.show();
        }
    }

    /**
     * ll's layout params must be RelativeLayout.LayoutParams or the cast fails. position 1 sets a
     * 70 dp top margin, 0 sets 26 dp, and any other value leaves the margins as they are.
     */
    final void setmargin(LinearLayout ll, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        if (position == 1) {
            layoutParams.setMargins(0, DisplayUtil.dip2px(70f), 0, 0);
        } else if (position == 0) {
            layoutParams.setMargins(0, DisplayUtil.dip2px(26f), 0, 0);
        }
        ll.setLayoutParams(layoutParams);
    }

    /**
     * Parent orders post to the work-order endpoint, with the parent number as orderNo and this
     * order as workNo. Only the first selected answer of each question is sent, with the
     * satisfaction icon taken from index 1. With nothing selected the method returns before any
     * request.
     */
    final void postAssess() {
        String post_add_assess = ApiUtil.post_add_assess;
        if (!TextUtils.isEmpty(mParentOrderNo)) {
            post_add_assess = ApiUtil.post_assess_2;
        }
        boolean num = false;
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mParentOrderNo)) {
                jsonObject.put("orderNo", mParentOrderNo);
                jsonObject.put("workNo", orderNo);
            } else {
                jsonObject.put("orderNo", orderNo);
            }
            for (AssessBean.Assess item : mDegree.evaluateConfigResponse) {
                if (item.select) {
                    jsonObject.put("satisfactionAnswer", item.answer);
                    jsonObject.put("satisfactionPic", item.answerIconList.get(1));
                    jsonObject.put("satisfactionQuestion", mDegree.questionName);
                    num = true;
                    break;
                }
            }
            for (AssessBean.Assess item : mQuestion.evaluateConfigResponse) {
                if (item.select) {
                    jsonObject.put("qaAnswers", item.answer);
                    jsonObject.put("qaQuestion", mQuestion.questionName);
                    num = true;
                    break;
                }
            }
            if (!num) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .tag(TAG)
                .url(post_add_assess)
                .headers(HttpUtils.Instance().getHeaders())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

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
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    // A saved assessment reloads the order and marks it changed,
                                    // so the caller is told the status may differ.
                                    getData();
                                    mChange = true;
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
     * Hides the loading dialog on both outcomes, which other methods that showed it rely on.
     * setData(bean) runs inside the try, so an exception while filling the views is also caught
     * and reported to UMCrash, which can leave the screen partly updated.
     */
    private void getData() {
        String get_serviceorder_detail = ApiUtil.get_serviceorder_detail + "?orderNo=" + orderNo;
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(get_serviceorder_detail)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        ServiceOrderDetailBean bean = (ServiceOrderDetailBean) JsonUtils.parseJsonToBean(data, ServiceOrderDetailBean.class);
                                        setData(bean);
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    /**
     * Field order matters. status, mParentOrderNo, isCanRefund and orderType must be set before
     * setLayout reads them. orderGoodsDetail and orderDetail must be set before setDetail, and
     * orderInfoDetail and TemplistStatus before setInfoDetail.
     */
    private void setData(ServiceOrderDetailBean bean) {
        mBean = bean;
        isCanRefund = bean.isCanRefund;
        orderType = bean.orderType;
        mContract = bean.electronicContract;
        // mParentOrderNo is only ever overwritten with a non-empty value, so a later response
        // without a parent keeps the earlier one.
        if (!TextUtils.isEmpty(mBean.parentOrderNo)) {
            mParentOrderNo = mBean.parentOrderNo;
            llGoodsInfo.setVisibility(View.VISIBLE);
            lllOrderNo.setVisibility(View.VISIBLE);
            tvstaff.setText("服务人员");
            if (!TextUtils.isEmpty(mBean.workOrderNo)) {
                lllOrderNo.setVisibility(View.VISIBLE);
                tvOrderNo.setText(getString(R.string.order_tips_, mBean.workOrderNo));
            } else {
                lllOrderNo.setVisibility(View.GONE);
            }
        }
        // The hotline from the response replaces the intent's phone only when it is non-empty.
        if (!TextUtils.isEmpty(mBean.consumerHotline))
            mPhone = mBean.consumerHotline;
        if (!TextUtils.isEmpty(mBean.expireDate))
            if (!TextUtils.equals("null", mBean.expireDate))
                maxDate = mBean.expireDate;
        status = bean.orderStatus;
        // For example, orderTimeOut 30 gives 1800000 ms, which setInfoDetail uses to size the
        // countdown.
        Inter = bean.orderTimeOut * 60 * 1000;
        orderDetail = bean.serviceOrderDetail;
        setLayout();
        orderGoodsDetail = bean.serviceOrderGoods;
        // Staff rows are replaced only when the response has staff; otherwise the list is hidden
        // and its old contents stay in mStaffList.
        if (bean.serviceOrderStaff != null && bean.serviceOrderStaff.size() > 0) {
            mStaffList.clear();
            mStaffList.addAll(bean.serviceOrderStaff);
            mAadapter.setNewData(mStaffList);
            llInfo.setVisibility(View.VISIBLE);
        } else {
            llInfo.setVisibility(View.GONE);
        }

        setDetail();
        orderInfoDetail = bean.serviceOrderInfoDetail;
        TemplistStatus = bean.orderTrack;
        setInfoDetail();
        // Opens the payment dialog automatically once, when the screen was launched with flag 1
        // and the order still awaits payment.
        if (flag == 1 && status == 1) {
            flag = 0;
            toPay();
        }
    }

    /**
     * Shows the full track list and resets the toggle to its expanded state. tvOpen appears only
     * with more than three tracks; vLine is shown in both cases.
     */
    private void updateRecyclerStatus() {
        listStatus.clear();
        if (TemplistStatus == null || TemplistStatus.size() == 0) {
            return;
        }
        int size = TemplistStatus.size();
        listStatus.addAll(TemplistStatus);
        adapterStatus.setNewData(listStatus);
        open = true;
        tvOpen.setText(getString(R.string.close_text));
        tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.icon_top_item), null);
        if (TemplistStatus.size() > 3) {
            tvOpen.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        } else {
            tvOpen.setVisibility(View.GONE);
            vLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects orderDetail to be non-null, because it is read without a check. The coupon row
     * appears only when totalDiscountAmount parses above zero; "0.00" hides it.
     */
    private void setDetail() {
        if (orderGoodsDetail != null) {
            if (orderGoodsDetail.paymentAmount != null) {
                tvSums.setText("¥" + orderGoodsDetail.paymentAmount);
                totalP = orderGoodsDetail.paymentAmount;
            }
            if (!TextUtils.isEmpty(orderGoodsDetail.totalDiscountAmount)
                    && Double.parseDouble(orderGoodsDetail.totalDiscountAmount) > 0) {
                reCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setText(orderGoodsDetail.totalDiscountAmount + "元");
            } else {
                reCoupon.setVisibility(View.GONE);
            }
            List<ServiceOrderDetailBean.OrderGoodsDetail.GoodsList> listSize = orderGoodsDetail.orderGoodsList;
            // Goods rows are replaced only by a non-empty list, so an empty list in a later
            // response keeps the previous rows.
            if (listSize != null && listSize.size() > 0) {
                mListItem.clear();
                mListItem.addAll(listSize);
                adapterItem.setNewData(mListItem);
            }
        }
        tvAdress.setText(orderDetail.serviceAddress);
        String serviceTime = orderDetail.serviceTime;
        tvDate.setText(serviceTime);
        tvGoodsinfo.setText(orderDetail.goodsTitle);
        tvAssess.setText(orderDetail.satisfactionAnswer);
        if (!TextUtils.isEmpty(orderDetail.satisfactionPic)) {
            Glide.with(this).load(orderDetail.satisfactionPic).error(R.mipmap.icon_notbad_).into(ivAssess);
        }
    }

    /**
     * Expects orderInfoDetail and its paymentAmount to be present. Both amounts are shown rounded
     * half-up to two places.
     */
    private void setInfoDetail() {
        tvReason.setText(getString(R.string.reason_content, orderInfoDetail.cancelReason));
        String sum = "¥" + orderInfoDetail.paymentAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
        tvMoney.setText(getString(R.string.refund_content_, sum));
        if (status == 6 || status == 10 || status == 14) {
            ivCancel.setImageResource(R.mipmap.pay_success);
            tvCancel.setText(getString(R.string.refund_success));
        } else if (status == 5 || status == 9 || status == 13) {
            ivCancel.setImageResource(R.mipmap.icon_refund);
            String payMoney = "¥" + orderInfoDetail.paymentAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
            tvCancel.setText(getString(R.string.refuning_content, payMoney));
        }
        tvCode.setText(orderInfoDetail.orderNo);

        // Only unpaid orders (status 1) start a countdown, sized by how long ago the order was
        // created. With Inter 900000 and 300000 ms elapsed, the timer runs 600000 ms. Once elapsed
        // time reaches Inter, no timer starts. A creation time later than the device clock starts
        // the full Inter.
        if (status == 1) {
            long now = System.currentTimeMillis();
            if (orderInfoDetail.orderCreateTime < now) {
                long lastMins = now - orderInfoDetail.orderCreateTime;
                if (lastMins < Inter) {
                    initTimer(Inter - lastMins);
                }
            } else {
                initTimer(Inter);
            }
        }
        tvTime.setText(DateUtil.long2Str2(orderInfoDetail.orderCreateTime, DateUtil.FORMAT_YMDHMS));
        // paymentStatus 1 shows the paid label and the info block. Any other value hides the
        // block, overriding setLayout's choice for it.
        if (orderInfoDetail.paymentStatus == 1) {
            tvStatus.setText(getString(R.string.pay_success_));
            llInfoLayout.setVisibility(View.VISIBLE);
        } else {
            llInfoLayout.setVisibility(View.GONE);
        }
        if (orderInfoDetail.paymentMethod == 1) {
            tvMethod.setText(getString(R.string.pay_method_wx));
        } else if (orderInfoDetail.paymentMethod == 2) {
            tvMethod.setText(getString(R.string.pay_method_ali));
        }
        if (orderInfoDetail.paymentTime > 0)
            tvPayTime.setText(DateUtil.long2Str2(orderInfoDetail.paymentTime, DateUtil.FORMAT_YMDHMS));
        // Enlarges the whole-number part to 18 dp, from just after "¥" up to the dot. "¥123.45"
        // has its dot at index 4, so characters 1–3 ("123") get the span. Amounts without a dot
        // are set unstyled.
        if (tvsum.getVisibility() == View.VISIBLE && orderInfoDetail.paymentAmount != null) {
            String name = "¥" + orderInfoDetail.paymentAmount;
            SpannableString ss = new SpannableString(name);
            int h = name.indexOf(".");
            if (h > 0) {
                ss.setSpan(new AbsoluteSizeSpan(18, true), 1, h, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvsum.setText(ss);
            } else {
                tvsum.setText(name);
            }
        }
        if (status == 3 || status == 7 || status == 11 || status == 15) {
            updateRecyclerStatus();
        }
        if (status == 2 || status == 12) {
            tvCacel.setText(orderInfoDetail.cancelReason);
            // Gravity is picked from the line count inside post, because getLineCount is only
            // meaningful after the text has been laid out.
            tvCacel.post(new Runnable() {
                @Override
                public void run() {
                    if (tvCacel.getLineCount() == 1) {
                        tvCacel.setGravity(21);
                    } else if (tvCacel.getLineCount() > 1) {
                        tvCacel.setGravity(19);
                    }
                }
            });
            tvCancelText.setText(getString(R.string.tv_cacel_));
            tvCircle.setBackground(getDrawable(R.drawable.shape_green_circle));
        }
        if (status == 17) {
            tvCancelText.setText(getString(R.string.close_text_));
            tvCircle.setBackground(getDrawable(R.drawable.shape_d8d8d8_circle));
        }
        // The invoicing time is shown only for invoiceStatus 3, the same case in which setLayout
        // makes its row visible.
        if (mBean.invoiceStatus == 3) {
            tvMakingDate.setText(mBean.invoicingTime);
        }
    }

    /**
     * Derives button labels, colours and section visibility from status, mParentOrderNo,
     * isCanRefund, orderType, isRefund and mBean.invoiceStatus. It sets every view's state on each
     * call, so a reload with a new status fully redraws the screen.
     */
    private void setLayout() {
        llDate.setVisibility(View.VISIBLE);
        llTop.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tvsum.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tvText.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        frameIM.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mParentOrderNo)) {
            tvCancelService.setText(getString(R.string.im_text));
            tvCancelService.setVisibility(status == 15 ? View.VISIBLE : View.GONE);
            llItem.setVisibility(View.GONE);
            llOrderInfo.setVisibility(View.GONE);
        } else {
            tvCancelService.setVisibility((status == 1 || status == 3 || status == 7) ? View.VISIBLE : View.GONE);
            tvIm.setVisibility(View.VISIBLE);
            tvIm.setText(getString(R.string.im_text));
        }
        // Orders without a parent: status 1 shows the pay button, 3 or 7 show reschedule or
        // contact depending on isCanRefund, 11 shows contact, 15 assess, 2/6/10/14/16/17 delete,
        // and 5/9/13 cancel-refund.
        if (TextUtils.isEmpty(mParentOrderNo)) {
            if (status == 1) {
                tvIm.setVisibility(View.GONE);
                tvPay.setTextColor(getColor(R.color.white));
                tvPay.setBackground(getDrawable(R.drawable.shape_bg_login_btn));
                tvPay.setText(getString(R.string.paying_text));
            } else if (status == 3 || status == 7) {
                if (isCanRefund) {
                    tvIm.setText(getString(R.string.im_text));
                    tvCancelService.setText(getString(R.string.refund_text_));
                    tvPay.setTextColor(getColor(R.color.color_FF7D41));
                    tvPay.setBackground(getDrawable(R.drawable.bg_add_house));
                    tvPay.setText(getString(R.string.edit_time_text));
                } else {
                    tvCancelService.setVisibility(View.GONE);
                    tvIm.setVisibility(View.GONE);
                    tvPay.setText(getString(R.string.im_text));
                    tvPay.setTextColor(getColor(R.color.text_999999));
                    tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
                }
            } else if (status == 11) {
                tvIm.setVisibility(View.GONE);
                tvPay.setText(getString(R.string.im_text));
                tvPay.setTextColor(getColor(R.color.text_999999));
                tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
            } else if (status == 15) {
                tvPay.setTextColor(getColor(R.color.color_FF7D41));
                tvPay.setBackground(getDrawable(R.drawable.bg_add_house));
                tvPay.setText(getString(R.string.tv_assess_2));
            } else if (status == 6 || status == 10 || status == 14 || status == 2
                    || status == 16 || status == 17) {
                tvPay.setText(getString(R.string.tv_delete_));
                tvPay.setTextColor(getColor(R.color.text_999999));
                tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
            } else if (status == 5 || status == 9 || status == 13) {
                tvPay.setText(getString(R.string.cancel_refund));
                tvPay.setTextColor(getColor(R.color.color_FF7D41));
                tvPay.setBackground(getDrawable(R.drawable.shape_bg_left_30));
            }
        } else {
            // Parent orders in refund show only the contact button. Otherwise status 3 or 7 shows
            // reschedule, or contact for orderType 3 without refund.
            if (isRefund) {
                tvIm.setVisibility(View.GONE);
                tvPay.setText(getString(R.string.im_text));
                tvPay.setTextColor(getColor(R.color.text_999999));
                tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
            } else {
                if (status == 3 || status == 7) {
                    if (orderType == 3) {
                        if (!isCanRefund) {
                            tvIm.setVisibility(View.GONE);
                            tvCancelService.setVisibility(View.GONE);
                            tvPay.setText(getString(R.string.im_text));
                            tvPay.setTextColor(getColor(R.color.text_999999));
                            tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
                        } else {
                            tvIm.setVisibility(View.GONE);
                            tvCancelService.setVisibility(View.VISIBLE);
                            tvCancelService.setText(getString(R.string.im_text));
                            tvPay.setTextColor(getColor(R.color.color_FF7D41));
                            tvPay.setBackground(getDrawable(R.drawable.bg_add_house));
                            tvPay.setText(getString(R.string.edit_time_text));
                        }
                    } else {
                        tvIm.setVisibility(View.VISIBLE);
                        tvCancelService.setVisibility(View.VISIBLE);
                        tvCancelService.setText(getString(R.string.cancel_text_));
                        tvPay.setTextColor(getColor(R.color.color_FF7D41));
                        tvPay.setBackground(getDrawable(R.drawable.bg_add_house));
                        tvPay.setText(getString(R.string.edit_time_text));
                    }
                }
            }
            // Runs for every parent order after the block above and can override it: status 15
            // always becomes the assess button, and any status other than 3 or 7 becomes contact.
            if (status == 15) {
                tvIm.setVisibility(View.GONE);
                tvPay.setTextColor(getColor(R.color.color_FF7D41));
                tvPay.setBackground(getDrawable(R.drawable.bg_add_house));
                tvPay.setText(getString(R.string.tv_assess_2));
            } else if (status != 3 && status != 7) {
                tvIm.setVisibility(View.GONE);
                tvPay.setText(getString(R.string.im_text));
                tvPay.setTextColor(getColor(R.color.text_999999));
                tvPay.setBackground(getDrawable(R.drawable.bg_left_btn));
            }
        }
        // The blocks below apply whatever the parent case. The track section shows for 3, 7, 11
        // and 15, the cancel header for 2, 12 and 17, and the refund card for 5, 6, 9, 10, 13 and
        // 14.
        llTrail.setVisibility((status == 3 || status == 7 || status == 11 || status == 15) ? View.VISIBLE : View.GONE);
        llInfoLayout.setVisibility((status == 1 || status == 2) ? View.GONE : View.VISIBLE);
        llAssessTop.setVisibility(status == 16 ? View.VISIBLE : View.GONE);
        llCancel2.setVisibility((status == 2 || status == 17 || status == 12) ? View.VISIBLE : View.GONE);
        reReason.setVisibility((status == 2 || status == 12) ? View.VISIBLE : View.GONE);
        llInfo.setVisibility((status == 1 || status == 2 || status == 3 || status == 4 || status == 5
                || status == 6 || status == 17) ? View.GONE : View.VISIBLE);
        llCancel.setVisibility((status == 5 || status == 9 || status == 13 || status == 6
                || status == 10 || status == 14) ? View.VISIBLE : View.GONE);
        reBottom.setVisibility(View.VISIBLE);
        llInfoTwo.setVisibility(View.VISIBLE);
        // The invoice button shows for invoiceStatus 2 or 3. Only 3 also shows the invoicing date
        // and status rows.
        tvMaking.setVisibility(mBean.invoiceStatus == 2 || mBean.invoiceStatus == 3 ? View.VISIBLE : View.GONE);
        reMakingDate.setVisibility(mBean.invoiceStatus == 3 ? View.VISIBLE : View.GONE);
        reMakingStatus.setVisibility(mBean.invoiceStatus == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletion starts only after the user confirms. Cancel just closes the dialog.
     */
    private void showDeleteDialog() {
        new AlertDialog(this).builder().setTitle("")
                .setMsg_(getResources().getString(R.string.delete_order_content))
                .setPositiveButton(getString(R.string.determine), v -> postDelete())
                .setNegativeButton(getString(R.string.cancel), v -> {
                }).show();
    }


    /**
     * The isRequest guard drops repeat taps until the response or error arrives. On success the
     * screen closes through setBack(1), which reports flag=1 and pos so the caller can remove the
     * row.
     */
    private void postDelete() {
        if (isRequest)
            return;
        isRequest = true;
        String post_delete_order = ApiUtil.post_delete_order + "?orderNo=" + orderNo;
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(post_delete_order)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {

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
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    fail(getString(R.string.tips_delete_success));
                                    setBack(1);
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
     * Cancelling a refund first asks for confirmation, then calls postCancelRefund.
     */
    private void postUnRefund() {
        alertDialog = new AlertDialog(mContext).builder().setTitle("")
                .setMsg_(getResources().getString(R.string.unrefund_content))
                .setPositiveButton(getString(R.string.determine), v -> postCancelRefund())
                .setNegativeButton(mContext.getString(R.string.cancel), v -> {
                });
        if (alertDialog != null && !alertDialog.isShow())
            alertDialog.show();
    }

    /**
     * Reloads and marks the order changed only when the success response carries non-empty data.
     */
    private void postCancelRefund() {
        String post_cancel_refund = ApiUtil.post_cancelRefund + "?orderNo=" + orderNo;
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(post_cancel_refund)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {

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
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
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
                    }
                });
    }

    /**
     * Non-OK results are ignored. For OK results, data is read without a null check, so the
     * screens behind these request codes must return an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // After a cancel result the order is marked changed and the countdown stops. Orders
            // without a parent, and orders in status 1, stop here with no further request from
            // this screen.
            case 1003:
            case 1004:
                mChange = true;
                if (timer != null) {
                    timer.cancel();
                }
                if (TextUtils.isEmpty(mParentOrderNo)) {
                    return;
                }
                if (status == 1) {
                    return;
                }
                // Parent orders with a non-empty reason clear changeDate, so it is not sent, and
                // post the cancel as reqType 0.
                reason = "";
                reason = data.getStringExtra("reason");
                if (!TextUtils.isEmpty(reason)) {
                    changeDate = "";
                    isShowModifyDateDialog(0);
                }
                break;
            // The payment or refund result screen sets "change" when the order should be reloaded.
            case 1005:
                if (data.getBooleanExtra("change", false)) {
                    getData();
                }
                break;
        }
    }

    /**
     * Returns while a cancel dialog is already showing. The dialog has one button whose handler
     * does nothing beyond what ServiceCancelDialog does on a click.
     */
    private void showCancelDialog(String msg) {
        if (cancelDialog != null && cancelDialog.isShow())
            return;
        cancelDialog = new ServiceCancelDialog(this).builder().setTitle(getString(R.string.cancel_tip))
                .setMsg(msg)
                .setNegativeButton(getString(R.string.text_), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        cancelDialog.show();
    }

    /**
     * Hides the loading dialog left by isShowModifyDateDialog. An empty result shows nothing,
     * "true" shows the message with the returned date, and anything else shows the standard cancel
     * text.
     */
    private void getPostPon() {
        String url = ApiUtil.get_postpon + "?orderNo=" + orderNo;
        GetAppPayUtil.getInstance().getPostPon(TAG, url, new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String result) {

            }

            @Override
            public void callback1(String result, String date) {
                hideLoadingDialog();
                if ("".equals(result)) {
                    return;
                } else if ("true".equals(result)) {
                    showCancelDialog(getString(R.string.cancle_content_2, date));
                } else {
                    showCancelDialog(getString(R.string.cancel_content));
                }
            }
        });
    }

    /**
     * Drags the floating button. A move of at least 1 px marks a drag and shifts the view by the
     * step delta, clamped to the screen. For example, a left of -10 with width 60 becomes 0–60.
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
                float MovedX = event.getRawX() - x;
                float MovedY = event.getRawY() - y;
                // Because x and y are reset after each move, the 1 px check compares against the
                // previous event, not the press point.
                if (Math.abs(MovedX) >= 1 || Math.abs(MovedY) >= 1) {//过滤容差
                    isMove = true;
                }
                int dx = (int) event.getRawX() - x;
                int dy = (int) event.getRawY() - y;
                Log.e(TAG, "isMove=dx=" + MovedX + ",dy=" + MovedY);
                if (isMove) {
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;

                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                    v.layout(left, top, right, bottom);
                }
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                break;
            default:
                break;
        }

        Log.e(TAG, "isMove=" + isMove);
        // Returning isMove lets the press fall through to the view while not dragging. After a
        // drag, ACTION_UP returns true, so the view never sees that UP and the drag does not count
        // as a click on fl_bulter.
        return isMove;
    }

    /**
     * Delivered on the main thread. An Integer 1 posted while the order awaits payment clears flag
     * and reopens the payment dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer integer) {
        Log.d(TAG, "onEvent code=" + integer);
        if (integer == 1 && status == 1) {
            flag = 0;
            toPay();
        }
    }
}
