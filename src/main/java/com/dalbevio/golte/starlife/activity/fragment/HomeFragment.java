/*
 * Builds the home screen from a server-described list of modules, with a paged grid of recommended
 * goods below them, and routes taps on those modules to native screens, main tabs, web pages or a
 * mini program. onCreateView finds the views, attaches two presenters (home layout and
 * recommendations) and starts the first requests. The IView callbacks then turn the JSON replies
 * into views added to llAddBanner and llAddLayout, or into rows of the recommendation adapter.
 * State is shared through fields and SharedPreferences: the login "token", the "auth" status,
 * cached copies of the last home data and first recommendation page, and a pending push "target".
 * Refreshes come from resume, unhiding, swipe, the retry text and a community picked in
 * CityPickerActivity, and location and auth callbacks drive the label in tvCertify.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.CityPickerActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.ToPayActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.me.RepairActivity;
import com.dalbevio.golte.starlife.activity.message.NoticeActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StatusBarUtil;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.banner.Banner;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.entry.HomeBannerBean;
import com.dalbevio.golte.starlife.util.entry.HomeCommerListBean;
import com.dalbevio.golte.starlife.util.entry.HomeDetailBean;
import com.dalbevio.golte.starlife.util.entry.HomeHotGoodsBean;
import com.dalbevio.golte.starlife.util.entry.HomeKongBean;
import com.dalbevio.golte.starlife.util.entry.HomeNoticeBean;
import com.dalbevio.golte.starlife.util.entry.HotCommerBean;
import com.dalbevio.golte.starlife.util.entry.JPsuhEntry;
import com.dalbevio.golte.starlife.util.entry.RecommendDataBean;
import com.dalbevio.golte.starlife.util.glide.GlideImageCornerLoader;
import com.dalbevio.golte.starlife.util.location.AppSinceLocationUtil;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;
import com.dalbevio.golte.starlife.util.manager.GetIsAuthUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.persenter.HomePagePresenter;
import com.dalbevio.golte.starlife.util.network.persenter.RecommendDataPresenter;
import com.dalbevio.golte.starlife.util.view.homeview.CommodityViewLayout;
import com.dalbevio.golte.starlife.util.view.homeview.HomeBannerLayout;
import com.dalbevio.golte.starlife.util.view.homeview.HomeFristBannerLayout;
import com.dalbevio.golte.starlife.util.view.homeview.HomeGoldViewLayout;
import com.dalbevio.golte.starlife.util.view.homeview.HotCommodityViewLayout;
import com.dalbevio.golte.starlife.util.view.homeview.NewsViewLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.Permission;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the location label, the message button and the retry text, and as
 * the pull-to-refresh listener of mSwipeRefreshLayout.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "HomeFragment";
    private View mView;
    private LinearLayout llAddLayout;
    private LinearLayout llAddBanner;
    private Context mContext;
    private TextView tvCertify;
    private RelativeLayout mLayout;
    private RecyclerView reRecommendCommodity;
    private LinearLayout llRecommend;
    private MainActivity mainActivity;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llnoNetwork,llnodata;
    private ImageView ivLoading;
    private RelativeLayout mainLayout;
    private TextView tvTag,tvRefresh;
    private View statuBar;
    /**
     * Backing list of Recommeddapter. updateRecyclerData changes it in place, and the click
     * handler indexes it with the adapter position.
     */
    private List<RecommendDataBean> RecommedListData;
    private BaseQuickPageAdapter<RecommendDataBean> Recommeddapter;
    private String commityName;
    /**
     * Current recommendation page. loadMoreData increments it, onrefresh(1) resets it to 1, and
     * the failure callbacks step it back so the same page is asked for again.
     */
    private int pageNum = 1;
    /**
     * True while a recommendation request is in flight. It starts true, so reaching the bottom of
     * the scroll view does nothing until the first page has answered.
     */
    private boolean isRequest = true;
    /**
     * True until the first onResume, which only clears it because onCreateView has already
     * requested data. While it is true, iHomeView also renders home data equal to the cache.
     * onActivityResult sets it again so that the next resume skips one refresh.
     */
    private boolean isCreate = true;
    /**
     * Lets an unchanged first recommendation page be applied once. After that, identical first
     * pages are ignored.
     */
    private boolean isRecommend = true;
    /**
     * Set when a web or market activity is started, so the onResume after returning skips one
     * refresh.
     */
    boolean goWebview = false;
    /**
     * Whether the current render built the top banner. setFrameLayoutTop uses it to offset
     * frameLayout.
     */
    boolean isfrist=false;
    //-1 初始状态默认值
    //-0 表示第一个
    //-1 表示第二个
    int isFristBanner=-1;

    /**
     * The steps run in this order for a reason. initView must fill the view fields before
     * setStatuBar and initHttp use them, and mContext and mainActivity must be set before initHttp
     * reads preferences. The host activity must be a MainActivity, or the cast throws
     * ClassCastException.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_home_fragment, container, false);
        initView();
        mContext = getActivity();
        mainActivity = (MainActivity) getActivity();
        setStatuBar();
        initHttp();
        initRecommendCommodity();
        initScrollView();
        return mView;
    }

    /**
     * Gives the placeholder view the status bar's height so that the title bar below it is not
     * covered. The placeholder's parent must be a LinearLayout for the params cast to hold.
     */
    private void setStatuBar(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statuBar.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
        statuBar.setLayoutParams(layoutParams);
    }

    /**
     * Routes a pending push target, stored as JSON under "target", through goToPage2. For a
     * logged-in user the jump is posted 100 ms later on a Handler built on the calling thread.
     * Without a token it runs at once, so the router shows the login dialog when the target needs
     * login.
     */
    private void isJumpPage(){
        String jumpPage=SharedPreferencesUtil.getString(mContext,"target","");
        if (!TextUtils.isEmpty(jumpPage)){
            final JPsuhEntry mJPsuhEntry = new Gson().fromJson(jumpPage, JPsuhEntry.class);
            String token=SharedPreferencesUtil.getString(mContext,"token");
            if (TextUtils.isEmpty(token)){
                goToPage2(mJPsuhEntry.getPlatform_auth(),mJPsuhEntry.getTargetType(),mJPsuhEntry.getUrl());
            }else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToPage2(mJPsuhEntry.getPlatform_auth(),mJPsuhEntry.getTargetType(),mJPsuhEntry.getUrl());
                    }
                },100);

            }
        }
    }
    /**
     * Loads the home module list. Its replies arrive in iHomeView.
     */
    HomePagePresenter homePresenter;
    /**
     * Loads recommendation pages. Its replies arrive in irecommendView.
     */
    private RecommendDataPresenter recommendPresenter;
    /**
     * Creates each presenter once, attaches its callback, and then starts the first load. When
     * offline, noNetwork(0) shows the offline panels and no request is sent. Otherwise the first
     * recommendation page is requested. Home data is requested directly for guests, but through
     * getIsAuth for logged-in users, whose callback also updates the message icon and the label.
     * location() runs last on every online path.
     */
    private void initHttp() {
        if (homePresenter == null){
            homePresenter = new HomePagePresenter();
        }
        if (homePresenter != null){
            homePresenter.attachView(iHomeView);
        }
        if (recommendPresenter == null){
            recommendPresenter = new RecommendDataPresenter();
        }
        if (recommendPresenter != null){
            recommendPresenter.attachView(irecommendView);
        }
        // When online, this check also switches the screen into its loading state through
        // setLoadingUI(0). The list stays hidden until iHomeView calls setLoadingUI(1).
        if (noNetwork(0)){
            return;
        }
        recommendPresenter.postRecommendData(pageNum);
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext,"token"))){
             //获取是否认证过
            getIsAuth();
        }else {
            ivMessage.setImageResource(R.mipmap.icon_message);
            homePresenter.getHomeData();
        }
        location();

    }

    /**
     * Flag 0 is the loading state: swipe is disabled, the recommendation list is hidden and the
     * loading image is shown. Any other value restores the content and hides the loading, offline
     * and no-data views. Callers use 0 or 1.
     */
    private void setLoadingUI(int flag){
        if(flag==0){
            mSwipeRefreshLayout.setEnabled(false);
            reRecommendCommodity.setVisibility(View.GONE);
            llnoNetwork.setVisibility(View.GONE);
            ivLoading.setVisibility(View.VISIBLE);
        }else{
            mSwipeRefreshLayout.setEnabled(true);
            mainLayout.setVisibility(View.VISIBLE);
            reRecommendCommodity.setVisibility(View.VISIBLE);
            llnoNetwork.setVisibility(View.GONE);
            ivLoading.setVisibility(View.GONE);
            llnodata.setVisibility(View.GONE);

        }
    }

    private RelativeLayout ReMessage;
    /**
     * Only looks up views and sets listeners. No data is loaded here. llnodata starts visible and
     * is hidden once iHomeView calls setLoadingUI(1).
     */
    private void initView() {
        mLayout = mView.findViewById(R.id.title_bar);
        llAddBanner =mView.findViewById(R.id.ll_addbanner);
        ivlocation = mView.findViewById(R.id.iv_location);
        frameLayout = mView.findViewById(R.id.flayout);
        llAddLayout = mView.findViewById(R.id.ll_addview);
        tvCertify = mView.findViewById(R.id.tv_certify);
        ReMessage = mView.findViewById(R.id.re_message);
        llRecommend = mView.findViewById(R.id.ll_layout);
        reRecommendCommodity = mView.findViewById(R.id.recycler_commodity);
        scrollView = mView.findViewById(R.id.scrollView);
        mSwipeRefreshLayout = mView.findViewById(R.id.home_swipeRefresh);
        llnodata = mView.findViewById(R.id.ll_nodata);
        mainLayout = mView.findViewById(R.id.main_topLayout);
        tvTag=mView.findViewById(R.id.tv_tag);
        statuBar = mView.findViewById(R.id.v_statusbar);
        ivLoading = mView.findViewById(R.id.iv_loading);
        tvRefresh = mView.findViewById(R.id.tv_refresh);
        ivLoading.setBackgroundResource(R.mipmap.loading_bg);
        llnoNetwork = mView.findViewById(R.id.ll_no_network);
        ivRight = mView.findViewById(R.id.iv_right);
        llnodata.setVisibility(View.VISIBLE);//打开接口时影藏
        ReMessage.setVisibility(View.VISIBLE);

        tvTag.getPaint().setFakeBoldText(true);
        ivMessage = mView.findViewById(R.id.iv_message);


        ivMessage.setVisibility(View.VISIBLE);
        tvCertify.setOnClickListener(this);
        ReMessage.setOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvRefresh.setOnClickListener(this);
    }

    /**
     * Ends the analytics page timer that onResume starts under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobClickAgentUtil.onPageEnd("Home_Page_visit");
    }

    /**
     * The refresh after a resume is skipped in several cases: on the first resume after creation,
     * when MainActivity shows a tab other than index 0, and after returning from a web or market
     * screen. A login dialog left open is dismissed first. Otherwise the home data is refreshed
     * without reloading recommendations (flag 0), and then any pending push target is routed.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobClickAgentUtil.onPageStart("Home_Page_visit");
        if (isCreate){
            isCreate=false;
            return;
        }
        if (alertDialog!=null&&alertDialog.isShow()){
            alertDialog.dismiss();
        }
        // Refreshes only while the home tab, at index 0, is the selected one.
        if(mainActivity.getChooseIndex() != 0)  return;
        if(goWebview){
            goWebview=false;
            return;
        }
        if (noNetwork(0)){
            return;
        }
        onrefresh(0);
        isJumpPage();
    }
    /**
     * Each time the fragment becomes visible again, the home data is refreshed (flag 0) and the
     * main layout is shown. Clearing isCreate here means that home data equal to the cache will
     * not be re-rendered.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isCreate){
                isCreate=false;
            }
            // Posts an empty String event on the default EventBus. It reaches whichever
            // subscribers on that bus accept String events.
            EventBus.getDefault().post("");
            llnodata.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            if (noNetwork(0)){
                return;
            }
            onrefresh(0);
        }
    }
    /**
     * Receives home-data replies. Every path stops the loading dialog and the swipe spinner. A
     * failure shows the no-data view, and a network error also hides the main layout.
     */
    private IView iHomeView = new IView() {
        @Override
        public void showLoading(String loadUrl) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onSuccess(String body) {
            mainActivity.hideLoadingDialog();
            setLoadingUI(1);
            mSwipeRefreshLayout.setRefreshing(false);
            // Only a "success" of 1 is handled as success.
            if ("1".equals(JsonUtils.getFieldValue(body, "success"))) {
                String data = JsonUtils.getFieldValue(body, "data");
                if(!TextUtils.isEmpty(data)){
                    /*如果缓存和请求数据相同，将不执行*/
                    if(!TextUtils.equals(data, SharedPreferencesUtil.getString(mContext, "home_cache", ""))){
                        SharedPreferencesUtil.setString(mContext, "home_cache", data);
                        setHomeData(data);
                    }else if(isCreate){
                        isCreate = false;
                        SharedPreferencesUtil.setString(mContext, "home_cache", data);
                        setHomeData(data);
                    }
                }
            }
        }

        @Override
        public void showFail(String msg) {
            mainActivity.hideLoadingDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            llnodata.setVisibility(View.VISIBLE);
            setLoadingUI(1);
        }

        @Override
        public void showNotNetWork(String msg) {
            setLoadingUI(1);
            mainActivity.hideLoadingDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            llnodata.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }

        @Override
        public String getOkHttpUtilTag() {
            return TAG;
        }
    };
    /**
     * Builds the top banner into its own container, llAddBanner. An empty or null list adds
     * nothing and clears isfrist, so frameLayout gets no top margin. The second lambda argument is
     * passed to goToPage2 as its middle argument, the target type.
     */
    private void setBannerData(List<HomeBannerBean.HomeBanner> list){
        if(list==null || list.size()==0 ) {
            isfrist=false;
            return;
        }
        isfrist=true;
        HomeFristBannerLayout homeFristBannerLayout = new HomeFristBannerLayout(mContext);
        homeFristBannerLayout.setBannerData(list);
        homeFristBannerLayout.setOnClickListener((authType, authType1, targetUrl) -> {
            goToPage2(authType,authType1,targetUrl);
        } );
        llAddBanner.addView(homeFristBannerLayout);
    }
    /**
     * Adds a banner module that is not first into llAddLayout, in JSON order. The element index is
     * recorded only when the list is non-empty. For example, elements [banner, buttons, banner]
     * end with isFristBanner = 2.
     */
    private void setBannerData2(List<HomeBannerBean.HomeBanner> list,int isFristBanner){
        if(list==null || list.size()==0 ) return;
        //记录顶部轮播潭条是否存在 设置对内容距离顶部距离;
        this.isFristBanner=isFristBanner;
        HomeBannerLayout homeBannerLayout = new HomeBannerLayout(mContext);
        homeBannerLayout.setBannerData(list);
        homeBannerLayout.setOnClickListener((authType, authType1, targetUrl) -> {

           goToPage2(authType,authType1,targetUrl);

        } );
        llAddLayout.addView(homeBannerLayout);
    }
    /*通知消息跳转1*/
    private void goToPage(String uri){
        if(!TextUtils.isEmpty(uri) && !"null".equals(uri)){
            //先判断是否是跳转对应页面，
            String token=SharedPreferencesUtil.getString(mContext,"token");

            if (uri.startsWith("startlife://")) {

                if (TextUtils.isEmpty(token)) {//判断是否为登录客户，如果不是，
                    showLoginDialog();//是直接取跳转对应原生页面，
                    return;
                }

                if (uri.startsWith("startlife://billManager/list")   ||uri.startsWith("startlife://workOrderManager/reportForRepair")) {//收费和报修
                    //判断是否认证，
                    if (SharedPreferencesUtil.getInt(mContext, "auth", 0)!= 1) {//未认证
                        showAddHouse();
                        return;
                    }else{


                        if(uri.startsWith("startlife://billManager/list")){
                            Intent mIntent=new Intent(mContext,ToPayActivity.class);
                            startActivity(mIntent);
                            return;
                        }

                        if(uri.startsWith("startlife://workOrderManager/reportForRepair")){
                            Intent mIntent=new Intent(mContext,RepairActivity.class);
                            startActivity(mIntent);
                            return;
                        }

                    }

                }

                StringUtils.goToAppPage(mContext,uri);

            } else if (uri.startsWith("https://")||uri.startsWith("http://")) {
                if(uri.contains("n.weimob.com")) {
                    if (!TextUtils.isEmpty(token)) {//登录状态
                        getAppTicket(uri);
                    }else{
                        gotoWmActivity(uri);//直接内嵌跳转到订单页面
                    }
                    return;
                }else{
                    gotoWebviewActivity(Tools.withInfo(uri));
                }
            }else if(uri.startsWith("miniProgram")){
                //打开小程序
                int start=uri.indexOf("appId");
                int originstart=uri.indexOf("originId");
                String APPID=uri.substring(0,start-1).replace("miniProgram://","");
                String originId=uri.substring(originstart+9);
                IWXAPI api = WXAPIFactory.createWXAPI(mContext,"YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = originId;//原始id
                req.path = APPID;//路径
                req.miniprogramType = 0;// 可选打开开发版，体验版和正式版
                api.sendReq(req);
            }
            // Clears the pending push target so that isJumpPage does not route it again.
            SharedPreferencesUtil.setString(mContext,"target","");
        }
    }
    /*通知消息跳转2*/
    private void goToPage2(String authType,String authUrl,String targetUrl){
        if (targetUrl != null && !targetUrl.startsWith("golteApp:") && Tools.getVersionCode(mContext)>=116) {
            goToPage(targetUrl);
        }else{
            goToPage(authType,authUrl,targetUrl);
        }
    }



    /**
     * 说明：跳转页面
     */
    private void goToPage(String authType,String authUrl,String targetUrl){
        if(TextUtils.isEmpty(targetUrl))return;

        String token=SharedPreferencesUtil.getString(mContext,"token");

        if("weimob_auth".equals(authType)){
            if(TextUtils.isEmpty(token)){
                showLoginDialog();
                return;
            }
            SharedPreferencesUtil.setString(mContext,"target","");
            if("third_party".equals(authUrl)){
                //先获取TOKEN再跳转
                getAppTicket(targetUrl);
            }else if("app".equals(authUrl)){

            }else if("h5".equals(authUrl)){
                gotoWebviewActivity(Tools.withInfo(targetUrl));
            }
        }else if("platform_auth".equals(authType)){
            if(TextUtils.isEmpty(token)){
                showLoginDialog();
                return;
            }
            SharedPreferencesUtil.setString(mContext,"target","");
            if("third_party".equals(authUrl)){
                gotoWebviewActivity(targetUrl);
            }else if("app".equals(authUrl)){
                //先判断是否是跳转对应页面，
                //1.收费页面  3.报修界面
                if(targetUrl.equals("golteApp:Activity")){//营销活动
                    if(mainActivity!=null){
                        mainActivity.chooseTab(3);
                        return;
                    }
                }
                // Tab switches and the house list are reached before the auth check, so unverified
                // users can still open them.
                if("golteApp:ServiceHome".equals(targetUrl)){
                    mainActivity.chooseTab(1);//商城
                    return;
                }
                if("golteApp:Bulter".equals(targetUrl)){
                    mainActivity.chooseTab(2);//管家
                    return;
                }
                if("golteApp:House".equals(targetUrl)){
                    startActivity(new Intent(mContext,CertificationHouseActivity.class));//我的房屋列表
                    return;
                }


                //判断是否认证
                if (SharedPreferencesUtil.getInt(mContext, "auth", 0)!= 1) {//未认证
                    showAddHouse();
                    return;
                }


                if("golteApp:Bill".equals(targetUrl)){//收费
                    Intent mIntent=new Intent(mContext,ToPayActivity.class);
                    startActivity(mIntent);
                    return;
            }else if("golteApp:Maintain".equals(targetUrl)){//报修
                    Intent mIntent=new Intent(mContext,RepairActivity.class);
                    startActivity(mIntent);
                    return;
                }

            }else{
                gotoWebviewActivity(targetUrl);
            }
        }else{
            SharedPreferencesUtil.setString(mContext,"target","");
            if("third_party".equals(authUrl)){
                if(!TextUtils.isEmpty(token)){//登录状态
                    getAppTicket(targetUrl);
                }else{
                    //直接内嵌跳转到订单页面
                    gotoWmActivity(targetUrl);
                }
            }else if("app".equals(authUrl)){
                if("golteApp:ServiceHome".equals(targetUrl)){
                    mainActivity.chooseTab(1);
                    return;
                }
            }else{
                gotoWebviewActivity(targetUrl);
            }
        }
    }

    //添加按钮
    private void initGoldData(List<HomeKongBean.HomeKong> list, int isFristBanner){
        setFrameLayoutTop(isFristBanner);
        if (list == null || list.size() == 0) return;
        if (mContext == null)return;
        HomeGoldViewLayout goldViewLayout = new HomeGoldViewLayout(mContext,list.size());
        RecyclerView recyclerView =goldViewLayout.getRecyclerView();
        BaseQuickAdapter adapter = new BaseQuickAdapter<HomeKongBean.HomeKong>(mContext,R.layout.item_gold,list) {
            @Override
            public void convert(BaseViewHolder holder, HomeKongBean.HomeKong kong) {
                holder.setText(R.id.item_content,kong.getMaterialName());
                holder.setImageServiceUrl(R.id.item_icon,kong.getMaterialContent(),0);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            HomeKongBean.HomeKong kong=list.get(position);
            String targetUrl=kong.getTargetUrl();
            if (TextUtils.isEmpty(targetUrl))return;
            Map<String,String> map = new HashMap<>();
            map.put("KingNo",""+kong.getId());
            map.put("KingName",kong.getMaterialName());
            MobClickAgentUtil.onEvent(mContext,"Home_King_click",map);
            String targetType=kong.getTargetType();
            goToPage2(kong.getAuthType(),targetType,targetUrl);
        });
        llAddLayout.addView(goldViewLayout);
    }
    //信息条
    private void addNewsView(HomeNoticeBean.HomeNotice notice){
        NewsViewLayout newsViewLayout =new NewsViewLayout(getActivity());
        newsViewLayout.setTextViewText(notice);
        newsViewLayout.setOnClickListener(() -> {
            String targetUrl=notice.getTargetUrl();
            String targetType=notice.getTargetType();
            goToPage2(notice.getAuthType(),targetType,targetUrl);
        } );
        llAddLayout.addView(newsViewLayout);
    }

    /**
     * Builds a grid of goods or guides with the given column count (setHomeData passes 2), with
     * the header text hidden. A background color is applied only when it starts with "#" and has
     * at least 7 characters. For example, "#FF8800" is applied, while "#FFF" keeps the layout's
     * default. Color.parseColor throws for text such as "#GGGGGG".
     */
    private void initCommodity(int columns, List<HomeCommerListBean.HomeCommerBean> listCommodity ){
        if (listCommodity == null || listCommodity.size() == 0) return;
        CommodityViewLayout commodityViewLayout = new CommodityViewLayout(mContext,columns);
        RecyclerView recyclerView =commodityViewLayout.getRecyclerView();
        BaseQuickAdapter adapter = new BaseQuickAdapter<HomeCommerListBean.HomeCommerBean>(mContext,R.layout.item_commodity_text,listCommodity) {
            @Override
            public void convert(BaseViewHolder holder,HomeCommerListBean.HomeCommerBean homeCommerBean) {
                holder.setImageServiceUrl(R.id.iv_img,homeCommerBean.getMaterialContent(),0);
                holder.setText(R.id.tv_commodity_title,homeCommerBean.getMaterialName());
                holder.setText(R.id.tv_content,homeCommerBean.getMaterialSubName());
                holder.setTextStyle(R.id.tv_commodity_title);
                /*默认展示无背景色*/
                if (!TextUtils.isEmpty(homeCommerBean.getBgColor()) && homeCommerBean.getBgColor().startsWith("#") && homeCommerBean.getBgColor().length() >= 7){
                    holder.setBackground(R.id.ll_layout, Color.parseColor(homeCommerBean.getBgColor()), DisplayUtil.dip2px(4.0F));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            String targetUrl=listCommodity.get(position).getTargetUrl();
            String targetType=listCommodity.get(position).getTargetType();
            goToPage2(listCommodity.get(position).getAuthType(),targetType,targetUrl);
        });
        commodityViewLayout.setTextViewShow(false);
        llAddLayout.addView(commodityViewLayout);
    }

    //---------配置/元素/热卖推荐--------
    private void initHotCommodity(int columns, List<HotCommerBean> listCommodity, HomeDetailBean object){
        if ((listCommodity == null || listCommodity.size() == 0) && object == null) return;
        CommodityViewLayout commodityViewLayout = new CommodityViewLayout(mContext,columns);
        RecyclerView recyclerView =commodityViewLayout.getRecyclerView();
        BaseQuickAdapter adapter = new BaseQuickAdapter<HotCommerBean>(mContext,R.layout.item_commodity,listCommodity) {
            @Override
            public void convert(BaseViewHolder holder, HotCommerBean hotCommerBean) {
                if(!TextUtils.isEmpty(hotCommerBean.getMaterialContent())){
                    holder.setImageServiceUrlRound(R.id.iv_img,hotCommerBean.getMaterialContent(),DisplayUtil.dip2px(5.0F));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            String targetUrl=listCommodity.get(position).getTargetUrl();
            String targetType=listCommodity.get(position).getTargetType();
            goToPage2(listCommodity.get(position).getAuthType(),targetType,targetUrl);
        });
        commodityViewLayout.setTextViewShow(true,object);
        commodityViewLayout.getTvMore().setOnClickListener(v->{
            String targetUrl=object.getTargetUrl();
            String targetType=object.getTargetType();
            goToPage2(object.getAuthType(),targetType,targetUrl);


        });
        llAddLayout.addView(commodityViewLayout);
    }

    //---------配置/元素/热卖商品--------
    private void initHotCommodity(String commityName, List<HomeHotGoodsBean> listCommodity, List<HomeBannerBean.HomeBanner> items ){
        if ((listCommodity == null || listCommodity.size() == 0) && (items == null || items.size() == 0)) return;
        int columns =listCommodity.size();
        HotCommodityViewLayout commodityViewLayout = new HotCommodityViewLayout(mContext,3);
        llAddLayout.addView(commodityViewLayout);
        commodityViewLayout.getTvTag().setText(commityName);
        RecyclerView recyclerView = commodityViewLayout.getRecyclerView();
        BaseQuickAdapter adapter = new BaseQuickAdapter<HomeHotGoodsBean>(mContext, R.layout.item_hot_commodity,listCommodity) {
            @Override
            public void convert(BaseViewHolder holder, HomeHotGoodsBean hotCommerBean) {
                holder.setImageServiceUrlRound(R.id.iv_img,hotCommerBean.defaultImageUrl,DisplayUtil.dip2px(4.0F));
                TextView itemTitle=(TextView)holder.getView(R.id.tv_commodity_title);
                itemTitle.getPaint().setFakeBoldText(true);
                holder.setText(R.id.tv_commodity_title,hotCommerBean.title);
                holder.setText(R.id.tv_price,"¥"+hotCommerBean.minPrice);
                // The struck-through second price appears only when the maximum differs from the
                // minimum. Equal strings hide it.
                if(TextUtils.equals(hotCommerBean.maxPrice,hotCommerBean.minPrice)){
                    holder.setVisibility(R.id.tv_price_null,View.GONE);
                }else{
                    holder.setVisibility(R.id.tv_price_null,View.VISIBLE);
                    holder.setTextLine(R.id.tv_price_null);
                    holder.setText(R.id.tv_price_null,"¥"+hotCommerBean.maxPrice);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            HomeHotGoodsBean bean = listCommodity.get(position);
            Map<String,String> map = new HashMap<>();
            map.put("ShoppingGoodsNo",bean.goodsId);
            map.put("ShoppingGoodsName",bean.title);
            MobClickAgentUtil.onEvent(mContext,"Home_ShoppingGoods_click",map);

            if (!TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))){
                //登录状态先获取TOKEN再跳转
                getAppTicket(bean.getTargetUrl());
            }else{
                //直接内嵌跳转到订单页面
                gotoWmActivity(bean.getTargetUrl());
            }
        });
        Banner banner = commodityViewLayout.getBanner();
        if (items != null && items.size() != 0){
            // Only items with a non-empty image are kept. shown is filled in step with images, so
            // a banner index maps to the right item. For example, items [A with image, B without,
            // C with] give shown [A, C], and tapping index 1 opens C. titles gets one blank entry
            // per image.
            List<String> images = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            List<HomeBannerBean.HomeBanner> shown = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                String materialContent=items.get(i).getMaterialContent();
                if(!TextUtils.isEmpty(materialContent)){
                    images.add(materialContent);
                    shown.add(items.get(i));
                    titles.add("");
                }
            }
            //设置图片集合
            banner.setImages(images)
                    //设置banner标题集合（与图片数量对应）
                    .setBannerTitles(titles)
                    //设置banner样式
                    .setBannerStyle(0)
                    //设置图片加载器
                    .setImageLoader(new GlideImageCornerLoader())
                    //设置是否自动轮播（不设置则默认自动）
                    .isAutoPlay(false)
                    .setOnBannerListener(index -> {
                        if (items == null || items.size() == 0) return;
                        String targetUrl = shown.get(index).getTargetUrl();
                        if (TextUtils.isEmpty(targetUrl)) return;
                        String targetType=shown.get(index).getTargetType();
                        goToPage2(shown.get(index).getAuthType(),targetType,targetUrl);
                    })
                    //设置banner
                    .start();
        }else {
            commodityViewLayout.setBanner();
        }
    }


    //-----------配置/元素/推荐商品--------------
    private void initRecommendCommodity() {
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(mContext,2);
        reRecommendCommodity.setLayoutManager(staggeredGridLayoutManager);
        reRecommendCommodity.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext,4),0,DisplayUtil.dip2px(mContext,4)));
        RecommedListData = new ArrayList<>();
        Recommeddapter = new BaseQuickPageAdapter<RecommendDataBean>(mContext,R.layout.item_recommend_commodity,RecommedListData) {

            @Override
            public void convert(BaseViewHolder holder, RecommendDataBean hotCommerBean) {
                holder.setImageServiceUrlRound2(R.id.iv_img,hotCommerBean.getDefaultImageUrl(),6);
                holder.setText(R.id.tv_commodity_title,hotCommerBean.getTitle());

                // A missing minimum price shows "¥0.00". The span sizes only the first character,
                // the currency sign, at 12 dip.
                String s2 = TextUtils.isEmpty(hotCommerBean.getMinPrice()) ? "¥0.00" : "¥"+hotCommerBean.getMinPrice();
                SpannableStringBuilder style = new SpannableStringBuilder(s2);
                //第一个参数是文字的大小，第二个参数是是否可以根据你设备的大小自适应，第三个和第四个参数是从第几个文字开始更改文字的大小到那结束
                style.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView textView = (TextView) holder.getView(R.id.tv_commodity_price);
                textView.setText(style);
                // The struck-through maximum price is hidden when it is empty or equal to the
                // minimum.
                if(TextUtils.equals(hotCommerBean.getMinPrice(),hotCommerBean.getMaxPrice()) || TextUtils.isEmpty(hotCommerBean.getMaxPrice())){
                    holder.setVisibility(R.id.tv_commodity_price_null,View.GONE);
                }else{
                    holder.setVisibility(R.id.tv_commodity_price_null,View.VISIBLE);
                    holder.setTextLine(R.id.tv_commodity_price_null);
                    holder.setText(R.id.tv_commodity_price_null,TextUtils.isEmpty(hotCommerBean.getMaxPrice()) ? "¥0.00":"¥"+hotCommerBean.getMaxPrice());
                }
            }
        };
        reRecommendCommodity.setAdapter(Recommeddapter);
        /*添加此点解决焦点问题*/
        reRecommendCommodity.setNestedScrollingEnabled(false);

        // A tap sends an analytics event with the goods id and title, and then opens the goods URL
        // in the market screen. With a token this goes through a ticket request first.
        Recommeddapter.setOnItemClickListener((view, position) -> {
            if (RecommedListData == null || RecommedListData.size() == 0) return;

            Map<String,String> map = new HashMap<>();
            RecommendDataBean bean = RecommedListData.get(position);
            map.put("ChoiceGoodsNo",bean.getGoodsId());
            map.put("ChoiceGoodsName",bean.getTitle());
            MobClickAgentUtil.onEvent(mContext,"Home_ChoiceGoods_click",map);
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext,"token"))){
                getAppTicket(bean.getTargetUrl());
            }else {
                gotoWmActivity(bean.getTargetUrl());
            }
        });
    }
    /**
     * 更新列表数据
     * @param list
     */
    private void updateRecyclerData(List<RecommendDataBean> list){
        if(list==null || list.size()==0){
            Recommeddapter.addFooter(true);
        }else {
            if (pageNum == 1 && reRecommendCommodity != null && Recommeddapter != null && RecommedListData.size() > 0) {
                RecommedListData.clear();
                Recommeddapter.removeAllData();
            }
            RecommedListData.addAll(list);
            if(list.size()<10){
                Recommeddapter.addFooter(true);
            }
            if(pageNum==1){
                Recommeddapter.setNewData(RecommedListData);
            }else{
                Recommeddapter.notifyDataChangedAfterLoadMore(RecommedListData);
            }
        }
    }

    /**
     * 首页加载更多
     */
    private void loadMoreData() {
        if(recommendPresenter!=null){
            isRequest=true;
            pageNum++;
            reRecommendCommodity.post(() -> {
                Recommeddapter.addFooter(false);
            });
            recommendPresenter.postRecommendData(pageNum);
        }
    }
    /**
     * The bottom is detected only when scrollY equals exactly the content height minus the
     * viewport height. For example, content of 3000 px in a 1800 px viewport loads more at scrollY
     * 1200. Nothing is loaded while a request is running or after the end footer has been set.
     */
    private void initScrollView(){
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if(scrollY==(v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight())){
                //滑到底部，加载更多数据
                if(isRequest){
                    return;
                }
                if(Recommeddapter!=null&&Recommeddapter.HasNoMoreFooter()){
                    //已全部加载，不再请求
                }else{
                    loadMoreData();
                }
            }
        });
    }
    /**
     * Only showLoginDialog assigns this field. onResume dismisses the dialog if it is still
     * showing.
     */
    AlertDialog alertDialog;
    /**
     * Passes the URL as the "weburl" extra. goWebview makes the next onResume skip its refresh.
     */
    private void gotoWebviewActivity(String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("weburl", url);
        startActivity(intent);
        goWebview=true;
    }

    /**
     * Works like gotoWebviewActivity, but opens MyMarketActivity. Both ticket and guest paths end
     * here.
     */
    private void gotoWmActivity(String url) {
        Intent intent = new Intent(mContext, MyMarketActivity.class);
        intent.putExtra("weburl", url);
        startActivity(intent);
        goWebview=true;
    }

    /**
     * Creates a new dialog on each call. Confirming opens OneKeyLoginActivity with no transition
     * animation. Cancel only closes the dialog.
     */
    private void showLoginDialog(){
        alertDialog = new AlertDialog(mContext).builder()
                .setTitle(mContext.getString(R.string.please_login_tv))
                .setMsg_(getResources().getString(R.string.notice_content))
                .setPositiveButton(getString(R.string.please_login_tv_sure), view -> {
                    startActivity(new Intent(mContext, OneKeyLoginActivity.class));
                    mainActivity.overridePendingTransition(0,0);
                }).setNegativeButton(mContext.getString(R.string.cancel), view -> {

                });

        if(alertDialog!=null&&!alertDialog.isShow()) {
            alertDialog.show();
        }
    }

    //定位添加弹窗
    private void dialogShow(){
        new AlertDialog(mContext).builder().setTitle("")
                .setMsg_(mContext.getString(R.string.location_content))
                .setPositiveButton("设置", view -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch(ActivityNotFoundException ex) {
                        // 找不到定位设置页时改为打开应用详情设置页
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));

                        try {
                            startActivity(intent);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", view -> {

        }).show();
    }


    /**
     * Top margin of frameLayout: 0 when no top banner was built. Otherwise 120 dp when the passed
     * index is 1 and 150 dp for any other index, and always 150 dp when an inline banner sat at
     * index 1. For example, [banner, buttons] gives 120 dp, and [banner, banner, buttons] gives
     * 150 dp. Only initGoldData calls this.
     */
    private void setFrameLayoutTop(int isFristBanner){
        int top=0;
        if(isfrist) {
            //如果顶部轮播条存在  就要加上轮播条在加上营销按钮条
            top=isFristBanner==1?DisplayUtil.dip2px(120.0F):DisplayUtil.dip2px(150.0F);
            if(this.isFristBanner==1) top=DisplayUtil.dip2px(150.0F);
        }
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,top,0,0);
        frameLayout.setLayoutParams(params);

    }
    FrameLayout frameLayout;
    private ImageView ivRight;
    /*** 红点 ***/
    private ImageView ivMessage;
    /**
     * For the location label: nothing happens offline. With mFlag at 1 the location settings
     * dialog is shown. A logged-in user whose "auth" is not 1 gets CityPickerActivity for request
     * 1002. A verified user opens the house list. A guest sees the login dialog. The message
     * button needs a token. The retry text runs a full refresh when online.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_certify:
                if (!NetWorkUtils.checkNetwork(mContext))return;
                if (mFlag == 1){
                    //手动开启定位权限
                    dialogShow();
                    return;
                }
                int auth=SharedPreferencesUtil.getInt(mContext,"auth",0);

                String token=SharedPreferencesUtil.getString(mContext,"token");
                if ((!TextUtils.isEmpty(token) && auth != 1)){
                    Intent intent = new Intent(mContext, CityPickerActivity.class);
                    intent.putExtra("from",3);
                    intent.putExtra("from1",0);
                    startActivityForResult(intent,1002);
                    return;
                }
                if (!TextUtils.isEmpty(token)){
                    startActivity(new Intent(mContext, CertificationHouseActivity.class));
                }else{
                    showLoginDialog();
                }
                return;
            case R.id.re_message:
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))) {
                    startActivity(new Intent(mContext,NoticeActivity.class));
                } else {
                    showLoginDialog();
                }
                return;
            case R.id.tv_refresh:
                if (noNetwork(1))return;
                onrefresh(1);
                return;
        }
    }

    /**
     * Community id returned by the last CityPickerActivity result. It is also saved under
     * "home_change_citycode".
     */
    String changeCode;
    /**
     * Clears both containers and the banner markers, then builds one view per element of the
     * "elements" array, in array order. Each element's "positionDetail" gives a positionType from
     * 1 to 6 that chooses the builder, and other values are ignored. A JSONException ends the
     * loop: the modules already added stay, and the error is logged with the home endpoint. The
     * scroll back to the top is posted 50 ms later on the main thread.
     */
    private void setHomeData(String homeData){
        if(llAddLayout!=null&&llAddLayout.getChildCount()>0)llAddLayout.removeAllViews();
        if(llAddBanner!=null&&llAddBanner.getChildCount()>0)llAddBanner.removeAllViews();
        isFristBanner=-1;
        isfrist=false;
        String elements=JsonUtils.getFieldValue(homeData, "elements");
        try {
            JSONArray jsonArray = new JSONArray(elements);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String positionDetail = jsonObject.optString("positionDetail");
                HomeDetailBean homeDetailBean = JsonUtils.parseJsonToBean(positionDetail,HomeDetailBean.class);
                int positionType = homeDetailBean.getPositionType();

                if(positionType == 1){//模块是广告
                    HomeBannerBean mHomeBannerBean= JsonUtils.parseJsonToBean(jsonObject.toString(), HomeBannerBean.class);
                    // Only a banner at index 0 becomes the top banner. A banner module anywhere
                    // else is added inline.
                    if(i==0) {
                        setBannerData(mHomeBannerBean.getItems());//广告轮播图栏
                    }else{
                        setBannerData2(mHomeBannerBean.getItems(),i);//广告轮播图栏
                    }
                }else if(positionType == 2){//模块是运营活动
                    HomeKongBean mHomeKongBean= JsonUtils.parseJsonToBean(jsonObject.toString(), HomeKongBean.class);
                    if(mHomeKongBean==null)continue;
                    if(mHomeKongBean.getItems()!=null&&mHomeKongBean.getItems().size()>0){
                        initGoldData(mHomeKongBean.getItems(),i);//模块是运营活动/按钮
                    }

                }else if(positionType == 3) {//模块是新闻
                    HomeNoticeBean mHomeNoticeBean = JsonUtils.parseJsonToBean(jsonObject.toString(), HomeNoticeBean.class);
                    if(mHomeNoticeBean==null)continue;
                    if (mHomeNoticeBean.getItems()!=null &&  mHomeNoticeBean.getItems().size()>0)
                        addNewsView(mHomeNoticeBean.getItems().get(0));
                    //目前模块只有一条
                }else if(positionType == 4) {//模块是商品/攻略

                    HomeCommerListBean homeCommerBean = JsonUtils.parseJsonToBean(jsonObject.toString(), HomeCommerListBean.class);
                    if(homeCommerBean !=null)
                        initCommodity(2,homeCommerBean.getItems());//模块是商品/攻略

                }else if(positionType == 5) {//模块是商品/攻略

                    String itemsJsonStr = jsonObject.optString("items");
                    List<HotCommerBean> listCommodity = JsonUtils.parseJsonToList(itemsJsonStr,new TypeToken<List<HotCommerBean>>() {}.getType());
                    if(listCommodity !=null)
                        initHotCommodity(1,listCommodity,homeDetailBean);
                } else if(positionType == 6) {//模块是商品
                    // getString throws when "items" or "extras" is missing, and that ends the
                    // whole render through the catch below.
                    String itemsJsonStr = jsonObject.getString("items");
                    String extras = jsonObject.getString("extras");
                    List<HomeHotGoodsBean> listCommodity = JsonUtils.parseJsonToList(extras,new TypeToken<List<HomeHotGoodsBean>>() {}.getType());
                    List<HomeBannerBean.HomeBanner> items = JsonUtils.parseJsonToList(itemsJsonStr,new TypeToken<List<HomeBannerBean.HomeBanner>>(){}.getType());

                    if(listCommodity !=null){
                        /*判断大于3但广告位又不满足的情况*/
                        if (listCommodity.size() > 3){
                            if (items == null || items.size() == 0){
                                listCommodity = listCommodity.subList(0,3);
                            }else {
                                listCommodity = listCommodity.subList(0,2);
                            }
                        }
                        initHotCommodity(homeDetailBean.getName(),listCommodity,items);//模块是热卖商品
                    }
                }
            }
        }catch (JSONException e){
            UMCrash.generateCustomLog("url:" + ApiUtil.get_homepage + ",error:" + e.getMessage(), "UmengException");
        }
        new Handler().postDelayed(() -> {
            Log.d(TAG,"smoothScrollTo");
            scrollView.smoothScrollTo(0,0);
        },50);
    }
    /**
     * The callback sets the message icon from the unread count and then requests home data: at
     * once when "Locationcode" is non-empty and not "0", otherwise after 300 ms. A verified user
     * ("auth" 1) sees the community name with the house icon. For others, initLocation runs unless
     * location is marked off (mFlag 1), and only when the label shows the location-failed text or
     * "auth" is 0.
     */
    private void getIsAuth() {
        GetIsAuthUtil.getInstance().getIsAuth(TAG, mContext, (count, commityName) -> {
            if(count>0){// 0:不显示 >0：显示
                ivMessage.setImageResource(R.mipmap.icon_message_);
            }else{
                ivMessage.setImageResource(R.mipmap.icon_message);
            }
            String locationCode=SharedPreferencesUtil.getString(mContext,"Locationcode");
            if ((!TextUtils.isEmpty(locationCode) && !TextUtils.equals("0",locationCode)) || (TextUtils.equals(tvCertify.getText().toString(),"定位获取失败") && TextUtils.equals(tvCertify.getText().toString(),"定位中"))){
                if (homePresenter != null){
                    homePresenter.getHomeData();
                }
            }else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homePresenter != null){
                            homePresenter.getHomeData();
                        }
                    }
                },300);
            }
            int auth=SharedPreferencesUtil.getInt(mContext,"auth",0);
            if (auth == 1){
                this.commityName = commityName;
                //更改定位样式
                setLocationCity(this.commityName);
                ivlocation.setImageResource(R.mipmap.icon_house_left);
                tvCertify.setVisibility(View.VISIBLE);
                return;
            }
            if (mFlag == 1){
                return;
            }
            if (TextUtils.equals(tvCertify.getText().toString(),"定位获取失败") || auth == 0){
                initLocation();
            }
        });
    }

    /*** 获取定位控制 flag = 0 开启定位权限  flag = 1 关闭定位权限 ***/
    private int mFlag;
    /**
     * Resets "Locationcode" to "0" before checking the location permission group. Both outcomes
     * call initLocation, and without permission an unverified user first sees the location-off
     * text.
     */
    private void location() {
        SharedPreferencesUtil.setString(mContext,"Locationcode","0");
        if (checkPerm(Permission.Group.LOCATION)){
            mFlag = 0;
            initLocation();
        }else {
            mFlag = 1;
            if (SharedPreferencesUtil.getInt(mContext,"auth",0) != 1){
                tvCertify.setText("定位服务未开启");
                ivlocation.setImageResource(R.mipmap.icon_located);
            }
            initLocation();
        }
    }

    private ImageView ivlocation;
    /**
     * The first fix, while the label still reads "定位中", clears any picked community code.
     * Otherwise a stored picked code stops the update, so the chosen name stays. Flag 0 stops
     * further location updates after this result. Flag 1 shows the location-off text. A city equal
     * to the label changes nothing, and verified users keep their community name. The local
     * changeCode read here is the stored preference, not the field of the same name.
     */
    private void initLocation(){
        AppSinceLocationUtil.getInstance().initLocation(mContext, (flag, city, province) -> {
            //check是否认证 开启定位GPS >>>>>> 更改首页定位标牌
            int auth=SharedPreferencesUtil.getInt(mContext,"auth",0);
            String changeCode=SharedPreferencesUtil.getString(mContext,"home_change_citycode");

            String str = tvCertify.getText().toString();
            /*定位第一次获取信息 清空之前不同的社区code*/
            if ("定位中".equals(str))  SharedPreferencesUtil.setString(mContext,"home_change_citycode","");
            else if (!TextUtils.isEmpty(changeCode)) return;

            if (flag == 0){
                AppSinceLocationUtil.getInstance().onDestroyLocation();
            }

            Log.e(TAG,"getHomeData flag="+flag+",city="+city);
            mFlag = flag;
            if (mFlag == 1){
                tvCertify.setText("定位服务未开启");
                ivlocation.setImageResource(R.mipmap.icon_located);
                return;
            }
            /*定位appluate从上次认证页返回刷新页面*/
            if (TextUtils.equals(str,city))return;
            if (auth != 1){
                if(TextUtils.isEmpty(city)){
                    tvCertify.setText("定位中");
                    ivlocation.setImageResource(R.mipmap.icon_located);
                    return;
                }
                setLocationCity(city);
                ivlocation.setImageResource(R.mipmap.icon_located);
            }
        });

    }
    /**
     * Chooses between two messages by whether "housecount" is above 0. The add button opens
     * CertificationActivity.
     */
    private void showAddHouse(){
        String msg="";
        int houseCount=SharedPreferencesUtil.getInt(mContext,"housecount");
        if (houseCount>0){
            msg="你添加的房屋还未通过审核";
        }else{
            msg="添加房屋后就可以享受物业服务啦";
        }
        new AlertDialog(mContext).builder()
                .setTitle("")
                .setMsg_(msg)
                .setPositiveButton(mContext.getString(R.string.add_house), new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, CertificationActivity.class));
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), view -> {

                }).show();
    }
    /**
     * Starts a ticket request under this fragment's tag and registers the callback that opens the
     * target in MyMarketActivity.
     */
    private void getAppTicket(String targetUrl) {
        //存缓存，回调使用
        GetAppTicketUtil.getInstance().getAppTicket(mContext,TAG);
        GetAppTicketUtil.getInstance().setMyCallBack(() -> {
            //跳转
            gotoWmActivity(targetUrl);
        });
    }

    /**
     * A swipe runs a full refresh (flag 1), which reloads recommendations from page 1. When
     * offline, the network message is also passed to fail.
     */
    @Override
    public void onRefresh() {
        if (noNetwork(1))return;
        onrefresh(1);
    }

    /**
     * Returns true when offline, after showing the offline and no-data panels, hiding the loader
     * and the main content, stopping the swipe spinner and setting the label to the
     * location-failed text. Flag 1 also reports the message. When online it returns false but
     * switches to the loading UI, so every call has a visible effect.
     */
    private boolean noNetwork(int flag){
        if (!NetWorkUtils.checkNetwork(mContext)){//无网络
            if (flag == 1){
                fail(getResources().getString(R.string.network_enable));
            }
            llnodata.setVisibility(View.VISIBLE);
            llnoNetwork.setVisibility(View.VISIBLE);
            ivLoading.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            tvCertify.setText("定位获取失败");
            ivlocation.setImageResource(R.mipmap.icon_located);
            tvRefresh.setVisibility(View.VISIBLE);
            return true;
        }else{
            setLoadingUI(0);
        }
        return false;
    }
    /**
     * Does nothing without mainActivity. Logged-in users are routed through getIsAuth, which
     * requests home data and may start location. Guests get the plain message icon, a home request
     * and a location update. Flag 0 stops there. Flag 1 also restarts recommendations at page 1
     * and empties "frist_recommd_cache" first, so that any non-empty reply differs from the cache
     * and is applied.
     */
    private void onrefresh(int flag){
        if (mainActivity != null) {
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))) {
                 //获取是否认证过
                getIsAuth();
            }else {
                ivMessage.setImageResource(R.mipmap.icon_message);
                if (homePresenter != null){
                    homePresenter.getHomeData();
                }
                initLocation();
            }
            if (flag == 0)return;
                pageNum = 1;
                if (recommendPresenter != null) {
                    SharedPreferencesUtil.setString(mContext,"frist_recommd_cache","");
                    recommendPresenter.postRecommendData(pageNum);
                }
        }
    }

    @Override
    public void onDestroy() {
        // Stops location updates so that no location callback reaches the destroyed fragment's
        // views.
        super.onDestroy();
        AppSinceLocationUtil.getInstance().onDestroyLocation();
    }

    /**
     * Handles recommendation pages. Every callback clears isRequest so that the next bottom scroll
     * can ask again. On failure pageNum is stepped back, but never below 1. For example, if page 3
     * fails, pageNum returns to 2 and the next bottom scroll asks for page 3 again.
     */
    IView irecommendView = new IView() {
        @Override
        public void showLoading(String loadUrl) {
        }

        @Override
        public void hideLoading() {

        }

        // Page results are compared with the cached first page in "frist_recommd_cache" and
        // applied only when different. When page 1 is identical, it is applied once, while
        // isRecommend is still true, so the list is filled after creation. Later identical first
        // pages are skipped and the shown list is kept. Only a "success" of 1 is handled.
        @Override
        public void onSuccess(String body) {
            if ("1".equals(JsonUtils.getFieldValue(body, "success"))) {
                String data = JsonUtils.getFieldValue(body, "data");
                /**
                 * 对加载好的数据进行缓存，因为程序启动时就会加载首页和推荐商品接口数据
                 * 此处为防止推荐商品接口数据变更
                 * 再加载一遍推荐商品
                 */
                /*对比加载数据与缓存数据*/
                String cacheData = SharedPreferencesUtil.getString(mContext,"frist_recommd_cache","");

                // A null "data" hides the whole recommendation block. A null "list" changes
                // nothing. Only page 1 is cached, so later pages normally differ from the cache
                // and are appended.
                if(data!=null) {
                    if (llRecommend.getVisibility() == View.GONE){
                        llRecommend.setVisibility(View.VISIBLE);
                    }
                    String listStr = JsonUtils.getFieldValue(data, "list");
                    Type listType = new TypeToken<List<RecommendDataBean>>() {}.getType();
                    List<RecommendDataBean> list = new Gson().fromJson(listStr, listType);
                    /*每次加载数据不等于缓存数据 重刷*/
                    if (list != null){
                        if (!TextUtils.equals(data,cacheData)){
                            if (pageNum == 1){
                                SharedPreferencesUtil.setString(mContext,"frist_recommd_cache",data);
                            }
                            updateRecyclerData(list);
                        }else if (pageNum == 1 && isRecommend){
                            isRecommend = false;
                            updateRecyclerData(list);
                        }
                    }
                }else {
                    /*data为空隐藏*/
                    llRecommend.setVisibility(View.GONE);
                }
            }
            isRequest = false;
        }

        @Override
        public void showFail(String msg) {
            isRequest = false;
            if (pageNum > 1) pageNum--;
        }

        @Override
        public void showNotNetWork(String msg) {
            isRequest = false;
            if (pageNum > 1) pageNum--;

        }

        @Override
        public String getOkHttpUtilTag() {
            return TAG;
        }
    };

    /**
     * Handles only request 1002 from the city picker, and only when the result is RESULT_OK. An
     * empty community id sets isCreate, so the next onResume returns early without refreshing. A
     * non-empty id is stored for initLocation. When a name is also returned, the label is updated
     * and a full refresh runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode){
            case 1002:
                changeCode = data.getStringExtra("communityid");
                //返回code放置全局变量
                if(TextUtils.isEmpty(changeCode)){
                    //未改变定位城市
                    isCreate=true;
                    return;
                }
                SharedPreferencesUtil.setString(mContext,"home_change_citycode",changeCode);
                String changeName = data.getStringExtra("communityname");
                if(!TextUtils.isEmpty(changeName)){
                    //修改定位城市，标记住改变城市，重刷接口，
                    setLocationCity(changeName);
                    onrefresh(1);
                }
                break;
        }
    }
    /**
     * 如果定位超过12字符串截取显示 ...显示
     * @param city 定位返回的名字
     */
    private void setLocationCity(String city){
        if (city.length() > 12){
            String dewCity = city.substring(0,12)+"...";
            tvCertify.setText(dewCity);
            tvCertify.setSingleLine(true);
            tvCertify.setEllipsize(TextUtils.TruncateAt.END);
        }else {
            tvCertify.setText(city);
        }
    }
}
