/*
 * Builds a service-market home screen: a banner, a four-column grid of shortcut entries, a
 * benefits block, two commodity blocks and a paged two-column recommended list, all inside a
 * NestedScrollView. onCreateView looks up the views, sends the first recommendation request and
 * then builds each section; responses come back through irecommendView, which parses the JSON and
 * hands the items to updateRecyclerData. The outer scroll view drives paging: reaching its bottom
 * bumps pageNum and requests the next page, while isRequest blocks repeat requests until a
 * callback clears it. The raw data string of page 1 is cached in shared preferences and compared
 * against later responses. When offline, nonetWork swaps the top area for a no-network view whose
 * refresh button retries.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.banner.Banner;
import com.dalbevio.golte.starlife.util.banner.listener.OnBannerListener;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.entry.HomeBannerBean;
import com.dalbevio.golte.starlife.util.entry.HomeHotGoodsBean;
import com.dalbevio.golte.starlife.util.entry.HomeKongBean;
import com.dalbevio.golte.starlife.util.entry.RecommendDataBean;
import com.dalbevio.golte.starlife.util.glide.GlideImageLoader;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.persenter.RecommendDataPresenter;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.service.AllServiceActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.view.ServiceBenefitsViewLayout;
import com.dalbevio.golte.starlife.view.ServiceCommodityViewLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//服务市场首页
public class MyServiceMarketFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{



    private TextView tvTitle;//标题
    private ImageView ivback;//返回键
    private ServiceBenefitsViewLayout serviceBenefitsViewLayout;//最新权益
    private ServiceCommodityViewLayout serviceCommodityViewLayoutnew;//最新商品
    private ServiceCommodityViewLayout serviceCommodityViewLayoutsale;//热销商品
    private View mView;//服务市场view
    private  Context mContext;//上下文
    LinearLayout llAddLayout;//外部添加view
    LinearLayout llnoNetWork;//无网络view
    TextView tvRefresh;//点击刷新
    private String TAG = "MyServiceMarketFragment";
    Banner mBanner;//轮播图
    RecyclerView recyclerView;//金刚区
    private List<HomeKongBean.HomeKong> mKonglistData;//金刚区集合
    private List<HomeBannerBean.HomeBanner> mListBanner;//平台banner集合
    private BaseQuickAdapter<HomeKongBean.HomeKong> mKongAdapter;//金刚区
    /**
     * Created in initRecommendCommodity and passed to Recommeddapter as its data list;
     * updateRecyclerData appends each received page to it.
     */
    private List<RecommendDataBean> RecommedListData;//推荐商品集合
    RecyclerView reRecommendCommodity;//推荐商品
    private RecommendDataPresenter recommendPresenter;//推荐商品接口
    /**
     * Starts at 1; loadMoreData increments it before each request, and the failure callbacks step
     * it back when above 1.
     */
    private int pageNum = 1;//分页
    /**
     * Starts true, so reaching the bottom cannot trigger loadMoreData until the first response or
     * failure clears it.
     */
    private boolean isRequest = true;//判断是否在请求
    private boolean isScroll = false;//判断是否在滑动scrollView，少于3个像素不请求
    NestedScrollView scrollView;//scrollView
    RelativeLayout marketTopLayout;//类目和平台头部区域
    private BaseQuickPageAdapter<RecommendDataBean> Recommeddapter;
    SwipeRefreshLayout mSwipeRefreshLayout;//下拉刷新控件
    /**
     * 推荐商品请求结果
     */
    IView irecommendView = new IView() {
        @Override
        public void showLoading(String message) {

        }

        @Override
        public void hideLoading() {

        }

        // Runs for every delivered response, including page 1 and later pages; it relies on
        // RecommedListData and Recommeddapter, which initRecommendCommodity creates.
        @Override
        public void onSuccess(String json) {
            isScroll = false;//无论成功和失败 移动回调即为false
            int success= Integer.parseInt(JsonUtils.getFieldValue(json,"success"));
            // Only success equal to 1 applies data; any other value skips straight to clearing
            // isRequest below.
            if(success==1){
                String content= JsonUtils.getFieldValue(json,"data");
                // Reads the last cached page-1 data string, or an empty string when nothing is
                // cached, for the comparison below.
                String categoryString = SharedPreferencesUtil.getString(mContext, "frist_recommd_cache", "");

                if(content!=null) {
                    Type listType = new TypeToken<List<RecommendDataBean>>() {
                    }.getType();
                    // Gson turns a JSON null data value into a null list, which the next check
                    // skips.
                    List<RecommendDataBean> recommendDataBeanList = new Gson().fromJson(content, listType);
                    if(recommendDataBeanList!=null) {
                        // A response whose raw data string equals the cached first page is not
                        // applied while the list already holds items, whatever the current page number.
                        if(RecommedListData.isEmpty() || !TextUtils.equals(content,categoryString)){
                            if (pageNum == 1) {//只缓存第一页数据
                                SharedPreferencesUtil.setString(mContext, "frist_recommd_cache", content);             //缓存推荐业务数据
                                //加载第一页数据时清空以前10条以上数据
                                if(RecommedListData!=null && RecommedListData.size()>10){
                                    // Example: after pages 1 and 2 of 10 items each the list holds
                                    // 20, so a fresh page-1 response clears list and adapter
                                    // before adding its own items; with 10 or fewer items held
                                    // nothing is cleared and the new page is appended after them.
                                    RecommedListData.clear();
                                    Recommeddapter.removeAllData();
                                }
                            }
                            updateRecyclerData(recommendDataBeanList);
                        }
                    }
                }
            }
            // Clearing the flag here, after the data is applied, is what lets the next
            // bottom-of-scroll event request another page.
            isRequest = false;
        }

        @Override
        public void showFail(String result) {
            // Stepping back makes the next load-more request the same page again: if page 3 fails,
            // pageNum returns to 2 and the next loadMoreData asks for 3; page 1 is never
            // decremented.
            if(pageNum > 1) pageNum--;
            isRequest = false;
            isScroll = false;//无论成功和失败 移动回调即为false
        }

        @Override
        public String getOkHttpUtilTag() {
            return TAG;
        }

        @Override
        public void showNotNetWork(String message) {
            // Same rollback as showFail, so a page lost to a missing network is requested again on
            // the next bottom reach.
            if(pageNum > 1) pageNum--;
            isRequest = false;
            isScroll = false;//无论成功和失败 移动回调即为false
        }
    };


    @android.support.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // initView must run before the other init calls, since each of them uses the view fields
        // it fills in.
        mView = inflater.inflate(R.layout.fragment_service_market, container, false);
        mContext=getActivity();
        initView();
        initHttp();
        initBanner();//初始化banner
        initGoldData(null);//初始化金刚区
        initBenefits();//初始化服务权益
        initNewServiceBenefitsViewLayout();//初始化最新上架商品
        initSaleServiceBenefitsViewLayout();//初始化热销商品
        initRecommendCommodity();//初始化推荐商品
        return mView;
    }



    /**
     * Creates the presenter once, attaches the callback, then requests the current page unless the
     * device is offline.
     */
    private void initHttp() {
        if(recommendPresenter==null) {
            recommendPresenter = new RecommendDataPresenter();
        }
        if(recommendPresenter != null) {
            recommendPresenter.attachView(irecommendView);
        }
        // When offline the request is skipped and isRequest stays true, so scrolling cannot load
        // more until the refresh button gets a response.
        if (nonetWork())return;

        recommendPresenter.postRecommendData(pageNum);
    }
    private void initView(){
        tvTitle=mView.findViewById(R.id.tv_title);
        ivback=mView.findViewById(R.id.iv_back);
        llnoNetWork=mView.findViewById(R.id.ll_nodata);
        tvRefresh=mView.findViewById(R.id.tv_refresh);
        recyclerView=mView.findViewById(R.id.recycler);
        llAddLayout=mView.findViewById(R.id.ll_addview);
        mBanner=mView.findViewById(R.id.market_banner);
        reRecommendCommodity=mView.findViewById(R.id.recycler_commodity);
        scrollView=mView.findViewById(R.id.scrollView);
        marketTopLayout=mView.findViewById(R.id.market_topLayout);
        mSwipeRefreshLayout=mView.findViewById(R.id.market_swipeRefresh);

        ivback.setVisibility(View.GONE);
        tvTitle.setText("生活服务");
        tvRefresh.setOnClickListener(this);

    }

    /**
     * 网络判断
     * @return 无网络时返回true
     */
    private boolean nonetWork() {
        // Besides returning the result, it toggles the no-network view and the top area either
        // way, so callers also get the visible state for free.
        if(!NetWorkUtils.checkNetwork(mContext)) {
            // Passes the network string resource to fail before showing the no-network view and
            // refresh button.
            fail(getResources().getString(R.string.network_enable));
            llnoNetWork.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.VISIBLE);
            marketTopLayout.setVisibility(View.GONE);
            return true;
        }else{
            marketTopLayout.setVisibility(View.VISIBLE);
            llnoNetWork.setVisibility(View.GONE);
        }
        return false;
    }


    /**
     * 初始化banner
     */
    private void initBanner(){
        // Fixed height of 120 dp converted to pixels at full width; these params replace any from
        // the layout and suit a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(120));
        mBanner.setLayoutParams(params);
    }
    /**
     * 设置banner数据
     * @param listBanner
     */
    private void setBannerData(List<HomeBannerBean.HomeBanner> listBanner) {
        if(listBanner == null)return;
        if(listBanner.size() == 0)return;
        mListBanner = listBanner;
        final List<String> images = new ArrayList<>();
        List<String> imgTitles = new ArrayList<>();
        // Entries with an empty image are skipped, and a blank title is added for each kept image
        // so both lists stay the same length.
        for (int i = 0; i < listBanner.size(); i++) {
            String img = listBanner.get(i).getMaterialContent();
            if(!TextUtils.isEmpty(img)) {
                images.add(img);
                imgTitles.add("");
            }
        }
        //设置样式
        mBanner.setImages(images).setBannerTitles(imgTitles).
                setBannerStyle(4).
                setImageLoader(new GlideImageLoader()).
                setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(final int position) {
                        if(mListBanner == null)return;
                        if(mListBanner.size() == 0)return;
                        HomeBannerBean.HomeBanner homeBanner = mListBanner.get(position);
                        if(TextUtils.isEmpty(homeBanner.getTargetUrl()))return;
                        homeBanner.getTargetType();
                        homeBanner.getAuthType();
                    }
                }).start();
    }


    /**
     * 金刚区数据
     * @param list 为空时使用默认数据
     */
    private void initGoldData(List<HomeKongBean.HomeKong> list){
         if(mKonglistData == null) {
            mKonglistData = new ArrayList<>();
        }
        if(list==null){
            list=new ArrayList<>();
            HomeKongBean.HomeKong h1=new HomeKongBean.HomeKong();
            h1.setMaterialName("日常清洁");
            HomeKongBean.HomeKong h2=new HomeKongBean.HomeKong();
            h2.setMaterialName("小时工");
            HomeKongBean.HomeKong h3=new HomeKongBean.HomeKong();
            h3.setMaterialName("擦玻璃");
            HomeKongBean.HomeKong h4=new HomeKongBean.HomeKong();
            h4.setMaterialName("全部服务");
            list.add(h1);
            list.add(h2);
            list.add(h3);
            list.add(h4);
        }

        mKonglistData=list;
        // Four columns, so the four default entries fill exactly one row.
        GridLayoutManager manager=new GridLayoutManager(getActivity(),4);

        recyclerView.setLayoutManager(manager);
        mKongAdapter = new BaseQuickAdapter<HomeKongBean.HomeKong>(getActivity(),R.layout.item_service_gold,mKonglistData) {

            @Override
            public void convert(BaseViewHolder holder, HomeKongBean.HomeKong mKong) {
                holder.setText(R.id.item_content, mKong.getMaterialName());
                if(!TextUtils.isEmpty(mKong.getMaterialContent())) {
                    holder.setImageServiceUrl(R.id.item_icon,  mKong.getMaterialContent(),0);
                }
            }
        };

        recyclerView.setAdapter(mKongAdapter);
        mKongAdapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Every entry, whatever its index, opens AllServiceActivity.
                startActivity(new Intent(mContext,AllServiceActivity.class));
            }
        });
    }
    /**
     * 初始化服务权益
     */
    private void initBenefits(){
        // The view is created once and reused; if the fragment's view is rebuilt, the same
        // instance is moved into the new container.
        if(serviceBenefitsViewLayout==null){
            serviceBenefitsViewLayout=new ServiceBenefitsViewLayout(mContext);
        }
        detachFromParent(serviceBenefitsViewLayout);
        llAddLayout.addView(serviceBenefitsViewLayout);
    }

    /**
     * addView throws IllegalStateException for a child that already has a parent, so reused
     * section views are removed from their old parent first.
     */
    private void detachFromParent(View child){
        if(child.getParent() instanceof ViewGroup){
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }
    /**
     * 初始化最新商品
     */
    private void initNewServiceBenefitsViewLayout(){
        if(serviceCommodityViewLayoutnew==null){
            serviceCommodityViewLayoutnew=new ServiceCommodityViewLayout(mContext,2);
        }
        detachFromParent(serviceCommodityViewLayoutnew);
        llAddLayout.addView(serviceCommodityViewLayoutnew);
        //测试数据
        serviceCommodityViewLayoutnew.setTextViewShow(false);
        RecyclerView recyclerView=serviceCommodityViewLayoutnew.getRecyclerView();
        // Two null placeholders give two item rows; convert ignores the item, so the nulls are
        // never dereferenced.
        List<HomeHotGoodsBean> list=new ArrayList<>();
        list.add(null);
        list.add(null);
        BaseQuickAdapter<HomeHotGoodsBean> adapter=new BaseQuickAdapter<HomeHotGoodsBean>(getActivity(),R.layout.item_service_commodity,list) {
            @Override
            public void convert(BaseViewHolder holder, HomeHotGoodsBean itemBean) {

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
            }
        });
    }
    /**
     * 初始化热销商品
     */
    private void initSaleServiceBenefitsViewLayout(){
        if(serviceCommodityViewLayoutsale==null){
            serviceCommodityViewLayoutsale=new ServiceCommodityViewLayout(mContext,2);
        }
        detachFromParent(serviceCommodityViewLayoutsale);
        llAddLayout.addView(serviceCommodityViewLayoutsale);
        //测试数据
        serviceCommodityViewLayoutsale.setTextViewShow(true);
        RecyclerView recyclerView=serviceCommodityViewLayoutsale.getRecyclerView();
        List<HomeHotGoodsBean> list=new ArrayList<>();

        list.add(null);
        list.add(null);
        BaseQuickAdapter<HomeHotGoodsBean> adapter=new BaseQuickAdapter<HomeHotGoodsBean>(getActivity(),R.layout.item_service_commodity,list) {

            @Override
            public void convert(BaseViewHolder holder, HomeHotGoodsBean itemBean) {

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
            }
        });
    }
    /**
     *
     * 推荐商品
     */
    private  void initRecommendCommodity(){
        GridLayoutManager manager=new GridLayoutManager(mContext,2);
        reRecommendCommodity.setLayoutManager(manager);
        // Adds a 4 dp spacing on two sides of each item in the two-column grid.
        reRecommendCommodity.addItemDecoration(new SpacesItemDecoration(0,DisplayUtil.dip2px(mContext,4),0,DisplayUtil.dip2px(mContext,4)));
        // A new list each call, so the adapter and the callback always share this instance.
        RecommedListData=new ArrayList<>();
        Recommeddapter = new BaseQuickPageAdapter<RecommendDataBean>(getActivity(),R.layout.item_recommend_commodity,RecommedListData) {
            @Override
            public void convert(BaseViewHolder holder, RecommendDataBean itemData) {
                holder.setImageServiceUrlRound2(R.id.iv_img,itemData.getDefaultImageUrl(),6);
                holder.setText(R.id.tv_commodity_title,itemData.getTitle());
                // An empty minimum price is shown as 0.00 rather than left blank.
                String minPrice=TextUtils.isEmpty(itemData.getMinPrice())?"0.00":itemData.getMinPrice();
                String price="\u00A5"+minPrice;
                SpannableStringBuilder builder=new SpannableStringBuilder(price);
                // The span covers only index 0, the yuan sign, drawing it at 12 dp while the
                // digits keep the view's own size.
                builder.setSpan(new AbsoluteSizeSpan(12,true),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tvCommodityPrice= (TextView) holder.getView(R.id.tv_commodity_price);
                tvCommodityPrice.setText(builder);

                // The second price view is hidden when the minimum equals the maximum, including
                // when both are null; with min 9.90 and max 19.90 it shows ¥19.90 next to ¥9.90.
                if(TextUtils.equals(itemData.getMinPrice(),itemData.getMaxPrice())){
                    holder.setVisibility(R.id.tv_commodity_price_null, View.GONE);
                }else {
                    holder.setVisibility(R.id.tv_commodity_price_null, View.VISIBLE);
                    holder.setTextLine(R.id.tv_commodity_price_null);
                    // An empty maximum price falls back to ¥0.00.
                    holder.setText(R.id.tv_commodity_price_null,TextUtils.isEmpty(itemData.getMaxPrice())?"\u00A50.00":"\u00A5"+itemData.getMaxPrice());
                }
            }
        };
        reRecommendCommodity.setAdapter(Recommeddapter);
        // Turning off nested scrolling leaves the outer NestedScrollView to do all scrolling,
        // which is what lets initScrollView detect the bottom.
        reRecommendCommodity.setNestedScrollingEnabled(false);

        Recommeddapter.setOnItemClickListener(new BaseQuickPageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                if(RecommedListData==null)return;
                if(RecommedListData.size()==0)return;
            }
        });
        initScrollView();
    }
    /**
     * 更新数据
     * @param pRecommedListData
     */
    private void updateRecyclerData(List<RecommendDataBean> pRecommedListData) {
        // An empty or null page appends nothing and only calls addFooter(true), the same call
        // loadMoreData makes with false before each request.
        if(pRecommedListData==null || pRecommedListData.size()==0){
            Recommeddapter.addFooter(true);
            return;
        }
        RecommedListData.addAll(pRecommedListData);

        // A page shorter than 10 items also gets addFooter(true); a page of exactly 10 leaves it
        // until a later, shorter or empty page.
        if(pRecommedListData.size() < 10) {
            Recommeddapter.addFooter(true);
        }

        // Page 1 hands the whole list to setNewData; later pages use the load-more notification,
        // so the adapter receives the combined list either way.
        if(pageNum == 1) {
            Recommeddapter.setNewData(RecommedListData);
        } else {//加载可能刷新一个item
            Recommeddapter.notifyDataChangedAfterLoadMore(RecommedListData);
        }
    }

    /**
     * 外层滑动控件回调 加载更多数据
     */
    private void loadMoreData() {
        // isRequest is raised before pageNum moves so a second bottom event during this call
        // returns early in the scroll listener.
        if(recommendPresenter != null) {
            isRequest = true;
            pageNum++;
            // post defers the footer change to a later pass of the UI message queue instead of
            // changing the adapter inside the scroll callback.
            reRecommendCommodity.post(new Runnable() {
                @Override
                public void run() {
                    Recommeddapter.addFooter(false);
                }
            });
            recommendPresenter.postRecommendData(pageNum);
        }
    }
    /**
     * 监听scrollView滑动，滑到底部时加载更多
     */
    private void initScrollView(){

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Moves larger than 3 pixels set isScroll; the request callbacks reset it to
                // false.
                int movePx=Math.abs(scrollY-oldScrollY);
                if(movePx>3)isScroll=true;
                else isScroll=false;
                // The bottom is reached only when scrollY exactly equals content height minus
                // viewport height: with 3000 px of content in an 1800 px view that is scrollY
                // 1200.
                if(scrollY ==(v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight())) {
                    if(isRequest)return;//防止重复请求
                    loadMoreData();
                }

            }
        });
    }
    /**
     * 登录弹窗
     */
    private void showLoginDialog() {
        // The positive button opens OneKeyLoginActivity; the negative button's listener does
        // nothing itself.
        new com.dalbevio.golte.starlife.util.dialog.AlertDialog(mContext).builder().setTitle("登录").setMsg_(getResources().getString(R.string.notice_content)).
                setPositiveButton("去登录",  new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, OneKeyLoginActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        }).show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                // Tapping refresh re-runs the network check and the view toggling in
                // nonetWork, and requests the list when it is still empty.
                if(!nonetWork() && recommendPresenter != null && RecommedListData.isEmpty()) {
                    // Raising isRequest first keeps the scroll listener from starting a second
                    // request for the same page.
                    isRequest = true;
                    recommendPresenter.postRecommendData(pageNum);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
    }
}
