/*
 * Provides a fixed two-column grid RecyclerView for recommended items on the home page, with item
 * spacing applied once at construction. Callers attach their adapter through getRecyclerView.
 */
package com.dalbevio.golte.starlife.util.view.homeview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.util.DisplayUtil;

public class RecommendCommodityViewLayout extends LinearLayout {

    private Context mContext;
    private OnViewClickListener mClickListener;
    private RecyclerView recyclerView;

    public RecommendCommodityViewLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public RecommendCommodityViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }


    private void initView(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(infService);
        layoutInflater.inflate(R.layout.layout_recommend_commodity, this);
        recyclerView= findViewById(R.id.recycler_commodity);
        // The column count is fixed at two and cannot be changed through the constructors.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Four spacing values from DisplayUtil.dip2px: 0, 4, 8 and 4.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext,4),DisplayUtil.dip2px(mContext,8), DisplayUtil.dip2px(mContext,4));
        recyclerView.addItemDecoration(spacesItemDecoration);
    }

    /**
     * Returns the list without changing its visibility.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Overloads View.setOnClickListener by parameter type and only stores the listener.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }

}
