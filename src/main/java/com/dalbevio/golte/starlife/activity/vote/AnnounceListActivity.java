/*
 * Shows a pull-to-refresh list of bulletins fetched from the bulletin-list endpoint, and falls
 * back to an empty-state panel when the server returns none. onCreate binds the views, then
 * initData builds the adapter around listData, then getData issues the request; onRefresh repeats
 * only getData. The response callback picks one of three outcomes: it fills the list through
 * updateRecyclerData, switches to the empty panel through setNoData, or hands the server's error
 * message to fail. listData is created once and reused, so the adapter and every later update work
 * on the same list instance.
 */
package com.dalbevio.golte.starlife.activity.vote;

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
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.AnnounceListBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Community bulletins for the chosen community, or for the located city when no community is
 * known (same choice as DoingListActivity). Pull-to-refresh reloads the list.
 */
public class AnnounceListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = "AnnounceListActivity";
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.scrollView) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_nodata) RelativeLayout reLayout;
    @BindView(R.id.iv_img) ImageView ivImg;
    @BindView(R.id.tv_content) TextView tvContent;

    /**
     * Created in initData and afterwards only cleared and refilled; the adapter is built over this
     * same instance.
     */
    private List<AnnounceListBean> listData;
    private BaseQuickAdapter<AnnounceListBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vote_list);
        // Must follow setContentView, since binding looks the ids up in the content already set,
        // and must come before initData, which uses the bound views.
        ButterKnife.bind(this);
        initData();
        getData();
    }

    private void initData() {
        tvTitle.setText(getString(R.string.announce_title));
        ivBack.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listData = new ArrayList<>();
        adapter = new BaseQuickAdapter<AnnounceListBean>(this, R.layout.item_announce_row, listData) {
            @Override
            public void convert(BaseViewHolder holder, AnnounceListBean item) {
                holder.setText(R.id.tv_announce_title, item.articleTitle);
                holder.setText(R.id.tv_announce_brief, item.articleBrief);
                // Author and time share one line: author "A" with time "10:00" gives "A  10:00",
                // an empty author leaves just the time, and a null time adds nothing.
                String info = TextUtils.isEmpty(item.articleAuthor) ? "" : item.articleAuthor + "  ";
                holder.setText(R.id.tv_announce_info, info + (item.articleTime == null ? "" : item.articleTime));
                if (TextUtils.isEmpty(item.articlePic)) {
                    holder.setVisibility(R.id.iv_announce_pic, View.GONE);
                } else {
                    holder.setVisibility(R.id.iv_announce_pic, View.VISIBLE);
                    // Corners are rounded by 3 dp converted to pixels; rows without a picture
                    // collapse the image instead of keeping an empty slot.
                    holder.setImageServiceUrlRound(R.id.iv_announce_pic, item.articlePic, DisplayUtil.dip2px(3));
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        String code = SharedPreferencesUtil.getString(AnnounceListActivity.this, "Locationcode");
        String codeLocation = SharedPreferencesUtil.getString(AnnounceListActivity.this, "communityCode");
        String changeCode = SharedPreferencesUtil.getString(AnnounceListActivity.this, "home_change_citycode");
        // A code saved under home_change_citycode overrides communityCode; when both are empty,
        // the request filters by the city code from Locationcode instead.
        if (!TextUtils.isEmpty(changeCode)) {
            codeLocation = changeCode;
        }
        String url = ApiUtil.get_bulletin_list;
        if (!TextUtils.isEmpty(codeLocation)) {
            url += "?communityCode=" + codeLocation;
        } else {
            url += "?cityCode=" + code;
        }
        OkHttpUtils.get().tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only logs and stops the spinner; the list and its visibility
                // stay as they were.
                Log.d("", "e:" + e.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Stops the refresh spinner before any branch, so it also stops when the body is
                // empty, unparseable or an error.
                mSwipeRefreshLayout.setRefreshing(false);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    // A missing or non-numeric success value throws here and ends in the catch
                    // below, which only logs, leaving the screen unchanged.
                    int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    // An expired token shows the refresh dialog and skips both the list update and
                    // the error message.
                    if (success == 0 && "token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                        AlertUtil.showRefreshDialog();
                        return;
                    }
                    if (success == 1) {
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            List<AnnounceListBean> list = JsonUtils.parseJsonToList(data, new TypeToken<List<AnnounceListBean>>() {
                            }.getType());
                            if (list != null && list.size() > 0) {
                                updateRecyclerData(list);
                                return;
                            }
                        }
                        // Reached when success is 1 but data is empty or parses to a null or empty
                        // list.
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
        // Hiding the swipe layout also hides the list and its pull gesture; only
        // updateRecyclerData makes them visible again.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        reLayout.setVisibility(View.VISIBLE);
        ivImg.setImageResource(R.mipmap.icon_nodata_vote);
        tvContent.setText(getString(R.string.announce_no_data));
    }

    private void updateRecyclerData(List<AnnounceListBean> list) {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        reLayout.setVisibility(View.GONE);
        // Refilling in place instead of replacing listData keeps the adapter's backing list the
        // same object.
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
}
