/*
 * Shows a paged list of one type of message, either system notices or service messages, fetched
 * from the server ten at a time. Scrolling to the bottom loads the next page, and pull-to-refresh
 * starts again from page 1. Tapping a row sends a read request for that message, logs an analytics
 * event, and opens a screen chosen by the message's authType and targetType. The read-all button
 * marks every message of this type read on the server and then greys all loaded rows. The methods
 * share pageNum, the isRequest guard, the read markers used by the adapter's convert, and preTime,
 * which setFilter carries across pages.
 */
package com.dalbevio.golte.starlife.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.MessageDataBean;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Also serves as the tag on every OkHttp request here and is passed to the ticket util.
     */
    private static final String TAG = "ServiceListActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_notice)
    RecyclerView recyclerView;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.ll_nodata)
    RelativeLayout llnodata;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_img)
    ImageView ivNoData;
    @BindView(R.id.scrollView)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based number of the page being requested. loadMoreData raises it before the request, and
     * a failed later page lowers it again.
     */
    private int pageNum = 1;

    /**
     * Backing list handed to the adapter, so its indexes match adapter positions. The click
     * listener and setSigleUI rely on that match when they look up a row by position.
     */
    private List<MessageDataBean> listData;
    private BaseQuickPageAdapter<MessageDataBean> adapter;
    /**
     * True while a request is in flight. The scroll listener skips load-more while it is set, and
     * the read calls set it too.
     */
    private boolean isRequest = false;
    private boolean isCreate = true;
    /**
     * Set by setUI to force every row grey on the next rebind. It is cleared when the last row
     * binds or when the next page load starts.
     */
    private boolean allRead = false;
    /**
     * Ids of messages marked read during this screen; their rows are drawn grey on every bind.
     */
    private final Set<Integer> readIds = new HashSet<>();
    /**
     * Sent as msgType. onCreate keeps only "system_inform" and turns any other value, including a
     * missing extra, into "service_message".
     */
    private String type;
    /**
     * Formatted day of the last message seen by setFilter. Because it persists across pages, the
     * first row of a new page hides its date when it falls on the previous page's last day.
     */
    private String preTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notice_list);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");

        String title = "服务消息";
        //添加接口传参
        if("system_inform".equals(type)){
            title = "系统通知";
        }else {
            type = "service_message";
        }
        tvTitle.setText(title);
        ivBack.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvRead.setVisibility(View.VISIBLE);
        // initData must run first because postData clears listData and its callbacks use the
        // adapter.
        initData();
        postData();
    }

    private void initData() {
        //init data
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listData = new ArrayList<>();
        int item = 0;
        if ("system_inform".equals(type)) {
            item = R.layout.item_system_list;
        } else {
            item = R.layout.item_service_list;
        }
        adapter = new BaseQuickPageAdapter<MessageDataBean>(this, item, listData) {
            @Override
            public void convert(BaseViewHolder holder, final MessageDataBean str) {
                //判断是否已读
                if (allRead || readIds.contains(str.getId())) {
                    holder.setTextColor(R.id.tv_title, R.color.grey_cccccc);
                    holder.setTextColor(R.id.tv_content, R.color.grey_cccccc);
                    if ("system_inform".equals(type)) {
                        holder.setTextColor(R.id.tv_more, R.color.grey_cccccc);
                    }
                    // Binding the last row clears allRead, so later binds fall back to readIds and
                    // isRead. setUI has already put every loaded id into readIds, so those rows
                    // stay grey.
                    if(listData.indexOf(str) == listData.size() -1){
                        allRead = false;
                    }
                } else {
                    if (!str.getIsRead()) {
                        holder.setTextColor(R.id.tv_title, R.color.text_333333);
                        holder.setTextColor(R.id.tv_content, R.color.text_999999);
                        if ("system_inform".equals(type)) {
                            holder.setTextColor(R.id.tv_more, R.color.text_999999);
                        }
                    } else {
                        holder.setTextColor(R.id.tv_title, R.color.grey_cccccc);
                        holder.setTextColor(R.id.tv_content, R.color.grey_cccccc);
                        if ("system_inform".equals(type)) {
                            holder.setTextColor(R.id.tv_more, R.color.grey_cccccc);
                        }
                    }
                }
                //日期显示
                if(!TextUtils.isEmpty(str.getCreateTime())){
                    holder.setVisibility(R.id.tv_date , View.VISIBLE);
                    holder.setText(R.id.tv_date, str.getCreateTime());
                }else {
                    holder.setVisibility(R.id.tv_date , View.GONE);
                }
                if ("system_inform".equals(type)) {
                    //系统通知样式
                    int iconResource = getmip(str.getSubMsgType());
                    holder.setVisibility(R.id.iv_img, View.VISIBLE);
                    holder.setImage(R.id.iv_img, iconResource);
                    holder.setText(R.id.tv_title, str.getMsgTitle());
                    holder.setText(R.id.tv_content, str.getMsgContent());
                } else {
                    //服务消息样式
                    holder.setText(R.id.tv_title, str.getMsgTitle());
                    holder.setText(R.id.tv_content, str.getMsgContent());
                    // getType returning true hides the cover image; any other subtype shows the
                    // rounded cover from getCoverUrl.
                    if (getType(str.getSubMsgType())){
                        //不显示图片
                        holder.setVisibility(R.id.iv_img, View.GONE);
                    } else {
                        holder.setVisibility(R.id.iv_img, View.VISIBLE);
                        holder.setImageServiceUrlRound(R.id.iv_img, str.getCoverUrl(), DisplayUtil.dip2px(4.0F));
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) being false means the list has reached its bottom edge.
                boolean notScroll = !recyclerView.canScrollVertically(1);
                if (notScroll) {
                    if(isRequest){
                        return;
                    }
                    // Once the adapter reports its no-more footer, reaching the bottom no longer
                    // requests pages.
                    if(adapter == null || !adapter.HasNoMoreFooter()){
                        loadMoreData();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickPageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes listData directly, so positions must line up with
                // list indexes.
                MessageDataBean bean = listData.get(position);
                // The read request is fired and navigation goes ahead straight away; the row turns
                // grey only if the request later succeeds.
                postsigleRead(bean.getId() , position);
                Map<String , String > map = new HashMap<>();
                if("system_inform".equals(type)){
                    map.put("NoticeType", "系统通知");
                }else {
                    map.put("NoticeType", "服务消息");
                }
                map.put("NoticeName" , "");
                MobClickAgentUtil.onEvent(ServiceListActivity.this , "Notice_Type_click" , map);
                goToPage(bean.getAuthType(), bean.getTargetType() ,bean.getTargetUrl());
            }
        });
    }

    /**
     * 判断是否不显示图片
     */
    private boolean getType(String subMsgType) {
        // Returns true only for the listed bill, order and house-application subtypes. For
        // example, "order_unpaid" gives true and the row has no image, while null or any other
        // value gives false.
        if("bill_early_remind".equals(subMsgType) || "bill_overdue_remind".equals(subMsgType) || "bill_paid_remind".equals(subMsgType)
                || "order_dispatched".equals(subMsgType) || "order_unpaid".equals(subMsgType) || "order_to_evluate".equals(subMsgType) || "order_completed".equals(subMsgType)
                || "house_apply_pass".equals(subMsgType) || "house_apply_no_pass".equals(subMsgType)){
            return true;
        }
        return false;
    }

    /**
     * Maps member subtypes to one of four icons by group. For example, "member_point_expired"
     * gives icon_msg_integral, while any unlisted value, including null, falls through to
     * icon_msg_phone.
     */
    private int getmip(String subMsgType) {
        if("member_open_card".equals(subMsgType) || "member_growth_change".equals(subMsgType) || "member_freeze".equals(subMsgType) || "member_unfreeze".equals(subMsgType)){
            return R.mipmap.icon_msg_growup;
        }
        if("member_balance_add".equals(subMsgType) || "member_balance_reduce".equals(subMsgType)){
            return R.mipmap.icon_message_money;
        }
        if("member_point_add".equals(subMsgType) || "member_point_reduce".equals(subMsgType) || "member_point_expired".equals(subMsgType)){
            return R.mipmap.icon_msg_integral;
        }
        if("member_coupon_add".equals(subMsgType) || "member_coupon_reduce".equals(subMsgType) || "member_coupon_expired".equals(subMsgType)){
            return R.mipmap.icon_msg_card;
        }
        return R.mipmap.icon_msg_phone;
    }

    private void postsigleRead(int msgId, final int position) {
        // The call clears isRequest only if it was the one that set it. For example, if postData
        // is loading and the user taps a row, ownsRequest is false, so the read response leaves
        // the page load's flag set.
        final boolean ownsRequest = !isRequest;
        isRequest = true;
        JSONObject object=new JSONObject();
        try {
            object.put("msgId",msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message id travels as a query parameter on a GET request.
        String url = ApiUtil.post_read+"?msgId="+msgId;
        GetBuilder builder = OkHttpUtils
                .get()
                .tag(TAG)
                .url(url);

        builder.headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        if (ownsRequest) {
                            isRequest = false;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ownsRequest) {
                            isRequest = false;
                        }
                        if(!TextUtils.isEmpty(response)){
                            try{
                                // A missing or non-numeric "success" field makes parseInt throw.
                                // That exception is caught below and logged, and the row stays as
                                // it was.
                                int flag = Integer.parseInt(JsonUtils.getFieldValue(response ,
                                        "success"));
                                if (flag == 1) {
                                    // Uses the position captured at tap time, so it assumes
                                    // listData has not been reordered since.
                                    setSigleUI(position);
                                }
                            }catch(Exception e){
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    private void gotoAppPage(String targetUrl) {
        // Exact matches open the House and Bill screens, and the two prefixes carry a value after
        // the first "=". Any other string starts nothing.
        if("golteApp:House".equals(targetUrl)){
            startActivity(new Intent(this , CertificationHouseActivity.class));
        }else if("golteApp:Bill".equals(targetUrl)){
            startActivity(new Intent(this , ToPayActivity.class));
        }else if(targetUrl.startsWith("golteApp:BillPaidDetail")){
            // Takes the text after the first "=". For example,
            // "golteApp:BillPaidDetail?orderNo=A1" gives "A1"; with no "=", indexOf returns -1, so
            // the whole string is used.
            String orderNo = targetUrl.substring(targetUrl.indexOf("=") + 1);
            Intent intent = new Intent(this, MoneyDetailActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("orderNo", orderNo);
            startActivity(intent);
        }else if(targetUrl.startsWith("golteApp:WorkOrderDetail")){
            String orderPath = targetUrl.substring(targetUrl.indexOf("=") + 1);
            // The order value is appended to a fixed web address, and the page opens in
            // WebViewActivity.
            String url = "https://m.app.example:8000/workOrderInfo?orderNo=" +orderPath;
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", url);
            startActivity(intent);
        }
    }

    /**
     * 处理点击事件
     */
    private void goToPage(String authType, String targetType, final String targetUrl) {
        //消息中心外链跳转
        if ("weimob_auth".equals(authType)) {
            if("third_party".equals(targetType)){
                getAppTicket(targetUrl);
            }else if("app".equals(targetType)){
            }
        } else if ("platform_auth".equals(authType)) {
            if("third_party".equals(targetType)){
                gotoWebviewActivity(targetUrl);
            }else if("app".equals(targetType)){
                gotoAppPage(targetUrl);
            }else if("h5".equals(targetType)){
                // h5 pages get Tools.getInfo() appended after "?", or after "&" when a query exists.
                gotoWebviewActivity(Tools.withInfo(targetUrl));
            }
        } else {
            if("third_party".equals(targetType)){
                gotoWebviewActivity(targetUrl);
            }else if("app".equals(targetType)){
            }
        }
    }

    /**
     * 获取ticket后跳转商城页面
     */
    private void getAppTicket(final String url) {
        // Navigation to MyMarketActivity happens only when the ticket util invokes the callback
        // registered on the next line.
        GetAppTicketUtil.getInstance().getAppTicket(ServiceListActivity.this ,TAG);
        GetAppTicketUtil.getInstance().setMyCallBack(new GetAppTicketUtil.MyCallBack() {
            @Override
            public void callback() {
                gotoWmActivity(url);
            }
        });
    }

    private void gotoWebviewActivity(String url){
        Intent intent = new Intent(ServiceListActivity.this , WebViewActivity.class);
        intent.putExtra("weburl" , url);
        startActivity(intent);
    }

    private void gotoWmActivity(String url){
        Intent intent = new Intent(ServiceListActivity.this , MyMarketActivity.class);
        intent.putExtra("weburl" , url);
        startActivity(intent);
    }

    private void loadMoreData() {
        // The page number is advanced before the request, and onError rolls it back.
        pageNum++;
        // The footer change is posted so it runs after the scroll callback returns, because
        // RecyclerView rejects adapter updates made during scroll callbacks.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Passes false here, whereas updateRecyclerData passes true when a page comes back
                // short or empty.
                adapter.addFooter(false);
            }
        });
        postData();
    }

    private void postData() {
        // Each load clears allRead so newly bound rows use readIds and their own isRead flag.
        allRead = false;
        isRequest = true;
        if (pageNum == 1) {
            listData.clear();
        }
        JSONObject object = new JSONObject();
        try {
            // Page size 10 must match the size-below-10 check in updateRecyclerData that decides
            // the end-of-list footer.
            object.put("pageSize", 10);
            object.put("pageNum", pageNum);
            object.put("msgType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().tag(TAG)
                .url(ApiUtil.post_message)
                .content(object.toString())
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        isRequest = false;
                        // When a later page fails, pageNum rolls back and the footer is removed,
                        // so the next scroll retries the same page. On page 1, the list stays
                        // cleared.
                        if (pageNum > 1) {
                            pageNum--;
                            adapter.removeFootView();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isRequest = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int flag =  Integer.parseInt(JsonUtils.getFieldValue(response , "success"));
                                // An expired token shows the refresh dialog and skips parsing.
                                if (flag == 0 && "token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                                    AlertUtil.showRefreshDialog();
                                    return;
                                }
                                if (flag == 1) {
                                    //解析message
                                    String msgList = JsonUtils.getFieldValue(JsonUtils.getFieldValue(response , "data" ) ,  "list");
                                    // This local shadows the type field; inside this block it is
                                    // the Gson element type.
                                    Type type = new TypeToken<List<MessageDataBean>>() {}.getType();
                                    // Gson returns null for a null input string, and
                                    // updateRecyclerData treats null as an empty page.
                                    List<MessageDataBean> list = new Gson().fromJson(msgList, type);
                                    updateRecyclerData(list);
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the list with the empty-state view, hiding both the RecyclerView and the swipe
     * layout.
     */
    private void setNoData() {
        tvContent.setText("暂无消息提醒");
        ivNoData.setImageResource(R.mipmap.icon_no_msg);
        llnodata.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Changes the beans in place, keeping a date only on the first message of each day. For
     * example, days d1, d1, d2 become createTime d1, "", d2; and if preTime is already d1, the
     * first row gets "".
     */
    private List<MessageDataBean> setFilter(List<MessageDataBean> list) {
        for (MessageDataBean bean : list) {
            String timetamp = DateUtil.long2Str(bean.getLongCreateTime(),
                    DateUtil.FORMAT_YMD);
            if(!TextUtils.equals(timetamp, preTime)) {
                bean.setCreateTime(timetamp);
                Log.e(TAG , "index:"+bean.getCreateTime());
            } else {
                bean.setCreateTime("");
            }
            preTime = timetamp;
        }
        return list;
    }

    /**
     * An empty page 1 shows the no-data view, while an empty later page adds the end footer. A
     * non-empty page makes the list visible again and appends its rows; a page with fewer than 10
     * rows, for example 7, also adds the end footer.
     */
    private void updateRecyclerData(List<MessageDataBean> list) {
        if (list == null || list.size() == 0) {
            if (pageNum == 1) {
                setNoData();
            } else {
                adapter.addFooter(true);
            }
        } else {
            llnodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            listData.addAll(setFilter(list));
            if (list.size() < 10) {
                adapter.addFooter(true);
            }
            if (pageNum == 1) {
                // Page 1 replaces the adapter's data, while later pages notify it that rows were
                // appended.
                adapter.setNewData(listData);
            } else {
                adapter.notifyDataChangedAfterLoadMore(listData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_read:
                postRead();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            isCreate = false;
        }
    }


    /**
     * Asks the server to mark all messages of this type read. On success, a toast is shown and
     * setUI greys the loaded rows.
     */
    private void postRead() {
        isRequest = true;
        JSONObject object = new JSONObject();
        try {
            object.put("msgType",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_message_read);
        postStringBuilder.headers(HttpUtils.Instance().getHeaders()).content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isRequest = false;
                        if(!TextUtils.isEmpty(response)){
                            try{
                                int flag = Integer.parseInt(JsonUtils.getFieldValue(response ,
                                        "success"));
                                // Any value other than 1 leaves the rows unchanged and shows
                                // nothing.
                                if (flag == 1) {
                                    fail("全部已读");
                                    setUI();
                                }
                            }catch(Exception e){
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    /**
     * Records the row's message as read and rebinds it so it turns grey.
     */
    private void setSigleUI(int index){
        // Adds the id to readIds, so the row stays grey even if it is rebound after allRead
        // clears.
        if(adapter != null){
            readIds.add(listData.get(index).getId());
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Only the rows loaded so far get their ids in readIds. Pages loaded later depend on the
     * server's isRead flag.
     */
    private void setUI() {
        if (adapter != null) {
            for (MessageDataBean bean : listData) {
                readIds.add(bean.getId());
            }
            allRead = true;
            // A full rebind is needed because every visible row may change colour.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // preTime is cleared so the first row of the new page 1 shows its date again.
        preTime = null;
        pageNum = 1;
        if (listData != null) {
            listData.clear();
        }
        if (adapter != null) {
            // The adapter's rows are cleared along with listData, so no stale rows remain while
            // page 1 is fetched.
            adapter.removeAllData();
        }
        postData();
    }
}
