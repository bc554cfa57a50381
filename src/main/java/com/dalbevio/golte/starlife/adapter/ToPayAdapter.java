/*
 * Shows yearly unpaid bills in a RecyclerView, one row per PayListBean, plus an optional footer
 * row that shows either a progress bar or a "no more" text. getItemViewType picks header, footer
 * or content for each position, and onCreateViewHolder and onBindViewHolder follow that choice.
 * The type given to the constructor switches the content rows. Type 1 hides the checkbox and may
 * show a struck-through price worked out from the order discount bean. Any other type shows the
 * checkbox, the advance and overdue tags and a discount notice. Row and checkbox taps both go to
 * one OnItemClickListener with the data index.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.entry.PayListBean;
import com.dalbevio.golte.starlife.util.entry.PayOrderDisCountBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 待缴费列表
 */

public class ToPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_ITEM = 0;  //头部类型
    /**
     * Public so callers can compare it with getItemViewType; the grid span lookup also uses it to
     * widen the footer to a full row.
     */
    public static final int FOOT_ITEM = 2;
    private static final int NORMAL_ITEM = 1;  //普通Item类型

    private Context mContext;

    private List<PayListBean> mDataList;
    private LayoutInflater mInflater;
    //点击事件接口
    private OnItemClickListener mOnItemClickListener;
    /**
     * Order-level discount totals, read only when mtype is 1, to decide on and fill the
     * struck-through price.
     */
    private PayOrderDisCountBean disCountBean;

    //type==1表示应缴费列表,type=0代缴费费用
    private int mtype;

    /**
     * The list is kept by reference, so later changes such as removeAllData act on the caller's
     * own list object.
     */
    public ToPayAdapter(Context context, List<PayListBean> list, PayOrderDisCountBean bean, int type) {

        mContext = context;
        mDataList = list;

        mtype = type;
        disCountBean = bean;
        mInflater = LayoutInflater.from(context);
    }


    //显示底部刷新
    private boolean hasFooter = false;

    /**
     * Set only through addFooter; when bound, the footer shows the no-more text if this is true
     * and the progress bar if it is false.
     */
    private boolean hasNoMore;


    private boolean hasNoHeader;

    /**
     * Only the first call has any effect; later calls are ignored and leave hasNoMore as it was.
     * hasFooter is set before notifying so that getItemCount already includes the footer, which
     * makes getItemCount() - 1 its new index (5 bills give a count of 6, so the footer is inserted
     * at 5).
     */
    public void addFooter(boolean hasNoMore) {
        if (!hasFooter) {
            hasFooter = true;
            this.hasNoMore = hasNoMore;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    //显示顶部刷新
    private boolean hasHeader = false;

    /**
     * Under a GridLayoutManager the footer spans every column while other rows take one span each,
     * so the footer sits alone on its own line.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager g = (GridLayoutManager) manager;
            g.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return FOOT_ITEM == getItemViewType(position) ? g.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 底部Item的ViewHolder
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;
        TextView mTvNoMore;

        FooterViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            mTvNoMore = (TextView) itemView.findViewById(R.id.tv_no_more);
        }
    }

    /**
     * 顶部Item的ViewHolder
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;
        TextView mTvNoMore;

        HeaderViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            mTvNoMore = (TextView) itemView.findViewById(R.id.tv_no_more);
        }
    }

    /**
     * 移除所有数据
     */
    public void removeAllData() {
        // Clears the list shared with the caller and refreshes everything; the footer flag stays
        // set.
        mDataList.clear();
        notifyDataSetChanged();
    }


    /**
     * Any view type other than header or footer gets the bill row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_ITEM) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.item_header, parent,
                    false));
        } else if (viewType == FOOT_ITEM) {
            return new FooterViewHolder(mInflater.inflate(R.layout.item_footer, parent,
                    false));
        }
        return new ContentViewHolder(mInflater.inflate(R.layout.item_to_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the position rather than read from the holder, so each
        // cast below matches the holder that onCreateViewHolder built for it.
        int viewType = getItemViewType(position);
        if (viewType == HEADER_ITEM) {
            Log.d("String", " onBindViewHolder:pos:" + position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            headerViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            headerViewHolder.mTvNoMore.setVisibility(View.VISIBLE);
            if (hasNoHeader) {
                Toast.makeText(mContext, "加载结束！", Toast.LENGTH_SHORT).show();
            }

            return;
        } else if (viewType == FOOT_ITEM) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Exactly one of the progress bar and the text is visible. The no-more string replaces
            // the layout's text only when there are more than 10 bills.
            footerViewHolder.mProgressBar.setVisibility(hasNoMore ? View.GONE : View.VISIBLE);
            footerViewHolder.mTvNoMore.setVisibility(hasNoMore ? View.VISIBLE : View.GONE);

            //无数据
            if (hasNoMore && mDataList.size() > 10) {
                ((FooterViewHolder) holder).mTvNoMore.setText(mContext.getString(R.string.no_more_text));
            }
            return;
        } else {
            // When a header takes position 0, adapter positions are one ahead of list indexes, so
            // one is subtracted.
            PayListBean listBean = null;
            if (hasHeader) {
                listBean = mDataList.get(position - 1);
            } else {
                listBean = mDataList.get(position);
            }
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            viewHolder.setContentData(mContext, listBean);
            // Both listeners capture the position at bind time and pass the data index; the
            // listener tells a row tap from a checkbox tap only by the view argument.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {//进入详情
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    if (hasHeader) {
                        mOnItemClickListener.onItemClick(v, position - 1);
                    } else {
                        mOnItemClickListener.onItemClick(v, position);
                    }

                }
            });
            viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {//复选框
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    if (hasHeader) {
                        mOnItemClickListener.onItemClick(v, position - 1);
                    } else {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });

        }

    }

    /**
     * The header check runs first. The footer is the last position once added: with 3 bills and a
     * footer, position 3 is FOOT_ITEM and positions 0 to 2 are content.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            Log.d("String", "haeader getItemViewType:" + position);
            return HEADER_ITEM;
        }
        else if (hasFooter && position == getItemCount() - 1) {

            return FOOT_ITEM;
        }
        return NORMAL_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items; otherwise the footer, when added, counts as one more.
        return mDataList == null ? 0 : mDataList.size() + (hasFooter ? 1 : 0);

    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tvSell;
        ImageView ivCheck;
        TextView tvWhen;
        TextView tvCount;
        TextView tvSum;
        TextView tvOver;
        RelativeLayout reRoot;
        LinearLayout llbelow;
        TextView tvNotice;
        ImageView ivMore;
        TextView tvPay;
        ImageView ivIcon;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tvSell = (TextView) itemView.findViewById(R.id.tv_sell);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            tvWhen = (TextView) itemView.findViewById(R.id.tv_when);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvSum = (TextView) itemView.findViewById(R.id.tv_sum);
            tvOver = (TextView) itemView.findViewById(R.id.tv_overdue);
            reRoot = (RelativeLayout) itemView.findViewById(R.id.Reroot);
            llbelow = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            tvNotice = (TextView) itemView.findViewById(R.id.tv_notice);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            tvPay = (TextView) itemView.findViewById(R.id.tv_pay_count);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);

        }

        /**
         * The height is reset to 80dp and the struck-through price is hidden first because holders
         * are recycled, so a 118dp height or a visible old price from an earlier row does not
         * carry over.
         */
        public void setContentData(Context mContext, PayListBean listBean) {
            setLinearLayoutheight(reRoot, 80);
            tvPay.setVisibility(View.GONE);

            // For type 1 the tags, checkbox and overdue label are cleared, and the icon takes the
            // checkbox's place.
            if (mtype == 1) {//应缴费,不需要选择框
                tvSell.setVisibility(View.GONE);
                tvSum.setCompoundDrawables(null, null, null, null);
                ivCheck.setVisibility(View.GONE);
                tvOver.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);

                ivIcon.setVisibility(View.VISIBLE);

            } else {

                ivIcon.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
                //选择框
                if (listBean.isCheck()) {
                    ivCheck.setImageResource(R.mipmap.icon_select);
                } else {
                    ivCheck.setImageResource(R.mipmap.icon_unselect);
                }
                String billType = listBean.getBillType();
                if ("advance".equals(billType)) {
                    tvSell.setVisibility(View.VISIBLE);
                } else {
                    tvSell.setVisibility(View.GONE);
                }
                if ("overdue".equals(billType)) {//逾期
                    tvOver.setVisibility(View.VISIBLE);
                } else {
                    tvOver.setVisibility(View.GONE);
                }

            }

            tvWhen.setText(listBean.getYear() + "年账单");
            String amount = listBean.getUnpaidYearTotalFee();
            BigDecimal amount1=new BigDecimal(amount);
            // The amount is the sum of all month fees from setSelect, and tvSum shows how many
            // months make it up.
            tvCount.setText(setSelect(listBean.getCycleInfos()));
            tvSum.setText("共" + listBean.getCycleInfos().size() + "个月");
            // The notice area is hidden by default and only reopened further down for non-type-1
            // rows that have a discount.
            llbelow.setVisibility(View.GONE);
            // The struck-through price appears only when the discount total is non-empty, is not
            // "0.00", and this bill has its own discount.
            if (mtype == 1 && disCountBean != null) {
                String disTotalFee = disCountBean.getDisTotalFee();
                if (TextUtils.isEmpty(disTotalFee) || "0.00".equals(disTotalFee) || listBean.getDiscount() == null) {
                    tvPay.setVisibility(View.GONE);
                } else {//需要展示划线部分的钱
                    tvPay.setVisibility(View.VISIBLE);
                    tvPay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // substring(1) strips the leading "¥" that setSelect adds. For example, a row
                    // total of "¥300.00" with disTotalFee "20.00" gives 280.0, shown as "¥280.00".
                    Double yhjPrice = Double.parseDouble(setSelect(listBean.getCycleInfos()).substring(1)) - Double.parseDouble(disTotalFee);
                    String realPay = "¥" + BigDecimal.valueOf(yhjPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    // With a single bill the order-level totals are used instead: the total fee is
                    // struck through and the payment fee becomes the amount. With several bills
                    // each row strikes its own sum and shows that sum less the whole discount
                    // total.
                    if (mDataList.size() == 1) {
                        tvPay.setText("¥" + disCountBean.getTotalFee());
                        tvCount.setText("¥" + disCountBean.getPaymentFee());
                    } else {
                        tvPay.setText(setSelect(listBean.getCycleInfos()));
                        tvCount.setText(realPay);
                    }

                }
            }
            // Type 1 rows end here, so the discount notice and the 118dp height are for the other
            // type only.
            if (mtype == 1) {
                return;
            }
            // The row grows to 118dp to make room for the notice line, which shows the discount
            // rule's full name.
            if (listBean.getDiscount() != null) {
                llbelow.setVisibility(View.VISIBLE);
                setLinearLayoutheight(reRoot, 118);
                String tipInfo = listBean.getDiscount().ruleFullName;
                tvNotice.setText(tipInfo);
            }


        }

    }


    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * The position is a data-list index, not an adapter position.
         */
        void onItemClick(View view, int position);//view:点击的视图
    }

    /**
     * 设置item点击事件监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null listener is allowed, and the click handlers then return without doing anything.
        this.mOnItemClickListener = listener;
    }


    /**
     * 设置新数据，用于刷新列表Item
     */
    public void setNewData(List<PayListBean> dataList) {
        // Replaces the list reference and rebinds every row; the footer state is kept.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 计算总缴费
     */
    private String setSelect(List<PayListBean.PayDetailBean> beanList) {
        // Each month adds unpaidMonthTotalFee and unpaidMonthTotalLFree, parsed as doubles. The
        // sum is rounded half up to two decimals and prefixed with "¥". Months (100.5, 2.25) and
        // (100, 0) give "¥202.75", an empty list gives "¥0.00", and a null or non-numeric fee
        // throws from parseDouble.
        Double sum = 0d;
        for (PayListBean.PayDetailBean bean : beanList) {

            sum += Double.parseDouble(bean.unpaidMonthTotalFee)
                    + Double.parseDouble(bean.unpaidMonthTotalLFree);

        }
        return "¥" + BigDecimal.valueOf(sum).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    //设置控件的高度
    private void setLinearLayoutheight(RelativeLayout reLayout, int value) {
        // value is in dp and converted by DisplayUtil.dip2px. The cast requires reRoot's parent to
        // be a RelativeLayout, and the width is forced to fill the parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtil.dip2px(value);
        reLayout.setLayoutParams(params);
    }
}
