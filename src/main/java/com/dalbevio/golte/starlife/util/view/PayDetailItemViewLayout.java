/*
 * Row view that shows one fee item's type name and its amount. It can be filled from either a
 * pay-list detail entry, which shows the unpaid fee, or a bill-list detail entry, which shows the
 * fee. Both binders write the same two text views, so the last one called wins. settextColor
 * recolours both views together.
 */
package com.dalbevio.golte.starlife.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.BillListBean;
import com.dalbevio.golte.starlife.util.entry.PayListBean;

/**
 *账目详情的欠费，超市账单
 */

public class PayDetailItemViewLayout extends LinearLayout {
    private OnViewClickListener mClickListener;
    private Context mContext;
    private TextView tvSum, tvType;

    public PayDetailItemViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public PayDetailItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.layout_pay_detail_item, this);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvSum = (TextView) findViewById(R.id.tv_sum);
    }


    /**
     * The amount is joined to the yuan sign by string concatenation, so a null field shows as
     * "¥null".
     */
    public void setTextViewText(PayListBean.PayDetailBean.PayDetailListBean mBean) {
        tvType.setText(mBean.feeItemTypeName);
        tvSum.setText("¥" + mBean.unpaidFee);
    }
    /**
     * color is a colour resource id, resolved through Context.getColor, which exists only from API
     * 23 on.
     */
    @SuppressLint("NewApi")
    public void settextColor(int color){

        tvSum.setTextColor(mContext.getColor(color));
        tvType.setTextColor(mContext.getColor(color));

    }

    /**
     * Same row filled from a bill detail entry, using the item type name and the fee.
     */
    public void setTextViewText(BillListBean.BillDetailBean.BillDetailListBean billDetailBean) {
        tvType.setText(billDetailBean.itemTypeName);
        tvSum.setText("¥" + billDetailBean.fee);
    }

    public void setOnClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
