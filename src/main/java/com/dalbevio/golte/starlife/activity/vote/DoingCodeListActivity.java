/*
 * Lists the user's activity sign-ups from the my-activity endpoint, each with a status label, and
 * opens a detail screen for the tapped row. onCreate binds the views, registers with EventBus,
 * builds the adapter over listData in initData and then loads with getData; pull-to-refresh and
 * the EventBus handler call getData again. The response callback refills listData in place,
 * switches to the empty-state panel, or passes the server's error message to fail. Registration in
 * onCreate is paired with unregistration in onDestroy, and clicks rely on listData being the same
 * list the adapter shows.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.content.Intent;
import android.os.Bundle;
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
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.DoingListBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The user's own activity sign-ups with their code status. A row opens DoingCodeDetailActivity.
 * Pull-to-refresh and an EventBus Integer of 0 (posted after a cancellation) reload the list.
 */
public class DoingCodeListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = "DoingCodeListActivity";
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.scrollView) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_nodata) RelativeLayout reLayout;
    @BindView(R.id.iv_img) ImageView ivImg;
    @BindView(R.id.tv_content) TextView tvContent;

    /**
     * Created once in initData and refilled in place; click handling indexes into it by adapter
     * position.
     */
    private List<DoingListBean> listData;
    private BaseQuickAdapter<DoingListBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vote_list);
        ButterKnife.bind(this);
        // Registered before the first load so that an event posted while the screen is open
        // reaches onEvent; EventBus throws if the same object registers twice.
        EventBus.getDefault().register(this);
        initData();
        getData();
    }

    private void initData() {
        tvTitle.setText(getString(R.string.doing_code_title));
        ivBack.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listData = new ArrayList<>();
        adapter = new BaseQuickAdapter<DoingListBean>(this, R.layout.item_doing_code_row, listData) {
            @Override
            public void convert(BaseViewHolder holder, DoingListBean item) {
                // Image corners are rounded by 3 dp converted to pixels.
                holder.setImageServiceUrlRound(R.id.iv_doing_code_pic, item.activityPic, DisplayUtil.dip2px(3));
                holder.setText(R.id.tv_doing_code_name, item.activityName);
                holder.setText(R.id.tv_doing_code_status, getStatusText(item.verificationCodeStatus));
                holder.setText(R.id.tv_doing_code_time, item.activityTime);
                holder.setText(R.id.tv_doing_code_adress, item.activityAddress);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the bean from listData by position, which matches the tapped row because
                // updateRecyclerData refills the adapter's own list.
                DoingListBean bean = listData.get(position);
                Intent intent = new Intent(DoingCodeListActivity.this, DoingCodeDetailActivity.class);
                // The detail screen receives the order id under orderId and the activity code
                // under code.
                intent.putExtra("orderId", bean.activityOrderId);
                intent.putExtra("code", bean.activityCode);
                startActivity(intent);
            }
        });
    }

    /**
     * Same texts as DoingCodeDetailActivity: 1 to be used, 2 written off, 3 rated, 4 expired,
     * 5 cancelled.
     */
    private String getStatusText(int status) {
        // Status 1 and any value outside 2 to 5, such as 0 or 7, fall to the default and show the
        // to-be-used text.
        switch (status) {
            case 2:
                return getString(R.string.writeed_text);
            case 3:
                return getString(R.string.tv_assess_);
            case 4:
                return getString(R.string.expired_text);
            case 5:
                return getString(R.string.tv_cacel_);
            default:
                return getString(R.string.to_usedtext);
        }
    }

    private void getData() {
        OkHttpUtils.get().tag(TAG)
                .url(ApiUtil.get_myactivity_list)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only logs and stops the spinner, keeping the current list on
                // screen.
                Log.d("", "e:" + e.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Stops the spinner first, so every outcome, including an empty body, ends the
                // refresh.
                mSwipeRefreshLayout.setRefreshing(false);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    // A missing or non-numeric success value throws into the catch below, which
                    // only logs.
                    int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    // An expired token opens the refresh dialog and leaves the list untouched.
                    if (success == 0 && "token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                        AlertUtil.showRefreshDialog();
                        return;
                    }
                    if (success == 1) {
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            List<DoingListBean> list = JsonUtils.parseJsonToList(data, new TypeToken<List<DoingListBean>>() {
                            }.getType());
                            if (list != null && list.size() > 0) {
                                updateRecyclerData(list);
                                return;
                            }
                        }
                        // Success with empty data, or with a null or empty parsed list, switches
                        // to the empty-state panel.
                        setNoData();
                    } else {
                        fail(JsonUtils.getFieldValue(response, "errorMsg"));
                    }
                } catch (Exception e) {
                    Log.d(TAG, "e:" + e.getMessage());
                }
            }
        });
    }

    private void setNoData() {
        // Hiding the swipe layout also hides its pull gesture, so after this the EventBus reload
        // is what can still bring the list back through updateRecyclerData.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        reLayout.setVisibility(View.VISIBLE);
        ivImg.setImageResource(R.mipmap.icon_nodata_vote);
        tvContent.setText(getString(R.string.doing_code_no_data));
    }

    private void updateRecyclerData(List<DoingListBean> list) {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        reLayout.setVisibility(View.GONE);
        // Clearing and refilling the same list keeps adapter positions and listData indices
        // aligned for the click handler.
        listData.clear();
        listData.addAll(list);
        adapter.setNewData(listData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer code) {
        if (code == 0) {
            getData();
        }
    }
}
