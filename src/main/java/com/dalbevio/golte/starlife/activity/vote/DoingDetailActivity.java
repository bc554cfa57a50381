/*
 * Shows the detail page of one community activity, chosen by the "code" intent extra, and runs its
 * sign-up flow. onCreate sets up the views and the web view, then getData fetches the detail and
 * setData renders it, filling the status, condition and mBean fields that onClick reads. A sign-up
 * tap ends in a login prompt, goes straight to SignUpInfoActivity, or loads the user's houses:
 * setUIData filters them through setFilter into the shared list and shows a bottom dialog whose
 * confirm calls startToInfo. Integer events on EventBus either reload the detail or re-check the
 * stored community; that check fills error, which blocks sign-up while set.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.ImageUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StatusBarUtil;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.ShareDialog;
import com.dalbevio.golte.starlife.util.entry.DoingDateBean;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.listener.CustomShareListener;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is both the click listener for its header and button views and an EventBus
 * subscriber. It must stay registered between onCreate and onDestroy for onEvent to receive
 * refresh and community-change codes.
 */
public class DoingDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also used as the OkHttp request tag and passed to GetCertificationHouseListUtil when houses
     * are requested.
     */
    private static final String TAG = "DoingDetailActivity";
    @BindView(R.id.tv_sure )
    TextView tvsure;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share_)
    ImageView ivShare_;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    /**
     * Rebuilt on every initAdressDialog call, so it always refers to the most recently shown house
     * picker.
     */
    private Dialog bottomDialog;
    private RecyclerView recyclerAdress;
    private BaseQuickAdapter<HouseDataBean> adressAdapter;
    /**
     * Shared house list that setFilter rebuilds in place and the picker adapter displays.
     * Filtering and selection both mutate its elements' select flags.
     */
    private List<HouseDataBean> list;
    AlertDialog alertDialog;
    /**
     * House passed to SignUpInfoActivity. setFilter, setAdressData and setUIData set it. On the
     * condition-2 path it may still be null when startToInfo runs.
     */
    private HouseDataBean selectAdressBean;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_bg)
     ImageView ivbg;
    @BindView(R.id.iv_img)
     ImageView ivImage;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_status)
     TextView tvStatus;
    @BindView(R.id.tv_date )
    TextView tvDate;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_enddate)
    TextView tvEndDate;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.v_statusbar)
    View statuBar;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_waring)
    TextView tvWar;
    @BindView(R.id.ll_waring)
    LinearLayout llWaring;
    /**
     * Activity code from the launching intent. It is used in both the detail URL and the community
     * check URL.
     */
    String mCode;
    /**
     * headerHeight is the scroll distance over which the top bar fades from transparent to opaque
     * white. setbar computes it as the status bar height plus 44.
     */
    int minheight , headerHeight;
    private UMShareListener mShareListener;
    private ShareDialog mShareDialog;
    /**
     * Set once a code-1 event has reloaded the detail. It makes setBack post 0 on EventBus before
     * finishing.
     */
    private boolean mChange;
    /**
     * Last detail rendered by setData. Sharing and startToInfo read it, and both do nothing with
     * it while it is null.
     */
    private DoingDateBean mBean;
    /**
     * Trimmed copy of mBean holding only the six fields startToInfo sends as the "data" extra.
     */
    private DoingDateBean mBeans;
    /**
     * Only 1 lets the sign-up button act. setData resets it to 0 on every render and sets it to 1
     * only when registration is open.
     */
    int status  = 0;
    /**
     * Mirror of activityCondition from the last setData. 0 and 1 lead to the house-list flow, and
     * 2 skips the house step entirely.
     */
    int condition ;
    /**
     * Server message from getInComm. While it is non-empty, a sign-up tap shows it through fail()
     * instead of proceeding.
     */
    String error ;
    boolean isRequest = false;

    /**
     * The order matters: the status bar is styled before the layout is set, views are bound before
     * initView touches them, and initData reads mCode before getData builds the URL from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_doing_detail);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy. The subscriber method is onEvent(Integer).
        EventBus.getDefault().register(this);
        initView();
        initData();
        getData();
    }

    private void setStatusBar(){
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Sizes the spacer view to the status bar height so the header content sits below the
     * transparent status bar. A width of -1 is MATCH_PARENT.
     */
    private void setbar(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statuBar.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        statuBar.setLayoutParams(layoutParams);
        minheight = StatusBarUtil.getStatusBarHeight(this);
        headerHeight = minheight + 44;
        // A colour of 0 is fully transparent, matching the scrollY <= 0 state of the scroll
        // listener.
        llBar.setBackgroundColor(0);
    }

    private void initView() {
        setbar();
        ivBack.setOnClickListener(this);
        tvsure.setOnClickListener(this);
        ivShare_.setOnClickListener(this);
        // Fades the header as the page scrolls. For example, with headerHeight 100 and scrollY 50,
        // scale is 0.5 and alpha is 255 * 0.5 = 127.5, cast to 127, so the title is half-opaque
        // black on a half-opaque white bar. Past headerHeight the bar is solid white with dark
        // icons.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY<=0){
                llBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                tvTitle.setTextColor(getColor(R.color.white));
                ivShare_.setImageResource(R.mipmap.icon_share_white);
                ivBack.setImageResource(R.mipmap.icon_back_white);
            }else if (scrollY>0 && scrollY<=headerHeight){
                float scale = (float) scrollY / headerHeight;
                float alpha = (255 * scale);
                tvTitle.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                llBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            }else{
                tvTitle.setTextColor(getColor(R.color.text_333333));
                ivShare_.setImageResource(R.mipmap.icon_share_black);
                ivBack.setImageResource(R.mipmap.icon_back);
                llBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            }

        });
        initWebView();
        mShareListener = new CustomShareListener(this);
    }

    /**
     * Configures the web view that shows activityDescribe. JavaScript and DOM storage are on, and
     * file and content access are off.
     */
    private void initWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);//存储
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowContentAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // Connectivity is checked once at setup. Offline, the web view prefers cached resources. A
        // later change in connectivity does not switch the mode.
        if (NetWorkUtils.checkNetwork(this)){
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //其它处理，防止跳转到手机浏览器打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // URLs with the app's own startlife: scheme open an in-app page through
                // StringUtils.goToAppPage instead of loading.
                if (!TextUtils.isEmpty(url) && url.startsWith("startlife:")){
                    StringUtils.goToAppPage(DoingDetailActivity.this,url);
                    return true;
                }else{
                    String scheme = request.getUrl().getScheme();
                    // http and https links load in the same web view, so setBack can step back
                    // through them. Any other scheme is consumed and nothing is loaded.
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){
                        view.loadUrl(url);
                    }
                    return true;
                }

            }
        });
    }

    private void initData() {
        Intent it = getIntent();
        mCode = it.getStringExtra("code");
    }

    /**
     * Back goes through setBack so web history is unwound before the page closes.
     */
    @Override
    public void onBackPressed() {
        setBack();
    }

    /**
     * If the web view has history, one back step is taken. Otherwise the page finishes, first
     * posting 0 when mChange is set. This activity also receives that 0 while still registered,
     * but onEvent ignores it because it handles only 1 and 2.
     */
    private  void setBack(){
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (mChange){
                EventBus.getDefault().post(0);
            }
            finish();
        }
    }

    /**
     * Both back ids share setBack. The sign-up button goes through the error, status, token and
     * condition checks in that order, and the share icon opens the share dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
            case R.id.iv_back1:
                setBack();
                break;
            case  R.id.tv_sure:
                // A blocking message from getInComm takes priority over every other check.
                if (!TextUtils.isEmpty(error)){
                    fail(error);
                    return;
                }
                // With status 0 (not started, ended, already signed up, or outside the enroll
                // window), the tap does nothing. With an empty token the login dialog is shown.
                // Condition 2 goes straight to the info page, and any other condition loads the
                // user's houses.
                if (status == 1){
                    if (TextUtils.isEmpty(SharedPreferencesUtil.getString(this, "token")) ) {
                        showLoginDialog();
                    }else if (condition == 2){
                        startToInfo();
                    }else{
                        getAdressData();
                    }
                }

                break;
            case R.id.iv_share_:
                ShowShareDialog();
                break;

        }
    }

    /**
     * Ignores taps while a share dialog is already showing or before any detail has loaded. The
     * WeChat option shares a mini-program card, and the moments option shares the bitmap the
     * dialog supplies.
     */
    private void ShowShareDialog() {
        if (mShareDialog!=null && mShareDialog.isShowing()){
            return;
        }
        if (mBean == null){
            return;
        }
        mShareDialog = new ShareDialog(this).setFrom(1).setActivity(mBean)
                .setWXlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareMINApp(SHARE_MEDIA.WEIXIN);
                    }
                }).setPyqlistener(new ShareDialog.MyCallBack() {
                    @Override
                    public void callback(Bitmap bitmap) {
                        shareWxPyq(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);

                    }
                }).setSavelistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

         mShareDialog.show();
    }

    /**
     * Builds a mini-program card from mBean: share thumbnail, activity name as title, description
     * and page path. Results go to mShareListener.
     */
    private void shareMINApp(SHARE_MEDIA share_media){
        UMMin umMin = new UMMin("https://m.app.example");
        umMin.setThumb(new UMImage(this, mBean.shareInformation.masterPic));  //参数可以是url或file
        umMin.setTitle(mBean.activityName); //标题
        umMin.setDescription(mBean.shareInformation.contentDescribe);   //描述
        umMin.setPath(mBean.shareInformation.miniAppUrl);   //小程序页面路径
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");  //小程序原始id
        new ShareAction(this)
                .withMedia(umMin)
                .setPlatform(share_media)
                .setCallback(mShareListener).share();
    }

    /**
     * Shares the bitmap produced by the share dialog as an image, with the launcher icon as its
     * thumbnail.
     */
    private void shareWxPyq(SHARE_MEDIA share_media, Bitmap bitmap) {
        UMImage image = new UMImage(this, bitmap);
        image.setThumb(new UMImage(this, R.drawable.ic_launcher_round));
        new ShareAction(this)
                .withMedia(image)
                .setPlatform(share_media)
                .setCallback(mShareListener).share();
    }

    /**
     * Keeps at most one login prompt on screen. A showing dialog returns early, and a dismissed
     * one is replaced by a new instance.
     */
    private void showLoginDialog() {
        if (alertDialog != null){
            if (alertDialog.isShow()){
                return;
            }

        }
        alertDialog = new AlertDialog(this).builder()
                .setTitle(getString(R.string.please_login_tv))
                .setMsg_(getResources().getString(R.string.notice_content))
                .setPositiveButton(getString(R.string.please_login_tv_sure), v -> {
                    startActivity(new Intent(DoingDetailActivity.this, OneKeyLoginActivity.class));
                }).setNegativeButton(getString(R.string.cancel), v -> {

                });

        if (alertDialog != null && !alertDialog.isShow()) {
            alertDialog.show();
        }
    }

    /**
     * Prompt used when the user has no eligible house. The positive button opens
     * CertificationActivity to add one, and cancel only closes the dialog.
     */
    private void showDialog(String msg) {
        new AlertDialog(this).builder().setTitle(getString(R.string.dialog_hint))
                .setMsg_(msg)
                .setPositiveButton(getString(R.string.add_content), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(DoingDetailActivity.this, CertificationActivity.class));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //nothing
                    }
                }).show();
    }

    /**
     * Builds a fresh bottom-sheet picker each time it is called. The recycler must be set up
     * before the content view is attached and shown. Its own confirm button dismisses the picker
     * and then calls startToInfo with the current selectAdressBean.
     */
    private void initAdressDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_change_adress, null);
        bottomDialog = new Dialog(this, R.style.BottomDialogStyle);
        recyclerAdress = contentView.findViewById(R.id.recycler);
        // Local view from the inflated sheet, not the activity's tvsure field.
        TextView tvsure = contentView.findViewById(R.id.tv_sure);
        ImageView iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        tvsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                startToInfo();
            }
        });
        initRecycler();
        init();
        bottomDialog.setContentView(contentView);
        bottomDialog.show();
    }

    /**
     * Pins the dialog window to the bottom edge, full width and content height, with the decor
     * padding removed so the sheet spans edge to edge.
     */
    private void init() {
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 0;
        window.setAttributes(lp);
    }

    /**
     * Each row shows the inside name over the community name. The check icon and the row
     * background both follow the bean's select flag, so the adapter only has to redraw after the
     * flags change.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAdress.setLayoutManager(layoutManager);
        recyclerAdress.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(this, 12), 0, 0, 0));
        // The adapter needs a non-null list even before setFilter first fills it.
        if (list == null) {
            list = new ArrayList<>();
        }
        adressAdapter = new BaseQuickAdapter<HouseDataBean>(this, R.layout.item_change_house, list) {

            @Override
            public void convert(BaseViewHolder helper, HouseDataBean item) {
                helper.setText(R.id.tv_adress, item.getCommunityInsideName());
                helper.setText(R.id.tv_sub_adress, item.getCommunityName());
                boolean isSelect = item.isSelect();
                helper.setImage(R.id.iv_check, isSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect);
                helper.setBackgroundDrable(R.id.re_layout, getDrawable(isSelect ? R.drawable.shape_6ed_273_corners_6_stroke : R.drawable.shape_bg_add_item));
            }
        };
        recyclerAdress.setAdapter(adressAdapter);
        // A tap updates the select flags and then redraws every row, because the previously
        // selected row also changes.
        adressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setAdressData(position);
                adressAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Makes the tapped row the only selected one, or deselects it if it was already selected. For
     * example, with rows [A selected, B] and a tap on B, the result is [A off, B on] and
     * selectAdressBean becomes B. Tapping B again turns it off but leaves selectAdressBean on B.
     */
    private void setAdressData(int pos) {
        for (HouseDataBean hb : list) {
            if (pos == list.indexOf(hb)) {
                hb.setSelect(!hb.isSelect());
                if (hb.isSelect()) {
                    selectAdressBean = hb;
                }
            } else {
                hb.setSelect(false);
            }
        }
    }

    /**
     * Passes the chosen house as "adress" and, when a detail has loaded, a copy of six activity
     * fields as "data". The copy is rebuilt on every call, so it always reflects the current
     * mBean.
     */
    private void startToInfo(){
        Intent it = new Intent(this, SignUpInfoActivity.class);
        it.putExtra("adress", selectAdressBean);
        if (mBean!=null){
            mBeans = new DoingDateBean();
            mBeans.activityCode = mBean.activityCode;
            mBeans.activityCondition = mBean.activityCondition;
            mBeans.activityPic = mBean.activityPic;
            mBeans.activityName = mBean.activityName;
            mBeans.activityTime = mBean.activityTime;
            mBeans.activityAddress = mBean.activityAddress;
            it.putExtra("data", mBeans);
        }

        startActivity(it);
    }

    /**
     * Requests the user's certified houses through the shared GetCertificationHouseListUtil
     * singleton. The response string is delivered to setUIData through the callback set here.
     */
    private void getAdressData() {
        GetCertificationHouseListUtil.getInstance().getData(this, TAG);
        GetCertificationHouseListUtil.getInstance().setMyCallBack(new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                setUIData(response);
            }
        });
    }

    /**
     * Handles the house-list response. A failure shows either the token refresh dialog or the
     * server message. On success, pmcPasses is parsed and routed by condition. Any exception
     * during parsing or routing is reported to UMCrash and the loading dialog is hidden.
     */
    private void setUIData(String response){
        if (!TextUtils.isEmpty(response)) {
            try{
                // A missing or non-numeric success field throws here and lands in the catch below.
                int suc = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                if (suc == 0) {
                    String result_code = JsonUtils.getFieldValue(response, "errorCode");
                    if ("token_expired".equals(result_code)) {
                        AlertUtil.showRefreshDialog();
                    }else{
                        String msg = JsonUtils.getFieldValue(response, "errorMsg");
                        fail(msg);
                    }

                }else if (suc == 1){
                    String data = JsonUtils.getFieldValue(response, "data");
                    if (!TextUtils.isEmpty(data)){
                        String pmcProcesses = JsonUtils.getFieldValue(data, "pmcProcesses");
                        String pmcPasses = JsonUtils.getFieldValue(data, "pmcPasses");
                        if (!TextUtils.isEmpty(pmcProcesses)){

                        }
                        if (!TextUtils.isEmpty(pmcPasses) && pmcPasses != null){
                            // pmcPasses is the JSON array of the user's houses, parsed into
                            // HouseDataBean objects.
                            List<HouseDataBean> lists = JsonUtils.parseJsonToList(pmcPasses, new TypeToken<List<HouseDataBean>>(){}.getType());
                            if (lists!= null && lists.size()>0 ){
                                // Condition 0 keeps only houses whose authType is owner. With none
                                // left the user is prompted to certify, and otherwise the picker
                                // opens.
                                if (condition == 0 ){
                                    setFilter(lists, 1);
                                    if (list.size()>0){
                                        initAdressDialog();
                                        adressAdapter.setNewData(list);
                                    }else{
                                        showDialog("本次活动仅支持业主参与，您可添加房屋进行认证");
                                    }
                                }else if (condition == 1 ){
                                    // A single house needs no picker and is used directly, even if
                                    // it belongs to another community.
                                    if (lists.size() ==1){
                                        selectAdressBean = lists.get(0);
                                        startToInfo();
                                    }else{
                                        // Example: houses A and C are in the stored community X
                                        // and B is in Y. The list becomes [A, C] with A
                                        // preselected (unless C arrives already flagged), so the
                                        // picker opens. If no house matches, every house is
                                        // offered instead, with the first preselected.
                                        setFilter(lists, 0);
                                        // No house in the stored community: offer all of them.
                                        if (list.isEmpty()){
                                            list.addAll(lists);
                                            list.get(0).setSelect(true);
                                            selectAdressBean = list.get(0);
                                        }
                                        // Exactly one candidate left after filtering skips the
                                        // picker.
                                        if (list.size()==1){
                                            startToInfo();
                                        }else{
                                            initAdressDialog();
                                            adressAdapter.setNewData(list);
                                        }
                                    }
                                }
                            }else{
                                // An empty or absent house list prompts certification, with a
                                // message that depends on whether owners only (0) or any bound
                                // house (1) may join.
                                if (condition == 0 ){
                                    showDialog("本次活动仅支持业主参与，您可添加房屋进行认证");
                                }
                                else if (condition == 1 ){
                                    showDialog("本次活动报名人仅支持绑定房屋用户，您可添加房屋进行认证");
                                }
                            }
                        }

                    }

                }
            }catch (Exception e){
                // Report path for malformed responses. The loading dialog is hidden here since no
                // other branch reaches it after an exception.
                UMCrash.generateCustomLog(e, "UmengException");
                Log.d("", "");
                hideLoadingDialog();
            }

        }
    }

    /**
     * Rebuilds the shared list from lists in place. Type 1 keeps houses whose authType is owner;
     * any other type keeps houses whose community code equals the stored communityCode preference.
     * A house already flagged as selected by the server becomes selectAdressBean (the last one
     * wins if several are flagged). Otherwise the first kept house is selected. An empty result
     * leaves selectAdressBean unchanged.
     */
    private void setFilter(List<HouseDataBean> lists, int type) {

        boolean isChoose = false;
        // The same list object is cleared rather than replaced, so any adapter created from it
        // keeps pointing at the current data.
        if (type == 1){
            if (list == null){
                list = new ArrayList<>();
            }else{
                list.clear();
            }
            for(HouseDataBean bean: lists){
                if ("owner".equals(bean.getAuthType())){
                    list.add(bean);
                    if (bean.isSelect()){
                        isChoose = true;
                        selectAdressBean = bean;
                    }
                }
            }
            // Guarantees exactly one visible selection whenever the filtered list has entries.
            if (list.size()>0 && !isChoose) {
                list.get(0).setSelect(true);
                selectAdressBean = list.get(0);
            }
        }else{
            if (list == null){
                list = new ArrayList<>();
            }else{
                list.clear();
            }

            // Community the user has stored. Only houses in it are offered on the non-owner path.
            String communityCode  = SharedPreferencesUtil.getString(this, "communityCode");

            for(HouseDataBean bean: lists){
                if (bean.getCommunityCode().equals(communityCode)){
                    list.add(bean);
                    if (bean.isSelect()){
                        isChoose = true;
                        selectAdressBean = bean;
                    }
                }
            }
            if (list.size()>0 && !isChoose) {
                list.get(0).setSelect(true);
                selectAdressBean = list.get(0);
            }
        }


    }

    /**
     * Loads the activity detail for mCode behind a loading dialog. The dialog is hidden on both
     * error and response, and only a success value of 1 with non-empty data reaches setData.
     */
    private void getData(){
        showLoadingDialog("");
        String url = ApiUtil.get_activitydetail + "?activityCode=" + mCode;
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("","e:"+ e.getMessage());
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if (!TextUtils.isEmpty(response)) {
                            int suc = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (suc == 0) {
                                String result_code = JsonUtils.getFieldValue(response, "errorCode");
                                // An expired token opens the refresh dialog. Other failures leave
                                // the page as it was.
                                if ("token_expired".equals(result_code)) {
                                    AlertUtil.showRefreshDialog();
                                }
                            }else if (suc == 1){
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)){
                                    // Parsing into DoingDateBean happens only for non-empty data,
                                    // so setData sees null only if the parser itself returns null.
                                    DoingDateBean bean = JsonUtils.parseJsonToBean(data, DoingDateBean.class);
                                    setData(bean);
                                }

                            }
                        }
                    }

                });
    }

    /**
     * Renders one detail and recomputes status and condition, the fields onClick relies on. A bean
     * without activityPic is treated as unusable, and nothing changes, including status.
     */
    private void setData(DoingDateBean bean) {
        if (bean == null){
            return;
        }
        if (bean.activityPic == null){
            return;
        }
        // status is cleared before the branches, so a refresh after sign-up closes disables the
        // button again.
        status = 0;
        mBean = bean;
        setImageView(ivbg, bean.activityPic, 0);
        setImageView(ivImage, bean.activityPic, DisplayUtil.dip2px(3f));
        tvContent.setText(bean.activityName);

        // Defaults for the status label and its background, used as is when activeStatus is 0 or
        // matches no branch.
        String btn_text = getString(R.string.none_start);
        Drawable drawable = getDrawable(R.drawable.shape_bg_474747);
        // activeStatus 1: the activity is running. Registration 0 enables sign-up. Registration 1
        // shows the signed-up text in orange outline. Registration 2 or 3 shows a grey closed or
        // full state, with 3 overriding the text set for 2.
        if (bean.activeStatus == 1){
            btn_text = getString(R.string.doing_t);
            drawable = getDrawable(R.drawable.shape_bg_ff7d41);
            if (bean.registrationStatus == 0){
                status = 1;
                tvsure.setText(getString(R.string.start_text));
                tvsure.setTextColor(getColor(R.color.white));
                tvsure.setBackground(getDrawable(R.drawable.shape_bg_273_d41));
            }else if (bean.registrationStatus == 1){
                tvsure.setText(getString(R.string.signup_text));
                tvsure.setTextColor(getColor(R.color.color_FF7D41));
                setBackground(tvsure, getColor(R.color.white), DisplayUtil.dip2px(20f), getColor(R.color.color_FF7D41));
            }else if (bean.registrationStatus == 2 || bean.registrationStatus == 3){
                tvsure.setText(getString(R.string.end_text_));
                if (bean.registrationStatus == 3){
                    tvsure.setText(getString(R.string.over_text));
                }
                tvsure.setTextColor(getColor(R.color.grey_666666));
                setBackground(tvsure, getColor(R.color.white), DisplayUtil.dip2px(20f), getColor(R.color.grey_D1D2D5));
            }

        }else if (bean.activeStatus == 2){
            btn_text = getString(R.string.end_text);
            tvsure.setText(btn_text);
            tvsure.setTextColor(getColor(R.color.grey_666666));
            setBackground(tvsure, getColor(R.color.white), DisplayUtil.dip2px(20f), getColor(R.color.grey_D1D2D5));
        }else if (bean.activeStatus == 0){
            tvsure.setTextColor(getColor(R.color.text_999999));
            setBackground(tvsure, getColor(R.color.grey_F3F3F3), DisplayUtil.dip2px(20f), getColor(R.color.grey_F3F3F3));

            String sure_text = btn_text;
            // With registration 0, sign-up is enabled only when both enroll times are present and
            // DateUtil.isInTime accepts them. If isAfterTime holds for enrollEndTime the closed
            // text is shown, and otherwise the not-started text stays.
            if (bean.registrationStatus == 0){
                if (bean.enrollStartTime!= null && bean.enrollEndTime != null){
                    if (DateUtil.isInTime(bean.enrollStartTime, bean.enrollEndTime, DateUtil.FORMAT_YMDHM_ )){
                        status = 1;
                        sure_text = getString(R.string.start_text);
                        tvsure.setTextColor(getColor(R.color.white));
                        tvsure.setBackground(getDrawable(R.drawable.shape_bg_273_d41));
                    }else if (DateUtil.isAfterTime(bean.enrollEndTime, DateUtil.FORMAT_YMDHM_)){
                        sure_text = getString(R.string.end_text_);
                        tvsure.setTextColor(getColor(R.color.grey_666666));
                        setBackground(tvsure, getColor(R.color.white), DisplayUtil.dip2px(20f), getColor(R.color.grey_D1D2D5));
                    }
                }
            }else if (bean.registrationStatus == 1){
                sure_text = getString(R.string.signup_text);
                tvsure.setTextColor(getColor(R.color.color_FF7D41));
                setBackground(tvsure, getColor(R.color.white), DisplayUtil.dip2px(20f), getColor(R.color.color_FF7D41));
            }else if (bean.registrationStatus == 2 || bean.registrationStatus == 3){
                sure_text = getString(R.string.end_text_);
                if (bean.registrationStatus == 3){
                    sure_text = getString(R.string.over_text);
                }
                tvsure.setTextColor(getColor(R.color.grey_666666));
                setBackground(tvsure, getColor(R.color.white), DisplayUtil.dip2px(20f), getColor(R.color.grey_D1D2D5));
            }

            // Set once after the branches so each branch only has to pick sure_text.
            tvsure.setText(sure_text);
        }
        tvStatus.setText(btn_text);
        tvStatus.setBackground(drawable);

        tvEndDate.setText(bean.enrollTime);
        tvDate.setText(bean.activityTime);
        tvAdress.setText(bean.activityAddress);
        // The description HTML is wrapped by StringUtils.getHtmlData and loaded with a null base
        // URL and UTF-8 encoding.
        webView.loadDataWithBaseURL(null,
                StringUtils.getHtmlData(bean.activityDescribe,0), "text/html", "utf-8", null);
        String tag_text = "";
        // condition is saved here because onClick and setUIData branch on it after rendering.
        condition = bean.activityCondition;
        if (bean.activityCondition == 0) {
            tag_text = tag_text + "仅业主参与｜";
        }else if (bean.activityCondition == 1){
            tag_text = tag_text + "绑定房屋用户可参与｜";
        }else if (bean.activityCondition == 2){
            tag_text = tag_text + "所有用户可参与｜";
        }
        // Each tag part ends with a full-width bar. For example, condition 2 with
        // activityHouseMaximum 3 yields two parts, and the substring below strips the final bar so
        // the parts are joined by one bar.
        if (bean.activityHouseMaximum > 0 ){
            tag_text = tag_text + "每户限" + bean.activityHouseMaximum +"人｜";
        }

        if (!TextUtils.isEmpty(tag_text)){
            tag_text = tag_text.substring(0, tag_text.length()-1);
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag_text);
        }else{
            tvTag.setVisibility(View.GONE);
        }


        String person_text = "";
        // 0 shows the unlimited-places label and a positive value shows the limit. A negative
        // maximum leaves the text empty, which hides the banner.
        if (bean.activityMaximum == 0){
            person_text = "不限名额";
        }else if (bean.activityMaximum > 0){
            person_text = "限" + bean.activityMaximum + "个名额";
        }

        if (!TextUtils.isEmpty(person_text)){
            llWaring.setVisibility(View.VISIBLE);
            tvWar.setText(person_text);
        }else{
            llWaring.setVisibility(View.GONE);
        }

    }

    /**
     * Draws a rounded rectangle with a fill, a corner radius in pixels and a 0.5 dp stroke.
     * Callers pass dip2px(20f) as the radius for the pill-shaped button states.
     */
    private void setBackground(TextView tv, int bgColor, int  cornerRadius, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        //此处为矩形
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        //设置渐变样式
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        //设置四个角的弧度
        gradientDrawable.setCornerRadius(cornerRadius);
        //设置背景色
        gradientDrawable.setColor(bgColor);
        //设置边框粗细，颜色
        gradientDrawable.setStroke(DisplayUtil.dip2px(0.5f), strokeColor);

        tv.setBackground(gradientDrawable);
    }

    /**
     * Positive radius: a center-cropped, rounded image with an error placeholder (used for the
     * cover). Zero radius: a shrunk, blurred copy (used for the header background).
     */
    private void setImageView(ImageView iv, String url, int radius) {
        if (radius > 0){
            RequestOptions options = new RequestOptions()
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)));
            Glide.with(this)
                    .load(url).error(R.mipmap.servce_icon_error)
                    .apply(options)
                    .into(iv);
        }else{
            // The bitmap path has no error placeholder, so a failed load leaves the view
            // unchanged.
            Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Matrix matrix = new Matrix();
                    // Example: a 1000x600 cover becomes a 140x84 bitmap before blurring, since
                    // each side is multiplied by 0.14.
                    matrix.postScale(0.14f, 0.14f); /*长和宽缩小的比例*/
                    Bitmap resizeBmp = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                    // ImageUtil.rsBlur runs on the shrunk bitmap, so the blur works on far fewer
                    // pixels than the original.
                    Bitmap bitmap = ImageUtil.rsBlur(DoingDetailActivity.this, resizeBmp, 0);
                    iv.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so both branches may touch views and start requests directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer code) {
        Log.d(TAG, "onEvent code=" + code);
        // 1 reloads the detail, for example after a sign-up elsewhere, and marks the page changed
        // so leaving it posts 0.
        if (code == 1) {
            getData();
            mChange = true;
            return;
        }
        // 2 re-checks the newly stored community against this activity. An empty preference skips
        // the check, leaving error as it was.
        if (code == 2){
            String communityCode  = SharedPreferencesUtil.getString(this, "communitycodenew");
            if (!TextUtils.isEmpty(communityCode)){
                getInComm(communityCode);
            }

        }
    }

    /**
     * Asks whether the newly chosen community blocks this activity. When flag is "true", the
     * server message is stored in error; any other flag clears it, so the sign-up button shows
     * that message only while the last checked community blocks the activity.
     */
    private void getInComm(String communityCode){
        // The request carries type 1, the current activity code and an empty cityCode.
        String url = ApiUtil.get_inComm + "?communityCode=" + communityCode + "&type=" + 1 + "&code="+ mCode + "&cityCode=";
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("","e:"+ e.getMessage());
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if (!TextUtils.isEmpty(response)) {
                            int suc = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (suc == 0) {
                                String result_code = JsonUtils.getFieldValue(response, "errorCode");
                                if ("token_expired".equals(result_code)) {
                                    AlertUtil.showRefreshDialog();
                                }
                            }else if (suc == 1){
                                String data = JsonUtils.getFieldValue(response, "data");
                                String flag = JsonUtils.getFieldValue(data, "flag");
                                // Only the exact string true stores the message. Any other flag,
                                // including a missing one, clears error and re-enables the sign-up
                                // path.
                                if ("true".equals(flag)){
                                    error = JsonUtils.getFieldValue(data, "errorMessage");
                                }else{
                                    error = null;
                                }

                            }
                        }
                    }

                });

    }
}
