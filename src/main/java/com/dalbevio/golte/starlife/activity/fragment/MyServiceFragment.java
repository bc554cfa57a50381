/*
 * Drives the service tab of the main screen. From the stored token and house codes it decides
 * whether to show a first-entry dialog or load the door-service page, works out which address or
 * city to load for, and builds the page from server modules. isShowCommDialog is the entry point,
 * called from onResume and when the fragment is unhidden. It leads through setInitData to
 * getAdressData or a stored address, then to locationData, which requests the module list and
 * hands it to setHomeData. The fields mId, mfrom, changeName, mChangeCityCode and isChange carry
 * the chosen place between picker results, reloads and later resumes.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.CityPickerActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.service.BulterIMActivity;
import com.dalbevio.golte.starlife.activity.service.MyAdressActivity;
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
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.CustomDialog;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.entry.DoorServiceBean;
import com.dalbevio.golte.starlife.util.entry.HomeBannerBean;
import com.dalbevio.golte.starlife.util.entry.RecommendDataBean;
import com.dalbevio.golte.starlife.util.entry.ServiceKongBean;
import com.dalbevio.golte.starlife.util.listener.ScreenListener;
import com.dalbevio.golte.starlife.util.location.AppSinceLocationUtil;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.dalbevio.golte.starlife.util.manager.GetDoorServiceUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.persenter.ServicePagePresenter;
import com.dalbevio.golte.starlife.util.view.homeview.HomeCenterBannerLayout;
import com.dalbevio.golte.starlife.util.view.serviceview.ServiceHomeGoldViewLayout;
import com.dalbevio.golte.starlife.util.view.serviceview.ServicePlanViewLayout;
import com.dalbevio.golte.starlife.util.view.serviceview.ServiceSingleViewLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for the retry text and the location bar, and as the pull-to-refresh
 * listener. Both refresh paths clear mId, so locationData does not skip the reload.
 */
public class MyServiceFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private View mView;
    private String TAG = "MyServiceFragment";
    @BindView(R.id.market_swipeRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_commodity)
    RecyclerView recyclerView;
    /**
     * Backing list owned by the recommend adapter. setHomeData clears and refills this same list,
     * so the adapter and the item click listener always read matching positions.
     */
    private List<RecommendDataBean> RecommedListData;
    private BaseQuickPageAdapter<RecommendDataBean> Recommeddapter;
    private ServicePagePresenter homePresenter;
    @BindView(R.id.ll_no_network)
    LinearLayout llnoNetWork;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    private boolean isRequest = true;
    @BindView(R.id.ll_addview)
    LinearLayout llAddLayout;
    @BindView(R.id.v_statusbar)
    View statuBar;
    @BindView(R.id.re_location)
    RelativeLayout reLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    /**
     * Location status: 0 when location permission is held and 1 when it is not, then overwritten
     * by the code from each location callback. A value of 1 makes the label show the fixed
     * location-off text.
     */
    private int mFlag;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * City name returned by the city picker. When set, locationData(null) shows it instead of the
     * stored Location name.
     */
    String changeName;
    /**
     * City id returned by the picker. It wins over the stored Locationcode as the sub-region code,
     * and while it is set initLocation ignores location callbacks.
     */
    String mChangeCityCode;
    /**
     * Set true when an address or city picker returns, so the following onResume does not run
     * isShowCommDialog and reload over that result. The dialog button, the location bar and
     * goToPage reset it to false.
     */
    private boolean isChange=false;
    @BindView(R.id.ll_nodata)
    LinearLayout llnodata;
    @BindView(R.id.iv_img)
    ImageView nullImg;
    @BindView(R.id.tv_content)
    TextView tvTips;
    private ScreenListener screenListener;
    CustomDialog customDialog;
    /**
     * Key of the data currently shown: the sub-region code in city mode, or the address id as text
     * in address mode. locationData returns early when the new key matches it. Refreshes and a
     * newly picked address clear it to force a load.
     */
    String mId;
    /**
     * True when the page was loaded for a saved address and false when it was loaded for a city.
     * It decides which picker the location bar opens and whether location callbacks may change the
     * label.
     */
    boolean mfrom=false;
    /**
     * Dialog title, subtitle and image url. getDialogData fills them once, and they are reused
     * afterwards: the request is skipped while all three are non-empty.
     */
    String title;
    String subTitle;
    String url;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters here: ButterKnife must bind before initView and setStatuBar touch the
        // bound views, and the recommend adapter is created here so that setHomeData can fill it
        // later.
        mView = inflater.inflate(R.layout.fragment_service_market, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, mView);
        // Registered here and unregistered in onDestroy. Any posted String reaches onEvent and
        // closes the dialog.
        EventBus.getDefault().register(this);
        initView();
        setStatuBar();
        initRecommendCommodity();
        initListener();
        return mView;
    }



    /**
     * Sizes the placeholder view to the system status bar height so the content below it is not
     * drawn under the bar. The cast requires the view's parent to be a LinearLayout.
     */
    private void setStatuBar() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statuBar.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
        statuBar.setLayoutParams(layoutParams);
    }

    /**
     * Closes the dialog only if it exists and is showing. It is called on screen off, on hide, on
     * a background stop and on EventBus events.
     */
    public void dismissDialog() {
        if (customDialog != null) {
            if (customDialog.isShow()) {
                customDialog.ondismiss();
            }
        }
    }

    private void initListener() {
        // Watches the screen state. Only screen-off has an action, which is to close the dialog.
        screenListener = new ScreenListener(mContext);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                dismissDialog();
            }

            @Override
            public void onUserPresent() {

            }


        });

    }

    /**
     * Used when the token or the house codes are missing. The loading image is switched to the
     * service background, the list and the location bar are hidden, and the dialog is shown at
     * once from cached text or after getDialogData returns.
     */
    private void initCustomDialog() {
        setLoadingUI(0);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        ivLoading.setImageResource(R.mipmap.bg_service);
        reLocation.setVisibility(View.GONE);
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(subTitle)
                || TextUtils.isEmpty(url)){
            getDialogData();
        }else {
            showDialog();
        }
    }

    private void showDialog() {
        // The positive button clears isChange and opens the IM screen with request code 1000.
        // Since isChange is false when that screen returns, onResume runs isShowCommDialog again.
        customDialog = new CustomDialog(mContext).builder()
                .setTitle(title)
                .setMsg(subTitle)
                .setImg(url)
                .setPositiveButton(mContext.getString(R.string.custom_text), view -> {
                    isChange = false;
                    startActivityForResult(new Intent(mContext, BulterIMActivity.class), 1000);
                });
        if (customDialog != null) {
            if (!customDialog.isShow()) {
                customDialog.show();
            }
        }
    }

    /**
     * Fetches the dialog text with the shared headers, tagged with TAG. The success field picks
     * the branch: 1 with a non-empty data object fills title, subTitle and url and shows the
     * dialog; 0 passes errorMsg to fail; any other value does nothing.
     */
    private void getDialogData() {
        GetBuilder gatBuilder = OkHttpUtils.get();
        gatBuilder.tag(TAG)
                .url(ApiUtil.get_frist_dialog)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged, so the loading panel stays as initCustomDialog
                // left it.
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (success == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                title = JsonUtils.getFieldValue(data, "firstIntoName");
                                subTitle = JsonUtils.getFieldValue(data, "firstIntoSubName");
                                url = JsonUtils.getFieldValue(data, "firstIntoPic");
                                showDialog();
                            }
                        } else if (success == 0) {
                            String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errorMsg);
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                        Log.d("", "");
                    }
                }
            }
        });
    }

    /**
     * Asks for the user's default address. A found address is cached as JSON under CityAdress,
     * which onActivityResult compares picked addresses against. Either result, found or null, goes
     * on to locationData.
     */
    private void getAdressData() {
        GetCertificationHouseListUtil.getInstance().getDefultAdress(TAG,new GetCertificationHouseListUtil.MyDefultCallBack() {
            @Override
            public void callback(AdressBean adressBean) {
                if(adressBean==null){
                    locationData(null);
                }else {
                    SharedPreferencesUtil.setString(mContext,"CityAdress",new Gson().toJson(adressBean));
                    locationData(adressBean);
                }

            }
        });
    }

    /**
     * Works out the address to load and requests the door-service modules. With null it builds an
     * AdressBean from the stored house codes and the picked or located city; with an address it
     * uses that address. In both modes it returns with the content UI when the key equals mId, so
     * repeated resumes do not refetch.
     */
    private void locationData(AdressBean adressbean) {
        AdressBean adressBean;
        String cityName;
        if(adressbean==null){
            Double mLatitude = Double.parseDouble(SharedPreferencesUtil.getString(mContext, "Latitude"));
            Double mLongitude = Double.parseDouble(SharedPreferencesUtil.getString(mContext, "Longitude"));

            // A picked city name wins over the stored Location name. With neither one, location()
            // starts positioning and this call ends without loading.
            if (!TextUtils.isEmpty(changeName)) {
                cityName = changeName;
            } else {
                String cityname = SharedPreferencesUtil.getString(mContext, "Location");
                if (TextUtils.isEmpty(cityname)) {
                    location();
                    return;
                }else {
                    cityName =cityname;
                }
            }
            String location = mLongitude + "," + mLatitude;
            String locationCode =  SharedPreferencesUtil.getString(mContext, "Locationcode");
            String houseAreaCode = SharedPreferencesUtil.getString(mContext, "houseareacode");
            String houseTypeCode = SharedPreferencesUtil.getString(mContext, "housetypecode");
            adressBean  = new AdressBean();
            adressBean.setHouseArea(houseAreaCode);
            adressBean.setHouseType(houseTypeCode);
            // The picked city id wins over the located code, so after a picker result the request
            // targets the chosen city.
            if(!TextUtils.isEmpty(mChangeCityCode)){
                adressBean.setSubRgCode(mChangeCityCode);
            }else {
                adressBean.setSubRgCode(locationCode);
            }
            // When housecodeflag is true, the request reloads even for the same code; the flag is
            // cleared once the key is taken, so it forces only one reload. For example, with mId
            // A, code A and the flag false, the method returns; with the flag true it reloads.
            boolean flag = SharedPreferencesUtil.getBoolean(mContext,"housecodeflag");
            if(!TextUtils.isEmpty(mId)&&TextUtils.equals(mId,adressBean.getSubRgCode())&&!flag){
                setLoadingUI(1);
                return;
            }
            adressBean.setAreaCode("");
            mfrom=false;
            mId =adressBean.getSubRgCode();
            SharedPreferencesUtil.setBoolean(mContext,"housecodeflag",false);
        }else{
            // In address mode the address id is compared as text. Any different id, or an empty
            // mId, leads to a reload.
            if(!TextUtils.isEmpty(mId)&&TextUtils.equals(mId,adressbean.getId()+"")){
                setLoadingUI(1);
                return;
            }
            cityName = adressbean.getAddress();
            adressBean = adressbean;
            mfrom =true;
            mId = adressbean.getId()+"";
        }
        // The label is set before the request returns, so it shows the new place even when the
        // response turns out empty.
        setLocationCity(cityName);
        // An empty response, or an elements field that is missing or the literal text null, shows
        // the empty panel. Otherwise the content panels appear and the modules are built.
        GetDoorServiceUtil.getInstance().getDoorServiceData(TAG,adressBean, response -> {
            if(TextUtils.isEmpty(response)){
                setNullData(0);
            }else {
                String elements  = JsonUtils.getFieldValue(response,"elements");
                if(TextUtils.isEmpty(elements)||"null".equals(elements)){
                    setNullData(0);
                }else {
                    setNullData(1);
                    setHomeData(elements);
                }
            }
        });
    }

    /**
     * A value of 0 shows the empty panels and hides the list; any other value does the reverse.
     * Both cases hide the loading image and the retry text and set the no-city tip and image, so
     * the tip is ready whenever the panel appears.
     */
    private void setNullData(int i) {
        mSwipeRefreshLayout.setVisibility(i==0?View.GONE:View.VISIBLE);
        llnodata.setVisibility(i==0?View.VISIBLE:View.GONE);
        llnoNetWork.setVisibility(i==0?View.VISIBLE:View.GONE);
        ivLoading.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.GONE);
        tvTips.setText(getString(R.string.tips_error_two));
        nullImg.setImageResource(R.mipmap.icon_no_city);
    }

    /**
     * Stops with the offline panel when there is no network. An address the user picked, stored
     * under changecityadress, takes precedence over the server's default address and is reused on
     * later loads.
     */
    private void setInitData() {
        if (nonetWork()) {
            return;
        }
       reLocation.setVisibility(View.VISIBLE);
        String changeAdress = SharedPreferencesUtil.getString(mContext, "changecityadress");
        if (TextUtils.isEmpty(changeAdress)) {
            getAdressData();
        } else {
            AdressBean adressbean = JsonUtils.parseJsonToBean(changeAdress, AdressBean.class);
            locationData(adressbean);
        }
    }


    @Override
    public void onStop() {
        // Closes the dialog only when the activity is not finishing and Tools.isAppBackground
        // reports the package in the background. Another screen of this app covering the fragment
        // leaves the dialog open.
        if (!((Activity)mContext).isFinishing()) {
            if (Tools.isAppBackground(mContext, mContext.getPackageName())) {
                dismissDialog();
            }
        }
        super.onStop();
    }

    private void isShowCommDialog(){
        if (nonetWork()) {
            return;
        }
        // The token and both house codes are read from the same preference store that locationData
        // uses for building the request.
        String token = SharedPreferencesUtil.getString(mContext, "token");
        String area = SharedPreferencesUtil.getString(mContext, "houseareacode");
        String type =  SharedPreferencesUtil.getString(mContext, "housetypecode");
        Log.e(TAG,"token="+token+",area="+area+",type"+type);
        // Loads the page only when all of these hold: a token exists; either the area code is
        // non-empty and not the text null, or the type code is non-empty; and the type code is not
        // the text null. For example, a token with an empty area and type 3 loads, while a set
        // area with the type text null shows the dialog.
        if (!TextUtils.isEmpty(token)&&((!TextUtils.isEmpty(area)&&!TextUtils.equals("null",area))||!TextUtils.isEmpty(type))&&!TextUtils.equals("null",type) ) {
            // A dialog left open from a logged-out state is closed before the load starts.
            if (customDialog != null) {
                if (customDialog.isShow()) {
                    dismissDialog();
                }
            }
            ivLoading.setImageResource(R.mipmap.service_loading_bg);
            setInitData();
        }else {
            initCustomDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only while the main activity has tab index 1 selected, so resumes while other tabs
        // are showing do nothing here.
        if (((MainActivity) mContext).getChooseIndex() != 1) return;
        // Skips after a picker result, because onActivityResult has already started the load
        // before this resume.
        if(isChange){
            return;
        }else {
            isShowCommDialog();
        }

    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding closes the dialog. Showing again re-runs the same check as onResume, without the
        // tab-index test.
        if (hidden) {
            dismissDialog();
        }else {
            isShowCommDialog();
        }

    }


    private void initView() {

        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvRefresh.setOnClickListener(this);
        reLocation.setOnClickListener(this);
    }

    /**
     * Returns true after switching to the offline panel with the retry text visible. When online
     * it returns false after showing the loading state, so every caller that goes on starts from
     * the loading UI.
     */
    private boolean nonetWork() {
        if (!NetWorkUtils.checkNetwork(mContext)) {
            llnodata.setVisibility(View.VISIBLE);
            llnoNetWork.setVisibility(View.VISIBLE);
            ivLoading.setVisibility(View.GONE);
            ivLoading.setImageResource(R.mipmap.service_loading_bg);
            tvRefresh.setVisibility(View.VISIBLE);
            return true;
        } else {
            setLoadingUI(0);
            return false;
        }
    }

    /**
     * A value of 0 means loading: the swipe layout is visible but pull is disabled, and the
     * loading image sits in the empty panel. Any other value means content: pull is enabled, a
     * running refresh spinner is stopped, and both panels are hidden.
     */
    private void setLoadingUI(int i) {
        if (i == 0) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setEnabled(false);
            llnoNetWork.setVisibility(View.GONE);
            llnodata.setVisibility(View.VISIBLE);
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.setBackgroundResource(R.mipmap.service_loading_bg);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
            llnoNetWork.setVisibility(View.GONE);
            ivLoading.setVisibility(View.GONE);
            llnodata.setVisibility(View.GONE);
        }
    }


    /**
     * A null or empty list adds nothing. The banner gets a 290dp height together with its module
     * index, and a click with non-empty content is routed through goToPage.
     */
    private void setBannerData(List<HomeBannerBean.HomeBanner> listBanner, int pos){
        if(listBanner==null||listBanner.size()==0){
            return ;
        }
        HomeCenterBannerLayout bannerLayout = new HomeCenterBannerLayout(mContext);
        bannerLayout.setBannerData(listBanner);
        bannerLayout.setmBannerHeight(DisplayUtil.dip2px(290.0F),pos);
        bannerLayout.setOnClickListener((title, id,content) -> {
            if(TextUtils.isEmpty(content)){
               return;
            }else {
                goToPage(content);
            }
        });
        llAddLayout.addView(bannerLayout);
    }



    /**
     * Routes a link by its prefix: app deep links, web links, or WeChat mini-program links. A
     * prefix matching none of these does nothing but clear the stored target.
     */
    private void goToPage(String target){
        if(TextUtils.isEmpty(target)){
            return;
        }
        isChange = false;
        String token = SharedPreferencesUtil.getString(mContext, "token");
        // App deep links need a token. Without one, the login dialog opens and the method returns
        // before the stored target is cleared.
        if(target.startsWith("startlife://")){
            if(TextUtils.isEmpty(token)){
                showLoginDialog();
                return;
            }
            target = target.substring(target.indexOf("startlife://"));
            StringUtils.goToAppPage(mContext,target);
        }else {
            if(target.startsWith("https://")||target.startsWith("http://")){
                // Links on this shop host open the market screen, fetching an app ticket first
                // when the user is logged in. Other web links need login and get extra info
                // appended by Tools.withInfo before they open in the web view.
                if(target.contains("n.weimob.com")){
                    if (!TextUtils.isEmpty(token)) {
                        getAppTicket(target);
                    }else {
                        gotoWmActivity(target);
                    }
                }else {
                    if(TextUtils.isEmpty(token)){
                        showLoginDialog();
                        return;
                    }
                    target =Tools.withInfo(target);
                    gotoWebviewActivity(target);
                }
            }else if(target.startsWith("miniProgram")){
                int startPage = target.indexOf("appId");
                int endPage = target.indexOf("originId");
                String pagePath = target.substring(0,startPage-1).replace("miniProgram://","");
                String miniPostId = target.substring(endPage+9);
                // Builds a request through the WeChat open SDK with the origin id as userName, the
                // page path and type 0, then sends it through the API object.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = miniPostId; // 填小程序原始id
                req.path = pagePath;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }

        }
        // Clears the stored pending target after routing. The login-required returns above leave
        // it in place.
        SharedPreferencesUtil.setString(mContext, "target", "");

    }
    /**
     * Routes by link type and owner. Both auth types require a token. The first auth type opens
     * only h5 links, adding info through Tools.withInfo. platform_auth opens the raw link for any
     * owner except app. For other types, third_party links go to the market flow, app links do
     * nothing, and the rest open in the web view.
     */
    private void goToPage(String type, String belong, String target) {
        if (TextUtils.isEmpty(target)) return;
        isChange = false;
        String token = SharedPreferencesUtil.getString(getActivity(), "token");
        if ("weimob_auth".equals(type)) {
            if(TextUtils.isEmpty(token)){
                showLoginDialog();
                return;
            }

            if ("third_party".equals(belong) || "app".equals(belong)) {
                // no action
            } else if ("h5".equals(belong)) {
                gotoWebviewActivity(Tools.withInfo(target));
            }
        } else if ("platform_auth".equals(type)) {
            if (TextUtils.isEmpty(token)) {
                showLoginDialog();
                return;
            }
            if ("third_party".equals(belong)) {
                gotoWebviewActivity(target);
            } else if ("app".equals(belong)) {
                // no action
            } else {
                gotoWebviewActivity(target);
            }
        } else {
            if (TextUtils.isEmpty(target)) return;
            if ("third_party".equals(belong)) {
                if (!TextUtils.isEmpty(token)) {
                    getAppTicket(target);
                } else {
                    gotoWmActivity(target);
                }
            } else if ("app".equals(belong)) {
                // no action
            } else {
                gotoWebviewActivity(target);
            }
        }
    }

    /**
     * Passes the url under the extra key weburl, the same key that gotoWmActivity uses for the
     * market screen.
     */
    private void gotoWebviewActivity(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("weburl", url);
        startActivity(intent);
    }

    /**
     * Each module view is appended to llAddLayout as it is built, so the page order follows the
     * order of the server's elements.
     */
    private void initPlanViewLayout(List<DoorServiceBean.GoodsPackge> listPackage, String planName, String planNameSub) {
        ServicePlanViewLayout planViewLayout = new ServicePlanViewLayout(mContext);
        planViewLayout.setData(listPackage, planName, planNameSub);
        llAddLayout.addView(planViewLayout);

    }

    private void initGoldLayout(List<ServiceKongBean> servicekongList) {
        if (servicekongList != null) {
            int itemSize = servicekongList.size();
        }
        ServiceHomeGoldViewLayout goldViewLayout = new ServiceHomeGoldViewLayout(mContext, 3);
        goldViewLayout.setGoldBean(servicekongList);
        llAddLayout.addView(goldViewLayout);
    }

    private void initSingleViewLayout(List<DoorServiceBean.GoodsOptinalBean> single, String singleName, String singleNameSub) {
        ServiceSingleViewLayout singleViewLayout = new ServiceSingleViewLayout(mContext);
        singleViewLayout.setData(single, singleName, singleNameSub);
        llAddLayout.addView(singleViewLayout);
    }

    /**
     * Rebuilds the page from scratch: it shows the content state, removes the old module views,
     * and hides the recommend list until a type 98 block fills it. Then it walks the element array
     * once, adding one view per handled module type.
     */
    private void setHomeData(String element) {
        setLoadingUI(1);
        if (llAddLayout != null && llAddLayout.getChildCount() > 0)
            llAddLayout.removeAllViews();
        recyclerView.setVisibility(View.GONE);
        try {
            JSONArray jsonArray = new JSONArray(element);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.get(j);
                String positionDetail = jsonObject1.optString("positionDetail");
                // positionType is read from the nested positionDetail JSON. Elements whose type is
                // none of the five handled values are skipped.
                int positionType = Integer.parseInt(JsonUtils.getFieldValue(positionDetail, "positionType"));
                String items = jsonObject1.optString("items");

                // 95 banner, 99 plan, 96 gold, 97 single, 98 recommended goods
                if (positionType == 95) {
                    List<HomeBannerBean.HomeBanner> listbanner = JsonUtils.parseJsonToList(items, new TypeToken<List<HomeBannerBean.HomeBanner>>() {
                    }.getType());
                    // The element index is passed so the banner layout receives its position on
                    // the page along with its height.
                    setBannerData(listbanner,j);
                } else if (positionType == 99) {
                    List<DoorServiceBean.GoodsPackge> listPackage = JsonUtils.parseJsonToList(items, new TypeToken<List<DoorServiceBean.GoodsPackge>>() {
                    }.getType());

                    if (listPackage != null) {

                        String planName = JsonUtils.getFieldValue(positionDetail, "name");
                        String planNameSub = JsonUtils.getFieldValue(positionDetail, "subName");
                        initPlanViewLayout(listPackage, planName, planNameSub);
                    }
                } else if (positionType == 96) {
                    List<ServiceKongBean> listServiceKong = JsonUtils.parseJsonToList(items, new TypeToken<List<ServiceKongBean>>() {
                    }.getType());
                    if (listServiceKong != null) {
                        initGoldLayout(listServiceKong);
                    }
                } else if (positionType == 97) {
                    List<DoorServiceBean.GoodsOptinalBean> single = JsonUtils.parseJsonToList(items, new TypeToken<List<DoorServiceBean.GoodsOptinalBean>>() {
                    }.getType());
                    if (single != null) {
                        String singleName = JsonUtils.getFieldValue(positionDetail, "name");
                        String singleNameSub = JsonUtils.getFieldValue(positionDetail, "subName");
                        initSingleViewLayout(single, singleName, singleNameSub);
                    }
                } else if (positionType == 98) {
                    List<RecommendDataBean> listRecommend = JsonUtils.parseJsonToList(items,
                            new TypeToken<List<RecommendDataBean>>() {
                            }.getType());
                    // Only a non-empty recommend block makes the list visible. The shared list is
                    // refilled in place and handed to the adapter again.
                    if (listRecommend != null && listRecommend.size() > 0) {

                        recyclerView.setVisibility(View.VISIBLE);
                        RecommedListData.clear();
                        RecommedListData.addAll(listRecommend);
                        Recommeddapter.setNewData(RecommedListData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the market screen with the url under weburl. It is used both directly when logged out
     * and after the ticket callback when logged in.
     */
    private void gotoWmActivity(String url) {
        Intent intent = new Intent(mContext, MyMarketActivity.class);
        intent.putExtra("weburl", url);
        startActivity(intent);
    }



    /**
     * Treats the scroll as having reached the bottom when scrollY equals the child height minus
     * the viewport height; for a 3000px child in an 1800px viewport, that is at 1200. It returns
     * early while the list is hidden or isRequest is true.
     */
    private void initScrollView() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (recyclerView.getVisibility() == View.GONE) {
                    return;
                }
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    //TODO 加载更多
                    if (isRequest) {
                        return;
                    }
                    loadMoreData();
                }
            }
        });
    }

    private void loadMoreData() {

    }

    /**
     * Sets up a two-column grid with 4dp spacing above and below each item. Nested scrolling is
     * turned off so the outer scroll view handles scrolling.
     */
    private void initRecommendCommodity() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 4), 0, DisplayUtil.dip2px(mContext, 4)));
        RecommedListData = new ArrayList<>();
        Recommeddapter = new BaseQuickPageAdapter<RecommendDataBean>(getActivity(), R.layout.item_recommend_commodity, RecommedListData) {
            @Override
            public void convert(BaseViewHolder holder, RecommendDataBean bean) {
                holder.setImageServiceUrlRound2(R.id.iv_img, bean.getDefaultImageUrl(), 6);

                holder.setText(R.id.tv_commodity_title, bean.getTitle());
                // A missing minimum price shows as ¥0.00. Only the first character, the currency
                // sign, is set to 12dp, so for 19.90 the text reads ¥19.90 with a smaller ¥.
                String moneystr = TextUtils.isEmpty(bean.getMinPrice()) ? "¥0.00" : "¥" + bean.getMinPrice();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(moneystr);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.tv_commodity_price)).setText(spannableStringBuilder);

                // The second price is shown only when a maximum exists and differs from the
                // minimum, for example 19.90 and 29.90. Equal or missing maximums hide it.
                if (TextUtils.equals(bean.getMinPrice(), bean.getMaxPrice()) || TextUtils.isEmpty(bean.getMaxPrice())) {
                    holder.setVisibility(R.id.tv_commodity_price_null, View.GONE);
                } else {
                    holder.setVisibility(R.id.tv_commodity_price_null, View.VISIBLE);
                    holder.setTextLine(R.id.tv_commodity_price_null);
                    String moneystrnull = TextUtils.isEmpty(bean.getMaxPrice()) ? "¥0.00" : "¥" + bean.getMaxPrice();
                    holder.setText(R.id.tv_commodity_price_null, moneystrnull);

                }
            }
        };
        recyclerView.setAdapter(Recommeddapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Records an analytics event with the goods id and title, then opens the item's target
        // url. When logged in, it fetches a ticket first; otherwise it goes straight to the market
        // screen.
        Recommeddapter.setOnItemClickListener((view, position) -> {
            if (RecommedListData == null || RecommedListData.size() == 0) return;
            Map<String, String> map = new HashMap<>();

            RecommendDataBean goodsbean = RecommedListData.get(position);
            map.put("ChoiceGoodsNo", goodsbean.getGoodsId());
            map.put("ChoiceGoodsName", goodsbean.getTitle());
            MobClickAgentUtil.onEvent(mContext, "Home_ChoiceGoods_click", map);

            String token = SharedPreferencesUtil.getString(getActivity(), "token");
            if (!TextUtils.isEmpty(token)) {
                getAppTicket(goodsbean.getTargetUrl());
            } else {
                gotoWmActivity(goodsbean.getTargetUrl());
            }
        });
    }

    /**
     * Starts the ticket request and registers the callback that opens the market screen for this
     * target. The screen opens only when the util invokes that callback.
     */
    private void getAppTicket(String target) {
        GetAppTicketUtil.getInstance().getAppTicket(mContext, TAG);
        GetAppTicketUtil.getInstance().setMyCallBack(() -> {
            gotoWmActivity(target);
        });
    }

    /**
     * The confirm button opens the one-key login screen, and cancel only closes the dialog.
     */
    private void showLoginDialog() {
        new AlertDialog(mContext).builder().setTitle(getString(R.string.please_login_tv)).setMsg_(
                getResources().getString(R.string.notice_content)
        ).setPositiveButton(getString(R.string.please_login_tv_sure), v -> {
            startActivity(new Intent(mContext, OneKeyLoginActivity.class));
        }).setNegativeButton(getString(R.string.cancel), v -> {
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Retry re-checks the network first. When online, it clears mId so locationData reloads
        // even for the same place.
        switch (v.getId()) {
            case R.id.tv_refresh:
                if(nonetWork()){
                    return;
                }
                mId="";
                setInitData();
                break;
            case R.id.re_location:
                isChange = false;
                // In address mode the bar opens the address list (request 1001). Otherwise it
                // opens the city picker (request 1002). Both results are handled in
                // onActivityResult.
                if(mfrom){
                    Intent intent = new Intent(mContext, MyAdressActivity.class);
                    intent.putExtra("from",1);
                    startActivityForResult(intent, 1001);
                }else {
                    Intent cityIntent = new Intent(mContext, CityPickerActivity.class);
                    cityIntent.putExtra("from", 3);
                    cityIntent.putExtra("from1", 1);
                    startActivityForResult(cityIntent, 1002);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        mId="";
        setInitData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result changes nothing, including isChange, so the next onResume re-checks as
        // usual.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1000) {
            String t = data.getStringExtra("test");
            Log.e(TAG, "onActivityResult t=" + t);
        } else if (requestCode == 1001) {
            AdressBean adress  = (AdressBean)data.getSerializableExtra("data");
            isChange = true;
            if(adress==null) return;
            String newAdress = new Gson().toJson(adress);
            // A picked address is compared, as JSON, with the address currently in effect: the
            // stored picked address if one exists, otherwise the cached default. An identical
            // address does nothing.
            String cacheadress = SharedPreferencesUtil.getString(mContext,"CityAdress");
            String changeAdress = SharedPreferencesUtil.getString(mContext, "changecityadress");
            if(!TextUtils.isEmpty(changeAdress)){
                if(TextUtils.equals(newAdress,changeAdress)){
                    return;
                }
            }else {
                if(TextUtils.equals(newAdress,cacheadress)){
                    return;
                }
            }
            // A different address clears mId, is stored as the picked address for later loads, and
            // is loaded right away.
            mId="";
            SharedPreferencesUtil.setString(mContext, "changecityadress", newAdress);
            locationData(adress);
        }else if(requestCode == 1002){
            String cityId = data.getStringExtra("cityid");
            String cityName = data.getStringExtra("cityname");
            isChange = true;
            // Returns only when both the id and the name are empty. Otherwise the name replaces
            // changeName even if nothing reloads.
            if (TextUtils.isEmpty(cityId) && TextUtils.isEmpty(cityName)) return;
                changeName = cityName;
                String showText = tvLocation.getText().toString();
                // If the label already shows this city, nothing reloads.
                if (TextUtils.equals(showText, cityName)) {
                    return;
                }

                mChangeCityCode = cityId;
                locationData(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在UI线程执行
    public void onEvent(String code) {
        Log.d(TAG, "onEvent code=" + code);
        dismissDialog();
    }


    /**
     * Unregisters the bus subscriber and the screen listener registered during view creation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
    }


    /**
     * Resets the stored location code to 0, records the permission state in mFlag, and shows the
     * location-off text when not in address mode, then starts positioning.
     */
    private void location() {
        SharedPreferencesUtil.setString(mContext, "Locationcode", "0");
        if (checkPerm(Permission.Group.LOCATION)) {
            mFlag = 0;
        } else {
            mFlag = 1;
            if(!mfrom){
                tvLocation.setText("定位服务未开启");
            }
        }
        initLocation();
    }

    private void initLocation() {
        // Callbacks are ignored once a city has been picked. Code 0 calls onDestroyLocation, and
        // code 1 shows the location-off text. A name equal to the current label changes nothing.
        // Otherwise, outside address mode, an empty name shows the locating text, while a real
        // name sets the label and goes on to initCustomDialog.
        AppSinceLocationUtil.getInstance().initLocation(mContext, (code, name, info) -> {
            if(!TextUtils.isEmpty(mChangeCityCode)){
                return;
            }

            if (code == 0) {
                AppSinceLocationUtil.getInstance().onDestroyLocation();
            }
            mFlag = code;
            String showText = null;
            if (mFlag != 1) {
                showText = tvLocation.getText().toString();
            }
            if (mFlag == 1) {
                tvLocation.setText("定位服务未开启");
            } else if (TextUtils.equals(showText, name)) {
                return;
            } else {
                if(!mfrom){
                    if (TextUtils.isEmpty(name)) {
                        tvLocation.setText("定位中");
                    } else {
                        setLocationCity(name);
                        initCustomDialog();
                    }
                }

            }
        });

    }

    /**
     * Names longer than 12 characters are cut to 12 and followed by three dots, shown on one line.
     * For example, a 15-character name shows its first 12 characters and then the dots.
     */
    private void setLocationCity(String cityname) {
        int num = 12;
        if (cityname.length() > num) {
            cityname = cityname.substring(0, num) + "...";
            tvLocation.setText(cityname);
            tvLocation.setSingleLine(true);
            tvLocation.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            tvLocation.setText(cityname);
        }
    }

}
