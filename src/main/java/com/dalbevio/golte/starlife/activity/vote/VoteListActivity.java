/*
 * Shows a pull-to-refresh list of votes for the user's area and opens a vote's detail screen on
 * tap. onCreate binds views, registers on the default EventBus, builds the adapter over listData
 * and then fetches. getData picks a community or city query from shared preferences, and its
 * callback either fills listData through updateRecyclerData or switches to the empty-state panel
 * through setNoData. A refresh gesture or an Integer 0 event triggers another fetch.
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
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.VoteListBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoteListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "VoteListActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.ll_nodata)
    RelativeLayout reLayout;

    /**
     * Renders each VoteListBean with the item_vote_list row; it is built once in initData over
     * listData.
     */
    private BaseQuickPageAdapter<VoteListBean> adapter;
    /**
     * Backing list handed to the adapter and indexed by item clicks; it is cleared and refilled
     * rather than replaced.
     */
    private List<VoteListBean> listData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vote_list);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so onEvent receives Integer posts only while the
        // activity exists.
        EventBus.getDefault().register(this);
        // initData must run before getData because the request callbacks use listData and adapter,
        // which initData creates.
        initData();
        getData();
    }

    private void initData() {
        tvTitle.setText("\u6295\u7968");

        ivBack.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listData = new ArrayList<>();


        adapter = new BaseQuickPageAdapter<VoteListBean>(this, R.layout.item_vote_list, listData) {
            @Override
            public void convert(BaseViewHolder holder, VoteListBean data) {
                // A corner radius of 3 dp, converted to pixels, rounds the vote image.
                holder.setImageServiceUrlRound(R.id.iv_img, data.votePic, DisplayUtil.dip2px(3));
                holder.setText(R.id.tv_content, data.voteName);
                // vote_ending is a format string that takes the end time as its argument.
                holder.setText(R.id.tv_date, getString(R.string.vote_ending, data.voteEndTime));
                holder.setVisibility(R.id.tv_click, View.VISIBLE);
                // Status drives only the tv_click label, text colour and background; a value
                // outside 0 to 3 sets none of them.
                if (data.votingStatus == 0) {
                    //未开始
                    holder.setText(R.id.tv_click, getString(R.string.none_start));
                    holder.setTextColor(R.id.tv_click, R.color.text_999999);
                    // Grey fill with a 16 dp corner radius; the ended state at status 3 reuses the
                    // same look.
                    holder.setBackground(R.id.tv_click, getColor(R.color.grey_F3F3F3), DisplayUtil.dip2px(16));
                } else if (data.votingStatus == 1) {
                    //去投票
                    holder.setText(R.id.tv_click, getString(R.string.go_vote));
                    holder.setTextColor(R.id.tv_click, R.color.white);
                    holder.setBackgroundDrable(R.id.tv_click, getDrawable(R.drawable.shape_bg_273_d41_16));
                } else if (data.votingStatus == 2) {
                    //已投票
                    holder.setText(R.id.tv_click, getString(R.string.voted_text));
                    holder.setTextColor(R.id.tv_click, R.color.grey_47474C);
                    // setBackground2 also takes a stroke colour, giving the voted state a white
                    // fill with a grey outline.
                    holder.setBackground2(R.id.tv_click, getColor(R.color.white), DisplayUtil.dip2px(16), getColor(R.color.color_979797));
                } else if (data.votingStatus == 3) {
                    //已结束
                    holder.setText(R.id.tv_click, getString(R.string.end_text));
                    holder.setTextColor(R.id.tv_click, R.color.text_999999);
                    holder.setBackground(R.id.tv_click, getColor(R.color.grey_F3F3F3), DisplayUtil.dip2px(16));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickPageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VoteListActivity.this, VoteDetailActivity.class);
                // position indexes listData, so the list must hold the same items, in the same
                // order, that the adapter displays.
                intent.putExtra("voteNo", listData.get(position).voteNo);
                startActivity(intent);

            }
        });
    }

    private void getData() {
        // Three stored keys feed the query, and a stored city code takes priority over the stored
        // community code.
        String loactionCode = SharedPreferencesUtil.getString(this, "Locationcode");
        String community = SharedPreferencesUtil.getString(this, "communityCode");
        String cityCode = SharedPreferencesUtil.getString(this, "home_change_citycode");
        // Example: communityCode "A" and home_change_citycode "B" give community "B", so the
        // request ends in ?communityCode=B.
        if (!TextUtils.isEmpty(cityCode)) {
            community = cityCode;
        }
        String url = ApiUtil.get_votelist;
        // Only when both community values are empty does the request fall back to ?cityCode= with
        // the location code, which may itself be empty.
        if (!TextUtils.isEmpty(community)) {
            url += "?communityCode=" + community;
        } else {
            url += "?cityCode=" + loactionCode;
        }
        // The tag groups this request under the activity name, which OkHttpUtils can use to cancel
        // it by tag.
        OkHttpUtils.get().tag("VoteListActivity")
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, items already shown are kept; only an empty list
                        // switches to the empty-state branch.
                        Log.d("", "e:" + e.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (listData.isEmpty()) {
                            setNoData();
                            // Pull-to-refresh stays usable so the failed request can be retried.
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner is stopped before any parsing, so it ends whatever the
                        // outcome.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!TextUtils.isEmpty(response)) {
                            // The success field must hold an integer; a non-numeric value makes
                            // parseInt throw NumberFormatException here.
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (success == 0) {
                                // An expired token shows the refresh dialog and returns early,
                                // leaving the current screen as it is instead of showing the empty
                                // panel.
                                if ("token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                                    AlertUtil.showRefreshDialog();
                                    return;
                                }
                            } else if (success == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    List<VoteListBean> tmpListData = JsonUtils.parseJsonToList(data, new TypeToken<List<VoteListBean>>() {
                                    }.getType());
                                    // A null or zero-length parsed list counts as no data.
                                    if (tmpListData != null && tmpListData.size() > 0) {
                                        updateRecyclerData(tmpListData);
                                        return;
                                    }
                                }

                            }
                        }
                        // Reached for every other outcome: an empty body, success 0 without
                        // token_expired, success other than 0 or 1, empty data or an empty list.
                        // In each case the list is hidden, even if it held items before.
                        setNoData();
                    }
                });
    }

    private void setNoData() {
        // Hides the list container and shows the empty-state panel with the vote-specific image
        // and text.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        reLayout.setVisibility(View.VISIBLE);
        ivImg.setImageResource(R.mipmap.icon_nodata_vote);
        tvContent.setText(getString(R.string.tips_no_data_2));
    }

    private void updateRecyclerData(List<VoteListBean> data) {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        reLayout.setVisibility(View.GONE);
        // Clearing and refilling keeps listData the same object that the click listener reads
        // from.
        listData.clear();
        listData.addAll(data);
        adapter.setNewData(listData);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, in initData.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // With both the list and the adapter emptied before the fetch, a failed refresh takes
        // onError into its empty-state branch.
        listData.clear();
        adapter.removeAllData();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer code) {
        Log.d(TAG, "onEvent code=" + code);
        // Unlike onRefresh, this keeps the current items, so the list stays until a response
        // replaces it or setNoData hides it.
        if (code == 0) {
            getData();
        }
    }
}
