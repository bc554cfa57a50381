/*
 * Shows a service's detail page and collects what is needed to order it: address, SKU spec and
 * time. Startup loads the user's saved addresses when a token exists, then fetches the goods
 * detail for the chosen city through getData, and setData fills tags, images, price and title from
 * the parsed bean. Clicks on the spec, date, address and next rows pass through login and
 * getShowDialog checks in a fixed order before a dialog or the next activity opens. Fields such as
 * citycode, communityCode, moq, SkuType and the SKUs' isSelect flags are shared between the
 * network callbacks, the bottom dialog and the click handler.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.SelectBottomDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectDateDialog;
import com.dalbevio.golte.starlife.util.dialog.ServiceAgreementDialog;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.entry.ServiceDetailBean;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

/**
 * 服务详情
 */
public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views injected by ButterKnife.bind in onCreate, so none of them may be touched before
     * setContentView and bind have run.
     */
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.iv_main)
    ImageView ivMain;
    @BindView(R.id.re_norms)
    RelativeLayout reNorms;
    @BindView(R.id.re_date)
    RelativeLayout reDate;
    @BindView(R.id.re_cancle)
    RelativeLayout reCancle;
    @BindView(R.id.ll_addview)
    LinearLayout llAddView;
    @BindView(R.id.tv_next)
    TextView tvnext;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_tag)
    TextView tvTags;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_norms)
    TextView tvNorms;
    @BindView(R.id.re_adress)
    RelativeLayout reAdress;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    //地址
    String citycode, communityCode, changecommunityCode, changeAdress, changeCityCode;
    //数量
    int moq, SkuType;
    /**
     * Contact line built as linkman, honorific and phone, joined with spaces, from whichever
     * address was last applied; it is forwarded to the confirm page as the "name" extra.
     */
    String name, staffId;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    //标签
    List<ServiceDetailBean.GoodsTags> listTagData;
    /**
     * Goods id read from the launching intent's "id" extra and placed in every detail request URL.
     */
    private String goodsid;
    /**
     * Login token read from preferences; an empty value is what sends every guarded click to the
     * login dialog.
     */
    private String token;
    //数据的集合
    private List<ServiceDetailBean.GoodsSkus> goodsSkuses;
    /**
     * Last successfully parsed detail response; the price, title, moq, skuType and unit fields
     * read by the dialogs and by tv_next all come from it, so they are unavailable until a request
     * has succeeded.
     */
    private ServiceDetailBean mServiceDetailBean;
    private String TAG = "ServiceDetailActivity";
    /**
     * Attachments with attachPosition 2; only the first one is drawn, into ivMain.
     */
    private List<ServiceDetailBean.GoodsAttaches> GoodsTop;
    /**
     * Attachments with attachPosition 3, each rendered as its own ImageView inside llAddView.
     */
    private List<ServiceDetailBean.GoodsAttaches> GoodsDetail;
    private final String[] mContent = {"随时预约", "全面保障", "绿色环保", "专业服务"};
    SelectBottomDialog<String> dialog;
    BaseQuickAdapter adapter;
    BaseQuickAdapter<ServiceDetailBean.GoodsTags> adapterTag;
    List<ServiceDetailBean.GoodsSkus> listData;
    SelectDateDialog Datedialog;
    /**
     * Id of the address currently applied, sent to the confirm page as "mid".
     */
    private int mid;
    AlertDialog DialogCount;
    /**
     * Becomes false once the agreement dialog's positive button is tapped, which lets the next
     * tv_next tap go through; it is set back to true after the confirm page is started.
     */
    boolean cancelDialog = true;
    /**
     * Set just before the login page opens, so onResume can tell a return from login apart from
     * any other resume and reload addresses only in that case.
     */
    boolean isLogin = false;
    /**
     * Blocks a second launch of the notice web page until onResume clears it.
     */
    boolean goWebview = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, and both must run before initView,
        // because the listeners are attached to the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        ButterKnife.bind(this);
        initView();
        initData();
        // With a token the detail request is deferred until the address list returns, so that it
        // can carry the default address's city code; without one the detail is fetched straight
        // away using the location city code read in initView.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getString(ServiceDetailActivity.this, "token"))) {
            getAdressData();
        } else {
            getData(0);
        }
    }

    /**
     * Attaches this activity as the click listener for every interactive row and loads the device
     * location city code as the default for the first request.
     */
    private void initView() {
        ivback.setOnClickListener(this);
        reNorms.setOnClickListener(this);
        reDate.setOnClickListener(this);
        reCancle.setOnClickListener(this);
        tvnext.setOnClickListener(this);
        reAdress.setOnClickListener(this);
        tvAdress.setOnClickListener(this);
        citycode = SharedPreferencesUtil.getString(ServiceDetailActivity.this, "Locationcode");
    }

    private void initTags(List<ServiceDetailBean.GoodsTags> tagList) {
        // Four-column grid for the tag icons; setData calls this only while adapterTag is still
        // null, so the spacing decoration is added a single time.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15)));
        // The list is emptied before the new tags are added so that a repeated call replaces the
        // content instead of appending to it.
        if (listTagData.size() > 0) {
            listTagData.clear();
        }
        listTagData.addAll(tagList);
        adapterTag = new BaseQuickAdapter<ServiceDetailBean.GoodsTags>(this, R.layout.item_service_detail_icon, listTagData) {
            @Override
            public void convert(BaseViewHolder holder, ServiceDetailBean.GoodsTags tags) {
                // Null entries in the tag list are skipped, so a response containing a null
                // element leaves a blank cell instead of crashing the bind.
                if (tags == null)
                    return;
                holder.setText(R.id.item_content, tags.title);
                holder.setImageServiceUrl(R.id.item_icon, tags.imageUrl, 0);
            }
        };
        recyclerView.setAdapter(adapterTag);
    }

    /**
     * Reads the token and goods id once at creation; onResume rereads the token only after a login
     * round trip.
     */
    private void initData() {
        token = SharedPreferencesUtil.getString(ServiceDetailActivity.this, "token");
        goodsid = getIntent().getStringExtra("id");
        // The tag list has to exist before the first response arrives, because initTags calls
        // size() and addAll() on it.
        listTagData = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag on every resume lets the notice page be opened again after the user
        // returns from it.
        goWebview = false;
        // Nothing is refreshed unless the login dialog was used; the flag is cleared so the reload
        // happens once per login attempt.
        if (!isLogin) {
            return;
        }
        if (isLogin) {
            isLogin = false;
        }
        token = SharedPreferencesUtil.getString(ServiceDetailActivity.this, "token");
        // When login was abandoned the token stays empty, and the page keeps its current data.
        if (!TextUtils.isEmpty(token)) {
            getAdressData();
        }

    }

    /**
     * flag 0 is the normal load, 1 follows a newly picked address whose city differs, and 3 is the
     * fallback retry. Example: with citycode "100" and goodsid "7", flag 0 requests
     * "?id=7&cityCode=100", while flag 3 always drops cityCode and requests "?id=7".
     */
    private void getData(final int flag) {
        String url = ApiUtil.get_goods_detail + "?id=" + goodsid;//未登录查询
        // A citycode of "0" is treated like an empty one, so no city filter is sent.
        if (!TextUtils.isEmpty(citycode) && !TextUtils.equals("0", citycode)) {
            url = ApiUtil.get_goods_detail + "?id=" + goodsid + "&cityCode=" + citycode;
        }
        if (flag == 1) {
            // If changeCityCode is empty, flag 1 keeps whatever URL was built from citycode.
            if (!TextUtils.isEmpty(changeCityCode)) {
                url = ApiUtil.get_goods_detail + "?id=" + goodsid + "&cityCode=" + changeCityCode;
            }
        }
        if (flag == 3) {
            url = ApiUtil.get_goods_detail + "?id=" + goodsid;//未登录查询
            // The retry also restores citycode to the device location code, which discards any
            // city taken from an address.
            citycode = SharedPreferencesUtil.getString(ServiceDetailActivity.this, "Locationcode");
        }
        // Requests are tagged with TAG, so they can be cancelled as a group under that tag.
        OkHttpUtils.get().tag(TAG).url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                // "success" is parsed as an integer; a missing or non-numeric
                                // value throws and ends up in the catch below.
                                int status = Integer.parseInt(success);
                                if (status == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    // An expired token shows the refresh dialog and stops, without
                                    // retrying.
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    String errormsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errormsg);
                                    // Only a failed flag 0 load triggers the cityless retry and
                                    // resets the address label to its placeholder. Failed retries
                                    // (flag 3) and flag 1 loads do not recurse, so there is at
                                    // most one extra request.
                                    if (flag == 0) {
                                        getData(3);
                                        tvAdress.setText(getString(R.string.tv_service_one));
                                        tvAdress.setTextColor(getColor(R.color.grey_D1D2D5));
                                        tvAdress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                    }
                                    return;
                                }
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    mServiceDetailBean = JsonUtils.parseJsonToBean(data, ServiceDetailBean.class);
                                    // A response whose data cannot be parsed leaves the previous
                                    // bean and UI untouched.
                                    if (mServiceDetailBean == null)
                                        return;
                                    setData();
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    /**
     * Builds "¥" followed by the price text and the unit, then enlarges only the price digits.
     * Example: displayPriceStr "88" gives the span [1, 3), which covers "88" at 15dp while "¥" and
     * the unit keep the default size.
     */
    private void setUI() {
        String prices = mServiceDetailBean.displayPriceStr + mServiceDetailBean.unitStr;
        SpannableString priceStr = new SpannableString("¥" + prices);
        priceStr.setSpan(new AbsoluteSizeSpan(15, true), 1, mServiceDetailBean.displayPriceStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(priceStr);
        tvTags.setText(mServiceDetailBean.title);
        tvTitle.setText(mServiceDetailBean.title);
    }

    /**
     * Applies an address chosen in the address picker once the detail has loaded. The label text
     * is set first, and the gravity is chosen in a posted runnable because getLineCount only
     * reflects the new text after layout.
     */
    private void setChangeAdress() {
        if (!TextUtils.isEmpty(changeAdress)) {
            tvAdress.setTextColor(getColor(R.color.text_222222));
            tvAdress.setText(changeAdress);
            tvAdress.post(new Runnable() {
                @Override
                public void run() {
                    // A single line is right-aligned like the placeholder, while wrapped text is
                    // left-aligned.
                    if (tvAdress.getLineCount() == 1) {
                        tvAdress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    } else if (tvAdress.getLineCount() > 1) {
                        tvAdress.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                }
            });
            // citycode and communityCode take over the pending values only when a new city code is
            // present. The pending address and community are then cleared, so a later setData call
            // does not apply them a second time.
            if (!TextUtils.isEmpty(changeCityCode)) {
                citycode = changeCityCode;
                communityCode = changecommunityCode;
            }
            changeAdress = "";
            changecommunityCode = "";
        }
    }

    private void setData() {
        // The pending address is applied before the rest of the UI, so a flag 1 reload shows the
        // new address together with the detail for that city.
        setChangeAdress();
        if (mServiceDetailBean.goodsTags != null) {
            if (adapterTag == null) {
                initTags(mServiceDetailBean.goodsTags);
            } else {
                // Later loads swap in the new tag list through the existing adapter instead of
                // rebuilding the grid.
                listTagData = mServiceDetailBean.goodsTags;
                adapterTag.setNewData(listTagData);
            }
        }
        if (mServiceDetailBean.goodsAttaches != null) {
            setImage(mServiceDetailBean.goodsAttaches);
        }
        // The SKU list is replaced on every load, which also discards any isSelect state set in an
        // earlier spec dialog.
        goodsSkuses = mServiceDetailBean.goodsSkus;
        setUI();
    }

    private void setImage(List<ServiceDetailBean.GoodsAttaches> listAttaches) {
        // The lists are created lazily and cleared on each call, so reloading the detail never
        // duplicates images.
        if (GoodsTop == null) {
            GoodsTop = new LinkedList<>();
        }
        if (GoodsDetail == null) {
            GoodsDetail = new LinkedList<>();
        }
        GoodsDetail.clear();
        GoodsTop.clear();
        for (ServiceDetailBean.GoodsAttaches attach : listAttaches) {
            // Attachments with any position other than 2 or 3 are ignored.
            if (attach.attachPosition == 2) {
                GoodsTop.add(attach);
            } else if (attach.attachPosition == 3) {
                GoodsDetail.add(attach);
            }
        }
        // If no position 2 attachment exists, ivMain keeps its previous image.
        if (GoodsTop.size() > 0) {
            setImageView(ivMain, GoodsTop.get(0).attachUrl);
        }
        if (GoodsDetail.size() > 0) {
            setImageList();
        }

    }

    private void setImageList() {
        // Earlier detail images are removed before the current set is added.
        llAddView.removeAllViews();
        for (ServiceDetailBean.GoodsAttaches attach : GoodsDetail) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            setImageView(iv, attach.attachUrl);
            llAddView.addView(iv);
        }
    }

    private void setImageView(ImageView imageView, String url) {
        // Glide loads the image asynchronously, bound to this activity, and shows the error
        // drawable if the load fails.
        Glide.with(this)
                .load(url)
                .error(R.mipmap.servce_icon_error)
                .into(imageView);
    }

    private void initDateDialog() {
        // Does nothing unless one SKU is marked selected. The date dialog is shown only when it
        // already exists and is not currently showing.
        ServiceDetailBean.GoodsSkus skuId = getSelectBean();
        if (skuId == null)
            return;
        String skuIds = skuId.skuId;
        if (Datedialog != null && Datedialog.isShowing())
            return;
        if (Datedialog != null && !Datedialog.isShowing()) {
            Datedialog.show();
        }
    }

    private void initNormsDialog() {
        if (mServiceDetailBean == null)
            return;
        // moq is reset to the server minimum each time the dialog opens, so the area stepper
        // always starts at the minimum.
        moq = mServiceDetailBean.moq;
        SkuType = mServiceDetailBean.skuType;
        // The third constructor argument is 0.5 by default and 0.35 for SKU type 1.
        double with = 0.5;
        if (SkuType == 1) {
            with = 0.35;
        }
        dialog = new SelectBottomDialog<String>(ServiceDetailActivity.this, R.layout.view_norms_select, with) {
            @Override
            public void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.tv_tag, getResources().getString(R.string.bottom_title));
                // With no SKUs the dialog body is left unfilled and a toast is posted to the UI
                // thread instead.
                if (goodsSkuses == null || goodsSkuses.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fail("商品规格问题");
                        }
                    });
                    return;
                }
                // tv_range starts at the server minimum, and iv_add and iv_down below change it
                // through the shared moq field.
                holder.setText(R.id.tv_range, mServiceDetailBean.moq + "");
                // Type 1 hides the option grid and range rows, shows the quantity chooser, and
                // prices it from the first SKU. The unit label is unitStr with its "元/" prefix
                // removed.
                if (SkuType == 1) {
                    holder.setVisibility(R.id.ll_once, View.GONE);
                    holder.setVisibility(R.id.re_range, View.GONE);
                    holder.setVisibility(R.id.re_chose, View.VISIBLE);
                    ServiceDetailBean.GoodsSkus skus = goodsSkuses.get(0);
                    String prices = mServiceDetailBean.unitStr;
                    holder.setText(R.id.tv_content, getString(R.string.service_price, skus.priceStr, prices));
                    String unit = prices.replaceAll("元/", "");
                    holder.setText(R.id.tv_unit, unit);
                }
                if (SkuType == 2) {
                    holder.setVisibility(R.id.ll_once, View.VISIBLE);
                    holder.setVisibility(R.id.re_range, View.VISIBLE);
                    holder.setVisibility(R.id.re_chose, View.GONE);
                    holder.setText(R.id.tv_text, getString(R.string.tv_type_time));
                } else if (SkuType == 3 || SkuType == 4) {
                    holder.setVisibility(R.id.ll_once, View.VISIBLE);
                    holder.setVisibility(R.id.re_chose, View.GONE);
                    if (SkuType == 3) {
                        holder.setVisibility(R.id.re_range, View.GONE);
                        holder.setText(R.id.tv_text, getString(R.string.tv_type_once));
                    } else {
                        holder.setVisibility(R.id.re_range, View.VISIBLE);
                        holder.setText(R.id.tv_text, getString(R.string.tv_type_count));
                    }
                }
                // Tapping the count opens an input dialog whose accepted value is written back
                // into this TextView.
                final TextView tvCount = holder.getView(R.id.tv_count);
                tvCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditText(tvCount);
                    }
                });
                // Closing the dialog still commits the highlighted SKU to the spec row. For type 1
                // the typed count replaces skuSize unless the text still equals the tv_service_1
                // placeholder.
                holder.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        ServiceDetailBean.GoodsSkus skus = getSelectBean();
                        if (skus != null) {
                            if (SkuType == 1) {
                                String value = tvCount.getText().toString();
                                if (!TextUtils.equals(getString(R.string.tv_service_1), value)) {
                                    skus.skuSize = Integer.parseInt(value);
                                }
                            }
                            setSelect(skus);
                        }
                    }
                });
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The increase has no upper bound. After any increase the minus icon is
                        // switched to its active look.
                        moq = moq + 1;
                        holder.setText(R.id.tv_range, moq + "");
                        holder.setImage(R.id.iv_down, R.mipmap.icon_minus);

                    }
                });
                holder.getView(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count cannot drop below the server minimum. Example: minimum 3 and
                        // moq 4; one tap gives 3 and greys the icon, and another tap only shows
                        // the tip and leaves 3.
                        if (moq == mServiceDetailBean.moq) {
                            fail(getString(R.string.tv_service_tips));
                            holder.setImage(R.id.iv_down, R.mipmap.icon_minus_grey);
                            return;
                        }
                        moq = moq - 1;
                        holder.setText(R.id.tv_range, moq + "");
                        if (moq == mServiceDetailBean.moq) {
                            holder.setImage(R.id.iv_down, R.mipmap.icon_minus_grey);
                        }
                    }
                });
                holder.getView(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming offers the date dialog next when no time has been picked yet,
                        // then commits the selection the same way as the close button.
                        boolean showDialog = getShowDialog(2);
                        if (!showDialog) {
                            initDateDialog();
                        }
                        dismiss();
                        ServiceDetailBean.GoodsSkus skus = getSelectBean();
                        if (skus != null) {
                            if (SkuType == 1) {
                                String value = tvCount.getText().toString();
                                if (!TextUtils.equals(getString(R.string.tv_service_1), value)) {
                                    skus.skuSize = Integer.parseInt(value);
                                }
                            }
                            setSelect(skus);
                        }
                    }
                });
                RecyclerView recyclerView = holder.getView(R.id.recycler);
                // Fills the SKU option list and preselects the first option, so getSelectBean is
                // non-null once the dialog is built.
                setTimeLayout(recyclerView);

            }
        };
        // The dialog is shown only if SKUs exist, which matches the empty check in convert.
        if (dialog != null && !dialog.isShowing()) {
            if (goodsSkuses != null && goodsSkuses.size() > 0) {
                dialog.show();
            }
        }
    }

    /**
     * Asks for a custom service count. A value below the current moq is rejected and the dialog
     * stays open; an empty value just closes the dialog without changing tvCount.
     */
    private void showEditText(final TextView tvCount) {

        DialogCount = new AlertDialog(this).builder()
                .setTitle(getString(R.string.tv_service_title))
                .setEditMsg()
                .setPositiveButtontwo(getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = DialogCount.getEdit();
                        if (!TextUtils.isEmpty(value)) {
                            int moqs = Integer.parseInt(value);
                            if (moqs < moq) {
                                fail("输入的服务面积不小于" + moq);
                                return;
                            }
                            // The accepted value is only displayed here; it is copied into the
                            // SKU's skuSize when the spec dialog is closed or confirmed.
                            tvCount.setText(value);
                            tvCount.setTextColor(getColor(R.color.text_222222));
                        }

                        DialogCount.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        DialogCount.show();
    }

    /**
     * Returns the first SKU flagged isSelect, or null if none is flagged. setFiter keeps at most
     * one flag set.
     */
    private ServiceDetailBean.GoodsSkus getSelectBean() {

        for (ServiceDetailBean.GoodsSkus skus : goodsSkuses) {
            if (skus.isSelect) {
                return skus;
            }
        }
        return null;

    }

    /**
     * Writes the chosen SKU into the spec row in a format that depends on SkuType. Example for
     * type 3: skuSize 2 with skuSizeUnit 1 and description "A" gives "2小时/A"; any other
     * skuSizeUnit uses "次". Types 2 and 4 show only the description.
     */
    private void setSelect(ServiceDetailBean.GoodsSkus skus) {
        tvNorms.setTextColor(getColor(R.color.text_222222));
        if (SkuType == 2) {
            tvNorms.setText(skus.description);
            return;
        }
        if (SkuType == 3) {
            String units = "次";
            if (skus.skuSizeUnit == 1) {
                units = "小时";
            }
            String timeString = skus.skuSize + units + "/" + skus.description;
            tvNorms.setText(timeString);
            return;
        }
        if (SkuType == 4) {
            tvNorms.setText(skus.description);
        }
        // For type 1 the quantity is followed by unitStr with "元/" removed.
        if (SkuType == 1) {
            String time = skus.skuSize + mServiceDetailBean.unitStr.replaceAll("元/", "");
            tvNorms.setText(time);
        }

    }

    /**
     * Keeps the single-selection rule by setting isSelect on the SKU at position and clearing it
     * on all others. A position outside the list clears every flag.
     */
    private void setFiter(int position) {
        int size = goodsSkuses.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                goodsSkuses.get(i).isSelect = true;
            } else {
                goodsSkuses.get(i).isSelect = false;
            }
        }
    }

    /**
     * Returns the selected SKU's id, or an empty string when none is selected.
     */
    private String getSkuId() {
        String sku = "";
        for (ServiceDetailBean.GoodsSkus skus : goodsSkuses) {
            if (skus.isSelect) {
                sku = skus.skuId;
                break;
            }
        }
        return sku;

    }

    private String getunits(String unit) {
        if (unit.equals("2")) {
            return "元/平米";
        }
        if (unit.equals("3")) {
            return "元/次";
        }
        if (unit.equals("4")) {
            return "元/小时";
        }
        return "元/台";
    }

    private void setTimeLayout(RecyclerView recycler) {

        // Type 2 uses a vertical list with the item_norms_select layout; every other type uses a
        // two-column grid with the count layout and spacing.
        int type = mServiceDetailBean.skuType;
        int resId = R.layout.item_norms_count_select;
        if (type == 2) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(linearLayoutManager);
            resId = R.layout.item_norms_select;
        } else {
            recycler.setLayoutManager(new GridLayoutManager(this, 2));
            recycler.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(6.0F), DisplayUtil.dip2px(10.0F), DisplayUtil.dip2px(6.0F)));
        }
        // The fresh list is replaced at once: the adapter works on goodsSkuses itself, so
        // selection changes here are the ones getSelectBean and getSkuId later read.
        listData = new ArrayList<>();
        setFiter(0);
        listData = goodsSkuses;
        final String unit = mServiceDetailBean.unitStr;
        adapter = new BaseQuickAdapter<ServiceDetailBean.GoodsSkus>(this, resId, listData) {
            @Override
            public void convert(BaseViewHolder holder, ServiceDetailBean.GoodsSkus skus) {
                // The selected item gets the highlighted background and accent colours, and every
                // other item gets the neutral style.
                if (skus.isSelect) {
                    holder.setBackgroundDrable(R.id.ll_layout, getDrawable(R.drawable.shape_bg_once_dialog));
                    holder.setTextColor(R.id.tv_content, R.color.color_FF7D41);
                    holder.setTextColor(R.id.tv_price, R.color.color_FF7D41);
                } else {
                    holder.setBackgroundDrable(R.id.ll_layout, getDrawable(R.drawable.bg_date_item));
                    holder.setTextColor(R.id.tv_price, R.color.text_222222);
                    holder.setTextColor(R.id.tv_content, R.color.text_999999);
                }
                // The text layout depends on type: type 2 shows the description over
                // "¥price+unit", type 3 shows the size with its unit label and the price through
                // service_count_two, and type 4 puts the description in the price view and the
                // price in the content view.
                if (type == 2) {
                    holder.setText(R.id.tv_content, skus.description);
                    holder.setText(R.id.tv_price, "¥" + skus.priceStr + unit);
                } else if (type == 3) {
                    String units = "次 ";
                    if (skus.skuSizeUnit == 1) {
                        units = "小时 ";
                    }
                    holder.setText(R.id.tv_price, getString(R.string.service_count_two, skus.skuSize, units, skus.priceStr));
                    holder.setText(R.id.tv_content, skus.description);
                } else if (type == 4) {
                    holder.setText(R.id.tv_price, skus.description);
                    holder.setText(R.id.tv_content, "¥" + skus.priceStr + unit);
                }
            }
        };
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click moves the single selection to the tapped position and rebinds every item
                // so the old highlight is cleared.
                setFiter(position);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Loads the user's saved addresses. Each outcome other than a parse exception (error status,
     * empty list, or a list passed to setAdressData) ends in a flag 0 detail request, so the page
     * is filled even when no address is usable.
     */
    private void getAdressData() {
        GetCertificationHouseListUtil.getInstance().getAdress(TAG, new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String success = JsonUtils.getFieldValue(response, "success");
                        int status = Integer.parseInt(success);
                        if (status == 0) {
                            String errormsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errormsg);
                            getData(0);
                            return;
                        }
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            Type type = new TypeToken<List<AdressBean>>() {
                            }.getType();
                            List<AdressBean> list = JsonUtils.parseJsonToList(data, type);
                            if (list == null || list.size() == 0) {
                                getData(0);
                                return;
                            }
                            setAdressData(list);
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });

    }

    /**
     * Uses the first address flagged default. If none is flagged, the label and city code keep
     * their current values, and the detail is still requested with the existing citycode.
     */
    private void setAdressData(List<AdressBean> list) {
        AdressBean adressBean = null;
        for (AdressBean bean : list) {
            if (bean.isDefault()) {
                adressBean = bean;
                break;
            }
        }
        if (adressBean != null) {
            tvAdress.setTextColor(getColor(R.color.text_222222));
            // Left gravity is set first, and the posted runnable switches a one-line address to
            // right alignment after layout.
            tvAdress.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvAdress.setText(getAdress(adressBean));
            tvAdress.post(new Runnable() {
                @Override
                public void run() {
                    if (tvAdress.getLineCount() == 1) {
                        tvAdress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    } else if (tvAdress.getLineCount() > 1) {
                        tvAdress.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                }
            });
            mid = adressBean.getId();
            // A sex value of 1 selects the first honorific, and every other value selects the
            // second.
            String sex = adressBean.getSex() == 1 ? "先生" : "女士";
            name = adressBean.getLinkman() + " " + sex + " " + adressBean.getPhone();
            // The address's sub-region code becomes the city code for the detail request made just
            // below.
            citycode = adressBean.getSubRgCode();
            communityCode = adressBean.getCommunityCode();
        }
        getData(0);
    }

    //登录弹框
    private void showLoginDialog() {
        new AlertDialog(ServiceDetailActivity.this).builder().
                setTitle(getString(R.string.please_login_tv)).
                setMsg_(getResources().getString(R.string.notice_content))
                .setPositiveButton(getString(R.string.please_login_tv_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the flag before starting the login page is what makes onResume
                        // reload addresses when the user comes back.
                        isLogin = true;
                        startActivity(new Intent(ServiceDetailActivity.this, OneKeyLoginActivity.class));
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * @param position 0 地址，1 规格，2 时间
     * @return 对应项是否已选择
     */
    private boolean getShowDialog(int position) {
        boolean show = false;
        if (position == 0) {
            String address = getString(R.string.tv_service_one);
            if (!TextUtils.equals(tvAdress.getText().toString(), address)) {
                return true;
            }
        } else if (position == 1) {
            String address = getString(R.string.tv_service_two);
            if (!TextUtils.equals(tvNorms.getText().toString(), address)) {
                return true;
            }
        } else if (position == 2) {
            String address = getString(R.string.tv_service_thress);
            if (!TextUtils.equals(tvTime.getText().toString(), address)) {
                return true;
            }
        }

        return show;
    }

    @Override
    public void onClick(View v) {
        // Every action except back first requires a token. Actions then check in order address,
        // spec and time, so each row can only be used once the rows before it are filled.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.re_norms://规格选择
                if (TextUtils.isEmpty(token)) {
                    showLoginDialog();
                    return;
                }
                // The spec dialog needs an address first, because the SKUs and prices depend on
                // the city used for the detail request.
                boolean showDialogs = getShowDialog(0);
                if (!showDialogs) {
                    fail(getString(R.string.tv_service_one));
                    return;
                }
                initNormsDialog();
                break;
            case R.id.re_date:
                if (TextUtils.isEmpty(token)) {
                    showLoginDialog();
                    return;
                }
                boolean showDialog = getShowDialog(0);
                if (!showDialog) {
                    fail(getString(R.string.tv_service_one));
                    return;
                }
                boolean showDialo = getShowDialog(1);
                if (!showDialo) {
                    fail(getString(R.string.tv_service_two));
                    return;
                }
                initDateDialog();
                break;
            case R.id.re_cancle://通知
                if (TextUtils.isEmpty(token)) {
                    showLoginDialog();
                    return;
                }
                // The guard stops repeated taps from opening several web pages before this
                // activity resumes.
                if (goWebview) {
                    return;
                }
                Intent intent = new Intent(ServiceDetailActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", "https://m.service-portal.example/userassets/#/Notice");
                startActivity(intent);
                goWebview = true;
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(token)) {
                    showLoginDialog();
                    return;
                }
                boolean showDialog00 = getShowDialog(0);
                if (!showDialog00) {
                    fail(getString(R.string.tv_service_one));
                    return;
                }
                boolean showDialog11 = getShowDialog(1);
                // Instead of an error, missing steps open the corresponding dialog, so repeated
                // taps on next walk the user through spec and then time.
                if (!showDialog11) {
                    initNormsDialog();
                    return;
                }
                boolean showDialog22 = getShowDialog(2);
                if (!showDialog22) {
                    initDateDialog();
                    return;
                }
                // The agreement appears while the preference is not set and cancelDialog is still
                // true; acknowledging it clears cancelDialog, so the next tap proceeds.
                boolean agree = SharedPreferencesUtil.getBoolean(ServiceDetailActivity.this, "serviceAgress");
                if (!agree && cancelDialog) {
                    ShowAgreement(1);
                    return;
                }
                Intent inten = new Intent(ServiceDetailActivity.this, ServiceEnsureActivity.class);
                // The summary string mirrors the page header: title, two spaces, "¥", price text
                // and unit.
                inten.putExtra("info", mServiceDetailBean.title + "  ¥" + mServiceDetailBean.displayPriceStr + mServiceDetailBean.unitStr);
                inten.putExtra("norms", tvNorms.getText().toString());
                inten.putExtra("moq", moq);
                inten.putExtra("min", mServiceDetailBean.moq);//底线面积
                inten.putExtra("time", tvTime.getText().toString());
                inten.putExtra("name", name);
                inten.putExtra("adress", tvAdress.getText().toString());
                inten.putExtra("skuid", getSkuId());
                inten.putExtra("mid", mid);
                inten.putExtra("goodsid", goodsid);
                inten.putExtra("commtitycode", communityCode);
                inten.putExtra("skuy", SkuType);
                // Price and size come from the selected SKU, which the earlier spec check assumes
                // has been set by the spec dialog.
                inten.putExtra("price", getSelectBean().price);
                inten.putExtra("size", getSelectBean().skuSize);
                // The raw unit code is sent only for type 4 SKUs.
                if (SkuType == 4) {
                    inten.putExtra("unit", mServiceDetailBean.unit);
                }
                inten.putExtra("id", staffId);
                startActivity(inten);
                // Resetting the flag makes the agreement appear again on the next order unless the
                // preference has been set.
                cancelDialog = true;
                break;
            case R.id.re_adress:
            case R.id.tv_adress:
                if (TextUtils.isEmpty(token)) {
                    showLoginDialog();
                    return;
                }
                Intent intentAdress = new Intent(ServiceDetailActivity.this, MyAdressActivity.class);
                intentAdress.putExtra("from", 1);
                // The picker returns its choice to onActivityResult under request code 1000;
                // "from" 1 is passed as an extra.
                startActivityForResult(intentAdress, 1000);
                break;
        }
    }

    /**
     * Shows the service notice dialog. When i is 1, the positive button also clears cancelDialog
     * and a second, negative button is added.
     */
    private void ShowAgreement(final int i) {
        ServiceAgreementDialog builder = new ServiceAgreementDialog(this)
                .builder()
                .setTitle("服务须知")
                .setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (i == 1) {
                            cancelDialog = false;
                        }
                    }
                })
                .setCheckButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        if (i == 1) {
            builder.setNegativeButton("下次不再弹出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        builder.show();

    }

    private String getAdress(AdressBean adressBean) {
        StringBuilder builder = new StringBuilder();
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current address unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            AdressBean bean = (AdressBean) data.getSerializableExtra("data");
            if (bean != null) {
                // The picked address is staged in the change fields rather than applied at once,
                // because a different city needs fresh detail data first.
                mid = bean.getId();
                changeAdress = getAdress(bean);
                changeCityCode = bean.getSubRgCode();
                changecommunityCode = bean.getCommunityCode();
                String sex = bean.getSex() == 1 ? "先生" : "女士";
                name = bean.getLinkman() + " " + sex + " " + bean.getPhone();
                // A different sub-region triggers a flag 1 reload for that city, and setData then
                // applies the staged address. For the same city the staged address is applied
                // directly without a request.
                if (!bean.getSubRgCode().equals(citycode)) {
                    getData(1);
                } else {
                    setChangeAdress();
                }
            }
        }
    }
}
