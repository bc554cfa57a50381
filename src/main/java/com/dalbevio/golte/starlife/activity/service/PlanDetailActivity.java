/*
 * Shows the detail screen of one service package and lets the user put an order together around
 * it. getData posts the package code with the chosen address or the stored city code, and setData
 * fills the banner, the price, the image or inventory tab and the horizontal list of recommended
 * packages. Single items picked in AllOrSingleSelectActivity (mDetailedList), toggled recommended
 * packages (mList) and the shown package itself (mFristbean) are merged by getSelectList into the
 * lists sent to the time dialog and the pre-order request. postSum reprices the bottom bar after
 * each change. getDecide checks each newly chosen address and sets mChangeAdress, which gates the
 * pickers, the order button and the recommended toggles.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.IMWebViewActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StatusBarUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.banner.Banner;
import com.dalbevio.golte.starlife.util.banner.listener.OnBannerListener;
import com.dalbevio.golte.starlife.util.dialog.SelectOneDateDialog;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.entry.BaseDateBean;
import com.dalbevio.golte.starlife.util.entry.DetailedBean;
import com.dalbevio.golte.starlife.util.entry.GoodsCraftVO;
import com.dalbevio.golte.starlife.util.entry.PlanDetailBean;
import com.dalbevio.golte.starlife.util.entry.PreOrderBean;
import com.dalbevio.golte.starlife.util.entry.post.PostDetailBean;
import com.dalbevio.golte.starlife.util.entry.post.PostSumPriceBean;
import com.dalbevio.golte.starlife.util.glide.GlideImageLoader;
import com.dalbevio.golte.starlife.util.manager.GetDoorServiceUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.serviceview.ServiceListViewLayout;
import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the touch listener that lets the floating
 * frameIM button be dragged.
 */
public class PlanDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_statusbar)
    View statuBar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_sub_content)
    TextView tvSub;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tv_price_)
    TextView tvPriceBottom;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.ll_addview)
    LinearLayout llAddView;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_list)
    TextView tvList;
    @BindView(R.id.v_line0)
    View line0;
    @BindView(R.id.v_line1)
    View line1;
    @BindView(R.id.re_introduce)
    RelativeLayout reIntroduce;
    @BindView(R.id.re_list)
    RelativeLayout reList;
    @BindView(R.id.ll_look)
    LinearLayout llLook;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.tv_footer)
    TextView tvfooter;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private static final String TAG = "PlanDetailActivity";
    @BindView(R.id.fl_bulter)
    FrameLayout frameIM;
    @BindView(R.id.re_adress)
    RelativeLayout reAdress;
    @BindView(R.id.re_time)
    RelativeLayout reTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_recommed)
    LinearLayout llRecommend;

    /**
     * Read from the "from" extra in initView; 1 means this screen was opened from a recommended
     * item of another instance, which hides address, order and look controls and shows only the
     * add/cancel toggle.
     */
    int mfrom;
    /**
     * 0 while the image introduction tab is shown, 1 while the inventory list tab is shown;
     * setData rebuilds whichever tab this names.
     */
    int mCurrent = 0;
    /**
     * URL of the attachment with attachPosition 1, copied into mFristbean.attachUrl so the shown
     * package carries a thumbnail like the recommended ones.
     */
    String mUrl;
    String goodsCode;
    /**
     * Selection state passed in by the opening instance; the add button returns its negation.
     */
    boolean mSelect;
    /**
     * Single items returned by the picker on request 1000; stays null until then, and only entries
     * whose select flag is set count as chosen.
     */
    List<DetailedBean> mDetailedList;
    /**
     * The shown package in DetailedBean form, reused across reloads; getSelectList always puts it
     * first in mSelectPgkList, and the 1003 result drops index 0 relying on that.
     */
    DetailedBean mFristbean;
    /**
     * Backing list of the recommended adapter, created once in iniRecommend and later only cleared
     * and refilled, so the adapter keeps the same instance.
     */
    List<PlanDetailBean.RecommendGoodsList> mList;
    BaseQuickAdapter<PlanDetailBean.RecommendGoodsList> adapter;
    AdressBean mAdressbean;
    List<PlanDetailBean.GoodsPackageVos> goodsPackageVosList;
    /**
     * Set only by setList, so it stays null until the inventory tab has been shown once.
     */
    ServiceListViewLayout layout;
    /**
     * Attachment URLs with attachPosition 3, drawn one per ImageView in the introduction tab.
     */
    List<String> imgList;
    /**
     * Status bar height plus 44: the scroll distance over which the top bar fades from transparent
     * to opaque white.
     */
    int headerHeight;

    int duration;
    int minheight;
    /**
     * Last raw touch position, updated on each event so every move step only adds the distance
     * since the previous event.
     */
    private int x;
    private int y;
    /**
     * Set once a move of at least one pixel happens; onTouch returns it so a drag is consumed
     * while a plain tap still reaches the click handler.
     */
    boolean isMove;
    /**
     * Screen bounds that clamp the dragged button.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Kept so a second tap on the time row does not open another dialog while one is showing.
     */
    SelectOneDateDialog Datedialog;
    boolean isDelete = false;
    /**
     * Chosen "date slot" string; empty means no time chosen, and it is cleared again when the
     * confirmation screen returns OK.
     */
    String mDate = "";
    /**
     * False after getDecide reports the address cannot be served; while false the pickers,
     * ordering and recommended toggles only show a hint.
     */
    boolean mChangeAdress = true;

    /**
     * Blocks a second pre-order request while one is running; cleared by both network callbacks
     * and by onRestart.
     */
    boolean isRequest = false;
    /**
     * Price handed back by the time dialog, sent as busyPrice when present.
     */
    String mPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_plan);
        // Views must be bound before initView touches them.
        ButterKnife.bind(this);
        // Registration pairs with the unregister in onDestroy; it lets onEvent receive goods codes
        // posted as plain String events.
        EventBus.getDefault().register(this);
        // initView reads the intent extras, so it must run before the mfrom check below.
        initView();
        String adress = SharedPreferencesUtil.getString(this, "CityAdress");
        String changecityadress = SharedPreferencesUtil.getString(this, "changecityadress");
        // An address chosen on this screen earlier ("changecityadress") wins over the default city
        // address.
        if (TextUtils.isEmpty(changecityadress)) {
            mAdressbean = JsonUtils.parseJsonToBean(adress, AdressBean.class);
        } else {
            mAdressbean = JsonUtils.parseJsonToBean(changecityadress, AdressBean.class);
        }
        // Nested instances (mfrom 1) hide the address row, so they skip filling it.
        if (mfrom == 0) {
            if (mAdressbean != null) {
                // The shown text is the address followed directly by the house number, with no
                // separator.
                String ads = mAdressbean.getAddress() + mAdressbean.getHouseNumber();
                setText(tvAdress,ads);
            }
        }
        // mList must exist before getData, because setData clears and refills it.
        iniRecommend();
        // Cached for the drag clamp in onTouch.
        screenWidth = Tools.getScreenWidth(this);
        screenHeight = Tools.getScreenHeight(this);
        getData();

    }


    /**
     * Draws under a transparent status bar with dark icons; setbar then reserves the status bar
     * height with the placeholder view.
     */
    private void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);
    }

    private void setbar() {
        // The placeholder view is sized to the real status bar height so the top bar content sits
        // below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statuBar.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        statuBar.setLayoutParams(layoutParams);

        minheight = StatusBarUtil.getStatusBarHeight(this);
        // For example, a 72 px status bar gives headerHeight 116, the scrollY at which the bar
        // becomes fully opaque.
        headerHeight =  minheight+ 44;
        Log.e(TAG, "headerHeight=" + headerHeight + ",minheight=" + minheight);
        llBar.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    protected void onRestart() {
        // Coming back from another screen (for example the confirmation screen) drops any loading
        // dialog and reopens the order button.
        super.onRestart();
        hideLoadingDialog();
        isRequest = false;
    }

    private void initView() {
        setbar();

        reIntroduce.setOnClickListener(this);
        reList.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvfooter.setOnClickListener(this);
        frameIM.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        tvAdress.setOnClickListener(this);
        tvLook.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        frameIM.setOnTouchListener(this);
        reTime.setOnClickListener(this);
        tvAdd.setVisibility(View.GONE);
        // Fades the top bar with scroll position: at scrollY 0 it is transparent and the title is
        // hidden; with headerHeight 116 and scrollY 58 the scale is 0.5 and alpha 127; past
        // headerHeight it is opaque white and the title shows.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY <= 0) {
                llBar.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
                tvTitle.setVisibility(View.GONE);
            } else if (scrollY > 0 && scrollY <= headerHeight) {
                float scale = (float) scrollY / headerHeight;
                float alpha = 255 * scale;
                llBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(getColor(R.color.text_333333));
                llBar.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
            }
        });
        Intent intent = getIntent();
        // goodscode identifies the package to load; nested instances receive it from a recommended
        // item click.
        goodsCode = intent.getStringExtra("goodscode");
        mfrom = intent.getIntExtra("from", 0);
        mSelect = intent.getBooleanExtra("select", false);
        // With mfrom 1 the screen becomes a preview: no look link, order button or address row,
        // only the add/cancel toggle.
        llLook.setVisibility(mfrom == 1 ? View.GONE : View.VISIBLE);
        tvOrder.setVisibility(mfrom == 1 ? View.GONE : View.VISIBLE);
        tvAdd.setVisibility(mfrom == 1 ? View.VISIBLE : View.GONE);
        reAdress.setVisibility(mfrom == 1 ? View.GONE : View.VISIBLE);
        if (mfrom == 1) {
            // The toggle text and style reflect the incoming state, so an already-selected package
            // shows the cancel variant.
            int addtext = mSelect ? R.string.cancel_add : R.string.add_text_;
            tvAdd.setText(getString(addtext));
            tvAdd.setTextColor(getColor(mSelect ? R.color.color_FF7D41 : R.color.white));
            tvAdd.setBackground(getDrawable(mSelect ? R.drawable.bg_service_look : R.drawable.shape_bg_273_d41));
        }

    }

    /**
     * Rebuilds the introduction tab: removes whatever tab content was there and adds one
     * full-width ImageView per URL in imgList, which setData fills.
     */
    private void setImageList() {
        tvfooter.setVisibility(View.GONE);
        llAddView.removeAllViews();
        for (String url : imgList) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            setImageView(imageView, url);
            llAddView.addView(imageView);

        }
    }

    private void setImageView(ImageView imageView, String url) {
        // Glide loads each image asynchronously and shows the error icon if the load fails.
        Glide.with(this).load(url).error(R.mipmap.servce_icon_error).into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Switching tabs records the choice in mCurrent so a later setData reload redraws the
            // same tab.
            case R.id.re_introduce:
                mCurrent = 0;
                setImageList();
                delay();
                break;
            case R.id.re_list:
                mCurrent = 1;
                setList();
                delay();
                break;
            // Opens the single-item picker in mode 0 with the location codes of the current
            // address, or the stored city code when none is set, passing the current mDetailedList
            // so earlier picks come back pre-selected.
            case R.id.tv_footer:
                if (!mChangeAdress) {
                    fail(getString(R.string.adress_tips));
                    return;
                }
                Intent intent = new Intent(this, AllOrSingleSelectActivity.class);
                intent.putExtra("from", 0);
                if (mAdressbean != null) {
                    intent.putExtra("areacode", mAdressbean.getAddressCoordinate());
                    intent.putExtra("citycode", mAdressbean.getSubRgCode());
                } else {
                    String code = SharedPreferencesUtil.getString(this, "Locationcode");
                    intent.putExtra("citycode",code);
                }
                intent.putExtra("data", (Serializable) mDetailedList);
                startActivityForResult(intent, 1000);
                break;
            // Opens the picker in mode 1 with the current combined selection; the "data" list
            // starts with mFristbean, which the 1003 branch removes again.
            case R.id.ll_look:
            case R.id.tv_look:
                if (!mChangeAdress) {
                    fail(getString(R.string.adress_tips));
                    return;
                }
                Intent intent1 = new Intent(this, AllOrSingleSelectActivity.class);
                intent1.putExtra("from", 1);
                getSelectList();
                intent1.putExtra("single", (Serializable) mSelectSingleList);
                intent1.putExtra("data", (Serializable) mSelectPgkList);
                startActivityForResult(intent1, 1003);
                break;
            // Ordering needs, in this order: no request in flight, no rapid double tap, a servable
            // address, an address other than the placeholder text and a time other than the
            // placeholder text.
            case R.id.tv_order:
                if (isRequest) {
                    return;
                }
                if (Tools.isFastClick()) {
                    return;
                }
                if (!mChangeAdress) {
                    fail(getString(R.string.adress_tips));
                    return;
                }
                // The address and time rows are checked by comparing their displayed text with the
                // placeholder strings, so setting those placeholders is what marks a value as
                // unset.
                if (TextUtils.equals(getString(R.string.tv_service_one), tvAdress.getText().toString())) {
                    fail(getString(R.string.tv_adress_));
                    return;
                }
                if (TextUtils.equals(getString(R.string.tv_service_thress_), tvTime.getText().toString())) {
                    fail(getString(R.string.tv_service_time_tips));
                    return;
                }
                postPreOrder();
                break;
            // The address list returns its choice on request 1002.
            case R.id.tv_adress:
                Intent adress = new Intent(this, MyAdressActivity.class);
                adress.putExtra("from", 1);
                startActivityForResult(adress, 1002);
                break;
            // Returns the package code and the flipped selection to the opening instance, whose
            // 1001 branch applies it to the matching recommended item.
            case R.id.tv_add:
                Intent result = new Intent();
                result.putExtra("goodcode", goodsCode);
                result.putExtra("select", !mSelect);
                setResult(RESULT_OK, result);
                finish();
                break;
            case R.id.fl_bulter:
                startActivity(new Intent(this, IMWebViewActivity.class));
                break;
            // The time dialog needs an address, since its request carries the address coordinate.
            case R.id.re_time:
                if (mAdressbean == null || TextUtils.equals(getString(R.string.tv_service_one), tvAdress.getText().toString())) {
                    fail(getString(R.string.tv_adress_));
                    return;
                }
                if (Tools.isFastClick()) {
                    return;
                }
                initDateDialog();
                break;
            default:
                break;

        }

    }

    /**
     * Both lists are rebuilt from scratch by getSelectList on each call; they hold the chosen
     * singles and the chosen packages.
     */
    List<DetailedBean> mSelectSingleList;
    List<DetailedBean> mSelectPgkList;

    /**
     * Collects the current selection: mSelectPgkList gets mFristbean first, then each selected
     * recommended package converted to a DetailedBean; mSelectSingleList gets each selected entry
     * of mDetailedList.
     */
    private void getSelectList() {
        if (mSelectSingleList == null) {
            mSelectSingleList = new ArrayList<>();
        }
        if (mSelectPgkList == null) {
            mSelectPgkList = new ArrayList<>();
        }
        mSelectPgkList.clear();
        mSelectSingleList.clear();
        mSelectPgkList.add(mFristbean);
        if (mDetailedList != null) {
            for (DetailedBean detailedBean : mDetailedList) {
                if (detailedBean.select) {
                    mSelectSingleList.add(detailedBean);
                }
            }
        }
        // Only the fields later used by the picker, the dialog and the pre-order request are
        // copied from the recommended item.
        for (PlanDetailBean.RecommendGoodsList list : mList) {
            if (list.select) {
                DetailedBean bean = new DetailedBean();
                bean.attachUrl = list.attachUrl;
                bean.description = list.goodsPackageDescription;
                bean.goodsTitle = list.goodsPackageName;
                bean.basicPrice = list.goodsPackageTotalPrice;
                bean.goodsCode = list.goodsPackageCode;
                bean.duration = list.duration;
                mSelectPgkList.add(bean);
            }
        }
    }


    /**
     * 初始化时间选择和费用弹框
     * <p>
     */
    private void initDateDialog() {
        // Tapping again while the dialog is open does nothing.
        if (Datedialog != null && Datedialog.isShowing()) {
            return;
        }
        // The request body names the address point, one goods entry per chosen single and the
        // codes of all chosen packages, including the shown one.
        BaseDateBean data= new BaseDateBean();
        data.pointCoordinate = mAdressbean.getAddressCoordinate();
        List<BaseDateBean.GoodsCode> codes = new ArrayList<>();
        getSelectList();
        if (mSelectSingleList != null && mSelectSingleList.size() > 0) {
            for (DetailedBean detailedBean : mSelectSingleList) {
                BaseDateBean.GoodsCode code = new BaseDateBean.GoodsCode();
                code.goodsCode = detailedBean.goodsCode;
                // Only the first selected craft option counts: for the unit literal "平米" its num
                // string becomes the size (for example "35.5" gives 35.5), otherwise the size is
                // 1; if no option is selected the entry carries only the goods code.
                for (GoodsCraftVO vo : detailedBean.goodsCraftVoList) {
                    if (!vo.select) {
                        continue;
                    }
                    if("平米".equals(vo.unit)) {
                        code.size = Double.parseDouble(vo.num);

                    }else{
                        code.size = 1d;
                    }
                    code.skuId= vo.skuId;
                    break;
                }
                codes.add(code);
            }
        }
        List<String> packcode = new ArrayList<>();
        if (mSelectPgkList != null && mSelectPgkList.size() > 0) {
            for (DetailedBean detailedBean : mSelectPgkList) {
                packcode.add(detailedBean.goodsCode);
            }
        }
        data.goodsParams = codes;
        data.packageCodes = packcode;
        data.flag = 0;
        // The dialog reports the day, the time slot and a price; both day and slot must be
        // non-empty to be kept, and they are joined with one space for display and for
        // expectDeliveryTime.
        Datedialog = new SelectOneDateDialog(this, data, (dateTime, timeDate, price) -> {
            // 去设置时间和价格
            if (TextUtils.isEmpty(dateTime)||TextUtils.isEmpty(timeDate)) {
                return;
            }
            if (!TextUtils.isEmpty(dateTime) && !TextUtils.isEmpty(timeDate)) {
                mDate = dateTime +" "+timeDate;
                mPrice = price;
                setText(tvTime,mDate);
            } else {
                fail("请选择服务时间段");
            }
        });
        if (Datedialog != null&&!Datedialog.isShowing()) {
            Datedialog.show();
        }
    }
    private void postPreOrder() {
        // Set before anything else so a second tap returns early in onClick until a callback
        // clears it.
        isRequest = true;
        showLoadingDialog("");
        PostDetailBean detailBean = new PostDetailBean();
        detailBean.addrId = mAdressbean.getId();
        // Captured so the response handler can tell whether mAdressbean still refers to the
        // address this request used.
        final int addrId = mAdressbean.getId();
        // Time and price are sent only when the dialog supplied them.
        if (!TextUtils.isEmpty(mDate)) {
            detailBean.expectDeliveryTime = mDate;
        }
        if (!TextUtils.isEmpty(mPrice)) {
            detailBean.busyPrice = mPrice;
        }
        // Each chosen single becomes one sku line: its first selected craft option gives the
        // skuId, and the count is the option's num for the unit literal "平米" or 1 otherwise.
        if (mSelectSingleList != null) {
            List<PostDetailBean.SkuInfo> skus = new ArrayList<>();
            for (DetailedBean detailedBean : mSelectSingleList) {
                PostDetailBean.SkuInfo sku = new PostDetailBean.SkuInfo();
                for (GoodsCraftVO vo : detailedBean.goodsCraftVoList) {
                    if (!vo.select) {
                        continue;
                    }
                    if("平米".equals(vo.unit)) {
                        sku.goodsCount = new BigDecimal(vo.num);

                    }else{
                        sku.goodsCount = new BigDecimal(1);
                    }
                    sku.skuId= vo.skuId;
                    break;
                }
                skus.add(sku);
            }
            detailBean.skuInfos = skus;
        }

        // Every chosen package, the shown one included, is ordered with a count of 1.
        if (mSelectPgkList != null) {
            List<PostDetailBean.PackgeInfo> packgeInfos = new ArrayList<>();
            for (DetailedBean detailedBean : mSelectPgkList) {
                PostDetailBean.PackgeInfo info = new PostDetailBean.PackgeInfo();
                info.goodsCount = 1;
                info.pkgId = detailedBean.goodsCode;
                packgeInfos.add(info);
            }
            detailBean.pkgInfos = packgeInfos;
        }
        // Gson serialises the whole bean as the JSON request body.
        String data = new Gson().toJson(detailBean);
        Log.e(TAG, "data:" + data);
        ((PostStringBuilder) OkHttpUtils.postString()
                .tag(TAG)
                .url(ApiUtil.post_advaceorder))
                .headers(HttpUtils.Instance().getHeaders())
                .content(data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        fail(e.getMessage());
                        isRequest = false;
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isRequest = false;
                        hideLoadingDialog();
                        // An empty body ends quietly, with the flag and loading dialog already
                        // reset.
                        if (TextUtils.isEmpty(response)) return;
                        try {
                            // A missing or non-numeric success field throws into the catch below,
                            // which only sends a crash-report log.
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (success == 0) {
                                String code = JsonUtils.getFieldValue(response, "errorCode");
                                String error = JsonUtils.getFieldValue(response, "errorMsg");
                                Log.e(TAG, "code:" + code + ",error:" + error);
                                // For this error code the stored default and changed addresses are
                                // cleared when their id matches the current one, the address row
                                // goes back to the placeholder and the package is reloaded without
                                // an address.
                                if ("golte-order-app.ERR8002".equals(code)) {
                                    String adress = SharedPreferencesUtil.getString(PlanDetailActivity.this, "CityAdress");
                                    String extraCodes = SharedPreferencesUtil.getString(PlanDetailActivity.this, "changecityadress");
                                    if (!TextUtils.isEmpty(adress)) {
                                        AdressBean bean = JsonUtils.parseJsonToBean(adress, AdressBean.class);
                                        if (bean.getId() == mAdressbean.getId()) {
                                            SharedPreferencesUtil.setString(PlanDetailActivity.this, "CityAdress", "");
                                        }
                                    }
                                    if (!TextUtils.isEmpty(extraCodes)) {
                                        AdressBean bean = JsonUtils.parseJsonToBean(extraCodes, AdressBean.class);
                                        if (bean.getId() == mAdressbean.getId()) {
                                            SharedPreferencesUtil.setString(PlanDetailActivity.this, "changecityadress", "");
                                        }
                                    }
                                    // isDelete is set just before the check, so only the null and
                                    // id tests decide whether the address is dropped.
                                    isDelete = true;
                                    if (mAdressbean != null && isDelete) {
                                        if (addrId == mAdressbean.getId()) {
                                            mAdressbean = null;
                                            tvAdress.setTextColor(getColor(R.color.grey_D1D2D5));
                                            tvAdress.setText(getString(R.string.tv_service_one));
                                            getData();
                                        }
                                    }
                                    fail(error);
                                } else {
                                    isRequest = false;
                                    fail("创建预订单失败！");
                                }
                            } else if (success == 1) {
                                // On success the data object is parsed into a PreOrderBean and
                                // handed to the confirmation screen.
                                String jsonData = JsonUtils.getFieldValue(response, "data");

                                if (!TextUtils.isEmpty(jsonData)) {
                                    PreOrderBean bean = JsonUtils.parseJsonToBean(jsonData, PreOrderBean.class);
                                    if (bean != null) {
                                        toIntent(bean);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e,"UmengException");
                        }

                    }
                });
    }

    /**
     * The confirmation screen returns on request 1005; an OK result there clears the chosen time.
     */
    private void toIntent(PreOrderBean bean) {
        Intent ensureIntent = new Intent(this, ServiceEnsureActivity.class);
        ensureIntent.putExtra("data", bean);
        ensureIntent.putExtra("adress", mAdressbean);
        startActivityForResult(ensureIntent, 1005);
    }

    private void getData() {

        // The body carries the package code plus either the address coordinate and its city code
        // or, with no address, the stored Locationcode alone.
        JSONObject json = new JSONObject();
        try {
            json.put("goodsPackageCode", goodsCode);
            String cityCode = SharedPreferencesUtil.getString(this, "Locationcode");
            if (mAdressbean != null) {
                json.put("pointCoordinate", mAdressbean.getAddressCoordinate());
                json.put("cityCode", mAdressbean.getSubRgCode());
            } else {

                json.put("cityCode", cityCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUtil.get_goodinfo;
        ((PostStringBuilder) OkHttpUtils.postString()
                .tag(TAG)
                .url(url))
                .headers(HttpUtils.Instance().getHeaders())
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only success 1 with a non-empty data object updates the screen; errors
                        // are shown through fail.
                        if (TextUtils.isEmpty(response)) return;
                        try {
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (success == 0) {
                                String error = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(error);
                            } else if (success == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    PlanDetailBean bean = JsonUtils.parseJsonToBean(data, PlanDetailBean.class);
                                    if (bean != null) {
                                        setData(bean);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e,"UmengException");
                            Log.d("", "");
                        }
                    }
                });
    }

    private void setData(PlanDetailBean bean) {
        // Copied from the response, like mFristbean.duration below.
        duration = bean.duration;
        tvTitle.setText(bean.goodsPackageName);
        tvContent.setText(bean.goodsPackageName);
        tvSub.setText(bean.goodsPackageDescription);
        // new BigDecimal(double) rounded half up to two places always yields a decimal point; for
        // example 199.0 becomes "¥199.00".
        Double price = bean.goodsPackageTotalPrice;
        String priceh = "¥" + new
                BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(priceh);
        // For "¥199.00" the index of "." is 4, so the 18 dp span covers "199" while "¥" and ".00"
        // keep the view's own size.
        int index = priceh.indexOf(".");
        // 字体大小为18dp
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
        // 放置spanStr中，更改文本用（注意索引从1开始，为给“￥”留出位置）
        spanStr.setSpan(absoluteSizeSpan, 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spanStr);
        // The bottom bar starts at the base package price; postSum replaces it once the selection
        // changes.
        setTvPriceBottom(priceh, 0);
        // Attachments are sorted by attachPosition: 2 into the banner, 3 into the introduction
        // images, 1 into mUrl; other positions are ignored.
        List<String> urls = new ArrayList<>();
        if (imgList == null) {
            imgList = new ArrayList<>();
        } else {
            imgList.clear();
        }
        for (PlanDetailBean.GoodsPackageAttach attach : bean.goodsPackageAttachResponses) {
            if (attach.attachPosition == 2)
                //套餐详情中设置上面布局的图片List集合
                urls.add(attach.attachUrl);
            else if (attach.attachPosition == 3)
                //套餐详情中下面布局的图片List集合
                imgList.add(attach.attachUrl);
            else if (attach.attachPosition == 1) {
                //套餐列表中的图片
                mUrl = attach.attachUrl;

            }
        }
        setBanner(urls);
        // Redraws the tab last chosen, so a reload after an address change keeps the user on the
        // same tab.
        if (mCurrent == 0) {
            setImageList();
            setAddData();
        } else {
            setList();
        }
        tvTag.setText(bean.goodsPackageCustomizableDescription);
        goodsPackageVosList = bean.comGoodsPackageInventoryVos;
        // The bean is created once and then overwritten on each reload, so references held in the
        // selection lists see the new values.
        if (mFristbean == null) {
            mFristbean = new DetailedBean();
        }
        mFristbean.duration = bean.duration;
        mFristbean.goodsCode = bean.goodsPackageCode;
        mFristbean.basicPrice = bean.goodsPackageTotalPrice;
        mFristbean.goodsTitle = bean.goodsPackageName;
        mFristbean.description = bean.goodsPackageDescription;
        mFristbean.attachUrl = mUrl;
        // Nested instances keep an empty recommended list; the main instance replaces its contents
        // with the packages from this response.
        if (mfrom != 1) {
            mList.clear();
            mList.addAll(bean.goodsPackageResponses);
        }

    }

    /**
     * Applies the same 18 dp span to the bottom price; index is only the fallback end used when
     * the text has no decimal point, and every caller passes a price built with setScale(2), which
     * always has one.
     */
    private void setTvPriceBottom(String price, int index) {
        // For "¥1234.50" the dot is at 5, so the span covers "1234".
        int indexOf = price.indexOf(".");
        if (indexOf > 0) {
            index = indexOf;
        }
        SpannableStringBuilder spanStr = new SpannableStringBuilder(price);
        // 字体大小为18dp
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
        // 放置spanStr中，更改文本用（注意索引从1开始，为给“￥”留出位置）
        spanStr.setSpan(absoluteSizeSpan, 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPriceBottom.setText(spanStr);
    }


    /**
     * Passes only non-empty URLs to the banner, each with an empty title, then starts it with the
     * Glide loader.
     */
    private void setBanner(List<String> mList) {
        List<String> data = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            String url = mList.get(i);
            if (!TextUtils.isEmpty(url)) {
                data.add(url);
                names.add("");
            }
        }

        mBanner
                .setImages(data)
                .setBannerTitles(names)
                .setBannerStyle(4)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if (mList == null || mList.size() == 0) {
                        }
                    }
                })
                .start();
    }

    /**
     * Replaces the tab content with a new inventory view on each call, so layout always refers to
     * the view currently shown.
     */
    private void setList() {
        llAddView.removeAllViews();
        layout = new ServiceListViewLayout(this);
        llAddView.addView(layout);
        if (goodsPackageVosList != null) {
            layout.setListData(goodsPackageVosList);
        }

        // Right after creation the view is given the singles already picked.
        setAddData();

    }

    /**
     * 根据选择的数据设置对应的选中服务
     * <p>
     */
    private void setAddData() {
        // Only entries flagged select are shown as added; with no list the view is cleared with an
        // empty list.
        List<DetailedBean> beans = new ArrayList<>();
        if (mDetailedList != null && mDetailedList.size() > 0) {
            for (DetailedBean detailedBean : mDetailedList) {
                if (detailedBean.select) {
                    beans.add(detailedBean);
                }
            }
        }
        if (layout != null) {
            layout.setAddData(beans);
        }
    }

    private void initBanner(int height) {
    }

    private void setUI() {
    }

    /**
     * Creates mList before any request so setData, getSelectList and postSum can use it without a
     * null check.
     */
    private void iniRecommend() {
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Item spacing comes from DisplayUtil.dip2px(5), converted to pixels for the current
        // screen density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(this, 5), 0, DisplayUtil.dip2px(this, 5)));
        adapter = new BaseQuickAdapter<PlanDetailBean.RecommendGoodsList>(this, R.layout.item_plan_detail_view, mList) {
            @Override
            public void convert(BaseViewHolder holder, PlanDetailBean.RecommendGoodsList data) {
                holder.setImageServiceUrlRound2(R.id.iv_bg, data.attachUrl, 4);
                holder.setText(R.id.tv_tag, data.goodsPackageTag);
                holder.setText(R.id.tv_content, data.goodsPackageName + " | " + data.goodsPackageDescription);
                // String.valueOf(double) keeps Java's default form, so 88.0 shows as "¥88.0"; only
                // the "¥" at index 0 is shrunk to 12 dp.
                String priceh = "¥" + String.valueOf(data.goodsPackageTotalPrice);
                SpannableStringBuilder spanStr = new SpannableStringBuilder(priceh);
                // “￥”的字体大小为12dp
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                spanStr.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tvprice = holder.getView(R.id.tv_price);
                tvprice.setText(spanStr);
                holder.setText(R.id.tv_click, getString(data.select ? R.string.add_text : R.string.add_text_));
                ImageView imageView = holder.getView(R.id.iv_click);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                if (data.select) {
                    params.leftMargin = DisplayUtil.dip2px(25);
                } else {
                    params.leftMargin = DisplayUtil.dip2px(15);
                }
                imageView.setLayoutParams(params);
                holder.setTextColor(R.id.tv_click, data.select ? R.color.white : R.color.text_333333);
                holder.setBackgroundDrable(R.id.re_click, getDrawable(data.select ? R.drawable.bg_7d41_corners_14 : R.drawable.bg_trans_corners_4));
                holder.setBackgroundDrable(R.id.iv_click, getDrawable(data.select ? R.mipmap.reduce_service : R.mipmap.add_service));

            }
        };
        recyclerView.setAdapter(adapter);
        // A tap on the add control toggles the item and reprices; a tap elsewhere on the card
        // opens a nested preview of that package with its current state.
        adapter.setOnItemClickListener((view, postion) -> {
            int cid = view.getId();
            if (!mChangeAdress) {
                fail(getString(R.string.adress_tips));
                return;
            }
            // The position comes from the adapter, so it indexes the same mList the adapter
            // renders.
            PlanDetailBean.RecommendGoodsList data = mList.get(postion);

            if (cid == R.id.re_click || cid == R.id.iv_click) {
                //切换选中状态
                mList.get(postion).select = !data.select;
                adapter.notifyItemChanged(postion);
                postSum();
            } else {
                Intent intent = new Intent(PlanDetailActivity.this, PlanDetailActivity.class);
                intent.putExtra("goodscode", data.goodsPackageCode);
                intent.putExtra("from", 1);
                intent.putExtra("select", data.select);
                // The nested screen answers on request 1001 with the package code and the new
                // state.
                startActivityForResult(intent, 1001);
            }

        });
    }

    private void delay() {
        // A Handler created on the UI thread posts setUI there after 200 ms.
        new Handler().postDelayed(() -> {
            setUI();
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String goodscode) {
        // Removes only the first single whose code matches the posted code, then stops; breaking
        // right after the removal keeps the for-each from continuing over the changed list.
        for (DetailedBean bean : mDetailedList) {
            if (bean.goodsCode.equals(goodscode)) {
                mDetailedList.remove(bean);
                break;
            }
        }
        postSum();
    }

    /**
     * Builds one pricing request from the whole selection and shows the returned total in the
     * bottom bar.
     */
    private void postSum() {
        PostSumPriceBean priceBean = new PostSumPriceBean();
        String cityCode = SharedPreferencesUtil.getString(this, "Locationcode");
        if (mAdressbean == null) {
            priceBean.cityCode = cityCode;
        } else {
            priceBean.pointCoordinate = mAdressbean.getAddressCoordinate();
            priceBean.cityCode = mAdressbean.getSubRgCode();
        }
        List<PostSumPriceBean.SumBean> numberAndTypes = new ArrayList<>();
        // The first entry is always the shown package, typed "goodsPackage" with empty sku and
        // goods codes.
        PostSumPriceBean.SumBean sumBean = new PostSumPriceBean.SumBean();
        sumBean.goodsPackageCodes = goodsCode;
        sumBean.goodType = "goodsPackage";
        sumBean.skuId = "";
        sumBean.goodsCodes = "";
        sumBean.isSquare = 0;
        numberAndTypes.add(sumBean);
        if (mDetailedList != null) {
            for (DetailedBean detailedBean : mDetailedList) {
                if (detailedBean.select) {
                    PostSumPriceBean.SumBean bean = new PostSumPriceBean.SumBean();
                    bean.goodsPackageCodes = "";
                    bean.goodsCodes = detailedBean.goodsCode;
                    bean.goodType = "goods";
                    // For each selected single the first selected craft option decides the entry:
                    // the unit literal "平米" sets isSquare 1 and sends the option's num, any other
                    // unit sets isSquare 0 and num "1"; both carry the option's skuId.
                    for (GoodsCraftVO vo : detailedBean.goodsCraftVoList) {
                        if (!vo.select) {
                            continue;
                        }
                        if (vo.unit.equals("平米")) {
                            bean.isSquare = 1;
                            bean.num = vo.num;
                        } else {
                            bean.isSquare = 0;
                            bean.num = "1";
                        }
                        bean.skuId = vo.skuId;
                        break;
                    }
                    numberAndTypes.add(bean);
                }
            }
        }
        // Each selected recommended package is appended as another "goodsPackage" entry, so
        // selecting two recommended packages with no singles sends three entries.
        if (mList.size() > 0) {
            for (PlanDetailBean.RecommendGoodsList packagelist : mList) {
                if (packagelist.select) {
                    PostSumPriceBean.SumBean bean = new PostSumPriceBean.SumBean();
                    bean.goodsPackageCodes = packagelist.goodsPackageCode;
                    bean.goodType = "goodsPackage";
                    bean.skuId = "";
                    bean.goodsCodes = "";
                    bean.isSquare = 0;
                    numberAndTypes.add(bean);
                }
            }

        }
        priceBean.numberAndTypes = numberAndTypes;
        Log.e(TAG, "data=" + priceBean.toString());
        ((PostStringBuilder) OkHttpUtils.postString()
                .tag(TAG)
                .url(ApiUtil.post_goods_sum))
                .headers(HttpUtils.Instance().getHeaders())
                .content(new Gson().toJson(priceBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed pricing call only logs, leaving the previous bottom price
                        // visible.
                        Log.d("", "e:" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (TextUtils.isEmpty(response)) return;
                        try {
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (success == 0) {
                                String error = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(error);
                            } else if (success == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    Double sumPrice = Double.parseDouble(JsonUtils.getFieldValue(data, "sumPrice"));
                                    // totalTime must parse as an integer; if it does not, the
                                    // catch skips the price update as well.
                                    Integer.parseInt(JsonUtils.getFieldValue(data, "totalTime"));
                                    // The total is shown with two decimals rounded half up, for
                                    // example 257.005 rounded from its exact binary value.
                                    String price = "¥" + new
                                            BigDecimal(sumPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    setTvPriceBottom(price, 0);
                                }
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e,"UmengException");
                            Log.d("", "");
                        }
                    }
                });
    }

    /**
     * Sets the text in the dark colour, then fixes gravity once the view has laid out: one line
     * aligns right, several lines align left.
     */
    private void setText(TextView textView, String adress) {
        textView.setTextColor(getColor(R.color.text_222222));
        textView.setText(adress);
        // post defers the check until after layout, when getLineCount reflects the new text;
        // before that it reports 0 and neither branch applies.
        textView.post(() -> {
            if (textView.getLineCount() == 1) {
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else if (textView.getLineCount() > 1) {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        });
    }

    /**
     * 获取判定接口
     * <p>
     */
    private void getDecide(AdressBean bean) {
        // With no bean the check falls back to the stored house area, house type and city codes
        // and sends an empty coordinate.
        String pointCoordinate = "";
        String houseArea = "";
        String houseType = "";
        String cityCode = "";
        if (bean == null) {
            houseArea = SharedPreferencesUtil.getString(this, "houseareacode");
            houseType = SharedPreferencesUtil.getString(this, "housetypecode");
            cityCode = SharedPreferencesUtil.getString(this, "Locationcode");
        } else {
            pointCoordinate = bean.getAddressCoordinate();
            houseArea = bean.getHouseArea();
            houseType = bean.getHouseType();
            cityCode = bean.getSubRgCode();
        }
        // The callback runs when the check answers; judge is parsed as an integer and 1 means the
        // address can be served.
        GetDoorServiceUtil.getInstance().getDecide(TAG, cityCode, pointCoordinate, goodsCode, 0, houseArea, houseType, judge -> {
            int failta = Integer.parseInt(judge);
            // The new address is adopted and stored as the changed address whichever way the check
            // goes; only the order button style and mChangeAdress reflect the answer.
            mAdressbean = bean;
            if (bean != null) {
                SharedPreferencesUtil.setString(this, "changecityadress", new Gson().toJson(bean));
            }
            // Any chosen time is reset because time slots depend on the address.
            tvTime.setText(getString(R.string.tv_service_thress_));
            tvTime.setTextColor(getColor(R.color.grey_D1D2D5));
            if (failta == 1) {
                mChangeAdress = true;
                tvOrder.setBackground(getDrawable(R.drawable.shape_bg_273_d41));
                // Singles picked for the previous address are dropped once the new address is
                // accepted.
                if (mDetailedList != null&&mDetailedList.size()>0) {
                    mDetailedList.clear();
                }
            } else {
                mChangeAdress = false;
                tvOrder.setBackground(getDrawable(R.drawable.shape_bg_login_btn_));
                fail(getString(R.string.adress_tips_));

            }
            // The package is always reloaded, since its price and recommendations depend on the
            // location.
            getData();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave every selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Returning OK from the confirmation screen resets the time row to its placeholder.
        if (requestCode ==1005) {
            mDate="";
            tvTime.setText(getString(R.string.tv_service_thress_));
            tvTime.setTextColor(getColor(R.color.grey_D1D2D5));
            return;
        }

        if (requestCode == 1000) {
            // The list is replaced as returned and re-priced. Without a service list view, it is not
            // shown.
            mDetailedList = (List<DetailedBean>) data.getSerializableExtra("data");
            if (layout != null) {
                List<DetailedBean> beans = new ArrayList<>();
                for (DetailedBean detailedBean : mDetailedList) {
                    if (detailedBean.select) {
                        beans.add(detailedBean);
                    }
                }
                layout.setAddData(beans);

            }
            // Reprices with the new singles whether or not the inventory tab exists.
            postSum();
        } else if (requestCode == 1001) {
            // Applies the nested preview's answer to the recommended item with the same code; if
            // none matches, postion stays 0 and the first card is refreshed.
            boolean select = data.getBooleanExtra("select", false);
            String goodcode = data.getStringExtra("goodcode");
            int postion = 0;
            for (PlanDetailBean.RecommendGoodsList bean : mList) {
                if (bean.goodsPackageCode.equals(goodcode)) {
                    bean.select = select;
                    postion = mList.indexOf(bean);
                    break;
                }
            }
            adapter.notifyItemChanged(postion);
            postSum();
        } else if (requestCode == 1002) {
            // An address chosen from the address list is shown at once and checked through
            // getDecide, whose answer arrives later.
            AdressBean adressBean = (AdressBean) data.getSerializableExtra("data");
            if (adressBean != null) {
               tvAdress.getText().toString();
               String ads = adressBean.getAddress() + adressBean.getHouseNumber();
                int oldid = -1;
                if (mAdressbean!= null) {
                    oldid =mAdressbean.getId();
                }
                 setText(tvAdress, ads);
                getDecide(adressBean);

            // When the same address id comes back, it is stored and adopted at once instead of
            // waiting for the check.
            if (adressBean.getId() == oldid) {
               SharedPreferencesUtil.setString(this, "changecityadress", new Gson().toJson(adressBean));
                   mAdressbean = adressBean;
                }

            }
            if (mAdressbean == null) {
                return;
            }

            // If both stored addresses are now empty, the address row goes back to the placeholder
            // and the check runs again.
            String adress = SharedPreferencesUtil.getString(this, "CityAdress");
            String extraCodes = SharedPreferencesUtil.getString(this, "changecityadress");
            if (TextUtils.isEmpty(adress) && TextUtils.isEmpty(extraCodes)) {
                mAdressbean = null;
                tvAdress.setTextColor(getColor(R.color.grey_D1D2D5));
                tvAdress.setText(getString(R.string.tv_service_one));
                getDecide(adressBean);
                return;
            }

        } else if (requestCode == 1003) {
            // The picker returns the combined list with mFristbean first; dropping index 0 leaves
            // the picked singles and recommended packages.
            List<DetailedBean> list = (List<DetailedBean>) data.getSerializableExtra("data");
            list.remove(0);
            // All selection flags are cleared first, then set again for each returned code found
            // among the singles or the recommended packages; codes found in neither are ignored.
            if (mList.size() > 0) {
                for (PlanDetailBean.RecommendGoodsList list1 : mList) {
                    list1.select = false;
                }
            }
            if (mDetailedList != null && mDetailedList.size() > 0) {
                for (DetailedBean detailedBean : mDetailedList) {
                    detailedBean.select = false;
                }
            }
            List<DetailedBean> detailedBeans = new ArrayList<>();

            for (DetailedBean detailedBean : list) {
                if (mDetailedList != null) {
                    for (DetailedBean detailedBean1 : mDetailedList) {
                        if (detailedBean1.goodsCode.equals(detailedBean.goodsCode)) {
                            detailedBean1.select = true;
                            detailedBeans.add(detailedBean1);
                            break;
                        }
                    }
                }
                if (mList.size() > 0) {
                    for (PlanDetailBean.RecommendGoodsList list1 : mList) {
                        if (list1.goodsPackageCode.equals(detailedBean.goodsCode)) {
                            list1.select = true;
                            break;
                        }
                    }
                }
            }

            // The inventory view, if shown, gets the singles matched above, and the whole adapter
            // is refreshed because many flags may have changed.
            if (layout != null) {
                layout.setAddData(detailedBeans);
            }
            if (mList.size() > 0) {
                adapter.setNewData(mList);
            }
            postSum();

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                isMove = false;
                break;

            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - x;
                float dy = event.getRawY() - y;
                // A move of at least one pixel on either axis counts as a drag; smaller jitter
                // keeps the touch a tap.
                if (Math.abs(dx) >= 1 || Math.abs(dy) >= 1) {
                    isMove = true;
                }
                int ll = (int) event.getRawX() - x;
                int tt = (int) event.getRawY() - y;
                if (isMove) {
                    int left = ll + v.getLeft();
                    int top = tt + v.getTop();
                    int right = ll + v.getRight();
                    int bottom = tt + v.getBottom();
                    // 限制悬浮按钮不超出屏幕
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                    v.layout(left, top, right, bottom);

                }
                // Storing the new position makes the next move relative to this one rather than to
                // the touch-down point.
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {

                x = (int) event.getRawX();
                y = (int) event.getRawY();
                break;
            }
        }
        // Returning true after a drag consumes the gesture, so only an undragged tap lets the
        // button's click open the chat screen.
        return isMove;
    }
}
