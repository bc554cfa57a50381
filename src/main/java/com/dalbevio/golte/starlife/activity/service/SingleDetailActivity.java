/*
 * Shows one bookable service item and turns the user's choices into a pre-order. onCreate restores
 * a saved address from shared preferences, and getData then fetches the item into mBean and
 * mGoodsList. The spec dialog sets select and num on the shared GoodsCraftVO objects. Its confirm
 * button calls postSum for a price, and setBeans and postPreOrder later read the same flags to
 * build the time-picker and order requests. When the "from" extra is 1, the screen only picks a
 * spec and returns it to the caller through setResult. Otherwise it posts an order and opens a
 * confirmation or web page.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.banner.Banner;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectBottomDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectDateDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectOneDateDialog;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.entry.BaseDateBean;
import com.dalbevio.golte.starlife.util.entry.DetailedBean;
import com.dalbevio.golte.starlife.util.entry.GoodsCraftVO;
import com.dalbevio.golte.starlife.util.entry.PostDetailCardBean;
import com.dalbevio.golte.starlife.util.entry.PreOrderBean;
import com.dalbevio.golte.starlife.util.entry.SingleDetailBean;
import com.dalbevio.golte.starlife.util.entry.post.PostDetailBean;
import com.dalbevio.golte.starlife.util.entry.post.PostSumPriceBean;
import com.dalbevio.golte.starlife.util.glide.GlideImageLoader;
import com.dalbevio.golte.starlife.util.manager.GetDoorServiceUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Handles its own clicks and also acts as the touch listener of the floating chat button so that
 * button can be dragged.
 */
public class SingleDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Used as the OkHttp request tag for every call made here.
     */
    private static final String TAG = "SingleDetailActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.banner)
    Banner mBanner;
    /**
     * Shown only when the item has more than one spec (see setData).
     */
    @BindView(R.id.tv_)
    TextView tv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_price_bottom)
    TextView tvPriceBottom;
    /**
     * Holds the chosen spec text. While it still equals R.string.tv_service_two, onClick, setback
     * and the spec dialog treat the spec as not chosen.
     */
    @BindView(R.id.tv_norms)
    TextView tvnorms;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * While this text equals R.string.tv_service_one, ordering and time picking report that no
     * address is chosen.
     */
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    /**
     * While this text equals R.string.tv_service_thress_, ordering non-"1" goods types is refused
     * because no time is chosen.
     */
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.re_adress)
    RelativeLayout reAdress;
    @BindView(R.id.re_time)
    RelativeLayout reTime;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Floating chat button. A tap opens IMWebViewActivity, and a drag moves it through onTouch.
     */
    @BindView(R.id.fl_bulter)
    FrameLayout frameIM;
    @BindView(R.id.re_norms)
    RelativeLayout reNorms;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ll_leftbottom)
    LinearLayout llLeft;
    @BindView(R.id.v_line0)
    View line0;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Container that setImageList refills with one ImageView per detail image.
     */
    @BindView(R.id.ll_addview)
    LinearLayout llAddView;
    @BindView(R.id.tv_sub_content)
    TextView tvSub;


    @BindView(R.id.re_introduce)
    RelativeLayout reIntroduce;
    Context mContext;
    /**
     * Current service address. When null, requests fall back to the "Locationcode" city code from
     * preferences. setBeans and postPreOrder dereference it directly, so they are only reached
     * after an address is shown.
     */
    AdressBean mAdressbean;


    /**
     * Screen bounds used by onTouch to keep the dragged button on screen.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Last raw touch position. Each MOVE computes its delta from here and then overwrites it, so
     * deltas are incremental.
     */
    private int x;
    private int y;
    /**
     * Set once the finger moves at least one pixel. onTouch returns it, so a drag swallows the
     * click.
     */
    boolean isMove;


    //专有套餐code
    String mGoodsCode;
    //规格信息
    SingleDetailBean mBean;
    //规格列表
    List<GoodsCraftVO> mGoodsList;
    //专有规则选择
    SelectBottomDialog<String> NormsDialog;
    //数量修改弹框
    AlertDialog DialogCount;
    /*******************时间选择 **********/
    SelectDateDialog Datedialog;
    //价格
    String mPrice;
    /**
     * Selected sku id and count. They come in through the intent in picker mode, are updated by
     * the spec dialog's confirm button, and are returned to the caller.
     */
    String mSkuid;
    /**
     * Copied from isEnter(). When true the item is priced per square metre, so the dialog asks for
     * an area and the price gets a "/平米" suffix.
     */
    boolean is;
    /**
     * Lets the spec dialog apply the incoming picker-mode selection only the first time it binds.
     */
    boolean isFrist = true;
    /**
     * Value of the "from" extra. A value of 1 means picker mode (address row hidden, result
     * returned), and 0 means normal ordering.
     */
    int mfrom;
    String num;
    String changeAdress;
    String changeCityCode;
    /**
     * Cleared by getDecide when the server reports the chosen address cannot be served. While
     * false, spec, time and order actions show R.string.adress_tips and stop.
     */
    boolean mChangeAdress = true;
    SelectOneDateDialog oneDateDialog;
    /**
     * One-element list built by setBeans and reused by postPreOrder for the selected sku and
     * count.
     */
    List<DetailedBean> beans;
    /**
     * Error text from the last price check in postSum. While non-empty, the order button refuses
     * to submit.
     */
    String errormsg = "";
    /**
     * Item image shown as the thumbnail in the spec dialog.
     */
    String attachUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the address is shown because it reads mfrom from the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_detail);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        String adress = SharedPreferencesUtil.getString(mContext, "CityAdress");
        String adress_ = SharedPreferencesUtil.getString(mContext, "changecityadress");
        // An address chosen on this screen ("changecityadress") wins over the general saved city
        // address ("CityAdress").
        if (TextUtils.isEmpty(adress_)) {
            mAdressbean = JsonUtils.parseJsonToBean(adress, AdressBean.class);
        } else {
            mAdressbean = JsonUtils.parseJsonToBean(adress_, AdressBean.class);
        }
        // In picker mode the address row is hidden, so its text is not filled in.
        if (mfrom != 1) {
            if (mAdressbean != null) {
                String value = mAdressbean.getAddress() + mAdressbean.getHouseNumber();
                setText(tvAdress, value);
            }
        }
        screenWidth = Tools.getScreenWidth(mContext);
        screenHeight = Tools.getScreenHeight(mContext);


        // Runs after mAdressbean is set so the detail request carries its coordinate and
        // sub-region code.
        getData();
    }

    /**
     * Wires all click listeners, reads the intent extras, and switches the bottom bar between
     * order mode and picker mode.
     */
    private void initView() {
        ivBack.setOnClickListener(this);
        frameIM.setOnClickListener(this);
        reAdress.setOnClickListener(this);
        reNorms.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        reTime.setOnClickListener(this);
        frameIM.setOnTouchListener(this);
        Intent intent = getIntent();
        mfrom = intent.getIntExtra("from", 0);
        reAdress.setVisibility(mfrom == 1 ? View.GONE : View.VISIBLE);
        String tv_order = getString(R.string.order_text);
        // Order button width in dp: 116 normally and 148 in picker mode, converted to pixels by
        // setLayouWidth.
        int layouWidth = 116;
        if (mfrom == 1) {
            tv_order = getString(R.string.add_text_);
            layouWidth = 148;
        }
        tvOrder.setText(tv_order);
        setLayouWidth(layouWidth);
        mGoodsCode = intent.getStringExtra("code");
        if (mfrom == 1) {
            // With "select" true the caller already has a choice for this item. The order button
            // and left panel are hidden, tvAdd is shown, and its click returns select=false.
            boolean isSelect = intent.getBooleanExtra("select", false);
            if (isSelect) {
                String norms = intent.getStringExtra("norms");
                setText(tvnorms, norms);
                mSkuid = intent.getStringExtra("skuid");
                num = intent.getStringExtra("num");
            }
            tvOrder.setVisibility(isSelect ? View.GONE : View.VISIBLE);
            llLeft.setVisibility(isSelect ? View.GONE : View.VISIBLE);
            tvAdd.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        // Clears the loading dialog and the in-flight flag when coming back from a later screen so
        // the order button works again.
        super.onRestart();
        hideLoadingDialog();
        isRequest = false;
    }

    private void setLayouWidth(int layouWidth) {
        // Casts to RelativeLayout.LayoutParams, so tvOrder must stay a direct child of a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvOrder.getLayoutParams();
        params.width = DisplayUtil.dip2px(layouWidth);
        tvOrder.setLayoutParams(params);
    }

    private void setImageList(List<String> servicePhoto) {
        // Cleared first so a second setData call does not append duplicate images.
        llAddView.removeAllViews();
        for (String s : servicePhoto) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            setImageView(imageView, s);
            llAddView.addView(imageView);
        }
    }

    private void setImageView(ImageView imageView, String url) {
        // Loads through Glide bound to this activity and shows servce_icon_error when the load
        // fails.
        Glide.with(this)
                .load(url)
                .error(R.mipmap.servce_icon_error)
                .into(imageView);
    }

    /**
     * Applies the dark "chosen" colour, replacing the grey placeholder colour. The gravity change
     * is posted because getLineCount is only valid after layout. One line is right-aligned, a
     * wrapped value is left-aligned, and a count of 0 leaves the gravity unchanged.
     */
    final void setText(TextView tv, String value) {
        tv.setTextColor(getColor(R.color.text_222222));
        tv.setText(value);
        tv.post(() -> {
            if (tv.getLineCount() == 1) {
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//设置为靠右
            } else if (tv.getLineCount() > 1) {
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//设置为靠左
            }
        });
    }

    /**
     * Fetches the item details. The query carries the address coordinate and sub-region code when
     * an address is known, or only the "Locationcode" city code otherwise.
     */
    private void getData() {
        String ADRESSCODE = SharedPreferencesUtil.getString(mContext, "Locationcode");
        String url;
        if (mAdressbean != null) {
            url = ApiUtil.get_single_goodsinfo
                    + "?goodsCode=" + mGoodsCode
                    + "&pointCoordinate=" + mAdressbean.getAddressCoordinate()
                    + "&cityCode=" + mAdressbean.getSubRgCode();
        } else {
            url = ApiUtil.get_single_goodsinfo
                    + "?goodsCode=" + mGoodsCode + "&cityCode=" + ADRESSCODE;
        }
        GetBuilder builder = OkHttpUtils
                .get()
                .tag(TAG)
                .url(url);

        Map<String, String> headers = HttpUtils.Instance().getHeaders();
        builder.headers(headers);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged, so the screen stays empty with no message.
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    // "success" is read as an integer: 0 shows errorMsg, 1 parses data into
                    // SingleDetailBean. A missing or non-numeric value throws and ends up in the
                    // catch below.
                    int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    if (code == 0) {
                        String msg = JsonUtils.getFieldValue(response, "errorMsg");
                        fail(msg);
                    } else if (code == 1) {
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            SingleDetailBean bean = JsonUtils.parseJsonToBean(data, SingleDetailBean.class);
                            if (bean != null) {
                                setData(bean);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure is sent to UMCrash as a custom log instead of crashing the
                    // screen.
                    UMCrash.generateCustomLog(e, "UmengException");
                }
            }
        });
    }

    //商品不可售时的按钮背景
    private void setbg() {
        // Grey rounded rectangle with a 22 dp corner radius, replacing the order button's normal
        // background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE); // 画框
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DisplayUtil.dip2px(22.0F));// 设置矩形四个圆角的半径
        drawable.setColor(getColor(R.color.grey_D1D2D5));// 内部填充颜色
        tvOrder.setBackground(drawable);
        // The button label becomes the not-for-sale explanation only when the server sent one.
        // Otherwise the earlier label stays.
        if (!TextUtils.isEmpty(mBean.getNotSellExplain())) {
            tvOrder.setText(mBean.getNotSellExplain());
        }
    }

    /**
     * Fills the whole page from the fetched bean and keeps the bean and its spec list for the
     * dialogs and requests. It runs again after every getData call, for example after an address
     * change.
     */
    private void setData(SingleDetailBean mBean) {
        this.mBean = mBean;
        // getIsCanSell()==0 marks the item as not for sale. The button is greyed here, and each
        // action in onClick checks the same flag again.
        if (this.mBean != null && this.mBean.getIsCanSell() == 0) {
            //商品不可售
            setbg();
        }
        List<String> s = mBean.getAttachUrl2();
        setBanner(s);
        tvContent.setText(mBean.getGoodsTitle());
        tvTitle.setText(mBean.getGoodsTitle());
        String type = mBean.getDuration();
        is = mBean.isEnter();
        // The base price string is parsed exactly and rounded to 2 places, half up. For example
        // "88" becomes "88.00" and "12.345" becomes "12.35".
        BigDecimal bigDecimal = new BigDecimal(mBean.getBasicPrice());
        String priceIcon = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        String value;
        if (!is) {
            value = "¥" + priceIcon;
        } else {
            value = "¥" + priceIcon + "/平米";
        }
        List<GoodsCraftVO> list = this.mBean.getGoodsCraftVoList();
        if (list.size() > 1) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(value);
        // The span runs from index 1, just after "¥", to the dot, so only the integer part is
        // drawn at 18 dp. For "¥88.00" the dot is at 3 and "88" is enlarged.
        int num = value.indexOf(".");
        builder.setSpan(new AbsoluteSizeSpan(18, true), 1, num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(builder);
        // The bottom total starts at ¥0.00 until postSum returns a real price. The dot is always
        // present, so the fallback index is not used.
        String value1 = "¥" + 0 + "." + "00";
        setTvPriceBottom(value1, priceIcon.length() + 1);
        tvPriceBottom.setTextColor(getColor(R.color.text_222222));
        // An empty description hides the subtitle row. The text is still set, so it stays hidden
        // even if shown later.
        if (TextUtils.isEmpty(mBean.getDescription())) {
            tvSub.setVisibility(View.GONE);
        }
        tvSub.setText(mBean.getDescription());
        //主体信息
        setImageList(mBean.getAttachUrl3());
        // mGoodsList is set at the end. Until then the spec row's click returns early because the
        // list is null.
        this.mGoodsList = mBean.getGoodsCraftVoList();
        this.attachUrl = mBean.getAttachUrl1();
    }

    /**
     * Builds the banner from the non-empty image URLs. A parallel list of empty titles keeps one
     * title per image.
     */
    private void setBanner(List<String> imgUrls) {
        List<String> image = new ArrayList<>();
        List<String> mTitle = new ArrayList<>();
        for (int i = 0; i < imgUrls.size(); i++) {
            //轮播图 图片封装
            String url = imgUrls.get(i);
            if (!TextUtils.isEmpty(url)) {
                image.add(url);
                mTitle.add("");
            }
        }
        mBanner.setImages(image)
                .setBannerTitles(mTitle)
                .setBannerStyle(4)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(position -> {
                    if (imgUrls == null || imgUrls.size() == 0) {
                        return;
                    }
                })
                .start();
    }

    //询价
    final void postSum() {
        PostSumPriceBean bean = new PostSumPriceBean();
        String ADRESSCODE = SharedPreferencesUtil.getString(mContext, "Locationcode");
        // Without an address only the "Locationcode" city code is sent, with no coordinate.
        if (mAdressbean != null) {
            bean.pointCoordinate = mAdressbean.getAddressCoordinate();
            bean.cityCode = mAdressbean.getSubRgCode();
        } else {
            bean.cityCode = ADRESSCODE;
        }
        List<PostSumPriceBean.SumBean> list = new ArrayList<>();
        PostSumPriceBean.SumBean sumBean = new PostSumPriceBean.SumBean();
        sumBean.goodsPackageCodes = "";
        sumBean.goodsCodes = mGoodsCode;
        sumBean.goodType = "goods";
        // Takes the first item whose select flag is set. If none is set, skuId and num are left
        // unset in the request.
        for (GoodsCraftVO goodsCraftVO : this.mBean.getGoodsCraftVoList()) {
            if (goodsCraftVO.select) {
                // Per-area items (unit 平米) send the area the user entered as num. Every other unit
                // is priced for a quantity of 1.
                if (goodsCraftVO.unit.equals("平米")) {
                    sumBean.isSquare = 1;
                    sumBean.num = goodsCraftVO.num;
                } else {
                    sumBean.isSquare = 0;
                    sumBean.num = "1";
                }
                sumBean.skuId = goodsCraftVO.skuId;
                break;
            }
        }
        list.add(sumBean);
        bean.numberAndTypes = list;
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .tag(TAG)
                .url(ApiUtil.post_goods_sum);

        //添加请求头
        Map<String, String> headers = HttpUtils.Instance().getHeaders();
        builder.headers(headers);

        builder.content(new Gson().toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (code == 0) {
                                // A failed check is kept in errormsg, and the order button keeps
                                // refusing until a later successful check clears it.
                                errormsg = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(errormsg);

                            } else if (code == 1) {
                                // A successful check clears any earlier failure so ordering is
                                // allowed again.
                                errormsg = "";
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    String sumPrice = JsonUtils.getFieldValue(data, "sumPrice");
                                    String totalTime = JsonUtils.getFieldValue(data, "totalTime");
                                    Double sumPricde = Double.parseDouble(sumPrice);
                                    // totalTime is only parsed. A non-integer value throws, is
                                    // logged to UMCrash, and leaves the bottom price unchanged.
                                    int toTaltime = Integer.parseInt(totalTime);
                                    // The Double is converted to BigDecimal and rounded half up to
                                    // 2 places. For example sumPrice "120.5" is shown as
                                    // "¥120.50".
                                    BigDecimal bigDecimal = new BigDecimal(sumPricde);
                                    String priceIcon = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
                                    String value1 = "¥" + priceIcon;
                                    setTvPriceBottom(value1, 0);
                                    tvPriceBottom.setTextColor(getColor(R.color.red_FA541C));
                                }
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e, "UmengException");
                        }
                    }
                });
    }

    /******************************************************************/

    @Override
    public void onBackPressed() {
        // Back always goes through setback so the caller gets a result describing the current
        // choice.
        setback();
    }

    /**
     * 回退并回传选择状态
     */
    private void setback() {
        Intent intent = new Intent();
        //判断回退状态
        if (!TextUtils.equals(getString(R.string.tv_service_two), tvnorms.getText().toString())) {
            intent.putExtra("select", true);
            intent.putExtra("skuid", mSkuid);
            intent.putExtra("num", num);
        } else {
            intent.putExtra("select", false);
        }
        intent.putExtra("code", mGoodsCode);

        setResult(RESULT_OK, intent);
        finish();
    }

    /******************************************************************/
    AlertDialog alertDialog;

    /**
     * 未登录弹框
     *
     */
    private void showLoginDialog() {
        // An already visible prompt is reused instead of building a second one.
        if (alertDialog != null && alertDialog.isShow()) {
            return;
        }
        alertDialog = new AlertDialog(mContext)
                .builder()
                .setTitle(mContext.getString(R.string.please_login_tv))
                .setMsg_(getResources().getString(R.string.notice_content))
                .setPositiveButton(getString(R.string.please_login_tv_sure), v -> {
                    // Confirming opens the one-key login screen. This screen stays underneath and
                    // reads the token again on the next tap.
                    Intent intent = new Intent(mContext, OneKeyLoginActivity.class);
                    startActivity(intent);
                }).setNegativeButton(mContext.getString(R.string.cancel), v -> {
                });
        if (alertDialog != null && !alertDialog.isShow()) {
            alertDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each action repeats the same gates (not for sale, login token, address service check)
        // before doing its work.
        switch (v.getId()) {
            case R.id.iv_back:
                setback();
                break;
            case R.id.re_adress://选择地址
                // The address row opens MyAdressActivity with request code 1002, and the result is
                // handled in onActivityResult.
                if (mBean != null && mBean.getIsCanSell() == 0) {
                    fail("" + mBean.getNotSellExplain());
                    return;
                }
                String token = SharedPreferencesUtil.getString(mContext, "token");
                if (TextUtils.isEmpty(token)) {
                    showLoginDialog();
                } else {
                    Intent intent = new Intent(this, MyAdressActivity.class);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, 1002);
                }
                break;
            case R.id.re_norms://规格
                // The spec dialog needs loaded details and at least one spec, because the dialog
                // selects the first spec by default.
                if (mBean == null || mGoodsList == null || mGoodsList.size() == 0) {
                    return;
                }
                if (mBean != null && mBean.getIsCanSell() == 0) {
                    fail("" + mBean.getNotSellExplain());
                    return;
                }
                String token_re = SharedPreferencesUtil.getString(mContext, "token");
                if (TextUtils.isEmpty(token_re)) {
                    showLoginDialog();
                } else {
                    if (!mChangeAdress) {
                        fail(getString(R.string.adress_tips));
                        return;
                    }
                    initNormsDialog();
                }
                break;
            case R.id.tv_order://下单
                // Blocks a second tap while a pre-order request is still running. The flag is
                // cleared by the request callbacks and by onRestart.
                if (isRequest) {
                    return;
                }
                //商品不可售，不让点击
                if (mBean != null && mBean.getIsCanSell() == 0) {
                    fail("" + mBean.getNotSellExplain());
                    return;
                }
                String token_order = SharedPreferencesUtil.getString(mContext, "token");
                if (TextUtils.isEmpty(token_order)) {
                    showLoginDialog();
                } else {
                    if (!mChangeAdress) {
                        fail(getString(R.string.adress_tips));
                        return;
                    }
                    // A failed price check in postSum blocks ordering until a successful one.
                    if (!TextUtils.isEmpty(errormsg)) {
                        //服务时长校验未通过
                        fail("服务时长校验不通过");
                        return;
                    }
                    if (TextUtils.equals(getString(R.string.tv_service_two), tvnorms.getText().toString())) {
                        fail(getString(R.string.tv_edit_info_tips));
                        return;
                    }
                    // In normal mode an address is required. Goods type "1" is submitted without a
                    // service time, and every other type needs a time picked first.
                    if (mfrom == 0) {

                        if (TextUtils.equals(getString(R.string.tv_service_one), tvAdress.getText().toString())) {
                            fail(getString(R.string.tv_adress_));
                            return;
                        }
                        if ("1".equals(mBean.getGoodsType())) {
                            // Tools.isFastClick drops rapid repeat taps before postPreOrder starts
                            // a request.
                            if (Tools.isFastClick()) {
                                return;
                            }
                            //预定单提交
                            postPreOrder();

                        } else {
                            //需要先选择服务时间
                            if (TextUtils.equals(getString(R.string.tv_service_thress_), tvTime.getText().toString())) {
                                fail(getString(R.string.tv_service_time_tips));
                                return;
                            } else {
                                if (Tools.isFastClick()) {
                                    return;
                                }
                                postPreOrder();
                            }
                        }
                    } else {
                        // In picker mode (any non-zero mfrom) the confirmed spec is handed back to
                        // the caller instead of ordering.
                        Intent intent = new Intent();
                        intent.putExtra("select", true);
                        intent.putExtra("skuid", mSkuid);
                        intent.putExtra("num", num);
                        intent.putExtra("code", mGoodsCode);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.tv_add:
                // Tells the caller this item is no longer selected, while still returning its
                // goods code.
                Intent intent = new Intent();
                intent.putExtra("select", false);
                intent.putExtra("code", mGoodsCode);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.fl_bulter:
                //点击底部管家客服
                Intent intent_im = new Intent(this, IMWebViewActivity.class);
                startActivity(intent_im);
                break;
            case R.id.re_time:
                // Here the address service check runs before the login check, unlike the spec row
                // and order button.
                if (mBean != null && mBean.getIsCanSell() == 0) {
                    fail("" + mBean.getNotSellExplain());
                    return;
                }
                if (!mChangeAdress) {
                    fail(getString(R.string.adress_tips));
                    return;
                }
                String token_time = SharedPreferencesUtil.getString(mContext, "token");
                if (TextUtils.isEmpty(token_time)) {
                    showLoginDialog();
                } else {
                    // The time picker needs both an address and a confirmed spec, because setBeans
                    // reads the address coordinate and the selected sku.
                    if (TextUtils.equals(getString(R.string.tv_service_one), tvAdress.getText().toString())) {
                        fail(getString(R.string.tv_adress_));
                        return;
                    }
                    if (TextUtils.equals(getString(R.string.tv_service_two), tvnorms.getText().toString())) {
                        fail(getString(R.string.tv_edit_info_tips));
                        return;
                    }
                    if (Tools.isFastClick()) {
                        return;
                    }
                    //时间选择
                    initDateDialog();
                }
                break;
            default:
                break;
        }
    }


    /********************************************************************地址 时间选择**************************/
    private BaseDateBean setBeans() {
        BaseDateBean dateBean = new BaseDateBean();
        dateBean.pointCoordinate = mAdressbean.getAddressCoordinate();
        DetailedBean detailedBean = new DetailedBean();
        detailedBean.goodsCraftVoList = mBean.getGoodsCraftVoList();
        detailedBean.goodsCode = mGoodsCode;
        detailedBean.duration = Integer.parseInt(mBean.getDuration());
        // Copies the unit of the first selected spec. It stays unset if nothing is selected.
        for (GoodsCraftVO vo : detailedBean.goodsCraftVoList) {
            if (vo.select) {
                detailedBean.unit = vo.unit;
                break;
            }
        }
        detailedBean.basicPrice = Double.parseDouble(mBean.getBasicPrice());
        beans = new ArrayList<>();
        beans.add(detailedBean);
        List<BaseDateBean.GoodsCode> list = new ArrayList<>();
        for (DetailedBean detailedBean1 : beans) {
            BaseDateBean.GoodsCode code = new BaseDateBean.GoodsCode();
            code.goodsCode = detailedBean1.goodsCode;
            for (GoodsCraftVO vo : detailedBean1.goodsCraftVoList) {
                if (vo.select) {
                    // Per-area specs send the entered area as size, so an entered "35" becomes
                    // 35.0. Every other unit sends 1.0.
                    if (vo.unit.equals("平米")) {
                        code.size = Double.parseDouble(vo.num);
                    } else {
                        code.size = 1d;
                    }
                    code.skuId = vo.skuId;
                    break;
                }
            }
            list.add(code);
        }
        dateBean.goodsParams = list;
        return dateBean;
    }

    /**
     * Builds and shows the spec dialog. The select and num flags it sets on GoodsCraftVO objects
     * are what postSum, setBeans and postPreOrder read later.
     */
    private void initNormsDialog() {
        // Returns if the dialog is already visible, so a double tap does not open two copies.
        if (NormsDialog != null && NormsDialog.isShowing()) {
            return;
        }
        NormsDialog = new SelectBottomDialog<String>(this, R.layout.view_norms_dialog, 0.5) {
            @Override
            public void convert(BaseViewHolder holder, String item) {
                TagFlowLayout flowLayout = (TagFlowLayout) holder.getView(R.id.id_flowlayout);
                //规格列表
                List<GoodsCraftVO> list = new ArrayList<>();
                // Shallow copy: the list is new but holds the same GoodsCraftVO objects, so select
                // changes made through it are visible in mGoodsList.
                list.addAll(mGoodsList);
                //商品图片
                holder.setImageServiceUrlRound(R.id.iv_img, attachUrl, DisplayUtil.dip2px(5.0F));
                //主标题
                holder.setText(R.id.tv_title, tvContent.getText().toString());
                //副标题
                TextView tv_des = (TextView) holder.getView(R.id.tv_des);

                //价格
                TextView tv_price = (TextView) holder.getView(R.id.tv_price);

                //规格详情
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                //数量修改情况
                TextView countView = (TextView) holder.getView(R.id.tv_count);
                // The area entry row appears only for per-square-metre items.
                holder.setVisibility(R.id.re_chose, is ? View.VISIBLE : View.GONE);
                boolean selectBoolea = false;
                // In picker mode, on the first bind only, the spec and count passed by the caller
                // are marked as selected.
                if (isFrist) {
                    if (mfrom == 1) {
                        for (GoodsCraftVO goodsCraftVO : mGoodsList) {
                            if (goodsCraftVO.skuId.equals(mSkuid)) {
                                mGoodsList.get(mGoodsList.indexOf(goodsCraftVO)).select = true;
                                mGoodsList.get(mGoodsList.indexOf(goodsCraftVO)).num = num;
                                selectBoolea = true;
                                break;
                            }
                        }
                    }
                    isFrist = false;
                }
                for (GoodsCraftVO goodsCraftVO : list) {
                    if (goodsCraftVO.select) {
                        selectBoolea = true;
                        break;
                    }
                }
                // With nothing selected the first spec is chosen. onClick has already ensured the
                // list is not empty.
                if (!selectBoolea) {
                    list.get(0).select = true;
                }
                // The saved count is shown only after a spec was confirmed, so a fresh dialog
                // keeps the count placeholder.
                if (holder.getView(R.id.re_chose).getVisibility() == View.VISIBLE) {
                    if (!TextUtils.equals(getString(R.string.tv_service_two), tvnorms.getText().toString())) {
                        for (GoodsCraftVO goodsCraftVO : list) {
                            if (goodsCraftVO.select) {
                                countView.setText(goodsCraftVO.num);
                                countView.setTextColor(getColor(R.color.text_222222));
                            }
                        }
                    }
                }

                TagAdapter<GoodsCraftVO> adapter = new TagAdapter<GoodsCraftVO>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, GoodsCraftVO value) {
                        TextView tv = (TextView) LayoutInflater.from(SingleDetailActivity.this.mContext).inflate(R.layout.layout_item_tag, flowLayout, false);
                        tv.setText(value.skuName);
                        // The selected tag is drawn orange with the selected outline. The others
                        // use the dark text and plain outline.
                        tv.setTextColor(getColor(value.select ? R.color.color_FF7D41 : R.color.text_222222));
                        tv.setBackground(getDrawable(value.select ? R.drawable.shape_select_corners_30_stroke : R.drawable.shape_im_corners_30_stroke));

                        String price = value.basicPrice;
                        // Only the selected tag writes the dialog's price, spec detail and
                        // description, so those views always describe the current choice.
                        if (value.select) {

                            String value1 = "¥" + price + "/" + value.unit;
                            SpannableStringBuilder builder = new SpannableStringBuilder(value1);
                            // Enlarges the number after "¥". With no dot, the span ends at
                            // price.length()+1. For example price "50" gives "¥50/…", the span
                            // ends at 3, and "50" is enlarged.
                            int num = value1.indexOf(".");
                            if (num <= 0) {
                                num = price.length() + 1;
                            }
                            builder.setSpan(new AbsoluteSizeSpan(18, true), 1, num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_price.setText(builder);
                            tv_content.setText("¥" + value.basicPrice + "/平米");
                            tv_des.setText(value.description);
                        }
                        return tv;
                    }
                };
                flowLayout.setAdapter(adapter);

                flowLayout.setOnTagClickListener((view, position, parent) -> {
                    // Selects only the tapped position and clears every other flag, keeping a
                    // single selection. It then redraws the tags.
                    for (GoodsCraftVO goodsCraftVO1 : list) {
                        if (list.indexOf(goodsCraftVO1) == position) {
                            goodsCraftVO1.select = true;
                        } else {
                            goodsCraftVO1.select = false;
                        }
                    }
                    adapter.notifyDataChanged();

                    // Returning true consumes the tap.
                    return true;
                });
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    //关闭
                    NormsDialog.dismiss();
                });
                countView.setOnClickListener(v -> {
                    //数量修改
                    showEditText(countView);
                });
                holder.getView(R.id.tv_sure).setOnClickListener((v) -> {
                    String count = countView.getText().toString();
                    // Per-area items cannot be confirmed while the count still shows the
                    // R.string.tv_service_1 placeholder.
                    if (is && TextUtils.equals(getString(R.string.tv_service_1), count)) {
                        fail("请输入服务面积");
                        return;
                    }
                    NormsDialog.dismiss();
                    //选择规格
                    for (GoodsCraftVO goodsCraftVO : mGoodsList) {
                        if (goodsCraftVO.select) {
                            // Per-area items show "name count平米" and store the count on the spec.
                            // Other items show just the spec name.
                            String content = goodsCraftVO.skuName + " " + count + "平米";
                            if (!is) {
                                content = goodsCraftVO.skuName;
                            } else {
                                goodsCraftVO.num = count;
                            }
                            setText(tvnorms, content);
                            setText(tvUnit, content);
                            mSkuid = goodsCraftVO.skuId;
                            num = goodsCraftVO.num;
                            // The new spec changes the price, so the bottom total is requested
                            // again.
                            postSum();
                            break;
                        }
                    }
                });
            }

        };
        if (NormsDialog != null) {
            NormsDialog.show();
        }
    }

    /**
     * Writes the bottom total with the digits between "¥" and the dot enlarged. The second
     * argument is the span end used only when the text has no dot. For example "¥0.00" has its dot
     * at 2, so "0" is enlarged.
     */
    private void setTvPriceBottom(String value1, int value) {
        SpannableStringBuilder builder = new SpannableStringBuilder(value1);
        int num = value1.indexOf(".");
        if (num <= 0) {
            num = value;
        }
        builder.setSpan(new AbsoluteSizeSpan(18, true), 1, num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPriceBottom.setText(builder);
    }

    /**
     * Asks for a count or area in a dialog and copies non-empty input into tv. Empty input keeps
     * the current text. The text later goes through Double.parseDouble in setBeans and new
     * BigDecimal in postPreOrder.
     */
    final void showEditText(TextView tv) {
        DialogCount = new AlertDialog(this)
                .builder()
                .setTitle(getString(R.string.tv_service_title))
                .setEditMsg()
                .setPositiveButtontwo(getString(R.string.determine), v -> {
                    String edit = DialogCount.getEdit();
                    if (!TextUtils.isEmpty(edit)) {
                        tv.setText(edit);
                        tv.setTextColor(getColor(R.color.text_222222));
                    }
                    DialogCount.dismiss();
                }).setNegativeButton(getString(R.string.cancel), v -> {
                });
        DialogCount.show();
    }

    /**
     * Opens the time picker that matches the goods type. Both pickers store the chosen time in
     * mDate and the price they report in mPrice for postPreOrder.
     */
    private void initDateDialog() {
        //专有数据
        BaseDateBean dateBean = setBeans();
        // flag is set to 0 on every request built here.
        dateBean.flag = 0;
        // Goods type "0" uses a single-slot picker returning a date and a time. Every other type
        // uses a range picker limited by the item's expire date.
        if ("0".equals(mBean.getGoodsType())) {
            if (oneDateDialog != null && oneDateDialog.isShowing()) {
                return;
            }
            oneDateDialog = new SelectOneDateDialog(this, dateBean, (date, time, price) -> {
                // Both parts are needed. Otherwise the user is told to pick a time slot and the
                // previous choice is kept.
                if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                    mDate = date + " " + time;
                    mPrice = price;
                    setText(tvTime, mDate);
                } else {
                    fail("请选择服务时间段");
                }
            });
            if (oneDateDialog != null && !oneDateDialog.isShowing()) {
                oneDateDialog.show();
            }
        } else {
            if (Datedialog != null && Datedialog.isShowing()) {
                return;
            }
            Datedialog = new SelectDateDialog(this, dateBean, null, mBean.getExpireDate(), (startDate, endDate, price) -> {
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    // The start and end are joined with a space and shown in the time row.
                    mDate = startDate + " " + endDate;
                    mPrice = price;
                    setText(tvTime, mDate);
                }
            });
            if (Datedialog != null && !Datedialog.isShowing()) {
                Datedialog.show();
            }
        }
    }

    /**
     * True while a pre-order request is running.
     */
    boolean isRequest = false;
    /**
     * Empty means no service time is chosen. It is cleared when the confirmation screen returns
     * OK.
     */
    String mDate = "";

    /**
     * Submits the pre-order and moves to the next screen. It runs only after onClick has checked
     * address, spec and, for non-"1" types, time.
     */
    private void postPreOrder() {
        isRequest = true;
        showLoadingDialog("");
        // When the time picker was never opened (goods type "1"), the selected spec still has to
        // be collected here.
        if (beans == null) {
            setBeans();
        }
        PostDetailBean bean = new PostDetailBean();
        bean.addrId = mAdressbean.getId();

        // Time and surcharge price are sent only when a time picker produced them.
        if (!TextUtils.isEmpty(mDate)) {
            bean.expectDeliveryTime = mDate;
        }
        if (!TextUtils.isEmpty(mPrice)) {
            bean.busyPrice = mPrice;
        }
        String skuid = "";
        if (beans != null) {
            List<PostDetailBean.SkuInfo> list = new ArrayList<>();
            for (DetailedBean b : beans) {
                PostDetailBean.SkuInfo bean_2 = new PostDetailBean.SkuInfo();
                for (GoodsCraftVO vo : b.goodsCraftVoList) {
                    if (vo.select) {
                        // Per-area specs send the entered area as an exact decimal count. Any
                        // other unit orders a quantity of 1.
                        if ("平米".equals(vo.unit)) {
                            bean_2.goodsCount = new BigDecimal(vo.num);
                        } else {
                            bean_2.goodsCount = new BigDecimal(1);
                        }
                        skuid = vo.skuId;
                        bean_2.skuId = vo.skuId;
                        break;
                    }
                }
                list.add(bean_2);
            }
            bean.skuInfos = list;
        }
        String url = ApiUtil.post_advaceorder;
        String json = new Gson().toJson(bean);
        // Goods type "0" posts a PostDetailBean to post_advaceorder. Every other type posts a
        // PostDetailCardBean to post_pre_order, with the time as a one-element list (or null) and
        // the last selected sku id.
        if (!"0".equals(mBean.getGoodsType())) {
            url = ApiUtil.post_pre_order;
            PostDetailCardBean bean_3 = new PostDetailCardBean();
            bean_3.addrId = mAdressbean.getId();
            if (TextUtils.isEmpty(mDate)) {
                bean_3.expectDeliveryTime = null;
            } else {
                List<String> list = new ArrayList<>();
                list.add(mDate);
                bean_3.expectDeliveryTime = list;
            }
            bean_3.skuId = skuid;
            json = new Gson().toJson(bean_3);
        }
        PostStringBuilder builder = OkHttpUtils.
                postString()
                .tag(TAG)
                .url(url);
        //添加请求头
        Map<String, String> headers = HttpUtils.Instance().getHeaders();
        builder.headers(headers);

        builder.content(json)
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
                        // Cleared before parsing so a malformed response cannot leave the order
                        // button locked.
                        isRequest = false;
                        hideLoadingDialog();

                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (code == 0) {
                                String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                // This error code means the saved address is no longer valid. Each
                                // preference entry holding that same address id is cleared, the
                                // address row is reset to its placeholder, and details are fetched
                                // again without a coordinate.
                                if ("golte-order-app.ERR8002".equals(errorCode)) {
                                    //清除已保存的失效地址
                                    String adress = SharedPreferencesUtil.getString(SingleDetailActivity.this, "CityAdress");
                                    String adress_ = SharedPreferencesUtil.getString(SingleDetailActivity.this, "changecityadress");
                                    if (!TextUtils.isEmpty(adress)) {
                                        int adressId = JsonUtils.parseJsonToBean(adress, AdressBean.class).getId();
                                        if (adressId == mAdressbean.getId()) {
                                            SharedPreferencesUtil.setString(SingleDetailActivity.this, "CityAdress", "");
                                        }
                                    }
                                    if (!TextUtils.isEmpty(adress_)) {
                                        int adressId_ = JsonUtils.parseJsonToBean(adress_, AdressBean.class).getId();
                                        if (adressId_ == mAdressbean.getId()) {
                                            SharedPreferencesUtil.setString(SingleDetailActivity.this, "changecityadress", "");
                                        }
                                    }
                                    if (mAdressbean != null) {
                                        //清空地址
                                        mAdressbean = null;
                                        //清空地址UI
                                        tvAdress.setTextColor(getColor(R.color.grey_D1D2D5));
                                        tvAdress.setText(getString(R.string.tv_service_one));
                                        getData();
                                    }
                                    fail(msg);
                                    return;
                                }
                                isRequest = false;
                                fail(msg);
                            } else if (code == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    PreOrderBean bean = JsonUtils.parseJsonToBean(data, PreOrderBean.class);
                                    if (bean != null) {
                                        // Non-"0" types carry the item's expire date and numeric
                                        // goods type to the next screen. The literal text "null"
                                        // is skipped.
                                        if (!mBean.getGoodsType().equals("0")) {
                                            bean.maxdate = mBean.getExpireDate();
                                            if (!TextUtils.isEmpty(mBean.getGoodsType()) && !TextUtils.equals(mBean.getGoodsType(), "null")) {
                                                bean.goodsType = Integer.parseInt(mBean.getGoodsType());
                                            }
                                        }
                                        // Types "2" and "4" open a web page with the member
                                        // number, and the address and pre-order are saved to
                                        // preferences under "detailadress" and "detailbean"
                                        // instead of extras.
                                        if ("2".equals(mBean.getGoodsType()) || "4".equals(mBean.getGoodsType())) {
                                            Intent intent = new Intent(SingleDetailActivity.this, WebViewActivity.class);
                                            intent.putExtra("weburl", "https://service.example/userassets/#/serviceLike" + "?memberNo=" + SharedPreferencesUtil.getString(mContext, "memberNo"));
                                            intent.putExtra("from", 4);
                                            String adressJson = new Gson().toJson(mAdressbean);
                                            String json_ = new com.google.gson.Gson().toJson(bean);
                                            SharedPreferencesUtil.setString(mContext, "detailadress", adressJson);
                                            SharedPreferencesUtil.setString(mContext, "detailbean", json_);

                                            startActivity(intent);
                                        } else {
                                            //跳转订单确认页面
                                            Intent intent = new Intent(SingleDetailActivity.this, ServiceEnsureActivity.class);
                                            intent.putExtra("data", bean);
                                            intent.putExtra("adress", mAdressbean);
                                            startActivityForResult(intent, 1003);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e, "UmengException");
                        }
                    }
                });
    }

    /**************************************************************************/
    private void getDecide(AdressBean bean) {
        String cityCode = "", adressCode = " ", houseCode = "", lastAdress = "";
        // Without an address, the saved house area, house type and city code are used with an
        // empty coordinate.
        if (bean == null) {
            adressCode = SharedPreferencesUtil.getString(this, "houseareacode");
            houseCode = SharedPreferencesUtil.getString(this, "housetypecode");
            cityCode = SharedPreferencesUtil.getString(mContext, "Locationcode");
        } else {
            lastAdress = bean.getAddressCoordinate();
            adressCode = bean.getHouseArea();
            houseCode = bean.getHouseType();
            cityCode = bean.getSubRgCode();
        }
        GetDoorServiceUtil.getInstance().getDecide("SingleDetailActivity", cityCode,
                lastAdress, mGoodsCode, 1, adressCode,
                houseCode, status -> {
                    int code = Integer.parseInt(status);
                    //重新定位地址
                    mAdressbean = bean;
                    if (bean != null) {
                        SharedPreferencesUtil.setString(mContext, "changecityadress", new Gson().toJson(bean));
                    }
                    // A new address may change specs and prices, so spec, time and total are reset
                    // to their placeholders.
                    setDefultUI();
                    // Status 1 enables ordering. Any other value disables the spec, time and order
                    // actions and shows R.string.adress_tips_2.
                    if (code == 1) {
                        mChangeAdress = true;
                        tvOrder.setBackground(getDrawable(R.drawable.shape_bg_273_d41));
                    } else {
                        mChangeAdress = false;
                        tvOrder.setBackground(getDrawable(R.drawable.shape_bg_login_btn_));
                        fail(getString(R.string.adress_tips_2));
                    }
                    // Reloads the details so the price and sellability match the new address.
                    getData();
                });
    }

    /**
     * Restores the placeholder texts that onClick compares against, so spec and time count as
     * unchosen again, and zeroes the total.
     */
    private void setDefultUI() {
        setDefultText(tvnorms, getString(R.string.tv_service_two));
        setDefultText(tvTime, getString(R.string.tv_service_thress_));
        tvUnit.setText("未选择服务规格");
        tvUnit.setTextColor(getColor(R.color.text_999999));
        setTvPriceBottom("¥0.00", 0);
    }

    /**
     * Grey text marks a placeholder. setText switches it back to dark once a value is chosen.
     */
    private void setDefultText(TextView tv, String value) {
        tv.setText(value);
        tv.setTextColor(getColor(R.color.grey_D1D2D5));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        } else {
            if (requestCode == 1003) {
                //清空预售时间
                mDate = "";
                setDefultText(tvTime, getString(R.string.tv_service_thress_));
                return;
            }
            if (requestCode == 1002) {
                // Reads the picked address from the "data" extra. data itself must be non-null
                // when the result is OK.
                AdressBean bean = (AdressBean) data.getSerializableExtra("data");
                if (bean != null) {
                    String adresss = tvAdress.getText().toString();
                    String value = bean.getAddress() + bean.getHouseNumber();
                    int adressID = -1;
                    if (mAdressbean != null){
                        //之前保存的地址ID
                        adressID = mAdressbean.getId();
                    }

                    setText(tvAdress, value);
                    // mAdressbean changes to the new address only when getDecide's callback runs.
                    // Re-picking the same id (for example 7 after 7) is saved at once below.
                    getDecide(bean);
                    if (bean.getId() == adressID) {
                        //选择的是之前的地址
                        SharedPreferencesUtil.setString(mContext, "changecityadress", new Gson().toJson(bean));
                        mAdressbean = bean;
                    }
                }
                // Stops when no address is known yet, for example before getDecide's callback has
                // set one.
                if (mAdressbean == null) {
                    return;
                }
                String adress_ = SharedPreferencesUtil.getString(this, "CityAdress");
                String adress_2 = SharedPreferencesUtil.getString(this, "changecityadress");
                // If both saved address entries are gone, as after the ERR8002 cleanup, the screen
                // returns to "no address" and the service check runs again.
                if (TextUtils.isEmpty(adress_) && TextUtils.isEmpty(adress_2)) {
                    mAdressbean = null;
                    //地址未选择清空状态
                    tvAdress.setTextColor(getColor(R.color.grey_D1D2D5));
                    tvAdress.setText(getString(R.string.tv_service_one));
                    getDecide(bean);
                }
            }
            return;
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ((int) event.getRawX());
                y = ((int) event.getRawY());
                // Every gesture starts as a tap until movement is seen.
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //判断移动的位置。
                if (Math.abs((event.getRawX() - x)) >= 1 || Math.abs((event.getRawY() - y)) >= 1) {
                    isMove = true;//移动距离
                }
                // Delta from the previous event, not from the DOWN point, because x and y are
                // updated after each MOVE.
                int left = (int) event.getRawX() - x;//x1,top,x2,bottom   x1=v.getLeft()+left
                int top = (int) event.getRawY() - y;
                // 解决粘边问题,如果想去掉粘边效果,可以去掉if开始
                /**
                 * 当在一个包含布局中，你想以view的一条边粘住父控件，左右滑动，该view只能停在父控件内，不能出界。
                 * 方法：如：父控件 LinearLayout 宽维100，view为window窗口
                 * 1.获取view的宽：int viewW = view.getRight()-view.getLeft()
                 * 2.view移动时坐标：x1=v.getLeft()+left,top,x2=v.getRight()+left,bottom
                 * 3:判断x1>0.否则x1=0
                 * 4:判断x2<LinearLayout.getWidth() 否则x1=LinearLayout.getWidth()-viewW
                 */
                if (isMove) {
                    int x2 = 0;
                    int y2 = 0;
                    int x1 = v.getLeft() + left;
                    int y1 = v.getTop() + top;
                    x2 = v.getRight() + left;
                    y2 = v.getBottom() + top;
                    // Each edge is clamped while keeping the size. For example, with left 600,
                    // width 140, screenWidth 720 and a 50 px move, x2 would be 790, so the view is
                    // placed at 580–720.
                    if (x1 < 0) {
                        x1 = 0;//强制性粘到边;
                        x2 = x1 + v.getWidth();
                    }
                    if (x2 > screenWidth) {
                        x1 = screenWidth - v.getWidth();//screenWidth 屏幕宽度
                        x2 = screenWidth;
                    }

                    if (y1 < 0) {
                        y1 = 0;//强制性粘到边;
                        y2 = v.getHeight();
                    }
                    if (y2 > screenHeight) {
                        y1 = screenHeight - v.getHeight();//screenHeight 屏幕高度
                        y2 = screenHeight;
                    }
                    // layout() moves the view immediately without changing its layout params, so a
                    // later layout pass could undo it until UP pins it.
                    v.layout(x1, y1, x2, y2);
                }
                x = ((int) event.getRawX());
                y = ((int) event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                // 移动结束后固定位置，底部不超出屏幕
                if (isMove) {
                    // Pins the position as margins on a 70 dp square so it survives relayout. The
                    // top is capped 90 dp above the screen bottom.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(70.0F), DisplayUtil.dip2px(70.0F));
                    int top_ = v.getTop();
                    if (top_ >= screenHeight - DisplayUtil.dip2px(90.0F)) {
                        top_ = screenHeight - DisplayUtil.dip2px(90.0F);
                    }
                    layoutParams.setMargins(v.getLeft(), top_, 0, 0);
                    v.setLayoutParams(layoutParams);
                }
                x = ((int) event.getRawX());
                y = ((int) event.getRawY());
                break;
        }
        // True after a drag consumes the UP so no click fires. A still tap returns false, letting
        // the click listener open the chat.
        return isMove;
    }
}
