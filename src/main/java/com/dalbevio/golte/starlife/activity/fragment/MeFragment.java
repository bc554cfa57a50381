/*
 * Builds the personal-centre tab of the main activity: a profile header, a stack of server-defined
 * blocks (market, service, order, asset and banner sections) added into one container, and a paged
 * two-column grid of recommended goods inside a nested scroll view. MePagePresenter and
 * RecommendDataPresenter answer through the two IView callbacks. The page payload is cached in
 * preferences under "me_cache", and the blocks are rebuilt only when it changes. Every refresh
 * (first creation, onResume, onHiddenChanged, pull-to-refresh, retry text) runs noNetwork, then
 * getUnread, which fetches the message state before initHttpData issues requests. Taps go through
 * goToPage2 into either URL-scheme routing or auth-type/target-type routing, and a login dialog
 * appears whenever no token is stored.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.PayListActivity;
import com.dalbevio.golte.starlife.activity.bill.ToPayActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.me.EditUserInfoActivity;
import com.dalbevio.golte.starlife.activity.me.RepairActivity;
import com.dalbevio.golte.starlife.activity.me.SettingActivity;
import com.dalbevio.golte.starlife.activity.message.NoticeActivity;
import com.dalbevio.golte.starlife.activity.service.MyOrderListActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.entry.BalanceBean;
import com.dalbevio.golte.starlife.util.entry.CartBean;
import com.dalbevio.golte.starlife.util.entry.CouponBean;
import com.dalbevio.golte.starlife.util.entry.HomeBannerBean;
import com.dalbevio.golte.starlife.util.entry.HomeDetailBean;
import com.dalbevio.golte.starlife.util.entry.HotCommerBean;
import com.dalbevio.golte.starlife.util.entry.JPsuhEntry;
import com.dalbevio.golte.starlife.util.entry.OrderStatusBean;
import com.dalbevio.golte.starlife.util.entry.PointBean;
import com.dalbevio.golte.starlife.util.entry.RecommendDataBean;
import com.dalbevio.golte.starlife.util.entry.UserInfoBean;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;
import com.dalbevio.golte.starlife.util.manager.GetIsAuthUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.persenter.MePagePresenter;
import com.dalbevio.golte.starlife.util.network.persenter.RecommendDataPresenter;
import com.dalbevio.golte.starlife.util.view.CircleImageView;
import com.dalbevio.golte.starlife.util.view.homeview.HomeBannerLayout;
import com.dalbevio.golte.starlife.util.view.meview.MeAssetViewLayout;
import com.dalbevio.golte.starlife.util.view.meview.MeServiceViewLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umcrash.UMCrash;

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
 * A single onClick serves every header view registered in initView, and the fragment is also the
 * pull-to-refresh listener, so a swipe and the retry text both reload the page.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Besides logging, TAG is returned as the request tag by both IView callbacks and is passed to
     * the ticket and auth helpers.
     */
    private static final String TAG = "MeFragment";
    private View mView;
    Context mContext;
    private CircleImageView userImage;
    private TextView tvName, tvLevel, tvfullName;
    MainActivity mainActivity;
    private ImageView ivLevel, ivmesssage, mivSetting;
    private ImageView ivLoading;
    private LinearLayout llLevel;
    RelativeLayout mainLayout;
    private RecommendDataPresenter recommendPresenter;
    /**
     * Backing list handed to the grid adapter; pages are appended to this same list, and it is
     * cleared only when page 1 arrives again.
     */
    private List<RecommendDataBean> RecommedListData;
    private BaseQuickPageAdapter<RecommendDataBean> Recommeddapter;
    private RecyclerView reRecommendCommodity;//推荐商品列表
    /**
     * Recommendation page to request: reset to 1 by initHttpData, advanced by loadMoreData, and
     * stepped back by failure callbacks, never below 1.
     */
    private int pageNum = 1;//页码数
    /**
     * True only until the first onResume or onHiddenChanged, so the first resume does not repeat
     * the requests onCreateView already started.
     */
    private boolean isCreate = true;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout frameLayout;
    private TextView tvCer;
    private FrameLayout serviceLayout;
    LinearLayout llnodata;
    LinearLayout llAddView;
    private CartBean cartBean;
    private HotCommerBean hotCommerBean;
    private CouponBean couponBean;
    private BalanceBean balanceBean;
    private PointBean pointBean;
    /**
     * Parsed from the "basicInfo" part of the page payload; setBasicInfo draws the logged-out
     * header when it is null.
     */
    UserInfoBean userBean;
    private MePagePresenter mePagePresenter;
    /**
     * Starts true so the scroll listener cannot load page 2 before the first recommendation
     * response; every recommendation callback sets it back to false.
     */
    private boolean isRequest = true;
    AlertDialog alertDialog;
    NestedScrollView scrollView;
    TextView tvOrder;
    private LinearLayout llnoNetwork;
    private TextView tvRefresh;
    private int mAuth;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment keeps its own root view, and initView and every later lookup go through
        // mView.
        mView = inflater.inflate(R.layout.fragement_me, container, false);
        mContext = getActivity();
        mainActivity = (MainActivity) getActivity();
        // initView must run first because initHttp calls noNetwork and the callbacks, which touch
        // these views.
        initView();
        initHttp();
        initRecommendCommodity();
        return mView;
    }

    private void initView() {
        mivSetting = mView.findViewById(R.id.iv_setting);
        reRecommendCommodity = mView.findViewById(R.id.recycler_commodity);
        scrollView = mView.findViewById(R.id.scrollView);
        llLevel = mView.findViewById(R.id.ll_level);
        ivLevel = mView.findViewById(R.id.iv_level);
        tvLevel = mView.findViewById(R.id.tv_level);
        userImage = mView.findViewById(R.id.iv_user);
        tvName = mView.findViewById(R.id.tv_name);
        tvCer = mView.findViewById(R.id.tv_cer);
        frameLayout = mView.findViewById(R.id.framelayout);
        ivmesssage = mView.findViewById(R.id.iv_message);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.home_swipeRefresh);
        tvfullName = mView.findViewById(R.id.tv_fullname);
        serviceLayout = mView.findViewById(R.id.flayout);
        llAddView = mView.findViewById(R.id.ll_addview);
        llnodata = mView.findViewById(R.id.ll_nodata);
        mainLayout = mView.findViewById(R.id.main_topLayout);
        ivLoading = mView.findViewById(R.id.iv_loading);
        llnoNetwork = mView.findViewById(R.id.ll_no_network);
        tvRefresh = mView.findViewById(R.id.tv_refresh);
        // The placeholder image is shown by setLoadingUI(0) while the page loads and is hidden
        // once content or the offline state appears.
        ivLoading.setBackgroundResource(R.mipmap.me_loading_bg);
        tvOrder = mView.findViewById(R.id.tv_order);
        // The no-data layer stays visible until a callback or the loading state hides it.
        llnodata.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mivSetting.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        ivmesssage.setOnClickListener(this);
        userImage.setOnClickListener(this);
        tvfullName.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        // Bold is applied through the text paint rather than a typeface, so the name keeps its
        // font.
        tvName.getPaint().setFakeBoldText(true);

    }

    private void initHttp() {
        // Presenters are created once and reused if the view is rebuilt, but the callbacks are
        // attached again each time.
        if (mePagePresenter == null) {
            mePagePresenter = new MePagePresenter();
        }
        mePagePresenter.attachView(imePageView);
        if (recommendPresenter == null) {
            recommendPresenter = new RecommendDataPresenter();
        }
        recommendPresenter.attachView(irecommendView);
        // Offline, noNetwork(0) shows the offline layout without a toast and nothing is requested;
        // online, it switches the screen to the loading state.
        if (noNetwork(0)) return;
        // Passes 1 so that page 1 of the recommendations is fetched along with the page data.
        getUnread(1);
    }

    /**
     * Mode 0 is the loading state: swipe disabled, grid and offline layer hidden, placeholder
     * image shown. Any other value enables swipe and shows the top layout and grid.
     */
    final void setLoadingUI(int i) {
        if (i == 0) {
            mSwipeRefreshLayout.setEnabled(false);
            reRecommendCommodity.setVisibility(View.GONE);
            llnoNetwork.setVisibility(View.GONE);
            ivLoading.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
            mainLayout.setVisibility(View.VISIBLE);
            reRecommendCommodity.setVisibility(View.VISIBLE);
            llnoNetwork.setVisibility(View.VISIBLE);
            ivLoading.setVisibility(View.GONE);
            llnodata.setVisibility(View.GONE);
        }

    }

    /**
     * Receives the page payload from MePagePresenter, whose data holds "basicInfo" for the header
     * and an "elements" array of blocks.
     */
    private IView imePageView = new IView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onSuccess(String result) {
            // The screen leaves the loading state before the payload is checked, so a non-success
            // reply still ends the placeholder and spinner.
            setLoadingUI(1);
            mSwipeRefreshLayout.setRefreshing(false);
            String success = JsonUtils.getFieldValue(result, "success");
            // Only 1 counts as success; any other value leaves the screen as it is.
            if ("1".equals(success)) {
                String data = JsonUtils.getFieldValue(result, "data");
                // When the new data string equals the cached one, nothing below runs: the header
                // and blocks keep their current content and the scroll position is kept.
                if (TextUtils.equals(data, SharedPreferencesUtil.getString(mContext, "me_cache", ""))) return;
                SharedPreferencesUtil.setString(mContext, "me_cache", data);
                String basicInfo = JsonUtils.getFieldValue(data, "basicInfo");
                userBean = JsonUtils.parseJsonToBean(basicInfo, UserInfoBean.class);
                setBasicInfo();
                String elements = JsonUtils.getFieldValue(data, "elements");
                try {
                    // All blocks are removed before rebuilding; otherwise each refresh would
                    // append a second copy of every section.
                    if (llAddView != null && llAddView.getChildCount() > 0) {
                        llAddView.removeAllViews();
                    }
                    // A malformed "elements" string or a non-object entry throws JSONException,
                    // which is caught below; blocks added before the failing entry stay on screen.
                    JSONArray array = new JSONArray(elements);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobject = (JSONObject) array.get(i);
                        String positionDetail = jobject.optString("positionDetail");//行标题
                        // The block type picks the builder: 7 goes to initMarket, 8 to the banner,
                        // 9 to initService, 20 to initAsset and 19 to initOrder. Other types are
                        // skipped, as are empty item lists, and blocks appear in array order.
                        int positionType = JsonUtils.parseJsonToBean(positionDetail,//块类型
                                HomeDetailBean.class).getPositionType();
                        String items = jobject.optString("items");//数据
                        if (positionType == 7) {
                            List<OrderStatusBean> markertList = JsonUtils.parseJsonToList(items,
                                    new TypeToken<List<OrderStatusBean>>() {
                                    }.getType());
                            if (markertList.size() > 0) {
                                String name = JsonUtils.getFieldValue(positionDetail, "name");//标题
                                initMarket(markertList, name);
                            }
                        } else if (positionType == 8) {
                            //banner条
                            List<HomeBannerBean.HomeBanner> bannerList = JsonUtils.parseJsonToList(items, new
                                    TypeToken<List<HomeBannerBean.HomeBanner>>() {
                                    }.getType());
                            if (bannerList.size() > 0) {
                                setBannerList(bannerList);
                            }
                        } else if (positionType == 9) {
                            List<OrderStatusBean> serviceList = JsonUtils.parseJsonToList(items, new
                                    TypeToken<List<OrderStatusBean>>() {
                                    }.getType());
                            if (serviceList.size() > 0) {
                                String name = JsonUtils.getFieldValue(positionDetail, "name");
                                initService(serviceList, name);
                            }
                        } else if (positionType == 20) {
                            List<CouponBean> couponList = JsonUtils.parseJsonToList(items, new
                                    TypeToken<List<CouponBean>>() {
                                    }.getType());
                            if (couponList.size() > 0) {
                                initAsset(couponList);
                            }
                        } else if (positionType == 19) {
                            List<OrderStatusBean> orderList = JsonUtils.parseJsonToList(items, new
                                    TypeToken<List<OrderStatusBean>>() {
                                    }.getType());
                            if (orderList.size() > 0) {
                                String name = JsonUtils.getFieldValue(positionDetail, "name");
                                initOrder(orderList, name);
                            }
                        }

                    }

                } catch (JSONException e) {
                    // Parse failures are reported as a custom crash log naming the homepage
                    // endpoint instead of being rethrown.
                    UMCrash.generateCustomLog("url:" + ApiUtil.get_homepage + "," + "error:" + e.getMessage(), "UmengException");
                }
                // Returning to the top is posted 50 ms later instead of running inline, once the
                // rebuilt blocks have been added.
                new Handler().postDelayed(() -> {
                    scrollView.smoothScrollTo(0, 0);
                }, 50);
            }
        }

        @Override
        public void showFail(String result) {
            // A failed request ends the loading dialog and spinner and shows the normal layout,
            // keeping whatever header and blocks were already drawn.
            mainActivity.hideLoadingDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            setLoadingUI(1);
        }

        @Override
        public void showNotNetWork(String result) {
            mainActivity.hideLoadingDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            // Offline replies hide the top layout behind the no-data layer; the loading
            // placeholder is left as it was.
            llnodata.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }

        @Override
        public String getOkHttpUtilTag() {
            return TAG;
        }
    };

    /**
     * Receives recommendation pages; the page number it applies to is the pageNum value at the
     * time of the reply.
     */
    IView irecommendView = new IView() {

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onSuccess(String result) {
            String success = JsonUtils.getFieldValue(result, "success");
            if ("1".equals(success)) {
                String data = JsonUtils.getFieldValue(result, "data");
                List<RecommendDataBean> list = null;
                // A missing "data" field leaves the grid untouched, but isRequest is still cleared
                // below.
                if (data != null) {
                    String resultdata = JsonUtils.getFieldValue(data, "list");
                    Type listType = new TypeToken<List<RecommendDataBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The "list" array is parsed with Gson; a null result skips the update, while
                    // an empty list reaches updateRecyclerData and marks the end of the list.
                    list = gson.fromJson(resultdata, listType);
                    if (list != null && RecommedListData != null) {
                        updateRecyclerData(list);
                    }
                }
            }
            // Cleared on every reply, successful or not, so the scroll listener may request the
            // next page again.
            isRequest = false;
        }

        @Override
        public void showFail(String result) {
            isRequest = false;
            // Rolls back the page advanced by loadMoreData, so the next bottom scroll retries the
            // same page; page 1 is never decremented.
            if (pageNum > 1) pageNum--;

        }

        @Override
        public void showNotNetWork(String result) {
            isRequest = false;
            if (pageNum > 1) pageNum--;

        }

        @Override
        public String getOkHttpUtilTag() {
            return TAG;
        }
    };

    private void setImgRound(ImageView img, String path, int dp) {
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(dp)));
        Glide.with(mContext).load(path).error(R.mipmap.servce_icon_error).apply(options).into(img);
    }

    private void setImg(ImageView img, String path) {

        Glide.with(mContext).load(path).error(R.mipmap.servce_icon_error).into(img);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after creation returns here because onCreateView already issued the
        // requests.
        if (isCreate) {
            isCreate = false;
            return;
        }
        // Refreshes only while tab index 4 is selected in MainActivity.
        if (mainActivity.getChooseIndex() != 4) return;
        // Coming back from a page opened by gotoWmActivity or gotoWebviewActivity skips exactly
        // one refresh, and the flag is consumed here.
        if (goWebview) {
            goWebview = false;
            return;
        }
        if (noNetwork(0)) return;
        // Mode 0 reloads the header and blocks but not the recommendation grid, and then any
        // pending push target is handled.
        onrefresh(0);
        isJumpPage();
    }

    /**
     * 跳到活动界面
     */
    private void isJumpPage() {
        // The "target" preference holds a pending push payload as JSON; the routing methods reset
        // it to an empty string once handled.
        String jumpData = SharedPreferencesUtil.getString(mContext, "target", "");
        Log.d(TAG, "jump=" + jumpData);
        if (!TextUtils.isEmpty(jumpData)) {
            JPsuhEntry mJPsuhEntry = new Gson().fromJson(jumpData, JPsuhEntry.class);
                String token1 = SharedPreferencesUtil.getString(mContext, "token");
                if (!TextUtils.isEmpty(token1)) {
                    // With a token the navigation is delayed 100 ms; without one goToPage2 runs at
                    // once, and most routes then show the login dialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToPage2(mJPsuhEntry.getPlatform_auth(), mJPsuhEntry.getTargetType(), mJPsuhEntry.getUrl());
                        }
                    }, 100);
                } else {
                    goToPage2(mJPsuhEntry.getPlatform_auth(), mJPsuhEntry.getTargetType(), mJPsuhEntry.getUrl());
                }
        }
    }

    @Override
    public void onHiddenChanged(boolean show) {
        super.onHiddenChanged(show);
        // The framework passes the hidden flag here, so false means the tab has just become
        // visible.
        if (!show) {
            if (isCreate) {
                isCreate = false;
            }
            // An empty string is posted on the default EventBus each time the tab is shown.
            EventBus.getDefault().post("");
            if (noNetwork(0)) return;
            // Mode 0 refreshes the page data only; the grid keeps its current pages.
            onrefresh(0);
        }
    }

    /**
     * 商城模块
     */
    final void initMarket(final List<OrderStatusBean> marketList, String name) {
        // Each call creates a new section view titled with the block name; 7 and the item count
        // are passed to size the inner list.
        MeServiceViewLayout mServiceViewLayout = new MeServiceViewLayout(getActivity());
        RecyclerView recyclerView = mServiceViewLayout.getRecyclerView(7, marketList.size(), name);
        BaseQuickAdapter<OrderStatusBean> mAdapter = new BaseQuickAdapter<OrderStatusBean>(mContext, R
                .layout.item_service_order, marketList) {
            @Override
            public void convert(BaseViewHolder holder, OrderStatusBean object) {
                holder.setText(R.id.item_content, object.getMaterialName());
                holder.setImageServiceUrl(R.id.item_icon, object.getMaterialIcon(), 0);
                // A material content of "-1" hides the badge whatever the count; otherwise the
                // badge shows only for a positive count, e.g. count 3 shows "3" and count 0 is
                // hidden.
                if (!TextUtils.isEmpty(object.getMaterialContent()) && object.getMaterialContent().equals
                        ("-1")) {
                    holder.setVisibility(R.id.tv_count, View.GONE);
                } else {
                    holder.setVisibility(R.id.tv_count, object.getCount() > 0 ? View.VISIBLE : View.GONE);
                    holder.setText(R.id.tv_count, "" + object.getCount());
                }

            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view1, position) -> {
            String token = SharedPreferencesUtil.getString(getActivity(), "token");
            if (TextUtils.isEmpty(token)) {
                showLoginDialog();
            } else {
                // An ampersand is appended to the market target before routing, so a target ending
                // in a query string gains one more empty parameter slot.
                String targetUrl = marketList.get(position).getTargetUrl();
                goToPage2(marketList.get(position).getAuthType(), marketList.get(position).getTargetType(),
                        targetUrl + "&");
            }
        });
        // Sections are appended to llAddView, so their on-screen order follows the order of the
        // elements array.
        llAddView.addView(mServiceViewLayout);
    }

    /**
     * 我的服务
     */
    final void initService(final List<OrderStatusBean> servceList, String name) {
        MeServiceViewLayout mServiceViewLayout = new MeServiceViewLayout(getActivity());
        RecyclerView recyclerView = mServiceViewLayout.getRecyclerView(9, servceList.size(), name);
        BaseQuickAdapter<OrderStatusBean> mAdapter = new BaseQuickAdapter<OrderStatusBean>(mContext, R
                .layout.item_service, servceList) {
            @Override
            public void convert(BaseViewHolder holder, OrderStatusBean object) {
                holder.setText(R.id.item_content, object.getMaterialName());
                holder.setImageServiceUrl(R.id.item_icon, object.getMaterialIcon(), 0);
                // A background colour is applied only for a value starting with "#" and longer
                // than 6 characters, e.g. "#FF8800" (7 chars) is used while "#F80" keeps the
                // layout default; corners are rounded by 4 dp.
                if (!TextUtils.isEmpty(object.getBgColor()) && object.getBgColor().startsWith("#") && object.getBgColor().length() > 6) {
                    holder.setBackground(R.id.ll_layout, Color.parseColor(object.getBgColor()), DisplayUtil.dip2px(4));
                }
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view1, position) -> {
            // The analytics event is sent before the login check, so taps by logged-out users are
            // counted too.
            String material = servceList.get(position).getMaterialName();
            Map<String, String> map = new HashMap<>();
            map.put("PropertyName", material);
            MobClickAgentUtil.onEvent(mContext, "My_Property_click", map);
            OrderStatusBean mOrderStatusBean = servceList.get(position);
            String token = SharedPreferencesUtil.getString(getActivity(), "token");
            if (TextUtils.isEmpty(token)) {
                showLoginDialog();
            } else {
                goToPage2(mOrderStatusBean.getAuthType(), mOrderStatusBean.getTargetType(),
                        mOrderStatusBean.getTargetUrl());
            }
        });
        llAddView.addView(mServiceViewLayout);
    }

    /**
     * 我的订单
     */
    final void initOrder(final List<OrderStatusBean> orderList, String name) {
        MeServiceViewLayout mServiceViewLayout = new MeServiceViewLayout(getActivity());
        RecyclerView recyclerView = mServiceViewLayout.getRecyclerView(19, orderList.size(), name);
        BaseQuickAdapter<OrderStatusBean> mAdapter = new BaseQuickAdapter<OrderStatusBean>(mContext, R
                .layout.item_service_order, orderList) {
            @Override
            public void convert(BaseViewHolder holder, OrderStatusBean object) {
                holder.setText(R.id.item_content, object.getMaterialName());
                holder.setImageServiceUrl(R.id.item_icon, object.getMaterialIcon(), 0);
                if (!TextUtils.isEmpty(object.getMaterialContent()) && object.getMaterialContent().equals
                        ("-1")) {
                    holder.setVisibility(R.id.tv_count, View.GONE);
                } else {
                    holder.setVisibility(R.id.tv_count, object.getCount() > 0 ? View.VISIBLE : View.GONE);
                    holder.setText(R.id.tv_count, "" + object.getCount());
                }

            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view1, position) -> {
            OrderStatusBean mOrderStatusBean = orderList.get(position);
            String token = SharedPreferencesUtil.getString(getActivity(), "token");
            if (TextUtils.isEmpty(token)) {
                showLoginDialog();
            } else {
                String name1 = mOrderStatusBean.getMaterialName();
                // Order-status names (all, pending payment, the two service-state strings,
                // finished, after-sales) get special handling. On version code 116 or above they
                // open their target URL; below it, start picks an order-list tab. Other names
                // always open the URL.
                if (name1.startsWith("全部") ||
                        name1.startsWith("待支付") ||
                        name1.startsWith(getString(R.string.tv_service_)) ||
                        name1.startsWith(getString(R.string.tv_serviceing)) ||
                        name1.startsWith("已完结") ||
                        name1.startsWith("售后")

                ) {
                    //新版本直接打开订单链接
                    if (Tools.getVersionCode(mContext) >= 116) {
                        // This block calls the one-argument goToPage directly, so the item's auth
                        // type and target type are not consulted.
                        goToPage(mOrderStatusBean.getTargetUrl());
                    } else {
                        start(name1);
                    }

                } else {
                    goToPage(mOrderStatusBean.getTargetUrl());
                }
            }
        });
        llAddView.addView(mServiceViewLayout);
    }

    /**
     * 购物车
     */
    private void initCart() {
        // Returns without effect when there is no cart bean or no target URL.
        if (cartBean == null) return;
        String url = cartBean.getTargetUrl();
        if (TextUtils.isEmpty(url)) return;

    }

    /**
     * 我的资产
     */
    final void initAsset(final List<CouponBean> couponList) {
        // Built like the other sections but with MeAssetViewLayout, which takes only the item
        // count.
        MeAssetViewLayout mAssetViewLayout = new MeAssetViewLayout(getActivity());
        RecyclerView rerclerView = mAssetViewLayout.getRecyclerView(couponList.size());
        BaseQuickAdapter<CouponBean> mAdapter = new BaseQuickAdapter<CouponBean>(mContext, R.layout.item_me_asset, couponList) {
            @Override
            public void convert(BaseViewHolder holder, CouponBean object) {
                holder.setText(R.id.tv_content, object.getMaterialName());
                // The number is displayed as the bean provides it, with no formatting.
                holder.setText(R.id.tv_coupon, object.getNumber());
                holder.setImageServiceUrl(R.id.iv_coupon, object.getMaterialIcon(), 0);

            }
        };
        rerclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, postison) -> {
            CouponBean couponBean = couponList.get(postison);
            if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))) {
                showLoginDialog();
            } else {
                // A "?" is appended to the asset target before routing, starting a query string on
                // the URL.
                goToPage2(couponBean.getAuthType(), couponBean.getTargetType(), couponBean.getTargetUrl() + "?");
            }
        });
        llAddView.addView(mAssetViewLayout);

    }

    /**
     * 推荐商品
     */
    private void initRecommendCommodity() {
        // Two-column grid with 4 dp spacing passed on two of the four sides.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        reRecommendCommodity.setLayoutManager(manager);
        reRecommendCommodity.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px
                (mContext, 4), 0, DisplayUtil.dip2px(mContext, 4)));
        // The adapter receives this list instance, so later addAll calls on RecommedListData
        // change what the adapter holds.
        RecommedListData = new ArrayList<>();
        Recommeddapter = new BaseQuickPageAdapter<RecommendDataBean>(mContext, R.layout
                .item_recommend_commodity, RecommedListData) {
            @Override
            public void convert(BaseViewHolder holder, RecommendDataBean item) {
                holder.setImageServiceUrlRound2(R.id.iv_img, item.getDefaultImageUrl(), 6);
                holder.setText(R.id.tv_commodity_title, item.getTitle());
                // An empty minimum price is shown as "¥0.00"; otherwise the currency sign is
                // prefixed, e.g. "25.80" becomes "¥25.80".
                String minPrice = TextUtils.isEmpty(item.getMinPrice()) ? "¥0.00" : "¥" + item.getMinPrice();
                SpannableStringBuilder builder = new SpannableStringBuilder(minPrice);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
                // Only the first character, the currency sign, is set to 12 dp, so the digits keep
                // the layout's larger size.
                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tvMax = holder.getView(R.id.tv_commodity_price);
                tvMax.setText(builder);
                if (TextUtils.equals(item.getMinPrice(), item.getMaxPrice())) {
                    holder.setVisibility(R.id.tv_commodity_price_null, View.GONE);
                } else {
                    holder.setVisibility(R.id.tv_commodity_price_null, View.GONE);
                    holder.setTextLine(R.id.tv_commodity_price_null);
                    String maxPrice = TextUtils.isEmpty(item.getMaxPrice()) ? "¥0.00" : "¥" + item.getMaxPrice();
                    holder.setText(R.id.tv_commodity_price_null, maxPrice);
                }
            }
        };
        reRecommendCommodity.setAdapter(Recommeddapter);
        // Nested scrolling is off so the outer NestedScrollView does all the scrolling; that is
        // why loading more is driven by the scroll view listener and not by the grid.
        reRecommendCommodity.setNestedScrollingEnabled(false);
        Recommeddapter.setOnItemClickListener((view, postison) -> {
            // Guards against a tap arriving while the list is empty, e.g. right after a page-1
            // clear.
            if (RecommedListData == null || RecommedListData.size() == 0) return;
            Map<String, String> map = new HashMap<>();
            map.put("ChoiceGoodsNo", RecommedListData.get(postison).getGoodsId());
            // The goods name is always sent empty; only the goods id identifies the item.
            map.put("ChoiceGoodsName", "");
            MobClickAgentUtil.onEvent(mContext, "My_ChoiceGoods_click", map);
            String token = SharedPreferencesUtil.getString(mContext, "token");
            // A logged-in user first gets an app ticket, and the mall page opens from the ticket
            // callback; a logged-out user opens the page directly.
            if (!TextUtils.isEmpty(token)) {
                getAppTicket(RecommedListData.get(postison).getTargetUrl());

            } else {
                gotoWmActivity(RecommedListData.get(postison).getTargetUrl());
            }
        });


        // The load-more scroll listener is installed only after the adapter exists, since it reads
        // Recommeddapter.
        initScrollView();
    }

    private void getAppTicket(String path) {
        // The ticket request is started first, and the callback that opens path in
        // MyMarketActivity is registered right after on the same shared instance.
        GetAppTicketUtil.getInstance().getAppTicket(mContext, TAG);
        GetAppTicketUtil.getInstance().setMyCallBack(() -> {
            gotoWmActivity(path);
        });
    }

    /**
     * Set by both web-page launchers and consumed by the next onResume, so returning from a web
     * page does not trigger a refresh.
     */
    boolean goWebview = false;

    private void goToPage(String content) {
        // Empty targets and the literal text "null" are ignored, and the "target" preference is
        // then not cleared.
        if (TextUtils.isEmpty(content) || "null".equals(content)) return;
        String token = SharedPreferencesUtil.getString(mContext, "token");
        // App-scheme links always require a token; without one the login dialog is shown and
        // nothing opens.
        if (content.startsWith("startlife://")) {
            if (TextUtils.isEmpty(token)) {
                showLoginDialog();
                return;
            }
            // Bill list and repair links also need the stored auth value 1; any other value,
            // including the default 0, shows the add-house dialog instead.
            if (content.startsWith("startlife://billManager/list") || content.startsWith
                    ("startlife://workOrderManager/reportForRepair")) {
                int auth = SharedPreferencesUtil.getInt(mContext, "auth", 0);
                if (auth == 1) {
                    if (content.startsWith("startlife://billManager/list")) {
                        startActivity(new Intent(mContext, ToPayActivity.class));
                        return;
                    }
                    if (content.startsWith("startlife://workOrderManager/reportForRepair")) {
                        startActivity(new Intent(mContext, RepairActivity.class));
                        return;
                    }
                } else {
                    showAddHouse();
                    return;
                }
            }
            // All other app-scheme links, and authorised links whose target matches neither
            // shortcut, are handed to StringUtils.goToAppPage.
            StringUtils.goToAppPage(mContext, content);
        } else if (content.startsWith("https://") || content.startsWith("http://")) {
            // Links to this mall host open in MyMarketActivity, after a ticket request if logged
            // in and directly otherwise. This branch returns before the "target" preference is
            // reset.
            if (content.contains("n.weimob.com")) {
                if (!TextUtils.isEmpty(token)) {
                    getAppTicket(content);
                } else {
                    gotoWmActivity(content);
                }
                return;
            } else {
                if (TextUtils.isEmpty(token)) {
                    showLoginDialog();
                    return;
                }

                // Other web links need a token, pass through Tools.withInfo and open in
                // WebViewActivity.
                String u = Tools.withInfo(content);
                gotoWebviewActivity(u);
            }

        } else if (content.startsWith("miniProgram")) {
            int index = content.indexOf("appId");
            int prefix = content.indexOf("originId");
           String path= content.substring(0,index-1).replace("miniProgram://","");
            String originId = content.substring(prefix + "originId=".length());
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originId; // 填小程序原始id
            req.path = path;          //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            // Always launches the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

            api.sendReq(req);

        }
        // The pending push target is cleared after app-scheme, web-view and mini-program routing,
        // so isJumpPage does not repeat it.
        SharedPreferencesUtil.setString(mContext, "target", "");
    }

    private void goToPage2(String authType, String targetType, String targetUrl) {
        // An empty target ends routing here, before either goToPage variant is called.
        if (TextUtils.isEmpty(targetUrl)) return;
        //android 跳转
        if (!targetUrl.startsWith("golteApp:") && Tools.getVersionCode(mContext) >= 116) {
            goToPage(targetUrl);
        } else {
            goToPage(authType, targetType, targetUrl);
        }
    }

    private void showAddHouse() {
        // A stored house count above 0 selects the pending-review message; 0 or no value selects
        // the invitation to add a house.
        int housecount = SharedPreferencesUtil.getInt(mContext, "housecount");
        String content = housecount > 0 ? "你添加的房屋还未通过审核" : "添加房屋后就可以享受物业服务啦";
        new AlertDialog(mContext).builder().setTitle("").setMsg_(content)
                .setPositiveButton("添加房屋", view -> {
                    startActivity(new Intent(mContext, CertificationActivity.class));
                }).setNegativeButton("取消", view -> {
        }).show();

    }

    /**
     * @param authType       授权类型
     * @param targetType     跳转目标类型
     * @param targetUrl      跳转页面信息
     */
    private void goToPage(String authType, String targetType, String targetUrl) {
        // Routing by auth type: "weimob_auth" and "platform_auth" require a token (otherwise the
        // login dialog, with "target" kept), and any other auth type routes without a login check.
        String token = SharedPreferencesUtil.getString(mContext, "token");
        if ("weimob_auth".equals(authType)) {
            //微盟小程序授权
            if (TextUtils.isEmpty(token)) {
                showLoginDialog();
            } else {
                SharedPreferencesUtil.setString(mContext, "target", "");
                // Under this auth type, third-party targets open through the ticket flow, and
                // "app" targets do nothing.
                if ("third_party".equals(targetType)) {
                    //跳转第三方url
                    getAppTicket(targetUrl);
                } else if ("app".equals(targetType)) {
                    //跳转APP内指定页面
                }
            }
        } else if ("platform_auth".equals(authType)) {
            //平台登录授权
            if (TextUtils.isEmpty(token)) {
                showLoginDialog();
            } else {
                SharedPreferencesUtil.setString(mContext, "target", "");
                if ("third_party".equals(targetType)) {
                    //跳转第三方url
                    gotoWebviewActivity(targetUrl);
                } else if ("app".equals(targetType)) {
                    //跳转APP内指定页面
                    if ("golteApp:Bulter".equals(targetUrl)) {
                        ((MainActivity) mContext).chooseTab(2);
                    } else if ("golteApp:House".equals(targetUrl)) {  //房屋认证页
                        startActivity(new Intent(mContext, CertificationHouseActivity.class));
                    } else if ("golteApp:Bill".equals(targetUrl)) { //缴费页
                        startActivity(new Intent(mContext, ToPayActivity.class));

                    } else if ("golteApp:Maintain".equals(targetUrl)) { //报修页
                        startActivity(new Intent(mContext, RepairActivity.class));
                    } else if ("golteApp:BillList".equals(targetUrl)) { //缴费记录页
                        startActivity(new Intent(mContext, PayListActivity.class));
                    } else if ("golteApp:MaintainList".equals(targetUrl)) { //报修记录
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        // The repair-record page is a fixed web address with the stored memberNo
                        // appended, empty when none is saved.
                        String weburl = "https://m.service-portal.example:8000/?memberNo=" +
                                SharedPreferencesUtil.getString(MyApplication.context, "memberNo", "");
                        intent.putExtra("weburl", weburl);
                        startActivity(intent);
                    } else {
                        // Unmatched "golteApp:" targets fall back to start, which opens an order
                        // list only when the text matches one of its status names.
                        start(targetUrl);
                    }
                } else if ("h5".equals(targetType)) {
                    // H5 targets get Tools.getInfo appended before opening in the web view.
                    String url1 = targetUrl + Tools.getInfo();
                    gotoWebviewActivity(url1);
                }
            }
        } else {
            // Without a recognised auth type the target is routed without any token check.
            SharedPreferencesUtil.setString(mContext, "target", "");
            if ("third_party".equals(targetType)) {
                //跳转第三方url
                gotoWebviewActivity(targetUrl);
            } else if ("app".equals(targetType)) {
                //跳转APP内指定页面
                start(targetUrl);
            }
        }
    }

    /**
     * Maps a status name to the "from" tab index of MyOrderListActivity: prefix 全部 gives 0, 待支付
     * gives 1, the tv_service_ string or 服务中 gives 2, 已完结 gives 3, and the refund string or prefix
     * 售后 gives 4. Other names open nothing.
     */
    private void start(String name) {
        if (!TextUtils.isEmpty(name) && name.startsWith("全部")) {
            Intent intent = new Intent(mContext, MyOrderListActivity.class);
            intent.putExtra("from", 0);
            startActivity(intent);
            return;
        }
        if ("待支付".equals(name)) {
            Intent intent = new Intent(mContext, MyOrderListActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
            return;
        }
        if (getString(R.string.tv_service_).equals(name) || "服务中".equals(name)) {
            Intent intent = new Intent(mContext, MyOrderListActivity.class);
            intent.putExtra("from", 2);
            startActivity(intent);
            return;
        }
        if ("已完结".equals(name)) {
            Intent intent = new Intent(mContext, MyOrderListActivity.class);
            intent.putExtra("from", 3);
            startActivity(intent);
            return;
        }
        if (getString(R.string.refund_text).equals(name) || (!TextUtils.isEmpty(name) && name.startsWith("售后"))) {
            Intent intent = new Intent(mContext, MyOrderListActivity.class);
            intent.putExtra("from", 4);
            startActivity(intent);
        }
    }

    /**
     * @param path 加载web地址
     */
    private void gotoWmActivity(String path) {
        // Opens the mall web container and marks goWebview, so the resume on return skips its
        // refresh.
        Intent intent = new Intent(mContext, MyMarketActivity.class);
        intent.putExtra("weburl", path);
        startActivity(intent);
        goWebview = true;
    }

    /**
     * Same as gotoWmActivity but with the general WebViewActivity.
     */
    private void gotoWebviewActivity(String path) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("weburl", path);
        startActivity(intent);
        goWebview = true;
    }

    private void showLoginDialog() {
        // A new dialog is built on every call and kept in alertDialog; confirming opens the
        // one-key login screen.
        alertDialog = new AlertDialog(mContext).builder()
                .setTitle(getString(R.string.please_login_tv)).setMsg_(getResources()
                        .getString(R.string.notice_content))
                .setPositiveButton(getString(R.string.please_login_tv_sure), view -> {
                    startActivity(new Intent(mContext, OneKeyLoginActivity.class));
                    // Transition animations are disabled for the login screen launch.
                    mainActivity.overridePendingTransition(0, 0);
                }).setNegativeButton(getString(R.string.cancel), view -> {

                });
        if (alertDialog != null && !alertDialog.isShow()) {
            alertDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Settings, messages and avatar each open their screen only with a token and otherwise
            // show the login dialog.
            case R.id.iv_setting:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(mContext, SettingActivity.class));
                }

                break;
            // Routes the activity banner's target through goToPage2 when a target URL is present.
            case R.id.iv_activity:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))) {
                    showLoginDialog();
                } else {
                    String url = hotCommerBean.getTargetUrl();
                    if (!TextUtils.isEmpty(url)) {
                        String targetType = hotCommerBean.getTargetType();
                        goToPage2(hotCommerBean.getAuthType(), targetType, url);
                    }
                }
                break;
            case R.id.iv_message:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(mContext, NoticeActivity.class));
                }
                break;
            // Tapping the name only prompts login; with a token it does nothing.
            case R.id.tv_name:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))) {
                    showLoginDialog();
                }

                break;
            case R.id.iv_user:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(mContext, EditUserInfoActivity.class));
                }
                break;
            case R.id.tv_refresh:
                // The retry text uses mode 1: a toast when offline, and when online a full reload
                // including page 1 of the recommendations.
                if (noNetwork(1)) return;
                onrefresh(1);
                break;

        }
    }

    final void setBasicInfo() {
        // A null user bean draws the logged-out header: "立即登录", a grey tagline, the default avatar
        // and the 140 dp block margin.
        if (userBean != null) {
            setRank();
            Glide.with(mContext).load(userBean.getAvatarAddress()).error(R.mipmap.icon_user).into(userImage);
            if (!TextUtils.isEmpty(userBean.getUserName())) {
                tvName.setText(userBean.getUserName());
            } else {
                tvName.setText("昵称");
            }
            // The displayed name is stored, including the "昵称" placeholder, along with the avatar
            // address.
            SharedPreferencesUtil.setString(mContext, "userName", tvName.getText().toString());
            SharedPreferencesUtil.setString(mContext, "userava", userBean.getAvatarAddress());

            String isAuth = userBean.getIsAuth();
            // Auth "0" or empty hides the certification badge and house name and uses the 140 dp
            // margin; "1" shows both and uses 160 dp. Any other value leaves their visibility and
            // the margin unchanged.
            if ("0".equals(isAuth)) {
                tvCer.setVisibility(View.GONE);
                tvfullName.setVisibility(View.GONE);
                setImagePosition(1);
            } else if ("1".equals(isAuth)) {
                tvCer.setVisibility(View.VISIBLE);
                tvfullName.setVisibility(View.VISIBLE);
                setImagePosition(0);
            } else if (TextUtils.isEmpty(isAuth)) {
                tvCer.setVisibility(View.GONE);
                tvfullName.setVisibility(View.GONE);
                setImagePosition(1);
            }
            // The name is capped at 120 dp wide so it cannot push the certification badge off the
            // row.
            tvName.setMaxWidth(DisplayUtil.dip2px( 120));
            tvfullName.setText(userBean.getHouseFullName());
            tvfullName.setTextColor(mContext.getColor(R.color.grey_47474C));
        } else {
            tvfullName.setVisibility(View.VISIBLE);
            llLevel.setVisibility(View.GONE);
            tvCer.setVisibility(View.GONE);
            tvName.setText("立即登录");
            tvfullName.setText("智慧社区从此开始");
            tvfullName.setTextColor(mContext.getColor(R.color.text_999999));
            setImagePosition(1);
            Glide.with(mContext).load(R.mipmap.icon_user_).into(userImage);

        }

    }

    /**
     * Mode 1 gives a 140 dp top margin and mode 0 gives 160 dp; any other value gives no margin.
     * New params replace the old ones each time.
     */
    private void setImagePosition(int i) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (i == 1) {
            params.setMargins(0, DisplayUtil.dip2px( 140), 0, 0);
        } else if (i == 0) {
            params.setMargins(0, DisplayUtil.dip2px( 160), 0, 0);
        }
        serviceLayout.setLayoutParams(params);
    }

    private void setBg(int colorId) {
        // Skips drawing when the fragment is not attached, e.g. a late callback after the tab was
        // removed.
        if (isAdded()) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            // A rectangle with 7 dp corners filled with the given colour resource becomes the
            // level row's background.
            gradientDrawable.setCornerRadius(DisplayUtil.dip2px( 7));
            gradientDrawable.setColor(mContext.getColor(colorId));
            llLevel.setBackground(gradientDrawable);
        }
    }

    private void setRank() {
        // The level row is hidden first; the three known rank ids then set the rank name, icon and
        // background colour, and any other id leaves the previous text and icon in place.
        llLevel.setVisibility(View.GONE);
        int rankid = userBean.getRankId();
        if (rankid == 67931) {
            tvLevel.setText(userBean.getRankName());
            ivLevel.setImageResource(R.mipmap.icon_levl_one);
            setBg(R.color.yellow_FFB83A);
        } else if (rankid == 67935) {
            tvLevel.setText(userBean.getRankName());
            ivLevel.setImageResource(R.mipmap.icon_level_two);
            setBg(R.color.purple_ACAAD9);
        } else if (rankid == 70297) {
            tvLevel.setText(userBean.getRankName());
            ivLevel.setImageResource(R.mipmap.icon_level_three);
            setBg(R.color.text_222222);

        }
    }

    /**
     * 初始化 BannerList
     */
    final void setBannerList(List<HomeBannerBean.HomeBanner> mBannerList) {
        // Null or empty banner lists add nothing, so no empty banner strip appears.
        if (mBannerList == null || mBannerList.size() == 0) return;
        HomeBannerLayout bannerView = new HomeBannerLayout(mContext);
        bannerView.setBannerData(mBannerList);
        // The banner height is fixed at 60 dp whatever the images' size.
        bannerView.setmBannerHeight(DisplayUtil.dip2px(60));
        // Banner taps need a token and otherwise route through goToPage2 with the banner's own
        // auth and target types.
        bannerView.setOnClickListener((authType, targetType, targetUrl) -> {
            String token1 = SharedPreferencesUtil.getString(mContext, "token");
            if (TextUtils.isEmpty(token1)) {
                showLoginDialog();
            } else {
                goToPage2(authType, targetType, targetUrl);
            }
        });
        llAddView.addView(bannerView);
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        if (recommendPresenter != null) {
            // The flag is set before the page number moves so that repeated bottom-scroll events
            // cannot request twice.
            isRequest = true;
            pageNum++;
            // The footer change is posted to the grid's queue rather than made inside the scroll
            // callback that triggered the load.
            reRecommendCommodity.post(() -> {
                Recommeddapter.addFooter(false);
            });
            recommendPresenter.postRecommendData(pageNum);
        }
    }

    /**
     * 更新数据
     */
    private void updateRecyclerData(List<RecommendDataBean> list) {
        if (list != null && list.size() != 0) {
            // Page 1 replaces the list: old items are cleared first, so a refresh does not append
            // a second copy.
            if (pageNum == 1) {
                if (reRecommendCommodity != null && Recommeddapter != null && RecommedListData.size() > 0) {
                    RecommedListData.clear();
                    Recommeddapter.removeAllData();
                }
            }
            RecommedListData.addAll(list);
            // A page of fewer than 10 items is taken as the last one, e.g. 7 items adds the footer
            // with true while 10 items does not.
            if (list.size() < 10) {
                Recommeddapter.addFooter(true);
            }
            // Page 1 resets the adapter with setNewData; later pages use the load-more
            // notification on the grown list.
            if (pageNum == 1) {
                Recommeddapter.setNewData(RecommedListData);
            } else {
                Recommeddapter.notifyDataChangedAfterLoadMore(RecommedListData);
            }
        } else {
            // A null or empty page also adds the footer with true.
            Recommeddapter.addFooter(true);
        }
    }

    /**
     * 列表滑布局动监听
     */
    private void initScrollView() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when scrollY exactly equals the content height minus the viewport
                // height, e.g. content 3000 px in a 1800 px viewport triggers at scrollY 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // No request while one is pending, and none once the adapter reports its
                    // no-more footer.
                    if (isRequest) return;
                    if (Recommeddapter != null && Recommeddapter.HasNoMoreFooter())
                        return;
                    loadMoreData();
                }

            }
        });
    }

    private void initHttpData(int i) {
        // The page data is requested on every refresh; mode 0 stops after it and leaves the grid
        // as it is.
        if (mePagePresenter != null) {
            mePagePresenter.getMeData();
        }
        if (i == 0) return;
        if (recommendPresenter != null) {
            // Any other mode restarts paging at 1, and the page-1 reply then clears and refills
            // the grid.
            pageNum = 1;
            recommendPresenter.postRecommendData(pageNum);
        }
    }

    private void getUnread(int i) {
        // Without a token, the plain message icon is set and requests start at once.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "token"))) {
            ivmesssage.setImageResource(R.mipmap.icon_message);//未登录
            initHttpData(i);
        } else {
            // With a token, requests wait for the auth helper's callback; a positive count
            // switches to the alternate message icon.
            GetIsAuthUtil.getInstance().getIsAuth(TAG, mContext, (integer, msg) -> {
                if (integer > 0) {
                    ivmesssage.setImageResource(R.mipmap.icon_message_);
                } else {
                    ivmesssage.setImageResource(R.mipmap.icon_message);
                }
                initHttpData(i);
            });
        }
    }

    private boolean noNetwork(int i) {
        // Offline, the no-network layer and retry text are shown, the spinner stops and the top
        // layout is hidden; mode 1 also shows a toast. It returns true so callers stop.
        if (!NetWorkUtils.checkNetwork(mContext)) {
            if (i == 1) {
                fail(getResources().getString(R.string.network_enable));
            }
            llnodata.setVisibility(View.VISIBLE);
            llnoNetwork.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            ivLoading.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            tvRefresh.setVisibility(View.VISIBLE);
            return true;
        } else {
            // Online, the screen switches to the loading state as a side effect, and a later
            // callback leaves it.
            setLoadingUI(0);
            return false;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses mode 1: a toast when offline, and otherwise a reload of both the
        // page data and page 1 of the recommendations.
        if (noNetwork(1)) return;
        onrefresh(1);
    }

    private void onrefresh(int i) {
        // A null context, i.e. before onCreateView has run, skips the refresh.
        if (mContext != null) {
            getUnread(i);
        }
    }

    private void jumptoPage(int page) {

    }
}
