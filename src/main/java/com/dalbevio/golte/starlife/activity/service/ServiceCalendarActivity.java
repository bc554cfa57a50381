/*
 * Shows a month calendar for one parent order, colours each day by the status the server reports
 * for it, and lists the visits booked on the chosen day with actions for each visit. The launching
 * intent supplies the order number, date range and counters. The visible range is posted to the
 * calendar endpoint, setData turns the reply into decorators and a selected day, and setdayInfo
 * with getDetail fills the visit list. Calendar taps and month swipes are ignored while isRequest
 * is set. Cancelling or rescheduling goes through a fee check, an optional confirmation and
 * payment screen, and refreshAllData, which clears decorations and reloads the month.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;
import com.dalbevio.golte.starlife.util.calendarview.MaterialCalendarView;
import com.dalbevio.golte.starlife.util.calendarview.decorators.ChangeBackgroundDecorator;
import com.dalbevio.golte.starlife.util.calendarview.decorators.EventDecorator;
import com.dalbevio.golte.starlife.util.calendarview.decorators.OneDayDecorator;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.SelectBottomDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectDateDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectOneDateDialog;
import com.dalbevio.golte.starlife.util.dialog.ServiceCancelDialog;
import com.dalbevio.golte.starlife.util.entry.AssessBean;
import com.dalbevio.golte.starlife.util.entry.BaseDateBean;
import com.dalbevio.golte.starlife.util.entry.RefundBean;
import com.dalbevio.golte.starlife.util.entry.ServiceDayBean;
import com.dalbevio.golte.starlife.util.entry.ServiceNewTimeBean;
import com.dalbevio.golte.starlife.util.entry.post.PostMulDateBean;
import com.dalbevio.golte.starlife.util.entry.post.PostServiceNewDateBean;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

public class ServiceCalendarActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ServiceCalendarActivity";
    /**
     * Request body for the calendar endpoint. orderNo comes from the intent. startDate and endDate
     * start as the intent's min and max dates, and the month-change listener and the first delayed
     * load replace them with entries 1 and 2 of the calendar's getCurrentDates list. postData
     * serialises the whole bean with Gson.
     */
    PostServiceNewDateBean mDateBean;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.iv_back)
    ImageView ivback;
    AlertDialog alertDialog, alertDialog2;
    String parentOrderNo;
    /**
     * The day whose visits are shown. It is set by a tap or by setData picking the first bookable
     * day. It is cleared by a month swipe into another month and by refreshAllData, so that the
     * next setData(0) picks a day again.
     */
    CalendarDay selectDay;

    String minDate, maxDate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_number)
    TextView tvNum;
    /**
     * Holds the date of the last tap or the month last swiped to. The date listener compares its
     * month with the tapped day's month before it adds the white selected-day labels.
     */
    LocalDate instance;
    @BindView(R.id.tv_reserved)
    TextView tvReserved;

    @BindView(R.id.ll_service)
    LinearLayout llService;


    @BindView(R.id.ll_oder)
    LinearLayout llOrder;
    String morderNo;
    @BindView(R.id.ll_booking)
    LinearLayout llBooking;
    @BindView(R.id.tv_booking)
    TextView tvBooking;
    @BindView(R.id.tv_booking_null)
    TextView tvBookingNull;
    @BindView(R.id.ll_bookingnull)
    LinearLayout llBookingNull;
    @BindView(R.id.tv_plus)
    TextView tvPlus;
    @BindView(R.id.tv_serviced)
    TextView tvServiced;

    @BindView(R.id.tv_tips)
    TextView tvTips;
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * listInfo is the list passed to this adapter and is also read by position in the click
     * listener, onActivityResult and postAssess. For that reason updateRecycler refills it in
     * place instead of replacing it. mDays holds the workDays of the last calendar reply and is
     * searched by ISO date string in setData.
     */
    BaseQuickPageAdapter<ServiceDayBean> adapter;
    List<ServiceDayBean> listInfo;
    List<ServiceNewTimeBean.Days> mDays;
    /**
     * Day sets that persist across calendar replies and that the date-tap listener checks to
     * redraw a previously selected day. greyDates gets status 1 days, greyDates2 status 2,
     * pinkDates status 3 and serveredDates status 4. disDays gets status 5 days inside the min–max
     * range; setData only adds to it.
     */
    List<CalendarDay> greyDates = new ArrayList<>();
    List<CalendarDay> greyDates2 = new ArrayList<>();
    List<CalendarDay> pinkDates = new ArrayList<>();
    List<CalendarDay> serveredDates = new ArrayList<>();
    List<CalendarDay> disDays = new ArrayList<>();
    ArrayList<CalendarDay> dates;
    /**
     * Counters from the intent extras "res", "used" and "unused", later refreshed by getNum from
     * residueExperienceNum, usedExperienceNum and usingExperienceNum. res is also returned to the
     * caller as "resnum" by setBack.
     */
    int res = 0;
    int used = 0;
    int unused = 0;
    Context mContext;
    /**
     * Values shared by the cancel and reschedule flow. changeDate is "date area" from a date
     * dialog. reason is the text from the cancel-reason screen. isShowModifyDateDialog and
     * modifyBill put each into the request body only when it is non-empty.
     */
    String changeDate, reason;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Day of the visit being cancelled or rescheduled, parsed from its expectDeliveryTime.
     * refreshAllData removes it from pinkDates so that the day loses its booked styling before the
     * reload.
     */
    CalendarDay cancelDay;
    /**
     * Intent extra "type", defaulting to 1. After a fee-free cancellation check, types 3 and 4 go
     * to getPostPon and all other values show the cancel dialog at once.
     */
    int type;
    private ServiceCancelDialog cancelDialog;
    int orderType, goodsType;
    /**
     * Both permissions in this array are checked and requested together before dialing, so
     * callPhone dials only when both are held.
     */
    String[] READ_PHONE_STATE = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    //日历不可再点击
    boolean isRequest = false;
    /**
     * Intent extra "is". When it is true, setNum and refreshAllData show the empty booking row,
     * setUI(1) only hides the order panel, and visit buttons are reduced to consulting or rating.
     */
    boolean isRefund;
    @BindView(R.id.tv_go)
    TextView tvGo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_calendar);
        ButterKnife.bind(this);
        mContext = this;
        EventBus.getDefault().register(this);
        initView();
        inicalendar();
    }

    /**
     * Reads the launch extras into the fields and the request bean, draws the counters, and builds
     * the visit adapter and its button handling. The calendar itself is set up afterwards in
     * inicalendar.
     */
    private void initView() {
        tvTitle.setText("服务日历");
        tvReserved.setOnClickListener(this);
        ivback.setOnClickListener(this);
        tvGo.setOnClickListener(this);
        Intent intent = getIntent();
        maxDate = intent.getStringExtra("maxdate");
        minDate = intent.getStringExtra("mindate");
        parentOrderNo = intent.getStringExtra("orderNo");
        type = intent.getIntExtra("type", 1);
        isRefund = intent.getBooleanExtra("is", false);
        mDateBean = new PostServiceNewDateBean();
        mDateBean.orderNo = parentOrderNo;
        mDateBean.startDate = minDate;
        mDateBean.endDate = maxDate;
        res = intent.getIntExtra("res", 0);
        used = intent.getIntExtra("used", 0);
        unused = intent.getIntExtra("unused", 0);
        setNum();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listInfo = new ArrayList<>();
        // Binds one visit row. The time, goods name and either the staff name with an optional
        // avatar or a plain booked status are shown. The button set then depends on orderStatus,
        // isRefund, orderType and isCanRefund, and the click listener below dispatches on the same
        // fields.
        adapter = new BaseQuickPageAdapter<ServiceDayBean>(this, R.layout.item_service_calendar_layout, listInfo) {
            @Override
            public void convert(BaseViewHolder helper, ServiceDayBean item) {
                helper.setText(R.id.tv_time, item.serviceTime);
                helper.setText(R.id.tv_name, item.goodsName);
                if (!TextUtils.isEmpty(item.staffName)) {
                    helper.setText(R.id.tv_text, "服务人员");
                    helper.setText(R.id.tv_staff, item.staffName);
                    if (!TextUtils.isEmpty(item.staffAvatarAddress)) {
                        helper.setVisibility(R.id.icon, View.VISIBLE);
                        helper.setImageServiceUrl(R.id.icon, item.staffAvatarAddress, 0);
                    } else {
                        helper.setVisibility(R.id.icon, View.GONE);
                    }
                } else {
                    helper.setText(R.id.tv_text, "预约状态");
                    helper.setText(R.id.tv_staff, "已预约");
                    helper.setVisibility(R.id.icon, View.GONE);
                }
                // tv_click is made visible first and each branch that should not offer it hides it
                // again. It stays visible for status 3/7 visits outside the refund and orderType 3
                // cases, and for status 15 visits.
                helper.setVisibility(R.id.tv_click, View.VISIBLE);
                // Visits with orderStatus 3 or 7 can be rescheduled. While isRefund is set, only a
                // greyed consult button remains. For orderType 3, isCanRefund decides between
                // consult-only and consult plus edit-time. Other order types get edit-time plus
                // cancel.
                if (item.orderStatus == 3 || item.orderStatus == 7) {
                    if (isRefund) {
                        helper.setVisibility(R.id.tv_cancel_service, View.GONE);
                        helper.setVisibility(R.id.tv_click, View.GONE);//退改期间，按钮置灰，只显示咨询
                        helper.setText(R.id.tv_click_, getString(R.string.im_text));
                        helper.setTextColor(R.id.tv_click_, R.color.text_999999);
                        helper.setBackgroundDrable(R.id.tv_click_, getDrawable(R.drawable.bg_left_btn));
                    } else if (item.orderType == 3) {
                        if (!item.isCanRefund) {
                            helper.setVisibility(R.id.tv_cancel_service, View.GONE);
                            helper.setVisibility(R.id.tv_click, View.GONE);
                            helper.setText(R.id.tv_click_, getString(R.string.im_text));
                            helper.setTextColor(R.id.tv_click_, R.color.text_999999);
                            helper.setBackgroundDrable(R.id.tv_click_, getDrawable(R.drawable.bg_left_btn));
                        } else {
                            helper.setVisibility(R.id.tv_cancel_service, View.VISIBLE);
                            helper.setText(R.id.tv_cancel_service, getString(R.string.im_text));
                            helper.setTextColor(R.id.tv_cancel_service, R.color.text_999999);
                            helper.setBackgroundDrable(R.id.tv_cancel_service, getDrawable(R.drawable.bg_left_btn));
                            helper.setVisibility(R.id.tv_click, View.GONE);
                            helper.setVisibility(R.id.tv_click_, View.VISIBLE);
                            helper.setText(R.id.tv_click_, getString(R.string.edit_time_text));
                            helper.setTextColor(R.id.tv_click_, R.color.color_FF7D41);
                            helper.setBackgroundDrable(R.id.tv_click_, getDrawable(R.drawable.shape_bg_left_30));
                        }
                    } else {
                        helper.setText(R.id.tv_click_, getString(R.string.edit_time_text));
                        helper.setTextColor(R.id.tv_click_, R.color.color_FF7D41);
                        helper.setBackgroundDrable(R.id.tv_click_, getDrawable(R.drawable.shape_bg_left_30));
                        helper.setVisibility(R.id.tv_cancel_service, View.VISIBLE);
                        helper.setText(R.id.tv_cancel_service, getString(R.string.cancel_text_));
                        helper.setTextColor(R.id.tv_cancel_service, R.color.text_999999);
                        helper.setBackgroundDrable(R.id.tv_cancel_service, getDrawable(R.drawable.bg_left_btn));
                    }
                } else if (item.orderStatus == 15) {//待评价
                    helper.setVisibility(R.id.tv_cancel_service, View.GONE);
                    helper.setText(R.id.tv_click_, getString(R.string.tv_assess_2));
                    helper.setTextColor(R.id.tv_click_, R.color.color_FF7D41);
                    helper.setBackgroundDrable(R.id.tv_click_, getDrawable(R.drawable.shape_bg_left_30));
                } else {
                    helper.setVisibility(R.id.tv_cancel_service, View.GONE);
                    helper.setVisibility(R.id.tv_click, View.GONE);
                    helper.setText(R.id.tv_click_, getString(R.string.im_text));
                    helper.setTextColor(R.id.tv_click_, R.color.text_999999);
                    helper.setBackgroundDrable(R.id.tv_click_, getDrawable(R.drawable.bg_left_btn));
                }
                // The divider under a row is hidden only for the last item in listInfo, located
                // with indexOf on the bound item.
                if (listInfo.indexOf(item) == listInfo.size() - 1) {
                    helper.setVisibility(R.id.v_line, View.GONE);
                } else {
                    helper.setVisibility(R.id.v_line, View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The listener receives the tapped child view and the row position. The position indexes
        // listInfo, which is the list the adapter is showing.
        adapter.setOnItemClickListener((view, position) -> {
            switch (view.getId()) {
                case R.id.tv_click:
                    String phone = listInfo.get(position).afterSalePhone;
                    callPhone(phone);
                    break;
                // Cancel opens the reason screen with request code 1004 and passes the row
                // position. onActivityResult uses that position to read the order and start the
                // fee check with reqType 0. orderType 3 visits dial the after-sale number instead.
                case R.id.tv_cancel_service:
                    orderType = 1;
                    ServiceDayBean info = listInfo.get(position);
                    if (info.orderType == 3){
                        callPhone(info.afterSalePhone);
                        return;
                    }
                    // expectDeliveryTime is expected to hold an ISO yyyy-MM-dd date followed by a
                    // space. If no space is present, indexOf returns -1 and substring throws.
                    int index = info.expectDeliveryTime.indexOf(" ");
                    cancelDay = CalendarDay.from(LocalDate.parse(info.expectDeliveryTime.substring(0, index)));
                    Intent intent1 = new Intent(this, ServiceCancelReasonActivity.class);
                    intent1.putExtra("orderNo", info.orderNo);
                    intent1.putExtra("pos", position);
                    intent1.putExtra("type", 2);//取消类型
                    startActivityForResult(intent1, 1004);
                    break;
                case R.id.tv_click_:
                    ServiceDayBean info1 = listInfo.get(position);
                    // In refund mode the main button either rates a status 15 visit or dials the
                    // after-sale number. The reschedule path below is never reached then.
                    if (isRefund) {
                        if (info1.orderStatus == 15) {//评价
                            getAssessData(position);
                            return;
                        }
                        callPhone(info1.afterSalePhone);
                        return;
                    }
                    int indexEdit = info1.expectDeliveryTime.indexOf(" ");
                    String date = info1.expectDeliveryTime.substring(0, indexEdit);
                    // For orderType 3, a visit that cannot be refunded only offers a call, and a
                    // status 3/7 visit opens the single-date reschedule dialog. Other orderType 3
                    // statuses fall through to the shared checks below.
                    if (info1.orderType == 3) {
                        if (!info1.isCanRefund) {
                            callPhone(info1.afterSalePhone);
                            return;
                        }
                        if (info1.orderStatus == 3 || info1.orderStatus == 7) {//改约
                            cancelDay = CalendarDay.from(LocalDate.parse(date));
                            initDateDialog(info1.orderNo, info1.orderType);
                            return;
                        }
                    }
                    if (info1.orderStatus == 3 || info1.orderStatus == 7) {//改约
                        cancelDay = CalendarDay.from(LocalDate.parse(date));
                        initDateDialog(info1.orderNo, info1.orderType);
                    } else if (info1.orderStatus == 15) {//评价
                        getAssessData(position);
                    } else {
                        callPhone(info1.afterSalePhone);
                    }
                    break;
            }
        });
    }

    /**
     * Writes the three counter texts. Each formatted string has the first occurrence of its number
     * coloured. For example, with unused = 4 the span covers the first "4" in order_tips, one
     * character long. The same res text goes into both booking rows, and only one row is visible.
     */
    private void setNum() {
        String descrip = getString(R.string.order_tips, unused);
        SpannableStringBuilder style = new SpannableStringBuilder(descrip);
        String dayValue = "" + unused;
        int start = descrip.indexOf(dayValue);
        style.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), start, start + dayValue.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPlus.setText(style);
        String descrip1 = getString(R.string.order_tips_1, used);
        SpannableStringBuilder style3 = new SpannableStringBuilder(descrip1);
        String dayValue3 = "" + used;
        int start2 = descrip1.indexOf(dayValue3);
        style3.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), start2, start2 + dayValue3.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvServiced.setText(style3);
        String descrip2 = getString(R.string.order_tips_2, res);
        SpannableStringBuilder style2 = new SpannableStringBuilder(descrip2);
        String dayValue2 = "" + res;
        int start1 = descrip2.indexOf(dayValue2);
        style2.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), start1, start1 + dayValue2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBooking.setText(style2);
        tvBookingNull.setText(style2);
        // A booking row is offered only while res is positive and the order is not in refund.
        // Otherwise the alternative row is shown.
        if (res <= 0 || isRefund) {
            llBooking.setVisibility(View.GONE);
            llBookingNull.setVisibility(View.VISIBLE);
        } else {
            llBooking.setVisibility(View.VISIBLE);
            llBookingNull.setVisibility(View.GONE);
        }


    }

    /**
     * Shown when the phone permissions are denied. The positive button calls goSetting, and the
     * negative button only closes the dialog.
     */
    private void showPhoneSettingDialog() {
        alertDialog2 = new AlertDialog(mContext).builder()
                .setTitle("")
                .setMsg_(getResources().getString(R.string.tips_content_phone))
                .setPositiveButton("去设置", v -> goSetting())
                .setNegativeButton("忽略", v -> {

                });
        if (alertDialog2 != null) {
            if (!alertDialog2.isShow()) {
                alertDialog2.show();
            }
        }
    }

    SelectDateDialog Datedialog;
    SelectOneDateDialog oneDateDialog;

    /**
     * orderType 3 uses the one-date dialog, and the chosen date and area go straight to
     * singleDateDialog. Other types use the multi-date dialog, remember the order in morderNo, and
     * run the fee check with reqType 1, which means a reschedule.
     */
    private void initDateDialog(String orderNo, int orderType) {
        if (orderType == 3) {
            BaseDateBean baseDateBean = new BaseDateBean();
            baseDateBean.orderNo = orderNo;
            baseDateBean.flag = 1;
            baseDateBean.maxdate = maxDate;
            oneDateDialog = new SelectOneDateDialog(this, baseDateBean, (date, area, bigOrder) -> {
                if (TextUtils.isEmpty(date) || TextUtils.isEmpty(area)) {
                    return;
                }
                if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(area)) {
                    // changeDate joins date and area with a single space and is sent as-is as a
                    // query parameter by singleDateDialog.
                    changeDate = date + " " + area;
                    singleDateDialog(orderNo);
                } else {
                    fail("请选择服务时间段");
                }
            });
            if (oneDateDialog != null && !oneDateDialog.isShowing()) {
                oneDateDialog.show();
            }
        } else {
            PostMulDateBean bean_1 = new PostMulDateBean();
            bean_1.orderNo = orderNo;
            Datedialog = new SelectDateDialog(this, null, bean_1, maxDate, (date, area, bigOrder) -> {
                if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(area)) {
                    changeDate = date + " " + area;
                    morderNo = orderNo;
                    isShowModifyDateDialog(1);
                }
            });
            if (Datedialog != null && !Datedialog.isShowing()) {
                Datedialog.show();
            }
        }
    }

    /**
     * Reschedules an orderType 3 visit with a GET carrying orderNo and changeDate. A success flag
     * of 1 reports success and reloads the month through refreshAllData(0) with the counters
     * unchanged. A flag of 0 shows errorMsg. Network errors are only logged.
     */
    private void singleDateDialog(String orderno) {
        String url = ApiUtil.get_refund_single + "?orderNo=" + orderno + "&changeDate=" + changeDate;
        OkHttpUtils.get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // success is parsed as an integer. A missing or non-numeric value throws,
                        // and the exception is sent to UMCrash, so nothing is shown.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                int value = Integer.parseInt(success);
                                if (value == 0) {
                                    String errmsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errmsg);
                                } else if (value == 1) {
                                    fail("改约成功!");
                                    refreshAllData(0);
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
     * Fee check before a change. reqType 0 is a cancellation, started from the reason screen, and
     * reqType 1 is a reschedule, started from the multi-date dialog. A reply whose data carries
     * defaultFee leads to the confirmation dialog. An empty or "null" data means no fee, and the
     * change is finished here.
     */
    private void isShowModifyDateDialog(int reqType) {
        // The loading dialog is hidden on error, on failure, when a fee is shown, and on the
        // cancel paths. After a fee-free reschedule it stays up until postData's reply hides it.
        showLoadingDialog("");
        JSONObject jsonObject = new JSONObject();
        try {

            // The body is built from the shared fields. onActivityResult clears changeDate before
            // a cancel and postData clears reason after each reload, so only the field belonging
            // to the current flow is normally present.
            if (!TextUtils.isEmpty(reason)) {
                jsonObject.put("cancelReason", reason);
            }
            if (!TextUtils.isEmpty(changeDate)) {
                jsonObject.put("changeDate", changeDate);
            }
            jsonObject.put("orderNo", morderNo);
            jsonObject.put("reqType", reqType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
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
                                String success = JsonUtils.getFieldValue(response, "success");
                                int value = Integer.parseInt(success);
                                if (value == 0) {
                                    hideLoadingDialog();
                                    String errmsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errmsg);
                                } else if (value == 1) {
                                    String dataInfo = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(dataInfo) && !TextUtils.equals("null", dataInfo)) {
                                        hideLoadingDialog();
                                        String defaultFee = JsonUtils.getFieldValue(dataInfo, "defaultFee");
                                        // lackTime must be numeric or parsing throws into the
                                        // catch below. It is passed as the day count formatted
                                        // into the confirmation text together with defaultFee. The
                                        // dialog opens only when defaultFee is non-empty.
                                        int lackTime = Integer.parseInt(JsonUtils.getFieldValue(dataInfo, "lackTime"));
                                        if (!TextUtils.isEmpty(defaultFee)) {
                                            showModifyDate(defaultFee, lackTime, reqType);
                                        }
                                    } else {
                                        // A fee-free cancellation shows the cancel dialog
                                        // directly, except for screen types 3 and 4, which first
                                        // ask getPostPon which message to show.
                                        if (reqType == 0) {
                                            if (type != 3 && type != 4) {
                                                hideLoadingDialog();
                                                showCancelDialog(getString(R.string.cancel_content));
                                            } else {
                                                getPostPon();
                                            }
                                        } else {
                                            fail("改约成功!");
                                            refreshAllData(0);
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
     * Reloads the details of the visits already listed. It is used after a rating so that the
     * row's status and buttons update. For orders A and B, the builder yields "A,B," and the last
     * character is dropped, giving "A,B".
     */
    private void refreshData() {
        StringBuilder stringBuilder = new StringBuilder();
        for (ServiceDayBean item : listInfo) {
            stringBuilder.append(item.orderNo).append(",");
        }
        String orderNos = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
        getDetail(orderNos);
    }

    /**
     * Asks the user to accept the fee. If a previous confirmation is still showing, the call
     * returns so that two dialogs are not stacked. The title is the edit-time text for reqType 1
     * and the cancel text otherwise. Confirming calls modifyBill with the same reqType.
     */
    private void showModifyDate(String defaultFee, int day, int reqType) {
        if (alertDialog != null) {
            if (alertDialog.isShow()) {
                return;
            }
        }
        String msg = getString(R.string.cancle_content, day, defaultFee);
        String text = mContext.getString(R.string.cancel_text_);
        text = reqType == 1 ? mContext.getString(R.string.edit_time_text) : text;
        alertDialog = new AlertDialog(mContext).builder()
                .setTitle(text)
                .setMsg_(msg)
                .setPositiveButton(getString(R.string.determine), v -> modifyBill(reqType))
                .setNegativeButton(mContext.getString(R.string.cancel), v -> {
                });
        if (alertDialog != null) {
            if (!alertDialog.isShow()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Submits the fee-bearing change with the same body fields as the fee check, but to the bill
     * endpoint. A successful reply's data becomes a RefundBean that opens the payment screen with
     * "from" set to reqType, under request code 1005. No loading dialog is used here.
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
            jsonObject.put("orderNo", morderNo);
            jsonObject.put("reqType", reqType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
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
                                String success = JsonUtils.getFieldValue(response, "success");
                                int value = Integer.parseInt(success);
                                if (value == 0) {
                                    String errmsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errmsg);
                                } else if (value == 1) {
                                    String dataInfo = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(dataInfo)) {
                                        RefundBean item = JsonUtils.parseJsonToBean(dataInfo, RefundBean.class);
                                        Intent intent = new Intent(mContext, ToPayedActivity.class);
                                        intent.putExtra("data", item);
                                        intent.putExtra("from", reqType);
                                        startActivityForResult(intent, 1005);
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
     * An empty number shows a message and stops. Otherwise dialing waits for both permissions in
     * READ_PHONE_STATE. A denial offers the settings dialog, and the always-denied callback does
     * nothing.
     */
    private void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            fail("联系电话为空");
            return;
        }
        if (isPermissions(READ_PHONE_STATE)) {
            callPhone2(phone);
        } else {
            HiPermissions(READ_PHONE_STATE, new PermissionQuestListener() {
                @Override
                public void onGranted() {

                    callPhone2(phone);
                }

                @Override
                public void onDenied(List<String> deniedPermissionList) {
                    showPhoneSettingDialog();
                }

                @Override
                public void onAlwaysDeniedData() {
                }
            });
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void callPhone2(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Registers the day-tap and month-swipe listeners, applies the min/max range, and schedules
     * the first calendar request. All later reloads go through postData.
     */
    private void inicalendar() {
        calendarView.setShowOtherDates(7);
        instance = LocalDate.now();
        // A tap restores the old selected day's normal decorations, adds white labels to the new
        // day when it is in the month held by instance, and then shows that day's visits through
        // setData(1).
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (isRequest) {
                return;
            }
            // The previously selected day was drawn with white text by setDays. Re-adding its
            // background and coloured label from whichever persistent list holds it returns it to
            // its normal look.
            if (serveredDates != null && serveredDates.size() > 0 && serveredDates.contains(selectDay)) {
                List<CalendarDay> list = new ArrayList<>();
                list.add(selectDay);
                setOneDayDecorator(1, "已服务", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_47474C), list, 4);
            }
            if (pinkDates != null && pinkDates.size() > 0 && pinkDates.contains(selectDay)) {
                List<CalendarDay> list = new ArrayList<>();
                list.add(selectDay);
                setOneDayDecorator(1, "已约", getColor(R.color.pink_tra), getColor(R.color.color_FF7D41), list, 3);
            }
            if (greyDates2 != null && greyDates2.size() > 0 && greyDates2.contains(selectDay)) {
                List<CalendarDay> list = new ArrayList<>();
                list.add(selectDay);
                setOneDayDecorator(1, "约满", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_D1D2D5), list, 2);
            }
            if (greyDates != null && greyDates.size() > 0 && greyDates.contains(selectDay)) {
                List<CalendarDay> list = new ArrayList<>();
                list.add(selectDay);
                fail("节假日不可约");
                setOneDayDecorator(1, "", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_D1D2D5), list, 1);
            }
            selectDay = date;
            calendarView.setSelectedDate(date);
            // Both sides are month numbers: CalendarDay.getMonth is compared with the int value of
            // LocalDate's Month.
            if (date.getMonth() == instance.getMonth().getValue()) {//当前显示月
                if (serveredDates != null && serveredDates.size() > 0 && serveredDates.contains(date)) {
                    List<CalendarDay> list = new ArrayList<>();
                    list.add(date);
                    setDays(1, "已服务", getColor(R.color.white), list, 4);
                }
                if (pinkDates != null && pinkDates.size() > 0 && pinkDates.contains(date)) {
                    List<CalendarDay> list = new ArrayList<>();
                    list.add(date);
                    setDays(1, "已约", getColor(R.color.white), list, 3);
                }
                if (greyDates2 != null && greyDates2.size() > 0 && greyDates2.contains(date)) {
                    List<CalendarDay> list = new ArrayList<>();
                    list.add(date);
                    setDays(1, "约满", getColor(R.color.white), list, 2);
                }
                if (greyDates != null && greyDates.size() > 0 && greyDates.contains(date)) {
                    List<CalendarDay> list = new ArrayList<>();
                    list.add(date);
                    setDays(1, "", getColor(R.color.white), list, 1);
                }
            }
            // The list is hidden with setUI(0) before setData(1) looks up the day in mDays. A day
            // missing from mDays therefore leaves only the tips shown.
            instance = LocalDate.from(date.getDate());

            setUI(0);
            setData(1);
        });
        // A month swipe reloads data for the new range. A selected day from another month is
        // dropped so that setData(0) selects the first bookable day of the new month. The
        // decorators are removed because postData's reply redraws them all.
        calendarView.setOnMonthChangedListener((widget, date) -> {
            if (isRequest) {
                return;
            }
            CalendarDay currentDate = widget.getCurrentDate();
            List<CalendarDay> list = calendarView.getCurrentDates(currentDate);
            // Lists with two or fewer entries leave the request unsent. Entries 1 and 2 supply the
            // start and end dates in ISO text.
            if (list.size() > 2) {
                if (selectDay != null && selectDay.getMonth() != date.getMonth()) {
                    selectDay = null;
                }
                instance = LocalDate.from(date.getDate());
                calendarView.removeDecorators();
                mDateBean.startDate = list.get(1).getDate().toString();
                mDateBean.endDate = list.get(2).getDate().toString();
                postData();
            }
        });
        // The range is applied only when both extras are present. LocalDate.parse throws on text
        // that is not ISO yyyy-MM-dd.
        if (!TextUtils.isEmpty(maxDate) && !TextUtils.isEmpty(minDate)) {
            LocalDate maxdate = LocalDate.parse(maxDate);
            LocalDate mindate = LocalDate.parse(minDate);
            calendarView.state().edit()
                    .setMinimumDate(mindate)
                    .setMaximumDate(maxdate)
                    .commit();
        }
        // The first load runs 300 ms later on the Handler created here. It reads the calendar's
        // current dates the same way as the month listener, and returns if the list is empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CalendarDay currentDate = calendarView.getCurrentDate();
                List<CalendarDay> list = calendarView.getCurrentDates(currentDate);
                if (list.size() == 0) {
                    return;
                }
                if (list.size() > 2) {
                    mDateBean.startDate = list.get(1).getDate().toString();
                    mDateBean.endDate = list.get(2).getDate().toString();
                    postData();
                }
            }
        }, 300);
    }

    /**
     * Adds a background and a coloured label for each day in list. The last argument carries the
     * same number as the day status mapped in setData: 1 grey, 2 full, 3 booked, 4 served.
     */
    private void setOneDayDecorator(String descrip, int color_bg, int color_day, List<CalendarDay> list,
                                    int pink) {
        calendarView.addDecorators(
                new ChangeBackgroundDecorator(color_bg, list),
                new EventDecorator(descrip, color_day, list, pink)
        );
    }

    /**
     * Same as the overload above, but EventDecorator gets its 5-argument form with 1 as the first
     * argument. This is used when redrawing a single previously selected day.
     */
    private void setOneDayDecorator(int show, String descrip, int color_bg, int color_day, List<CalendarDay> list,
                                    int pink) {
        calendarView.addDecorators(
                new ChangeBackgroundDecorator(color_bg, list),
                new EventDecorator(1, descrip, color_day, list, pink)
        );
    }

    /**
     * Adds only a label and its colour, with no background. It is called with white for the
     * selected day, whose background comes from the calendar's selection.
     */
    private void setDays(int show, String descrip, int color_day, List<CalendarDay> list, int pink) {
        calendarView.addDecorators(new EventDecorator(show, descrip, color_day, list, pink));

    }

    /**
     * isRequest blocks both calendar listeners until the reply is handled. It is reset on error,
     * on an expired token, and at the end of onResponse, which also runs after a parsing
     * exception. reason is cleared so that a later reschedule body does not carry an old cancel
     * reason.
     */
    private void postData() {
        isRequest = true;
        reason = "";
        Log.e(TAG, "data=" + new Gson().toJson(mDateBean));
        OkHttpUtils.postString()
                .tag(TAG)
                .url(ApiUtil.post_service_calendar_new)
                .headers(HttpUtils.Instance().getHeaders())
                .content(new Gson().toJson(mDateBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        isRequest = false;
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                int value = Integer.parseInt(success);
                                if (value == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    // An expired token shows the refresh dialog and returns early,
                                    // so isRequest must be cleared before the return.
                                    if ("token_expired".equals(errorCode)) {
                                        isRequest = false;
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    String errmsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errmsg);
                                } else {
                                    String dataBean = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(dataBean)) {
                                        ServiceNewTimeBean bean = JsonUtils.parseJsonToBean(dataBean, ServiceNewTimeBean.class);
                                        if (bean != null) {
                                            mDays = bean.workDays;
                                            // setData(0) rebuilds the decorators from the new
                                            // workDays and chooses or refreshes the selected day.
                                            setData(0);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                        isRequest = false;
                    }
                });
    }

    /**
     * type 0 shows the service panel with the tips. Type 1 shows only the order panel. Type 2
     * shows the service panel with the visit list. In refund mode, type 1 only hides the order
     * panel and leaves the other views as they were.
     */
    private void setUI(int type) {
        if (isRefund && type == 1) {
            llOrder.setVisibility(View.GONE);
            return;
        }
        llOrder.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        llService.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        tvTips.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A day with no visits shows the order panel with a highlighted res count when res is
     * positive, and the tips otherwise. A day with visits shows the list panel and fetches the
     * details of the day's orders as a comma-joined list.
     */
    private void setdayInfo(List<ServiceNewTimeBean.Days.OrderNo> dayOrders) {
        if (dayOrders == null || dayOrders.size() == 0) {
            if (res > 0) {
                String text = getString(R.string.order_tips_3, res);
                Spannable styledText = new SpannableString(text);
                // The span runs from the first occurrence of res to the end of the text, not just
                // over the number.
                styledText.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), text.indexOf("" + res),
                        text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvNum.setText(styledText);
                setUI(1);
            } else {
                setUI(0);
            }

        } else {
            setUI(2);

            StringBuilder stringBuilder = new StringBuilder();
            for (ServiceNewTimeBean.Days.OrderNo item : dayOrders) {
                stringBuilder.append(item.orderNo).append(",");
            }
            String orderNos = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
            getDetail(orderNos);
        }

    }

    /**
     * select 1 handles a day tap: it finds selectDay in mDays and shows its visits. select 0
     * handles a new calendar reply: it rebuilds the status lists, draws the decorators, and
     * selects a day. With mDays null, nothing happens.
     */
    private void setData(int select) {
        if (mDays != null && select == 1) {//刷新点击发生变化时
            for (ServiceNewTimeBean.Days bean : mDays) {
                if (bean.date.equals(selectDay.getDate().toString())) {
                    List<ServiceNewTimeBean.Days.OrderNo> dayOrders = bean.dayOrders;
                    setdayInfo(dayOrders);
                    break;
                }
            }
        } else if (mDays != null && select == 0) {//刷新月份时
            // These local lists hold only this reply. serveredDates and greyDates share names with
            // fields, so "this." marks the persistent copies below.
            List<CalendarDay> listBlue = new ArrayList<>();
            List<CalendarDay> listPink = new ArrayList<>();
            List<CalendarDay> serveredDates = new ArrayList<>();
            List<CalendarDay> greyDates = new ArrayList<>();
            CalendarDay day = selectDay;
            List<ServiceNewTimeBean.Days.OrderNo> orderNo = new ArrayList<>();
            LocalDate now = LocalDate.now();
            for (ServiceNewTimeBean.Days bean : mDays) {
                LocalDate date = LocalDate.parse(bean.date);
                // Only when no day is selected, the first day with status 0 that is today or later
                // becomes the candidate selection, together with its orders. Comparing with now's
                // ISO string covers today, and isAfter covers later days.
                if (day == null && bean.status == 0 && (bean.date.equals(now.toString()) || date.isAfter(now))) {
                    day = CalendarDay.from(date);
                    orderNo = bean.dayOrders;
                }
                // Status 5 days are collected only when they fall within minDate and maxDate
                // inclusive. Both strings are parsed for every such day, so they must be set
                // whenever a status 5 day arrives.
                if (bean.status == 1) {//不可服务
                    greyDates.add(CalendarDay.from(date));
                } else if (bean.status == 2) {//约满
                    listBlue.add(CalendarDay.from(date));
                } else if (bean.status == 3) {
                    listPink.add(CalendarDay.from(date));
                } else if (bean.status == 4) {
                    serveredDates.add(CalendarDay.from(date));
                } else if (bean.status == 5 && (bean.date.equals(minDate) || bean.date.equals(maxDate) || (date.isAfter(LocalDate.parse(minDate)) && date.isBefore(LocalDate.parse(maxDate)))))
                {
                    disDays.add(CalendarDay.from(date));
                }
            }
            // The grey and full days are merged into the persistent lists that the tap listener
            // consults, so days from earlier replies stay known.
            if (!this.greyDates.containsAll(greyDates)) {
                this.greyDates.addAll(greyDates);
            }
            if (!this.greyDates2.containsAll(listBlue)) {
                this.greyDates2.addAll(listBlue);
            }
            // The selected day is taken out of the first list that holds it, so that it is not
            // drawn with normal colours now. The white label for it is added further down.
            if (selectDay != null) {
                if (listPink.contains(selectDay)) {
                    listPink.remove(selectDay);
                } else if (this.greyDates2.contains(selectDay)) {
                    this.greyDates2.remove(selectDay);
                } else if (serveredDates.contains(selectDay)) {
                    serveredDates.remove(selectDay);
                } else if (this.greyDates.contains(selectDay)) {
                    this.greyDates.remove(selectDay);
                }
            }

            if (!this.pinkDates.containsAll(listPink) && listPink.size() > 0) {
                this.pinkDates.addAll(listPink);
            }
            if (!this.serveredDates.containsAll(serveredDates) && serveredDates.size() > 0) {
                this.serveredDates.addAll(serveredDates);
            }

            // The grey decorators use the whole persistent list. Booked, served and full
            // decorators use only this reply's lists, and status 5 days get a grey label only,
            // with no background.
            if (this.greyDates.size() > 0) {
                setOneDayDecorator("", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_D1D2D5), this.greyDates, 1);
            }
            if (listPink.size() > 0) {
                Log.e(TAG, "1111listpink=" + listPink);
                setOneDayDecorator("已约", getColor(R.color.pink_tra), getColor(R.color.color_FF7D41), listPink, 3);
            }
            if (serveredDates.size() > 0) {
                setOneDayDecorator("已服务", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_47474C), serveredDates, 4);
            }
            if (disDays.size() > 0) {
                calendarView.addDecorator(new EventDecorator(getColor(R.color.grey_E7E7E7), disDays,5));
            }
            if (listBlue.size() > 0) {
                setOneDayDecorator("约满", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_D1D2D5), listBlue, 2);
            }
            // An existing selection keeps its white label: for served days, and for booked days,
            // which are also re-selected in the widget. Its visits are then shown through
            // setdayInfo.
            if (selectDay != null) {
                for (ServiceNewTimeBean.Days bean3 : mDays) {
                    if (bean3.date.equals(selectDay.getDate().toString())) {
                        if (this.serveredDates != null && this.serveredDates.size() > 0 && this.serveredDates.contains(selectDay)) {
                            List<CalendarDay> list = new ArrayList<>();
                            list.add(selectDay);
                            setDays(select == 1 ? 1 : 0, "已服务", getColor(R.color.white), list, 4);
                        }
                        if (this.pinkDates != null && this.pinkDates.size() > 0 && this.pinkDates.contains(selectDay)) {
                            calendarView.setSelectedDate(selectDay);
                            List<CalendarDay> list = new ArrayList<>();
                            list.add(selectDay);
                            Log.e(TAG, "2222sele=" + selectDay);
                            setDays(select == 1 ? 1 : 0, "已约", getColor(R.color.white), list, 3);
                        }
                        List<ServiceNewTimeBean.Days.OrderNo> dayOrders = bean3.dayOrders;
                        setdayInfo(dayOrders);
                        break;
                    }
                }

            } else if (day != null) {//定位到第一个可约日期
                // With no earlier selection, the first bookable day found above is selected and
                // its orders are shown.
                calendarView.setSelectedDate(day);
                setdayInfo(orderNo);
                selectDay = day;
            }
        }
    }


    /**
     * Fetches visit details for a comma-separated order list. An empty result falls back to the
     * tips view, and a non-empty one replaces the listed rows. Replies with success other than 1
     * and network errors change nothing on screen.
     */
    private void getDetail(String orderNos) {
        String url = ApiUtil.get_order_detail_calendar + "?orderNos=" + orderNos;
        OkHttpUtils.get()
                .tag(TAG)
                .url(url)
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
                                String success = JsonUtils.getFieldValue(response, "success");
                                int value = Integer.parseInt(success);
                                if (value == 1) {
                                    String dataBean = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(dataBean)) {
                                        List<ServiceDayBean> items = JsonUtils.parseJsonToList(dataBean, new TypeToken<List<ServiceDayBean>>() {
                                        }.getType());
                                        if (items.size() == 0) {
                                            setUI(0);
                                        } else {
                                            updateRecycler(items);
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
     * listInfo is refilled in place rather than replaced, because the adapter and the click
     * handlers hold this same list.
     */
    private void updateRecycler(List<ServiceDayBean> items) {
        this.listInfo.clear();
        this.listInfo.addAll(items);
        adapter.setNewData(this.listInfo);
    }

    /**
     * Returns RESULT_OK with the caller's original "pos" extra, or -1 when it is absent, and the
     * current res as "resnum". The back arrow and the system back button both end here.
     */
    private void setBack() {
        Intent intent = new Intent();
        intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
        intent.putExtra("resnum", res);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setBack();
    }

    /**
     * tv_go and tv_reserved both open the booking screen with request code 1000. Its returned
     * "resnum" updates the counters in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setBack();
                break;
            case R.id.tv_go:
            case R.id.tv_reserved:
                Intent intent1 = new Intent(this, MyOrderDateActivity.class);
                intent1.putExtra("orderNo", mDateBean.orderNo);
                intent1.putExtra("mindate", minDate);
                intent1.putExtra("maxdate", maxDate);
                LocalDate now = LocalDate.now();
                LocalDate date2 = selectDay == null ? null : LocalDate.parse(selectDay.getDate().toString());
                // A past or missing selected day is not passed, so the booking screen opens with no
                // preselected date.
                if (selectDay != null && (selectDay.getDate().toString().equals(now.toString()) || date2.isAfter(now))) {
                    intent1.putExtra("select", selectDay);
                }
                startActivityForResult(intent1, 1000);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. For those, data is read without a null check.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            int resres = data.getIntExtra("resnum", -1);
            // A lower remaining count from the booking screen moves the difference into unused.
            // For example, res 5 and resnum 3 set res to 3 and call refreshAllData(2), so unused
            // grows by 2. An equal or higher value, or -1, changes nothing.
            if (resres >= 0 && res > resres) {
                int temp = res;
                res = resres;
                refreshAllData(temp - res);
            }
        } else if (requestCode == 1004) {
            // The cancel-reason screen returns the reason and the row position. The order at that
            // position becomes morderNo, and changeDate is emptied so that the fee check body
            // carries only cancelReason, with reqType 0.
            reason = "";
            reason = data.getStringExtra("reason");
            if (!TextUtils.isEmpty(reason)) {
                int pos = data.getIntExtra("pos", -1);
                if (pos >= 0) {
                    orderType = listInfo.get(pos).orderType;
                    morderNo = listInfo.get(pos).orderNo;
                    goodsType = listInfo.get(pos).goodsType;
                    changeDate = "";
                    isShowModifyDateDialog(0);
                }
            }
        } else if (requestCode == 1005) {
            data.getBooleanExtra("change", false);
        }

    }

    /**
     * Reloads the calendar after a change. A non-zero i is added to unused and the unused and res
     * texts are redrawn; the used text is left as it is. The selection is cleared and the
     * decorators are removed so that postData's reply redraws everything.
     */
    private void refreshAllData(int i) {
        if (i != 0) {
            unused = unused + i;
            String descrip = getString(R.string.order_tips, unused);
            SpannableStringBuilder style = new SpannableStringBuilder(descrip);
            String dayValue = "" + unused;
            int start = descrip.indexOf(dayValue);
            style.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), start, start + dayValue.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPlus.setText(style);
            String descrip2 = getString(R.string.order_tips_2, res);
            SpannableStringBuilder style2 = new SpannableStringBuilder(descrip2);
            String dayValue2 = "" + res;
            int start1 = descrip2.indexOf(dayValue2);
            style2.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), start1, start1 + dayValue2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBooking.setText(style2);
            tvBookingNull.setText(style2);
            if (res <= 0 || isRefund) {
                llBooking.setVisibility(View.GONE);
                llBookingNull.setVisibility(View.VISIBLE);
            } else {
                llBooking.setVisibility(View.VISIBLE);
                llBookingNull.setVisibility(View.GONE);
            }
        }
        if (calendarView.isDecorators()) {
            calendarView.removeDecorators();
        }
        selectDay = null;
        // cancelDay is removed from the persistent booked list, since merging in setData only adds
        // days. It is cleared only when it was found there.
        if (pinkDates != null && pinkDates.contains(cancelDay)) {
            pinkDates.remove(cancelDay);
            cancelDay = null;
        }
        postData();
        orderType = 1;

    }

    /**
     * The two rating questions from the last getAssessData reply: questionType "1" is the
     * satisfaction question and "2" the short question. Both the dialog and postAssess read their
     * answer lists.
     */
    AssessBean mDegree, mQuestion;

    /**
     * Loads the rating questions, always the first page of 10. The dialog opens only when the list
     * is non-empty. pos is carried through so that postAssess can send that row's orderNo as
     * workNo.
     */
    private void getAssessData(int pos) {
        String url = (ApiUtil.get_assess_list + "?page=1&size=10");
        OkHttpUtils.get()
                .tag(TAG)
                .url(url)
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
                                String success = JsonUtils.getFieldValue(response, "success");
                                int value = Integer.parseInt(success);
                                if (value == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    String errmsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errmsg);
                                } else {
                                    String dataInfo = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(dataInfo)) {//展示弹框
                                        String list = JsonUtils.getFieldValue(dataInfo, "list");
                                        List<AssessBean> lists = JsonUtils.parseJsonToList(list, new TypeToken<List<AssessBean>>() {
                                        }.getType());
                                        if (lists != null && lists.size() > 0) {
                                            for (AssessBean bean : lists) {
                                                if ("1".equals(bean.questionType)) {
                                                    mDegree = bean;
                                                } else if ("2".equals(bean.questionType)) {
                                                    mQuestion = bean;
                                                }
                                            }

                                            initAssessDialog(pos);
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

    SelectBottomDialog<String> NormsDialog;

    /**
     * Builds the rating sheet with two panels: a 3-column satisfaction grid and a list for the
     * short question. tv_bottom switches between the panels, and iv_close submits and closes.
     * Selections are stored in the select flags of the AssessBean answers themselves.
     */
    private void initAssessDialog(int pos) {
        NormsDialog = new SelectBottomDialog<String>(this, R.layout.view_assess_layout, 0.45) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_content, mDegree.questionName);
                RecyclerView recyclerview_degree = helper.getView(R.id.recycler_degree);
                recyclerview_degree.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerview_degree.addItemDecoration(new SpacesItemDecoration(0,
                        DisplayUtil.dip2px(mContext, 30), 0, DisplayUtil.dip2px(mContext, 30)));
                List<AssessBean.Assess> evaluateConfigResponse = mDegree.evaluateConfigResponse;
                BaseQuickAdapter<AssessBean.Assess> adapter = new BaseQuickAdapter<AssessBean.Assess>(mContext,
                        R.layout.item_assess_layout, evaluateConfigResponse) {
                    @Override
                    public void convert(BaseViewHolder helper, AssessBean.Assess item) {
                        // answerIconList must hold at least two entries: index 1 is drawn when the
                        // answer is selected and also sent as satisfactionPic, and index 0 is
                        // drawn otherwise.
                        if (item.select) {
                            helper.setImageUrl(R.id.iv_unsatis, item.answerIconList.get(1));
                        } else {
                            helper.setImageUrl(R.id.iv_unsatis, item.answerIconList.get(0));
                        }
                        helper.setText(R.id.tv_unsatis, item.answer);
                        helper.setTextColor(R.id.tv_unsatis, item.select ? R.color.color_FF6822 : R.color.text_999999);
                    }
                };
                recyclerview_degree.setAdapter(adapter);
                // Every flag is cleared before the tapped item is toggled, so the tapped answer
                // always ends up selected and exactly one satisfaction answer is chosen after any
                // tap.
                adapter.setOnItemClickListener((view, position) -> {
                    for (AssessBean.Assess item1 : evaluateConfigResponse) {
                        item1.select = false;
                    }
                    boolean ub = evaluateConfigResponse.get(position).select;
                    evaluateConfigResponse.get(position).select = !ub;
                    adapter.notifyDataSetChanged();
                });
                List<AssessBean.Assess> list2 = new ArrayList<>();
                LinearLayout ll_one = helper.getView(R.id.ll_one);
                LinearLayout ll_two = helper.getView(R.id.ll_two);
                TextView tv_bottom = helper.getView(R.id.tv_bottom);
                RecyclerView recycler = helper.getView(R.id.recycler);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recycler.setLayoutManager(layoutManager);
                BaseQuickAdapter<AssessBean.Assess> adapter1 = new BaseQuickAdapter<AssessBean.Assess>(mContext,
                        R.layout.item_assess_layout_two, list2) {
                    @Override
                    public void convert(BaseViewHolder helper, AssessBean.Assess item) {
                        helper.setText(R.id.tv_one, item.answer);
                        helper.setTextColor(R.id.tv_one, item.select ? R.color.color_FF7D41 : R.color.text_222222);
                        helper.setBackgroundDrable(R.id.tv_one, getDrawable(item.select ?
                                R.drawable.shape_fff6ed_corners_18_stroke : R.drawable.shape_e7e7e7e7_corners_18_stroke));
                    }
                };
                recycler.setAdapter(adapter1);
                // list2 holds the same objects as mQuestion's answers, so setting select here is
                // what postAssess reads. A tap narrows the list to the chosen answer and moves the
                // panel down to a 70 dp top margin.
                adapter1.setOnItemClickListener((view, position) -> {
                    list2.clear();
                    list2.add(mQuestion.evaluateConfigResponse.get(position));
                    list2.get(0).select = true;
                    adapter1.notifyDataSetChanged();
                    setmargin(ll_two, 1);
                });
                // The button's own text acts as the panel state. While it reads "小问答", a tap opens
                // the question panel with the full answer list, a 26 dp margin and a left icon.
                // Otherwise the satisfaction panel returns.
                tv_bottom.setOnClickListener(v -> {
                    String info = tv_bottom.getText().toString();
                    if ("小问答".equals(info)) {
                        ll_one.setVisibility(View.GONE);
                        ll_two.setVisibility(View.VISIBLE);
                        setmargin(ll_two, 0);
                        tv_bottom.setText("满意度");
                        helper.setText(R.id.tv_content, mQuestion.questionName);
                        list2.clear();
                        list2.addAll(mQuestion.evaluateConfigResponse);
                        adapter1.setNewData(list2);
                        Drawable drawable = getDrawable(R.mipmap.icon_left_item);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tv_bottom.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        ll_one.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_content, mDegree.questionName);
                        ll_two.setVisibility(View.GONE);
                        tv_bottom.setText("小问答");
                        Drawable drawable = getDrawable(R.mipmap.icon_right_item);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tv_bottom.setCompoundDrawables(null, null, drawable, null);
                    }
                });
                // Closing always tries to submit first. postAssess sends nothing when no answer is
                // selected, and the sheet is dismissed either way.
                helper.getView(R.id.iv_close).setOnClickListener(v -> {
                    postAssess(pos);
                    NormsDialog.dismiss();
                });
            }
        };
        if (NormsDialog != null) {
            if (!NormsDialog.isShowing()) {
                NormsDialog.show();
            }
        }

    }

    /**
     * The view's parent must use RelativeLayout params, or the cast throws. type 1 sets a 70 dp
     * top margin and type 0 a 26 dp one; any other value only re-applies the current params.
     */
    final void setmargin(LinearLayout view, int type) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (type == 1) {
            layoutParams.setMargins(0, DisplayUtil.dip2px(70), 0, 0);
        } else if (type == 0) {
            layoutParams.setMargins(0, DisplayUtil.dip2px(26), 0, 0);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sends the rating for the row at pos, with the parent order as orderNo and the visit as
     * workNo. The first selected answer of each question is included. If neither question has a
     * selection, nothing is sent. A successful reply reloads the listed visits through
     * refreshData.
     */
    final void postAssess(int pos) {
        String url = ApiUtil.post_assess_2;
        JSONObject object = new JSONObject();
        try {
            object.put("orderNo", mDateBean.orderNo);
            object.put("workNo", listInfo.get(pos).orderNo);
            boolean isEnable = false;
            for (AssessBean.Assess item2 : mDegree.evaluateConfigResponse) {
                if (item2.select) {
                    object.put("satisfactionAnswer", item2.answer);
                    object.put("satisfactionPic", item2.answerIconList.get(1));
                    object.put("satisfactionQuestion", mDegree.questionName);
                    isEnable = true;
                    break;
                }
            }
            for (AssessBean.Assess item4 : mQuestion.evaluateConfigResponse) {
                if (item4.select) {
                    isEnable = true;
                    object.put("qaAnswers", item4.answer);
                    object.put("qaQuestion", mQuestion.questionName);
                    break;
                }
            }
            if (!isEnable) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .content(object.toString())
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
                                String success = JsonUtils.getFieldValue(response, "success");
                                int value = Integer.parseInt(success);
                                if (value == 0) {
                                    String errmsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errmsg);
                                } else if (value == 1) {
                                    fail("评价成功");
                                    refreshData();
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
     * Delivered on the main thread. Only the value 1 is handled: it reloads the counters and the
     * calendar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer stu) {
        Log.d(TAG, "onEvent stu=" + stu);
        if (stu == 1) {
            getNum();
            refreshAllData(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the three counters for the parent order and redraws them with setNum. A non-numeric
     * field throws into the catch, and the counters parsed before it keep their new values.
     */
    private void getNum() {
        String url = ApiUtil.get_service_num + "?parentOrderNo=" + parentOrderNo;
        OkHttpUtils.get()
                .tag(TAG)
                .url(url)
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
                                String success = JsonUtils.getFieldValue(response, "success");
                                int value = Integer.parseInt(success);
                                if (value == 0) {
                                    String errmsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errmsg);
                                } else if (value == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        res = Integer.parseInt(JsonUtils.getFieldValue(data, "residueExperienceNum"));
                                        used = Integer.parseInt(JsonUtils.getFieldValue(data, "usedExperienceNum"));
                                        unused = Integer.parseInt(JsonUtils.getFieldValue(data, "usingExperienceNum"));
                                        setNum();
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
     * If a cancel dialog is already showing, the call returns. The dialog's only button reloads
     * the counters and the calendar, which is how a fee-free cancellation reaches refreshAllData.
     */
    private void showCancelDialog(String msg) {
        if (cancelDialog != null) {
            if (cancelDialog.isShow()) {
                return;
            }
        }
        String text = getString(R.string.cancel_tip);
        cancelDialog = new ServiceCancelDialog(this)
                .builder()
                .setTitle(text)
                .setMsg(msg)
                .setNegativeButton(getString(R.string.text_), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNum();
                        refreshAllData(0);
                    }
                });
        cancelDialog.show();
    }

    /**
     * Asks the shared pay utility about the order in morderNo. Only callback1 is handled: an empty
     * result just hides the loading dialog, "true" shows the message that includes
     * refundStartDate, and anything else shows the plain cancel message.
     */
    private void getPostPon() {
        String url1 = ApiUtil.get_postpon + "?orderNo=" + morderNo;
        GetAppPayUtil.getInstance().getPostPon(TAG, url1, new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String value) {
            }

            @Override
            public void callback1(String m, String refundStartDate) {
                hideLoadingDialog();
                if ("".equals(m)) {
                    return;
                } else if ("true".equals(m)) {
                    showCancelDialog(getString(R.string.cancle_content_2, refundStartDate));
                } else {
                    showCancelDialog(getString(R.string.cancel_content));
                }
            }
        });
    }
}
