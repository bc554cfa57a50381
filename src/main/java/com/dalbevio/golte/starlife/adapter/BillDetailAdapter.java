/*
 * Shows one row per PayDetailBean: the billing month, the summed unpaid amount, a check icon, and
 * a stacked list of fee lines. billType is fixed at construction and steers every row. "normal"
 * and "overdue" show the check icon and wire its click to the listener, "advance" hides it, and
 * only "overdue" colours the late-fee line red. setNewData swaps the list and redraws all rows,
 * and a listener must be set before rows bind for the icon click to be wired. Binding can append a
 * late-fee entry to a bean's own subjectInfos list, so the adapter writes back into the caller's
 * data.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.PayListBean;
import com.dalbevio.golte.starlife.util.view.PayDetailItemViewLayout;

import java.math.BigDecimal;
import java.util.List;

public class BillDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed in or given to setNewData; a null list is allowed and counts as
     * empty.
     */
    private List<PayListBean.PayDetailBean> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_CONTENT = 2;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Compared only against "normal", "overdue" and "advance"; any other value leaves ivCheck's
     * visibility untouched during binding.
     */
    private String billType;

    public BillDetailAdapter(Context context, List<PayListBean.PayDetailBean> mData, String billType) {
        this.mContext = context;
        this.mDataList = mData;
        this.billType = billType;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns TYPE_CONTENT for every position, so rows are built from
        // item_bill_detail.
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(mInflater.inflate(R.layout.item_header, parent, false));
        } else if (viewType == TYPE_CONTENT) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_bill_detail, parent, false));
        }
        return new ContentViewHolder(mInflater.inflate(R.layout.item_to_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).setHeadData(mDataList.get(position));
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = ((ContentViewHolder) holder);
            viewHolder.setContentData(mContext, mDataList.get(position));
            // The click reports the position captured when this row was bound, and is attached
            // only for the two bill types that show the icon.
            if (mOnItemClickListener != null && ("normal".equals(billType) || "overdue".equals(billType))) {
                viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView mHeadTileTv;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mHeadTileTv = itemView.findViewById(R.id.tv_no_more);
        }

        public void setHeadData(PayListBean.PayDetailBean dataBean) {
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvSum;
        ImageView ivCheck;
        LinearLayout lladdView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivCheck = itemView.findViewById(R.id.iv_check);
            tvSum = itemView.findViewById(R.id.tv_sum);
            lladdView = itemView.findViewById(R.id.ll_addview);
        }

        /**
         * Fills the row in order: the check icon from billType and isCheck, the formatted month,
         * the total, and finally the fee lines, possibly extended with a late-fee line.
         */
        public void setContentData(Context context, PayListBean.PayDetailBean dataBean) {

            if ("normal".equals(billType) || "overdue".equals(billType)) {
                ivCheck.setVisibility(View.VISIBLE);
                if (dataBean.isCheck) {
                    ivCheck.setImageResource(R.mipmap.icon_select);
                } else {
                    ivCheck.setImageResource(R.mipmap.icon_unselect);
                }
            } else if ("advance".equals(billType)) {
                ivCheck.setVisibility(View.GONE);
            }
            String cycle =dataBean.billCycle;
            // Splits billCycle before its last two characters, e.g. "202403" becomes "2024" + 年 +
            // "03" + 月. billCycle must be non-null and at least two characters long, or substring
            // throws.
            cycle = cycle.substring(0, dataBean.billCycle.length() - 2) + "年" + cycle.substring(cycle.length() - 2)+"月";
            tvTime.setText(cycle);

            // Both fields must be non-null numeric strings, since Double.parseDouble throws
            // otherwise. The double sum is rounded half-up to two places, e.g. "1.50" + "10.25"
            // gives ¥11.75.
            BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(dataBean.unpaidMonthTotalLFree) + Double.parseDouble(dataBean.unpaidMonthTotalFee));
            tvSum.setText("¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));

            List<PayListBean.PayDetailBean.PayDetailListBean> detailList = dataBean.subjectInfos;
            // With no fee lines the container is emptied before returning, so a recycled row does
            // not keep another bill's lines.
            if (detailList == null || detailList.size() == 0) {
                lladdView.removeAllViews();
                return;
            }
            // The late-fee entry is appended to the bean's own list, so this check on the last
            // entry keeps repeated binds from adding it again. It is added only when the late fee
            // is non-empty and not exactly "0.00".
            if (!TextUtils.equals("滞纳金", detailList.get(detailList.size() - 1).feeItemTypeName)) {
                String lateFree = dataBean.unpaidMonthTotalLFree;
                if (!TextUtils.isEmpty(lateFree) && !"0.00".equals(lateFree)) {
                    PayListBean.PayDetailBean.PayDetailListBean bean = new PayListBean.PayDetailBean.PayDetailListBean("滞纳金", lateFree);
                    detailList.add(bean);
                }
            }
            // Rows are recycled, so the fee lines from the previous bind are removed before a
            // fresh view is built for each entry.
            lladdView.removeAllViews();
            for (int i = 0; i < detailList.size(); i++) {
                PayListBean.PayDetailBean.PayDetailListBean bean = detailList.get(i);
                PayDetailItemViewLayout itemViewLayout = new PayDetailItemViewLayout(mContext);
                ViewGroup parent = (ViewGroup) itemViewLayout.getParent();
                if (parent != null) {
                    int count = parent.getChildCount();
                    if (count > 0) {
                        parent.removeAllViews();
                    }
                }
                itemViewLayout.setTextViewText(bean);
                // Only overdue bills colour their late-fee line; other bill types keep the item's
                // default colour.
                if ("overdue".equals(billType)&&"滞纳金".equals(bean.feeItemTypeName)){
                    itemViewLayout.settextColor(R.color.red_FF7676);
                }
                lladdView.addView(itemViewLayout);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A single row type is reported for every position, so each row binds through
        // ContentViewHolder.
        return TYPE_CONTENT;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces the list reference and rebinds every row; passing null shows an empty list.
     */
    public void setNewData(List<PayListBean.PayDetailBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }


}
