/*
 * Shows a paged list of activity-notice messages, lets the user mark one or all of them as read,
 * and opens the page each notice points to. onCreate binds the views, initData sets up the
 * RecyclerView and adapter, and postData then fetches page 1. Reaching the bottom calls
 * loadMoreData, which raises pageNum and fetches again, while pull-to-refresh resets to page 1.
 * Each response goes through updateRecyclerData, which runs setFilter so that a date label appears
 * only on the first message of each day, then shows the rows, the no-more footer or the empty
 * state. The fields pageNum, isRequest, allRead and preTime are shared by the request callbacks
 * and the adapter's convert.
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
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告列表
 */

public class NoticeListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Also used as the tag on every request made here and passed to GetAppTicketUtil.
     */
    private static final String TAG = "NoticeListActivity";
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

    /**
     * Bound to the scrollView id. It carries the pull-to-refresh gesture and is hidden along with
     * the list in the empty state.
     */
    @BindView(R.id.scrollView)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows are drawn from this list. Pages are appended to it, and convert, item clicks and
     * setsigleUI index into it by adapter position.
     */
    private List<MessageDataBean> listData;
    private BaseQuickPageAdapter<MessageDataBean> adapter;
    /**
     * Page numbers start at 1. The value is raised before a load-more request and lowered again
     * when that request fails, so a retry asks for the same page.
     */
    private int pageNum = 1;
    /**
     * True while any of the three requests is pending. The scroll listener skips load-more during
     * that time, including while a mark-read request is running.
     */
    private boolean isRequest = false;//是否请求中
    private boolean isCreate = true;//第一次进入页面数据已经更新
    /**
     * When true, convert greys every row regardless of each item's own flag. setUI sets it;
     * postData clears it, and so does drawing the last row.
     */
    private boolean allRead = false;//是否全部已读
    /**
     * Date label of the last message handled by setFilter. It persists across pages, so a day that
     * spans a page boundary is labelled only once. postData resets it on page 1.
     */
    private String preTime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notice_list);
        ButterKnife.bind(this);
        tvTitle.setText("公告列表");
        ivBack.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvRead.setVisibility(View.VISIBLE);
        // initData must run before postData, because postData clears listData and the response
        // handlers use the adapter.
        initData();
        postData();
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2,0,0,0));
        listData = new ArrayList<>();
        adapter = new BaseQuickPageAdapter<MessageDataBean>(this, R.layout.item_message_list, listData) {
            @Override
            public void convert(BaseViewHolder holder, com.dalbevio.golte.starlife.util.entry.MessageDataBean item) {


                // In the all-read state every row is greyed; otherwise unread rows get a dark
                // title and grey content, and read rows are fully greyed.
                if (allRead) {
                    holder.setTextColor(R.id.tv_title, R.color.grey_cccccc);
                    holder.setTextColor(R.id.tv_content, R.color.grey_cccccc);
                    // indexOf returns the item's first position. Once the last row has been drawn
                    // grey, the flag is dropped, and later binds fall back to per-item colours,
                    // which setUI has already set to read.
                    if (listData.indexOf(item) == (listData.size() - 1)) {//渲染到最后一条时重置全部已读标记
                        allRead = false;
                    }

                } else {
                    if (!item.getIsRead()) {//未读
                        holder.setTextColor(R.id.tv_title, R.color.text_333333);
                        holder.setTextColor(R.id.tv_content, R.color.text_999999);
                    } else {
                        holder.setTextColor(R.id.tv_title, R.color.grey_cccccc);
                        holder.setTextColor(R.id.tv_content, R.color.grey_cccccc);

                    }
                }
                holder.setText(R.id.tv_title, item.getMsgTitle());

                holder.setText(R.id.tv_content, item.getMsgContent());
                // setFilter leaves createTime empty for a repeated date, so only the first message
                // of each day shows tv_date.
                if (!TextUtils.isEmpty(item.getCreateTime())) {
                    holder.setVisibility(R.id.tv_date, View.VISIBLE);
                    holder.setText(R.id.tv_date, item.getCreateTime());
                } else {
                    holder.setVisibility(R.id.tv_date, View.GONE);
                }
                holder.setImageServiceUrlRound(R.id.iv_img, item.getCoverUrl(), DisplayUtil.dip2px(8));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) returning false means the list cannot move further down.
                // This fires on every scroll event at the bottom, so isRequest and the no-more
                // footer are what prevent duplicate loads.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isRequest) return;//请求中不加载更多
                    if (adapter != null && adapter.HasNoMoreFooter()) {
                        return;
                    } else {
                        loadMoreData();//加载更多
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickPageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The adapter position is used directly as the listData index.
                MessageDataBean data = listData.get(position);
                //单条标记为已读
                postsigleRead(data.getId(), position);
                //公告点击数据统计

                Map<String, String> map=new HashMap<>();
                // The analytics event reports the same notice type and an empty name whichever
                // item was tapped.
                map.put("NoticeType","活动公告");
                map.put("NoticeName","");
                MobClickAgentUtil.onEvent (NoticeListActivity.this, "Notice_Type_click", map);


                // Navigation starts at once and does not wait for the mark-read request to finish.
                goToPage(data.getAuthType(), data.getTargetType(), data.getTargetUrl());


            }
        });

    }

    /**
     * Maps app-internal targets to native screens. House and Bill must match exactly, while
     * BillPaidDetail and WorkOrderDetail are prefix matches that take everything after the first
     * '='. For example, 'golteApp:BillPaidDetail?orderNo=123' yields '123'. With no '=', indexOf
     * returns -1, so the whole string is used. Unmatched values open nothing.
     */
    private void gotoAppPage(String data) {

        //房屋认证页
        if ("golteApp:House".equals(data)) {
            startActivity(new Intent(this, CertificationHouseActivity.class));
        } else if ("golteApp:Bill".equals(data)) {//账单列表页
            startActivity(new Intent(this, ToPayActivity.class));
        } else if (data.startsWith("golteApp:BillPaidDetail")) {//已支付账单详情
            String orderNo = data.substring(data.indexOf("=") + 1);
            Intent intent = new Intent(this, MoneyDetailActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("orderNo", orderNo);
            startActivity(intent);
        } else if (data.startsWith("golteApp:WorkOrderDetail")) {//工单详情页
            String orderNo = data.substring(data.indexOf("=") + 1);
            // The work order page is opened in the in-app web view, with the extracted number
            // appended to the query.
            String url = "https://m.service.example:8000/workOrderInfo?orderNo=" + orderNo;
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", url);
            startActivity(intent);
        }
    }

    /**
     * Dispatches on authType and then targetType. weimob_auth with third_party fetches a ticket
     * first and then opens MyMarketActivity. platform_auth opens third_party in the web view as
     * is, app through gotoAppPage, and h5 through the web view after Tools.withInfo. Any other
     * authType with third_party opens the web view. Every other combination does nothing.
     */
    private void goToPage(String authType, String targetType, String data) {
        if ("weimob_auth".equals(authType)) {//获取微盟公众号ticket

            if ("third_party".equals(targetType)) {
                getAppTicket(data);
            } else if ("app".equals(targetType)) {

            }
        } else if ("platform_auth".equals(authType)) {
            if ("third_party".equals(targetType)) {
                gotoWebviewActivity(data);
            } else if ("app".equals(targetType)) {//原生app页面
                gotoAppPage(data);
            } else if("h5".equals(targetType)){
                gotoWebviewActivity(Tools.withInfo(data));
            }
        } else {//不需要鉴权
            if ("third_party".equals(targetType)) {
                gotoWebviewActivity(data);
            } else if ("app".equals(targetType)) {

            }

        }

    }

    /**
     * GetAppTicketUtil is a shared instance, so the callback set here replaces any earlier one.
     * When it fires, the stored data is opened in MyMarketActivity.
     */
    private void getAppTicket(final String data) {
        GetAppTicketUtil.getInstance().getAppTicket(this, TAG);
        GetAppTicketUtil.getInstance().setMyCallBack(new GetAppTicketUtil.MyCallBack() {
            @Override
            public void callback() {
                gotoWmActivity(data);
            }
        });

    }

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
     * 加载更多
     */
    private void loadMoreData() {
        // pageNum is raised before the request; onError or a success=0 reply lowers it again.
        pageNum++;
        // Posting defers the footer change until after the current scroll callback has returned,
        // instead of changing the adapter inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.addFooter(false);
            }
        });

        postData();
    }

    /**
     * 请求公告列表
     */
    private void postData() {
        // Cancels any pending all-read greying, so fresh rows use their own read flags.
        allRead = false;
        isRequest = true;
        // On page 1 the list and the date carry-over are reset, so setFilter labels the first
        // message again.
        if (pageNum == 1) {
            listData.clear();
            preTime = null;
        }
        JSONObject obj = new JSONObject();
        try {
            // A page size of 10 matches the check in updateRecyclerData that treats a shorter page
            // as the last one.
            obj.put("pageSize", 10);
            obj.put("pageNum", pageNum);
            obj.put("msgType", "activity_notice");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_message)
                .content(obj.toString())
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                        isRequest = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Only pages after the first are rolled back, so pageNum never drops below
                        // 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isRequest = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // success is parsed as an int. A missing or non-numeric value
                                // throws and is logged by the catch below, leaving the list
                                // unchanged.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    if (pageNum > 1) {
                                        pageNum--;
                                    }
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    // An expired token only opens the refresh dialog; the request
                                    // is not retried here.
                                    if ("token_expired".equals(errorCode)) {//token过期
                                        AlertUtil.showRefreshDialog();
                                    }
                                } else if (success == 1) {


                                    // The array is nested under data.list. Gson needs a TypeToken
                                    // to build List<MessageDataBean>, because the generic type is
                                    // erased at runtime.
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    String list = JsonUtils.getFieldValue(data, "list");
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<MessageDataBean>>() {
                                    }.getType();
                                    List<MessageDataBean> listdata = gson.fromJson(list, type);
                                    updateRecyclerData(listdata);
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }


                        }
                    }
                });

    }

    /**
     * 显示暂无消息
     */
    private void setNoData() {
        llnodata.setVisibility(View.VISIBLE);
        tvContent.setText("暂无消息提醒");
        ivNoData.setImageResource(R.mipmap.icon_no_msg);

        recyclerView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);

    }

    /**
     * 显示日期重复过滤
     */
    private List<MessageDataBean> setFilter(List<MessageDataBean> list) {
        // Walks the page in order and keeps a date label only where the day changes. For example,
        // with dates D1, D1, D2, the first and third items keep their labels and the second gets
        // an empty string. preTime then holds D2 for the next page.
        for (MessageDataBean bean : list) {

            String date = DateUtil.long2Str(bean.getLongCreateTime(), DateUtil.FORMAT_YMD);

            if (!TextUtils.equals(date, preTime)) {//新日期
                bean.setCreateTime(date);
                Log.e(TAG, "index:" + bean.getCreateTime());
            } else {//重复
                bean.setCreateTime("");
            }
            preTime = date;
        }
        return list;
    }

    /**
     * 更新数据
     */
    private void updateRecyclerData(List<MessageDataBean> list) {
        // An empty or null first page shows the empty state; an empty later page only adds the
        // footer, and the rows already loaded stay visible.
        if (list == null || list.size() == 0) {
            if (pageNum == 1) {//首页无数据
                setNoData();
            } else {
                adapter.addFooter(true);
            }
            return;
        }
        Log.e(TAG, "data:" + list.size());
        // Restores the list views in case an earlier empty first page hid them.
        llnodata.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        // Labels are filtered before the items are appended, so convert sees the final createTime
        // values.
        listData.addAll(setFilter(list));


        // A page of fewer than 10 items, for example 7, is treated as the last one, and the footer
        // stops further loads. A full page of 10 leaves loading open; if the next page comes back
        // empty, the footer is added then.
        if (list.size() < 10) {
            adapter.addFooter(true);
        }
        // Page 1 is handed to the adapter through setNewData; later pages only need a full redraw
        // because listData already holds them.
        if (pageNum == 1) {
            adapter.setNewData(listData);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears isCreate, because onCreate has already started the first
        // request.
        if (isCreate) {
            isCreate = false;
            return;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_read:
                postRead();
                break;
            case R.id.iv_back:
                finish(); // 返回
                break;
        }
    }

    /**
     * 单个消息已读
     */
    private void postsigleRead(int msgId, final int position) {
        // Setting isRequest here also blocks load-more until this reply arrives.
        isRequest = true;
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgId", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // msgId travels in the query string of a GET. position is captured so that the same row is
        // recoloured on success.
        String url = ApiUtil.post_read + "?msgId=" + msgId;
        OkHttpUtils.get().tag(TAG).url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        isRequest = false;
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(s, "success"));
                                if (success == 1) {
                                    // Only success == 1 recolours the row. Any other reply leaves
                                    // it unchanged, and it is not retried.
                                    setsigleUI(position);

                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }

                        }
                    }
                });
    }

    /**
     * 全部消息已读
     */
    private void postRead() {
        // The request covers the whole activity_notice type, not just the pages loaded so far.
        isRequest = true;
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgType", "activity_notice");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_message_read)
                .headers(HttpUtils.Instance().getHeaders())
                .content(obj.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isRequest = false;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 1) {
                                    // setUI greys everything first, then fail is called with the
                                    // all-read text.
                                    setUI();
                                    fail("全部已读");
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }


                        }
                    }
                });
    }

    /**
     * 全部显示为已读
     */
    private void setUI() {
        // Marks every loaded bean as read and sets allRead. Pages loaded later arrive with their
        // own flags, and postData clears allRead before fetching them.
        if (adapter != null) {
            allRead = true;
            for (MessageDataBean bean : listData) {
                bean.isRead(true);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 单条显示为已读
     */
    private void setsigleUI(int position) {
        if (adapter != null) {
            MessageDataBean data = listData.get(position);
            data.isRead(true);
            // Redraws only that row, which now takes the read colours.
            adapter.notifyItemChanged(position);
        }

    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and empties both the list and the adapter before the request, so the
        // reply replaces rows instead of appending. postData clears the list again and also resets
        // preTime.
        pageNum = 1;
        if (listData != null) {
            listData.clear();
        }
        if (adapter != null) {
            adapter.removeAllData();
        }
        postData();

    }
}
