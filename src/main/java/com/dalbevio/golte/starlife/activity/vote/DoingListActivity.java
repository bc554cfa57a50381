/*
 * Shows a pull-to-refresh list of activities fetched from the server, with an empty-state
 * placeholder when nothing comes back. Views are bound and the EventBus is registered in onCreate;
 * initData then builds the adapter over listData, and getData requests the list. A response either
 * refills listData through updateRecyclerData or shows the placeholder through setNoData, and the
 * two methods toggle the same pair of views in opposite ways. The same listData instance is shared
 * by the adapter and the item click handler. Pulling to refresh clears the list before fetching
 * again, and an Integer event of 0 refetches without clearing.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.DoingListBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoingListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private final static String TAG="DoingListActivity";
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.recycler) RecyclerView recyclerView;
    /**
     * Despite its id, this is the pull-to-refresh container around the list; it is hidden whenever
     * the no-data placeholder is shown.
     */
    @BindView(R.id.scrollView) SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * No-data placeholder, always shown or hidden opposite to mSwipeRefreshLayout.
     */
    @BindView(R.id.ll_nodata) RelativeLayout reLayout;
    @BindView(R.id.iv_img) ImageView ivImg;
    @BindView(R.id.tv_content) TextView tvContent;

    /**
     * Backing list handed to the adapter. The click handler also indexes into it by position, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<DoingListBean> listData;
    private BaseQuickPageAdapter<DoingListBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vote_list);
        // Must run before initData, which dereferences the bound views.
        ButterKnife.bind(this);
        // Lets onEvent receive Integer events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        getData();
    }

    private void initData() {
        tvTitle.setText(getString(R.string.doing_title));
        ivBack.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listData=new ArrayList<>();

        // Maps two codes per item to the row's look: activeStatus sets the status badge, and
        // registrationStatus sets the action button. Example: activeStatus 1 with
        // registrationStatus 1 gives the doing_t badge on an orange shape, plus a signup_text
        // button in orange text on white with an orange border.
        adapter=new BaseQuickPageAdapter<DoingListBean>(this, R.layout.item_activity_list, listData) {
            @Override
            public void convert(BaseViewHolder holder, DoingListBean item) {
                holder.setImageServiceUrlRound(R.id.iv_click, item.activityPic, DisplayUtil.dip2px(3));
                // Defaults for the badge text and drawable, used unless activeStatus is 1 or 2.
                // The price colour is set again on every bind, so grey from an ended item does not
                // stay on a reused row.
                String status=getString(R.string.none_start);
                Drawable drawable=getDrawable(R.drawable.shape_bg_474747);
                holder.setTextColor(R.id.tv_paystatus,R.color.red_FA541C);
                if (item.activeStatus==1){
                    status=getString(R.string.doing_t);
                    drawable=getDrawable(R.drawable.shape_bg_ff7d41);
                    if (item.registrationStatus==0){
                        holder.setText(R.id.tv_click,getString(R.string.start_text));
                        holder.setTextColor(R.id.tv_click,R.color.white);
                        holder.setBackgroundDrable(R.id.tv_click,getDrawable(R.drawable.shape_bg_273_d41_16));
                    }else if (item.registrationStatus==1){
                        holder.setText(R.id.tv_click,getString(R.string.signup_text));
                        holder.setTextColor(R.id.tv_click,R.color.color_FF7D41);
                        holder.setBackground2(R.id.tv_click,getColor(R.color.white),DisplayUtil.dip2px(16),getColor(R.color.color_FF7D41));
                    }else if (item.registrationStatus==2||item.registrationStatus==3){
                        if (item.registrationStatus==2){
                            holder.setText(R.id.tv_click,getString(R.string.end_text_));
                        }else {
                            holder.setText(R.id.tv_click,getString(R.string.over_text));
                        }
                        holder.setTextColor(R.id.tv_click,R.color.grey_666666);
                        holder.setBackground2(R.id.tv_click,getColor(R.color.white),DisplayUtil.dip2px(16),getColor(R.color.grey_D1D2D5));
                    }
                }else if (item.activeStatus==2){
                    status=getString(R.string.end_text);
                    holder.setTextColor(R.id.tv_click,R.color.grey_666666);
                    holder.setBackground2(R.id.tv_click,getColor(R.color.white),DisplayUtil.dip2px(16),getColor(R.color.grey_D1D2D5));
                    holder.setText(R.id.tv_click,status);
                    holder.setTextColor(R.id.tv_paystatus,R.color.grey_47474C);
                }else if (item.activeStatus==0){
                    holder.setTextColor(R.id.tv_click,R.color.text_999999);
                    holder.setBackground(R.id.tv_click,getColor(R.color.grey_F3F3F3),DisplayUtil.dip2px(16));
                    String text=status;
                    if (item.registrationStatus==0){
                        // Registration status 0 depends on the enrolment window. If
                        // DateUtil.isInTime reports now inside it, the orange start button is
                        // shown. If isAfterTime reports the end has passed, the ended style is
                        // shown. Otherwise the grey default stays.
                        if (DateUtil.isInTime(item.enrollStartTime,item.enrollEndTime,DateUtil.FORMAT_YMDHM_)){
                            text=getString(R.string.start_text);
                            holder.setTextColor(R.id.tv_click,R.color.white);
                            holder.setBackgroundDrable(R.id.tv_click,getDrawable(R.drawable.shape_bg_273_d41_16));
                        }else if (DateUtil.isAfterTime(item.enrollEndTime,DateUtil.FORMAT_YMDHM_)){
                            text=getString(R.string.end_text_);
                            holder.setTextColor(R.id.tv_click,R.color.grey_666666);
                            holder.setBackground2(R.id.tv_click,getColor(R.color.white),DisplayUtil.dip2px(16),getColor(R.color.grey_D1D2D5));
                        }
                    }else if (item.registrationStatus==1){
                        text=getString(R.string.signup_text);
                        holder.setTextColor(R.id.tv_click,R.color.color_FF7D41);
                        holder.setBackground2(R.id.tv_click,getColor(R.color.white),DisplayUtil.dip2px(16),getColor(R.color.color_FF7D41));
                    }else if (item.registrationStatus==2||item.registrationStatus==3){
                        text=getString(R.string.end_text_);
                        if (item.registrationStatus==3){
                            text=getString(R.string.over_text);
                        }
                        holder.setTextColor(R.id.tv_click,R.color.grey_666666);
                        holder.setBackground2(R.id.tv_click,getColor(R.color.white),DisplayUtil.dip2px(16),getColor(R.color.grey_D1D2D5));
                    }
                    // Applied once, after the branches, so every branch only has to pick the text.
                    holder.setText(R.id.tv_click,text);
                }
                // compareTo is used instead of equals because BigDecimal.equals also compares
                // scale: 0.00 and 0 both count as free here.
                if (item.activityCost.compareTo(BigDecimal.ZERO)==0){
                    holder.setText(R.id.tv_paystatus,getString(R.string.free_text));
                }else {
                    // Rounds half-up to two places, e.g. 12.345 becomes 12.35 and 5 becomes 5.00,
                    // after a currency sign.
                    holder.setText(R.id.tv_paystatus,"\u00A5"+item.activityCost.setScale(2,BigDecimal.ROUND_HALF_UP));
                }
                // Set after the branches so the status and drawable they chose take effect.
                holder.setText(R.id.tv_status,status);
                holder.setBackgroundDrable(R.id.tv_status,drawable);
                holder.setText(R.id.tv_content,item.activityName);
                holder.setText(R.id.tv_adress,item.activityAddress);
                holder.setText(R.id.tv_date,item.activityTime);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickPageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(DoingListActivity.this,DoingDetailActivity.class);
                // The position is used directly against listData, which holds the same items the
                // adapter shows.
                intent.putExtra("code",listData.get(position).activityCode);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds the request URL from three saved codes. home_change_citycode overrides communityCode.
     * Example: communityCode "A" and home_change_citycode "B" give "?communityCode=B". If both are
     * empty, the saved Locationcode is sent as cityCode.
     */
    private void getData() {
        String code=SharedPreferencesUtil.getString(DoingListActivity.this,"Locationcode");
        String codeLocation=SharedPreferencesUtil.getString(DoingListActivity.this,"communityCode");
        String changeCode=SharedPreferencesUtil.getString(DoingListActivity.this,"home_change_citycode");
        if (!TextUtils.isEmpty(changeCode)){
            codeLocation=changeCode;
        }
        // Query by community when one is known, otherwise fall back to the located city
        String url=ApiUtil.get_activity;
        if (!TextUtils.isEmpty(codeLocation)){
            url+="?communityCode="+codeLocation;
        }else {
            url+="?cityCode="+code;
        }
        // Tagged with TAG so the request can be identified; headers come from HttpUtils.
        OkHttpUtils.get().tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("","e:"+e.getMessage());
                // A failure stops the spinner. A list emptied by pull-to-refresh shows the empty
                // view instead of a blank screen.
                mSwipeRefreshLayout.setRefreshing(false);
                if (listData.isEmpty()) {
                    setNoData();
                    // Pull-to-refresh stays usable so the failed request can be retried.
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The spinner stops on every response, before any parsing.
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty body changes nothing, so the list keeps whatever it showed before.
                if (!TextUtils.isEmpty(response)){
                    // Expects "success" to be an integer string; anything else is logged and
                    // the response is ignored.
                    int success;
                    try {
                        success=Integer.parseInt(JsonUtils.getFieldValue(response,"success"));
                    } catch (NumberFormatException e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                        return;
                    }
                    // An expired token shows the refresh dialog instead of the empty view. Any
                    // other failure code, or a success value other than 0 or 1, leaves the screen
                    // unchanged.
                    if (success==0&& "token_expired".equals(JsonUtils.getFieldValue(response,"errorCode"))){
                        AlertUtil.showRefreshDialog();
                        return;
                    }
                    // Only success 1 with a non-empty parsed list replaces the data. A missing
                    // data field, an empty list or a null parse result falls through to setNoData.
                    if(success==1){
                        String data = JsonUtils.getFieldValue(response, "data");
                        if(!TextUtils.isEmpty(data)) {
                            List<DoingListBean> list = JsonUtils.parseJsonToList(data, new TypeToken<List<DoingListBean>>(){}.getType());
                            if (list!=null&&list.size()>0){
                                updateRecyclerData(list);
                                return;
                            }
                        }
                        setNoData();
                    }
                }
            }
        });

    }

    /**
     * Only swaps the visible views; listData itself is not cleared here.
     */
    private void setNoData(){
        mSwipeRefreshLayout.setVisibility(View.GONE);
        reLayout.setVisibility(View.VISIBLE);
        ivImg.setImageResource(R.mipmap.icon_nodata_vote);
        tvContent.setText(getString(R.string.tips_no_data));
    }

    /**
     * Refills the same listData instance, so positions used by the click handler stay in step with
     * the rows.
     */
    private void updateRecyclerData(List<DoingListBean>list){
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        reLayout.setVisibility(View.GONE);
        listData.clear();
        listData.addAll(list);
        adapter.setNewData(listData);
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view given this listener in initData.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first means a failed refetch finds listData empty, and onError then shows the
        // placeholder.
        listData.clear();
        adapter.removeAllData();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Code 0 refetches while keeping the current rows until the
     * response arrives; other codes are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer code){
        Log.d(TAG,"onEvent code="+code);
       if (code==0){
           getData();
       }
    }
}
