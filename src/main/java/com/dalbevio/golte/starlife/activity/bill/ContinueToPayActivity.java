/*
 * Shows the bills chosen for payment with their total, lets the user pick one payment method, and
 * starts and follows the payment of one order. onCreate reads the address, order number, discount
 * and bill list from the Intent and shows the total, then asks GetAppPayUtil for the available
 * methods. Pressing the pay button sends the chosen method and order number through GetAppPayUtil
 * and sets isRequest. While isRequest is set, further presses are ignored, and each return to this
 * screen triggers an order status query 1.5 seconds later. Each GetAppPayUtil request here
 * registers its own callback on the shared instance right after the call.
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.ToPayAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.entry.PayItemBean;
import com.dalbevio.golte.starlife.util.entry.PayListBean;
import com.dalbevio.golte.starlife.util.entry.PayMethodBean;
import com.dalbevio.golte.starlife.util.entry.PayOrderDisCountBean;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContinueToPayActivity extends BaseActivity  implements View.OnClickListener {

    private Context mContext;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.ll_nodata)
    RelativeLayout llnodata;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_below)
    LinearLayout llBelow;

    @BindView(R.id.tv_address)
    TextView tvAdress;
    @BindView(R.id.tv_address_sub)
    TextView tvAdressSub;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.recyclermethod)
    RecyclerView recyclerMethod;

    private ToPayAdapter adapter;
    private BaseQuickAdapter<PayMethodBean> adapterMethod;

    private List<PayMethodBean> listMethod;

    private List<PayListBean> listData;
    private PayOrderDisCountBean disCountBean;
    /**
     * Sum of every bill's unpaid yearly fee, computed in setFilter, which resets it to 0 before
     * summing.
     */
    private double mCount;
    private String orderNo;
    private static final String TAG="ContinueToPayActivity";
    /**
     * False until the first onResume, which follows onCreate and is skipped so that the status
     * query runs only on later resumes.
     */
    private boolean isCreate=false;
    /**
     * True from the pay press until a callback reports anything but "true"; while it is true the
     * pay button is ignored and each later resume queries the order status.
     */
    private boolean isRequest=false;
    private boolean isDoubleClick=false;
    /**
     * Currently chosen payment method, or null when the user unticks it; preset to the first
     * recommended method once methods load, and passed to postPayData as is.
     */
    private PayMethodBean selectBean;
    private String houseCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_continue_pay);
        ButterKnife.bind(this);
        mContext=this;
        tvTitle.setText("确认支付");
        tvSure.setText("立即支付");
        tvCount.getPaint().setFakeBoldText(true);
        initData();
        ivBack.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // Methods load after initData, so adapterMethod already exists when the callback calls
        // setNewData.
        getPayMethod();
    }

    /**
     * Reads the order data from the Intent and builds both lists: the bills shown with
     * ToPayAdapter in mode 1, and the payment methods, which start empty and are filled by
     * getPayMethod.
     */
    private void initData() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        listData = new ArrayList<>();
        Intent intent=getIntent();
        String adress=intent.getStringExtra("adress");
        houseCode=intent.getStringExtra("houseCode");
        tvAdress.setText(adress);
        String subadress=intent.getStringExtra("subadress");
        tvAdressSub.setText(subadress);

        orderNo=intent.getStringExtra("orderNo");
        disCountBean=(PayOrderDisCountBean) intent.getSerializableExtra("discount");
        listData=(List<PayListBean>) intent.getSerializableExtra("data");
        // setFilter must run after disCountBean is read, because it picks which amount to show
        // from it.
        listData=setFilter(listData);

        adapter=new ToPayAdapter(this,listData,disCountBean,1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ToPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMethod.setLayoutManager(linearLayoutManager2);
        listMethod=new ArrayList<>();
        adapterMethod=new BaseQuickAdapter<PayMethodBean>(this, R.layout.item_pay_method,listMethod) {
            @Override
            public void convert(BaseViewHolder holder, PayMethodBean bean) {

                String name=bean.getName();
                holder.setText(R.id.tv_name,name);
                if("微信支付".equals(name)||name.contains("微信")){
                    holder.setImage(R.id.iv_icon,R.mipmap.pay_wx);
                }else if("支付宝".equals(name)){
                    holder.setImage(R.id.iv_icon,R.mipmap.pay_ali);
                }else if("快捷支付".equals(name)){
                    holder.setImage(R.id.iv_icon,R.mipmap.pay_ali);
                }
                if(bean.isCheck()){
                    holder.setImage(R.id.iv_check,R.mipmap.icon_select);
                }else {
                    holder.setImage(R.id.iv_check,R.mipmap.icon_unselect);
                }
            }
        };
        recyclerMethod.setAdapter(adapterMethod);
        // Tapping a ticked method unticks everything and clears selectBean; tapping an unticked
        // one ticks only that one, so at most one method is selected.
        adapterMethod.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(listMethod.get(position).isCheck()){
                    setNewList(position,false);
                    selectBean=null;
                }else {
                    setNewList(position,true);
                    selectBean=listMethod.get(position);
                }
                adapterMethod.notifyDataSetChanged();

            }
        });

    }

    /**
     * Sets the row at pos to flag and every other row to false; a row is matched by indexOf, which
     * gives the first index at which an equal bean appears.
     */
    private void setNewList(int pos,boolean flag) {

        for (PayMethodBean payMethodBean:listMethod){
                if(listMethod.indexOf(payMethodBean)==pos){
                    payMethodBean.setCheck(flag);
                }else {
                    payMethodBean.setCheck(false);
                }
        }
    }

    /**
     * Sums the unpaid totals and writes the amount label, then returns the list unchanged. A null
     * or empty list returns at once, leaving mCount at 0 and the label untouched.
     */
    private List<PayListBean> setFilter(List<PayListBean> listData) {
        mCount=0.00;
        if(listData==null||listData.size()==0){
            return listData;
        }
        for(PayListBean bean:listData){
            // Each fee string goes through Double.parseDouble, so a null or non-numeric fee throws
            // here.
            mCount+=Double.parseDouble(bean.getUnpaidYearTotalFee());
        }
        BigDecimal b = new BigDecimal(mCount);
        // With a discount, the server amounts are shown instead of the local sum: TotalFee when
        // DisTotalFee is empty or "0.00", otherwise PaymentFee.
        if(disCountBean!=null){
           String disTotalFee=disCountBean.getDisTotalFee();

            if(TextUtils.isEmpty(disTotalFee)||"0.00".equals(disTotalFee)){
                tvCount.setText("¥"+disCountBean.getTotalFee());
            }else {
                tvCount.setText("¥"+disCountBean.getPaymentFee());
            }

        }else {
            // Example: fees "120.4" and "33.333" sum to about 153.733, which rounds to "¥153.73".
            // The BigDecimal is built from the double's exact binary value, so rounding acts on
            // that value.
            tvCount.setText("¥"+b.setScale(2, BigDecimal.ROUND_HALF_UP));//保留两位小数，采用四舍五入的方式

        }


        return listData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_sure:
                // Ignores presses while a payment request or a status check is still pending.
                if(isRequest){
                    return;
                }
                isRequest=true;
                // The loading dialog shown next is hidden only in the postData callback.
                setMobClickAgent();
                showLoadingDialog("");
                postData();
                break;
        }
    }
    private void setMobClickAgent() {
        Map<String, String> map1 = new HashMap<>();
        map1.put("pay_channel", "PayConfirm");
        MobClickAgentUtil.onEvent(this, "Fee_Pay_click", map1);

        //选择缴费关联缴费年
        Map<String, String> map2 = new HashMap<>();
        // Records the bills' years as the list's toString; each year string goes through
        // Integer.parseInt in getpayItem.
        map2.put("PayYear", getpayItem(listData).toString());
        MobClickAgentUtil.onEvent(this, "Fee_PayType_visit", map2);
        //选择缴费类型
        Map<String, String> map3 = new HashMap<>();
        MobClickAgentUtil.onEvent(this, "Fee_Paychannel _Click", selectBean == null ? "" : selectBean.getName());
    }

    /**
     * Builds one PayItemBean per bill, holding only the bill's year parsed as an int; a
     * non-numeric year throws NumberFormatException.
     */
    private List<PayItemBean> getpayItem(List<PayListBean> data) {
        List<PayItemBean> list = new ArrayList<>();
        for (PayListBean bean : data) {
            PayItemBean itemBean = new PayItemBean();
            itemBean.setYear(Integer.parseInt(bean.getYear()));
            list.add(itemBean);
        }
        return list;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate; skipping it keeps a status query from running
        // before any payment has started.
        if(!isCreate){
            isCreate=true;
            return;
        }
        Log.e(TAG, "onResume onPayFinish isRequest="+isRequest);
        //从支付页面返回后，延时查询订单状态
        if(isRequest){
            // The Handler is created on the main thread, and getOrderStatus runs 1500 ms after
            // this resume whatever isRequest has become by then.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onResume onPayFinish isRequest="+isRequest );
                    getOrderStatus();
                }
            },1500);

        }
    }

    /**
     * Asks for the payment methods. A non-empty parsed list replaces listMethod and goes to the
     * adapter with the recommended method preselected; an empty or unparsable reply keeps the
     * current list.
     */
    private void getPayMethod() {
        GetAppPayUtil.getInstance().getPayMethod(mContext,TAG);
       GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
           @Override
           public void callback(String data) {
               Type listType = new TypeToken<List<PayMethodBean>>() {}.getType();
               List<PayMethodBean> list = JsonUtils.parseJsonToList(data, listType);
               if (list != null&&list.size()>0) {
                   listMethod = list;
                   adapterMethod.setNewData(setNewList());
               }
           }

           @Override
           public void callback1(String erroCode, String errorMsg) {

           }
       });
    }

    /**
     * Ticks only the first method whose isReco is 1 and makes it selectBean; if none is
     * recommended, nothing is ticked and selectBean keeps its previous value.
     */
    private List<PayMethodBean> setNewList() {

        for (PayMethodBean payMethodBean:listMethod){
               if(payMethodBean.getIsReco()==1){
                   payMethodBean.setCheck(true);
                   selectBean=payMethodBean;
                   break;
               }
        }
        return listMethod;
    }

    private void postData() {

            // Sends the chosen method and orderNo; selectBean is null if the user has unticked
            // every method.
            GetAppPayUtil.getInstance().postPayData(mContext,selectBean,orderNo,0);
            GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
                @Override
                public void callback(String data) {
                    hideLoadingDialog();
                    isDoubleClick=false;

                    if(!TextUtils.isEmpty(data)){
                        // Boolean.parseBoolean is true only for "true", ignoring case. True keeps
                        // the pay button locked so that the next onResume checks the order; any
                        // other text unlocks it.
                        isRequest=Boolean.parseBoolean(data);
                    }else {
                        isRequest=false;

                    }
                    Log.e(TAG, " onPayFinish postData isRequest="+isRequest );

                }

                @Override
                public void callback1(String erroCode, String errorMsg) {

                }
            });


    }

    /**
     * Queries the order's status and sets isRequest from the reply: "true" keeps the check active
     * for the next resume, and anything else ends it and unlocks the pay button.
     */
    private void getOrderStatus() {
        GetAppPayUtil.getInstance().getOrderStatus(orderNo,0);
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String data) {
                isRequest=Boolean.parseBoolean(data);
                Log.e(TAG, "getOrderStatus isRequest="+isRequest);

            }

            @Override
            public void callback1(String erroCode, String errorMsg) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
