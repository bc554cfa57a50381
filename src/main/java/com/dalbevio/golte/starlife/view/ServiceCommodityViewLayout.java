/*
 * Builds a section with a tag, a sub-tag and a grid list whose column count and item spacing are
 * fixed at construction. initView reads span to build the GridLayoutManager and picks a spacing
 * set for one or two columns; any other count gets no decoration. The caller fills the list
 * through getRecyclerView, which also makes it visible, and sets the headings through
 * setTextViewShow, where the flag governs only the sub-tag while the tag is made visible on every
 * call.
 */
package com.dalbevio.golte.starlife.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.entry.HomeDetailBean;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;

public class ServiceCommodityViewLayout extends LinearLayout {
    private Context mContext;
    private TextView tvTag, tvSubTag;
    private OnViewClickListener mClickListener;
    private int span; //网格状布局的横向个数
    private RecyclerView recyclerView;

    public ServiceCommodityViewLayout(Context context, int span) {
        super(context);
        mContext = context;
        // Must be set before initView, which reads it for both the grid manager and the spacing
        // choice.
        this.span = span;
        initView(context);
    }

    public ServiceCommodityViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Views inflated from XML use a single column.
        this.span = 1;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_service_commodity, this);
        recyclerView = findViewById(R.id.recycler);
        tvTag = findViewById(R.id.tv_tag);
        tvSubTag = findViewById(R.id.tv_sub_tag);
        // The grid uses span as its column count, so the constructor's value decides how many
        // items share a row.
        GridLayoutManager manager = new GridLayoutManager(mContext, span);
        recyclerView.setLayoutManager(manager);
        // Two columns: zero in the first slot and 3dp, 15dp and 3dp in the others, converted to
        // pixels by DisplayUtil.dip2px.
        if (span == 2) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 3), DisplayUtil.dip2px(mContext, 15), DisplayUtil.dip2px(mContext, 3)));

        }else if (span == 1){
            // One column sets all four slots, 7dp, 5dp, 11dp and 4dp; a span of 3 or more matches
            // neither branch and adds no spacing.
            recyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(mContext, 7), DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 11), DisplayUtil.dip2px(mContext, 4)));
        }
    }


    /**
     * 获取recycleview
     */
    public RecyclerView getRecyclerView(){
        recyclerView.setVisibility(VISIBLE);
        return recyclerView;
    }

    /**
     * 显示标签和标题
     */
    public void setTextViewShow(boolean isShow, HomeDetailBean detailBean){
        // Visibility is applied first, then both texts are written even when isShow is false, so a
        // hidden sub-tag still holds the latest value and shows it if later made visible.
        setTextViewShow(isShow);
        String tag = detailBean.getName();
        String subTag = detailBean.getSubName();
        tvTag.setText(tag);
        tvSubTag.setText(subTag);
    }

    /**
     * 是否显示标签和标题
     */
    public void setTextViewShow(boolean isShow){
        // Hiding uses GONE, so a hidden sub-tag takes no space in the layout.
        if (isShow){
            tvSubTag.setVisibility(VISIBLE);
        }else {
            tvSubTag.setVisibility(GONE);
        }
        // The tag is shown in both branches, so this method never hides it.
        tvTag.setVisibility(VISIBLE);
    }

    public void setOnClickListener(ServiceCommodityViewLayout.OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
