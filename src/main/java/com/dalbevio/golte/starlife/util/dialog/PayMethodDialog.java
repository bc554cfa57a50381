/*
 * Bottom sheet that lists payment methods, lets the user pick one and submits the order for
 * payment. The constructor inflates the layout, wires a single-choice list and docks the window at
 * the bottom. It reads the order number and amount from the JSON string passed as orderNo, then
 * requests the method list through GetAppPayUtil.getInstance(). The returned list replaces
 * listMethod and preselects the first recommended entry, and item clicks toggle the selection held
 * in selectBean. The confirm button posts selectBean with the order and passes the parsed result
 * to the MyCallBack given through setMyCallBack.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.entry.ExperienceBean;
import com.dalbevio.golte.starlife.util.entry.PayMethodBean;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */
public class PayMethodDialog extends Dialog {

    private ImageView ivClose;
    private RelativeLayout lLayout_bg;
    private RecyclerView recyclerMethod;
    private TextView tvSure;
    private TextView tvMoney;

    private List<PayMethodBean> listMethod;
    private BaseQuickAdapter<PayMethodBean> adapterMethod;
    private String orderNo;
    private Context mContext;
    /**
     * This is the method that postData submits. It is null when the user has unchecked every item,
     * or when no entry was recommended and nothing was tapped.
     */
    private PayMethodBean selectBean;
    private boolean isCreate = false;
    /**
     * Holds the last parsed result of postData; it is false after an empty reply.
     */
    private boolean isRequest = false;
    /**
     * mFrom is passed unchanged to postPayData.
     */
    int mFrom = 1;
    private MyCallBack callback;

    ExperienceBean experienceBean;

    public PayMethodDialog(Context context, String orderNo, int from, ExperienceBean experienceBean) {
        // BottomDialogStyle is the theme. The layout is inflated with getContext(), which becomes
        // available once super has run.
        super(context, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pay_method, null);

        this.mContext = context;
        this.mFrom = from;
        this.experienceBean = experienceBean;

        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
        recyclerMethod = (RecyclerView) view.findViewById(R.id.recycler);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMethod.setLayoutManager(manager);
        listMethod = new ArrayList<>();
        adapterMethod = new BaseQuickAdapter<PayMethodBean>(context, R.layout.item_pay_method, listMethod) {
            @Override
            public void convert(BaseViewHolder holder, final PayMethodBean item) {
                String name = item.getName();
                holder.setText(R.id.tv_name, name);

                // The icon is chosen by the name text. Names containing "微信" get pay_wx. Names
                // containing "支付宝", or equal to "快捷支付", get pay_ali.
                if (name.contains("微信")) {
                    holder.setImage(R.id.iv_icon, R.mipmap.pay_wx);
                } else if ("支付宝".equals(name) || name.contains("支付宝")) {
                    holder.setImage(R.id.iv_icon, R.mipmap.pay_ali);
                } else if ("快捷支付".equals(name)) {
                    holder.setImage(R.id.iv_icon, R.mipmap.pay_ali);
                }
                // The check mark mirrors the bean's isCheck flag, so changing the flags and then
                // notifying the adapter redraws the selection.
                if (item.isCheck()) {
                    holder.setImage(R.id.iv_check, R.mipmap.icon_select);
                } else {
                    holder.setImage(R.id.iv_check, R.mipmap.icon_unselect);
                }
            }
        };
        recyclerMethod.setAdapter(adapterMethod);
        adapterMethod.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the checked item unchecks all items and clears selectBean. Tapping any
                // other item checks only that one. Example with three items where item 1 is
                // checked: tapping item 2 calls setNewList(2, true), so item 2 becomes true, items
                // 0 and 1 become false, and selectBean is item 2.
                if (listMethod.get(position).isCheck()) {
                    setNewList(position, false);
                    selectBean = null;
                } else {
                    setNewList(position, true);
                    selectBean = listMethod.get(position);
                }
                // The whole list is refreshed because up to two rows change state on each tap.
                adapterMethod.notifyDataSetChanged();
            }
        });
        init();
        setContentView(view);
        // The background spans the screen width and 45 percent of its height. Example: a 1080x1920
        // screen gives 1080 by (int)(1920 * 0.45) = 864 pixels.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(Tools.getScreenWidth(context), (int) (Tools.getScreenHeight(context) * 0.45)));

        // Being non-cancelable, the sheet ignores the back key, so iv_close is the only control
        // here that dismisses it.
        setCancelable(false);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postData();
            }
        });

        // The orderNo argument is a JSON string that carries both orderNo and money. money must be
        // a decimal string, or the BigDecimal constructor throws and construction fails.
        this.orderNo = JsonUtils.getFieldValue(orderNo, "orderNo");
        String money = JsonUtils.getFieldValue(orderNo, "money");
        // The amount is rounded half-up to two places. Example: "12.345" becomes 12.35 and is
        // shown as ¥12.35.
        BigDecimal bigDecimal = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP);
        tvMoney.setText("¥" + bigDecimal);
        getmethod();
    }

    private void getmethod() {
        // The method request is started through the GetAppPayUtil instance, and its result arrives
        // through the callback registered just below. postData registers its own callback on the
        // same instance later.
        GetAppPayUtil.getInstance().getPayMethod(mContext, "PayMethodDialog");
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                List<PayMethodBean> list = JsonUtils.parseJsonToList(result, new TypeToken<List<PayMethodBean>>() {
                }.getType());
                // A null or empty parse leaves the current list and its selection as they were.
                if (list != null && list.size() > 0) {
                    listMethod = list;
                    adapterMethod.setNewData(setNewList());
                }
            }

            @Override
            public void callback1(String url, String json) {

            }
        });
    }

    /**
     * Checks the first bean whose isReco is 1 and stores it in selectBean. Example: isReco values
     * [0, 1, 1] check only index 1. If no bean matches, nothing is checked and selectBean is left
     * as it was.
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
     * After this runs, the bean at position holds isSelect and every other bean is unchecked. Each
     * bean's own position is found with indexOf.
     */
    private void setNewList(int position, boolean isSelect) {
        for (PayMethodBean item : listMethod) {
            int index = listMethod.indexOf(item);
            if (index == position) {
                item.setCheck(isSelect);
            } else {
                item.setCheck(false);
            }
        }
    }

    /**
     * 初始化控件属性
     */
    private void init() {
        // Bottom gravity, zero decor padding and full width together make the sheet sit flush
        // along the bottom edge of the screen.
        Window window = this.getWindow();
        // 设置显示在底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.y = 0;
        // 设置显示位置
        window.setAttributes(wl);
    }
    public void setMyCallBack(PayMethodDialog.MyCallBack callBack){
        this.callback = callBack;
    }
    private void postData() {
        // The experience bean is cleared first so that one from an earlier payment does not carry
        // over. It is set again only when this dialog received one.
        GetAppPayUtil.getInstance().setExperienceBean(null);
        if (experienceBean != null) {
            GetAppPayUtil.getInstance().setExperienceBean(experienceBean);
        }
        // Whatever is checked at this moment is submitted, which may be null.
        GetAppPayUtil.getInstance().postPayData(mContext, selectBean, orderNo, mFrom);
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                // Boolean.parseBoolean gives true only for "true" in any letter case. The caller
                // then receives "true" or "false". An empty result sets isRequest to false and
                // does not notify the caller. A non-empty result needs setMyCallBack to have been
                // called first.
                if (!TextUtils.isEmpty(result)) {
                    isRequest = Boolean.parseBoolean(result);
                    Log.d("dialog", "isRequest=" + isRequest);
                    callback.callback("" +isRequest);
                } else {
                    isRequest = false;
                }

            }

            @Override
            public void callback1(String url, String json) {

            }
        });
    }

    /**
     * 接口回调
     */
    public interface MyCallBack{
        /**
         * Receives the payment result as the string "true" or "false".
         */
        void callback(String isrequest);
    }
}
