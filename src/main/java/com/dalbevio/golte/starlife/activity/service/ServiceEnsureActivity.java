/*
 * Builds the confirmation screen for a service order and then creates and pays that order. The
 * screen shows the address, the line items, the price, the coupon, the payment methods and a
 * membership offer. The "from" extra picks where the data comes from: JSON saved in
 * SharedPreferences (1), a renewal order fetched by billNo (2), or serializable extras (any other
 * value); setData then fills the views and mList from a PreOrderBean. Confirming either creates
 * the order in postOrder, which stores orderNo and calls toPay, or calls toPay at once when
 * orderNo is already set. toPay hands payment to the GetAppPayUtil singleton, and its callback
 * sets isRequests so that onResume can query the order status. Leaving through the back icon or
 * the back key first releases the reserved stock by beforehandOrderCode and only then finishes.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.entry.DetailedBean;
import com.dalbevio.golte.starlife.util.entry.ExperienceBean;
import com.dalbevio.golte.starlife.util.entry.GoodsCraftVO;
import com.dalbevio.golte.starlife.util.entry.PayMethodBean;
import com.dalbevio.golte.starlife.util.entry.PreOrderBean;
import com.dalbevio.golte.starlife.util.entry.RenewOrderBean;
import com.dalbevio.golte.starlife.util.entry.StarInfoBean;
import com.dalbevio.golte.starlife.util.manager.AppStarUtil;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch handles every view that initView
 * wires up.
 */
public class ServiceEnsureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the log tag and as the OkHttp request tag on each request this screen sends.
     */
    private static final String TAG = "ServiceEnsureActivity";
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_address)
    LinearLayout llAdress;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvdate;
    @BindView(R.id.tv_count)
    TextView tvSum;
    @BindView(R.id.recyclermethod)
    RecyclerView recyclerMethod;

    /**
     * Renders mList, and setData passes that same list instance back through setNewData after
     * rebuilding it.
     */
    BaseQuickAdapter<DetailedBean> adapter;
    private BaseQuickAdapter<PayMethodBean> adapterMethod;
    @BindView(R.id.re_date)
    RelativeLayout reDate;
    @BindView(R.id.re_length)
    RelativeLayout reLength;
    @BindView(R.id.re_range)
    RelativeLayout reRange;
    @BindView(R.id.re_coupon)
    RelativeLayout reCoupon;
    @BindView(R.id.re_layout)
    RelativeLayout reContract;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_price_range)
    TextView tvRange;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_se)
    ImageView ivSelect;
    @BindView(R.id.tv_check_content)
    TextView tvCheck;
    /**
     * Filled by the getPayMethod callback; the check flags of its items are changed in place by
     * both setNewList overloads.
     */
    private List<PayMethodBean> listMethod;
    AdressBean mAdressbean;
    /**
     * The pre-order being confirmed. initData sets it in modes 1 and 3; in mode 2 it stays null
     * until setRenewBean creates or updates it.
     */
    PreOrderBean mBean;
    List<DetailedBean> mList;
    /**
     * Handed to CouponActivity as the "data" extra when the coupon row is tapped.
     */
    PreOrderBean.AllCoupon mAllCouponList;
    List<PreOrderBean.Coupon> mCouponList;
    /**
     * Coupon code sent with the order, where empty means no coupon. setData presets it to the
     * first coupon's code, and onActivityResult replaces it with the picker's choice.
     */
    String mCouponNo;
    /**
     * Taken from the star data and passed to the web view only when startWebViewA is called with
     * type 1.
     */
    private String noLoginUrl;
    /**
     * The payment method passed to postPayData, or null when the user has unchecked every method.
     */
    private PayMethodBean selectBean;
    /**
     * Once this is non-empty, confirming goes straight to toPay instead of creating another order;
     * in mode 2 setRenewBean sets it to billNo.
     */
    String orderNo;
    /**
     * Assigned at the end of setData; both the stock release and the order creation request send
     * it.
     */
    String beforehandOrderCode;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    private boolean mCheck = false;//whether the star benefit is opted in
    @BindView(R.id.iv_imgc)
    ImageView ivImgs;
    @BindView(R.id.ll_star)
    LinearLayout llStar;
    private Context mContext;
    private StarInfoBean.Benefit mBenefit;
    /**
     * Read by setData, getOrderStatus and toPay to choose the renewal-specific branches when the
     * value is 2.
     */
    int mFrom;//1: restored from saved details, 2: renewal order
    String billNo;
    String id;
    RenewOrderBean mRenewBean;
    /**
     * Order price before any coupon, kept so that onActivityResult can recompute the total after
     * the user picks a coupon. Only the non-renewal branch of setData assigns it.
     */
    Double payPrice;
    /**
     * True while order creation or payment is in flight, so onClick ignores further confirm taps.
     * It is cleared by the failure paths, by the payment callback and by onResume.
     */
    boolean isRequest = false;
    boolean goWebview = false;
    boolean ivSelectc = true;//whether the contract terms are accepted
    /**
     * Set to detail.num - 1 from the last goods detail that setData processes. getOrderStatus and
     * toPay force it to 0 for goods types 3 and 4 before passing it on.
     */
    int mNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_sure);
        // Views must be bound before initView and initData touch them.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
        // initPayMethod creates listMethod and adapterMethod, which the callback installed by
        // getPayMethod fills, so it has to run first.
        initPayMethod();
        getPayMethod();
        getStarData();
    }

    /**
     * Chooses the data source by the "from" extra and builds the item adapter. Modes 1 and 3 have
     * mBean at once, so setData runs here; mode 2 loads asynchronously and leaves setData to
     * setRenewBean.
     */
    private void initData() {
        Intent intent = getIntent();
        mFrom = intent.getIntExtra("from", 0);
        if (mFrom == 1) {
            String json = SharedPreferencesUtil.getString(this, "detailadress");
            mAdressbean = JsonUtils.parseJsonToBean(json, AdressBean.class);
            String json1 = SharedPreferencesUtil.getString(this, "detailbean");
            mBean = JsonUtils.parseJsonToBean(json1, PreOrderBean.class);
        }else if(mFrom ==2){
            billNo = intent.getStringExtra("billNo");
            // Asynchronous: mBean and mAdressbean are still null when the code below runs, so
            // setAdress returns early and setData is skipped.
            getData();
        }else {
            mAdressbean = (AdressBean) intent.getSerializableExtra("adress");
            mBean = (PreOrderBean) intent.getSerializableExtra("data");
        }
        setAdress();
        // Created before the adapter, because the adapter holds this list and setData clears and
        // refills it.
        mList = new ArrayList();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new BaseQuickAdapter<DetailedBean>(mContext, R.layout.item_plan_add_white, mList) {
            @Override
            public void convert(BaseViewHolder holder, DetailedBean bean) {
                holder.setImageServiceUrlRound(R.id.iv_bg, bean.attachUrl, DisplayUtil.dip2px(3));
                holder.setText(R.id.tv_content, bean.goodsTitle);
                String content = bean.description;
                String sub = "";
                if (bean.goodsCraftVoList != null){
                    GoodsCraftVO craftVO = bean.goodsCraftVoList.get(0);
                    content = craftVO.num + bean.unit;
                    if (mBean.goodsType != 0){
                        content = craftVO.description;
                        sub = craftVO.num + craftVO.unit;
                    }
                }
                holder.setText(R.id.tv_sub_content, content);
                Double price = bean.basicPrice;
                // BigDecimal.valueOf takes the double's shortest decimal form, then rounds half up
                // to two places, so 19.9 prints as 19.90.
                String sprice =   "\u00a5" + BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (mBean.goodsType != 0){
                    sprice += "*" + sub;
                }
                // Scale 2 always puts a dot in the number, so the span covers index 1 up to the
                // dot. That skips the one-character prefix and enlarges only the integer digits,
                // e.g. "128" in a text ending "128.50", to 18dp (true means the size is in dip).
                int poinit = sprice.indexOf(".");
                SpannableStringBuilder builder = new SpannableStringBuilder(sprice);
                builder.setSpan(new AbsoluteSizeSpan(18, true), 1, poinit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.tv_price)).setText(builder);
            }
        };
        recyclerView.setAdapter(adapter);
        if (mFrom!= 2)
        setData(mBean);
    }

    /**
     * Returns without touching the views when there is no address, as in mode 2 before the renewal
     * data arrives. Sex value 1 picks one suffix and any other value picks the other.
     */
    private void setAdress() {
        if (mAdressbean == null)
            return;
        tvAdress.setText(mAdressbean.getAddress() + "   " + mAdressbean.getHouseNumber());
        String sex = " \u5973\u58eb";
        if (mAdressbean.getSex() == 1)
            sex = " \u5148\u751f";
        tvName.setText(mAdressbean.getLinkman() + sex + "  " + mAdressbean.getPhone());
    }

    /**
     * Shows the total price with the integer part enlarged.
     */
    private void setPrice(BigDecimal prices) {
        String price = String.valueOf(prices);
        price = "\u00a5" + price;
        SpannableString spannableString = new SpannableString(price);
        int poinit = price.indexOf(".");
        if (poinit <= 0)
            poinit = price.length();
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 1, poinit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSum.setText(spannableString);
    }

    /**
     * All of these listeners lead to the single onClick switch below.
     */
    private void initView() {
        tvTitle.setText("\u670d\u52a1\u4fe1\u606f\u786e\u8ba4");
        ivback.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llAdress.setOnClickListener(this);
        reCoupon.setOnClickListener(this);
        reContract.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        ivImgs.setOnClickListener(this);
    }

    private void initPayMethod() {
        // Payment methods are single-choice and may also end up with none chosen.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerMethod.setLayoutManager(manager);
        listMethod = new ArrayList();
        adapterMethod = new BaseQuickAdapter<PayMethodBean>(this, R.layout.item_pay_method, listMethod) {
            @Override
            public void convert(BaseViewHolder holder, PayMethodBean bean) {
                String name = bean.getName();
                if (TextUtils.isEmpty(name))
                    return;
                holder.setText(R.id.tv_name, name);
                if ("\u5fae\u4fe1\u652f\u4ed8".equals(name) || name.contains("\u5fae\u4fe1"))
                    holder.setImage(R.id.iv_icon, R.mipmap.pay_wx);
                else if ("\u652f\u4ed8\u5b9d".equals(name) || name.contains("\u652f\u4ed8\u5b9d"))
                    holder.setImage(R.id.iv_icon, R.mipmap.pay_ali);
                else if ("\u5feb\u6377\u652f\u4ed8".equals(name))
                    holder.setImage(R.id.iv_icon, R.mipmap.pay_ali);
                if (bean.isCheck())
                    holder.setImage(R.id.iv_check, R.mipmap.icon_select);
                else
                    holder.setImage(R.id.iv_check, R.mipmap.icon_unselect);
            }
        };
        recyclerMethod.setAdapter(adapterMethod);
        adapterMethod.setOnItemClickListener((view, position) -> {
            // Tapping the checked method clears every check and selectBean; tapping another method
            // checks it alone and makes it the selection.
            if (listMethod.get(position).isCheck()) {
                setNewList(position, false);
                selectBean = null;
            } else {
                setNewList(position, true);
                selectBean = listMethod.get(position);
            }
            adapterMethod.notifyDataSetChanged();
        });

    }


    /**
     * Requests the method list, then registers the callback that receives it. Methods with empty
     * names are dropped, and setNewList() preselects the recommended one.
     */
    private void getPayMethod() {
        GetAppPayUtil.getInstance().getPayMethod(mContext,"ServiceEnsureActivity");
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                List<PayMethodBean> list = JsonUtils.parseJsonToList(result, new TypeToken<List<PayMethodBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    for (PayMethodBean bean : list) {
                        if (!TextUtils.isEmpty(bean.getName()))
                            listMethod.add(bean);
                    }
                    adapterMethod.setNewData(setNewList());
                }
            }

            @Override
            public void callback1(String result, String orderB) {

            }
        });

    }

    /**
     * Gives the item at pos the value isCheck and unchecks every other item, matching items by
     * position through indexOf.
     */
    private void setNewList(int pos, boolean isCheck) {
        for (PayMethodBean bean : listMethod) {
            if (listMethod.indexOf(bean) == pos) {
                bean.setCheck(isCheck);
            } else {
                bean.setCheck(false);
            }
        }
    }

    /**
     * Checks only the first method whose isReco is 1 and makes it selectBean. When none is
     * recommended, nothing is checked and selectBean stays as it was.
     */
    private List<PayMethodBean> setNewList() {
        for (PayMethodBean bean : listMethod) {
            if (bean.getIsReco() == 1) {
                bean.setCheck(true);
                selectBean = bean;
                break;
            }
        }
        return listMethod;
    }

    /**
     * Releases the reserved stock before leaving.
     */
    @Override
    public void onBackPressed() {
        getRelease();
    }

    /**
     * Returns RESULT_OK to the caller whatever the release outcome was.
     */
    private void setBack() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Releases the stock held by the pre-order, then closes the page.
     */
    private void getRelease() {
        String getRelease = ApiUtil.get_releaseStock + "?beforehandOrderCode=" + beforehandOrderCode;
        OkHttpUtils.get().tag(TAG).url(getRelease).headers(HttpUtils.Instance().getHeaders())
                .build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        setBack();
                        UMCrash.generateCustomLog(e, "UmengException");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                // "success" must parse as an int. 0 means failure and any other
                                // number counts as success; a non-numeric value throws into the
                                // catch, which still closes the page.
                                int issuccess = Integer.parseInt(success);
                                if (issuccess == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(msg);
                                    setBack();
                                } else {
                                    setBack();
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                setBack();
                            }
                        } else {
                            setBack();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getRelease();
                break;
            case R.id.tv_sure:
                // Drops repeated taps while an order or payment request is pending.
                if (isRequest)
                    return;
                // The contract terms start accepted (ivSelectc is true) and must still be accepted
                // here before anything is sent.
                if (!ivSelectc){
                    fail("\u8bf7\u52fe\u9009\u540c\u610f\u4e0a\u65b9\u7535\u5b50\u5408\u540c\u6761\u6b3e");
                    return;
                }
                // An order that was already created, or a renewal bill, is paid again without
                // creating a new order.
                if (!TextUtils.isEmpty(orderNo)){
                    toPay();
                }else {
                    postOrder();
                }
                break;
            case R.id.re_coupon:
                // The picker's result comes back through onActivityResult with request code 1001.
                Intent intent = new Intent(this, CouponActivity.class);
                intent.putExtra("data", mAllCouponList);
                startActivityForResult(intent, 1001);
                break;
            case R.id.re_layout:
                if (mBean == null)
                    return;
                Intent intent2 = new Intent(this, ContractPreviewActivity.class);
                // Previews the contract of the first goods detail, or sends an empty code when
                // there are no goods details.
                String code = "";
                if (mBean.orderGoodsDetails != null && mBean.orderGoodsDetails.size() > 0)
                    code = mBean.orderGoodsDetails.get(0).goodsCode;
                intent2.putExtra("code",code);
                startActivity(intent2);
                break;
            case R.id.iv_se:
                if (ivSelectc) {
                    ivSelectc = false;
                    ivSelect.setImageResource(R.mipmap.icon_unselect);
                } else {
                    ivSelectc = true;
                    ivSelect.setImageResource(R.mipmap.icon_select);
                }
                break;
            case R.id.iv_check:
                // The analytics event fires only when opting in; postOrder reads mCheck to decide
                // whether to save the opt-in.
                if (!mCheck){
                    Map<String, String> statisticsParams = new HashMap<String, String>();
                    statisticsParams.put("memberNo", SharedPreferencesUtil.getString(this, "memberNo"));
                    MobClickAgentUtil.onEvent(this, "Star_click", statisticsParams);

                    ivCheck.setImageResource(R.mipmap.icon_select);
                    mCheck = true;
                }else {
                    ivCheck.setImageResource(R.mipmap.icon_unselect);
                    mCheck = false;
                }
                break;
        }
    }

    private void startWebViewA(String url, int type) {
        // Skips empty URLs and the literal text "null". Only type 1 attaches noLoginUrl, and both
        // callers shown here pass 0.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, "null"))
            return;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("weburl", url);
        if (type == 1)
            intent.putExtra("nologin", noLoginUrl);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        mCouponNo = data.getStringExtra("code");
                        if (TextUtils.isEmpty(mCouponNo)) {
                            tvCoupon.setText("\u4e0d\u4f7f\u7528\u4f18\u60e0\u5238");
                            setPrice(BigDecimal.valueOf(payPrice).setScale(2, BigDecimal.ROUND_HALF_UP));
                        } else {
                            String title = data.getStringExtra("title");
                            Double dis = data.getDoubleExtra("dis", 0);
                            title = title + " " + dis + "\u5143";
                            tvCoupon.setText(title);
                            tvCoupon.setTextColor(getColor(R.color.red_FA541C));
                            if (dis != null) {
                                Double residue = payPrice - dis;
                                if (residue < 0)
                                    residue = 0.0;
                                setPrice(BigDecimal.valueOf(residue).setScale(2, BigDecimal.ROUND_HALF_UP));
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Fills the date, duration, price adjustment, coupon and total, rebuilds the item list, and
     * finally stores beforehandOrderCode for the release and order requests.
     */
    private void setData(PreOrderBean bean) {
        if (TextUtils.isEmpty(bean.expectDeliveryTime)) {
            reDate.setVisibility(View.GONE);
        } else {
            reDate.setVisibility(View.VISIBLE);
            tvdate.setText(bean.expectDeliveryTime);
        }
        //service length and number of people
        if (bean.goodsType == 0) {
            int length = bean.totalTime;
            String time = length + "\u5206\u949f";
            // Only lengths over 60 switch to hours. Example: 150 gives hour 2 and minute 30; 120
            // gives 2 with no minutes; 60 stays in minutes. length / 60 is already integer
            // division, so floor changes nothing.
            if (length > 60) {
                int hour = (int) Math.floor(length / 60);
                int minute = length % 60;
                if (minute > 0)
                    time = hour + "\u5c0f\u65f6" + minute + "\u5206\u949f";
                else
                    time = hour + "\u5c0f\u65f6";
            }
            tvLength.setText(time + "/" + bean.totalPeople + "\u4eba");
            reLength.setVisibility(View.VISIBLE);
        } else {
            reLength.setVisibility(View.GONE);
        }
        //busy or idle time price adjustment
        if (bean.busyPrice != null) {
            // A positive value gets an explicit plus sign, while a negative one prints its own
            // minus. The row is visible for any non-null value, including zero.
            if (bean.busyPrice.signum() == 1) {
                tvContent.setText("\u5fd9\u65f6\u52a0\u4ef7");
                tvRange.setTextColor(getColor(R.color.red_FA541C));
                tvRange.setText("+" + bean.busyPrice);
            } else if (bean.busyPrice.signum() == -1) {
                tvContent.setText("\u95f2\u65f6\u51cf\u4ef7");
                tvRange.setTextColor(getColor(R.color.green_60AF3F));
                tvRange.setText("" + bean.busyPrice);
            }
            reRange.setVisibility(View.VISIBLE);
        } else {
            reRange.setVisibility(View.GONE);
        }
        if (mFrom == 2) {
            // Renewals hide the coupon row and show orderPrice (0 when null) unchanged; payPrice
            // is not assigned on this path.
            reCoupon.setVisibility(View.GONE);
            Double price = bean.orderPrice;
            if (price == null)
                price = 0.0;
            setPrice(BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP));
        } else {

            mAllCouponList = bean.memberCouponVO;
            if (bean.couponDetails == null || bean.couponDetails.size() == 0) {
                // With no coupons, payPrice and the shown total are both orderPrice, or 0.0 when
                // it is null.
                Double d = bean.orderPrice;
                if (d == null)
                    d = 0.0;
                payPrice = d;
                setPrice(BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP));
                tvCoupon.setText("\u6682\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
                tvCoupon.setTextColor(getColor(R.color.text_999999));
            } else {
                //the first coupon is applied by default
                mCouponList = bean.couponDetails;
                PreOrderBean.Coupon cou = mCouponList.get(0);
                String content = cou.couponTitle + " " + cou.actualDiscount + "\u5143";
                tvCoupon.setText(content);
                tvCoupon.setTextColor(getColor(R.color.red_FA541C));
                mCouponNo = cou.couponCode;
                Double assPrice = cou.actualDiscount;
                // payPrice keeps the undiscounted price, but the total subtracts the first
                // coupon's discount, floored at zero. Example: orderPrice 88.0 with discount 10.0
                // shows 78.00.
                payPrice = bean.orderPrice;
                Double price = bean.orderPrice;
                if (assPrice != null) {
                    price = bean.orderPrice - assPrice;
                    if (price < 0)
                        price = 0.0;
                }
                setPrice(BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
        // Package lines go in first with a null craft list, so the adapter shows their
        // description; goods lines follow.
        mList.clear();
        List<PreOrderBean.PackgeDetail> list = bean.orderPkgDetails;
        if (list != null && list.size() > 0) {
            for (PreOrderBean.PackgeDetail packgeDetail : list) {
                DetailedBean b = new DetailedBean();
                b.goodsCraftVoList = null;
                b.basicPrice = packgeDetail.pkgPrice;
                b.duration = packgeDetail.totalTime;
                b.description = packgeDetail.pkgDescription;
                b.goodsTitle = packgeDetail.pkgName;
                b.attachUrl = packgeDetail.attachUrl;
                mList.add(b);
            }
        }
        if (mFrom == 2){
            // A renewal becomes one line built from the first goods detail of mRenewBean, priced
            // by its monthly price; setRenewBean assigns mRenewBean before calling here.
            RenewOrderBean.OrderDetail detail = mRenewBean.orderGoodsDetails.get(0);
            DetailedBean b = new DetailedBean();
            b.goodsCraftVoList = new ArrayList();
            GoodsCraftVO craftVO = new GoodsCraftVO();
            craftVO.select = true;
            craftVO.unit = detail.unit;
            craftVO.basicPrice = "" + detail.payMonthlyPrice;
            Double num =  detail.goodsCount;
            // A whole count prints without decimals: 2.0 becomes "2" and 2.5 stays "2.5".
            if (num % 1 == 0) {
                craftVO.num = "" + new Double(num).intValue();
            } else {
                craftVO.num = ""+num;
            }
            mNum = detail.num - 1;
            craftVO.skuName = detail.skuName;
            craftVO.skuId = detail.skuId;
            b.goodsCraftVoList.add(craftVO);
            b.attachUrl = detail.attachUrl;
            b.goodsTitle = detail.goodsTitle;
            b.description = detail.description;
            b.duration = detail.totalTime;
            Double payMonthlyPrice = detail.payMonthlyPrice;
            if (payMonthlyPrice == null)
                payMonthlyPrice = 0.0;
            b.basicPrice = payMonthlyPrice;
            b.unit = detail.unit;
            mList.add(b);
        }else {
            List<PreOrderBean.OrderDetail> details = bean.orderGoodsDetails;
            if (details != null && details.size() > 0) {
                // When there are several details, each one overwrites mNum, so the last detail
                // decides it.
                for (PreOrderBean.OrderDetail detail : details) {
                    DetailedBean b = new DetailedBean();
                    b.goodsCraftVoList = new ArrayList();
                    GoodsCraftVO craftVO = new GoodsCraftVO();
                    craftVO.select = true;
                    craftVO.unit = detail.unit;
                    craftVO.basicPrice = "" + detail.price;
                    Double num =  detail.goodsCount;
                    if (num % 1 == 0) {
                        craftVO.num = "" + new Double(num).intValue();
                    } else {
                        craftVO.num = ""+num;
                    }
                    mNum = detail.num - 1;
                    craftVO.skuName = detail.skuName;
                    craftVO.skuId = detail.skuId;
                    b.goodsCraftVoList.add(craftVO);
                    b.attachUrl = detail.attachUrl;
                    b.goodsTitle = detail.goodsTitle;
                    b.description = detail.description;
                    b.duration = detail.totalTime;
                    Double payMonthlyPrice = detail.price;
                    if (payMonthlyPrice == null)
                        payMonthlyPrice = 0.0;
                    b.basicPrice = payMonthlyPrice;
                    b.unit = detail.unit;
                    mList.add(b);
                }
            }
        }
        adapter.setNewData(mList);
        beforehandOrderCode = bean.beforehandOrderCode;
    }

    /**
     * Creates the service order, then starts payment.
     */
    private void postOrder() {
        if (mCheck)
            postSaveInfo();
        // Set before sending so that onClick blocks a second submit while this request is pending.
        isRequest = true;
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mCouponNo))
            jsonObject.put("couponCode", mCouponNo);
            jsonObject.put("beforehandOrderCode", beforehandOrderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_service_order).headers(HttpUtils.Instance().getHeaders()).content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                int issuccess = Integer.parseInt(success);
                                if (issuccess == 0) {
                                    isRequest = false;
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(msg);
                                } else if (issuccess == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        orderNo = JsonUtils.getFieldValue(data, "orderNo");
                                        toPay();
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }

                        } else {
                            isRequest = false;
                        }
                    }
                });
    }

    /**
     * Checks the order status after returning from payment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        goWebview = false;
        isRequest = false;
        if (isRequests)
        getOrderStatus();
    }

    /**
     * Parsed from the payment and status callbacks; Boolean.parseBoolean gives true only for the
     * text "true", ignoring case.
     */
    boolean isRequests=false;
    /**
     * Goods type 0 queries with isSingle 0. Other types use 2 and attach an ExperienceBean built
     * from the address, or, for renewals, from the parent order number. mBean must already be set.
     */
    private void getOrderStatus(){
        GetAppPayUtil.getInstance().setExperienceBean(null);
        int isSingle = 0;
        if (mBean.goodsType != 0){
            isSingle = 2;
            ExperienceBean bean = new ExperienceBean();
            if (mFrom == 2){
                bean.setAdress("");
                bean.setOrderNo(mRenewBean.parentOrderNo);
            }else
                bean.setAdress(mAdressbean.getAddress()+mAdressbean.getHouseNumber());
            if (mBean.goodsType == 3 || mBean.goodsType == 4)
                mNum = 0;
            bean.setNum(mNum);
            bean.setDate(mBean.expectDeliveryTime);
            bean.setMaxDate(mBean.maxdate);
            GetAppPayUtil.getInstance().setExperienceBean(bean);
        }
        GetAppPayUtil.getInstance().getOrderStatus(orderNo,isSingle);
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                isRequests = Boolean.parseBoolean(result);
                Log.e(TAG, "getOrderStatus isRequest=" + isRequest);
            }

            @Override
            public void callback1(String result, String orderB) {

            }
        });

    }

    /**
     * Loads the renewal order for the given bill number.
     */
    private void getData() {
        String url = ApiUtil.get_reneworder + "?billNo=" + billNo;
        OkHttpUtils.get().tag(TAG).url(url).headers(HttpUtils.Instance().getHeaders())
                .build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            String success = JsonUtils.getFieldValue(response, "success");
                            int issuccess = Integer.parseInt(success);
                            if (issuccess == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    RenewOrderBean bean = JsonUtils.parseJsonToBean(data, RenewOrderBean.class);
                                    if (bean != null)
                                        setRenewBean(bean);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * orderNo becomes billNo, so confirming pays directly. mBean gets the first detail's goods
     * type and the bill's order price, and mRenewBean is assigned before setData because setData
     * reads it in mode 2.
     */
    private void setRenewBean(RenewOrderBean bean) {
        mRenewBean = bean;
        orderNo = billNo;
        tvAdress.setText(bean.addr);
        tvName.setText(bean.receiverName+"  "+bean.receiverMobile);
        RenewOrderBean.OrderDetail detail = bean.orderGoodsDetails.get(0);
        if (mBean ==null){
            mBean = new PreOrderBean();
        }
        mBean.goodsType = detail.goodsType;
        mBean.orderPrice = bean.orderPrice;
        setData(mBean);
    }

    /**
     * Submits the payment for the current order.
     */
    private void toPay() {
        isRequest = true;
        String money = tvSum.getText().toString();
        GetAppPayUtil.getInstance().setExperienceBean(null);
        int isSingle = 2;
        if ("\u00a50.00".equals(money) && mBean!= null&&mBean.goodsType !=0){
            ExperienceBean bean = new ExperienceBean();
            if (mFrom == 2){
                bean.setAdress("");
                bean.setOrderNo(mRenewBean.parentOrderNo);
            }else
                bean.setAdress(mAdressbean.getAddress()+mAdressbean.getHouseNumber());
            if (mBean.goodsType == 3 || mBean.goodsType == 4)
                mNum = 0;
            bean.setNum(mNum);
            bean.setDate(mBean.expectDeliveryTime);
            bean.setMaxDate(mBean.maxdate);
            GetAppPayUtil.getInstance().setExperienceBean(bean);
        }
        if (mFrom == 2)
            isSingle = 5;
        GetAppPayUtil.getInstance().postPayData(mContext, selectBean, orderNo,isSingle);
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                isRequest = false;
                if (!TextUtils.isEmpty(result)) {
                    isRequests = Boolean.parseBoolean(result);
                }else {
                    isRequests =false;
                }
            }

            @Override
            public void callback1(String result, String orderB) {

            }
        });
    }


    /**
     * Loads the star membership offer.
     */
    private void getStarData() {
        AppStarUtil.getInstance().getStarData("ServiceEnsureActivity",this, new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                if (TextUtils.isEmpty(result)||TextUtils.equals(result, "null"))
                    return;
                StarInfoBean bean = JsonUtils.parseJsonToBean(result,StarInfoBean.class);
                if (bean == null)
                    return;
                llStar.setVisibility(View.VISIBLE);
                Map<String, String> statisticsParams = new HashMap<String, String>();
                statisticsParams.put("memberNo", SharedPreferencesUtil.getString(ServiceEnsureActivity.this, "memberNo"));
                MobClickAgentUtil.onEvent(ServiceEnsureActivity.this, "Start_View", statisticsParams);

                setData(bean.benefit);
                noLoginUrl = bean.noLoginH5;
                setCheckContent(bean.message);
            }

        });
    }

    /**
     * Stores mBenefit, which the agreement link spans and postSaveInfo read later. Glide
     * center-crops the image, rounds it with 6dp corners, and shows an error image when loading
     * fails.
     */
    private void setData(StarInfoBean.Benefit benefit) {
        mBenefit = benefit;
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(6))));
        Glide.with(this)
                .load(benefit.activityImage)
                .error(R.mipmap.servce_icon_error)
                .apply(options).into(ivImgs);
    }

    /**
     * Makes two fixed-length clickable ranges: 10 characters from the first marker character open
     * the register agreement, and 8 characters from the last one open the privacy page.
     * LinkMovementMethod lets the spans take taps, and the transparent highlight hides the press
     * color.
     */
    private void setCheckContent(String content) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(content);
        int po = content.indexOf("\u300a");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startWebViewA(mBenefit.agreementHtml.register, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.color_FF7D41));
                ds.setUnderlineText(false);
            }
        }, po, po + 10, 0);
        po = content.lastIndexOf("\u300a");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startWebViewA(mBenefit.agreementHtml.privacy, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.color_FF7D41));
                ds.setUnderlineText(false);
            }
        }, po, po + 8, 0);
        tvCheck.setHighlightColor(getColor(android.R.color.transparent));
        tvCheck.setMovementMethod(LinkMovementMethod.getInstance());
        tvCheck.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Saves the star membership opt-in.
     */
    private void postSaveInfo() {
        AppStarUtil.getInstance().postSaveInfo("ServiceEnsureActivity",mBenefit, new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                Log.e(TAG, "");
            }
        });
    }

}
