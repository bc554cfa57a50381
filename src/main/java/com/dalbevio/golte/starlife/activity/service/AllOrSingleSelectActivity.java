/*
 * Shows service items in one of two modes picked by the "from" extra: mode 0 lists single
 * services, taken from the incoming "data" list or fetched from the server by city and area code,
 * and each item is selected through a spec dialog or the detail screen; any other mode shows a
 * combined plan of packages and single items that can be removed, with an order button. Both
 * adapters are built over the same mList, so every change to that list and every notifyItem call
 * affects whichever list is visible. Leaving through the back key or back icon returns mList as
 * the "data" extra with RESULT_OK. Results from the detail screen (request 1001) update selection
 * and remember the chosen SKU and quantity for the next spec dialog.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectBottomDialog;
import com.dalbevio.golte.starlife.util.dialog.SelectDateDialog;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.entry.BaseDateBean;
import com.dalbevio.golte.starlife.util.entry.DetailedBean;
import com.dalbevio.golte.starlife.util.entry.GoodsCraftVO;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

//单项 / 全套服务选择
public class AllOrSingleSelectActivity  extends BaseActivity implements View.OnClickListener{

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until that call, so initView
     * and initData must run after it.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.all_recycler)
    RecyclerView allRecycler;
    /**
     * Kept in a field so that a second tap while the dialog is already showing is ignored instead
     * of opening another one.
     */
    SelectBottomDialog<String> NormsDialog;
    /**
     * mAdapter drives the single-service list and Alladapter the plan list; both receive mList
     * itself as their data.
     */
    BaseQuickAdapter<DetailedBean> mAdapter,Alladapter;
    /**
     * Read from the "from" extra with default 0; onCreate treats every value other than 0 as plan
     * mode.
     */
    int mfrom;
    /**
     * mList backs the visible list; mSelectPgkList and mSelectSingleList hold the packages and
     * single items passed in for plan mode, and removals in plan mode are mirrored into them.
     */
    List<DetailedBean> mList,mSelectPgkList,mSelectSingleList;
    Context mContext;
    /**
     * initDateDialog shows this dialog only when it is non-null and not already showing.
     */
    SelectDateDialog Datedialog;
    AdressBean mAdressbean;
    /**
     * mChSkuid and num hold the SKU and quantity from the last selected detail result; the spec
     * dialog preselects the matching SKU with that quantity.
     */
    String mChSkuid;
     String num;
    /**
     * Used both as the request tag for the list fetch and as the log tag.
     */
    String TAG = "AllOrSingleSelectActivity";

    /**
     * The order matters: views are bound first, initView reads mfrom that the branch below tests,
     * and initData creates mList before plan mode adds into it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
        Intent intent = getIntent();

        // Single mode uses a non-empty incoming list directly; otherwise it stores the city and
        // area codes that getData sends.
        if (mfrom == 0) {
            List<DetailedBean> data = (List<DetailedBean>) intent.getSerializableExtra("data");
            if(data!=null&&data.size()!=0){
                setData(data);
            }else {
                citycode = intent.getStringExtra("citycode");
                areacode = intent.getStringExtra("areacode");
                getData();
            }

        } else {
            // Packages are appended before single items, so row 0, whose remove icon Alladapter
            // hides, is the first package whenever any are passed in.
            mSelectSingleList = (List<DetailedBean>) intent.getSerializableExtra("single");
            mSelectPgkList = (List<DetailedBean>) intent.getSerializableExtra("data");
            if(mSelectPgkList!=null&&mSelectPgkList.size()>0){
                mList.addAll(mSelectPgkList);
            }
            if(mSelectSingleList!=null&&mSelectSingleList.size()>0){
                mList.addAll(mSelectSingleList);
            }
            Alladapter.setNewData(mList);
        }
    }

    /**
     * Only from == 1 shows the plan list and the order button; from == 0 shows only the single
     * list, and the title switches between the two strings.
     */
    private void initView() {
        mfrom = getIntent().getIntExtra("from", 0);
        tvTitle.setText(getString(mfrom == 0 ? R.string.single_text : R.string.all_plan_text));
        recycler.setVisibility(mfrom == 0 ? View.VISIBLE : View.GONE);
        allRecycler.setVisibility(mfrom == 1 ? View.VISIBLE : View.GONE);
        tvOrder.setVisibility(mfrom == 1 ? View.VISIBLE : View.GONE);
        ivback.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
    }

    /**
     * Creates mList before either adapter so that both hold the same list instance.
     */
    private void initData() {
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        // Each row shows the item's price as "¥<price>起", or "¥<price>/平米" for area-priced items,
        // with the whole-number part enlarged to 16dp.
        mAdapter = new BaseQuickAdapter<DetailedBean>(this, R.layout.item_single_select, mList) {
            @Override
            public void convert(BaseViewHolder helper, DetailedBean item) {
                helper.setImageServiceUrlRound(R.id.iv_bg, item.attachUrl, DisplayUtil.dip2px(5));
                helper.setText(R.id.tv_content, item.goodsTitle);
                helper.setText(R.id.tv_sub_content, item.description);
                String unit = item.unit;
                String basicPrice = String.valueOf(item.basicPrice);
                String str = "¥" + basicPrice + "起";
                if ("平米".equals(unit)) {
                    str = "¥" + basicPrice + "/平米";
                }
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                // The span runs from after "¥" to the first dot; for "¥88.5起" the dot is at 3, so
                // "88" is enlarged.
                int index = str.indexOf(".");
                // Without a dot, the end is the price length plus one for the "¥": "¥88起" gives 3,
                // again covering "88".
                if (index <= 0) {
                    index = basicPrice.length() + 1;
                }
                style.setSpan(new AbsoluteSizeSpan(16, true), 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) helper.getView(R.id.tv_price)).setText(style);
                // Selected rows use the other label text, a white label on a filled background,
                // the reduce icon and a 25dp icon margin instead of 15dp.
                helper.setText(R.id.tv_click, getString(item.select ? R.string.add_text : R.string.add_text_));
                ImageView iv_click = (ImageView) helper.getView(R.id.iv_click);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_click.getLayoutParams();

                if (item.select) {
                    layoutParams.leftMargin = DisplayUtil.dip2px(25);
                } else {
                    layoutParams.leftMargin = DisplayUtil.dip2px(15);
                }
                iv_click.setLayoutParams(layoutParams);
                helper.setTextColor(R.id.tv_click, item.select ? R.color.white : R.color.text_333333);

                helper.setBackgroundDrable(R.id.re_click, getDrawable(item.select ? R.drawable.bg_7d41_corners_14 : R.drawable.bg_trans_corners_4));
                helper.setBackgroundDrable(R.id.iv_click, getDrawable(item.select ? R.mipmap.reduce_service : R.mipmap.add_service));

            }
        };
        recycler.setAdapter(mAdapter);
        // A click on the add control toggles selection; a click anywhere else in the row opens the
        // detail screen.
        mAdapter.setOnItemClickListener((view, position) -> {
            int id = view.getId();
            DetailedBean detailedBean = mList.get(position);
            if (id == R.id.re_click || id == R.id.iv_click) {
                // Deselecting happens at once, while selecting goes through the spec dialog, whose
                // confirm button flips the flag.
                if (mList.get(position).select) {
                    mList.get(position).select = !detailedBean.select;
                    mAdapter.notifyItemChanged(position);
                } else {
                    initNormsDialog(position);
                }
            } else {
                // The detail screen receives the item code and its selection state; a selected
                // item also passes its chosen spec, SKU and quantity.
                Intent intent = new Intent(AllOrSingleSelectActivity.this, SingleDetailActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("select", detailedBean.select);
                intent.putExtra("code", detailedBean.goodsCode);
                if (detailedBean.select) {
                    String norms = "", num = "", skuid = "";
                    // Only the first selected craft is used. For an area item with skuName "A" and
                    // num "30", norms is "A 30平米" and num is "30"; other units give norms "A" and
                    // num "1".
                    for (GoodsCraftVO craftVO : detailedBean.goodsCraftVoList) {
                        if (craftVO.select) {
                            norms = craftVO.skuName + " " + craftVO.num + "平米";
                            if (detailedBean.unit.equals("平米")) {
                                num = craftVO.num;
                            } else {
                                norms = craftVO.skuName;
                                num = "1";
                            }

                            skuid = craftVO.skuId;
                            break;
                        }
                    }
                    intent.putExtra("norms", norms);
                    intent.putExtra("skuid", skuid);
                    intent.putExtra("num", num);
                }
                // Request code 1001 is matched in onActivityResult to apply the detail screen's
                // selection.
                startActivityForResult(intent, 1001);
            }
        });

        LinearLayoutManager allmanager = new LinearLayoutManager(this);
        allmanager.setOrientation(LinearLayoutManager.VERTICAL);
        allRecycler.setLayoutManager(allmanager);
        // Plan rows show the selected spec, total price and duration of each package or single
        // item.
        Alladapter = new BaseQuickAdapter<DetailedBean>(this, R.layout.item_all_plan, mList) {
            @Override
            public void convert(BaseViewHolder helper, DetailedBean item) {
                // The first row in mList gets no remove icon; the position is looked up with
                // indexOf on every bind.
                helper.setVisibility(R.id.iv_click, mList.indexOf(item) == 0 ? View.GONE : View.VISIBLE);

                helper.setImageServiceUrlRound(R.id.iv_bg, item.attachUrl, DisplayUtil.dip2px(5));
                helper.setText(R.id.tv_content, item.goodsTitle);
                String sub_content = item.description;
                String price = item.basicPrice + "";
                int duration = item.duration;
                // With crafts present, text, price and duration come from the craft returned by
                // getSelect instead of the item's own fields.
                if (item.goodsCraftVoList != null) {
                    GoodsCraftVO craftVO = getSelect(item.goodsCraftVoList);
                    sub_content = craftVO.skuName + "  x1";
                    if (craftVO.unit.equals("平米")) {
                        sub_content = craftVO.skuName + " " + craftVO.num + item.unit;

                    }
                    price = craftVO.basicPrice;
                    duration = Integer.parseInt(craftVO.duration);
                    // Area-priced crafts scale by the area: duration "30", num "2.5" and
                    // basicPrice "40" give 75 minutes and price "100.0".
                    if (craftVO.unit.equals("平米")) {
                        duration = (int) (duration * Double.parseDouble(craftVO.num));
                        price = String.valueOf(Double.parseDouble(craftVO.num) * Double.parseDouble(price));
                    }
                }
                String time = duration + "分钟";
                // Durations above 60 are split into hours and minutes: 75 becomes "1小时15分钟", 120
                // becomes "2小时", and exactly 60 stays "60分钟".
                if (duration > 60) {
                    int m = (int) Math.floor(duration / 60);
                    int mm = duration % 60;
                    time = mm > 0 ? m + "小时" + mm + "分钟" : m + "小时";
                }
                String str = "¥" + price + "/" + time;
                // As in the single list, the digits before the first dot are enlarged:
                // "¥100.0/1小时15分钟" enlarges "100" at 18dp.
                int index = str.indexOf(".");
                if (index <= 0) {
                    index = price.length() + 1;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                builder.setSpan(new AbsoluteSizeSpan(18, true), 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) helper.getView(R.id.tv_price)).setText(builder);

                helper.setText(R.id.tv_sub_content, sub_content);
            }
        };
        allRecycler.setAdapter(Alladapter);
        // Removing a row also removes that object from whichever source list holds it, so the
        // lists used by initDateDialog stay in step with what is shown.
        Alladapter.setOnItemClickListener((view, position) -> {
            int id = view.getId();
            if (R.id.iv_click == id) {
                DetailedBean removed = mList.remove(position);
                if (mSelectPgkList != null) {
                    mSelectPgkList.remove(removed);
                }
                if (mSelectSingleList != null) {
                    mSelectSingleList.remove(removed);
                }
                Alladapter.notifyItemRemoved(position);
                // Rows after the removed one are rebound so that their positions and the row-0
                // icon rule are applied again.
                Alladapter.notifyItemRangeChanged(position, mList.size() - position);
            }
        });
    }


    /**
     * Maps type codes "1", "2", "4" and "5" to unit strings; any other code yields "台".
     */
    private String getUnit(String type) {
        if (type.equals("2")) {
            return "个";
        } else if (type.equals("4")) {
            return "套";
        } else if (type.equals("5")) {
            return "扇";
        } else if (type.equals("1")) {
            return "平米";
        }
        return "台";
    }

    /**
     * Returns the first craft whose select flag is set, or null when none is.
     */
    private GoodsCraftVO getSelect(List<GoodsCraftVO> list) {
        GoodsCraftVO craftVO = null;
        for (GoodsCraftVO vo : list) {
            if (vo.select) {
                craftVO = vo;
                break;
            }
        }
        return craftVO;
    }

    /**
     * Filled from intent extras in onCreate before getData sends them.
     */
    String areacode, citycode;


    /**
     * Posts a JSON body with cityCode and, only when areacode is non-empty, pointCoordinate, using
     * the shared request headers.
     */
    private void getData() {
        showLoadingDialog("");
        JSONObject jsonParams = new JSONObject();
        try {
            if (!TextUtils.isEmpty(areacode)) {
                jsonParams.put("pointCoordinate", areacode);
            }
            jsonParams.put("cityCode", citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUtil.get_detailedlist;


        OkHttpUtils
                .postString()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .content(jsonParams.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            String str1 = JsonUtils.getFieldValue(response, "success");
                            int state = Integer.parseInt(str1);
                            if (state == 0) { //返回Error
                                String str2 = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(str2);
                                return;
                            }

                            if (state == 1) {
                                String str2 = JsonUtils.getFieldValue(response, "data");
                                if (TextUtils.isEmpty(str2)) {
                                    return;
                                }
                                TypeToken type = new TypeToken<List<DetailedBean>>() {
                                };
                                // This local list shadows the field; setData copies its contents
                                // into the field list.
                                List<DetailedBean> mList = JsonUtils.parseJsonToList(str2, type.getType());

                                if (mList == null) {
                                    return;
                                }
                                setData(mList);
                            }

                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e, "UmengException");
                            Log.d("", "");
                        }
                    }
                });
    }

    /**
     * Clears and refills the same list instance rather than replacing it, so Alladapter and the
     * click handlers keep pointing at current data.
     */
    private void setData(List<DetailedBean> Datalist) {
        mList.clear();
        mList.addAll(Datalist);
        mAdapter.setNewData(mList);
    }

    /**
     * Builds a bottom dialog for choosing a SKU of the item at position, and an area for
     * area-priced items; confirming marks the item selected.
     */
    private void initNormsDialog(final int position) {
        DetailedBean item = mList.get(position);
        if (NormsDialog != null && NormsDialog.isShowing()) {
            return;
        }

        NormsDialog = new SelectBottomDialog<String>(this, R.layout.view_norms_dialog, 0.5) {

            @Override
            public void convert(final BaseViewHolder holder, String s) {
                TagFlowLayout idflowlayout = (TagFlowLayout) holder.getView(R.id.id_flowlayout);
                List<GoodsCraftVO> craftVO = new ArrayList<>();
                // The copy shares the craft objects, so select flags and num set here change the
                // item's own goodsCraftVoList, which the confirm handler reads.
                craftVO.addAll(item.goodsCraftVoList);
                holder.setImageServiceUrlRound(R.id.iv_img, item.attachUrl, DisplayUtil.dip2px(5));
                holder.setText(R.id.tv_title, item.goodsTitle);
                TextView tv_price = (TextView) holder.getView(R.id.tv_price);
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                TextView tv_des = (TextView) holder.getView(R.id.tv_des);
                // The area row is shown only when the item's unit is "平米".
                holder.setVisibility(R.id.re_chose, item.unit.equals("平米") ? View.VISIBLE : View.GONE);
                boolean isSelect = false;
                // Preselects the SKU remembered from the last detail result, giving it the
                // remembered quantity.
                if (!TextUtils.isEmpty(mChSkuid)) {
                    for (GoodsCraftVO vo : craftVO) {
                        if (vo.skuId.equals(mChSkuid)) {
                            isSelect = true;
                            vo.select = true;
                            vo.num = num;
                            break;
                        }
                    }
                }
                for (GoodsCraftVO vo : craftVO) {
                    if (vo.select) {
                        isSelect = true;
                        break;
                    }
                }

                // When no craft is selected, the first one is selected so that the price header
                // always has a source.
                if (!isSelect) {
                    craftVO.get(0).select = true;
                }
                // Each tag shows a SKU name; the selected tag also fills the price, per-area price
                // and description fields at the top of the dialog.
                TagAdapter idflowadapter = new TagAdapter<GoodsCraftVO>(craftVO) {

                    @Override
                    public View getView(FlowLayout parent, int position, GoodsCraftVO vo) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_item_tag, idflowlayout, false);
                        tv.setText(vo.skuName);
                        tv.setTextColor(getColor(vo.select ? R.color.color_FF7D41 : R.color.text_222222));
                        tv.setBackground(getDrawable(vo.select ? R.drawable.shape_select_corners_30_stroke : R.drawable.shape_im_corners_30_stroke));
                        // 价格去掉末尾的 ".00"
                        String item_price = vo.basicPrice;
                        // A trailing ".00" is dropped: "120.00" becomes "120", so the label is
                        // "¥120/<unit>" and, with no dot, the span ends at 4, enlarging "120".
                        if (!TextUtils.isEmpty(item_price)) {
                            if (item_price.endsWith(".00")) {
                                item_price = item_price.substring(0, item_price.length() - 3);
                            }
                        }
                        if (vo.select) {
                            String str = "¥" + item_price + "/" + vo.unit;
                            SpannableStringBuilder style = new SpannableStringBuilder(str);

                            int index = str.indexOf(".");
                            if (index <= 0) {
                                index = item_price.length() + 1;
                            }
                            style.setSpan(new AbsoluteSizeSpan(18, true), 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_price.setText(style);
                            tv_content.setText("¥" + vo.basicPrice + "/平米");
                            tv_des.setText(vo.description);
                        }
                        return tv;
                    }
                };
                idflowlayout.setAdapter(idflowadapter);
                // Selects only the tapped craft, then rebinds all tags so the highlight and price
                // header follow the new choice.
                idflowlayout.setOnTagClickListener((view, position1, parent) -> {
                    for (GoodsCraftVO vo : craftVO) {
                        if (craftVO.indexOf(vo) == position1) {
                            vo.select = true;
                        } else {
                            vo.select = false;
                        }
                    }
                    idflowadapter.notifyDataChanged();
                    return true;

                });
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    NormsDialog.dismiss();
                });

                // Tapping the count opens an input dialog whose value replaces this text.
                TextView tv_count = (TextView) holder.getView(R.id.tv_count);
                tv_count.setOnClickListener(v -> {//修改平米数
                    Log.e(TAG, "");
                    showEditText(tv_count);
                });
                // For area items the text must differ from the tv_service_1 placeholder, otherwise
                // a prompt appears and the dialog stays open.
                holder.getView(R.id.tv_sure).setOnClickListener(v -> {
                    String count = tv_count.getText().toString();
                    if (item.unit.equals("平米")) {
                        if (TextUtils.equals(getString(R.string.tv_service_1), count)) {
                            fail("请输入服务面积");
                            return;
                        }
                    }
                    NormsDialog.dismiss();
                    // Confirming flips the item's flag, then stores the entered area on the
                    // selected craft for area items.
                    mList.get(position).select = !mList.get(position).select;
                    mAdapter.notifyItemChanged(position);
                    for (GoodsCraftVO vo : item.goodsCraftVoList) {
                        if (vo.select) {
                            if (item.unit.equals("平米")) {
                                vo.num = count;
                            }

                            break;
                        }
                    }
                });
            }


        };

        NormsDialog.show();
    }

    AlertDialog DialogCount;

    /**
     * Non-empty input replaces the text and switches it to the normal color; empty input leaves
     * the placeholder, which the confirm button then rejects.
     */
    final void showEditText(final TextView tv) {
        DialogCount = new AlertDialog(this).builder().setTitle(getString(R.string.tv_service_title))
                .setEditMsg().setPositiveButtontwo(getString(R.string.determine), v -> {
                    String count = DialogCount.getEdit();
                    if (!TextUtils.isEmpty(count)) {
                        tv.setText(count);
                        tv.setTextColor(getColor(R.color.text_222222));
                    }
                    DialogCount.dismiss();
                }).setNegativeButton(getString(R.string.cancel), view -> {
                });
        DialogCount.show();
    }

    /**
     * Returns the current list to the caller in the same way as the back icon.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("data", (Serializable) mList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_back == id) {
            Intent intent = new Intent();
            intent.putExtra("data", (Serializable) mList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (R.id.tv_order == id) {//下单
            // Ignores repeated taps that Tools.isFastClick reports as too fast.
            if (Tools.isFastClick()) {
                return;
            }
            initDateDialog();
        }

    }


    /**
     * Takes the service address from the "changecityadress" preference when set, else from
     * "CityAdress", and prompts for an address when both are empty.
     */
    private void initDateDialog() {
        String address = SharedPreferencesUtil.getString(this, "CityAdress");
        String areacitycode = SharedPreferencesUtil.getString(this, "changecityadress");

        if (TextUtils.isEmpty(address) && TextUtils.isEmpty(areacitycode)) {
            fail("请选择服务地址");
            return;
        }
        if (TextUtils.isEmpty(areacitycode)) {
            mAdressbean = JsonUtils.parseJsonToBean(address, AdressBean.class);
        } else {
            mAdressbean = JsonUtils.parseJsonToBean(areacitycode, AdressBean.class);
        }
        BaseDateBean mBaseDate = new BaseDateBean();
        mBaseDate.pointCoordinate = mAdressbean.getAddressCoordinate();
        List<BaseDateBean.GoodsCode> goodsCodes = new ArrayList<>();
        // Each single item contributes its goods code plus the SKU and area (parsed from num) of
        // its first selected craft.
        if (mSelectSingleList != null && mSelectSingleList.size() > 0) {
            for (DetailedBean bean : mSelectSingleList) {
                BaseDateBean.GoodsCode goodsCode = new BaseDateBean.GoodsCode();
                goodsCode.goodsCode = bean.goodsCode;
                for (GoodsCraftVO craftVO : bean.goodsCraftVoList) {
                    if (craftVO.select) {
                        goodsCode.size = Double.parseDouble(craftVO.num);
                        goodsCode.skuId = craftVO.skuId;
                        break;
                    }
                }
                goodsCodes.add(goodsCode);
            }
        }
        List<String> codes = new ArrayList<>();

        // Packages contribute only their goods codes.
        if (mSelectPgkList != null && mSelectPgkList.size() > 0) {
            for (DetailedBean bean : mSelectPgkList) {
                codes.add(bean.goodsCode);
            }
        }
        mBaseDate.goodsParams = goodsCodes;
        mBaseDate.packageCodes = codes;
        if (Datedialog != null) {
            if (!Datedialog.isShowing()) {
                Datedialog.show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1001, finds the item by goods code and applies the returned selection; when
        // selected, the matching SKU is marked with the returned quantity and every other craft is
        // cleared.
        if (Activity.RESULT_OK != resultCode) {
            return;
        } else if (requestCode == 1001) {
            if (data == null) {
                return;
            }

            // Stays 0 when no item matches, so row 0 is the one refreshed then.
            int position = 0;
            boolean select = data.getBooleanExtra("select", false);
            String code = data.getStringExtra("code");
            String skuid = data.getStringExtra("skuid");
            String num = data.getStringExtra("num");
            for (DetailedBean bean : mList) {
                if (bean.goodsCode.equals(code)) {
                    bean.select = select;
                    if (select) {
                        if (!TextUtils.isEmpty(skuid)) {
                            mChSkuid = skuid;
                            this.num = num;
                        }
                        for (GoodsCraftVO craftVO : bean.goodsCraftVoList) {
                            if (TextUtils.equals(skuid, craftVO.skuId)) {
                                craftVO.num = num;
                                craftVO.select = true;
                            } else {
                                craftVO.select = false;
                            }
                        }
                    }
                    position = mList.indexOf(bean);
                    break;
                }
            }
            mAdapter.notifyItemChanged(position);
        }
    }
}
