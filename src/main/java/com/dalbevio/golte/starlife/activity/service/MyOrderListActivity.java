/*
 * Shows the user's orders as a paged, pull-to-refresh list filtered by one of five tabs, and sends
 * each row's buttons to payment, cancellation, refund, monthly bills, booking, review or deletion.
 * postData fetches ten rows for the selected tab (mCurrent) and page (pageNum), and
 * updateRecyclerData either appends them, adds the end footer or shows the empty view; reaching
 * the bottom calls loadMoreData, which advances pageNum. The row binder in initData and the click
 * listener both branch on orderStatus, orderType and paymemtTerm, so the label chosen for a button
 * in convert must stay in step with the action taken on its click. Child screens report back
 * through onActivityResult by request code with the row position, and the result either patches
 * mlist in place or reloads from page one. isRequest stops overlapping page loads, and mRequestId
 * drops replies that a newer list request has superseded.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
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
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.PayMethodDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectBottomDialog;
import com.dalbevio.golte.starlife.util.entry.AssessBean;
import com.dalbevio.golte.starlife.util.entry.ExperienceBean;
import com.dalbevio.golte.starlife.util.entry.OrderBean;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.dalbevio.golte.starlife.util.manager.MyLinearLayoutManager;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back arrow and the five tab headers, and as the swipe
 * layout's refresh listener.
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MyOrderListActivity";

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.re_all)
    RelativeLayout reAll;
    @BindView(R.id.re_pay)
    RelativeLayout rePay;
    @BindView(R.id.re_service)
    RelativeLayout reService;
    @BindView(R.id.re_done)
    RelativeLayout reDone;
    @BindView(R.id.re_fund)
    RelativeLayout reFund;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.v_line0)
    View line0;
    @BindView(R.id.v_line1)
    View line1;
    @BindView(R.id.v_line2)
    View line2;
    @BindView(R.id.v_line3)
    View line3;
    @BindView(R.id.v_line4)
    View line4;
    @BindView(R.id.ll_nodata)
    RelativeLayout llnodata;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_img)
    ImageView ivNoData;


    /**
     * Backing list shared with the adapter. It is cleared whenever page 1 is requested and
     * appended for later pages, and every position handed to or returned from a child screen
     * indexes into it.
     */
    private List<OrderBean> mlist;
    /**
     * Row adapter built in initData; convert decides text, colors and which of the two buttons
     * each order shows.
     */
    private BaseQuickPageAdapter<OrderBean> adapter;
    /**
     * True while a list page or a delete request is in flight. The scroll listener will not load
     * more while it is set, and postDelete refuses to start a second request.
     */
    private boolean isRequest = false;
    /**
     * Identifies the latest page request; replies to older ones are dropped.
     */
    private int mRequestId = 0;
    /**
     * Selected tab, 0 to 4, sent unchanged as the orderStatus query parameter; its first value
     * comes from the "from" intent extra and defaults to 0.
     */
    private int mCurrent = 0;
    /**
     * 1-based page counter. Tab switches, pull-to-refresh and reloads reset it to 1, loadMoreData
     * raises it, and a failed later page steps it back.
     */
    int pageNum = 1;
    Context mContext;

    /**
     * Filled by getAssessData: the bean whose questionType is "1" goes to mDegree (satisfaction
     * grid), "2" to mQuestion (short Q&A). Both the review dialog and postAssess read them.
     */
    AssessBean mQuestion, mDegree;

    /**
     * Latest payment dialog; onResume checks whether it is still showing to decide whether to poll
     * the order's payment status.
     */
    private PayMethodDialog dialog;
    /**
     * Number of the order last passed to toPay, reused by onResume when querying its status.
     */
    String orderNo;
    /**
     * Set from the payment dialog's callback string through Boolean.parseBoolean, so only "true"
     * in any letter case makes it true; when true, onResume polls the order status.
     */
    private boolean isRequests;
    /**
     * Row index of the order being paid, saved before toPay so onResume can read that row's
     * goodsType.
     */
    int pos;
    boolean goWebview = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        ButterKnife.bind(this);
        mContext = this;
        // Order matters: initView reads mCurrent from the intent before anything else, initData
        // creates mlist and the adapter, and only then can postData clear mlist and build the
        // request URL.
        initView();
        initData();
        postData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.my_text));
        ivback.setOnClickListener(this);
        reAll.setOnClickListener(this);
        rePay.setOnClickListener(this);
        reService.setOnClickListener(this);
        reDone.setOnClickListener(this);
        reFund.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // The starting tab comes from the launching intent, and setUI runs after it so the
        // highlighted header matches the first request.
        mCurrent = getIntent().getIntExtra("from", 0);
        setUI();

    }

    private void initData() {
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mlist = new ArrayList<>();
        // convert runs for every bound row, including recycled ones, so each branch below sets
        // visibility for the views it cares about rather than relying on layout defaults.
        adapter = new BaseQuickPageAdapter<OrderBean>(this, R.layout.item_services_list, mlist) {
            @Override
            public void convert(BaseViewHolder holder, final OrderBean item) {
                final int status = item.orderStatus;
                holder.setText(R.id.tv_title, item.goodsTitle);
                String text_car = "";
                // serviceTotalTime is parsed as a whole number of minutes. Above 60 it is split
                // into hours and remainder: 150 gives h=2, mi=30 and both parts; 120 gives only
                // hours; exactly 60 is not above the limit and stays as 60 minutes.
                if (!TextUtils.isEmpty(item.serviceTotalTime)) {
                    int time = Integer.parseInt(item.serviceTotalTime);
                    if (time > 60) {
                        int h = (int) Math.floor(time / 60);
                        int mi = time % 60;
                        if (mi > 0)
                            text_car = h + "小时" + mi + "分钟";
                        else
                            text_car = h + "小时";
                    } else text_car = time + "分钟";
                }
                // Orders with a non-zero goodsType show the SKU name here, others the formatted
                // duration.
                holder.setText(R.id.tv_content, item.goodsType != 0 ? item.skuName : text_car);

                // The date line appears only when both day and time are non-empty, formatted as
                // day, weekday in brackets, two spaces, then time.
                if (!TextUtils.isEmpty(item.workDay) && !TextUtils.isEmpty(item.workTime)) {
                    holder.setVisibility(R.id.tv_date, View.VISIBLE);
                    holder.setText(R.id.tv_date, item.workDay + " (" + item.week + ")  " + item.workTime);
                } else holder.setVisibility(R.id.tv_date, View.GONE);

                holder.setText(R.id.tv_status, StringUtils.getStatus(mContext, status));
                holder.setText(R.id.tv_adress, item.address);
                holder.setImageServiceUrlRound(R.id.iv_img, item.attachUrl, DisplayUtil.dip2px(2));
                // The counters block appears only for orderType 1 and only when the status is
                // outside 1, 2, 4, 8, 12 and 17; every other row hides it.
                if (item.orderType == 1) {
                    if (status == 1 || status == 2 || status == 4 || status == 8 || status == 12 || status == 17) {
                        holder.setVisibility(R.id.ll_calendar, View.GONE);
                    } else {
                        holder.setVisibility(R.id.ll_calendar, View.VISIBLE);
                        // Each counter is formatted into its string resource, then the first
                        // occurrence of its digits in that text is colored; the same pattern
                        // repeats for used and remaining counts below.
                        String str = getString(R.string.order_tips, item.usingExperienceNum);
                        SpannableStringBuilder builder = new SpannableStringBuilder(str);
                        String num = "" + item.usingExperienceNum;
                        int start = str.indexOf(num);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(getColor(R.color.color_FF7D41));
                        builder.setSpan(redSpan, start, start + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tv1 = (TextView) holder.getView(R.id.tv_plus);
                        tv1.setText(builder);

                        str = getString(R.string.order_tips_1, item.usedExperienceNum);
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(str);
                        String num2 = "" + item.usedExperienceNum;
                        int start2 = str.indexOf(num2);
                        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getColor(R.color.color_FF7D41));
                        builder2.setSpan(redSpan2, start2, start2 + num2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tv2 = (TextView) holder.getView(R.id.tv_serviced);
                        tv2.setText(builder2);

                        str = getString(R.string.order_tips_2, item.residueExperienceNum);
                        SpannableStringBuilder builder3 = new SpannableStringBuilder(str);
                        String num3 = "" + item.residueExperienceNum;
                        int start3 = str.indexOf(num3);
                        ForegroundColorSpan redSpan3 = new ForegroundColorSpan(getColor(R.color.color_FF7D41));
                        builder3.setSpan(redSpan3, start3, start3 + num3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tv3 = (TextView) holder.getView(R.id.tv_booking);
                        tv3.setText(builder3);
                    }
                } else holder.setVisibility(R.id.ll_calendar, View.GONE);
                // Colors are reset on every bind because the 2/4/8/12/17 branch greys these views
                // and a recycled holder would otherwise keep the grey.
                holder.setTextColor(R.id.tv_title, R.color.text_333333);
                holder.setTextColor(R.id.tv_status, R.color.red_FA541C);
                holder.setTextColor(R.id.tv_adress, R.color.grey_47474C);
                holder.setTextColor(R.id.tv_date, R.color.grey_47474C);
                // Rows with paymemtTerm 1 are decided here first. With renewal shown on status 3,
                // 7 or 11, or with a bill to show, this block sets both buttons and returns,
                // skipping the status block below; only when neither applies does it hide the
                // retry button and fall through.
                if (item.paymemtTerm == 1) {
                    // Renewal case: the primary button gets the renewal label, and the second
                    // button shows the bill link only when billDisplay is set.
                    if ((status == 3 || status == 7 || status == 11) && item.renewalDisplay) {
                        holder.setText(R.id.tv_retry_service, getString(R.string.order_text_2));
                        holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                        holder.setTextColor(R.id.tv_retry_service, R.color.white);
                        holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.shape_bg_login_btn));
                        if (item.billDisplay) {
                            holder.setText(R.id.tv_cancel_service, getString(R.string.look_bill_text));
                            holder.setVisibility(R.id.tv_cancel_service, View.VISIBLE);
                        } else
                            holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                        // Returning here keeps the status-based block from overwriting the buttons
                        // just set.
                        return;
                    } else {
                        holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                        if (item.billDisplay) {
                            // For orderType 1 on status 5, 9 or 13, the second button becomes the
                            // bill link and the primary one the cancel-refund action, matching the
                            // click handler's check for the same statuses.
                            if ((status == 5 || status == 9 || status == 13) && item.orderType == 1) {
                                holder.setVisibility(R.id.tv_cancel_service, View.VISIBLE);
                                holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                                holder.setText(R.id.tv_cancel_service, getString(R.string.look_bill_text));
                                holder.setTextColor(R.id.tv_cancel_service, R.color.text_999999);
                                holder.setBackgroundDrable(R.id.tv_cancel_service, getDrawable(R.drawable.bg_left_btn));
                                holder.setText(R.id.tv_retry_service, getString(R.string.cancel_refund));
                                holder.setTextColor(R.id.tv_retry_service, R.color.color_FF7D41);
                                holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.shape_bg_left_30));
                                return;
                            }
                            // Any other bill-bearing row shows a single grey bill button in the
                            // primary slot.
                            holder.setText(R.id.tv_retry_service, getString(R.string.look_bill_text));
                            holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                            holder.setTextColor(R.id.tv_retry_service, R.color.text_999999);
                            holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.bg_left_btn));
                            return;
                        } else {
                            // No bill and no renewal: the status block below now decides both
                            // buttons.
                            holder.setVisibility(R.id.tv_retry_service, View.GONE);
                        }
                    }
                }
                // Status 1 shows a primary pay button plus a cancel button.
                if (status == 1) {
                    holder.setText(R.id.tv_retry_service, getString(R.string.pay_text));
                    holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                    holder.setTextColor(R.id.tv_retry_service, R.color.white);
                    holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.shape_bg_login_btn));
                    holder.setText(R.id.tv_cancel_service, getString(R.string.cancel_service));
                    holder.setVisibility(R.id.tv_cancel_service, View.VISIBLE);
                } else if (status == 3 || status == 7) {
                    if (item.orderType == 0 && item.isCanRefund) {
                        holder.setText(R.id.tv_retry_service, getString(R.string.refund_text_));
                        holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                        holder.setTextColor(R.id.tv_retry_service, R.color.text_999999);
                        holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.bg_left_btn));
                    } else
                        holder.setVisibility(R.id.tv_retry_service, View.GONE);
                    holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                } else {
                    // Status 11 and 0 hide both buttons here, but status 11 can still reach the
                    // final else-if below and re-show the primary button.
                    if (status == 11 || status == 0) {
                        holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                        holder.setVisibility(R.id.tv_retry_service, View.GONE);
                    }
                    // Status 15 and 16 show nothing on orderType 1; otherwise 15 shows the orange
                    // review button and 16 a grey delete button.
                    if (status == 15 || status == 16) {
                        if (item.orderType == 1) {
                            holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                            holder.setVisibility(R.id.tv_retry_service, View.GONE);
                        } else {
                            if (status == 15) {
                                holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                                holder.setText(R.id.tv_retry_service, getString(R.string.tv_assess_2));
                                holder.setTextColor(R.id.tv_retry_service, R.color.color_FF7D41);
                                holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.shape_bg_left_30));
                            } else {
                                holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                                holder.setText(R.id.tv_retry_service, getString(R.string.tv_delete_));
                                holder.setTextColor(R.id.tv_retry_service, R.color.text_999999);
                                holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.bg_left_btn));
                            }
                            holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                        }
                    } else if (status == 6 || status == 10 || status == 14) {
                        if (item.orderType == 1) {
                            holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                            holder.setVisibility(R.id.tv_retry_service, View.GONE);
                        } else {
                            holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                            holder.setText(R.id.tv_retry_service, getString(R.string.tv_delete_));
                            holder.setTextColor(R.id.tv_retry_service, R.color.text_999999);
                            holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.bg_left_btn));
                            holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                        }
                    } else if (status == 5 || status == 9 || status == 13) {
                        holder.setText(R.id.tv_retry_service, getString(R.string.cancel_refund));
                        holder.setTextColor(R.id.tv_retry_service, R.color.color_FF7D41);
                        holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.shape_bg_left_30));
                        holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                        holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                    } else if (status == 2 || status == 4 || status == 8 || status == 12 || status == 17) {
                        holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                        holder.setText(R.id.tv_retry_service, getString(R.string.tv_delete_));
                        holder.setTextColor(R.id.tv_retry_service, R.color.text_999999);
                        holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.bg_left_btn));
                        holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                        holder.setTextColor(R.id.tv_title, R.color.text_999999);
                        holder.setTextColor(R.id.tv_status, R.color.text_999999);
                        holder.setTextColor(R.id.tv_adress, R.color.text_999999);
                        holder.setTextColor(R.id.tv_date, R.color.text_999999);
                    } else if (status == 18 || item.residueExperienceNum > 0 && (status == 11 || status == 3 || status == 7)) {
                        if (item.goodsType == 1 || item.goodsType == 2) {
                            holder.setText(R.id.tv_retry_service, getString(R.string.reserved_text));
                            holder.setTextColor(R.id.tv_retry_service, R.color.white);
                            holder.setBackgroundDrable(R.id.tv_retry_service, getDrawable(R.drawable.shape_bg_login_btn));
                            holder.setVisibility(R.id.tv_retry_service, View.VISIBLE);
                        } else
                            holder.setVisibility(R.id.tv_retry_service, View.GONE);
                        holder.setVisibility(R.id.tv_cancel_service, View.GONE);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // canScrollVertically(1) is false once the list cannot scroll further down. Another page
        // is requested only then, with no request in flight and without the end footer that
        // updateRecyclerData adds after a short page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1) && !isRequest && (adapter == null || !adapter.HasNoMoreFooter())) {
                    loadMoreData();
                }
            }
        });
        // One listener serves the whole row: the clicked view's id selects the action, and clicks
        // that are not consumed by a button fall through to the detail screen at the end.
        adapter.setOnItemClickListener((view, position) -> {
            int action = view.getId();
            // Positions at or beyond mlist, such as the footer row, are ignored so mlist.get
            // cannot go out of range.
            if (position >= mlist.size()) {
                return;
            }
            OrderBean bean = mlist.get(position);
            int orderStatus = bean.orderStatus;
            // The counters link opens the booking calendar with the validity window, the three
            // counters and the isRefund flag; its result comes back as request 1006 with an
            // updated remaining count.
            if (action == R.id.tv_click) {
                Intent intent = new Intent(MyOrderListActivity.this, ServiceCalendarActivity.class);
                intent.putExtra("orderNo", bean.orderNo);
                intent.putExtra("mindate", bean.validStartTime);
                intent.putExtra("maxdate", bean.validEndTime);
                intent.putExtra("res", bean.residueExperienceNum);
                intent.putExtra("used", bean.usedExperienceNum);
                intent.putExtra("unused", bean.usingExperienceNum);
                intent.putExtra("pos", position);
                intent.putExtra("type", bean.goodsType);
                intent.putExtra("is", isRefund(orderStatus));
                startActivityForResult(intent, 1006);
                return;
            }
            if (action == R.id.tv_retry_service) {
                // paymemtTerm 1 mirrors the binder: status 6, 10 and 14 open the monthly bill when
                // one is shown and otherwise do nothing.
                if (bean.paymemtTerm == 1) {
                    if (orderStatus == 6 || orderStatus == 10 || orderStatus == 14) {
                        if (bean.billDisplay) {
                            startToMonthBill(bean.orderNo, position);
                        }
                        return;
                    } else {
                        // Renewal rows open the confirmation screen with the bill number and
                        // from=2, and set mchange so onRestart reloads page one when the user
                        // comes back.
                        if (bean.renewalDisplay && (orderStatus == 3 || orderStatus == 7 || orderStatus == 11)) {
                            if (orderStatus == 5 || orderStatus == 9 || orderStatus == 13) {
                                postUnRefund(position);
                            } else {
                                Intent intent = new Intent(MyOrderListActivity.this, ServiceEnsureActivity.class);
                                intent.putExtra("billNo", bean.billNo);
                                intent.putExtra("from", 2);
                                startActivity(intent);
                                mchange = true;
                            }
                            return;
                        } else if ((orderStatus == 5 || orderStatus == 9 || orderStatus == 13) && bean.orderType == 1) {
                            postUnRefund(position);
                            return;
                        } else if (bean.billDisplay) {
                            startToMonthBill(bean.orderNo, position);
                            return;
                        }
                    }
                }
                // Booking case: opens the date picker with the validity window; the picked result
                // returns as request 1005 carrying the new remaining count.
                if ((orderStatus == 18 || (orderStatus == 11 || orderStatus == 3 || orderStatus == 7) && bean.residueExperienceNum > 0) && bean.orderType == 1) {
                    Intent intent = new Intent(MyOrderListActivity.this, MyOrderDateActivity.class);
                    intent.putExtra("orderNo", bean.orderNo);
                    intent.putExtra("mindate", bean.validStartTime);
                    intent.putExtra("maxdate", bean.validEndTime);
                    intent.putExtra("pos", position);
                    startActivityForResult(intent, 1005);
                } else {
                    // Status 1 pays: the row index is saved first so onResume can find the order
                    // after the payment flow.
                    if (bean.orderStatus == 1) {
                        pos = position;
                        toPay(bean);
                    } else if (bean.orderStatus == 3 || bean.orderStatus == 7 || bean.orderStatus == 11) {
                        Intent intent = new Intent(MyOrderListActivity.this, ServiceCancelReasonActivity.class);
                        intent.putExtra("orderNo", bean.orderNo);
                        intent.putExtra("pos", position);
                        intent.putExtra("status", bean.orderStatus);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 1004);
                    } else if (bean.orderStatus == 15) {
                        getAssessData(position);
                    } else if (bean.orderStatus == 6 || bean.orderStatus == 10 || bean.orderStatus == 14
                            || orderStatus == 2 || orderStatus == 4 || orderStatus == 8 || orderStatus == 12
                            || orderStatus == 16 || orderStatus == 17) {
                        showDeleteDialog(position);
                    } else if (orderStatus == 5 || orderStatus == 9 || orderStatus == 13) {
                        postUnRefund(position);
                    }
                }
                // The primary button never falls through to the detail screen.
                return;
            }
            // On paymemtTerm 1 rows the second button is the bill link in both cases where the
            // binder labels it so.
            if (action == R.id.tv_cancel_service) {
                if (bean.paymemtTerm == 1) {
                    if (bean.renewalDisplay && bean.billDisplay) {
                        startToMonthBill(bean.orderNo, position);
                        return;
                    } else if ((orderStatus == 5 || orderStatus == 9 || orderStatus == 13) && bean.orderType == 1) {
                        startToMonthBill(bean.orderNo, position);
                        return;
                    }
                }
                // Status 1 cancellation opens the same reason screen as above but without status
                // or type extras.
                if (bean.orderStatus == 1) {
                    Intent intent = new Intent(MyOrderListActivity.this, ServiceCancelReasonActivity.class);
                    intent.putExtra("orderNo", bean.orderNo);
                    intent.putExtra("pos", position);
                    startActivityForResult(intent, 1004);
                    return;
                }
            }
            // Plain row clicks, and button clicks not handled above, open the detail screen chosen
            // by orderType; both report back as request 1002.
            if (bean.orderType == 0) {
                Intent intent = new Intent(MyOrderListActivity.this, ServiceRetryOrderActivity.class);
                intent.putExtra("orderNo", bean.orderNo);
                intent.putExtra("pos", position);
                startActivityForResult(intent, 1002);
            } else {
                Intent intent = new Intent(MyOrderListActivity.this, ServiceMultipleDetailActivity.class);
                intent.putExtra("orderNo", bean.orderNo);
                intent.putExtra("pos", position);
                startActivityForResult(intent, 1002);
            }
        });
    }

    /**
     * Opens the monthly bill list for one order, passing the row position with it.
     */
    private void startToMonthBill(String orderNo, int pos) {
        Intent intent = new Intent(this, MonthBillListActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("pos", pos);
        startActivityForResult(intent, 1007);
    }

    /**
     * pageNum advances before postData so the request asks for the next page; onError steps it
     * back if that page fails.
     */
    private void loadMoreData() {
        pageNum++;
        // The footer is added in a posted runnable because this runs inside onScrolled, and
        // RecyclerView rejects adapter changes made during a scroll callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.addFooter(false);
            }
        });
        postData();
    }

    /**
     * Builds the JSON body the payment dialog needs (order number, total amount, orderType) and,
     * for non-zero goodsType, a summary of address, date, latest valid date and remaining uses.
     */
    private void toPay(OrderBean bean) {
        orderNo = bean.orderNo;
        JSONObject body = new JSONObject();
        try {
            body.put("orderNo", orderNo);
            body.put("money", bean.totalAmount);
            body.put("type", bean.orderType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExperienceBean experienceBean = null;
        if (bean.goodsType != 0) {
            experienceBean = new ExperienceBean();
            experienceBean.setAdress(bean.address);
            // goodsType 3 and 4 pass 0 uses; other non-zero types pass the remaining count.
            experienceBean.setNum(bean.goodsType == 3 ||
                    bean.goodsType == 4 ? 0 : bean.residueExperienceNum);
            experienceBean.setDate(bean.workDay + " " + bean.workTime);
            experienceBean.setMaxDate(bean.validEndTime);
        }
        dialog = new PayMethodDialog(MyOrderListActivity.this, body.toString(), 2, experienceBean);
        // The dialog reports back a string that becomes isRequests; onResume uses it to decide
        // whether to poll the payment status.
        dialog.setMyCallBack(data -> {
            isRequests = Boolean.parseBoolean(data);
            Log.d(TAG, "LoadDialog callback isRequest=" + data);
        });
        // A new dialog is created on each call, so this check concerns only that fresh instance.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    SelectBottomDialog<String> NormsDialog;

    /**
     * A second tap while the review sheet is showing is ignored. The sheet's convert wires both
     * panels: the satisfaction grid from mDegree and the Q&A list from mQuestion, switched by the
     * bottom label.
     */
    private void initAssessDialog(int position) {
        if (NormsDialog != null && NormsDialog.isShowing()) return;
        NormsDialog = new SelectBottomDialog<String>(this, R.layout.view_assess_layout, 0.45) {
            @Override
            public void convert(BaseViewHolder holder, String item) {
                holder.setText(R.id.tv_content, mDegree.questionName);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_degree);
                // Satisfaction answers sit in a three-column grid with 30dp spacing on two sides.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.addItemDecoration(new SpacesItemDecoration(0,
                        DisplayUtil.dip2px(mContext, 30),
                        0, DisplayUtil.dip2px(mContext, 30)));
                List<AssessBean.Assess> list = mDegree.evaluateConfigResponse;
                BaseQuickAdapter<AssessBean.Assess> adapter = new BaseQuickAdapter<AssessBean.Assess>(mContext, R.layout.item_assess_layout, list) {
                    @Override
                    public void convert(BaseViewHolder holder, AssessBean.Assess item) {
                        // answerIconList holds two icons per answer: index 1 when selected, index
                        // 0 otherwise; postAssess sends index 1 as the chosen picture.
                        if (item.select) holder.setImageUrl(R.id.iv_unsatis, item.answerIconList.get(1));
                        else holder.setImageUrl(R.id.iv_unsatis, item.answerIconList.get(0));
                        holder.setText(R.id.tv_unsatis, item.answer);
                        holder.setTextColor(R.id.tv_unsatis, item.select ? R.color.color_FF6822 : R.color.text_999999);
                    }
                };
                recyclerView.setAdapter(adapter);
                // Single choice: every flag is cleared before the clicked one is flipped, so
                // `select` is read as false and a click always leaves exactly that answer
                // selected.
                adapter.setOnItemClickListener((view, index) -> {
                    for (AssessBean.Assess assess : list) {
                        assess.select = false;
                    }
                    boolean select = list.get(index).select;
                    list.get(index).select = !select;
                    adapter.notifyDataSetChanged();
                });
                // Starts empty and is filled from mQuestion only when the user switches to the Q&A
                // panel.
                List<AssessBean.Assess> questions = new ArrayList<>();
                LinearLayout ll_one = (LinearLayout) holder.getView(R.id.ll_one);
                LinearLayout ll_two = (LinearLayout) holder.getView(R.id.ll_two);
                TextView bottom = (TextView) holder.getView(R.id.tv_bottom);
                RecyclerView recyclerView_two = (RecyclerView) holder.getView(R.id.recycler);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView_two.setLayoutManager(layoutManager);
                BaseQuickAdapter<AssessBean.Assess> adapterQuestion = new BaseQuickAdapter<AssessBean.Assess>(mContext, R.layout.item_assess_layout_two, questions) {
                    @Override
                    public void convert(BaseViewHolder holder, AssessBean.Assess item) {
                        holder.setText(R.id.tv_one, item.answer);
                        holder.setTextColor(R.id.tv_one, item.select ? R.color.color_FF7D41 : R.color.text_222222);
                        holder.setBackgroundDrable(R.id.tv_one, getDrawable(item.select ? R.drawable.shape_fff6ed_corners_18_stroke : R.drawable.shape_e7e7e7e7_corners_18_stroke));
                    }
                };
                recyclerView_two.setAdapter(adapterQuestion);
                // Choosing a Q&A answer clears every flag in mQuestion, shrinks the list to just
                // that answer marked selected, and moves the panel down to the 70dp margin.
                adapterQuestion.setOnItemClickListener((view, index) -> {
                    AssessBean.Assess picked = questions.get(index);
                    for (AssessBean.Assess assess : mQuestion.evaluateConfigResponse) {
                        assess.select = false;
                    }
                    questions.clear();
                    questions.add(picked);
                    questions.get(0).select = true;
                    adapterQuestion.notifyDataSetChanged();
                    setmargin(ll_two, 1);
                });
                // The toggle is keyed on the bottom label's current text: one value switches to
                // the Q&A panel with all answers and a left icon, the other returns to the
                // satisfaction panel with a right icon.
                bottom.setOnClickListener(v -> {
                    if ("小问答".equals(bottom.getText().toString())) {
                        ll_one.setVisibility(View.GONE);
                        ll_two.setVisibility(View.VISIBLE);
                        setmargin(ll_two, 0);
                        bottom.setText("满意度");
                        holder.setText(R.id.tv_content, mQuestion.questionName);
                        questions.clear();
                        questions.addAll(mQuestion.evaluateConfigResponse);
                        adapterQuestion.setNewData(questions);
                        Drawable nav_up = getDrawable(R.mipmap.icon_left_item);
                        nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
                        bottom.setCompoundDrawables(nav_up, null, null, null);
                    } else {
                        ll_one.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_content, mDegree.questionName);
                        ll_two.setVisibility(View.GONE);
                        bottom.setText("小问答");
                        Drawable nav_up = getDrawable(R.mipmap.icon_right_item);
                        nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
                        bottom.setCompoundDrawables(null, null, nav_up, null);
                    }
                });
                // Closing the sheet is also how the review is submitted; postAssess sends nothing
                // when no answer is selected.
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    postAssess(position);
                    NormsDialog.dismiss();
                });
            }
        };
        NormsDialog.show();
    }

    /**
     * Sends the first selected satisfaction answer with its question and selected icon, plus the
     * first selected Q&A answer with its question. If neither panel has a selection it returns
     * before any request.
     */
    final void postAssess(int position) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderNo", mlist.get(position).orderNo);
            boolean isCheck = false;
            for (AssessBean.Assess assess : mDegree.evaluateConfigResponse) {
                if (!assess.select) continue;
                body.put("satisfactionAnswer", assess.answer);
                body.put("satisfactionPic", assess.answerIconList.get(1));
                body.put("satisfactionQuestion", mDegree.questionName);
                isCheck = true;
                break;
            }
            for (AssessBean.Assess assess : mQuestion.evaluateConfigResponse) {
                if (!assess.select) continue;
                body.put("qaAnswers", assess.answer);
                body.put("qaQuestion", mQuestion.questionName);
                isCheck = true;
                break;
            }
            if (!isCheck) return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .tag(TAG)
                .url(ApiUtil.post_add_assess)
                .headers(HttpUtils.Instance().getHeaders())
                .content(body.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // On success the reply's data is the order's new status, written
                                // into the row and rebound so its buttons change.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        mlist.get(position).orderStatus = Integer.parseInt(data);
                                        adapter.notifyItemChanged(position);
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
     * Sets ll_two's top margin: 1 gives 70dp, 0 gives 26dp, and any other value reapplies the
     * existing params unchanged. The layout params must be RelativeLayout.LayoutParams or the cast
     * throws.
     */
    final void setmargin(LinearLayout ll_two, int num) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_two.getLayoutParams();
        if (num == 1) {
            params.setMargins(0, DisplayUtil.dip2px(70), 0, 0);
        } else if (num == 0) {
            params.setMargins(0, DisplayUtil.dip2px(26), 0, 0);
        }
        ll_two.setLayoutParams(params);
    }

    /**
     * Set after opening the renewal screen or when the payment-status callback fires; onRestart
     * reloads page one once and clears it.
     */
    boolean mchange = false;

    /**
     * onRestart runs before onResume, so a flag set by the status callback in onResume takes
     * effect on the following restart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mchange) {
            pageNum = 1;
            postData();
            mchange = false;
        }
    }

    /**
     * Runs after returning from the payment flow. While the payment dialog is still up and
     * isRequests is true, it dismisses the dialog and either reloads an empty list or queries the
     * status of orderNo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        goWebview = false;
        if (dialog != null && dialog.isShowing() && isRequests) {
            if (mlist == null || mlist.size() == 0) {
                dialog.dismiss();
                pageNum = 1;
                postData();
                return;
            }
            // Status query type is 2 for orders with a non-zero goodsType and 0 otherwise; pos was
            // saved by the click handler before toPay.
            int type = mlist.get(pos).goodsType != 0 ? 2 : 0;
            GetAppPayUtil.getInstance().getOrderStatus(orderNo, type);
            GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
                @Override
                public void callback(String data) {
                    isRequests = Boolean.parseBoolean(data);
                    mchange = true;
                    Log.d(TAG, "onResume callback isRequest=" + isRequests);
                }

                @Override
                public void callback1(String data, String type) {

                }
            });
            dialog.dismiss();
        }
    }

    /**
     * Each tab header selects its index, repaints the headers and reloads from page one.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.re_all:
                mCurrent = 0;
                setUI();
                onrefresh();
                break;
            case R.id.re_pay:
                mCurrent = 1;
                setUI();
                onrefresh();
                break;
            case R.id.re_service:
                mCurrent = 2;
                setUI();
                onrefresh();
                break;
            case R.id.re_done:
                mCurrent = 3;
                pageNum = 1;
                setUI();
                onrefresh();
                break;
            case R.id.re_fund:
                mCurrent = 4;
                setUI();
                onrefresh();
                break;

        }
    }

    /**
     * Clears both the list and the adapter before requesting page one, so old rows disappear at
     * once instead of after the reply.
     */
    private void onrefresh() {
        pageNum = 1;
        if (mlist != null) {
            mlist.clear();
        }
        if (adapter != null) {
            adapter.removeAllData();
        }
        postData();
    }

    /**
     * Exactly the tab matching mCurrent gets the accent color and its underline; the other four
     * are grey with no line.
     */
    private void setUI() {
        tvAll.setTextColor(getColor(mCurrent == 0 ? R.color.color_FF7D41 : R.color.grey_47474C));
        line0.setVisibility(mCurrent == 0 ? View.VISIBLE : View.GONE);
        tvPay.setTextColor(getColor(mCurrent == 1 ? R.color.color_FF7D41 : R.color.grey_47474C));
        line1.setVisibility(mCurrent == 1 ? View.VISIBLE : View.GONE);
        tvService.setTextColor(getColor(mCurrent == 2 ? R.color.color_FF7D41 : R.color.grey_47474C));
        line2.setVisibility(mCurrent == 2 ? View.VISIBLE : View.GONE);
        tvDone.setTextColor(getColor(mCurrent == 3 ? R.color.color_FF7D41 : R.color.grey_47474C));
        line3.setVisibility(mCurrent == 3 ? View.VISIBLE : View.GONE);
        tvRefund.setTextColor(getColor(mCurrent == 4 ? R.color.color_FF7D41 : R.color.grey_47474C));
        line4.setVisibility(mCurrent == 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call claims a new request id and marks a load in progress. Page 1 clears the current
     * rows first; later pages append. The size=10 here must match the short-page test in
     * updateRecyclerData.
     */
    private void postData() {
        isRequest = true;
        final int requestId = ++mRequestId;
        if (pageNum == 1) {
            mlist.clear();
            if (adapter != null) {
                adapter.removeAllData();
            }
        }
        String url = ApiUtil.get_service_list + "?orderStatus=" + mCurrent + "&page=" + pageNum + "&size=10";
        OkHttpUtils.get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failure on the first page shows the empty view; a failed later page
                        // steps the page number back so it can be requested again.
                        Log.d("", "e:" + e.getMessage());
                        // The id check comes first so a superseded request cannot clear isRequest
                        // or change pageNum for the newer one. Example: switching tabs while page
                        // 2 loads raises mRequestId from 2 to 3, and the late reply for 2 is
                        // dropped.
                        if (requestId != mRequestId) return;
                        isRequest = false;
                        mRefreshLayout.setRefreshing(false);
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            setNoData(0);
                        }
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // Same stale-reply guard as onError; the spinner is stopped only for the
                        // current request.
                        if (requestId != mRequestId) return;
                        isRequest = false;
                        mRefreshLayout.setRefreshing(false);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // success 0 shows the server message and the empty view; 1 parses
                                // data.list into orders. A missing or non-numeric success lands in
                                // the catch and is logged, with isRequest already cleared.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                    setNoData(0);
                                } else if (success == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        String serviceList = JsonUtils.getFieldValue(data, "list");
                                        List<OrderBean> list = JsonUtils.parseJsonToList(serviceList, new TypeToken<List<OrderBean>>() {
                                        }.getType());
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
     * 1 shows the list and hides the empty view, 0 does the reverse; any other value hides both.
     * The empty-view text and image are set on every call.
     */
    private void setNoData(int isShow) {
        mRefreshLayout.setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
        llnodata.setVisibility(isShow == 0 ? View.VISIBLE : View.GONE);
        tvContent.setText(getString(R.string.service_no_data));
        ivNoData.setImageResource(R.mipmap.pay_no_data);
    }

    /**
     * An empty reply shows the empty view on page one and the end footer on later pages. A
     * non-empty reply shows the list and appends; fewer than 10 rows add the end footer too. With
     * 23 orders, pages return 10, 10 and 3, and the third stops further loading.
     */
    private void updateRecyclerData(List<OrderBean> list) {
        if (list == null || list.size() == 0) {
            if (pageNum == 1) {
                setNoData(0);
            } else {
                adapter.addFooter(true);
            }
        } else {
            setNoData(1);
            mlist.addAll(list);
            if (list.size() < 10) {
                adapter.addFooter(true);
            }
            // Page one replaces the adapter data; later pages use the load-more path.
            if (pageNum == 1) {
                adapter.setNewData(mlist);
            } else {
                adapter.notifyDataChangedAfterLoadMore(mlist);
            }
        }

    }

    /**
     * Confirmation first; only the positive button calls postDelete with the row position captured
     * here.
     */
    private void showDeleteDialog(int position) {
        new AlertDialog(this).builder().setTitle("")
                .setMsg_(getResources().getString(R.string.delete_order_content)).setPositiveButton(getString(R.string.determine), v -> postDelete(position))
                .setNegativeButton(getString(R.string.cancel), v -> { //cancel
                }).show();
    }

    /**
     * Deletion is a GET with the order number in the query. On success the server's confirmation
     * string is passed to fail and the row is removed locally without reloading.
     */
    private void postDelete(int position) {
        if (isRequest) return;
        isRequest = true;
        String url = ApiUtil.post_delete_order + "?orderNo=" + mlist.get(position).orderNo;
        OkHttpUtils.get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("", "e:" + e.getMessage());
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        isRequest = false;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    if (adapter != null) {
                                        fail(getString(R.string.tips_delete_success));
                                        delete(position);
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
     * After the removal, rows from position to the end are rebound so each holder carries its new
     * position for clicks. Example: with 5 rows, deleting index 2 leaves 4 and rebinds 2 rows,
     * indexes 2 and 3. An empty list shows the empty view.
     */
    private void delete(int position) {
        mlist.remove(position);
        adapter.notifyItemRemoved(position);
        if (mlist.size() == 0) {
            setNoData(0);
        } else
            adapter.notifyItemRangeChanged(position, mlist.size() - position);
    }

    /**
     * Loads the first page of review questions. An expired token opens the refresh dialog; any
     * other failure shows the message. Every non-zero success is treated as data, and the sheet
     * opens only if at least one question came back.
     */
    private void getAssessData(int pos) {
        String url = ApiUtil.get_assess_list + "?page=1&size=10";
        OkHttpUtils.get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String code = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(code)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        String list = JsonUtils.getFieldValue(data, "list");
                                        List<AssessBean> assessBeans = JsonUtils.parseJsonToList(list, new TypeToken<List<AssessBean>>() {
                                        }.getType());
                                        if (assessBeans != null && assessBeans.size() > 0) {
                                            // Beans are assigned by questionType, so a later bean
                                            // of the same type replaces an earlier one, and a type
                                            // absent from the reply keeps its previous value.
                                            for (AssessBean bean : assessBeans) {
                                                if ("1".equals(bean.questionType))
                                                    mDegree = bean;
                                                else if ("2".equals(bean.questionType))
                                                    mQuestion = bean;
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

    /**
     * Asks for confirmation before cancelling a refund; only the positive button calls
     * postCancelRefund.
     */
    private void postUnRefund(final int position) {
        alertDialog = new AlertDialog(mContext).builder().setTitle("")
                .setMsg_(getResources().getString(R.string.unrefund_content)).setPositiveButton(getString(R.string.determine), v -> postCancelRefund(position))
                .setNegativeButton(mContext.getString(R.string.cancel), v -> { //cancel
                });
        if (alertDialog != null && !alertDialog.isShow()) {
            alertDialog.show();
        }
    }

    AlertDialog alertDialog;

    /**
     * Cancels the refund with the order number as a query parameter; on success data is the
     * order's new status, written into that row and rebound.
     */
    private void postCancelRefund(int pos) {
        String url = ApiUtil.post_cancelRefund + "?orderNo=" + mlist.get(pos).orderNo;
        OkHttpUtils.get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        mlist.get(pos).orderStatus = Integer.parseInt(data);
                                        if (adapter != null)
                                            adapter.notifyItemChanged(pos);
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
     * Results other than RESULT_OK or without an intent are ignored; each request code below reads
     * the row position from the "pos" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;
        // Detail screen (1002): a changed status reloads page one; otherwise a changed remaining
        // count patches the counters; otherwise flag 1 removes the row.
        if (requestCode == 1002) {
            int pos = data.getIntExtra("pos", -1);
            if (adapter == null || pos < 0) return;
            int status = data.getIntExtra("status", -1);
            if (status > 0 && mlist.get(pos).orderStatus != status) {
                pageNum = 1;
                postData();
                return;
            }
            int resnum = data.getIntExtra("resnum", -1);
            if (resnum >= 0) {
                OrderBean bean = mlist.get(pos);
                if (bean.residueExperienceNum != resnum) {
                    // The difference moves from remaining to in-use: remaining 5 with resnum 3
                    // gives num 2, so remaining becomes 3 and in-use grows by 2.
                    int num = bean.residueExperienceNum - resnum;
                    bean.residueExperienceNum = resnum;
                    bean.usingExperienceNum += num;
                    adapter.notifyItemChanged(pos);
                    return;
                }
            }
            int flag = data.getIntExtra("flag", -1);
            if (flag == 1)
                delete(pos);
        } else if (requestCode == 1004) {
            int pos = data.getIntExtra("pos", -1);
            int type = data.getIntExtra("type", 0);
            int status = data.getIntExtra("status", 0);
            if (type == 3) return;
            if (adapter == null || pos < 0) return;
            if (mCurrent == 0) {
                if (type == 1) {
                    mlist.get(pos).orderStatus = status + 2;
                } else
                    mlist.get(pos).orderStatus = 2;
                adapter.notifyItemChanged(pos);
            } else
                delete(pos);
        } else if (requestCode == 1005) {
            int pos = data.getIntExtra("pos", -1);
            int resnum = data.getIntExtra("resnum", -1);
            onfresh(pos, resnum);
        } else if (requestCode == 1006) {
            int pos = data.getIntExtra("pos", -1);
            int resnum = data.getIntExtra("resnum", -1);
            onfresh(pos, resnum);
        }
    }

    /**
     * Ignores negative position or count. When the remaining count differs, the difference is
     * moved into the in-use count, as in the 1002 branch, and only that row is rebound.
     */
    private void onfresh(int pos, int resnum) {
        if (adapter == null || pos < 0 || resnum < 0) return;
        OrderBean bean = mlist.get(pos);
        if (bean.residueExperienceNum != resnum) {
            int num = bean.residueExperienceNum - resnum;
            bean.residueExperienceNum = resnum;
            bean.usingExperienceNum += num;
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * Pull-to-refresh reloads page one; postData's callbacks stop the spinner.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        postData();
    }

    /**
     * True for statuses 5, 6, 9, 10, 13 and 14; passed to the booking calendar as its "is" extra.
     */
    private boolean isRefund(int num) {
        return num == 5 || num == 6 || num == 9 || num == 10 || num == 13 || num == 14;
    }
}
