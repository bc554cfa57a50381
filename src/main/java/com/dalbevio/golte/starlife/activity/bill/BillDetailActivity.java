/*
 * Shows the unpaid cycles of one bill passed in through the intent, lets the user tick which
 * cycles to pay, and turns that selection into an order. Every change of selection goes through
 * selectPay. It rebuilds the pay list from the ticked items and asks PostPayOrderUtil for the
 * discount, and its callback stores the reply in SedisCountBean and refreshes the total and
 * discount labels. The pay button checks the selection against the bill type, posts the order with
 * the stored discount and opens ContinueToPayActivity with the returned order number. Both
 * requests answer through the single callback slot of the shared PostPayOrderUtil instance, and
 * isRequest makes pay taps be ignored while either request is open.
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BillDetailAdapter;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.entry.PayListBean;
import com.dalbevio.golte.starlife.util.entry.PayOrderDisCountBean;
import com.dalbevio.golte.starlife.util.manager.PostPayOrderUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "BillDetailActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.ll_below)
    LinearLayout llbelow;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_address)
    TextView tvAdress;
    @BindView(R.id.tv_address_sub)
    TextView tvAdressSub;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.ll_cover)
    LinearLayout llCover;
    private BillDetailAdapter adapter;
    /**
     * Bill from the launching intent. Each time getPayItems builds a request it hands this bean
     * only the ticked cycles, while listData keeps the full list the adapter shows.
     */
    private PayListBean bean;
    private List<PayListBean.PayDetailBean> listData;
    /**
     * Compared against "advance", "normal" and "overdue"; it decides default ticks, the bottom bar
     * and which pay checks apply.
     */
    private String billType;
    /**
     * Reused buffer that setSelectBean clears and refills with the ticked cycles in list order.
     */
    private List<PayListBean.PayDetailBean> selectBean;
    RelativeLayout repopLayout;
    private PopupWindow mPopupWindow;
    TextView tvpopdisCount, tvpopAllCount, tvpopAllCounts;
    /**
     * Latest parsed discount reply. It stays null until the first reply parses, and it is read by
     * the pay request, the discount label and the popup.
     */
    private PayOrderDisCountBean SedisCountBean;
    /**
     * True when the bill carries no discount, or once the user has confirmed giving the discount
     * up. After that, unticking a cycle skips the warning dialog.
     */
    private boolean isCancle = false;
    private String houseCode;
    /**
     * Intent flag; when it is set, only "overdue" bills may be paid from this screen.
     */
    private boolean overide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bill_detail);
        ButterKnife.bind(this);
        tvTitle.setText("账单明细");
        tvSure.setText("立即缴费");
        ivBack.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvDiscount.setOnClickListener(this);
        tvCount.getPaint().setFakeBoldText(true);
        // initData must run after ButterKnife.bind, because it writes to the bound views.
        initData();
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(BillDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listData = new ArrayList<>();
        selectBean = new ArrayList<>();
        Intent intent = getIntent();
        // bean is used without a null check, so the launching intent must carry a PayListBean
        // under "data".
        bean = (PayListBean) intent.getSerializableExtra("data");
        overide = intent.getBooleanExtra("overide", false);
        billType = bean.getBillType();
        // setFilter returns the same list it receives, so listData and the bean start out sharing
        // one list.
        listData = setFilter(bean.getCycleInfos());
        if(bean.getDiscount()==null){
            isCancle =true;
        }
        String adress = getIntent().getStringExtra("adress");
        tvAdress.setText(adress);
        String subadress = getIntent().getStringExtra("subadress");
        tvAdressSub.setText(subadress);
        houseCode = getIntent().getStringExtra("houseCode");
        setGone();
        adapter = new BillDetailAdapter(BillDetailActivity.this, listData, billType);
        recyclerView.setAdapter(adapter);
        //响应点击
        adapter.setOnItemClickListener(new BillDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on the row's checkbox change the selection. A ticked row is unticked
                // (through the discount check while a discount still applies), and an unticked row
                // is ticked and repriced.
                if (view.getId() == R.id.iv_check) {
                    if (listData.get(position).isCheck) {
                        if(!isCancle){
                            setIsShow(position);
                            return;
                        }
                        refreshSelect(position);
                    } else {
                        listData.get(position).isCheck = true;
                        selectPay();
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
        // Shows the bean's own discount straight away; selectPay then replaces it with the
        // server's figure for the current selection.
        setDisCount(""); //设置优惠信息
        selectPay();
    }

    /**
     * Unticks, asks for a new price for the smaller selection, then redraws only that row.
     */
    private void refreshSelect(int position) {
        listData.get(position).isCheck = false;
        selectPay();
        adapter.notifyItemChanged(position);
    }

    /**
     * Unticking a cycle listed in the discount's billList needs confirmation; any other cycle is
     * unticked at once.
     */
    private void setIsShow(final int position) {
        if(bean.getDiscount()!=null){
            if(bean.getDiscount().billList.contains(listData.get(position).billingStr)){
                ShowTipsDialog(position);
                return;
            }
        }
        refreshSelect(position);
    }

    /**
     * Confirming unticks the cycle, hides the discount label and sets isCancle so later unticks
     * skip this dialog. Cancelling leaves the cycle ticked.
     */
    private void ShowTipsDialog(final int position) {
        new AlertDialog(BillDetailActivity.this).builder().setMsg_(bean.getDiscount().abandonDiscountHint).setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSelect(position);
                tvDiscount.setVisibility(View.GONE);
                isCancle = true;
            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * An empty argument falls back to the bean's disTotalFee. For example, "" with disTotalFee
     * "12.50" shows the tip with "¥12.50", while "0.00" or no discount hides the label.
     */
    private void setDisCount(String discount) {
        if(bean!=null){
            if (bean.getDiscount() != null) {
                if (TextUtils.isEmpty(discount)) {
                    discount = bean.getDiscount().disTotalFee;
                }
                if("0.00".equals(discount)){
                    discount = "";
                }
                if (!TextUtils.isEmpty(discount)) {
                    tvDiscount.setText(getString(R.string.pay_discount_tips, "¥" + discount));
                    tvDiscount.setVisibility(View.VISIBLE);
                }else{
                    tvDiscount.setVisibility(View.GONE);
                }
            } else {
                tvDiscount.setVisibility(View.GONE);
            }
        }else{
            tvDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Non-advance bills start with every cycle ticked. Advance bills keep whatever isCheck values
     * arrived with the bean.
     */
    private List<PayListBean.PayDetailBean> setFilter(List<PayListBean.PayDetailBean> cycleInfos) { // 全部打开
        if("advance".equals(billType)){
            return cycleInfos;
        }
        for (PayListBean.PayDetailBean info : cycleInfos) {
            info.isCheck = true;
        }
        return cycleInfos;
    }

    /**
     * Advance bills hide the bottom bar. Types other than these three keep the layout's
     * visibility.
     */
    private void setGone() {
        if ("advance".equals(billType)) {
            llbelow.setVisibility(View.GONE);
        } else if ("normal".equals(billType)||"overdue".equals(billType)) {
            llbelow.setVisibility(View.VISIBLE);

        }
    }

    private List<PayListBean.PayDetailBean> setSelectBean() {
        selectBean.clear();
        for (PayListBean.PayDetailBean bean : listData) {
            if (bean.isCheck) {
                selectBean.add(bean);
            }
        }
        return selectBean;
    }

    /**
     * The cover is hidden only when the popup is actually showing, since the two are shown
     * together.
     */
    private void setCoverGone(){
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            llCover.setVisibility(View.GONE);
            mPopupWindow.dismiss();
        }
    }

    /**
     * Set while a discount or order request is open and cleared in its callback; a pay tap while
     * it is set does nothing.
     */
    private boolean isRequest = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setCoverGone();
                finish();
                break;
            case R.id.tv_sure: // 下单进行缴费、
                if(isRequest)return;
                isRequest = true;
                setCoverGone();
                // The request list is built before the checks, so a rejected tap still leaves the
                // bean holding only the ticked cycles.
                final List<PayListBean> beans =  getPayItems();
                setSelectBean();
                if(overide && !"overdue".equals(billType)){
                    isRequest = false;
                    fail(getString(R.string.overide_tips));
                    return;
                }
                // A partial selection of an overdue bill must pass getSelectData2.
                if("overdue".equals(billType) && selectBean.size()<listData.size()&&!getSelectData2()){
                    isRequest = false;
                    fail(getString(R.string.overide_tips));
                    return;
                }
                // Any partial selection must be a leading run of the list. For example, with
                // cycles A, B, C, ticking A and B passes, but ticking B and C shows advance_tips.
                if(selectBean.size()<listData.size() && !getSelectData()){
                    isRequest = false;
                    fail(getString(R.string.advance_tips));
                    return;
                }
                Map<String, String> map1 = new HashMap<>();
                map1.put("pay_channel", "CheckDetail");
                MobClickAgentUtil.onEvent(this, "Fee_Pay_click",map1);
                // The callback is registered after postPay and replaces the discount callback set
                // by selectPay.
                PostPayOrderUtil.getInstance().postPay(houseCode,beans,SedisCountBean,"BillDetailActivity");
                PostPayOrderUtil.getInstance().setMyCallBack(new PostPayOrderUtil.MyCallBack() {
                    @Override
                    public void callback(String orderNo) {
                        isRequest = false;
                        // An "error" reply only clears isRequest, an empty order number shows a
                        // toast, and anything else opens ContinueToPayActivity with the same list
                        // and discount that were posted.
                        if(TextUtils.equals("error",orderNo)){
                            return;
                        }
                        if (TextUtils.isEmpty(orderNo)) {
                            Toast.makeText(BillDetailActivity.this,"下单失败",Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent = new Intent(BillDetailActivity.this, ContinueToPayActivity.class);
                            intent.putExtra("data", (Serializable) beans);
                            intent.putExtra("orderNo",orderNo);
                            intent.putExtra("houseCode",houseCode);
                            intent.putExtra("discount",SedisCountBean);
                            intent.putExtra("adress", tvAdress.getText().toString());
                            intent.putExtra("subadress", tvAdressSub.getText().toString());
                            startActivity(intent);
                        }
                    }
                });

                break;
            case R.id.tv_discount:
                // No popup when no discount reply has arrived yet, when the discount is zero, or
                // when the popup is already open.
                if(SedisCountBean == null || "0.00".equals(SedisCountBean.getDisTotalFee())){
                    return ;
                }
                if(mPopupWindow != null && mPopupWindow.isShowing()){
                    return;
                }
                showDiscountDialog();
                break;
        }
    }

    /**
     * Fills a popup with the discount, the original total and the amount to pay from
     * SedisCountBean. It shows the popup at the left edge, and llCover stays visible until the
     * popup is closed.
     */
    private void showDiscountDialog() {
        View content = LayoutInflater.from(this).inflate(R.layout.view_pay_discount, null);
        repopLayout =content.findViewById(R.id.lLayout_bg);
        tvpopdisCount =content.findViewById(R.id.tv_discount);
        tvpopAllCount =content.findViewById(R.id.tv_money);
        tvpopAllCounts = content.findViewById(R.id.tv_all_count);
        TextView tvPay = (TextView) content.findViewById(R.id.tv_all_count);
        tvPay.getPaint().setFakeBoldText(true);

        if(SedisCountBean!=null){
            tvpopdisCount.setText("¥"+ SedisCountBean.getDisTotalFee());
            tvpopAllCount.setText("¥"+SedisCountBean.getTotalFee());
            tvpopAllCounts.setText("¥"+SedisCountBean.getPaymentFee());
        }
        View delayIv = content.findViewById(R.id.iv_close);
        delayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                llCover.setVisibility(View.GONE);
            }
        });
        tvpopAllCounts.getPaint().setFakeBoldText(true);


        // Full width and a fixed 320dp height, converted to pixels.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(320));

        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        int[] pos = new int[2];
        llbelow.getLocationOnScreen(pos);
        // Only the vertical offset computed from the bottom bar and the popup's root layout is
        // used.
        int[] calculatePopWindowPos = PostPayOrderUtil.getInstance().calculatePopWindowPos(BillDetailActivity.this, llbelow, repopLayout);
        mPopupWindow.showAtLocation(llbelow, Gravity.TOP | Gravity.START, 0,calculatePopWindowPos[1]);
        llCover.setVisibility(View.VISIBLE);
    }

    /**
     * 拼接支付列表
     */
    private List<PayListBean> getPayItems() {
        List<PayListBean> beans = new ArrayList<>();
        bean.setCycleInfos(setSelectBean());
        beans.add(bean);
        return beans;
    }


    /**
     * 获取订单优惠信息
     */
    private void selectPay() {
        // Blocks pay taps until the discount for this selection has returned. The callback clears
        // the flag even when the reply does not parse, but in that case it keeps the previous
        // SedisCountBean and labels.
        isRequest = true;
        final List<PayListBean> beans = getPayItems();
        PostPayOrderUtil.getInstance().postDisPay(houseCode,beans,"BillDetailActivity");
        PostPayOrderUtil.getInstance().setMyCallBack(new PostPayOrderUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                PayOrderDisCountBean bilDtiscount = JsonUtils.parseJsonToBean(response, PayOrderDisCountBean.class);
                if(bilDtiscount!=null){
                    SedisCountBean = bilDtiscount;
                    setFeeData();
                }
                isRequest = false;
            }
        });
    }

    /**
     * Requires SedisCountBean to be non-null; setDisCount then hides the label when the discount
     * is "0.00".
     */
    private void setFeeData() {
        tvCount.setText("¥"+SedisCountBean.getPaymentFee());
        setDisCount(SedisCountBean.getDisTotalFee());
    }

    /**
     * Counts the cycles from getOrive whose billingStr equals that of some listData cycle,
     * stopping at the first match per cycle. It returns whether every one of them matched.
     */
    private boolean getSelectData2() {
        List<PayListBean.PayDetailBean> orive = getOrive();
        int num = 0;
        for(PayListBean.PayDetailBean bean:orive){
            String billingStr = bean.billingStr;
            for(PayListBean.PayDetailBean bean1:listData){
                if(TextUtils.equals(billingStr,bean1.billingStr)){
                    num++;
                    break;
                }
            }
        }
        return num==orive.size();
    }

    /**
     * Joins the billCycle values of the ticked cycles and of all cycles, each in list order, and
     * accepts the selection when the second string starts with the first. An empty selection gives
     * "" and is always accepted.
     */
    private boolean getSelectData() {
        String selString = "";
        for(PayListBean.PayDetailBean bean:selectBean){
            selString+=bean.billCycle;
        }
        String orString = "";
        for(PayListBean.PayDetailBean bean:listData){
            orString+=bean.billCycle;
        }
        if(orString.startsWith(selString)){
            return true;
        }
        return false;
    }

    /**
     * Keeps the cycles whose unpaidMonthTotalLFree is neither empty nor "0.00".
     */
    private List<PayListBean.PayDetailBean> getOrive() {
        List<PayListBean.PayDetailBean> orive = new ArrayList<>();
        for (PayListBean.PayDetailBean bean : listData) {
            if(TextUtils.isEmpty(bean.unpaidMonthTotalLFree)||"0.00".equals(bean.unpaidMonthTotalLFree)){
            }else{
                orive.add(bean);
            }
        }
        return orive;
    }
}
