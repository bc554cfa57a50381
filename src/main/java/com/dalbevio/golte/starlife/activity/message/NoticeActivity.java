/*
 * Shows the user's messages in one of three categories chosen by tabs (service, activity, system),
 * fetched as JSON POST requests of 10 rows per page and shown in a RecyclerView with a "no more"
 * footer. onCreate binds views, builds the adapter and scroll listener, loads unread counts,
 * decides on the notification-settings banner, styles the tabs and requests page 1. Scrolling to
 * the bottom requests the next page, while swipe refresh and tab clicks reset to page 1. The
 * fields pageNum, isRequest, mType and listGeneration are shared by these asynchronous callbacks,
 * and listGeneration lets replies for an abandoned list be dropped. Tapping a row marks it read on
 * the server and opens its target: a native screen, a web view, a ticket-then-web flow or a WeChat
 * mini program.
 */
package com.dalbevio.golte.starlife.activity.message;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.MoneyDetailActivity;
import com.dalbevio.golte.starlife.activity.bill.ToPayActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.service.ServiceMultipleDetailActivity;
import com.dalbevio.golte.starlife.activity.service.ServiceRetryOrderActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.MessageDataBean;
import com.dalbevio.golte.starlife.util.entry.UnreadMessageBean;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click and refresh listeners itself, so onClick handles every tab and button and
 * onRefresh handles the pull gesture.
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "NoticeActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_img)
    ImageView ivNoData;
    @BindView(R.id.ll_activity)
    RelativeLayout llActivity;
    @BindView(R.id.ll_service)
    RelativeLayout llService;
    @BindView(R.id.ll_system)
    RelativeLayout llSystem;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_activity)
    TextView tvActivity;
    @BindView(R.id.tv_system)
    TextView tvSytem;
    @BindView(R.id.v_service)
    View vService;
    @BindView(R.id.v_activity)
    View vActivity;
    @BindView(R.id.v_system)
    View vSystem;
    @BindView(R.id.scrollView)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.re_notice)
    RelativeLayout reNorice;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_nodata)
    RelativeLayout llnodata;
    /**
     * One-based page of the current list. It is raised before a load-more request and lowered
     * again on error for pages above 1, so the failed page is asked for again on the next scroll.
     */
    private int pageNum = 1;
    /**
     * True while a list request is in flight. The scroll listener checks it so reaching the bottom
     * repeatedly does not send duplicate page requests. postsigleRead also sets it.
     */
    private boolean isRequest = false;
    /**
     * The same list instance the adapter was built with. It is cleared for page 1, each page is
     * appended to it, and row clicks index into it by adapter position.
     */
    private List<MessageDataBean> listData;
    private BaseQuickPageAdapter<MessageDataBean> adapter;
    private String preTime;
    /**
     * Per-category unread counts from the last successful getUnread reply. It stays null until
     * then, and getUnreadCount treats null as zero.
     */
    private List<UnreadMessageBean> UnreadList;
    /**
     * Lets the first onResume after onCreate skip its work, since onCreate already fetched unread
     * counts and checked the banner.
     */
    private boolean isCreate = true;
    /**
     * Set by setUI after mark-all-read so convert draws every row grey. convert clears it once the
     * last row is bound, and postData clears it for every new request.
     */
    private boolean allRead = false;
    /**
     * Bumped each time a page-1 request clears the list. Every request captures the current value,
     * and its callbacks return early when the value has since changed.
     */
    private int listGeneration = 0;
    /**
     * Category sent as msgType. It holds one of three strings compared throughout the file, and
     * the service category is the starting tab.
     */
    private String mType = "service_message";//默认类型


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notice);
        // Must run before initview and every later step, because they all use the bound view
        // fields.
        ButterKnife.bind(this);
        initview();
        // Creates listData and the adapter. postData, called last, relies on listData being
        // non-null because it clears it for page 1.
        initData();
        getUnread();
        ShowTips();
        // Highlights the default service tab before its first page arrives.
        setUIColor();
        postData();
    }

    private void initview() {
        tvTitle.setText("通知");
        ivBack.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        tvRead.setVisibility(View.VISIBLE);
        llActivity.setOnClickListener(this);
        llService.setOnClickListener(this);
        llSystem.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The banner stays hidden for good once the user closes it, which stores "noticeopen" as true.
     * Otherwise it appears only while Tools.checkNotifySetting reports false, and onResume
     * re-checks, so returning from the system settings can hide it.
     */
    private void ShowTips() {
        boolean noticeOpen = SharedPreferencesUtil.getBoolean(this, "noticeopen");
        if (noticeOpen) {
            reNorice.setVisibility(View.GONE);
        } else {
            boolean setting = Tools.checkNotifySetting(this);
            if (!setting) {
                reNorice.setVisibility(View.VISIBLE);
            } else {
                reNorice.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Exactly one tab matches mType, so one label gets the darker colour and its underline view,
     * while the other two turn grey with their underlines gone.
     */
    private void setUIColor() {
        tvService.setTextColor(mType.equals("service_message") ? getResources().getColor(R.color.text_222222) : getResources().getColor(R.color.grey_47474C));
        vService.setVisibility(mType.equals("service_message") ? View.VISIBLE : View.GONE);
        tvActivity.setTextColor(mType.equals("activity_notice") ? getResources().getColor(R.color.text_222222) : getResources().getColor(R.color.grey_47474C));
        vActivity.setVisibility(mType.equals("activity_notice") ? View.VISIBLE : View.GONE);
        tvSytem.setTextColor(mType.equals("system_inform") ? getResources().getColor(R.color.text_222222) : getResources().getColor(R.color.grey_47474C));
        vSystem.setVisibility(mType.equals("system_inform") ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets up the vertical list, the adapter that binds each row by category and read state,
     * bottom-of-list paging and row clicks.
     */
    private void initData() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        listData = new ArrayList<>();
        adapter = new BaseQuickPageAdapter<MessageDataBean>(this, R.layout.item_message_list, listData) {
            @Override
            public void convert(BaseViewHolder holder, MessageDataBean entity) {
                // After mark-all-read every row is drawn grey, whatever its own flag says.
                if (allRead) {
                    holder.setTextColor(R.id.tv_title, R.color.grey_cccccc);
                    holder.setTextColor(R.id.tv_content, R.color.grey_cccccc);
                    // indexOf finds the row through the bean's equals. When the last row of
                    // listData is bound the flag clears, so later rebinds use each bean's own
                    // isRead, which setUI has also set to true.
                    if (listData.indexOf(entity) == listData.size() - 1) {
                        allRead = false;
                    }
                    holder.setVisibility(R.id.tv_more, View.GONE);
                    if ("system_inform".equals(mType)) {
                        holder.setTextColor(R.id.tv_more, R.color.grey_cccccc);
                        holder.setVisibility(R.id.tv_more, View.VISIBLE);
                    }
                } else {
                    if (!entity.getIsRead()) {
                        holder.setTextColor(R.id.tv_title, R.color.text_333333);
                        holder.setTextColor(R.id.tv_content, R.color.text_999999);
                        holder.setVisibility(R.id.tv_more, View.GONE);
                        if ("system_inform".equals(mType)) {
                            holder.setVisibility(R.id.tv_more, View.VISIBLE);
                            holder.setTextColor(R.id.tv_more, R.color.text_999999);
                        }
                    } else {
                        holder.setTextColor(R.id.tv_title, R.color.grey_cccccc);
                        holder.setTextColor(R.id.tv_content, R.color.grey_cccccc);
                        if ("system_inform".equals(mType)) {
                            holder.setTextColor(R.id.tv_more, R.color.grey_cccccc);
                        }
                    }
                }

                // Whatever the branches above chose, tv_more and the service image start hidden
                // here, and the category branches below decide whether they appear.
                holder.setVisibility(R.id.tv_more, View.GONE);
                holder.setVisibility(R.id.iv_img_service, View.GONE);
                // Activity rows show the date in tv_date_ and an optional cover with 6dp rounded
                // corners. Other categories use tv_date and no cover.
                if (mType.equals("activity_notice")) {
                    holder.setVisibility(R.id.tv_date, View.GONE);
                    if (!TextUtils.isEmpty(entity.getCreateTime())) {
                        holder.setVisibility(R.id.tv_date_, View.VISIBLE);
                        holder.setText(R.id.tv_date_, entity.getCreateTime());
                    } else {
                        holder.setVisibility(R.id.tv_date_, View.GONE);
                    }
                    holder.setText(R.id.tv_title, entity.getMsgTitle());
                    holder.setText(R.id.tv_content, entity.getMsgContent());
                    holder.setVisibility(R.id.iv_img, TextUtils.isEmpty(entity.getCoverUrl()) ? View.GONE : View.VISIBLE);
                    holder.setImageServiceUrlRound2(R.id.iv_img, entity.getCoverUrl(), DisplayUtil.dip2px(6.0f));

                } else {
                    holder.setVisibility(R.id.iv_img, View.GONE);
                    holder.setVisibility(R.id.tv_date_, View.GONE);
                    if (!TextUtils.isEmpty(entity.getCreateTime())) {
                        holder.setVisibility(R.id.tv_date, View.VISIBLE);
                        holder.setText(R.id.tv_date, entity.getCreateTime());
                    } else {
                        holder.setVisibility(R.id.tv_date, View.GONE);
                    }
                    if ("system_inform".equals(mType)) {
                        getmip(entity.getSubMsgType());
                        holder.setVisibility(R.id.tv_more, View.VISIBLE);
                        holder.setText(R.id.tv_title, entity.getMsgTitle());
                        holder.setText(R.id.tv_content, entity.getMsgContent());
                    } else {
                        holder.setText(R.id.tv_title, entity.getMsgTitle());
                        holder.setText(R.id.tv_content, entity.getMsgContent());
                        // getType is true for the known bill, order, house, service-order and
                        // community subtypes, and those rows get no thumbnail. Any other subtype
                        // shows the cover with 5dp corners.
                        boolean type = getType(entity.getSubMsgType());
                        if (type) {
                            holder.setVisibility(R.id.iv_img_service, View.GONE);
                        } else {
                            holder.setVisibility(R.id.iv_img_service, View.VISIBLE);
                            holder.setImageServiceUrlRound(R.id.iv_img_service, entity.getCoverUrl(), DisplayUtil.dip2px(5.0f));
                        }

                    }
                }

            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(+1) is false once the list cannot move further down, that
                // is, when the last row is in view.
                boolean canScrollVertically = recyclerView.canScrollVertically(+1);
                if (!canScrollVertically) {
                    if (isRequest)
                        return;
                    // A "no more" footer means the last page already arrived, so no request is
                    // sent.
                    if (adapter != null && adapter.HasNoMoreFooter()) {
                        return;
                    }
                    loadMoreData();
                }
            }
        });
        // Marks the tapped row read on the server, logs an analytics event labelled with the
        // current category, then opens the row's target if it has one.
        adapter.setOnItemClickListener(new BaseQuickPageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MessageDataBean messageDataBean = listData.get(position);
                postsigleRead(messageDataBean.getId(), position);
                Map<String, String> map = new HashMap<>();
                if ("activity_notice".equals(mType)) {
                    map.put("NoticeType", "活动公告");
                } else if ("system_inform".equals(mType)) {
                    map.put("NoticeType", "系统通知");
                } else
                    map.put("NoticeType", "服务消息");
                map.put("NoticeName", "");
                MobClickAgentUtil.onEvent(NoticeActivity.this, "Notice_Type_click", map);
                if (!TextUtils.isEmpty(messageDataBean.getTargetUrl())) {
                    // Targets that do not start with "golteApp:" go through the single-argument
                    // router when the installed version code is 116 or more. Example: an https
                    // target on code 120 goes to goToPage(url), while "golteApp:Bill" always takes
                    // the authType/targetType routing.
                    if (!messageDataBean.getTargetUrl().startsWith("golteApp:") && Tools.getVersionCode(NoticeActivity.this) >= 116) {
                        goToPage(messageDataBean.getTargetUrl());
                    } else {
                        goToPage(messageDataBean.getAuthType(), messageDataBean.getTargetType(), messageDataBean.getTargetUrl());
                    }
                }
            }
        });
    }

    /**
     * True for 21 fixed subtypes in three groups (9 bill/order/house, 8 service-order, 4
     * community) and false for anything else. Calling equals on the constants makes a null msgType
     * simply return false.
     */
    private boolean getType(String msgType) {
        if ("bill_early_remind".equals(msgType) || "bill_overdue_remind".equals(msgType) || "bill_paid_remind".equals(msgType)
                || "order_dispatched".equals(msgType) || "order_unpaid".equals(msgType) || "order_to_evluate".equals(msgType)
                || "order_completed".equals(msgType) || "house_apply_pass".equals(msgType) || "house_apply_no_pass".equals(msgType)) {
            return true;
        } else if ("service_order_wait_pay".equals(msgType) || "service_order_pay_success".equals(msgType)
                || "service_order_reserve".equals(msgType) || "service_order_wait_service".equals(msgType)
                || "service_order_wait_evaluation".equals(msgType) || "service_order_reserve_parent".equals(msgType)
                || "service_order_wait_service_child".equals(msgType) || "service_order_wait_evaluation_child".equals(msgType)) {
            return true;
        } else if ("community_activity_enroll_success".equals(msgType) || "community_activity_cancel".equals(msgType)
                || "community_activity_day_before_18".equals(msgType) || "community_activity_comment".equals(msgType)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Maps member-related subtypes to one of four icons. Any other value, null included, gets the
     * phone icon.
     */
    private int getmip(String resourceType) {
        if ("member_open_card".equals(resourceType) || "member_growth_change".equals(resourceType) || "member_freeze".equals(resourceType) || "member_unfreeze".equals(resourceType)) {
            return R.mipmap.icon_msg_growup;
        } else if ("member_balance_add".equals(resourceType) || "member_balance_reduce".equals(resourceType)) {
            return R.mipmap.icon_message_money;
        } else if ("member_point_add".equals(resourceType) || "member_point_reduce".equals(resourceType) || "member_point_expired".equals(resourceType)) {
            return R.mipmap.icon_msg_integral;
        } else if ("member_coupon_add".equals(resourceType) || "member_coupon_reduce".equals(resourceType) || "member_coupon_expired".equals(resourceType)) {
            return R.mipmap.icon_msg_card;
        } else {
            return R.mipmap.icon_msg_phone;
        }
    }

    /**
     * Sums the unread counts over all categories. Example: counts 2, 0 and 3 give 5, and a null or
     * empty list gives 0.
     */
    private int getUnreadCount() {
        if (UnreadList == null || UnreadList.size() == 0) return 0;
        int count = 0;
        for (UnreadMessageBean bean : UnreadList) {
            count = count + bean.getUnreadCount();
        }
        return count;
    }

    /**
     * The mark-all-read label turns darker while anything is unread and lighter when the total is
     * zero.
     */
    private void setUreadColor() {
        if (getUnreadCount() > 0) {
            tvRead.setTextColor(getResources().getColor(R.color.grey_47474C));
        } else {
            tvRead.setTextColor(getResources().getColor(R.color.text_999999));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_read:
                // With nothing unread, a message is passed to fail() and no request is sent.
                if (getUnreadCount() == 0) {
                    fail("暂无未读消息");
                    return;
                }
                postRead();
                break;
            // Each tab sets mType, restyles the tabs and clears isRequest so a pending load-more
            // cannot block scrolling on the new list. It then reloads page 1, and the generation
            // bump inside postData makes replies for the old tab be ignored.
            case R.id.ll_activity:
                mType = "activity_notice";
                setUIColor();
                isRequest = false;
                onrefresh();
                break;
            case R.id.ll_system:
                mType = "system_inform";
                setUIColor();
                isRequest = false;
                onrefresh();
                break;
            case R.id.ll_service:
                mType = "service_message";
                setUIColor();
                isRequest = false;
                onrefresh();
                break;
            case R.id.tv_open:
                gotoSettingNotice();
                break;
            case R.id.iv_close:
                // Storing the flag makes ShowTips keep the banner hidden on later visits.
                SharedPreferencesUtil.setBoolean(this, "noticeopen", true);
                reNorice.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which already did both calls below.
        if (isCreate) {
            isCreate = false;
            return;
        }
        getUnread();
        ShowTips();
    }

    /**
     * A GET for per-category unread counts. On success 1 it rebuilds UnreadList from the data
     * array, skips entries that fail to parse, then recolours the mark-all-read label. A
     * non-numeric success value throws and is logged by the outer catch.
     */
    private void getUnread() {
        ((GetBuilder) OkHttpUtils.get()
                .headers(HttpUtils.Instance().getHeaders())
                .tag(TAG))
                .url(ApiUtil.get_unread).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("", "");
                UMCrash.generateCustomLog(e, "UmengException");
            }

            @Override
            public void onResponse(String response, int i) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String success = JsonUtils.getFieldValue(response, "success");
                        int code = Integer.parseInt(success);
                        if (code == 1) {
                            String subString = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(subString)) {
                                try {
                                    JSONArray array = new JSONArray(subString);
                                    // Reuses the existing list, so the field is only ever created
                                    // once and is otherwise cleared before refilling.
                                    if (UnreadList == null) {
                                        UnreadList = new ArrayList<>();
                                    } else UnreadList.clear();
                                    for (int i1 = 0; i1 < array.length(); i1++) {
                                        JSONObject object = (JSONObject) array.get(i1);
                                        UnreadMessageBean accessBean = JsonUtils.parseJsonToBean(object.toString(), UnreadMessageBean.class);
                                        if (accessBean != null)
                                            UnreadList.add(accessBean);
                                    }
                                    setUreadColor();

                                } catch (JSONException e) {
                                    e.printStackTrace();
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
     * Sends msgType "all" to mark every message read. An expired token opens the refresh dialog
     * and stops. On success the unread list is emptied, so getUnreadCount returns 0, and setUI
     * greys every loaded row.
     */
    private void postRead() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final PostStringBuilder builder = (PostStringBuilder) OkHttpUtils
                .postString()
                .tag(TAG)
                .url(ApiUtil.post_message_read);

        builder.headers(HttpUtils.Instance().getHeaders())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("", "e:" + e.getMessage());
                UMCrash.generateCustomLog(e, "UmengException");

            }

            @Override
            public void onResponse(String response, int i) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String success = JsonUtils.getFieldValue(response, "success");
                        int code = Integer.parseInt(success);
                        if (code == 0 && "token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                            AlertUtil.showRefreshDialog();
                            return;
                        }
                        if (code == 1) {
                            fail("全部已读");
                            if (UnreadList!= null){
                                UnreadList.clear();
                            }
                            setUI();
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });

    }

    /**
     * Routes "golteApp:" targets to native screens. House and Bill must match exactly, and the
     * other forms are prefixes whose value is everything after the first '='. Example:
     * "golteApp:OrderDetail?orderNo=A1" sends "A1" to ServiceRetryOrderActivity. With no '=',
     * indexOf returns -1 and substring(0) passes the whole string.
     */
    private void gotoAppPage(String data) {
        if (TextUtils.isEmpty(data))
            return;
        // The exact Bill match is tested first, and "golteApp:BillPaidDetail..." cannot equal it,
        // so it falls through to its own prefix branch.
        if ("golteApp:House".equals(data)) {
            Intent intent = new Intent(this, CertificationHouseActivity.class);
            startActivity(intent);
        } else if ("golteApp:Bill".equals(data)) {
            Intent intent = new Intent(this, ToPayActivity.class);
            startActivity(intent);
        } else if (data.startsWith("golteApp:BillPaidDetail")) {
            String orderno = data.substring(data.indexOf("=") + 1);
            Intent intent = new Intent(this, MoneyDetailActivity.class);
            // from = 2 is passed along with the order number to MoneyDetailActivity.
            intent.putExtra("from", 2);
            intent.putExtra("orderNo", orderno);
            startActivity(intent);
        } else if (data.startsWith("golteApp:WorkOrderDetail")) {
            // Work orders open a fixed web page with the order number appended as its orderNo
            // query value, shown in the web view.
            String orderno = "https://m.app-host.example:8000/workOrderInfo?orderNo=" + data.substring(data.indexOf("=") + 1);

            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", orderno);
            startActivity(intent);
        } else if (data.startsWith("golteApp:OrderDetail")) {

            String orderno = data.substring(data.indexOf("=") + 1);
            Intent intent = new Intent(this, ServiceRetryOrderActivity.class);
            intent.putExtra("orderNo", orderno);
            startActivity(intent);
        } else if (data.startsWith("golteApp:OrderParent")) {
            String orderno = data.substring(data.indexOf("=") + 1);
            Intent intent = new Intent(this, ServiceMultipleDetailActivity.class);
            intent.putExtra("orderNo", orderno);
            startActivity(intent);
        }


    }

    private void goToPage(String targetUrl) {
        // A literal "null" string is treated the same as an empty target.
        if (TextUtils.isEmpty(targetUrl) || "null".equals(targetUrl))
            return;
        if (targetUrl.startsWith("startlife://")) {
            // App deep links are handed unchanged to StringUtils.goToAppPage, which decides the
            // screen.
            StringUtils.goToAppPage(this, targetUrl.substring(targetUrl.indexOf("startlife://")));
        } else if (targetUrl.startsWith("https://") || targetUrl.startsWith("http://")) {
            // Links on this host first fetch an app ticket and only then open in MyMarketActivity.
            // Other web links get Tools.getInfo() appended after "?", or after "&" when a query
            // exists, before opening.
            if (targetUrl.contains("n.weimob.com")) {
                getAppTicket(targetUrl);
                return;
            } else {
                targetUrl = Tools.withInfo(targetUrl);
                gotoWebviewActivity(targetUrl);
            }


        } else if (targetUrl.startsWith("miniProgram")) {
            int position = targetUrl.indexOf("appId");
            int positionb = targetUrl.indexOf("originId");
            String path = targetUrl.substring(0, position - 1).replace("miniProgram://", "");
            String originId = targetUrl.substring(positionb + 9);
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // The SDK request identifies the mini program by this origin id, and path selects the
            // page inside it.
            req.userName = originId;
            req.path = path;               // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版的小程序
            wxApi.sendReq(req);
        }
    }

    /**
     * Routing for targets that fail the single-argument test. Under "weimob_auth", third-party
     * targets fetch an app ticket first. Under "platform_auth", third_party opens the raw URL, app
     * goes to the native router, and h5 opens with Tools.withInfo added. Any other authType, null
     * included, sends "app" targets to the native router and everything else to the web view.
     */
    private void goToPage(String authType, String targtType, final String targetUrl) {
        if ("weimob_auth".equals(authType)) {
            if ("third_party".equals(targtType)) {
                getAppTicket(targetUrl);
            } else if ("app".equals(targtType)) {

            }
        } else if ("platform_auth".equals(authType)) {
            if ("third_party".equals(targtType)) {
                gotoWebviewActivity(targetUrl);
            } else if ("app".equals(targtType)) {
                gotoAppPage(targetUrl);
            } else if ("h5".equals(targtType)) {
                gotoWebviewActivity(Tools.withInfo(targetUrl));
            }
        } else {
            if ("app".equals(targtType)) {
                gotoAppPage(targetUrl);
            } else {
                gotoWebviewActivity(targetUrl);
            }
        }


    }

    /**
     * Starts the ticket request, then registers a callback that opens the URL in MyMarketActivity.
     * The URL is captured by the callback, so each call opens its own link once the ticket step
     * reports back.
     */
    private void getAppTicket(final String url) {
        GetAppTicketUtil.getInstance().getAppTicket(this, TAG);
        GetAppTicketUtil.getInstance().setMyCallBack(new GetAppTicketUtil.MyCallBack() {
            @Override
            public void callback() {

                gotoWmActivity(url);
            }
        });

    }


    /**
     * Opens the URL unchanged. Callers that need Tools.withInfo apply it first.
     */
    private void gotoWebviewActivity(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("weburl", url);
        startActivity(intent);
    }

    private void gotoWmActivity(String url) {
        Intent intent = new Intent(this, MyMarketActivity.class);
        intent.putExtra("weburl", url);
        startActivity(intent);
    }

    /**
     * Raises the page number, shows a loading footer and requests the next page.
     */
    private void loadMoreData() {
        pageNum = pageNum + 1;
        // Posting defers the footer change until after the scroll callback that called this method
        // has returned, instead of changing the adapter inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.addFooter(false);
            }
        });
        postData();
    }

    /**
     * Requests the current page for mType. Page 1 first clears the list and starts a new
     * generation.
     */
    private void postData() {
        allRead = false;
        isRequest = true;
        if (pageNum == 1) {
            listData.clear();
            // Example: a page-2 request captures generation 3. A tab switch then clears the list
            // and bumps it to 4, so the page-2 reply sees 3 ≠ 4 and is dropped instead of being
            // appended to the new tab.
            listGeneration++;
        }
        final int generation = listGeneration;
        JSONObject jsonObject = new JSONObject();
        try {
            // The page size of 10 matches the "fewer than 10 rows" test that marks the last page
            // in updateRecyclerData.
            jsonObject.put("pageSize", 10);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("msgType", mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final PostStringBuilder builder = (PostStringBuilder) OkHttpUtils
                .postString()
                .tag(TAG)
                .url(ApiUtil.post_message);

        builder.content(jsonObject.toString())
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("", "e:" + e.getMessage());
                UMCrash.generateCustomLog(e, "UmengException");
                // A stale failure leaves the new list's paging state alone.
                if (generation != listGeneration) return;
                isRequest = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // Example: page 3 fails, so pageNum goes back to 2, and the next bottom scroll
                // asks for page 3 again. A failed page 1 stays at 1.
                if (pageNum > 1) pageNum = pageNum - 1;

            }

            @Override
            public void onResponse(String response, int i) {
                // Replies for a list that has since been refreshed or switched are dropped.
                if (generation != listGeneration) return;
                // Cleared before parsing, so a bad reply still lets later scrolls request pages.
                isRequest = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String success = JsonUtils.getFieldValue(response, "success");
                        int code = Integer.parseInt(success);
                        // An expired token opens the refresh dialog and leaves the list unchanged.
                        if (code == 0 && "token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                            AlertUtil.showRefreshDialog();
                            return;
                        }
                        if (code == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            String list = JsonUtils.getFieldValue(data, "list");

                            Type listType = new TypeToken<List<MessageDataBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // This local list shadows the field. The field only changes inside
                            // updateRecyclerData, which appends these rows.
                            List<MessageDataBean> listData = gson.fromJson(list, listType);
                            updateRecyclerData(listData);
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });

    }


    /**
     * Swaps the list and refresh layout for the empty placeholder. updateRecyclerData makes them
     * visible again when a later request returns rows.
     */
    private void setNoData() {
        llnodata.setVisibility(View.VISIBLE);
        tvContent.setText("暂无消息提醒");
        ivNoData.setImageResource(R.mipmap.icon_no_msg);
        recyclerView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Rewrites each bean's createTime in place and returns the same list. Rows created today show
     * only hour and minute, and other rows show the date format. isToday receives the long time as
     * a string with "000" appended, for example 1700000000 becomes "1700000000000".
     */
    private List<MessageDataBean> setFilter(List<MessageDataBean> listBillBean) {
        for (MessageDataBean bean : listBillBean) {
            String timestr = DateUtil.long2Str(bean.getLongCreateTime(), DateUtil.FORMAT_YMD_);
            if (DateUtil.isToday(bean.getLongCreateTime() + "000")) {
                timestr = DateUtil.long2Str(bean.getLongCreateTime(), DateUtil.FORMAT_HM);
            }
            bean.setCreateTime(timestr);
        }
        return listBillBean;

    }

    /**
     * An empty or null page 1 shows the placeholder, and an empty later page adds the "no more"
     * footer. Otherwise rows are formatted and appended, and a short page also gets the footer.
     * Example: 7 rows means the last page. With exactly 10 rows, the next request comes back empty
     * and adds the footer then.
     */
    private void updateRecyclerData(List<MessageDataBean> listBillBean) {
        if (listBillBean == null || listBillBean.size() == 0) {
            if (pageNum == 1) {
                setNoData();
            } else {
                adapter.addFooter(true);
            }
        } else {
            llnodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            listData.addAll(setFilter(listBillBean));
            if (listBillBean.size() < 10) {
                adapter.addFooter(true);
            }
            // Page 1 replaces the adapter data, while later pages notify it of rows appended to
            // the same list.
            if (pageNum == 1) {
                adapter.setNewData(listData);
            } else {
                adapter.notifyDataChangedAfterLoadMore(listData);
            }
        }
    }

    @Override
    public void onRefresh() {
        onrefresh();
    }

    /**
     * Resets paging to page 1 and empties both the backing list and the adapter's rows before
     * requesting. postData then clears again and bumps the generation.
     */
    private void onrefresh() {
        pageNum = 1;
        if (listData != null)
            listData.clear();
        if (adapter != null)
            adapter.removeAllData();
        postData();

    }

    /**
     * Marks one message read through a GET with msgId in the query. The bean is captured at tap
     * time and found again by indexOf when the reply comes, so the right row is updated even if
     * the list has changed. If the bean is no longer in the list, nothing is redrawn.
     */
    private void postsigleRead(int msgid, final int position) {
        final MessageDataBean clickedBean = listData.get(position);
        // While this request is pending, the scroll listener will not load more pages.
        isRequest = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", msgid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String mUrl = ApiUtil.post_read + "?msgId=" + msgid;
        ((GetBuilder) OkHttpUtils.get()
                .tag(TAG)
                .url(mUrl))
                .headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("", "e:" + e.getMessage());
                UMCrash.generateCustomLog(e, "UmengException");
                isRequest = false;

            }

            @Override
            public void onResponse(String response, int i) {
                isRequest = false;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String success = JsonUtils.getFieldValue(response, "success");
                        int code = Integer.parseInt(success);
                        if (code == 1) {
                            int index = listData.indexOf(clickedBean);
                            if (index >= 0) {
                                setsigleUI(index);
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
     * Sets every loaded bean's flag and the allRead switch, then rebinds all rows so each is drawn
     * in the read colours. Nothing happens before the adapter exists.
     */
    private void setUI() {
        if (adapter != null) {
            allRead = true;
            for (MessageDataBean bean : listData) {
                bean.isRead(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * position is the clicked row's current index in listData. The bean's flag is updated first so that the
     * rebind in notifyItemChanged draws the row as read.
     */
    private void setsigleUI(int position) {
        if (adapter != null) {
            listData.get(position).isRead(true);
            adapter.notifyItemChanged(position);
        }
    }
}
