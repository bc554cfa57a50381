/*
 * Lists payment records fetched ten per page from the bill-list endpoint, shown in a RecyclerView
 * inside a swipe-to-refresh layout. onCreate binds the views, builds the adapter and scroll
 * listener in initData, then requests page 1 through getData. Scrolling to the bottom raises
 * pageNum and requests the next page. A pull resets the page, the list and the year marker, then
 * requests page 1 again. The scroll listener and the network callbacks share isRequest and
 * requestSeq, so only one load starts at a time and only the newest response is applied; tapping a
 * row opens a detail screen for that record.
 */
package com.dalbevio.golte.starlife.activity.bill;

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
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.BillListBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PayListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.ll_nodata)
    RelativeLayout llnodata;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_img)
    ImageView ivNoData;

    @BindView(R.id.scrollView)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The same list instance is handed to the adapter and later to setNewData, so rows and click
     * positions index into one list.
     */
    private List<BillListBean> listData;
    private BaseQuickPageAdapter<BillListBean> adapter;
    private boolean isCreate = true;
    /**
     * One-based page index; raised before a load-more request and lowered again if that request
     * fails.
     */
    private int pageNum = 1;
    /**
     * Year of the last bill processed, kept across pages so a year group that spans a page
     * boundary shows its label only once; null at start and set to "" on refresh.
     */
    private String preTime;
    private static final String TAG = "PayListActivity";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_list);
        ButterKnife.bind(this);
        tvTitle.setText("缴费记录");
        ivNoData.setImageResource(R.mipmap.pay_no_data);
        tvContent.setText("暂无缴费记录");
        ivBack.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initData();
        getData();
    }

    private void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        listData = new ArrayList<>();
        adapter = new BaseQuickPageAdapter<BillListBean>(this,R.layout.item_pay_list,listData) {
            @Override
            public void convert(BaseViewHolder holder, BillListBean data) {
                holder.setText(R.id.tv_adress,data.getHouseDetail());
                holder.setText(R.id.tv_sum,"¥"+data.getPayAmount());
                if (!TextUtils.isEmpty(data.getYear())){
                    holder.setVisibility(R.id.tv_date,View.VISIBLE);
                    holder.setText(R.id.tv_date,data.getYear()+"年度");
                }else{
                    holder.setVisibility(R.id.tv_date,View.GONE);
                }
                // payDate is parsed as a long; a non-numeric value throws NumberFormatException
                // while the row is bound.
                holder.setText(R.id.tv_time_detail,DateUtil.long2Str2(Long.parseLong(data.getPayDate()),DateUtil.FORMAT_MDHM));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickPageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PayListActivity.this,MoneyDetailActivity.class);
                intent.putExtra("data",(Serializable) listData.get(position));
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A false result means the list has reached the bottom. This fires on every scroll
                // step there, so isRequest blocks duplicate loads and the no-more footer stops
                // paging after the last page.
                if (!recyclerView.canScrollVertically(1)){

                    if(isRequest){
                        return ;
                    }
                    if(adapter != null) {
                        if (!adapter.HasNoMoreFooter()) {
                            //加载更多数据
                            loadMoreData();
                        }
                    } else {
                        loadMoreData();
                    }
                }
            }
        });
    }

    /**
     * Set at the start of getData and cleared only by the callback of the newest request.
     */
    private boolean isRequest = false;
    /**
     * Raised for every request; each callback compares it with the value it captured and ignores
     * itself if a newer request has started, such as a refresh during a load-more.
     */
    private int requestSeq = 0;
    private void loadMoreData() {
        pageNum = pageNum + 1;
        // The loading footer is posted to run after the current scroll callback instead of
        // changing the adapter inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.addFooter(false);
            }
        });

        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            isCreate = false;
        }
    }


    private void getData(){
        isRequest = true;
        final int seq = ++requestSeq;
        String path = ApiUtil.get_bill_list+"?pageNum="+pageNum+"&pageSize=10";
        OkHttpUtils.get().tag(TAG).url(path).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("","e:"+e.getMessage());
                if (seq != requestSeq) {
                    return;
                }
                // When a later page fails, pageNum is rolled back so the next bottom scroll asks
                // for the same page again, and the loading footer is removed. A failure on page 1
                // only stops the spinner.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                    adapter.removeFootView();
                }
                isRequest = false;
                mSwipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != requestSeq) {
                    return;
                }
                isRequest = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if(!TextUtils.isEmpty(response)){
                    // The success field is read as an integer; a missing or non-numeric value
                    // throws here.
                    int success = Integer.parseInt(JsonUtils.getFieldValue(response,"success"));
                    if(success ==0 && "token_expired".equals(JsonUtils.getFieldValue(response,"errorCode"))){
                        // A success of 0 with errorCode token_expired shows a refresh dialog. Any
                        // other failure changes nothing on screen.
                        AlertUtil.showRefreshDialog();
                    }else if(success ==1) {
                        String strData = JsonUtils.getFieldValue(response, "data");
                        if(!TextUtils.isEmpty(strData)){
                            String strList = JsonUtils.getFieldValue(strData,"list");
                            List<BillListBean> list = JsonUtils.parseJsonToList(strList, new TypeToken<List<BillListBean>>(){}.getType());
                            updateRecyclerData(list);
                        }
                    }
                }
            }
        });
    }

    private void setNoData(){
        llnodata.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
    }
    private void updateRecyclerData(List<BillListBean> list) {
        // An empty page 1 hides the list and shows the no-data view. An empty later page only adds
        // the no-more footer.
        if(list ==null || list.size() ==0){
            if(pageNum ==1) {
                setNoData();
            }else{
                adapter.addFooter(true);
            }
            return;
        }
        listData.addAll(setFilter(list));
        // A short page ends paging. For example, if page 3 returns 4 bills, 4 < 10, so the no-more
        // footer is added and scrolling loads nothing further.
        if (list.size() < (10)) {//没有更多数据了
            adapter.addFooter(true);
        }
        // Page 1 replaces the adapter's data. Later pages only notify it, because listData already
        // holds the appended rows.
        if(pageNum ==1) {

            adapter.setNewData(listData);
        }else{
            adapter.notifyDataChangedAfterLoadMore(listData);
        }

    }

    // Shows the year only on the first bill of each year group
    private List<BillListBean> setFilter(List<BillListBean> list){
        // For bills with years A, A, B, the first keeps A and sets preTime to A. The second
        // matches, so its year is blanked. B differs and keeps its label. This changes the bean
        // objects in place.
        for(BillListBean bill : list){
            String year = bill.getYear();
            if( !TextUtils.equals(year,preTime)){
                preTime = bill.getYear();
            }else{
                bill.setYear("");
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting preTime to "" lets the first bill on the new page 1 show its year. Clearing
        // the data before getData keeps old rows from mixing with the new ones. requestSeq
        // discards any load-more that was already running.
        pageNum = 1;
        listData.clear();
        preTime ="";
        adapter.removeAllData();
        getData();
    }
}
