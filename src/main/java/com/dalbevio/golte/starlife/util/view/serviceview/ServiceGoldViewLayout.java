/*
 * Vertical list view that shows a tag, a sub-tag and classified goods, each row with a rounded
 * image, a title and a formatted price. The constructors inflate layout_service_gold into this
 * layout, bind the three child views with ButterKnife and attach an adapter backed by mlist.
 * setData later refills that same list, so adapter rows and click positions stay aligned with
 * mlist. Tapping a row opens SingleDetailActivity with the item's goodsCode and a from value of 0.
 */
package com.dalbevio.golte.starlife.util.view.serviceview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.service.SingleDetailActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.entry.ServiceKongClassifyBean;
import com.dalbevio.golte.starlife.util.manager.MyLinearLayoutManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ServiceGoldViewLayout extends LinearLayout {
    private Context mContext;
    BaseQuickAdapter<ServiceKongClassifyBean.ClassifyBean> adapter;
    List<ServiceKongClassifyBean.ClassifyBean> mlist;
    private OnViewClickListener mClickListener;

    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_sub_tag)
    TextView tvSubTag;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    public ServiceGoldViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    public ServiceGoldViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_service_gold, this);
        // Binding must come before the recycler setup below, since recyclerView is only assigned
        // by the ButterKnife binding.
        ButterKnife.bind(this, view);

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mlist = new ArrayList<>();
        adapter = new BaseQuickAdapter<ServiceKongClassifyBean.ClassifyBean>(
                mContext, R.layout.item_service_gold, mlist) {
            @Override
            public void convert(BaseViewHolder holder, ServiceKongClassifyBean.ClassifyBean item) {
                holder.setImageServiceUrlRound(R.id.iv_bg, item.attachUrl, DisplayUtil.dip2px(6.0F));
                holder.setText(R.id.tv_content, item.goodsTitle);
                String s = item.duration;

                // Items without a price still get image and title, and tv_price is cleared.
                if (item.businessAreaPrice == null) {
                    ((TextView) holder.getView(R.id.tv_price)).setText("");
                    return;
                }
                // setScale(2, ROUND_HALF_UP) always yields two decimals in plain notation, so str
                // always contains a point for indexOf. Example: 12.5 becomes "¥12.50", index is 3,
                // and the size span covers characters 1 to 3, the "12" after the currency sign.
                String str = "¥" + BigDecimal.valueOf(item.businessAreaPrice.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
                SpannableStringBuilder builder = new SpannableStringBuilder(str);

                int index = str.indexOf(".");

                // enlarge the integer part of the price
                builder.setSpan(new AbsoluteSizeSpan(18, true),
                        1,
                        index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.text_333333)),
                        str.length(),
                        str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.tv_price)).setText(builder);
            }
        };
        recyclerView.setAdapter(adapter);

        // The listener is set once and reads mlist at click time, so it always sees the data from
        // the latest setData.
        adapter.setOnItemClickListener((view1, position) -> {
            int id = view1.getId();
            Intent intent = new Intent(mContext, SingleDetailActivity.class);
            intent.putExtra("from", 0);
            // The position indexes mlist directly, which lines up because the adapter was built on
            // this same list instance.
            intent.putExtra("code", mlist.get(position).goodsCode);
            mContext.startActivity(intent);
        });
    }

    public void setData(String tag, String subTag, List<ServiceKongClassifyBean.ClassifyBean> list) {
        tvTag.setText(tag);
        tvSubTag.setText(subTag);
        // The list is cleared and refilled in place rather than replaced, which keeps the instance
        // the adapter and click handler share; a null list makes addAll throw
        // NullPointerException.
        mlist.clear();
        mlist.addAll(list);
        adapter.setNewData(mlist);

    }

    public void setOnClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(String code);
    }
}
