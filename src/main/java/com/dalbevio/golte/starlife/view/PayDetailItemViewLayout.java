/*
 * Renders one fee line as a type label and an amount prefixed with the ¥ sign, filled from either
 * a payment-list entry or a bill-list entry. The two setTextViewText overloads differ only in the
 * fields they read: the unpaid fee for payment entries, the fee for bill entries. settextColor
 * gives both texts the same colour.
 */
package com.dalbevio.golte.starlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.BillListBean;
import com.dalbevio.golte.starlife.util.entry.PayListBean;

public class PayDetailItemViewLayout extends LinearLayout {
    private Context mContext;
    private TextView tvType;
    private TextView tvSum;
    private OnViewClickListener mClickListener;
    public PayDetailItemViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }
    public PayDetailItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_pay_detail_item, this);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvSum = (TextView) findViewById(R.id.tv_sum);
    }

    public void setTextViewText(PayListBean.PayDetailBean.PayDetailListBean payBean) {
        tvType.setText(payBean.feeItemTypeName);
        // The amount is appended by string concatenation with no number formatting, so a value of
        // 12.5 shows as ¥12.5.
        tvSum.setText("¥"+payBean.unpaidFee);
    }

    /**
     * Takes a colour resource id, not a colour value; it is resolved through
     * getResources().getColor on each call.
     */
    public void settextColor(int id){
        tvSum.setTextColor(getResources().getColor(id));
        tvType.setTextColor(getResources().getColor(id));
    }

    public void setTextViewText(BillListBean.BillDetailBean.BillDetailListBean billBean) {
        tvType.setText(billBean.itemTypeName);
        // Same output form as the payment overload, read from the bill entry's item type name and
        // fee.
        tvSum.setText("¥"+billBean.fee);
    }

    /**
     * Overload with this class's own callback type; it only stores the listener.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
