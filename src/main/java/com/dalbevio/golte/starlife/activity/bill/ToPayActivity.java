/*
 * Shows the unpaid bills of the user's selected certified house, lets the user choose which bills
 * to pay, and turns the choice into a pay order. Loading runs as a chain: getAdressData fetches
 * the house list, setUIData parses it, setSelectAdress picks the selected house, and then getData
 * loads its bills while getStarData loads the optional benefit block. Every change to the bill
 * selection goes through selectPay, which rebuilds listSelectBean from the checked flags in
 * listData and asks the server for the discounted totals stored in SedisCountBean. The pay button
 * checks ordering rules on listSelectBean before posting the order, and isRequest blocks it while
 * a fee or order request is pending. An EventBus "success" string or a house change from another
 * screen restarts the whole chain.
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dalbevio.golte.starlife.activity.certification.HouseChangeAdressActivity;
import com.dalbevio.golte.starlife.adapter.ToPayAdapter;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.ChangeAdressDialog;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.entry.PayListBean;
import com.dalbevio.golte.starlife.util.entry.PayOrderDisCountBean;
import com.dalbevio.golte.starlife.util.entry.StarInfoBean;
import com.dalbevio.golte.starlife.util.manager.AppStarUtil;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.dalbevio.golte.starlife.util.manager.PostPayOrderUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToPayActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ToPayActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_read)
    TextView tvNotes;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAdress;
    @BindView(R.id.tv_address_sub)
    TextView tvAdressSub;
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.iv_img)
    ImageView ivNoData;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_nodata)
    RelativeLayout llnodata;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;

    @BindView(R.id.ll_star)
    LinearLayout llStar;

    @BindView(R.id.iv_check)
    ImageView ivCheck;

    @BindView(R.id.tv_check_content)
    TextView tvCheck;

    @BindView(R.id.iv_imgc)
    ImageView ivImgs;

    @BindView(R.id.re_bottomlayout)
    RelativeLayout rebottomlayout;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.ll_cover)
    LinearLayout llCover;

    @BindView(R.id.scroll)
    NestedScrollView scrollView;

    @BindView(R.id.ll_below)
    LinearLayout llbelow;

    /**
     * Row adapter; its item clicks either toggle a bill's check flag or open that bill's detail
     * screen.
     */
    private ToPayAdapter adapter;
    /**
     * Every bill of the current house, in server order; each bill's isCheck flag is the source of
     * truth for what is selected.
     */
    private List<PayListBean> listData;
    /**
     * Selected subset of listData, rebuilt by setSelectBean before each fee query and before
     * paying; getData clears it on each reload.
     */
    private List<PayListBean> listSelectBean;
    /**
     * True until the first onResume after onCreate has run.
     */
    private boolean isCreate = true;

    private String houseCode;//房屋ID
    /**
     * Set from the selected house's getId() and sent as applyId in the bill list query.
     */
    private int applyId;
    private int minPayMonth;
    /**
     * Guards against double submits: selectPay and the pay button set it, and callbacks clear it.
     * While it is true, taps on tv_sure are ignored.
     */
    private boolean isRequest = false;
    /**
     * Discount breakdown popup. llCover is shown together with it, and setCoverGone hides both.
     */
    private PopupWindow mPopupWindow;
    /**
     * Last bill in the loaded list that carries a discount object, set in setFilter.
     */
    private PayListBean disCountBean;
    /**
     * Server-computed totals (payment, total, discount) for the current selection; it drives
     * tvCount, the discount tip, the popup and the pay order.
     */
    private PayOrderDisCountBean SedisCountBean;
    /**
     * Set by setFilter when any loaded bill has billType "overdue" or "advance"; the pay button
     * uses them to choose which selection rules to apply.
     */
    private boolean overide = false, advance = false;
    /**
     * Certified houses from the last successful house-list response; an empty response keeps the
     * earlier list.
     */
    private List<HouseDataBean> houseDataList;

    /**
     * Whether the benefit checkbox is ticked; when it is, postSaveInfo runs before the next screen
     * opens.
     */
    private boolean mCheck = false;
    /**
     * Benefit from the star info response; its agreementHtml links are read when the agreement
     * spans are tapped.
     */
    private StarInfoBean.Benefit mBenefit;
    /**
     * Extra URL passed to WebViewActivity only when startWebViewA is called with state 1.
     */
    private String noLoginUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay);
        // Registered here and unregistered in onDestroy, so onEvent can reload after a payment
        // reported elsewhere.
        EventBus.getDefault().register(this);
        // Binding must come before initView, because initView uses the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
        // The loading dialog stays up until a later callback in the load chain (house list or bill
        // list) hides it.
        showLoadingDialog("");
        getAdressData();
    }

    private void initView() {
        tvTitle.setText("账单");
        ivBack.setOnClickListener(this);
        tvNotes.setOnClickListener(this);
        ivChange.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvDiscount.setOnClickListener(this);
        reLayout.setOnClickListener(this);
        rebottomlayout.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        ivImgs.setOnClickListener(this);
        tvNotes.setVisibility(View.VISIBLE);
        ivChange.setVisibility(View.VISIBLE);
        tvNotes.setText("缴费记录");
        tvSure.setText("立即缴费");
        ivNoData.setImageResource(R.mipmap.pay_no_data);
        tvContent.setText("账单已缴清或未出账");
        tvCount.getPaint().setFakeBoldText(true);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listData = new ArrayList<>();
        listSelectBean = new ArrayList<>();
        // Starts with the same list object as listData; updateRecyclerData later hands the adapter
        // the filtered list.
        adapter = new ToPayAdapter(this, listData, null, 0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ToPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                // While the discount popup and its cover are visible, row taps are swallowed so
                // the selection cannot change under the popup.
                if (llCover.getVisibility() == View.VISIBLE){
                    return;
                }
                if (id == R.id.iv_check) {
                    if (listData.get(position).isCheck()) {
                        listData.get(position).setCheck(false);
                    } else {
                        listData.get(position).setCheck(true);
                    }
                    // Each toggle re-queries the discounted totals, so tvCount always reflects the
                    // current selection.
                    selectPay();
                    adapter.notifyItemChanged(position);
                } else {
                    Intent intent = new Intent(ToPayActivity.this, BillDetailActivity.class);
                    intent.putExtra("data", (Serializable) listData.get(position));
                    intent.putExtra("houseCode", houseCode);
                    intent.putExtra("adress", tvAdress.getText().toString());
                    intent.putExtra("subadress", tvAdressSub.getText().toString());
                    // The detail screen gets the overdue flag so it can apply the same overdue
                    // context.
                    intent.putExtra("overide", overide);

                    startActivity(intent);

                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate only clears the flag; later resumes do nothing extra
        // here.
        if (isCreate) {
            isCreate = false;
            return;
        }
    }

    /**
     * Loads the bills of houseCode/applyId and hands them to updateRecyclerData. An empty house
     * code or a network error instead leads to the matching empty state.
     */
    private void getData() {
        // The previous house's selection is dropped before setFilter re-adds every new bill.
        if (listSelectBean != null) {
            listSelectBean.clear();
        }
        if (TextUtils.isEmpty(houseCode)) {
            //TODO 无房屋
            setNoData(0);
            return;
        }
        String url = ApiUtil.get_pay_list + "?houseCode=" + houseCode + "&applyId=" + applyId;
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                        UMCrash.generateCustomLog(e, "UmengException");
                        //TODO 报错
                        setNoData(1);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();

                        if (!TextUtils.isEmpty(response)) {
                            // A response with success other than 1, or with empty data, leaves the
                            // current views as they are; only the loading dialog is hidden.
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (success == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    List<PayListBean> listBean = JsonUtils.parseJsonToList(data, new TypeToken<List<PayListBean>>() {
                                    }.getType());
                                    updateRecyclerData(listBean);

                                }

                            }
                        }

                    }
                });


    }

    //state 0: 未认证  1，无账单
    private void setNoData(int state) {
        llnodata.setVisibility(View.VISIBLE);
        reLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        if (houseDataList == null || houseDataList.size() == 0 || TextUtils.isEmpty(houseCode)) {
            reLayout.setVisibility(View.GONE);
        }
        scrollView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        llStar.setVisibility(View.GONE);
        llbelow.setVisibility(View.GONE);

    }

    /**
     * Hides the discount tip when the amount is empty or exactly the string "0.00". Otherwise it
     * shows the amount with a yuan sign in the pay_discount_tips format. The check compares text,
     * so "0" or "0.0" would still be shown.
     */
    private void setDisCount(String count) {
        if (TextUtils.isEmpty(count) || "0.00".equals(count)) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setText(getString(R.string.pay_discount_tips, "¥" + count));
            tvDiscount.setVisibility(View.VISIBLE);

        }
    }


    /**
     * An empty or null list means nothing is due and switches to state 1. Otherwise the list views
     * are shown, every bill is pre-checked by setFilter, and selectPay fetches totals for the full
     * selection before the adapter gets the list.
     */
    private void updateRecyclerData(List<PayListBean> list) {

        if (list == null || list.size() == 0) {
            //显示无账单
            setNoData(1);
            return;
        }
        llnodata.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        reLayout.setVisibility(View.VISIBLE);
        llbelow.setVisibility(View.VISIBLE);
        listData = setFilter(list);
        selectPay();
        adapter.setNewData(listData);
    }

    /**
     * Marks every bill checked and adds each one to listSelectBean. disCountBean and the tip
     * amount come from the last bill that carries a discount. overide and advance are cleared
     * first and then set from the bills in this list.
     */
    private List<PayListBean> setFilter(List<PayListBean> data) {
        String count= "";
        overide = false;
        advance = false;
        // When several bills carry a discount, the later one overwrites both disCountBean and the
        // tip amount.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setCheck(true);
            if (data.get(i).getDiscount() != null) {
                disCountBean = data.get(i);
                count = data.get(i).getDiscount().disTotalFee;
            }
            listSelectBean.add(data.get(i));
            if ("overdue".equals(data.get(i).getBillType())) {
                overide = true;
            }
            if ("advance".equals(data.get(i).getBillType())){
                advance = true;
            }
        }
        setDisCount(count);
        return data;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Dismisses the discount popup and hides its cover together; it does nothing when no popup is
     * showing, so it is safe to call before any navigation.
     */
    private void setCoverGone() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            llCover.setVisibility(View.GONE);
            mPopupWindow.dismiss();
        }
    }

    /**
     * True when at least one selected bill has the given billType; for "advance" it requires that
     * some advance bill is part of the payment.
     */
    private boolean getBillStatus(String key){
        for (PayListBean payListBean:listSelectBean){
            if (key.equals(payListBean.getBillType())){
                return true;
            }
        }

        return false;
    }

    /**
     * Joins the year strings of all bills from last to first, joins the selected bills' years the
     * same way, and checks the second is a text prefix of the first. For example, with years 2021,
     * 2022, 2023 and bills 2022 and 2023 selected, "20232022" is a prefix of "202320222021", so
     * the result is true. With only 2021 selected, "2021" is not a prefix, so it is false. In
     * effect, a partial selection must be an unbroken run ending at the last bill in the list.
     */
    private boolean getBillStatus2(){
        String allYear = "";
        String select = "";
        for (int i = listData.size()-1;  i>=0; i--){
            allYear+=listData.get(i).getYear();
        }

        for (int i =listSelectBean.size()-1;i >=0;i--){
            select += listSelectBean.get(i).getYear();
        }
        if (allYear.startsWith(select)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Overdue rule: returns true when every overdue bill has a selected bill with the same year.
     * Failing that, it returns true when every selected bill is overdue, which also holds for an
     * empty selection. Example: overdue bills for 2021 and 2022 with only 2021 selected fails the
     * first test, but passes the second if the 2021 bill is itself overdue.
     */
    private boolean getBillStatus(){
        List<PayListBean> overList =new ArrayList<>();

        for (PayListBean bean:listData){
            if ("overdue".equals(bean.getBillType())){
                overList.add(bean);
            }
        }

        int ss = 0;
        // Matches by year only, so a selected bill of any type with the same year counts as
        // covering an overdue bill.
        for (PayListBean key:overList){
            for (PayListBean key2:listSelectBean){
                if (key2.getYear().equals(key.getYear())){
                    ss++;
                    break;
                }
            }

        }
        if (ss == overList.size()){
            return true;
        }

        boolean b = true;
        for (PayListBean key2:listSelectBean){
            if (!"overdue".equals(key2.getBillType())){
                b =false;
            }
        }
        if (b){
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            setCoverGone();
            finish();
        } else if (id == R.id.tv_read) {
            //缴费记录
            setCoverGone();
            Intent intent = new Intent(ToPayActivity.this, PayListActivity.class);
            startActivity(intent);
        } else if (id == R.id.re_layout || id == R.id.iv_change) {
            // With no house list, or exactly one house, there is nothing to switch to.
            if (houseDataList == null || houseDataList.size() == 1) {
                return;
            }
            setCoverGone();
            Intent intent = new Intent(ToPayActivity.this, HouseChangeAdressActivity.class);
            intent.putExtra("authlist", (Serializable) houseDataList);
            // Request code 1000 is the one onActivityResult answers with a reload for the chosen
            // house.
            startActivityForResult(intent, 1000);
        } else if (id == R.id.tv_sure) {
            // Blocks taps while a fee query from selectPay or an earlier order is still pending.
            if (isRequest) {
                return;
            }
            isRequest = true;
            setCoverGone();
            Map<String, String> map = new HashMap<>();
            map.put("pay_channel", "Check");
            MobClickAgentUtil.onEvent(ToPayActivity.this, "Fee_Pay_click", map);
            // Rebuilds the selection from the check flags, so the checks below see exactly what is
            // ticked.
            setSelectBean();

            // The overdue rule applies only to a partial selection of a list that contains overdue
            // bills; paying everything skips it.
            if (overide && listSelectBean.size()< listData.size()){
                if (!getBillStatus()){
                    fail(getString(R.string.overide_tips));
                    isRequest = false;
                    return;
                }

            }

            // Any partial selection must also form the trailing run of bills described in
            // getBillStatus2.
            if (listSelectBean.size() < listData.size()){
                if (!getBillStatus2()){
                    isRequest = false;
                    fail(getString(R.string.advance_tips));
                    return;
                }

            }


            // When the list holds an advance bill, at least one advance bill must be selected,
            // even when every bill is selected.
            if (advance){
                if (!getBillStatus("advance")){
                    isRequest = false;
                    fail(getString(R.string.advance_tips));
                    return;
                }
            }

            showLoadingDialog("");
            PostPayOrderUtil.getInstance().postPay(houseCode, listSelectBean, SedisCountBean, TAG);
            PostPayOrderUtil.getInstance().setMyCallBack(new PostPayOrderUtil.MyCallBack() {
                @Override
                public void callback(String data) {
                    isRequest = false;
                    hideLoadingDialog();
                    // "error" is treated as already handled and gives no toast; an empty string
                    // means the order was not created.
                    if (TextUtils.equals("error",data)){
                        return;
                    }
                    if (TextUtils.isEmpty(data)) {
                        //下单失败
                        Toast.makeText(ToPayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // With the benefit box ticked, the next screen opens only after
                        // postSaveInfo reports success.
                        if (mCheck){
                            postSaveInfo(data);
                        }else{
                            startActivity(data);
                        }
                    }
                }
            });
        }else if(id == R.id.tv_discount || id == R.id.re_bottomlayout){
            // The breakdown opens only when totals exist and the discount is not the text "0.00",
            // and never on top of a popup already showing.
            if (SedisCountBean == null || "0.00".equals(SedisCountBean.getDisTotalFee())){
                return;
            }
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                return;
            }
            showDiscountDialog();
        }else if (id == R.id.iv_check){
            // Turning the box on logs a Star_click event with the member number; turning it off
            // only swaps the icon.
            if (!mCheck){
                Map<String, String> map = new HashMap<>();
                map.put("memberNo", SharedPreferencesUtil.getString(ToPayActivity.this,"memberNo"));
                MobClickAgentUtil.onEvent(ToPayActivity.this,"Star_click",map);
                ivCheck.setImageResource(R.mipmap.icon_select);
                mCheck = true;
            }else{
                ivCheck.setImageResource(R.mipmap.icon_unselect);
                mCheck = false;
            }
            return;
        }
    }

    /**
     * Opens ContinueToPayActivity for the new order number. It passes the selected bills, the
     * house code, the current discount totals and the address labels shown on screen.
     */
    private void startActivity(String data) {
        Intent intent1 = new Intent(ToPayActivity.this, ContinueToPayActivity.class);
        intent1.putExtra("data", (Serializable) listSelectBean);
        intent1.putExtra("orderNo", data);
        intent1.putExtra("houseCode", houseCode);
        intent1.putExtra("discount", SedisCountBean);
        intent1.putExtra("adress", tvAdress.getText().toString());
        intent1.putExtra("subadress", tvAdressSub.getText().toString());

        startActivity(intent1);
    }

    /**
     * Copies the checked bills of listData into listSelectBean, keeping list order; the
     * getBillStatus2 prefix test depends on that order.
     */
    private void setSelectBean() {
        listSelectBean.clear();
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isCheck()) {
                listSelectBean.add(listData.get(i));
            }
        }

    }


    RelativeLayout repopLayout;
    TextView tvpopAllCount;//总金额
    TextView tvpopAllCounts;//本次缴费
    TextView tvpopdisCount;//优惠金额
    /**
     * Builds a new popup on each call and fills it with SedisCountBean's discount, total and
     * payment amounts. It shows the popup full width and 320dp tall at the vertical position given
     * by calculatePopWindowPos, then shows llCover to block row taps beneath it.
     */
    private void showDiscountDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_pay_discount, null);
        repopLayout = view.findViewById(R.id.lLayout_bg);
        tvpopdisCount = view.findViewById(R.id.tv_discount);
        tvpopAllCount = view.findViewById(R.id.tv_money);
        tvpopAllCounts = view.findViewById(R.id.tv_all_count);
        TextView tvSure =view.findViewById(R.id.tv_all_count);
        tvSure.getPaint().setFakeBoldText(true);
        if (SedisCountBean != null) {
            tvpopdisCount.setText("¥" + SedisCountBean.getDisTotalFee());
            tvpopAllCount.setText("¥" + SedisCountBean.getTotalFee());
            tvpopAllCounts.setText("¥" + SedisCountBean.getPaymentFee());
        }
        view.findViewById(R.id.iv_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCoverGone();
                    }
                });
        tvpopAllCounts.getPaint().setFakeBoldText(true);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(320));
        mPopupWindow.setTouchable(true);
        // The popup is given a background drawable along with setTouchable.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        llbelow.getLocationOnScreen(location);
        int pos[] = PostPayOrderUtil.getInstance().calculatePopWindowPos(ToPayActivity.this, llbelow, repopLayout);
        mPopupWindow.showAtLocation(llbelow, Gravity.START | Gravity.TOP, 0, pos[1]);
        llCover.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the address picker dialog; a chosen address updates the labels, clears the bills and
     * restarts the load chain.
     */
    private void initDialog() {

        ChangeAdressDialog dialog = new ChangeAdressDialog(ToPayActivity.this, houseDataList);
        dialog.setMyCallBack(new ChangeAdressDialog.MyCallBack() {
            @Override
            public void callback(String adress, String subadress) {
                tvAdress.setText(adress);
                tvAdressSub.setText(subadress);
                if (listData != null) {
                    listData.clear();
                }
                //重新获取数据
                getAdressData();
            }
        });
        dialog.show();
    }

    /**
     * Parses the house-list response. With success 0, token_expired opens the refresh dialog, and
     * any other error shows errorMsg and the uncertified state. With success 1, a non-empty
     * pmcPasses list replaces houseDataList, and setSelectAdress continues the chain. Parse
     * failures, such as a missing success field making parseInt throw, are logged to UMCrash and
     * only close the loading dialog.
     */
    private void setUIData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                int success = Integer.parseInt(JsonUtils.getFieldValue(data, "success"));
                if (success == 0) {
                    String errorCode = JsonUtils.getFieldValue(data, "errorCode");
                    if ("token_expired".equals(errorCode)) {
                        hideLoadingDialog();
                        AlertUtil.showRefreshDialog();
                        return;
                    } else {
                        fail(JsonUtils.getFieldValue(data, "errorMsg"));
                        setNoData(0);
                        hideLoadingDialog();
                    }


                } else if (success == 1) {
                    //成功
                    data = JsonUtils.getFieldValue(data, "data");
                    if (!TextUtils.isEmpty(data)) {
                        String pmcProcesses = JsonUtils.getFieldValue(data, "pmcProcesses");
                        String pmcPasses = JsonUtils.getFieldValue(data, "pmcPasses");
                        if (!TextUtils.isEmpty(pmcProcesses)) {
                        }
                        if (!TextUtils.isEmpty(pmcPasses) && pmcPasses != null) {
                            List<HouseDataBean> list = JsonUtils.parseJsonToList(pmcPasses, new TypeToken<List<HouseDataBean>>() {
                            }.getType());
                            if (list != null && list.size() > 0) {
                                houseDataList = list;
                            }

                        }

                    }

                    setSelectAdress();
                }
            } catch (Exception e) {
                UMCrash.generateCustomLog(e, "UmengException");
                Log.d("", "");
                hideLoadingDialog();
            }
        } else {
            setNoData(0);
            hideLoadingDialog();
        }
    }

    /**
     * Requests the certified house list and routes the response to setUIData; this is the entry
     * point of every (re)load.
     */
    private void getAdressData() {
        GetCertificationHouseListUtil.getInstance().getData(this, TAG);
        GetCertificationHouseListUtil.getInstance().setMyCallBack(new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String data) {
                setUIData(data);
            }
        });

    }

    /**
     * Takes the first house flagged as selected and copies its name, code, id and minimum pay
     * months into the screen state. If none is flagged, the previous houseCode is kept. It then
     * starts the bill and star requests. The change icon is hidden when only one house exists.
     */
    private void setSelectAdress() {
        //TODO 所有房屋
        if (houseDataList == null || houseDataList.size() <= 0) {
            setNoData(0);
            return;
        }
        if (houseDataList.size() == 1) {
            ivChange.setVisibility(View.GONE);
        } else {
            ivChange.setVisibility(View.VISIBLE);
        }

        for (HouseDataBean bean : houseDataList) {
            if (!bean.isSelect()) {
                continue;
            }

            tvAdress.setText(bean.getCommunityName());
            tvAdressSub.setText(bean.getCommunityInsideName());
            houseCode = bean.getHouseCode();
            applyId = bean.getId();
            minPayMonth = bean.getMinimumPaymentMonth();
            break;
        }

        getData();
        getStarData();

    }

    /**
     * Sets isRequest so the pay button waits for fresh totals. It rebuilds the selection and posts
     * it to postDisPay. A non-empty reply that parses into a bean replaces SedisCountBean and
     * refreshes the labels. isRequest is cleared only when the reply is non-empty.
     */
    private void selectPay() {
        isRequest = true;
        setSelectBean();
        PostPayOrderUtil.getInstance().postDisPay(houseCode, listSelectBean, TAG);
        PostPayOrderUtil.getInstance().setMyCallBack(new PostPayOrderUtil.MyCallBack() {
            @Override
            public void callback(String data) {
                if (!TextUtils.isEmpty(data)) {
                    PayOrderDisCountBean bean = JsonUtils.parseJsonToBean(data, PayOrderDisCountBean.class);
                    if (bean != null) {
                        SedisCountBean = bean;
                        setFeeData();
                    }
                    isRequest = false;

                }
            }
        });
    }

    /**
     * Requires SedisCountBean to be set; it is only called after a bean has been parsed.
     */
    private void setFeeData() {
        tvCount.setText("¥" + SedisCountBean.getPaymentFee());
        setDisCount(SedisCountBean.getDisTotalFee());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A "success" message from elsewhere in the app clears the current bills and the adapter,
     * releases the pay guard, and reloads from the house list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        if ("success".equals(message)) {
            if (listData != null) {
                listData.clear();
                adapter.removeAllData();
            }

            isRequest = false;
            getAdressData();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the current house and bills untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            // The labels are set from the returned extras right away; the bills are reloaded
            // through the full house chain.
            String adress = data.getStringExtra("adress");
            String subAdress = data.getStringExtra("subadress");
            tvAdress.setText(adress);
            tvAdressSub.setText(subAdress);

            if (listData != null) {
                listData.clear();
            }

            showLoadingDialog("");
            getAdressData();
        }
    }

    /**
     * Loads the optional benefit block. Empty or literal "null" replies, or an unparseable body,
     * leave llStar hidden (setNoData hides it too). Otherwise it logs a view event, shows the
     * block, loads the benefit image and builds the agreement text.
     */
    private void getStarData(){
        AppStarUtil.getInstance().getStarData(TAG, this, new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String data) {
                if (TextUtils.isEmpty(data) || TextUtils.equals(data,"null")){
                    return;
                }
                StarInfoBean bean = JsonUtils.parseJsonToBean(data,StarInfoBean.class);
                if (bean == null){
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("memberNo", SharedPreferencesUtil.getString(ToPayActivity.this,"memberNo"));
                MobClickAgentUtil.onEvent(ToPayActivity.this,"Start_View",map);
                llStar.setVisibility(View.VISIBLE);
                setData(bean.benefit);
                noLoginUrl = bean.noLoginH5;
                setCheckContent(bean.message);
            }
        });

    }

    /**
     * Stores the benefit for the agreement links and loads its image, center-cropped with 6dp
     * rounded corners, falling back to servce_icon_error.
     */
    private void setData(StarInfoBean.Benefit benefit){
        mBenefit = benefit;
        RequestOptions options =  new RequestOptions()
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(6))));

        Glide.with(this).load(benefit.activityImage).error(R.mipmap.servce_icon_error)
                .apply(options)
                .into(ivImgs);
    }

    /**
     * Ignores empty or literal "null" URLs. State 1 also passes noLoginUrl as the "nologin" extra;
     * both callers here pass 0.
     */
    private void startWebViewA(String url,int state){
        if (TextUtils.isEmpty(url) || TextUtils.equals(url,"null"))
            return;
        Intent intent = new Intent(ToPayActivity.this,WebViewActivity.class);
        intent.putExtra("weburl",url);
        if (state == 1){
            intent.putExtra("nologin",noLoginUrl);
        }
        startActivity(intent);
    }

    /**
     * Makes two tappable ranges in the message, each colored with color_FF7D41 and without
     * underline. One spans 10 characters from the first "《" and opens the register agreement. The
     * other spans 8 characters from the last "《" and opens the privacy agreement.
     */
    private void setCheckContent(String content){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);

        int first = content.indexOf("《");


        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startWebViewA(mBenefit.agreementHtml.register,0);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getColor(R.color.color_FF7D41));
                paint.setUnderlineText(false);
            }
        }, first, first+10, 0);

        int last = content.lastIndexOf("《");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startWebViewA(mBenefit.agreementHtml.privacy,0);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getColor(R.color.color_FF7D41));
                paint.setUnderlineText(false);
            }
        }, last, last+8, 0);

        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // stops the tapped range from flashing a selection color.
        tvCheck.setHighlightColor(getColor(android.R.color.transparent));
        tvCheck.setMovementMethod(LinkMovementMethod.getInstance());
        tvCheck.setText(builder, TextView.BufferType.SPANNABLE);

    }

    /**
     * Saves the benefit enrollment for the new order; only a reply of exactly "1" opens the
     * continue-to-pay screen, and any other reply leaves the user here.
     */
    private void postSaveInfo(String orderNo){
        AppStarUtil.getInstance().postSaveInfo(TAG, mBenefit, new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String data) {
                if ("1".equals(data)){
                    startActivity(orderNo);
                }
            }
        });
    }

}
