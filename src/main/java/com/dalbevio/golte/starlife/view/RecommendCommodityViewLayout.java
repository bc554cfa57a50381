/*
 * Inflates a section holding a two-column grid list and hands the list to the caller to attach an
 * adapter. The column count is fixed at two whichever constructor is used. Unlike the other
 * section views here, getRecyclerView changes no visibility, so the list shows as the layout
 * resource defines it.
 */
package com.dalbevio.golte.starlife.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;

public class RecommendCommodityViewLayout extends LinearLayout {
    private Context mContext;
    private OnViewClickListener mClickListener;
    private RecyclerView recyclerView;

    public RecommendCommodityViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public RecommendCommodityViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_recommend_commodity, this);
        recyclerView = findViewById(R.id.recycler_commodity);
        // Two columns are hard-coded; neither constructor takes a span.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(manager);
        // Spacing is set once at construction: zero, then 4dp, 8dp and 4dp converted to pixels; a
        // further decoration added by a caller would add its offsets on top of these.
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 4), DisplayUtil.dip2px(mContext, 8), DisplayUtil.dip2px(mContext, 4)));

    }


    /**
     * 获取recycleview
     */
    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * Overload with this class's own callback type; it only stores the listener.
     */
    public void setOnClickListener(RecommendCommodityViewLayout.OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
